/*
 * Spring MVC HandlerInterceptor that sets the response character encoding to UTF-8 before each
 * handler it is registered for runs, and never stops a request, since preHandle returns true
 * unconditionally.
 */
package cn.belrilia.services.hfi.interceptor;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 简单的拦截器
 *  - 设置字符集为utf-8
 */
@Component
public class CommonInterceptor implements HandlerInterceptor {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Setting the encoding here matters because the servlet API ignores setCharacterEncoding once
     * the response is committed or its writer obtained, and preHandle runs before the handler
     * writes anything.
     */
    @Override
    public boolean preHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse,
                             Object o) {
        httpServletResponse.setCharacterEncoding("utf-8");
        return true;
    }
}
