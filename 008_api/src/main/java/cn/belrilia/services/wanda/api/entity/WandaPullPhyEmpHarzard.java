/*
 * Carries one hazard test record read from XML. Jackson binds id, employee id, hazard name, result
 * and area to the uppercase elements ID, DATA_EMPLOYEE_ID, HAZARD_NAME, RESULT and AREA. The other
 * fields have no explicit element name and hold processing, pull and audit state.
 */
package cn.belrilia.services.wanda.api.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field. pushNum is a
 * primitive starting at 0, so unlike the boxed flags and dates it is never null.
 */
@Data
public class WandaPullPhyEmpHarzard implements Serializable {

    /**
     * 职业危害检测记录ID
     */
    @JacksonXmlProperty(localName = "ID")
    private String id;

    /**
     * 员工ID
     */
    @JacksonXmlProperty(localName = "DATA_EMPLOYEE_ID")
    private String dataEmployeeId;

    /**
     * 职业危害因素名称
     */
    @JacksonXmlProperty(localName = "HAZARD_NAME")
    private String hazardName;

    /**
     * 职业危害检测结果
     */
    @JacksonXmlProperty(localName = "RESULT")
    private String result;

    /**
     * 是否处理
     */
    private Integer isProc;
    /**
     * 是否为添加
     */
    private Boolean isAdd;

    /**
     * 是否需要拉取数据
     */
    private Integer needPull;

    /**
     * 最后一次拉取日期
     */
    private Date lastPullDate;

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 创建人
     */
    private Long createBy;

    /**
     * 更新时间
     */
    private Date updateDate;

    /**
     * 更新人
     */
    private Long updateBy;

    /**
     * 是否有效
     */
    private Boolean isValid;


    /**
     * 区域
     */
    @JacksonXmlProperty(localName = "AREA")
    private String area;

    /**
     * 加载时间
     */
    private String loadTime;

    /**
     * 推送次数
     */
    private int pushNum = 0;
}
