package cn.belrilia.services.hfi.api.enums;

/**
 * 检测结果判定
 * <p>
 * The code is what a judge cell of check_result holds in checkValue: the import parsers turn
 * 不判定 / 符合 / 不符合 into "1" / "2" / "3".
 */
public enum JudgeStateEnum {
    noJudge("1", "不判定"),
    pass("2", "符合"),
    notPass("3", "不符合");

    private String code;
    private String name;

    private JudgeStateEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * The text of a judge code: "2" gives 符合. Null, "" or an unknown code gives "".
     */
    public static String getName(String code) {
        for (JudgeStateEnum value : values()) {
            if (value.code.equals(code)) {
                return value.name;
            }
        }
        return "";
    }
}
