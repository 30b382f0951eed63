// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.service.work.certificate;

import cn.belrilia.modules.health.supervise.model.home.v3223.homeIndex.HomeEnergyEfficiencyVo;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;

/**
 * Staff certificates (Dubbo provider of the platform).
 */
public interface ICertificateStaffDetailService {

    /** the efficiency figures with the certificate rate filled in */
    HomeEnergyEfficiencyVo getCertificateRate(HomeIndexSearchVo searchVo, HomeEnergyEfficiencyVo efficiencyVo);
}
