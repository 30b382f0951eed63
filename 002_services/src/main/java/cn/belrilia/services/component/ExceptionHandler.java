/*
 * Aspect that logs each Exception escaping a proxied bean method under cn.belrilia.services,
 * skipping ServiceException and HealthException. It only observes, so the exception still
 * propagates to the caller.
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
 * @description 统一异常处理
 */

@Component
@Aspect
public class ExceptionHandler {
    Logger logger = LoggerFactory.getLogger(ExceptionHandler.class);

    /**
     * The pattern matches methods of types in cn.belrilia.services and in all of its
     * subpackages.
     */
    @AfterThrowing(pointcut = "execution(* cn.belrilia.services..*.*(..))", throwing = "ex")
    public void afterThrowing(Exception ex) {
        if (ex != null) {
            if (ex instanceof ServiceException || ex instanceof HealthException) {
                return;
            }
            // When a failing call passes through several proxied methods, each of them fires this
            // advice, so the same exception can be logged more than once.
            logger.error("datasync-service 统一异常处理", ex);
        }
    }
}
