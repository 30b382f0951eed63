/*
 * MyBatis-Plus mapper for CompanyBaseDcInfo that adds many custom statements reading related
 * company, certificate, area and self-judge data, most of them keyed by lists of company ids. Its
 * SQL lives in mapped statements bound by method name, so renaming a method or a parameter here
 * breaks that binding.
 */
package cn.belrilia.services.dataservice.mapper;

import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseSearchModel;
import cn.belrilia.modules.health.bx.model.CompanyRefVo;
import cn.belrilia.modules.health.compliance.entity.AreaToOld;
import cn.belrilia.modules.health.dataservice.entity.ChuangdeSystemHealthSuperviseOrg;
import cn.belrilia.modules.health.dataservice.entity.CompanyBaseDcInfo;
import cn.belrilia.modules.health.dataservice.entity.CompanyBaseDcInfoModel;
import cn.belrilia.modules.health.dataservice.entity.CompanyBaseDcInfoVo;
import cn.belrilia.modules.health.dataservice.entity.IrsModel;
import cn.belrilia.modules.health.entity.base.company.WandaDeclare;
import cn.belrilia.modules.health.entity.base.selfjudge.CompanyHsePreventionControlSelfJudge;
import cn.belrilia.modules.health.entity.sys.SysArea;
import cn.belrilia.modules.health.entity.work.certificate.CertificateStaffDetail;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CompanyBaseDcInfoMapper extends BaseMapper<CompanyBaseDcInfo> {
    /**
     * A single unannotated List argument reaches the SQL under MyBatis's default collection names
     * such as list, not as cids; the same holds for the other unannotated list methods.
     */
    List<WandaDeclare> selectWandaDeclare(List<Long> cids);

    List<CompanyBaseDcInfoModel> selectCompanyAbout(List<Long> cids);

    void updateBatch(List<CompanyBaseDcInfo> list);

    List<CertificateStaffDetail> selectCertificateStaffDetail();

    List<ChuangdeSystemHealthSuperviseOrg> selectChuangdeSystemHealthSuperviseOrg();

    List<SysArea> selectSysAreaParent();

    List<Long> selectAllCids();

    /**
     * Returns the affected row count reported by the statement.
     */
    Integer delAllCompanyBaseDcInfo(List<Long> cids);

    List<IrsModel> selectIrsMarketEntitiesByUni(List<String> collect);

    List<AreaToOld> selectAllAreaToOld();

    /**
     * Dates travel as strings, so the SQL must match their format; this and listBxCompany take the
     * same five filters under the same names.
     */
    List<CompanyBaseDcInfo> getCompanyBaseDcInfoServicePage(
            @Param("startDate") String startDate,
            @Param("endDate") String endDate,
            @Param("cid") Long cid,
            @Param("cname") String cname,
            @Param("unifiedSocialCc") String unifiedSocialCc
    );

    List<CompanyRefVo> listBxCompany(
            @Param("startDate") String startDate,
            @Param("endDate") String endDate,
            @Param("cid") Long cid,
            @Param("cname") String cname,
            @Param("unifiedSocialCc") String unifiedSocialCc
    );

    List<Long> selectCidsByKeyWord(String keyWord);

    List<CertificateStaffDetail> selectCertificateStaffDetailByCids(List<Long> cids);

    void delBxCompanyBxNeedInspection();

    void generateBxCompanyBxNeedInspection();

    /**
     * The whole search model is bound as model, so the SQL reads its fields as model.property.
     */
    List<CompanyBaseDcInfoVo> selectCompanyBaseInfoPushList(@Param("model") CompanySuperviseSearchModel model);

    List<CompanyHsePreventionControlSelfJudge> selectSelfJudgeByCids(@Param("cids") List<Long> cids);
}
