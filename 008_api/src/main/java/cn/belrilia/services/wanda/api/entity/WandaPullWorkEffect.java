/*
 * Maps one row of table wanda_zyws_work_effect through MyBatis-Plus and also binds XML elements to
 * fields by their upper-case local names through Jackson XML, on top of WandaPullBaseEntity.
 * Lombok @Data supplies the accessors, equals, hashCode and toString.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 工作落地效果 (WandaPullWorkEffect)实体类
 */
@Data
@TableName("wanda_zyws_work_effect")
public class WandaPullWorkEffect extends WandaPullBaseEntity implements Serializable {

    /**
     * Fixed so that serialized instances stay readable across builds while this value is
     * unchanged.
     */
    private static final long serialVersionUID = 8675617492311511626L;

    @JacksonXmlProperty(localName = "ID")
    private Long id;
    @JacksonXmlProperty(localName = "AREA_ID")
    private Long areaId;
    @JacksonXmlProperty(localName = "AREA_NAME")
    private String areaName;
    @JacksonXmlProperty(localName = "AREA_LEVEL")
    private Integer areaLevel;
    @JacksonXmlProperty(localName = "SUPERVISER")
    private String superviser;
    @JacksonXmlProperty(localName = "COM_AVG_PICKUP_COUNT")
    private Integer comAvgPickupCount;
    /**
     * Rates and scores are Strings, so the received text is stored unchanged with no numeric
     * parsing here.
     */
    @JacksonXmlProperty(localName = "COM_TRAINING_RATE")
    private String comTrainingRate;
    @JacksonXmlProperty(localName = "CHECK_ORG_RATE")
    private String checkOrgRate;
    @JacksonXmlProperty(localName = "SORT")
    private Integer sort;
    @JacksonXmlProperty(localName = "PORTRAIT_FINISH_RATE")
    private String portraitFinishRate;
    @JacksonXmlProperty(localName = "RISK_DEAL_RATE")
    private String riskDealRate;
    @JacksonXmlProperty(localName = "PORTRAIT_FINISH_SCORE")
    private String portraitFinishScore;
    @JacksonXmlProperty(localName = "RISK_DEAL_SCORE")
    private String riskDealScore;

    /**
     * exist = false keeps this field out of generated SQL; with no XML annotation, Jackson uses
     * its Java name.
     */
    @TableField(exist = false)
    private String createDateStr;

}
