/*
 * Holds one detection report record as a Lombok @Data bean, with each field read and written by
 * Jackson's XML mapper under the upper-case element name in its annotation instead of the Java
 * field name.
 */
package cn.belrilia.services.wanda.api.entity.company;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

//检测报告信息
@Data
public class Detect4Wanda implements Serializable {
    @JacksonXmlProperty(localName = "ID")
    private String id;
    @JacksonXmlProperty(localName = "ENTERPRISE")
    private String enterprise;
    @JacksonXmlProperty(localName = "U_CODE")
    private String u_code;
    @JacksonXmlProperty(localName = "AREA")
    private String area;
    @JacksonXmlProperty(localName = "ADDRESS")
    private String address;
    @JacksonXmlProperty(localName = "SERVICE_NAME")
    private String service_name;
    /**
     * DETECT_DATE and REPORT_DATE are java.util.Date values, so their text form in the XML depends
     * on how the Jackson mapper is set up for dates.
     */
    @JacksonXmlProperty(localName = "DETECT_DATE")
    private Date detect_date;
    @JacksonXmlProperty(localName = "REPORT_DATE")
    private Date report_date;

    //检测机构
    @JacksonXmlProperty(localName = "DETECT_REPORT_ORGA")
    private String detect_report_orga;

    @JacksonXmlProperty(localName = "DETECT_TYPE")
    private String detect_type;
}
