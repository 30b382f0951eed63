// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.system;

import cn.belrilia.modules.datacentre.model.system.IndustryModel;

/**
 * Industry classification (Dubbo provider of the platform).
 */
public interface IndustryProvideService {

    /** the industry with this id, or null */
    IndustryModel getIndustryById(Long id);
}
