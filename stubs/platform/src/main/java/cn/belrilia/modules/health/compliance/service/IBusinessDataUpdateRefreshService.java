// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.compliance.service;

import cn.belrilia.modules.health.compliance.enums.ComplianceCodeEnum;

/**
 * Refreshes the compliance data after business data changed (Dubbo provider of the platform).
 */
public interface IBusinessDataUpdateRefreshService {

    /** queues a refresh of these compliance items of the company (of one record of it when recordId is given) */
    void addBusinessDataUpdateMsg(Long cid, Long recordId, ComplianceCodeEnum[] codes);
}
