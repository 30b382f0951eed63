/*
 * Feedback categories for returned check data, each pairing a display label with an integer code
 * that getName(Integer) resolves by a linear scan.
 */
package cn.belrilia.services.wanda.api.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * Jackson writes each constant as an object of its name and code properties instead of the
 * constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum WandCheckBackTypeEnm {

    normal("监管端审核退回",1),
    verifyMain("检测主表数据校验错误",2),
    verifyMain2("只有复检或补检，无有效初检的数据",21),
    verifySecondary("检测子表数据校验错误,请核对所有子表类似错误",3),
    workError("检测子表填写错误",4),
    noData("检测主表数据已同步，无有效子表数据",5),
    empty("数据流转状态信息反馈",6);

    WandCheckBackTypeEnm(String name, Integer code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Returns null for a null or unmatched code; for example, 21 yields the verifyMain2 label.
     */
    public static String getName(Integer code) {
        if (code == null) {
            return null;
        }
        for (WandCheckBackTypeEnm c : WandCheckBackTypeEnm.values()) {
            if (c.getCode().equals(code)) {
                return c.name;
            }
        }
        return null;
    }
    private String name;

    private Integer code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
