// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.enums.home.grade;

/**
 * Where a company's risk grade came from (company.grade_source), with its display name.
 */
public enum GradeSourceEnum {
    SELF(1, "企业自评"),
    SUPERVISE(2, "监管评定"),
    CHECK(3, "监督检查"),
    DETECTION(4, "检测评估"),
    PHYSICAL(5, "体检评估"),
    COMPREHENSIVE(6, "综合评定"),
    IMPORT(7, "外部导入");

    private final int code;

    private final String name;

    GradeSourceEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /** the display name of the source with this code, or null */
    public static String getName(int code) {
        for (GradeSourceEnum e : values()) {
            if (e.code == code) {
                return e.name;
            }
        }
        return null;
    }
}
