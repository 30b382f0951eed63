/*
 * Carries one follow-up examination item row of wanda.wanda_hc_r_items. diagnosisId holds a
 * diagnosis record's identifier as a plain string. Lombok-generated setters return this for
 * chaining.
 */
package cn.belrilia.services.wanda.api.entity;

import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 复查项目
 */
@Data
@Table(name = "wanda_hc_r_items", schema = "wanda")
@Accessors(chain = true)
public class WandaHcRItems extends WandaBaseData implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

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
     * 诊断结论序号，引用诊断信息记录标识
     */
    private String diagnosisId;
    /**
     * 复查项目标识
     */
    private String repeatItemId;
    /**
     * 其他复查项目名称
     */
    private String otherItemName;
}
