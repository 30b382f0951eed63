/*
 * Serializable parameters for an import, naming the company, batch, creating user and standard by
 * their ids.
 */
package cn.belrilia.services.hfi.api.pojo.bo;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImportCheckParamBo implements Serializable {
    //公司id
    private Long cid;

    //批次id
    private Long checkId;

    //创建用户id
    private Long createUserId;

    //标准id
    private Long standardId;
}
