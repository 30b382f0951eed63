// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.service;

import cn.belrilia.modules.health.bx.entity.BxFileInfo;
import java.util.List;

/**
 * Evidence files of the BX risks.
 */
public interface IBxFileInfoService {

    List<Long> saveOrUpdateData(List<BxFileInfo> bxFileInfoList);
}
