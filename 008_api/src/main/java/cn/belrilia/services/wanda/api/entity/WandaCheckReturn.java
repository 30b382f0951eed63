/*
 * Check data returned to the Wanda warehouse, bound to XML through Jackson. Each
 * @JacksonXmlProperty maps a field to an upper-case element such as CHECK_ID, so a Java field can
 * be renamed while its XML name stays the same. The same fields reappear in WandaCheckBackPushLog,
 * which keeps this record's id as its sourceId.
 */
package cn.belrilia.services.wanda.api.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 退回万达仓的检测数据
 */
@Data
public class WandaCheckReturn implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 退回记录id
     */
    @JacksonXmlProperty(localName = "ID")
    private Long id;

    /**
     * 万达仓检测id
     */
    @JacksonXmlProperty(localName = "CHECK_ID")
    private String checkId;

    /**
     * 退回类型 WandCheckBackTypeEnm.code
     */
    @JacksonXmlProperty(localName = "TYPE")
    private Integer type;

    /**
     * 退回原因
     */
    @JacksonXmlProperty(localName = "REASON")
    private String reason;

    /**
     * 处理状态 WandDealStateEnm.code
     */
    @JacksonXmlProperty(localName = "DEAL_STATE")
    private String dealState;

    /**
     * 退回时间
     */
    @JacksonXmlProperty(localName = "RETURN_TIME")
    private Date returnTime;
}
