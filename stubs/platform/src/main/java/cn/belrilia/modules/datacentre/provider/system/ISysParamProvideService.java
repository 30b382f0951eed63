// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.system;

import cn.belrilia.modules.datacentre.enums.SysParamGroupEnum;
import cn.belrilia.modules.datacentre.model.system.SysParamModel;
import cn.belrilia.modules.datacentre.model.system.IndustrialClassification;

import java.util.List;

/**
 * System parameters of the platform (Dubbo provider of the platform).
 */
public interface ISysParamProvideService {

    /** every entry of the industry classification */
    List<IndustrialClassification> getIndustrialClassification();

    /** the parameter with this id, or null */
    SysParamModel getById(Long id);

    /** the children of the parameter group with this code */
    List<SysParamModel> getSysParamListByChildren(String groupCode);

    /** the parameter of the group whose value is this name (narrowed by parent id and code when given), or null */
    SysParamModel getSysParamByNameGroupCode(Long parentId, String paramCode, SysParamGroupEnum group, String paramValue);
}
