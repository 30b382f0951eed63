/*
 * Turns exceptions thrown by controllers in five packages into ResponseData2 failure bodies.
 * Validation exceptions become a REQUEST_ERROR response whose result maps each failing field to
 * its message; business exceptions pass their own message through; anything else gets a fixed
 * generic message. Every exception is logged with its stack trace before the reply is built.
 * Spring routes the three validation types to handleException2 and all other exceptions to
 * handleException.
 */
package cn.belrilia.services.advice;

import cn.belrilia.services.support.ResponseData2;
import cn.belrilia.web.common.enums.StatusCodeEnum;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.cn.smarthse.modules.health.exception.BusinessException;
import javax.cn.smarthse.modules.health.exception.HealthException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Only controllers in these packages are covered; exceptions from controllers elsewhere are not
 * handled by this class.
 */
@ControllerAdvice(basePackages = {
        "cn.belrilia.services.onlinemonitoring.controller",
        "cn.belrilia.services.dataref.controller",
        "cn.belrilia.services.ycq.controller",
        "cn.belrilia.services.dataservice.controller",
        "cn.belrilia.services.gj.controller",
})
public class ControllerExceptionAdvice {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    // Catch-all handler; @ResponseStatus makes every reply from it carry HTTP 500, even the
    // business-exception case whose body is an ordinary failure message.
    @ResponseBody
    @ExceptionHandler(value = Exception.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public ResponseData2<Object> handleException(Exception e) {
        logger.error("Controller异常=>:", e);
        // The exception's own message becomes the failure content unchanged.
        if (e instanceof BusinessException
                || e instanceof HealthException) {
            return ResponseData2.fail(e.getMessage());
        } else if (e instanceof ConstraintViolationException) {
            Set<ConstraintViolation<?>> message = ((ConstraintViolationException) e).getConstraintViolations();
            Map<String, Object> map = new HashMap<>();
            message.forEach(msg -> {
                String path = msg.getPropertyPath().toString();
                // Drops everything up to the first dot of the property path, e.g. "save.arg0.name"
                // gives "arg0.name"; a path with no dot gives indexOf -1, so the whole path is
                // kept.
                String field = path.substring(path.indexOf(".") + 1);
                // A HashMap keeps one message per field, so when one field fails two constraints
                // only the last one put survives, and key order in the reply is not fixed.
                map.put(field, msg.getMessage());
            });
            // The empty fail message is replaced right away: state and content are set to the
            // REQUEST_ERROR code and its text, and the field map becomes the result.
            ResponseData2<Object> r = ResponseData2.fail("");
            r.setState(StatusCodeEnum.REQUEST_ERROR);
            r.setContent(StatusCodeEnum.REQUEST_ERROR.getMsg());
            r.setResult(map);
            return r;
        } else if (e instanceof MethodArgumentNotValidException) {
            List<ObjectError> allErrors = ((MethodArgumentNotValidException) e).getBindingResult().getAllErrors();
            Map<String, Object> map = new HashMap<>();
            allErrors.forEach(error -> {
                // Each error is read as a FieldError to take its field name and default message;
                // as with the map above, a repeated field keeps the later message.
                FieldError fieldError = (FieldError) error;
                map.put(fieldError.getField(), fieldError.getDefaultMessage());
            });
            ResponseData2<Object> r = ResponseData2.fail("");
            r.setState(StatusCodeEnum.REQUEST_ERROR);
            r.setContent(StatusCodeEnum.REQUEST_ERROR.getMsg());
            r.setResult(map);
            return r;
        } else if (e instanceof BindException) {
            List<ObjectError> allErrors = ((BindException) e).getBindingResult().getAllErrors();
            Map<String, Object> map = new HashMap<>();
            allErrors.forEach(error -> {
                FieldError fieldError = (FieldError) error;
                map.put(fieldError.getField(), fieldError.getDefaultMessage());
            });
            ResponseData2<Object> r = ResponseData2.fail("");
            r.setState(StatusCodeEnum.REQUEST_ERROR);
            r.setContent(StatusCodeEnum.REQUEST_ERROR.getMsg());
            r.setResult(map);
            return r;
        }
        // Any other exception gets this fixed text so internal details are not sent back; the full
        // stack trace is in the log line above.
        return ResponseData2.fail("服务出错，请联系技术人员解决");
    }

    // Spring picks the handler whose declared exception type is nearest the thrown one, so these
    // three types land here. With no @ResponseStatus, these replies keep the default success
    // status unless something else sets it.
    @ResponseBody
    @ExceptionHandler(value = {ConstraintViolationException.class,
            MethodArgumentNotValidException.class,
            BindException.class})
    public ResponseData2<Object> handleException2(Exception e) {
        logger.error("Controller异常=>:", e);
        if (e instanceof ConstraintViolationException) {
            Set<ConstraintViolation<?>> message = ((ConstraintViolationException) e).getConstraintViolations();
            Map<String, Object> map = new HashMap<>();
            message.forEach(msg -> {
                String path = msg.getPropertyPath().toString();
                String field = path.substring(path.indexOf(".") + 1);
                map.put(field, msg.getMessage());
            });
            ResponseData2<Object> r = ResponseData2.fail("");
            r.setState(StatusCodeEnum.REQUEST_ERROR);
            r.setContent(StatusCodeEnum.REQUEST_ERROR.getMsg());
            r.setResult(map);
            return r;
        } else if (e instanceof MethodArgumentNotValidException) {
            List<ObjectError> allErrors = ((MethodArgumentNotValidException) e).getBindingResult().getAllErrors();
            Map<String, Object> map = new HashMap<>();
            allErrors.forEach(error -> {
                FieldError fieldError = (FieldError) error;
                map.put(fieldError.getField(), fieldError.getDefaultMessage());
            });
            ResponseData2<Object> r = ResponseData2.fail("");
            r.setState(StatusCodeEnum.REQUEST_ERROR);
            r.setContent(StatusCodeEnum.REQUEST_ERROR.getMsg());
            r.setResult(map);
            return r;
        } else if (e instanceof BindException) {
            List<ObjectError> allErrors = ((BindException) e).getBindingResult().getAllErrors();
            Map<String, Object> map = new HashMap<>();
            allErrors.forEach(error -> {
                FieldError fieldError = (FieldError) error;
                map.put(fieldError.getField(), fieldError.getDefaultMessage());
            });
            ResponseData2<Object> r = ResponseData2.fail("");
            r.setState(StatusCodeEnum.REQUEST_ERROR);
            r.setContent(StatusCodeEnum.REQUEST_ERROR.getMsg());
            r.setResult(map);
            return r;
        }
        return ResponseData2.fail("服务出错，请联系技术人员解决");
    }
}
