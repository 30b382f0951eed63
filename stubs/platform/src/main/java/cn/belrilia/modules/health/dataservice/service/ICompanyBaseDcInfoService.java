// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.dataservice.service;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseSearchModel;
import cn.belrilia.modules.health.bx.model.CompanyRefVo;
import cn.belrilia.modules.health.dataservice.entity.CompanyBaseDcInfo;
import cn.belrilia.modules.health.dataservice.entity.CompanyBaseDcInfoVo;
import cn.belrilia.modules.health.entity.base.selfjudge.CompanyHsePreventionControlSelfJudge;
import com.github.pagehelper.PageInfo;
import java.util.List;

/**
 * Companies pushed to the Chuangde data service (Dubbo service of OnlineMonitoring).
 */
public interface ICompanyBaseDcInfoService {

    void regularlyUpdateData() throws Exception;

    PageInfo<CompanyBaseDcInfo> getCompanyBaseDcInfoServicePage(Integer pageSize, Integer pageNum, String queryPara, Long cid, String cname, String unifiedSocialCc);

    PageInfo<CompanyRefVo> listBxCompany(Integer pageSize, Integer pageNum, String queryPara, Long cid, String cname, String unifiedSocialCc);

    Integer updateChuangdePushInfo(String keyWord) throws Exception;

    Integer updateChuangdePushInfoByCid(List<Long> cids) throws Exception;

    PageInfo<CompanyBaseDcInfoVo> getCompanyBaseInfoPushList(CompanySuperviseSearchModel model, JqGridParam jqGridParam);

    List<CompanyHsePreventionControlSelfJudge> getSelfReportPassByCids(List<Long> cids);

}
