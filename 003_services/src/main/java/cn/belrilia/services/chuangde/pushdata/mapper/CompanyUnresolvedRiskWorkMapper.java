/*
 * MyBatis-Plus mapper for CompanyUnresolvedRiskWork rows. It adds queries for risk work records, a
 * page of risk companies with its total count, and an area's organisation ids to the inherited
 * CRUD. selectRiskCompanyList and selectRiskCompanyListCount take the same model, so a page and
 * its total come from one set of filters.
 */
package cn.belrilia.services.chuangde.pushdata.mapper;

import cn.belrilia.services.wanda.api.entity.CompanyUnresolvedRiskWork;
import cn.belrilia.services.wanda.api.entity.CompanyUnresolvedRiskWorkVo;
import cn.belrilia.services.wanda.api.model.CompanyUnresolvedRiskWorkModel;
import cn.belrilia.services.wanda.api.vo.RiskCompanyBaseVo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 企业历史待办记录 Mapper 接口
 * </p>
 *
 */
public interface CompanyUnresolvedRiskWorkMapper extends BaseMapper<CompanyUnresolvedRiskWork> {

    /**
     * 获取历史风险记录:风险企业，事假+风险说明
     * @param model
     * @return
     */
    List<CompanyUnresolvedRiskWorkVo> selectRiskWorkListByCnameAndCuni(CompanyUnresolvedRiskWorkModel model);

    /**
     * 风险企业集合，根据分页条件
     * @param model
     * @return
     */
    List<RiskCompanyBaseVo> selectRiskCompanyList(CompanyUnresolvedRiskWorkModel model);

    /**
     * 风险企业数量，根据分页条件
     * @param model
     * @return
     */
    Integer selectRiskCompanyListCount(CompanyUnresolvedRiskWorkModel model);

    /**
     * 查询某区域下的所有企业信息
     * @param areaId
     * @return
     */
    List<Long> selectOrgByAreaId(Long areaId);



    void deleteTestData(@Param("workId") Long id,@Param("name") String name);
}
