// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.dataservice.service;

import cn.belrilia.modules.health.bx.model.CompanyRefVo;
import cn.belrilia.modules.health.dataservice.entity.CompanyBaseDcInfo;
import com.github.pagehelper.PageInfo;

/**
 * Companies pushed to the Chuangde data service (Dubbo service of OnlineMonitoring).
 */
public interface ICompanyBaseDcInfoService {

    void regularlyUpdateData() throws Exception;

    PageInfo<CompanyBaseDcInfo> getCompanyBaseDcInfoServicePage(Integer pageSize, Integer pageNum, String queryPara, Long cid, String cname, String unifiedSocialCc);

    PageInfo<CompanyRefVo> listBxCompany(Integer pageSize, Integer pageNum, String queryPara, Long cid, String cname, String unifiedSocialCc);

    Integer updateChuangdePushInfo(String keyWord) throws Exception;

}
