/*
 * Records exceedance rates for one risk point, covering chemicals, dust, noise and their total,
 * all kept as strings, together with the industry and work address. Unlike the sibling entities,
 * its equals/hashCode ignore BaseEntity's fields because callSuper is false, and its setters
 * return void since chained accessors are not enabled.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 风险点超标率文件对象 comoverrate
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ComOverRate extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 风险点ID
     */
    private Long cid;

    /**
     * 行业ID
     */
    private Long industryId;

    /**
     * 风险点名称
     */
    private String cName;

    /**
     * 化学超标率
     */
    private String chemicalRate;

    /**
     * 粉尘超标率
     */
    private String dustRate;

    /**
     * 噪声等效声级超标率
     */
    private String noiseValues;

    /**
     * 超标率总计 上述 三类 超标 总计
     */
    private String totalRate;

    /**
     * 工作地址
     */
    private String workAddress;

}
