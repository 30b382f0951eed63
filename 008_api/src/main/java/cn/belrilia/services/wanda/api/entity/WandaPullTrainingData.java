/*
 * Holds one training record, one row of the wanda_pull_training_data table, bound from XML whose
 * upper-case element names map to the fields through Jackson's XML annotations. Lombok generates
 * the accessors, toString, and an equals/hashCode that also compares the fields inherited from
 * WandaPullBaseEntity. MyBatis-Plus persists every field declared here except createDateStr.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 工作培训实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("wanda_pull_training_data")
public class WandaPullTrainingData  extends WandaPullBaseEntity implements  Serializable {
    /**
     * 主键
     */
    @JacksonXmlProperty(localName = "ID")
    private String id;

    /**
     * 培训方式
     */
    @JacksonXmlProperty(localName = "TRAIN_WAY")
    private Integer trainWay;

    @JacksonXmlProperty(localName = "TRAIN_ADDRESS")
    private String trainAddress;

    @JacksonXmlProperty(localName = "TRAIN_NAME")
    private  String trainName;

    /**
     * Kept as a String, so leading zeros and non-digit characters pass through unchanged.
     */
    @JacksonXmlProperty(localName = "TRAIN_NUM")
    private String trainNum;

    /**
     * Jackson parses the begin and end dates on their own; nothing here checks that the end
     * follows the begin.
     */
    @JacksonXmlProperty(localName = "TRAIN_DATE_BEGIN")
    private Date trainDateBegin;

    @JacksonXmlProperty(localName = "TRAIN_DATE_END")
    private Date trainDateEnd;

    /**
     * 训练形式
     */
    @JacksonXmlProperty(localName = "TRAIN_TYPE")
    private Integer trainType;

    /**
     * 培训区域
     */
    @JacksonXmlProperty(localName = "TRAIN_AREA")
    private String trainArea;

    /**
     * 备案主体
     */
    @JacksonXmlProperty(localName = "TRAIN_REGISTER")
    private String trainRegister;


    @JacksonXmlProperty(localName = "TRAIN_REPORT_DATE")
    private Date trainReportDate;

    @JacksonXmlProperty(localName = "STAFF_NAME")
    private String staffName;

    @JacksonXmlProperty(localName = "ID_CARD")
    private String idCard;

    @JacksonXmlProperty(localName = "STAFF_PHONE")
    private String staffPhone;

    @JacksonXmlProperty(localName = "STAFF_COM_NAME")
    private String staffComName;

    @JacksonXmlProperty(localName = "STAFF_COM_CODE")
    private String staffComCode;

    /**
     * 培训时长
     */
    @JacksonXmlProperty(localName = "TRAIN_HOUR")
    private String trainHour;

    @JacksonXmlProperty(localName = "EXAM_RESULT")
    private String examResult;

    /**
     * 证书类型
     */
    @JacksonXmlProperty(localName = "CERT_TYPE")
    private Integer certType;

    @JacksonXmlProperty(localName = "CERT_NUM")
    private String certNum;

    @JacksonXmlProperty(localName = "CERT_CREATE_DATE")
    private Date certCreateDate;

    /**
     * Binding needs the incoming element to be named exactly CERT_VALIDY_DATE; if that element is
     * absent, the field stays null.
     */
    @JacksonXmlProperty(localName = "CERT_VALIDY_DATE")
    private Date certValidyDate;

    @JacksonXmlProperty(localName = "CERT_DOWNLOAD_URL")
    private String certDownloadUrl;


    /**
     * An integer code like trainWay, trainType and certType; its meanings are not defined in this
     * class.
     */
    @JacksonXmlProperty(localName = "DATA_SOURCE")
    private Integer dataSource;

    /**
     * Has no XML name, so Jackson binds it by the property name pushFailNum. Unlike createDateStr,
     * it is still stored as a table column.
     */
    private Integer pushFailNum;

    /**
    * 创建时间格式化，不对应数据库字段
    * */
    @TableField(exist = false)
    private String createDateStr;



}
