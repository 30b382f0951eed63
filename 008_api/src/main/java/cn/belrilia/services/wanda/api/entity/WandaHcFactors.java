/*
 * Carries one post hazard-factor row of wanda.wanda_hc_factors. Exposure years and months are kept
 * as separate strings, so any arithmetic on them needs parsing first. Lombok-generated setters
 * return this for chaining.
 */
package cn.belrilia.services.wanda.api.entity;

import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 岗位危害因素
 */
@Data
@Table(name = "wanda_hc_factors", schema = "wanda")
@Accessors(chain = true)
public class WandaHcFactors extends WandaBaseData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primary key, null until assigned.
     */
    @Id
    private Long id;
    /**
     * 源库标识
     */
    private String sourceId;
    /**
     * 档案编号
     */
    private String cardId;
    /**
     * 其他危害因素名称
     */
    private String otherHazardName;
    /**
     * 接触危害因素年限
     */
    private String hazardYear;
    /**
     * 接触危害因素年限（月）
     */
    private String hazardMonth;
    /**
     * 危害因素列表
     */
    private String hazardCode;
}
