// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.system;

import cn.belrilia.modules.datacentre.model.system.IndustrialClassification;

import java.util.List;

/**
 * System parameters of the platform (Dubbo provider of the platform).
 */
public interface ISysParamProvideService {

    /** every entry of the industry classification */
    List<IndustrialClassification> getIndustrialClassification();
}
