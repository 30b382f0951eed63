/*
 * Serves dataReceiveService as a JAX-WS endpoint that accepts every pushed row. It parses the rows
 * from arg5, takes from each row the text of the element named in arg3, and answers code 200
 * listing all those keys as succeeded and zero as failed. The reply has the root, response and
 * report shape that WandaResponseRoot reads.
 */
package cn.belrilia.services.wanda.pushdata.wsdlpro2;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import jakarta.jws.WebService;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Endpoint of the data-receive service published by IPullDataWebService_PullDataWebServiceImplPort_Server: takes
 * the rows (arg5, &lt;dataList&gt;&lt;data&gt;...&lt;/data&gt;&lt;/dataList&gt;, keyed by the element named in arg3)
 * and reports each of them as received.
 */
@WebService(serviceName = "PullDataWebServiceImplService",
        portName = "PullDataWebServiceImplPort",
        targetNamespace = "http://ws.databus.wondersgroup.com/",
        endpointInterface = "cn.belrilia.services.wanda.pushdata.wsdlpro2.IPullDataWebService")
public class PullDataWebServiceImplPortImpl implements IPullDataWebService {

    private static final Logger LOG = Logger.getLogger(PullDataWebServiceImplPortImpl.class.getName());

    @Override
    public String dataReceiveService(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5,
                                     String arg6, String arg7, String arg8) {
        LOG.info("Executing operation dataReceiveService, appKey " + arg0 + ", operation " + arg2 + ", rows " + arg4);
        try {
            // Jackson reads repeated data elements as an array node, a single one as an object
            // node and none at all as a missing node; the loop below handles all three.
            JsonNode data = new XmlMapper().readTree(arg5).path("data");
            List<String> keys = new ArrayList<>();
            for (JsonNode row : data.isArray() ? data : data.isMissingNode() ? List.<JsonNode>of() : List.of(data)) {
                // Worked example: arg3 "ID" and rows with ID 3 and 8 give keys ID:3 and ID:8, so
                // succCount is 2; a row without that element gives "ID:" with empty text.
                keys.add(arg3 + ":" + row.path(arg3).asText());
            }
            return "<root><response><code>200</code><report><succCount>" + keys.size() + "</succCount><succeKeys>["
                    + String.join(",", keys) + "]</succeKeys><failCount>0</failCount><failKeys>[]</failKeys></report></response></root>";
        } catch (Exception e) {
            // Any parse failure leaves as an unchecked exception, which the JAX-WS runtime returns
            // to the caller as a fault.
            throw new RuntimeException(e);
        }
    }
}
