// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.vo.base.company.gradev3;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * Search of company grading data.
 */
@Data
public class GradeSearchV314 implements Serializable {

    private static final long serialVersionUID = 1L;

    /** the area searched: its companies, or (per region) those of each of its sub-areas; all when null */
    private Long areaId;

    /** the companies' business state; any when null */
    private Byte businessState;

    /** only the companies that declared (true) or did not (false); any when null */
    private Boolean isDec;

    /** only the companies graded (classified) on or after this time; any when null */
    private Date gradeCreateDateStart;
}
