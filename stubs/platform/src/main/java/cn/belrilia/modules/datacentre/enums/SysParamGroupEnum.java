// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Groups of the system parameter dictionary (the group's parameter code).
 */
@Getter
@AllArgsConstructor
public enum SysParamGroupEnum {
    national_econ_type("national_econ_type", "国民经济类型"),
    register_type("register_type", "登记注册类型");

    private final String value;

    private final String name;
}
