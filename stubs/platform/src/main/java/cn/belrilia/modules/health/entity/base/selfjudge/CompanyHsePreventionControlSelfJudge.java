// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.base.selfjudge;

import java.io.Serializable;
import lombok.Data;

/**
 * 企业职业病防治自查
 */
@Data
public class CompanyHsePreventionControlSelfJudge implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;
}
