// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.service;

import cn.belrilia.modules.health.bx.model.BxZybDetailVo;
import cn.belrilia.modules.health.bx.model.BxZybVo;
import cn.belrilia.modules.health.bx.model.ZybCountUpdateVo;
import cn.belrilia.modules.health.bx.param.BxZybAppendParam;
import cn.belrilia.modules.health.compliance.entity.ComplianceCompanyExitItem;
import cn.belrilia.modules.health.entity.base.staff.StaffInfoSearchParam;
import cn.belrilia.modules.health.newcompliance.entity.NewComplianceCompanyExitItem;
import cn.belrilia.modules.health.param.FcythSearchParam;
import cn.belrilia.modules.health.param.SearchParam;
import cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring.PneumocoPieChartData;
import cn.belrilia.modules.health.vo.work.check.OccPatientVo;
import com.github.pagehelper.PageInfo;
import java.util.List;

/**
 * BX occupational-disease patients (Dubbo service of OnlineMonitoring).
 */
public interface IBxZybService {

    List<Long> appendData(List<BxZybAppendParam> param);

    void bxZybDiagnosisYearGroupTableRefresh();

    Integer getCfbNum(SearchParam param);

    List<PneumocoPieChartData> pneumoconiosisPieChartData(SearchParam param);

    Integer countZybNum(String unifiedSocialCc);

    List<ComplianceCompanyExitItem> countComplianceZybNum(List<Long> cids);

    List<NewComplianceCompanyExitItem> countNewComplianceZybNum(List<Long> cids);

    PageInfo<OccPatientVo> getPatientList(FcythSearchParam param);

    PageInfo<BxZybVo> getZybPatientList(FcythSearchParam param, Integer type);

    List<ZybCountUpdateVo> getZybCountUpdateLog(FcythSearchParam param);

    void addOrUpdZybCountUpdate(List<ZybCountUpdateVo> addOrUpdList);

    List<ZybCountUpdateVo> getZybStaffCount(StaffInfoSearchParam param);

    BxZybDetailVo getZybPatientDetailById(FcythSearchParam param);

    List<String> getAllZybPatientUnifiedSocialCc(List<String> unifiedSocialCcList);

    void setResetAndNumberUpdate(List<Long> addOrUpdCidList);

    PageInfo<BxZybVo> getStatisticZybPatientPage(FcythSearchParam param);

    BxZybDetailVo getStatisticZybDetailsById(FcythSearchParam param);
}
