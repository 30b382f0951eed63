/*
 * Holds one exposure evaluation record, mapped by MyBatis-Plus to table
 * microcom_risk_expose_evaluate, with common columns inherited from BaseEntity. Fields marked
 * exist = false are not columns, so reads and writes of the table skip them and they carry only
 * values set in memory. Lombok generates accessors, and equals and hashCode leave out BaseEntity's
 * fields.
 */
package cn.belrilia.services.hfi.api.entity.riskev;

import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 暴露评估记录表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("microcom_risk_expose_evaluate")
public class MicroCompanyRiskExposeEvaluate extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 测评类型
     */
    private Integer type;

    /**
     * 检测计划ID
     */
    private Long checkPlanId;

    /**
     * 公司ID
     */
    private Long cid;

    /**
     * 标段ID
     */
    private Long orgId;

    /**
     * 标段名称
     */
    @TableField(exist = false)
    private String orgName;

    /**
     * 工作编号
     */
    private String workNo;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 检测时间
     */
    private LocalDateTime checkDate;

    /**
     * 检测结束时间
     */
    private LocalDateTime checkDateEnd;

    /**
     * 检测执行标准ID
     */
    private Long targetStandardId;

    /**
     * 项目省市区ID
     */
    private Long projectAreaId;

    /**
     * 项目详细地址
     */
    private String projectAddress;

    /**
     * 风险类型
     */
    private Integer riskType;

    /**
     * 报告状态(0未上传，1已上传)
     */
    private Integer reportStatus;

    /**
     * 报告时间
     */
    private LocalDateTime reportDate;

    /**
     * 数据更新时间
     */
    private LocalDateTime dataUpdateDate;

    /**
     * 风险等级
     */
    private Integer riskLevel;

    /**
     * 是否忽略（true忽略,false不忽略）
     */
    private Boolean isIgnore;

    /**
     * 检测类型
     */
    private Long checkType;

    /**
     * 数据来源标记
     */
    private Long sourceId;

    /**
     * 是否禁止更新
     */
    private Integer flag;

    /**
     * 更新导致的在公司端参与的数据id
     */
    private String redundantSourceTablesIds;

    /**
     * 外部检测记录id
     */
    private String wandaZywsCheckId;

    /**
     * 外部报告记录id
     */
    private String wandaZywsReportId;

    /**
     * This and the following exist = false fields stay null after a query unless code sets them,
     * because MyBatis-Plus does not map them to columns.
     */
    @TableField(exist = false)
    private String checkDateStr;

    /**
     * Unlike checkDateStr, this field has only Lombok's plain getter, so it returns whatever was
     * last set and nothing here derives it from checkDateEnd.
     */
    @TableField(exist = false)
    private String checkDateEndStr;

    @TableField(exist = false)
    private String reportDateStr;

    @TableField(exist = false)
    private String dataUpdateDateStr;

    @TableField(exist = false)
    private String createDateStr;

    @TableField(exist = false)
    private String updateDateStr;

    @TableField(exist = false)
    private Integer workNum;

    @TableField(exist = false)
    private LocalDateTime lastDate;

    @TableField(exist = false)
    private String workShopName;

    /**
     * Child rows are not loaded or saved with this entity; the list stays null until assigned.
     */
    @TableField(exist = false)
    private List<RiskExposeEvaluateData> dataList;

    /**
     * Lombok skips its own getter because this one exists, so a value passed to setCheckDateStr is
     * never returned; the text always comes from checkDate.
     */
    public String getCheckDateStr() {
        // A missing check date yields an empty string, so DateUtil.formatDate is never called with
        // null.
        if (this.checkDate == null) {
            return "";
        }

        return DateUtil.formatDate(this.checkDate);
    }
}
