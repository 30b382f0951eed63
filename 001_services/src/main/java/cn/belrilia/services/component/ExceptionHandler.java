package cn.belrilia.services.component;

import cn.belrilia.services.hfi.api.exception.ParseException;

import javax.cn.smarthse.modules.health.exception.HealthException;
import javax.smarthse.framework.exception.ServiceException;

import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class ExceptionHandler {

  Logger logger = LoggerFactory.getLogger(ExceptionHandler.class);

  @AfterThrowing(
      pointcut = "execution(* cn.belrilia.services..*.*(..)) && !within(cn.belrilia.services.shiro..*)",
      throwing = "ex")
  public void afterThrowing(Exception ex) {
    if (ex == null) {
      return;
    }
    if (ex instanceof ParseException) {
      return;
    }
    if (ex instanceof ServiceException){
      return;
    }
    if (ex instanceof HealthException){
      return;
    }
    logger.error("monitor-service 统一异常处理",ex);
  }
}
