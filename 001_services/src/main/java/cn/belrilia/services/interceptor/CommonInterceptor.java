/*
 * Sets the response character encoding to UTF-8 in preHandle, before the handler writes output. It
 * always returns true, so every request goes on to its handler.
 */
package cn.belrilia.services.interceptor;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * @Description: 设置响应编码的拦截器
 */
@Component
public class CommonInterceptor implements HandlerInterceptor {

	protected Logger logger = LoggerFactory.getLogger(getClass());
	
	public CommonInterceptor(){
		
	}

	 @Override
	    public boolean preHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler){
		 httpServletResponse.setCharacterEncoding("utf-8"); //设置编码
	    return true;
	}

}
