/*
 * MyBatis mapper for BxZyb that adds counts, patient lists, detail lookups and maintenance
 * statements on top of BaseMapper CRUD. The SQL reaches every argument through its @Param name,
 * and most list and detail queries share a FcythSearchParam under the name param. The two
 * diagnosis-year statements at the end take no arguments, so what they clear and write is fixed
 * entirely by their SQL.
 */
package cn.belrilia.services.bx.mapper;

import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.modules.health.bx.entity.BxZyb;
import cn.belrilia.modules.health.bx.model.BxZybDetailVo;
import cn.belrilia.modules.health.bx.model.BxZybVo;
import cn.belrilia.modules.health.bx.model.ZybCountUpdateVo;
import cn.belrilia.modules.health.compliance.entity.ComplianceCompanyExitItem;
import cn.belrilia.modules.health.entity.base.staff.StaffInfoSearchParam;
import cn.belrilia.modules.health.newcompliance.entity.NewComplianceCompanyExitItem;
import cn.belrilia.modules.health.param.FcythSearchParam;
import cn.belrilia.modules.health.param.SearchParam;
import cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring.PneumocoPieChartData;
import cn.belrilia.modules.health.vo.work.check.OccPatientVo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Mapper 接口
 */
public interface BxZybMapper extends BaseMapper<BxZyb> {

    /**
     * 尘肺病数量
     * @param param
     * @return
     */
    Integer getPneumocoNum(@Param("param") SearchParam param);

    /**
     * 疑似尘肺病数量
     * @param param
     * @return
     */
    Integer getCfbNum(@Param("param") SearchParam param);

    /**
     * 根据地区获取不同级别的职业病种类
     * @param areaId
     * @param areaLevel
     * @param isCurrent
     * @return
     */
    List<PneumocoPieChartData> pneumoconiosisPieChartData(@Param("areaId") Long areaId, @Param("areaLevel") Byte areaLevel, @Param("isCurrent") Boolean isCurrent);


    /**
     * Single-code count returning one Integer. The two methods below take many codes under
     * creditCodeList and return compliance exit item lists instead of a number.
     */
    Integer countZybNum(@Param("unifiedSocialCc")String unifiedSocialCc);

    List<ComplianceCompanyExitItem> countComplianceZybNum(@Param("creditCodeList")List<String> creditCodeList);

    List<NewComplianceCompanyExitItem> countNewComplianceZybNum(@Param("creditCodeList")List<String> creditCodeList);

    /**
     * Takes company ids bound as cids, not credit codes, and returns Company objects.
     */
    List<Company> getCreditCodeList(@Param("cids")List<Long> cids);

    /**
     * Uses the same FcythSearchParam as the lists below but returns OccPatientVo rather than
     * BxZybVo.
     */
    List<OccPatientVo> getPatientList(@Param("param") FcythSearchParam parm);

    /**
     * selectZybPatientList and selectJdPatientList share the parameter and the BxZybVo result, so
     * one view type carries both lists. The detail pair selectBxZybDetailById and
     * selectBxJdDetailById mirrors this with BxZybDetailVo.
     */
    List<BxZybVo> selectZybPatientList(@Param("param") FcythSearchParam parm);

    List<BxZybVo> selectJdPatientList(@Param("param") FcythSearchParam parm);

    /**
     * Reads ZybCountUpdateVo rows. The batch write below binds its list as addList, so its SQL
     * must iterate over that name.
     */
    List<ZybCountUpdateVo> getZybCountUpdateLog(@Param("param") FcythSearchParam param);

    void batchInsertOrUpdateAddZybCountUpdate(@Param("addList") List<ZybCountUpdateVo> updateVoList);

    /**
     * Returns the same ZybCountUpdateVo type, but the filter comes from StaffInfoSearchParam
     * instead of FcythSearchParam.
     */
    List<ZybCountUpdateVo>getZybStaffCount(@Param("param") StaffInfoSearchParam param);

    BxZybDetailVo selectBxZybDetailById(@Param("param") FcythSearchParam searchParam);

    BxZybDetailVo selectBxJdDetailById(@Param("param") FcythSearchParam searchParam);

    /**
     * Takes a list of credit codes under creditCodeList and returns strings, one for each row the
     * SQL yields.
     */
    List<String> getAllZybPatientUnifiedSocialCc(@Param("creditCodeList")List<String> creditCodeList);

    /**
     * Write statement with no result, scoped by the company id list cids.
     */
    void setResetAndNumberUpdate(@Param("cids") List<Long> cids);

    /**
     * 清空职业病诊断时间分布年份中间表所有数据
     */
    void truncateBxZybDiagnosisYearGroupTable();

    /**
     * 写入职业病诊断时间分布年份中间表数据
     */
    void insertBxZybDiagnosisYearGroupTable();

    /**
     * 台账统计-职业病人列表
     * @param param
     * @return
     */
    List<BxZybVo> getStatisticZybPatientPage(@Param("param") FcythSearchParam param);

    /**
     * 职业病详情
     * @param searchParam
     * @return
     */
    BxZybDetailVo getBxZybDetailsById(@Param("param") FcythSearchParam searchParam);

    /**
     * 疑似职业病详情
     * @param searchParam
     * @return
     */
    BxZybDetailVo getBxJdDetailsById(@Param("param") FcythSearchParam searchParam);
}
