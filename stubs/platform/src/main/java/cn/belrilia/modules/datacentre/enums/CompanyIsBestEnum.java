// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Whether a company is marked best (is_best).
 */
@Getter
@AllArgsConstructor
public enum CompanyIsBestEnum {
    FALSE(0, "否");

    private final Integer code;

    private final String name;
}
