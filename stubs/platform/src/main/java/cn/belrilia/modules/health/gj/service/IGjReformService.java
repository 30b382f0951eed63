// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.gj.service;

import cn.belrilia.modules.health.gj.param.SynGjReformItemBasicAddParam;

/**
 * Rectification items reported by the service butler (Dubbo provider of the platform).
 */
public interface IGjReformService {

    /** adds a rectification item reported by the service butler; its id, 0 when the item number exists, -1 while not available */
    Long addReformItemBasic(SynGjReformItemBasicAddParam param);
}
