// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Why a company got its grade (grade_reason).
 */
@Getter
@AllArgsConstructor
public enum CompanyGradeReasonEnum {
    DECLARATIONIMPORT(1, "申报导入");

    private final Integer value;

    private final String name;
}
