// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.enums.hccheckplan;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Operation type that the Wanda system gives a check (check_op_state) or a check factor (item_op_state).
 */
@Getter
@AllArgsConstructor
public enum WandOpStateEnum {
    CHECK_OP_ADD("add"),
    CHECK_OP_UPDATE("update"),
    CHECK_OP_RECHECK("recheck"),
    CHECK_OP_REPLENISH("replenish"),
    ITEM_OP_ADD("add"),
    ITEM_OP_UPDATE("update"),
    ITEM_OP_DELETE("delete");

    private final String state;
}
