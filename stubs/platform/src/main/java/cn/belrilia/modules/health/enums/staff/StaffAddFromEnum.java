// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.enums.staff;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * How a staff record was added.
 */
@Getter
@AllArgsConstructor
public enum StaffAddFromEnum {
    supervise_manager_or_single_add1((byte) 1, "监管端新增企业管理员");

    private final byte value;

    private final String name;
}
