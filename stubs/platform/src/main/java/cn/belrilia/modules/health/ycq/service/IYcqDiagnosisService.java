// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.service;

import cn.belrilia.modules.health.ycq.param.YcqParam;
import cn.belrilia.modules.health.ycq.vo.YcqVo;

/**
 * Yuecheng outpatient diagnoses.
 */
public interface IYcqDiagnosisService {

    Long addYcqDiagnosis(YcqParam param);

    YcqVo getYcqDiagnosisVo(String jzlsh);
}
