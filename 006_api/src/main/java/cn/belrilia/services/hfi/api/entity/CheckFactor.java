/*
 * Pairs a check point ID with a factor ID and keeps the factor's name alongside. Lombok generates
 * chained setters that return this, and equality that also compares the inherited BaseEntity
 * fields.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 检测点-因子
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class CheckFactor extends BaseEntity {


    private Long cid;

    /***
     * 检测点ID
     */
    private Long checkId;

    /***
     * 因子ID
     */
    private Long factorId;

    /***
     * 因子名称
     */
    private String factorName;
}
