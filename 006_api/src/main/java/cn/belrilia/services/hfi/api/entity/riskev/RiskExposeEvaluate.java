/*
 * Entity for one risk exposure evaluation record, mapped to a table through MyBatis-Plus and
 * extending BaseEntity. Fields marked with TableField(exist = false) have no column of their own;
 * they carry display or aggregate values alongside the stored columns. Lombok generates the
 * accessors, equals, hashCode and toString. The one hand-written getter replaces the generated one
 * for checkDateStr, so that value is built from checkDate on each call.
 */
package cn.belrilia.services.hfi.api.entity.riskev;

import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * 基于母表记录设定的影响因素情况，进行风险评定的主表记录
 */
@Data
@ToString
public class RiskExposeEvaluate extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 检测类型：1：行政检测，2：内部检测
     *
     * @see cn.belrilia.services.hfi.api.model.constants.RiskEvaluateEnum.Type <br>
     */
    private Integer type;

    /**
     * 检测计划ID
     */
    private Long checkPlanId;


    /**
     * 企业ID（'企业ID'控制后续所有跟企业相关的操作）
     */
    private Long cid;

    /**
     * 车间所属》检测单位（用来好处理职业卫生机构和园区管理员和园区领导登陆返回程序时过滤）
     */
    private Long orgId;

    /**
     * 工作场所
     */
    @TableField(exist = false)
    private String orgName;

    /**
     * 工作场所编号
     */
    private String workNo;

    /***
     * 作业场所名称
     */
    private String projectName;


    /**
     * Start of the check period; getCheckDateStr derives its text from this field.
     */
    private LocalDateTime checkDate;


    private LocalDateTime checkDateEnd;


    /**
     * 检测标准 id
     */
    private Long targetStandardId;


    /**
     * 防护目标（有毒有害作业场所 id 或作业岗位及 id**# jobsite）
     */
    private Long projectAreaId;

    /**
     * 岗位地址
     */
    private String projectAddress;

    /**
     * 风险类别:0:工作场所风险；1、岗位风险
     *
     * @see RiskExposeEvaluateEnum.RiskType
     */
    private Integer riskType;

    /**
     * 计算状态
     *
     * @see RiskRegisterEnum.CalculateStatus <br>
     */
    private Integer reportStatus;

    /**
     * 计算日期
     */
    private LocalDateTime reportDate;

    /**
     * 数据更新日期:检测结果计算时间、填报时间、风险识别计算时间
     */
    private LocalDateTime dataUpdateDate;


    /**
     * 风险等级
     *
     * @see RiskExposeEvaluateEnum.RiskLevel <br>
     */
    private Integer riskLevel;

    /**
     * 有无风险判定:true、无风；false、有风
     */
    private Boolean isIgnore;

    /**
     * 检测方式
     *
     * @see cn.belrilia.services.hfi.api.model.constants.CheckStaticsEnum.CheckType <br>
     */
    private Long checkType;

    /**
     * 来源表ID：检测时=检测主表ID；监督抽测=检测主表ID；个体采样个=检测主表ID；评估=有毒有害作业场所ID；岗位风险识别=岗位风险识别ID；现有风险半定量评估=半定量评估ID
     *
     * @see cn.belrilia.services.hfi.api.model.constants.CheckStaticsEnum.CheckType <br>
     */
    private Long sourceId;

    private Integer flag;


    /**
     * 来源表ID：检测时=检测主表ID；监督抽测=检测主表ID；个体采样个=检测主表ID；评估=有毒有害作业场所ID；岗位风险识别=岗位风险识别ID；现有风险半定量评估=半定量评估ID
     *
     * @see cn.belrilia.services.hfi.api.model.constants.CheckStaticsEnum.CheckType <br>
     */
    private String redundantSourceTablesIds;


    /**
     * 数字驾驶舱-职业危害因素检测主表ID
     */
    private String wandaZywsCheckId;

    /**
     * 数字驾驶舱-职业危害因素检测报告表ID
     */
    private String wandaZywsReportId;
    // ***************************************************** 辅助字段 *****************************************************

    @TableField(exist = false)
    private String checkDateStr;

    /**
     * Overrides the Lombok getter: the stored checkDateStr field is not read, so any value set on
     * it is ignored. A null checkDate yields an empty string rather than null; otherwise
     * DateUtil.formatDate renders it.
     */
    public String getCheckDateStr() {
        if (checkDate == null) {
            return "";
        } else {
            return DateUtil.formatDate(checkDate);
        }
    }


    /**
     * Unlike checkDateStr, this and the other date-string fields below use the plain generated
     * accessors, so they return only what a caller has set.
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

    /**
     * Not persisted; it stays null unless the code that loads this record fills it in.
     */
    @TableField(exist = false)
    private Integer workNum;

    /***
     * 作业场所下所有岗位的最新检测日期
     */
    @TableField(exist = false)
    private LocalDateTime lastDate;

    @TableField(exist = false)
    private String workShopName;

    /**
     * Child evaluation data rows; they are not saved or loaded with this row and must be attached
     * separately.
     */
    @TableField(exist = false)
    private List<RiskExposeEvaluateData> dataList;

}
