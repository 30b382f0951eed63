// Stand-in for the IRS gateway SDK (com.sztech.gateway), which no registry serves: only the called members, each a real HTTP call to the base URL it is configured with.
package com.sztech.gateway.shared.service.core;

import com.sztech.gateway.shared.core.TypeRef;
import com.sztech.gateway.shared.jackson.JacksonUtil;
import com.sztech.gateway.shared.service.info.GatewayRequest;
import com.sztech.gateway.shared.service.info.GatewayResult;
import com.sztech.gateway.shared.service.info.RefreshSecretResponse;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Client of the IRS gateway: a stand-in with the members the project calls. Each call is a real HTTP call to the
 * configured base URL, signed the way the callers imply: the query carries appKey, requestTime (ms) and
 * sign = md5Hex(appKey + secret + requestTime), where secret is the app secret when refreshing secrets
 * (GET {baseUrl}/app/refreshTokenByKey) and the request secret when calling a resource
 * ({method} {baseUrl}/api/{resourceCode}, the request's headers, its body as JSON).
 */
public class OpenServiceClient {

    private final String baseUrl;

    private final String appKey;

    public OpenServiceClient(String baseUrl, String appKey) {
        this.baseUrl = baseUrl;
        this.appKey = appKey;
    }

    /**
     * Asks the gateway for a new request secret of the app key, signed with the app secret.
     */
    public GatewayResult<RefreshSecretResponse> refreshSecretByKey(String appSecret) {
        HttpUriRequest request = RequestBuilder.get(signedUrl(baseUrl + "/app/refreshTokenByKey", appSecret)).build();
        return execute(request, new TypeReference<GatewayResult<RefreshSecretResponse>>() {
        }.getType());
    }

    /**
     * Calls a gateway resource, signed with the request's secret; the reply is read as the given type.
     */
    public <T, R> R callGatewayService(GatewayRequest<T> gatewayRequest, TypeRef<R> typeRef) {
        RequestBuilder builder = RequestBuilder.create(gatewayRequest.getMethod())
                .setUri(signedUrl(baseUrl + "/api/" + gatewayRequest.getResourceCode(), gatewayRequest.getRequestSecret()));
        if (gatewayRequest.getHeaders() != null) {
            gatewayRequest.getHeaders().forEach(builder::addHeader);
        }
        try {
            builder.setEntity(new StringEntity(JacksonUtil.MAPPER.writeValueAsString(gatewayRequest.getBody()),
                    ContentType.APPLICATION_JSON));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return execute(builder.build(), typeRef.getType());
    }

    private String signedUrl(String url, String secret) {
        long requestTime = System.currentTimeMillis();
        String sign = DigestUtils.md5Hex(appKey + secret + requestTime);
        return url + "?appKey=" + appKey + "&requestTime=" + requestTime + "&sign=" + sign;
    }

    private <R> R execute(HttpUriRequest request, Type type) {
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(request)) {
            String text = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            return JacksonUtil.MAPPER.readValue(text, JacksonUtil.MAPPER.getTypeFactory().constructType(type));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
