// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Whether a company belongs to (is kept by) the supervising area.
 */
@Getter
@AllArgsConstructor
public enum CompanyBelongTypeEnum {
    NO(0, "否");

    private final Integer value;

    private final String name;
}
