// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.system;

import java.util.List;
import cn.belrilia.modules.platform.model.AreaModel;

/**
 * Administrative areas (Dubbo provider of the platform).
 */
public interface ISysAreaProvideService {

    /** the area with this id, or null */
    AreaModel getAreaById(Long id);

    /** the area with this name, or null */
    AreaModel getAreaByName(String name);

    /** the areas with these ids (comma-separated) */
    List<AreaModel> getAreaListByIds(String ids);

    /** the cities under the province */
    List<AreaModel> getCityList(Long parentId);

    /** the counties under the city */
    List<AreaModel> getAreaList(Long parentId);

    /** the streets under the county */
    List<AreaModel> getStreetList(Long parentId);

    /** the areas of the level below the area, valid or not as asked */
    List<AreaModel> getListByLevel(Long parentId, Byte level, Byte isValid);
}
