/*
 * MyBatis-Plus entity for rows of wanda_zyws_report_info. Lombok generates its accessors, and
 * chained setters return this so calls can be strung together. The fields marked exist = false are
 * not mapped to any column.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 机构报告数据报送工具-突袭检查报告
 */
@Data
@Accessors(chain = true)
@TableName("wanda_zyws_report_info")
public class WandaZywsReportInfo extends WandaBaseData implements Serializable {
    /**
     * Needed because the class is Serializable; changing it breaks reading instances serialized
     * earlier.
     */
    private static final long serialVersionUID = 1L;


    /**
     * MyBatis-Plus treats a field named id as the primary key by default.
     */
    @Id
    private Long id;
    /**
     * This and the next five fields are skipped by inserts, updates and selects, so after a plain
     * load they stay null unless set.
     */
    @TableField(exist = false)
    private Long cid;
    @TableField(exist = false)
    private String companyName;
    /**
     * Public, unlike its neighbours, yet Lombok still generates accessors for it.
     */
    @TableField(exist = false)
    public Long areaId;
    @TableField(exist = false)
    public String areaName;
    @TableField(exist = false)
    private Long orgId;
    @TableField(exist = false)
    private String orgName;

    /**
     * 	截取 提供报告的
     * reportCode后面那14位
     */
    private String sourceId;
    /**
     * 	委托机构名称
     */
    private String entrustOrgName;
    /**
     * 	委托机构统一社会信用代码
     */
    private String entrustCreditCode;
    /**
     * 	委托方填报时间
     */
    private LocalDateTime entrustDate;
    /**
     * 	受检机构名称
     */
    private String inspectedOrgName;
    /**
     * 	受检机构统一社会信用代码
     */
    private String inspectedCreditCode;

    /**
     * MyBatis-Plus maps it to credit_code by default camel-case conversion.
     */
    private String creditCode;
    /**
     * 	检查单位（机构名称）
     */
    private String jgmc;
    /**
     * 	项目负责人名称
     */
    private String projectDirectorName;
    /**
     * 	机构负责人名称
     */
    private String orgDirectorName;
    /**
     * 	实施单位（机构名称）
     */
    private String sbjgmc;
    /**
     * 	突袭检查报告记录ID 去掉CP后包含
     */
    private String reportCode;
    /**
     * 	检查类型
     * 	"21":专项调查--追溯调查
     * 	"22":专项调查--部署阶段检查
     * 	"23":专项调查--实施阶段突击检查
     */
    private String checkType;
    /**
     * 	提供报告的生成时间
     */
    private Date reportDate;
    /**
     * 	开始调查的时间
     * 	仅专项调查类型：部署阶段检查，实施阶段突击检查，存在此字段；
     */
    private Date beginSurveyDate;
    /**
     * 	结束调查的时间
     * 	仅专项调查类型：部署阶段检查，实施阶段突击检查，存在此字段；
     */
    private Date endSurveyDate;
    /**
     * 	开始采样的时间
     * 	仅部署阶段检查存在此字段,若属部署阶段内可填空
     */
    private Date beginSamplingDate;
    /**
     * 	结束采样的时间
     * 	仅部署阶段检查存在此字段,若属部署阶段内可填空
     */
    private Date endSamplingDate;
}
