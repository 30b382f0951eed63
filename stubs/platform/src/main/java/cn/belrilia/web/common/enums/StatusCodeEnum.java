// Stand-in for the maker's web library (cn.belrilia.web.common), which no registry serves.
package cn.belrilia.web.common.enums;

/**
 * State of a web answer, with its code and the message shown for it.
 */
public enum StatusCodeEnum {
    SUCCESS(200, "操作成功"),
    REQUEST_ERROR(400, "请求参数错误"),
    FAIL(500, "操作失败");

    private final int code;

    private final String msg;

    StatusCodeEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
