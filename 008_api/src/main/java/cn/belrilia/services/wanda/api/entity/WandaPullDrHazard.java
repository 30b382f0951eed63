package cn.belrilia.services.wanda.api.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * <p>
 * 检测报告危害因素信息
 * </p>
 *
 */
@Data
public class WandaPullDrHazard extends WandaPullBaseEntity implements Serializable {

    /**
     * ID
     */
    @JacksonXmlProperty(localName = "ID")
    private String id;

    /**
     * 检测报告ID
     */
    @JacksonXmlProperty(localName = "DETECT_REPORT_ID")
    private Long detectReportId;

    /**
     * 危害因素名称
     */
    @JacksonXmlProperty(localName = "OCCU_HAZARD_NAME")
    private String occuHazardName;

    /**
     * 接触水平
     */
    @JacksonXmlProperty(localName = "TOUCH_LEVEL")
    private String touchLevel;

    /**
     * 危害因素类型
     */
    @JacksonXmlProperty(localName = "OCCU_HAZARD_TYPE")
    private String occuHazardType;

    /**
     * 区域
     */
    @JacksonXmlProperty(localName = "AREA")
    private String area;

    /**
     * 危害因素ID
     */
    @JacksonXmlProperty(localName = "OCCU_HAZARD_ID")
    private String occuHazardId;

}
