// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.vo.work.check;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * An occupational-disease patient of the fcyth queries (filled by the mapper).
 */
@Data
public class OccPatientVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String staffName;

    private String idcard;

    private String employersCreditCode;

    private String occupationalName;

    private Date diagnosisDate;
}
