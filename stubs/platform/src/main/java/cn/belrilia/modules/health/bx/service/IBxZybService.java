// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.service;

import cn.belrilia.modules.health.bx.param.BxZybAppendParam;
import java.util.List;

/**
 * BX occupational-disease patients (Dubbo service of OnlineMonitoring).
 */
public interface IBxZybService {

    List<Long> appendData(List<BxZybAppendParam> param);

    void bxZybDiagnosisYearGroupTableRefresh();
}
