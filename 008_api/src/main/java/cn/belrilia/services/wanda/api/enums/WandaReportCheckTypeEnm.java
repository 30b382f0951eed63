/*
 * Check types used in reports, each with a label, an optional numeric own code and a string code.
 * Three static lookups scan the constants: label by own code, label by string code, and own code
 * by string code, which lets values be translated between the two coding schemes. Every lookup
 * returns null on null, blank or unmatched input.
 */
package cn.belrilia.services.wanda.api.enums;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum WandaReportCheckTypeEnm {
    /**
     * Only DQ, XZ and KZ carry an own code; JD, PJ and YP hold null there.
     */
    DQ("定期检测", 2L, "10"),
    JD("监督检测",null, "20"),
    PJ("评价检测", null, "30"),
    XZ("现状评价", 3L, "31"),
    KZ("控制效果评价", 4L, "32"),
    YP("预评价", null, "33");


    WandaReportCheckTypeEnm(String name, Long ownCode, String wandaCode) {
        this.name = name;
        this.ownCode = ownCode;
        this.wandaCode = wandaCode;
    }

    public static String getNameByOwnCode(Long ownCode) {
        if (ownCode == null) {
            return null;
        }
        for (WandaReportCheckTypeEnm c : WandaReportCheckTypeEnm.values()) {
            // some types have no own code
            if (ownCode.equals(c.getOwnCode())) {
                return c.name;
            }
        }
        return null;
    }

    public static String getNameByWandaCode(String wandaCode) {
        if (StringUtils.isBlank(wandaCode)) {
            return null;
        }
        for (WandaReportCheckTypeEnm c : WandaReportCheckTypeEnm.values()) {
            if (c.getWandaCode().equals(wandaCode)) {
                return c.name;
            }
        }
        return null;
    }

    /**
     * A null result is ambiguous: "20" (JD) gives null just like an unknown code, while "31" gives
     * 3L, which getNameByOwnCode maps back to the XZ label.
     */
    public static Long getOwnCodeByWandaCode(String wandaCode) {
        if (StringUtils.isBlank(wandaCode)) {
            return null;
        }
        for (WandaReportCheckTypeEnm c : WandaReportCheckTypeEnm.values()) {
            if (c.getWandaCode().equals(wandaCode)) {
                return c.ownCode;
            }
        }
        return null;
    }

    private String name;

    private Long ownCode;

    private String wandaCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getOwnCode() {
        return ownCode;
    }

    public void setOwnCode(Long ownCode) {
        this.ownCode = ownCode;
    }

    public String getWandaCode() {
        return wandaCode;
    }

    public void setWandaCode(String wandaCode) {
        this.wandaCode = wandaCode;
    }
}
