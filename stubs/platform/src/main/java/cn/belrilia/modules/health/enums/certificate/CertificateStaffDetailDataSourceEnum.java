// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.enums.certificate;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Where a staff certificate came from.
 */
@Getter
@AllArgsConstructor
public enum CertificateStaffDetailDataSourceEnum {
    WANDA(3, "万达仓");

    private final Integer value;

    private final String name;
}
