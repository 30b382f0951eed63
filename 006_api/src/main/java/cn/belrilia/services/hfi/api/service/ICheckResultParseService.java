package cn.belrilia.services.hfi.api.service;

import cn.belrilia.services.hfi.api.model.CheckComLevelClassifyResultVo;
import cn.belrilia.services.hfi.api.model.CheckResultParseQueryModel;
import cn.belrilia.services.hfi.api.pojo.vo.CheckFileVo;
import cn.belrilia.services.hfi.api.pojo.vo.CheckRecordFileVo;

import java.util.List;
import java.util.Map;

/**
 * 检测结果解析服务
 *
 */
public interface ICheckResultParseService {

    /**
     * 查询时间段内完成检测并且已经填写报告的单位
     * @param queryModel
     * @return
     */
    List<CheckFileVo> queryCheckFileVos(CheckResultParseQueryModel queryModel);

    /**
     * 查询时间段内需要复测的单位（这里就是需要新增的单位）
     * @param queryModel
     * @return
     */
    List<CheckRecordFileVo> queryCheckRecordFileVos(CheckResultParseQueryModel queryModel);

    /**
     * 查询时间段内归档的单位的检测报告
     * @param queryModel
     * @return
     */
    List<CheckRecordFileVo> queryCheckRecordByArchive(CheckResultParseQueryModel queryModel);

    /**
     * 查询用人单位最新的检测报告(复测的报告需要合并)
     * @param queryModel 查询参数实体
     * @param multiPart 发送的文件参数
     * @return
     */
    List<CheckRecordFileVo> queryComLatestCheckRecordFileVos(CheckResultParseQueryModel queryModel,Map<String,String> multiPart);

    /**
     * 获取用人单位危害因素（每个用人单位都可能存在多种检测结果）
     * @param comId 用人单位ID
     * @param type 结果类型(暂时未用)
     * @return
     */
    List<String> getAllFactorNames(Long comId,Integer type);

    /**
     * 解析用人单位等级分类，粉尘、化学、工频、超高频、中波、紫外线
     * @return
     */
    CheckComLevelClassifyResultVo parseComLevel1();

    /**
     * 解析用人等级分类,噪声、照度、微波、振动、高温、激光
     * @return
     */
    CheckComLevelClassifyResultVo parseComLevel2();

    /**
     * 解析用人等级分类 微气候、农药、高毒农药为实时获取
     * @return 返回Map key=parseField,value=>CheckComLevelClassifyResultVo
     */
    Map<String,CheckComLevelClassifyResultVo> parseComLevel3();

    /**
     * 存在的危害因素ID以及名称
     * @return
     */
    Map<String, String> getHarmIdAndNameMap();
}
