// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.compliance.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Compliance items whose data is refreshed when a company's business data changes.
 */
@Getter
@AllArgsConstructor
public enum ComplianceCodeEnum {
    CODE08("08", "企业基本信息"),
    CODE11("11", "职业病危害项目申报");

    private final String code;

    private final String name;
}
