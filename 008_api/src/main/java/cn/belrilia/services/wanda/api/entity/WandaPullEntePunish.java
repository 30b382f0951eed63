/*
 * Holds one company administrative penalty record read from XML: it adds only the ID element to
 * the fields it inherits from WandaPullBaseEntity.
 */
package cn.belrilia.services.wanda.api.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * <p>
 * 企业行政处罚信息
 * </p>
 */
@Data
public class WandaPullEntePunish extends WandaPullBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    @JacksonXmlProperty(localName = "ID")
    private String id;
}
