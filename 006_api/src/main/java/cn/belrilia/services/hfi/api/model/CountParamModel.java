/*
 * Serializable query filter; Lombok generates accessors and both constructors, and the all-args
 * one takes its arguments in field declaration order.
 */
package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 根据条件查询的参数
 * 参数有：year,cid,checkType,editStatus,reportStatus
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CountParamModel implements Serializable {
    /**
     * Moving or adding fields changes that all-args constructor's parameter order.
     */
    private Integer year;
    private Long cid;
    private Integer checkType;
    private Integer editStatus;
    private Integer reportStatus;
}
