/*
 * Intercepts request bodies bound by @RequestBody in two controller packages, reads each body
 * fully as UTF-8 text, logs it with the mapped URI and hands the text to RequestBodyUtils. Because
 * reading consumes the original stream, it returns a replacement message whose body is rebuilt
 * from that text, and the other two hooks return the converted value unchanged.
 */
package cn.belrilia.services.advice;

import cn.belrilia.common.framework.log.DebugUtils;
import cn.belrilia.services.config.property.ProjectProperties;
import cn.belrilia.services.support.RequestBodyUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.mvc.method.annotation.RequestBodyAdvice;

@ControllerAdvice(basePackages = {
        "cn.belrilia.services.onlinemonitoring.controller",
        "cn.belrilia.services.dataref.controller"
})
public class ControllerRequestBodyAdvice implements RequestBodyAdvice {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private ProjectProperties projectProperties;

    @Autowired
    public void setProjectProperties(ProjectProperties projectProperties) {
        this.projectProperties = projectProperties;
    }

    // Returning true applies the read-and-log step to every body parameter in the covered
    // packages.
    @Override
    public boolean supports(MethodParameter methodParameter, Type type, Class<? extends HttpMessageConverter<?>> aClass) {
        return true;
    }


    @Override
    @SuppressWarnings("all")
    public HttpInputMessage beforeBodyRead(HttpInputMessage httpInputMessage,
                                           MethodParameter methodParameter,
                                           Type type,
                                           Class<? extends HttpMessageConverter<?>> aClass) throws IOException {
        // The URI is built from the first value of the class-level and then the method-level
        // @RequestMapping, adding a leading slash to the method part, e.g. "/hse/companyref" plus
        // "update" gives "/hse/companyref/update".
        RequestMapping requestMapping = methodParameter.getDeclaringClass().getAnnotation(RequestMapping.class);
        String uri = "";
        if (requestMapping != null) {
            uri = uri + requestMapping.value()[0];
        }
        requestMapping = methodParameter.getMethodAnnotation(RequestMapping.class);
        if (requestMapping != null) {
            String info = requestMapping.value()[0];
            if (!info.startsWith("/")) {
                info = "/" + info;
            }
            uri = uri + info;
        }
        // Reads in 1024-char chunks until read returns -1, so the whole body is in sb before
        // anything is logged; closing the reader also closes the original stream.
        InputStream body = httpInputMessage.getBody();
        InputStreamReader isr = new InputStreamReader(body, StandardCharsets.UTF_8);
        char[] buf = new char[1024];
        int len;
        StringBuilder sb = new StringBuilder();
        while ((len = isr.read(buf, 0, buf.length)) != -1) {
            sb.append(buf, 0, len);
        }
        isr.close();
        String s = sb.toString();
        logger.debug("请求uri:" + uri + ",请求数据:" + s);
        // This one URI is logged a second time through DebugUtils.error besides the debug line
        // above.
        if ("/hse/companyref/update".equals(uri)) {
            DebugUtils.error("请求uri:{}, 请求数据：{}", uri, s);
        }
        RequestBodyUtils.setRequestBody(s);
        // 请求体已被读取，返回一个可重复读取的副本
        return new HttpInputMessage() {
            @Override
            public HttpHeaders getHeaders() {
                return httpInputMessage.getHeaders();
            }

            @Override
            public InputStream getBody() throws IOException {
                // Each call returns a new stream positioned at the start of the same text, so the
                // message converter reads the full body; the bytes are re-encoded from the decoded
                // string.
                return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    @Override
    public Object afterBodyRead(Object o,
                                HttpInputMessage httpInputMessage,
                                MethodParameter methodParameter,
                                Type type,
                                Class<? extends HttpMessageConverter<?>> aClass) {
        return o;
    }

    @Override
    public Object handleEmptyBody(Object o,
                                  HttpInputMessage httpInputMessage,
                                  MethodParameter methodParameter,
                                  Type type,
                                  Class<? extends HttpMessageConverter<?>> aClass) {
        // Returns the value unchanged, so an empty body is left to the normal empty-body handling.
        return o;
    }
}
