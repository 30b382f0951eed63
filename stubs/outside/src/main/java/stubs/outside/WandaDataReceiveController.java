// Stand-in for Wanda's data-receive web service (SOAP operation dataReceiveService of PullDataWebServiceImplService).
package stubs.outside;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.HtmlUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * dataReceiveService(arg0 appKey, arg1 strSysDatetime, arg2 operation, arg3 dataKey, arg4 count, arg5 rows as
 * &lt;dataList&gt;&lt;data&gt;..&lt;/data&gt;&lt;/dataList&gt;, arg6 dataType, arg7 sign = md5(appKey + strSysDatetime + secret),
 * arg8 message id). Each row is kept in outside_wanda_receive; a row fails when it lacks its key (arg3), or when all
 * its other fields but ID are empty (of the resource's fields, those named in capitals, where the row has any). The reply is
 * &lt;root&gt;&lt;response&gt;&lt;code/&gt;&lt;report/&gt;&lt;/response&gt;&lt;/root&gt;: code 200
 * when every row was received, keys listed as [KEY:value,...].
 */
@RestController
public class WandaDataReceiveController {

    private static final String NS = "http://ws.databus.wondersgroup.com/";

    private final JdbcTemplate jdbc;

    private final ObjectMapper json = new ObjectMapper();

    /** the secret of the push signature: the pushes sign with 123456 */
    @Value("${outside.wanda.receive-secret:123456}")
    private String secret;

    public WandaDataReceiveController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @PostMapping(value = {"/dataReceiveService/ws/pulldata", "/dataReceiveService/ws/pulldata-test"},
            produces = "text/xml;charset=UTF-8")
    public String dataReceiveService(@RequestBody String envelope) throws Exception {
        Document soap = parse(envelope);
        String[] arg = new String[9];
        for (int i = 0; i < arg.length; i++) {
            NodeList nodes = soap.getElementsByTagNameNS("*", "arg" + i);
            arg[i] = nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
        }
        String appKey = arg[0], operation = arg[2], dataKey = arg[3];
        boolean signed = md5(arg[0] + arg[1] + secret).equalsIgnoreCase(arg[7]);

        List<String> succ = new ArrayList<>();
        List<String> fail = new ArrayList<>();
        List<Map<String, String>> rows = rows(arg[5]);
        for (int i = 0; i < rows.size(); i++) {
            Map<String, String> row = rows.get(i);
            String key = row.get(dataKey);
            boolean hasKey = key != null && !key.isBlank();
            // the resource's own fields are named in capitals (ID, TRUE_NAME, ...); a row without any sends others
            boolean resourceFields = row.keySet().stream().anyMatch(k -> !k.equals(dataKey) && !k.equals("ID") && k.matches("[A-Z0-9_]+"));
            List<String> others = row.entrySet().stream()
                    .filter(e -> !e.getKey().equals(dataKey) && !e.getKey().equals("ID")
                            && (!resourceFields || e.getKey().matches("[A-Z0-9_]+")))
                    .map(Map.Entry::getValue).toList();
            boolean hasContent = others.isEmpty() || others.stream().anyMatch(v -> v != null && !v.isBlank());
            boolean ok = signed && hasKey && hasContent;
            String named = dataKey + ":" + (hasKey ? key : "#" + (i + 1));
            (ok ? succ : fail).add(named);
            jdbc.update("INSERT INTO outside_wanda_receive (app_key, operation, data_key, record_key, status, reason, data, received_at) "
                            + "VALUES (?, ?, ?, ?, ?, ?, ?, NOW())",
                    appKey, operation, dataKey, hasKey ? key : null, ok ? "received" : "failed",
                    ok ? null : !signed ? "sign" : !hasKey ? "no key" : "no content", json.writeValueAsString(row));
        }
        String reply = "<root><response><code>" + (fail.isEmpty() ? "200" : signed ? "500" : "401") + "</code><report>"
                + "<succCount>" + succ.size() + "</succCount><succeKeys>[" + String.join(",", succ) + "]</succeKeys>"
                + "<failCount>" + fail.size() + "</failCount><failKeys>[" + String.join(",", fail) + "]</failKeys>"
                + "</report></response></root>";
        return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns2:dataReceiveServiceResponse xmlns:ns2=\"" + NS + "\"><return>" + HtmlUtils.htmlEscape(reply)
                + "</return></ns2:dataReceiveServiceResponse></soap:Body></soap:Envelope>";
    }

    /** the rows of &lt;dataList&gt;: each &lt;data&gt; element's child elements by name (nested ones as their text) */
    private static List<Map<String, String>> rows(String data) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        if (data == null || data.isBlank()) {
            return rows;
        }
        Element root = parse(data).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Map<String, String> row = new LinkedHashMap<>();
                for (Node f = n.getFirstChild(); f != null; f = f.getNextSibling()) {
                    if (f instanceof Element) {
                        row.put(f.getLocalName() != null ? f.getLocalName() : f.getNodeName(), f.getTextContent());
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        return builder.parse(new InputSource(new StringReader(xml)));
    }

    private static String md5(String text) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
