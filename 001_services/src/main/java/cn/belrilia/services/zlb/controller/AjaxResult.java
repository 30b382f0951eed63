/*
 * Result map serialized as {code, msg, data}: success uses code 200 with a fixed message, error
 * uses 500 with the given message and no data. put is overridden to return this, so extra keys can
 * be chained onto either.
 */
package cn.belrilia.services.zlb.controller;

import java.util.HashMap;

/**
 * 操作消息提醒: {code, msg, data}
 */
public class AjaxResult extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /** 状态码 */
    public static final String CODE_TAG = "code";

    /** 返回内容 */
    public static final String MSG_TAG = "msg";

    /** 数据对象 */
    public static final String DATA_TAG = "data";

    public AjaxResult() {
    }

    public AjaxResult(int code, String msg, Object data) {
        super.put(CODE_TAG, code);
        super.put(MSG_TAG, msg);
        // A null data leaves the "data" key out instead of storing null.
        if (data != null) {
            super.put(DATA_TAG, data);
        }
    }

    public static AjaxResult success(Object data) {
        return new AjaxResult(200, "操作成功", data);
    }

    public static AjaxResult error(String msg) {
        return new AjaxResult(500, msg, null);
    }

    /**
     * 链式放入
     */
    @Override
    public AjaxResult put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
