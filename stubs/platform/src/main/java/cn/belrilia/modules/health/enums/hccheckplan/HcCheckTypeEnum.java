// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.enums.hccheckplan;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Type of a check plan.
 */
@Getter
@AllArgsConstructor
public enum HcCheckTypeEnum {
    REGULAR_CHECK(2L, "定期检测"),
    STATUS_EVALUATION(3L, "现状评价"),
    CONTROL_EFFECT_EVALUATION(4L, "控制效果评价");

    private final Long value;

    private final String name;

    /** the type with this value, or null */
    public static HcCheckTypeEnum getThisEnumByValue(Long value) {
        for (HcCheckTypeEnum e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
