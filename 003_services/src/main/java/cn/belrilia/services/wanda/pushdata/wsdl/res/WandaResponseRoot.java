/*
 * Binds the XML reply of dataReceiveService through Jackson XML, with one nested class for the
 * response element inside the root.
 */
package cn.belrilia.services.wanda.pushdata.wsdl.res;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.io.Serializable;

import lombok.Data;

/**
 * Reply of the data-receive web service: &lt;root&gt;&lt;response&gt;&lt;code&gt;200&lt;/code&gt;&lt;report&gt;...&lt;/report&gt;&lt;/response&gt;&lt;/root&gt;.
 */
@Data
@JacksonXmlRootElement(localName = "root")
public class WandaResponseRoot implements Serializable {

    @JacksonXmlProperty(localName = "response")
    private WandaResponse response;

    @Data
    public static class WandaResponse implements Serializable {

        /**
         * "200" when every row was received.
         */
        @JacksonXmlProperty(localName = "code")
        private String code;

        /**
         * Bound from the report element; the receiving endpoint in this module fills it with
         * success and failure counts and key lists.
         */
        @JacksonXmlProperty(localName = "report")
        private WandaResponseReport report;
    }
}
