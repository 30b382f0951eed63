// Stand-in for the maker's framework library (cn.belrilia.common.framework), which no registry serves.
package cn.belrilia.common.framework.database.persistence;

import cn.belrilia.web.common.enums.StatusCodeEnum;
import lombok.Data;

import java.io.Serializable;

/**
 * Body of a web answer: the state (success unless set otherwise), a message and the result.
 */
@Data
public class ResponseData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private StatusCodeEnum state = StatusCodeEnum.SUCCESS;

    private String content;

    private T result;

    public ResponseData() {
    }

    public ResponseData(String content, T result) {
        this.content = content;
        this.result = result;
    }

    public static <T> ResponseData<T> success() {
        return new ResponseData<>();
    }

    public static <T> ResponseData<T> success(T result) {
        return new ResponseData<>(null, result);
    }

    public static <T> ResponseData<T> fail(String content) {
        ResponseData<T> r = new ResponseData<>(content, null);
        r.setState(StatusCodeEnum.FAIL);
        return r;
    }
}
