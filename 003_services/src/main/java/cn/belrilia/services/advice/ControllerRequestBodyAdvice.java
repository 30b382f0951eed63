/*
 * Logs the raw request body for the onlinemonitoring controllers, but only when ProjectProperties
 * reports the DEV or TEST environment. beforeBodyRead reads the whole stream as UTF-8 and logs it
 * with a path built from the class and method RequestMapping values. It then hands the text to
 * RequestBodyUtils and returns a replacement message that replays the same text, so the converter
 * can still parse it. afterBodyRead and handleEmptyBody pass their value through unchanged.
 */
package cn.belrilia.services.advice;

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

/**
 * 类名称：ControllerRequestBodyAdvice
 * 类描述：请求日志
 */
@ControllerAdvice(basePackages = "cn.belrilia.services.onlinemonitoring.controller")
public class ControllerRequestBodyAdvice implements RequestBodyAdvice {
    private Logger logger= LoggerFactory.getLogger(getClass());

    private ProjectProperties projectProperties;


    @Autowired
    public void setProjectProperties(ProjectProperties projectProperties) {
        this.projectProperties = projectProperties;
    }

    @Override
    public boolean supports(MethodParameter methodParameter, Type type, Class<? extends HttpMessageConverter<?>> aClass) {
        // This is decided per parameter on each request; in any other environment Spring skips
        // this advice, so no body is logged or handed to RequestBodyUtils.
        switch (projectProperties.getEnvEnum()){
            case DEV:
            case TEST:
                return true;
            default:
                return false;
        }
    }

    @Override
    public HttpInputMessage beforeBodyRead(HttpInputMessage httpInputMessage, MethodParameter methodParameter, Type type, Class<? extends HttpMessageConverter<?>> aClass) throws IOException {
        // Only the first value of each mapping is taken, and the two are joined as they are, so
        // class "/a" and method "/b" give "/a/b"; a missing annotation adds nothing.
        RequestMapping requestMapping = methodParameter.getDeclaringClass().getAnnotation(RequestMapping.class);
        String uri = "";
        if (requestMapping != null) {
            uri += requestMapping.value()[0];
        }
        requestMapping = methodParameter.getMethodAnnotation(RequestMapping.class);
        if (requestMapping != null) {
            uri += requestMapping.value()[0];
        }

        // The original stream can be read only once, so it is drained into a string here, in
        // chunks of up to 1024 chars, until read returns -1.
        final InputStream body = httpInputMessage.getBody();
        InputStreamReader isr = new InputStreamReader(body, StandardCharsets.UTF_8);
        char[] buf = new char[1024];
        int len = 0;
        StringBuilder sb = new StringBuilder();
        while ((len = isr.read(buf, 0, buf.length)) != -1) {
            sb.append(buf, 0, len);
        }
        isr.close();

        final String s = sb.toString();
        logger.info("请求uri:" + uri + ",请求数据:" + s);
        RequestBodyUtils.setRequestBody(s);
        // Each getBody call makes a fresh stream over the same UTF-8 bytes, so the converter reads
        // the body as if it were untouched; the headers come from the original message.
        return new HttpInputMessage() {
            @Override
            public InputStream getBody() throws IOException {
                return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public HttpHeaders getHeaders() {
                return httpInputMessage.getHeaders();
            }
        };
    }

    @Override
    public Object afterBodyRead(Object o, HttpInputMessage httpInputMessage, MethodParameter methodParameter, Type type, Class<? extends HttpMessageConverter<?>> aClass) {
        return o;
    }

    @Override
    public Object handleEmptyBody(Object o, HttpInputMessage httpInputMessage, MethodParameter methodParameter, Type type, Class<? extends HttpMessageConverter<?>> aClass) {
        return o;
    }
}
