// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.onlineMonitoring.service.reform;

import cn.belrilia.modules.health.onlineMonitoring.vo.reform.ReportRiskParam;

/**
 * Risks of online monitoring devices (Dubbo provider of the platform).
 */
public interface IOnlineReformService {

    /** whether the device belongs to the company */
    Boolean deviceIdCidIsMatching(Long cid, Long deviceId);

    /** stores an over-limit risk reported for a device */
    void reportRisk(ReportRiskParam param);
}
