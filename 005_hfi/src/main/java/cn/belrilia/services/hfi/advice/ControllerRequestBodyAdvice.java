/*
 * Logs the body of each request to controllers in the controller package, but only outside
 * production. supports turns the advice on for DEV and TEST alone, and Spring calls beforeBodyRead
 * only where it is on. That method reads the whole stream as UTF-8 and logs it with a path rebuilt
 * from the mappings. It then gives the converter a replacement message that replays the same text.
 * afterBodyRead and handleEmptyBody pass the value through unchanged.
 */
package cn.belrilia.services.hfi.advice;

import cn.belrilia.services.hfi.property.ProjectProperties;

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
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.mvc.method.annotation.RequestBodyAdvice;

@ControllerAdvice(basePackages = {"cn.belrilia.services.hfi.controller"})
public class ControllerRequestBodyAdvice implements RequestBodyAdvice {
    private Logger logger = LoggerFactory.getLogger(getClass());
    // Set through the setter. supports reads the environment from it on every call, so the
    // environment is checked per request rather than once.
    private ProjectProperties projectProperties;

    @Autowired
    public void setProjectProperties(ProjectProperties projectProperties) {
        this.projectProperties = projectProperties;
    }

    @Override
    public boolean supports(MethodParameter methodParameter, Type type, Class<? extends HttpMessageConverter<?>> aClass) {
        // PRO and any value not listed return false, which leaves request bodies unread by this
        // advice and unlogged.
        switch (projectProperties.getEnvEnum()) {
            case PRO:
                return false;
            case DEV:
            case TEST:
                return true;
            default:
                return false;
        }
    }

    @Override
    public HttpInputMessage beforeBodyRead(HttpInputMessage httpInputMessage, MethodParameter methodParameter, Type type, Class<? extends HttpMessageConverter<?>> aClass) throws IOException {
        // The URI is rebuilt from annotations, not from the request: the first class-level path,
        // then the first method-level path, e.g. "/check" + "/list" gives "/check/list". An
        // annotation that declares no path adds nothing.
        RequestMapping requestMapping = AnnotatedElementUtils.findMergedAnnotation(methodParameter.getDeclaringClass(), RequestMapping.class);
        String uri = "";
        if (requestMapping != null && requestMapping.value().length > 0) {
            uri += requestMapping.value()[0];
        }
        requestMapping = AnnotatedElementUtils.findMergedAnnotation(methodParameter.getAnnotatedElement(), RequestMapping.class);
        if (requestMapping != null && requestMapping.value().length > 0) {
            uri += requestMapping.value()[0];
        }

        InputStream body = httpInputMessage.getBody();
        // Decodes as UTF-8 whatever charset the request declares. Reading in chunks of 1024 chars
        // until read returns -1 collects the whole body, however long it is.
        InputStreamReader isr = new InputStreamReader(body, StandardCharsets.UTF_8);
        char[] buf = new char[1024];
        StringBuilder sb = new StringBuilder();
        int len;
        while ((len = isr.read(buf, 0, buf.length)) != -1) {
            sb.append(buf, 0, len);
        }
        // Closing the reader also closes the original body stream. That stream can no longer be
        // read, so the converter has to get the replacement message below.
        isr.close();

        String s = sb.toString();
        logger.info("请求uri:" + uri + ",请求数据:" + s);

        // Each getBody call re-encodes the logged text as UTF-8 into a new stream, so the body can
        // be read more than once. The original request headers are returned as they are.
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
        // Nothing is changed after conversion; the object the converter produced goes to the
        // handler as it is.
        return o;
    }

    @Override
    public Object handleEmptyBody(Object o, HttpInputMessage httpInputMessage, MethodParameter methodParameter, Type type, Class<? extends HttpMessageConverter<?>> aClass) {
        // For an empty body, the value Spring passed in is returned unchanged.
        return o;
    }
}
