// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.enums.onlinedevice;

/**
 * Types of AI video risk warning: the code of the partner API and the platform's own code.
 */
public enum RiskwarringTypeEnum {
    API_1001(1001, 1),
    API_1002(1002, 2),
    API_1003(1003, 3),
    API_2001(2001, 4),
    API_2002(2002, 5),
    API_2003(2003, 6),
    API_2004(2004, 7),
    API_3001(3001, 8);

    private final Integer apiCode;

    private final Integer code;

    RiskwarringTypeEnum(Integer apiCode, Integer code) {
        this.apiCode = apiCode;
        this.code = code;
    }

    /** the platform code for this API code, or null */
    public static Integer getCodeByApiCode(Integer apiCode) {
        for (RiskwarringTypeEnum e : values()) {
            if (e.apiCode.equals(apiCode)) {
                return e.code;
            }
        }
        return null;
    }
}
