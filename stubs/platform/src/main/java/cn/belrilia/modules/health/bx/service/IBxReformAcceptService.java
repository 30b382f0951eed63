// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.service;

import cn.belrilia.modules.health.bx.entity.BxReformAccept;
import java.util.List;

/**
 * Rectification and acceptance records of the BX risks.
 */
public interface IBxReformAcceptService {

    List<Long> saveOrUpdateData(List<BxReformAccept> bxReformAcceptList);
}
