// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Business state of a company (business_state).
 */
@Getter
@AllArgsConstructor
public enum CompanyBusinessState {
    NORMAL(1, "存续");

    private final Integer code;

    private final String name;
}
