// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.company.service;

import java.util.List;
import cn.belrilia.modules.health.supervise.model.keyFactory.RiskStateTable;
import cn.belrilia.modules.health.param.CompanyBusinessTableParam;

/**
 * Company business statistics tables (Dubbo provider of the platform).
 */
public interface ICompanyBusinessTableService {

    /** the rows of the risk statistics table */
    List<RiskStateTable> listDataByRiskStatTable(CompanyBusinessTableParam param);
}
