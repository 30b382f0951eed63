// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Why a company was put into storage (storage_reason).
 */
@Getter
@AllArgsConstructor
public enum CompanyStorageReasonEnum {
    DECLARATIONIMPORT(1, "申报导入"),
    REPORTCOMPLAINTS(2, "举报投诉");

    private final Integer value;

    private final String name;
}
