/*
 * Sends signed GET requests to the IRS (bcdsg) interfaces. Spring injects the access and secret
 * keys into static fields through setter methods, so the static doGetWithHeaders depends on the
 * component having been created first. Each call builds the URI, stamps a GMT time, signs the
 * method, path, sorted query, access key and time, and sends the request on a new HTTP client,
 * returning the body as UTF-8.
 */
package cn.belrilia.services.irs.fiveLevelOrg;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * IRS（bcdsg）接口的 HMAC 认证请求：GET with the query parameters and the headers X-BG-HMAC-ACCESS-KEY,
 * X-BG-HMAC-ALGORITHM (hmac-sha256), X-BG-DATE-TIME and X-BG-HMAC-SIGNATURE = Base64(HmacSHA256(secretKey,
 * "GET\n" + path + "\n" + sorted query + "\n" + accessKey + "\n" + dateTime + "\n")). Keys from irs.bcdsg.*.
 */
@Component
public class HmacAuthUtil {

    /**
     * Static so that the static methods can use it. It is null until Spring calls the setter.
     */
    private static String accessKey;

    private static String secretKey;

    @Value("${irs.bcdsg.access-key}")
    public void setAccessKey(String accessKey) {
        HmacAuthUtil.accessKey = accessKey;
    }

    @Value("${irs.bcdsg.secret-key}")
    public void setSecretKey(String secretKey) {
        HmacAuthUtil.secretKey = secretKey;
    }

    /**
     * GETs the url with the given query parameters and the HMAC headers; returns the response body.
     */
    public static String doGetWithHeaders(String url, Map<String, String> params) throws IOException {
        URI uri;
        try {
            URIBuilder builder = new URIBuilder(url);
            // The URI builder encodes the parameter values inside the URL itself.
            params.forEach(builder::addParameter);
            uri = builder.build();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the day and month names in English whatever the server locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dateTime = format.format(new Date());

        StringBuilder query = new StringBuilder();
        // A TreeMap orders the keys, and the values go in unencoded. For example, {b=2, a=1}
        // becomes "a=1&b=2". With no parameters, the query line is empty.
        new TreeMap<>(params).forEach((k, v) -> query.append(query.length() == 0 ? "" : "&").append(k).append("=").append(v));
        // getPath is the path without the query string, so the parameters appear in the signature
        // only through the sorted line.
        String signing = "GET\n" + uri.getPath() + "\n" + query + "\n" + accessKey + "\n" + dateTime + "\n";

        HttpGet get = new HttpGet(uri);
        get.setHeader("X-BG-HMAC-ACCESS-KEY", accessKey);
        get.setHeader("X-BG-HMAC-ALGORITHM", "hmac-sha256");
        get.setHeader("X-BG-DATE-TIME", dateTime);
        get.setHeader("X-BG-HMAC-SIGNATURE", sign(signing));
        // try-with-resources closes both the response and the client. A new client is created on
        // every call.
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(get)) {
            return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Any failure, including a secret key that was never set, is wrapped in an IOException.
     */
    private static String sign(String text) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeBase64String(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
