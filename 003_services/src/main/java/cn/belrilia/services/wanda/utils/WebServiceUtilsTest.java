/*
 * Builds a SOAP dataQueryService request by putting the call parameters into a fixed envelope
 * template, then posts it through HttpClientUtils.doPostWebservice and returns the raw response
 * text.
 */
package cn.belrilia.services.wanda.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebServiceUtilsTest {

	private static final Logger LOGGER = LoggerFactory.getLogger(WebServiceUtilsTest.class);

	private static final String DATAQUERYSERVICE_SOAP_REQUEST_XML = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ws=\"http://ws.databus.wondersgroup.com/\"><soapenv:Header/> <soapenv:Body><ws:dataQueryService> <arg0>appKey</arg0><arg1>strSysDatetime</arg1><arg2>pageNum</arg2><arg3>pageSize</arg3><arg4>queryPara</arg4><arg5>dataType</arg5><arg6>sign</arg6></ws:dataQueryService></soapenv:Body></soapenv:Envelope>";

	/**
	 * Returns the response body, or an empty string when building or posting the request throws;
	 * appCode and headSign go only to the HTTP call.
	 */
	public static String dataQueryService(String webServiceUrl, String appKey, String strSysDatetime, int pageNum,
			int pageSize, String queryPara, String dataType, String sign, String loggerSwitch, String appCode,
			String headSign) {
		String result = "";
		try {
			// A null appKey, strSysDatetime, queryPara, dataType or sign stays null after
			// escapeXml and makes String.replace throw NullPointerException, which the catch turns
			// into an empty result.
			String xml = putParamsValues(appKey, strSysDatetime, pageNum, pageSize, queryPara, dataType, sign);
			result = HttpClientUtils.doPostWebservice(webServiceUrl, xml,appCode,headSign);

		} catch (Exception e) {
			result = "";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 参数替换
	 */
	private static String putParamsValues(String appKey, String strSysDatetime, int pageNum, int pageSize,
			String queryPara, String dataType, String sign) {
		// Each placeholder word in the template is replaced by its value. The integers go in as
		// decimal text, e.g. pageNum 3 gives <arg2>3</arg2>, and string values are escaped first
		// so they cannot break the envelope's markup.
		return DATAQUERYSERVICE_SOAP_REQUEST_XML.replace("appKey", escapeXml(appKey)).replace("strSysDatetime", escapeXml(strSysDatetime))
				.replace("pageNum", "" + pageNum).replace("pageSize", "" + pageSize).replace("queryPara", escapeXml(queryPara))
				.replace("dataType", escapeXml(dataType)).replace("sign", escapeXml(sign));
	}

	/**
	 * 转义XML文本中的特殊字符
	 */
	private static String escapeXml(String value) {
		// "&" goes first so the "&" in "&lt;" and "&gt;" is not escaped again; "a<b&c" becomes
		// "a&lt;b&amp;c".
		return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
