// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Why a company stopped (stop_type).
 */
@Getter
@AllArgsConstructor
public enum StopTypeEnums {
    CLOSE(1, "关闭");

    private final Integer code;

    private final String name;
}
