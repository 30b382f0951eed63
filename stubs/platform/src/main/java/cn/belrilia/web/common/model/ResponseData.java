// Stand-in for the maker's web library (cn.belrilia.web.common), which no registry serves.
package cn.belrilia.web.common.model;

import lombok.Data;

import java.io.Serializable;

/**
 * Body of a web answer: a status code (200 success, 400 refused request, 500 error), a message and the data.
 */
@Data
public class ResponseData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int SUCCESS = 200;
    public static final int FAIL = 400;
    public static final int ERROR = 500;

    private int code;

    private String msg;

    private T data;

    public static <T> ResponseData<T> success(T data) {
        ResponseData<T> r = new ResponseData<>();
        r.setCode(SUCCESS);
        r.setMsg("success");
        r.setData(data);
        return r;
    }

    public static <T> ResponseData<T> fail(String msg) {
        ResponseData<T> r = new ResponseData<>();
        r.setCode(FAIL);
        r.setMsg(msg);
        return r;
    }

    public static <T> ResponseData<T> error(String msg) {
        ResponseData<T> r = new ResponseData<>();
        r.setCode(ERROR);
        r.setMsg(msg);
        return r;
    }
}
