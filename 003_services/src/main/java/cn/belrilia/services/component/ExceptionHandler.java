/*
 * Aspect that logs as errors the exceptions thrown from any method under the cn.belrilia.services
 * packages, except ServiceException, HealthException and their subtypes. Being after-throwing
 * advice, it only observes, so the exception still propagates to the caller.
 */
package cn.belrilia.services.component;

import javax.cn.smarthse.modules.health.exception.HealthException;
import javax.smarthse.framework.exception.ServiceException;

import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 记录服务层抛出的非业务异常
 */
@Component
@Aspect
public class ExceptionHandler {
    Logger logger = LoggerFactory.getLogger(ExceptionHandler.class);

    @AfterThrowing(pointcut = "execution(* cn.belrilia.services..*.*(..))", throwing = "ex")
    public void afterThrowing(Exception ex) {
        if (ex != null && !(ex instanceof ServiceException) && !(ex instanceof HealthException)) {
            logger.error("wanda-data-service 统一异常处理", ex);
        }
    }
}
