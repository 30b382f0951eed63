// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Where a company record came from (data_source).
 */
@Getter
@AllArgsConstructor
public enum CompanyDataSourceEnum {
    SUPERVISE(1, "监管端"),
    DECLARE_IMPORT(2, "申报导入"),
    WANDA_DECLARE(3, "万达仓申报"),
    DECLARE_20240203(4, "申报数据导入(2024-02-03)");

    private final Integer value;

    private final String name;
}
