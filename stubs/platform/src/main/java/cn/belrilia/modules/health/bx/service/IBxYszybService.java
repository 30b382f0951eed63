// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.service;

import cn.belrilia.modules.health.bx.param.BxYszybAppendParam;
import cn.belrilia.modules.health.entity.work.check.checkV3221.PhcPhysicalCheckSearchVo;
import cn.belrilia.modules.health.entity.work.check.checkV3221.PhcPhysicalStaffCheckInfo;
import cn.belrilia.modules.health.param.SearchParam;
import java.util.List;

/**
 * BX suspected occupational-disease patients (Dubbo service of OnlineMonitoring).
 */
public interface IBxYszybService {

    List<Long> appendData(List<BxYszybAppendParam> param);

    Integer getYsCfbNum(SearchParam param);

    List<PhcPhysicalStaffCheckInfo> getYszybByCid(PhcPhysicalCheckSearchVo searchVo);
}
