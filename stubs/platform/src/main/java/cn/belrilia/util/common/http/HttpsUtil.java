// Stand-in for the maker's utility library (cn.belrilia.util.common), which no registry serves.
package cn.belrilia.util.common.http;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * HTTP(S) POST helper.
 */
public class HttpsUtil {

    /**
     * POSTs the body (in the given charset) with the given headers; returns the response body.
     */
    public static String doPost(String url, String body, String charset, Map<String, String> headers) {
        HttpPost post = new HttpPost(url);
        if (headers != null) {
            headers.forEach(post::setHeader);
        }
        post.setEntity(new StringEntity(body, charset));
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            return EntityUtils.toString(response.getEntity(), charset);
        } catch (IOException e) {
            throw new UncheckedIOException("POST " + url + " failed", e);
        }
    }
}
