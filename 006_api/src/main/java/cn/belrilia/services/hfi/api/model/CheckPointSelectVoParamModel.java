/*
 * Holds the filter values for selecting check-point results.
 */
package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates the accessors, equals, hashCode and toString, and every field is an object type
 * that may be null.
 */
@Data
public class CheckPointSelectVoParamModel implements Serializable {

    /**
     * 委托点CID
     */
    private Long cid;

    /**
     * 是否忽略用户权限
     */
    private Boolean ignore;

    /**
     * 判断结果
     */
    private String judgeResult;

    /**
     * 需要查询的项目序号, 为空是不用查询
     */
    private List<Long> needResultNos;

    /**
     * 批次号
     */
    private Long batchNo;


}
