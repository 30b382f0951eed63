/*
 * Maps an XML document with root element report onto a success count and key string and a failure
 * count and key string. Lombok's @Data supplies accessors, equals, hashCode and toString.
 */
package cn.belrilia.services.wanda.pushdata.wsdl.res;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.io.Serializable;

import lombok.Data;

@Data
@JacksonXmlRootElement(localName = "report")
public class WandaResponseReport implements Serializable {

    @JacksonXmlProperty(localName = "succCount")
    private int succCount;

    @JacksonXmlProperty(localName = "succeKeys")
    private String succeKeys;

    @JacksonXmlProperty(localName = "failCount")
    private int failCount;

    @JacksonXmlProperty(localName = "failKeys")
    private String failKeys;
}
