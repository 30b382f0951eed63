// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Inspection classification of a company (inspection_classification).
 */
@Getter
@AllArgsConstructor
public enum CompanyinspectionClassificationEnum {
    NO(0, "否");

    private final Integer value;

    private final String name;
}
