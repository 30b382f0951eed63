/*
 * Serializable base that ties a factor id to a company id, extended by result types such as the
 * dust one.
 */
package cn.belrilia.services.hfi.api.pojo.bo;

import java.io.Serializable;

import lombok.Data;

@Data
public class FactorBo implements Serializable {

    //factorId
    private String factorId;

    //companyId
    private Long cid;
}
