/*
 * Turns any exception thrown from the onlinemonitoring controllers into an HTTP 500 reply whose
 * body is a ResponseData2 failure, after logging the exception with its stack trace.
 */
package cn.belrilia.services.advice;

import cn.belrilia.services.support.ResponseData2;

import javax.cn.smarthse.modules.health.exception.BusinessException;
import javax.cn.smarthse.modules.health.exception.HealthException;
import javax.smarthse.exception.ServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * 类名称：ControllerExceptionAdvice
 * 类描述：mvc 异常消息统一处理类
 */
@ControllerAdvice(basePackages = "cn.belrilia.services.onlinemonitoring.controller")
public class ControllerExceptionAdvice {

    private Logger logger= LoggerFactory.getLogger(getClass());


    @ResponseBody
    @ExceptionHandler(value = Exception.class)
    @ResponseStatus(value= HttpStatus.INTERNAL_SERVER_ERROR)
    public ResponseData2<Object> handleException(Exception e){
        logger.error("Controller异常=>:",e);
        // Only these three exception types pass their own message to the client; any other
        // exception gets the fixed generic message instead, so its details stay in the log.
        if(e instanceof BusinessException || e instanceof HealthException || e instanceof ServiceException){
            return ResponseData2.fail(e.getMessage());
        }
        return ResponseData2.fail("服务出错，请联系技术人员解决");
    }
}
