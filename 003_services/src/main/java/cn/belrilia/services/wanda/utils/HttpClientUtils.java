/*
 * Posts a ready-made SOAP envelope over HTTP with appCode and sign headers and returns the reply
 * body as text.
 */
package cn.belrilia.services.wanda.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 调用工具
 */
public class HttpClientUtils {

    /**
     * POSTs a SOAP envelope (text/xml, UTF-8) with the headers appCode and sign; returns the response body.
     */
    public static String doPostWebservice(String url, String xml, String appCode, String headSign) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setHeader("appCode", appCode);
        post.setHeader("sign", headSign);
        // The body goes out as text/xml with charset UTF-8, so non-ASCII content arrives
        // unchanged.
        post.setEntity(new StringEntity(xml, ContentType.create("text/xml", StandardCharsets.UTF_8)));
        // A new client is built for each call; try-with-resources closes the response and then the
        // client, even when reading fails.
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            // Any HTTP status returns its body as text; only I/O failures throw IOException.
            return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        }
    }
}
