/*
 * Holds one row of the wanda_hc_abnormal table, with pushed and in-system employer names and
 * credit codes, organisation, check, load and creation times, a validity flag and a cause code.
 * Lombok @Data generates the accessors, but the hand-written getAbnormalCauseStr replaces the
 * generated getter, so the transient Excel column is derived from abnormalCause.
 */
package cn.belrilia.services.wanda.api.entity;

import com.alibaba.excel.annotation.ExcelProperty;

import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 体检数据异常表
 *
 */
@Data
@Table(name = "wanda_hc_abnormal")
public class WandaHcAbnormal implements Serializable {

    @Id
    private Long id;

    /**
     * 推送的统一社会信用代码 (企业内员工数据的视角)
     */
    private String creditCodeEmployer;

    /**
     * 推送的企业名称 (企业内员工数据的视角)
     */
    private String employerNameEmployer;

    /**
     * 浙里卫企内企业名称
     */
    private String name;

    /**
     * 浙里卫企内统一社会信用代码
     */
    private String unifiedSocialCc;

    /**
     * 浙里卫体检机构
     */
    private String orgName;

    /**
     * 体检时间
     */
    private Date checkTime;

    /**
     * 数据推送时间
     */
    private Date loadTime;

    /**
     * 数据异常原因（由 abnormalCause 推导）
     */
    @ExcelProperty(value = "数据异常原因")
    @Transient
    private String abnormalCauseStr;


    /**
     * 异常原因：1:企业名称不一致,2：信用代码不一致
     */
    private Byte abnormalCause;

    /**
     * Whatever is stored in abnormalCauseStr is ignored: 1 yields 名称不一致, 2 yields 信用代码不一致.
     */
    public String getAbnormalCauseStr() {
        if (abnormalCause == null) {
            return "--";
        }
        if (abnormalCause == 1) {
            return "名称不一致";
        } else if (abnormalCause == 2) {
            return "信用代码不一致";
        }
        // Codes other than 1 or 2, such as 3, fall back to "--", the same as null.
        return "--";
    }

    /**
     * 本系统的创建时间
     */
    private Date createDate;

    /**
     * 是否是有效批次
     */
    private Boolean isValid;

}
