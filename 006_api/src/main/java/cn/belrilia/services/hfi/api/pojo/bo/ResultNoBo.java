/*
 * Serializable wrapper for a single Long value that is passed back as a result.
 */
package cn.belrilia.services.hfi.api.pojo.bo;

import java.io.Serializable;

import lombok.Data;

@Data
public class ResultNoBo implements Serializable {
    //返回值
    private Long resultNo;
}
