// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.enums.wanda;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Handling status of a law-enforcement feedback from the risk platform.
 */
@Getter
@AllArgsConstructor
public enum WandaFeedbackStatusEnum {
    ING(1, "处置中"),
    FINISH(2, "已处置-执法完成"),
    DISARM(3, "已处置-解除风险"),
    NO_REQUIRED(4, "已处置-无须处置");

    private final Integer code;

    private final String name;
}
