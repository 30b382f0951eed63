/*
 * Holds one check plan row for MyBatis-Plus and inherits common columns from BaseEntity. Lombok
 * generates the getters and setters, an equals/hashCode that includes the parent's fields, and
 * setters that return this so calls can be chained. Fields marked exist = false are not mapped to
 * table columns; they only carry values such as the organisation name, the read flag and the file
 * id arrays. The begin, end and give-report dates use the ALWAYS update strategy, so an update
 * writes them even when they are null and can clear a stored date. Two hand-written getters turn
 * the check dates into display text.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 检查表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class CheckPlan extends BaseEntity {
    /**
     * Fixed version id for Java serialization of this entity.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键id
     */
    private Long cid;
    /**
     * 标准id
     */
    private Long targetStandardId;
    /**
     * 检查业务编号
     */
    private String checkWorkNo;
    /**
     * 检查名称
     */
    private String checkWorkName;
    /**
     * 检查开始时间
     */
    @TableField(updateStrategy = FieldStrategy.ALWAYS)
    private LocalDateTime checkDateBegin;
    /**
     * 检查结束时间
     */
    @TableField(updateStrategy = FieldStrategy.ALWAYS)
    private LocalDateTime checkDateEnd;
    /**
     * 检查类型(复评专家组、复评、初评、初评专家组、管控)
     */
    private Long checkType;
    /**
     * 检查计划来源(1系统自动添加2人工创建)
     */
    private Integer checkFrom;
    /**
     * 创建人id
     */
    private Long manager;
    /**
     * 创建人名称
     */
    private String managerName;
    /**
     * 服务类型id
     */
    private Integer checkServiceType;
    /**
     * 机构id
     */
    private Long thirdOrgId;
    /**
     * 机构名称
     */
    @TableField(exist = false)
    private String thirdOrgName;
    /**
     * 部门id
     */
    private Long deptId;
    /**
     * 检查报告名称
     */
    private String checkReportName;
    /**
     * 安全检查报告文件地址Location
     */
    private String checkReportLocation;
    /**
     * 检查报告文件id
     */
    private String checkReportFileIds;
    /**
     * 服务合同附件地址
     */
    private String contractLocation;
    /**
     * 服务合同附件
     */
    private String contractFileIds;
    /**
     * 安全检查时所用查检点地图截图文件id
     */
    private String checkPointMapFileIds;
    /**
     * 检查结果证明文件id
     */
    private String checkResultCertificateFileIds;
    /**
     * 专家评价id
     */
    private Long relatedJobEvaluationId;
    /**
     * 安全评价id
     */
    private Long evaluateId;
    /**
     * 检查编辑状态（0可编辑、1正在编辑、2编辑完成）
     */
    private Integer editStatus;
    /**
     * 检查计划类型
     */
    private Integer checkPlanType;
    /**
     * 检测点信息
     */
    private String checkPids;
    /**
     * 项目名称
     */
    private String projectName;
    /**
     * 项目区域
     */
    private Long projectAreaId;
    /**
     * 项目地址
     */
    private String projectAddress;
    /**
     * 上报时间(保存或提交时保存，选的哪一天，就保存哪天的时间)
     */
    @TableField(updateStrategy = FieldStrategy.ALWAYS)
    private LocalDateTime giveReportDate;
    /**
     * 上报状态(1保存0提交）
     */
    private Integer reportStatus;
    /**
     * 上报时间(保存或提交时保存，选的哪一天，就保存哪天的时间)
     */
    private LocalDateTime reportDate;
    /**
     * 联系人姓名
     */
    private String contactName;
    /**
     * 联系人电话
     */
    private String contactPhone;
    /**
     * 登记人
     */
    private String registerName;
    /**
     * 关联检查状态
     */
    private Integer relevanceStatus;
    /**
     * 关联检查时间
     */
    private LocalDateTime relevanceDate;
    /**
     * 安全评价报告附件文件ids
     */
    private String checkEvaluationReportFileIds;
    /**
     * 安全评价报告附件文件地址
     */
    private String checkEvaluationReportLocation;
    /**
     * 相关机构ids
     */
    private String orgIds;
    /**
     * 上次检查ids
     */
    private String lastCheckIds;
    /**
     * 整改ids
     */
    private String reformIds;
    /**
     * 创建人
     */
    @TableField(exist = false)
    private String creator;
    /**
     * 是否已读
     */
    @TableField(exist = false)
    private Boolean read = false;
    //辅助字段
    @TableField(exist = false)
    private Long[] checkReportNameFileIdArr;
    /**
     * Like the array above, these id arrays and the date string live only on the object and are
     * not mapped to any table column.
     */
    @TableField(exist = false)
    private Long[] evaluateOrCheckFileFileIdArr;
    @TableField(exist = false)
    private Long[] checkPointMapFileIdsArr;
    @TableField(exist = false)
    private Long[] checkResultCertificateFileIdsArr;
    @TableField(exist = false)
    private Long[] checkEvaluationReportFileIdsArr;
    /**
     * An explicit getCheckDateStr is declared below, so Lombok generates only the setter for this
     * field. A value set here is not what that getter returns, because it rebuilds the text from
     * the two dates.
     */
    @TableField(exist = false)
    private String checkDateStr;
    /**
     * 风险辨识数据id
     */
    private Long riskExposeEvaluateId;
    /**
     * 双重预防云检查计划id
     */
    private String wandaZywsCheckId;
    /**
     * 行业名称
     */
    private String industryName;
    /**
     * 行业编码
     */
    private String industryCode;
    /**
     * 风险等级
     */
    private Integer riskLevel;
    /**
     * 是否存在整改
     */
    @TableField(exist = false)
    private Boolean hasReform;

    /**
     * Returns the begin date in DateUtil's default format, or an empty string when no begin date
     * is set. The end date plays no part in this result.
     */
    public String getCheckDate() {
        if (checkDateBegin != null) {
            return DateUtil.formatDate(checkDateBegin);
        }
        return "";
    }

    public String getCheckDateStr() {
        // Reads through the getters rather than the fields, so the text follows whatever those
        // getters return.
        LocalDateTime checkDateBegin = getCheckDateBegin();
        LocalDateTime checkDateEnd = getCheckDateEnd();
        StringBuilder sb = new StringBuilder();
        // The separator 至 is appended only after a begin date, so a plan that has only an end date
        // yields just that date with no leading separator.
        if (checkDateBegin != null) {
            sb.append(DateUtil.formatDate(checkDateBegin, "yyyy-MM-dd"));
            sb.append("至");
        }
        // With both dates set, the result reads begin至end in yyyy-MM-dd form. With only a begin
        // date it ends with the separator, and with neither it is an empty string.
        if (checkDateEnd != null) {
            sb.append(DateUtil.formatDate(checkDateEnd, "yyyy-MM-dd"));
        }
        return sb.toString();
    }
}
