// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.service;

import cn.belrilia.modules.health.bx.entity.BxLastMonthZybSummary;
import java.util.List;

/**
 * Last month's suspected occupational-disease summary pushed by BX (Dubbo service of OnlineMonitoring).
 */
public interface IBxLastMonthZybSummaryService {

    List<String> saveOrUpdateData(List<BxLastMonthZybSummary> lastMonthZybSummaryList);

    List<BxLastMonthZybSummary> listWaitInCompany();

    void updateBxLastMonthZybSummary(List<BxLastMonthZybSummary> lastMonthZybSummaryList);
}
