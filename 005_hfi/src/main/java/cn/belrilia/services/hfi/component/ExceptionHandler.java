/*
 * Spring AOP aspect that error-logs exceptions leaving any method of classes in the serviceimp
 * package. ServiceException and HealthException pass without a log line, and in every case the
 * exception still propagates to the caller.
 */
package cn.belrilia.services.hfi.component;

import javax.cn.smarthse.modules.health.exception.HealthException;
import javax.smarthse.framework.exception.ServiceException;

import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 服务层统一异常处理
 */
@Component
@Aspect
public class ExceptionHandler {

    Logger logger = LoggerFactory.getLogger(ExceptionHandler.class);

    /**
     * After-throwing advice only observes, so it cannot swallow or replace the exception.
     */
    @AfterThrowing(pointcut = "execution(* cn.belrilia.services.hfi.serviceimp.*.*(..))", throwing = "ex")
    public void afterThrowing(Exception ex) {
        if (null == ex) {
            return;
        }
        if (ex instanceof ServiceException) {
            return;
        }

        if (ex instanceof HealthException) {
            return;
        }

        logger.error("belrilia-hazard-service 统一异常处理", ex);

    }

}
