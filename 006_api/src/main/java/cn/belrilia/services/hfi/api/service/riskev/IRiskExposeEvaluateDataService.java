package cn.belrilia.services.hfi.api.service.riskev;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluate;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluateData;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.model.result.ListParamModel;
import cn.belrilia.services.hfi.api.model.result.RadiateRiskListModel;
import cn.belrilia.services.hfi.api.model.riskev.EvDataStatModel;
import cn.belrilia.services.hfi.api.model.riskev.EvTouchNumStat;
import cn.belrilia.services.hfi.api.model.riskev.QueryPageRiskEvDataParam;
import cn.belrilia.services.hfi.api.pojo.vo.CheckFileVo;
import cn.belrilia.util.common.excel.model.ExcelModel;

import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

/**
 * Service for RiskExposeEvaluateData rows, each belonging to one evaluation through evId. Several
 * results are coded rather than typed: selfCheckSixResult returns the small integer codes listed
 * in its own doc, and queryTouchLevel returns an Integer level. doImportEvData declares the
 * checked ParseException, so every caller must handle a failed parse. saveOrUpdateList and
 * getEvaluateDataListByCheckIdList take boxed Boolean flags, so null is a legal argument at the
 * type level.
 */
public interface IRiskExposeEvaluateDataService extends IBaseService<RiskExposeEvaluateData> {

    /**
     * 根据监督执法任务表id导入风险点
     * @param checkId
     */
    void importDataFromCheck(Long checkId);
    /**
     * 根据监督执法任务表添加信息
     * @param riskEv
     */
    void addByCheckPlan(RiskExposeEvaluate riskEv);

    /**
     * 根据监督执法任务表添加相应的风险评价数据信息
     * @param riskEv
     */
    void addDataFromCheckPlan(RiskExposeEvaluate riskEv);

    /**
     * 将检查文件转换为风险评价数据
     * @param riskEv
     * @param checkFileVos
     * @return
     */
    List<RiskExposeEvaluateData> checkFileVoToEvListData(RiskExposeEvaluate riskEv, List<CheckFileVo> checkFileVos);

    /**
     * 根据评价Id获取数据集合
     * @param evId 评价ID
     * @return 数据集合
     */
    List<RiskExposeEvaluateData> queryByEvId(Long evId);

    /**
     * 导入风险评价数据
     * @param excelModel excel模型
     * @param evId 风险评价ID
     * @param companyId 企业ID
     * @throws ParseException 解析异常
     */
    void doImportEvData(ExcelModel excelModel, Long evId,Long companyId) throws ParseException;

    /**
     * 评价数据评估统计
     * @param evId 风险评价ID
     * @return 统计集合
     */
    List<EvDataStatModel> queryEvDataStat(Long evId);

    /**
     * 分页查询数据列表
     * @param queryParam 查询条件
     * @return 列表数据
     */
    PageInfo<RiskExposeEvaluateData> queryPageDataList(QueryPageRiskEvDataParam queryParam);

    /**
     * 通过风险评价id分页提取风险点数据，并按照等级降序排序
     * @param queryParam
     * @return
     */
    PageInfo<RiskExposeEvaluateData> queryPageDataListOrderByLevel(QueryPageRiskEvDataParam queryParam);

    /**
     * 自查六必备的情况
     * @param evId
     * @return 0 kong 1 一般 2重大 3部分缺少
     */
    Integer selfCheckSixResult(Long evId);
    /**
     * 风险等级比较按照6必备和4强制
     * @param evId
     * @return true 是比原来大
     */
    boolean touchLevelCompare(Long evId);

    /**
     * 逻辑删除风险点数据
     * @param ids 风险点ids
     */
    void logicDelByIds(List<Long> ids);

    /**
     * 根据评价数据ID逻辑删除数据
     * @param evId 评价数据ID
     */
    void logicDelByEvId(Long evId);

    /**
     * 批量新增或修改
     * @param evDataList 评价数据列表
     */
    void saveOrUpdateList(List<RiskExposeEvaluateData> evDataList, Boolean isApp);
    /**
     * 根据风险点获取风险等级，按照影响时间,人数,严重程度获得
     * @param data
     * @return
     */
    Integer queryTouchLevel(RiskExposeEvaluateData data);

    /**
     * 是否属于4风险范畴
     * @param data
     * @return 0 true 属于
     */
    Boolean factorAbnormal(RiskExposeEvaluateData data);

    /**
     * 危害因素超标统计
     * @param evIds
     * @return
     */
    Map<Long, EvTouchNumStat> evTouchStat(List<Long> evIds);
    /**
     * 判断风险是否超过配额
     * @param evId
     * @return
     */
    boolean isOverQuotaByEvId(Long evId);

    /**
     * Both lookups take one shopId and return plain data rows. They differ only in the grouping
     * their names give, by name or by point.
     */
    List<RiskExposeEvaluateData> getRiskDataByShopAndNameGroup(Long shopId);
    List<RiskExposeEvaluateData> getRiskDataByShopAndPointGroup(Long shopId);

    /**
     * 筛选区域下符合条件的所有风险
     * @param listParamModel 查询条件
     */
    List<RadiateRiskListModel> getRadiateRiskList(ListParamModel listParamModel);

    /**
     * Groups the rows into lists under Long keys for the given checkIds. includeDeleted decides
     * whether logically deleted rows, as removed by logicDelByIds, take part.
     */
    Map<Long,List<RiskExposeEvaluateData>> getEvaluateDataListByCheckIdList(List<Long> checkIds, Boolean includeDeleted);
}
