package cn.belrilia.services.wanda.pushdata.wsdl;

import cn.belrilia.services.wanda.pushdata.wsdl.res.WandaResponseRoot;
import cn.belrilia.services.wanda.pushdata.wsdlpro2.IPullDataWebService;
import cn.belrilia.services.wanda.pushdata.wsdlpro2.PullDataWebServiceImplService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;
import com.github.pagehelper.PageInfo;

import jakarta.xml.ws.BindingProvider;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 推送数据到万达数据中台（webservice dataReceiveService）
 * <p>
 * The nine arguments of dataReceiveService: arg0 appKey, arg1 strSysDatetime (yyyy-MM-dd HH:mm:ss), arg2 operation
 * ("add" or "back"), arg3 dataKey (the key element of a row, e.g. ID), arg4 number of rows, arg5 the rows as XML
 * (&lt;dataList&gt;&lt;data&gt;...&lt;/data&gt;...&lt;/dataList&gt;), arg6 dataType "xml", arg7 sign =
 * md5Hex(appKey + strSysDatetime + appSecret) as for the query service, arg8 message id. The reply is the XML
 * &lt;root&gt;&lt;response&gt;&lt;code/&gt;&lt;report/&gt;&lt;/response&gt;&lt;/root&gt;.
 * The WSDL ships in the classpath (wsdl/pulldata.wsdl); the endpoint address comes from wanda.webservice.url.
 */
@Component
public class WandaWebServiceUtils {

    private static final URL WSDL_LOCATION = WandaWebServiceUtils.class.getResource("/wsdl/pulldata.wsdl");

    private static final XmlMapper XML_MAPPER = createXmlMapper();

    private static String webServiceUrl;

    @Value("${wanda.webservice.url}")
    public void setWebServiceUrl(String url) {
        WandaWebServiceUtils.webServiceUrl = url;
    }

    /**
     * Pushes the rows of one page.
     */
    public static WandaResponseRoot pullData(PageInfo<?> pageInfo, String appKey, String appSecret, String dataKey, String operation) throws JsonProcessingException {
        return dataReceive(webServiceUrl, pageInfo.getList(), appKey, appSecret, dataKey, operation);
    }

    /**
     * Pushes one row.
     */
    public static WandaResponseRoot pullDataSingle(Object data, String appKey, String appSecret, String dataKey, String operation) throws JsonProcessingException {
        return dataReceive(webServiceUrl, Collections.singletonList(data), appKey, appSecret, dataKey, operation);
    }

    /**
     * Calls dataReceiveService at the given address and reads its reply.
     */
    public static WandaResponseRoot dataReceive(String address, List<?> list, String appKey, String appSecret, String dataKey, String operation) throws JsonProcessingException {
        String strSysDatetime = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        String sign = DigestUtils.md5Hex(appKey + strSysDatetime + appSecret);
        String data = XML_MAPPER.writeValueAsString(new DataList(list));

        IPullDataWebService port = new PullDataWebServiceImplService(WSDL_LOCATION).getPullDataWebServiceImplPort();
        ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, address);
        String reply = port.dataReceiveService(appKey, strSysDatetime, operation, dataKey, String.valueOf(list.size()),
                data, "xml", sign, UUID.randomUUID().toString());
        return XML_MAPPER.readValue(reply, WandaResponseRoot.class);
    }

    private static XmlMapper createXmlMapper() {
        XmlMapper mapper = new XmlMapper();
        mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        return mapper;
    }

    /**
     * The pushed rows: &lt;dataList&gt; with one &lt;data&gt; element per row.
     */
    @JacksonXmlRootElement(localName = "dataList")
    static class DataList {

        @JacksonXmlElementWrapper(useWrapping = false)
        @JacksonXmlProperty(localName = "data")
        private final List<?> data;

        DataList(List<?> data) {
            this.data = data;
        }

        public List<?> getData() {
            return data;
        }
    }
}
