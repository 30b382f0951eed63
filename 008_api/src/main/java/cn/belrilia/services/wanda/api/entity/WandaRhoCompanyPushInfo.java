/*
 * Carries one company record as plain String fields read from or written to XML, each tied to an
 * upper-case element name. It has no table annotation and no explicit serialVersionUID, so the JVM
 * derives one from the class shape.
 */
package cn.belrilia.services.wanda.api.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;

import lombok.Data;

@Data
public class WandaRhoCompanyPushInfo implements Serializable {

    /**
     * Identifiers are kept as text, which preserves any leading zeros or non-digit characters.
     */
    @JacksonXmlProperty(localName = "ZWY_HOSPITAL_ID")
    private String zwyHospitalId;

    @JacksonXmlProperty(localName = "RHO_HOSPITAL_ID")
    private String rhoHospitalId;

    @JacksonXmlProperty(localName = "NAME")
    private String name;

    @JacksonXmlProperty(localName = "CREDIT_CODE")
    private String creditCode;

    @JacksonXmlProperty(localName = "BUSINESS_STATUS")
    private String businessStatus;

    @JacksonXmlProperty(localName = "WORK_AREA_ID")
    private String workAreaId;

    @JacksonXmlProperty(localName = "WORK_ADDRESS")
    private String workAddress;

    @JacksonXmlProperty(localName = "REGISTER_ADDRESS")
    private String registerAddress;

    /**
     * The local name must match the element name exactly as spelled, or this field is not bound.
     */
    @JacksonXmlProperty(localName = "DATA_CREATEOR")
    private String dataCreateor;

    @JacksonXmlProperty(localName = "DATA_SOURCE")
    private String dataSource;

    @JacksonXmlProperty(localName = "OPT_TYPE")
    private String optType;

    @JacksonXmlProperty(localName = "OLD_SOURCE_ID")
    private String oldSourceId;

    @JacksonXmlProperty(localName = "OPT_REASON")
    private String optReason;

}
