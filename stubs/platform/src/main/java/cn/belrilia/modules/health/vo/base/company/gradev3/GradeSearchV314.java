// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.vo.base.company.gradev3;

import lombok.Data;

import java.io.Serializable;

/**
 * Search of company grading data.
 */
@Data
public class GradeSearchV314 implements Serializable {

    private static final long serialVersionUID = 1L;
}
