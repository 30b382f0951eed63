/*
 * Holds point counts for one check point (total, passing and exceeding) so they can be stored and
 * read together. Lombok supplies chained setters.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>
 * 检测点超标统计
 * </p>
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
    public class CheckOverPoint extends BaseEntity {

    private Long cid;

    /**
     * This ties the three counts below to a single check point.
     */
    private Long checkId;

    // 检测点数目
    private Integer checkPoint;

    // 查值点数目
    private Integer passPoint;

    // 超标点数目
    private Integer overPoint;

}
