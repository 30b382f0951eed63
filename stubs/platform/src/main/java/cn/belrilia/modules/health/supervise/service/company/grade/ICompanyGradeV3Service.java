// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.service.company.grade;

import java.util.List;
import cn.belrilia.modules.health.vo.base.company.gradev3.ComBusinessCountVo;
import cn.belrilia.modules.health.vo.base.company.gradev3.GradeSearchV314;
import cn.belrilia.modules.health.supervise.model.home.v3223.homeIndex.HomeEnergyEfficiencyVo;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;

/**
 * Company grading (v3) (Dubbo provider of the platform).
 */
public interface ICompanyGradeV3Service {

    /** the efficiency figures with the company classification rate filled in */
    HomeEnergyEfficiencyVo getCompanyClassifyRate(HomeIndexSearchVo searchVo, HomeEnergyEfficiencyVo efficiencyVo);

    /** the number of companies matching the search */
    ComBusinessCountVo getBusinessStateComCount(GradeSearchV314 search);

    /** the number of companies matching the search, per region */
    List<ComBusinessCountVo> getBusinessStateComCountBatch(GradeSearchV314 search);
}
