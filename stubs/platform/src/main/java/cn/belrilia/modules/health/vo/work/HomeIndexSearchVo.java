// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.vo.work;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * Area scope of the home page statistics.
 */
@Data
@Accessors(chain = true)
public class HomeIndexSearchVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long areaId;

    private Byte areaLevel;

    private String areaName;

    private Integer belongType;

    /** 是否仅本级 */
    private Boolean isCurrent;

    private Long chooseAreaId;

    private Long orgAreaId;

    private Byte orgAreaLevel;
}
