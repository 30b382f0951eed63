/*
 * Holds one detection report record read from XML: it adds only the ID element to the fields it
 * inherits from WandaPullBaseEntity.
 */
package cn.belrilia.services.wanda.api.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * <p>
 * 检测报告信息
 * </p>
 */
@Data
public class WandaPullDetect extends WandaPullBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    @JacksonXmlProperty(localName = "ID")
    private String id;
}
