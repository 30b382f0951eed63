// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.service;

import cn.belrilia.modules.health.bx.entity.BxRiskReport;
import java.util.Map;

/**
 * Online monitoring risk reports (Dubbo service of OnlineMonitoring).
 */
public interface IBxRiskReportService {

    BxRiskReport saveOne(BxRiskReport bxRiskReport);

    BxRiskReport getBxRiskReportInfo(Long id, Map<String,Object> map);

    void updateCheckRiskState(Integer type);

    void generateOnlineRisk();

    void delOnlineRisk();

    void delOnlineRisk2();

    void riskData(String type, String operate);
}
