package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.CompanyUnresolvedRiskWork;
import cn.belrilia.services.wanda.api.entity.CompanyUnresolvedRiskWorkVo;
import cn.belrilia.services.wanda.api.model.CompanyUnresolvedRiskWorkModel;
import cn.belrilia.services.wanda.api.vo.RiskCompanyBaseVo;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Set;

/**
 * Extends MyBatis-Plus IService, so the generic save, update, remove and list operations for
 * CompanyUnresolvedRiskWork are inherited. The methods below add company-scoped (cid) queries and
 * push bookkeeping on top.
 */
public interface ICompanyUnresolvedRiskWorkService extends IService<CompanyUnresolvedRiskWork> {

    /**
     * 主键查询
     * @param id
     * @return
     */
    CompanyUnresolvedRiskWork selectById(Long id);

    /**
     * 分页查询企业下的风险作业
     * @param model
     * @return
     */
    PageInfo<CompanyUnresolvedRiskWorkVo> getRiskWorkPage(CompanyUnresolvedRiskWorkModel model);

    /**
     * 查询企业下的风险作业
     * @param cid
     * @return
     */
    List<CompanyUnresolvedRiskWorkVo> getRiskWorkList(Long cid);

    /**
     * 添加企业下的风险作业
     * @param cid
     * @param workName
     * @param userId
     * @return
     */
    Long addRiskWork(Long cid,String workName, Long userId);

    /**
     * 风险作业推送LIST页面展示列表
     * @param model
     * @return
     */
    PageInfo<RiskCompanyBaseVo> getPageRiskCompanyList(CompanyUnresolvedRiskWorkModel model);

    /**
     * 风险作业推送LIST页面展示列表
     * @param model
     * @return
     */
    List<RiskCompanyBaseVo> getRiskCompanyList(CompanyUnresolvedRiskWorkModel model);

    /**
     * 风险作业推送LIST页面展示列表
     * @param cid
     * @param workIds
     * @return
     */
    List<RiskCompanyBaseVo> getRiskCompanyListByCid(Long cid, List<Long> workIds);

    /**
     * 风险作业推送LIST页面条数
     * @param model
     * @return
     */
    Integer getRiskCompanyListCount(CompanyUnresolvedRiskWorkModel model);

    /**
     * 批量修改企业下的风险作业
     * @param ids
     * @param proposeId
     * @param userId
     * @return
     */
    Integer batchUpdateWorkProposePush(Set<Long> ids, Long proposeId, Long userId);

    /**
     * 根据ID删除单个风险作业
     * @param id
     * @param cid
     * @param userId
     */
    void removeRiskWork(Long id, Long cid, Long userId);

    /**
     * 更新推送状态
     * @param id
     * @param pushStatus
     * @param pushMsg
     * @param operatorId
     * @param operatorName
     * @param pushNo
     */
    void updatePushStatus(Long id, Integer pushStatus, String pushMsg, Long operatorId, String operatorName, String pushNo);

    /**
     * 添加企业、风险作业相关文件
     * @param cid
     * @param id
     * @param fileId
     * @param fileType
     */
    void addPushFile(Long cid, Long id, Long fileId, Byte fileType);

    /**
     * 删除数据
     * @param cid
     */
    void deleteTestData(Long cid);
}
