// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.entity.statistics;

import lombok.Data;

import java.io.Serializable;

/**
 * Declaration statistics of an area.
 */
@Data
public class DeclareAreaModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long areaId;

    private Integer more3NUm;

    private Integer nullNum;

    /** 需分类的新申报企业数 */
    private Integer needClassNewDeclareCompanyNum;

    /** 已完成分类的申报企业数 */
    private Integer declareCompanyClassCompleteNum;

    /** 分类完成率 */
    private String declareCompanyClassCompleteRate;
}
