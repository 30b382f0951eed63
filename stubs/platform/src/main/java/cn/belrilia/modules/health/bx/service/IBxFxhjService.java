// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.service;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.modules.health.bx.entity.BxFxhj;
import cn.belrilia.modules.health.bx.param.BxFxhjAppendParam;
import cn.belrilia.modules.health.bx.param.BxFxhjSearchParam;
import cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring.OnlineDeviceHomeData;
import cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring.RiskWarningCompanyArea;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;
import com.github.pagehelper.PageInfo;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import java.util.List;

/**
 * BX risks with their rectification and acceptance (Dubbo service of OnlineMonitoring).
 */
public interface IBxFxhjService {

    String appendData(List<BxFxhjAppendParam> paramList, HttpServletRequest request, HttpServletResponse response);

    void saveOne(BxFxhj bxFxhj);

    OnlineDeviceHomeData getReformData(HomeIndexSearchVo searchVo);

    OnlineDeviceHomeData getMonitorRiskDataHeadRank(BxFxhjSearchParam searchVo);

    List<OnlineDeviceHomeData> getMonitorRiskDataListRank(BxFxhjSearchParam searchVo);

    PageInfo<OnlineDeviceHomeData> getMonitorRiskDataPageListRank(JqGridParam jqGridParam, BxFxhjSearchParam searchVo);

    List<OnlineDeviceHomeData> getMonitorRiskDataCompanyNum(BxFxhjSearchParam searchVo);

    PageInfo<OnlineDeviceHomeData> getMonitorRiskDataCompanyNumPage(JqGridParam jqGridParam, BxFxhjSearchParam searchVo);

    List<RiskWarningCompanyArea> warningCompanyArea(HomeIndexSearchVo searchVo);

    Integer waitRiskCompanyNum(HomeIndexSearchVo searchVo);

    List<OnlineDeviceHomeData> getRiskChangeTrend(HomeIndexSearchVo searchVo);
}
