package cn.belrilia.services.hfi.api.service.riskev;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.riskev.MicroCompanyRiskExposeEvaluateData;
import cn.belrilia.services.hfi.api.model.riskev.MicroCompanyEvDataStatModel;
import cn.belrilia.services.hfi.api.model.riskev.MicroCompanyQueryPageRiskEvDataParam;

import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * Service for MicroCompanyRiskExposeEvaluateData rows, each tied to one parent evaluation by evId.
 * Its methods mirror the read and quota methods of IRiskExposeEvaluateDataService but take and
 * return the micro-company model and entity types.
 */
public interface IMicroCompanyRiskExposeEvaluateDataService extends IBaseService<MicroCompanyRiskExposeEvaluateData> {
    /**
     * 分页查询数据列表
     *
     * @param queryParam 查询条件
     * @return 列表数据
     */
    PageInfo<MicroCompanyRiskExposeEvaluateData> queryPageDataList(MicroCompanyQueryPageRiskEvDataParam queryParam);

    /**
     * 评价数据评估统计
     *
     * @param evId 风险评价ID
     * @return 统计集合
     */
    List<MicroCompanyEvDataStatModel> queryEvDataStat(Long evId);

    /**
     * 获取评价返回数据
     *
     * @param evId 评价ID
     * @return 数据集合
     */
    List<MicroCompanyRiskExposeEvaluateData> queryByEvId(Long evId);

    /**
     * 通过风险评价id分页提取风险点数据，并按照等级降序排序
     * @param queryParam
     * @return
     */
    PageInfo<MicroCompanyRiskExposeEvaluateData> queryPageDataListOrderByLevel(MicroCompanyQueryPageRiskEvDataParam queryParam);

    /**
     * 判断风险是否超过配额
     * @param evId
     * @return
     */
    boolean isOverQuotaByEvId(Long evId);
}
