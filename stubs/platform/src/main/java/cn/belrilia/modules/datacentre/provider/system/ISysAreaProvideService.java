// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.system;

import cn.belrilia.modules.platform.model.AreaModel;

/**
 * Administrative areas (Dubbo provider of the platform).
 */
public interface ISysAreaProvideService {

    /** the area with this id, or null */
    AreaModel getAreaById(Long id);
}
