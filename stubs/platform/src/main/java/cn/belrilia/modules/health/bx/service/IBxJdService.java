// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.service;

import cn.belrilia.modules.health.bx.param.BxJdAppendParam;
import java.util.List;

/**
 * BX appraised occupational-disease patients.
 */
public interface IBxJdService {

    List<Long> appendData(List<BxJdAppendParam> param);
}
