package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WorkProposePush;
import cn.belrilia.services.wanda.api.model.CompanyUnresolvedRiskWorkModel;
import cn.belrilia.services.wanda.api.vo.RiskCompanyBaseVo;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;

import java.util.List;

public interface IWorkProposePushService extends IService<WorkProposePush> {

    /**
     * 新增企业信息推送
     *
     * @param companyMarketEntitiesId
     * @param switchCompanyMarketEntitiesIDList 切换的主体单位id
     * @param workProposePushId
     */
    public void  addWorkProposePush(Long workProposePushId,List<Long> switchCompanyMarketEntitiesIDList,Long companyMarketEntitiesId);
    /**
     * 移除企业信息推送
     *
     * @param companyMarketEntitiesId
     * @param switchCompanyMarketEntitiesIDList 切换的主体单位id
     * @param workProposePushId
     */
    public void removeWorkProposePush(Long workProposePushId,List<Long> switchCompanyMarketEntitiesIDList,Long companyMarketEntitiesId);

    /**
     * 提建议待解决风险事件，根据切换后的companyId查
     * @param model
     * @return
     */
    PageInfo<RiskCompanyBaseVo> getWorkProposePushList(CompanyUnresolvedRiskWorkModel model);
    /**
     * 提建议待解决风险事件，根据stateId查
     * @param model
     * @return
     */
    List<RiskCompanyBaseVo> getWorkProposePushList2(CompanyUnresolvedRiskWorkModel model);

    /**
     * 判断是否更新企业信息推送
     *
     * @param stateId
     * @return
     */
    Boolean isUpdateRiskWord(Long stateId);

    /**
     * 获取关联的companyId
     *
     * @param stateId
     * @param switchCompanyMarketEntitiesIDList
     * @return
     */
    List<Long> getWorkProposePushCidList(Long stateId, List<Long> switchCompanyMarketEntitiesIDList);

}
