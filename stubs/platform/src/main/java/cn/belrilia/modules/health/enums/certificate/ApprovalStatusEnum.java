// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.enums.certificate;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Approval status of a staff certificate.
 */
@Getter
@AllArgsConstructor
public enum ApprovalStatusEnum {
    NONEEDAPPROVAL(0, "无需审核");

    private final Integer value;

    private final String name;
}
