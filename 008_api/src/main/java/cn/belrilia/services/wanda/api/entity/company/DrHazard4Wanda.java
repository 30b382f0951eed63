/*
 * Holds one combined dust-and-toxin detection entry for an occupational hazard factor, mapped
 * field by field to upper-case XML elements by Jackson.
 */
package cn.belrilia.services.wanda.api.entity.company;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;

import lombok.Data;

//尘毒同测合一信息
@Data
public class DrHazard4Wanda implements Serializable {

    /**
     * This ID is separate from DETECT_REPORT_ID, so several entries can carry the same report id.
     */
    @JacksonXmlProperty(localName = "ID")
    private String id;

    //检测报告id
    @JacksonXmlProperty(localName = "DETECT_REPORT_ID")
    private String detect_report_id;

    //职业病危害因素名称
    @JacksonXmlProperty(localName = "OCCU_HAZARD_NAME")
    private String occu_hazard_name;

    //接尘部位
    @JacksonXmlProperty(localName = "TOUCH_LEVEL")
    private String touch_level;

    //分类
    @JacksonXmlProperty(localName = "OCCU_HAZARD_TYPE")
    private String occu_hazard_type;
}
