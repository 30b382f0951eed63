// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Company size (scale) codes and names.
 */
@Getter
@AllArgsConstructor
public enum CompanySizeEnum {
    Large(1, "大型企业"),
    Medium(2, "中型企业"),
    Small(3, "小型企业"),
    Micro(4, "微型企业"),
    Undivided(5, "未划分");

    private final Integer code;

    private final String name;

    /** the name of the code, or null */
    public static String getName(Integer code) {
        for (CompanySizeEnum e : values()) {
            if (e.code.equals(code)) {
                return e.name;
            }
        }
        return null;
    }

    /** the code of the name, or null */
    public static Integer getCodeByName(String name) {
        for (CompanySizeEnum e : values()) {
            if (e.name.equals(name)) {
                return e.code;
            }
        }
        return null;
    }
}
