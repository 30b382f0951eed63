// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.enums.staff;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Gender of a staff member.
 */
@Getter
@AllArgsConstructor
public enum StaffGenderEnum {
    MALE((byte) 1, "男"),
    FEMALE((byte) 2, "女");

    private final Byte value;

    private final String name;
}
