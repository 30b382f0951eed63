// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.param;

import java.io.Serializable;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 在线监测风险统计查询条件
 */
@Accessors(chain = true)
@Data
public class BxFxhjSearchParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long areaId;

    /** 区域等级 */
    private Integer areaLevel;

    /** 是否本级 */
    private Boolean isCurrent;

    private Boolean isCity;

    private Boolean isCounty;

    private Integer belongType;

    private String keyWord;

    /** 排序字段 */
    private String sort;

    /** 2 倒序 */
    private Integer sortOrder;

    public BxFxhjSearchParam setAreaLevel(Integer areaLevel) {
        this.areaLevel = areaLevel;
        return this;
    }

    /** the area level as the home-page search holds it (a byte) */
    public BxFxhjSearchParam setAreaLevel(Byte areaLevel) {
        this.areaLevel = areaLevel == null ? null : areaLevel.intValue();
        return this;
    }
}
