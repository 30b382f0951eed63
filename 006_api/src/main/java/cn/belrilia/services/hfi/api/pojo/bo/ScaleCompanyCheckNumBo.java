/*
 * Serializable pair of a scale label and the number of companies counted for it.
 */
package cn.belrilia.services.hfi.api.pojo.bo;

import java.io.Serializable;

import lombok.Data;

@Data
public class ScaleCompanyCheckNumBo implements Serializable {

    //规模
    private String scale;

    //公司数量
    private Long checkComNum;

}
