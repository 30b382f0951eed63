// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Occupational hazard class of a company.
 */
@Getter
@AllArgsConstructor
public enum CompanyOccTypeEnum {
    SERIOUS(1, "严重"),
    COMMON(2, "一般");

    private final Integer code;

    private final String name;
}
