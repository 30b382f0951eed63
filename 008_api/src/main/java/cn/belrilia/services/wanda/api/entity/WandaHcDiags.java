/*
 * Carries one diagnosis-conclusion row of the wanda.wanda_hc_diags table. Lombok generates
 * getters, setters, equals, hashCode and toString. Setters return this, so a row can be filled in
 * one chained expression.
 */
package cn.belrilia.services.wanda.api.entity;

import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 健康档案诊断结论
 */
@Data
@Table(name = "wanda_hc_diags", schema = "wanda")
@Accessors(chain = true)
public class WandaHcDiags extends WandaBaseData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primary key; it is a boxed Long, so it stays null until assigned.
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
     * 危害因素名称
     */
    private String hazardCode;
    /**
     * 诊断结论
     */
    private String conclusion;
    /**
     * 职业禁忌证
     */
    private String cotId;
    private String sptId;

    /**
     * 其他疾病
     */
    private String otherDisease;
}
