/*
 * Catches any exception thrown by handlers in the controller package, logs it, and answers with
 * HTTP 500 and an error ResponseData that carries the exception message.
 */
package cn.belrilia.services.hfi.advice;

import cn.belrilia.web.common.model.ResponseData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice(basePackages = {"cn.belrilia.services.hfi.controller"})
public class ControllerExceptionAdvice {
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * controller 集中处理异常
     *
     * @param e 异常
     * @return 捕获到的异常
     */
    @ResponseBody
    @ExceptionHandler(Exception.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public ResponseData<Object> handleException(Exception e){
        logger.error("Controller异常=>:", e);
        // Also prints the stack trace to standard error, so each failure shows up both there and
        // in the log.
        e.printStackTrace();
        // getMessage can be null for exceptions created without a message, and that value is
        // passed on unchanged.
        return ResponseData.error(e.getMessage());
    }

}
