// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.enums.companyChange;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Kinds of company change requests that move a company between areas.
 */
@Getter
@AllArgsConstructor
public enum CompanyChangeTypeEnum {
    crossMigration(1, "跨区迁移"),
    intraMigration(2, "区内迁移"),
    districtMigration(3, "县区迁移");

    private final Integer code;

    private final String name;
}
