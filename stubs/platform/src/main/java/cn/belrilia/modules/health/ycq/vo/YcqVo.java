// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.vo;

import java.io.Serializable;
import lombok.Data;
import java.util.List;

/**
 * 门诊诊断信息及检查结果
 */
@Data
public class YcqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private YcqDiagnosisVo ycqDiagnosis;

    private List<YcqResultSysVo> ycqResultSysList;

    private List<YcqResultYxyxVo> ycqResultYxyxList;
}
