// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.param;

import java.io.Serializable;
import lombok.Data;
import java.util.List;

/**
 * 门诊诊断信息添加参数
 */
@Data
public class YcqParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 门诊诊断信息 */
    private YcqDiagnosisParam ycqDiagnosis;

    /** 实验室检验结果 */
    private List<YcqResultSysParam> ycqResultSysList;

    /** 影像学检查结果 */
    private List<YcqResultYxyxParam> ycqResultYxyxList;
}
