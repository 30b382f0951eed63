/*
 * Serializable reply wrapper with a state that defaults to SUCCESS, a message, and an optional
 * result.
 */
package cn.belrilia.services.support;

import cn.belrilia.web.common.enums.StatusCodeEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * 接口返回数据: JSON {state, content, result}
 */
@Data
public class ResponseData2<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 状态, 默认成功
     */
    private StatusCodeEnum state = StatusCodeEnum.SUCCESS;

    /**
     * 提示信息
     */
    private String content;

    /**
     * 返回数据
     */
    private T result;

    /**
     * Builds a FAIL reply that carries only a message, with result left null.
     */
    public static <T> ResponseData2<T> fail(String content) {
        ResponseData2<T> r = new ResponseData2<>();
        r.setState(StatusCodeEnum.FAIL);
        r.setContent(content);
        return r;
    }
}
