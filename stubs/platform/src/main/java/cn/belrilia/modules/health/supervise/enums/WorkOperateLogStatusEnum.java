// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Status that an operation log entry records: the work's status code after the operation.
 */
@Getter
@AllArgsConstructor
public enum WorkOperateLogStatusEnum {
    report((byte) 2, "上报"),
    back((byte) 3, "退回"),
    pass((byte) 4, "通过");

    private final Byte val;

    private final String name;
}
