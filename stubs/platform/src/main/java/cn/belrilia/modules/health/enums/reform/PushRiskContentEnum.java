// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.enums.reform;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Texts of the risk items pushed to the risk platform, by generation source (the values of ReformGenerationSourceEnum).
 */
@Getter
@AllArgsConstructor
public enum PushRiskContentEnum {
    TRAIN((byte) 9, "劳动者未参加职业卫生培训"),
    NOZYFZR((byte) 11, "主要负责人未参加职业卫生培训"),
    NOGLRY((byte) 12, "未配备职业卫生管理人员");

    private final Byte value;

    private final String name;

    /** the text of the generation source, or null */
    public static String getNameByValue(Byte value) {
        for (PushRiskContentEnum e : values()) {
            if (e.value.equals(value)) {
                return e.name;
            }
        }
        return null;
    }
}
