/*
 * MyBatis-Plus mapper for WorkProposePush rows, with one custom query added to the inherited CRUD.
 */
package cn.belrilia.services.chuangde.pushdata.mapper;

import cn.belrilia.services.wanda.api.entity.WorkProposePush;
import cn.belrilia.services.wanda.api.model.CompanyUnresolvedRiskWorkModel;
import cn.belrilia.services.wanda.api.vo.RiskCompanyBaseVo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

/**
 * <p>
 * 离线推送主表 Mapper 接口
 * </p>
 *
 */
public interface WorkProposePushMapper extends BaseMapper<WorkProposePush> {

    /**
     * Takes the same filter model as the risk company queries and returns RiskCompanyBaseVo rows.
     */
    List<RiskCompanyBaseVo> getWorkProposePushList(CompanyUnresolvedRiskWorkModel model);
}
