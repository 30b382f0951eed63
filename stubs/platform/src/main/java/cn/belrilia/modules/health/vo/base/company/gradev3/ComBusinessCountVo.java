// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.vo.base.company.gradev3;

import java.io.Serializable;

import lombok.Data;

/**
 * Counts of a company business statistic of an area.
 */
@Data
public class ComBusinessCountVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long regionId;

    private Integer totalCount;
}
