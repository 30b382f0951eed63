package cn.belrilia.services.hfi.api.service;

import cn.belrilia.modules.datacentre.model.system.riskFactors.FactorLimitValue;

import java.util.List;
import java.util.Map;

/**
 * 检测标准值的业务
 *
 */
public interface IFactorLimitValueService {

    /**
     * 根据因子Id和标准Id查询值
     * @param id 因子Id
     * @param targetId 标准Id
     * @return
     */
    String getByFactorAndTargetId(Long id, Integer targetId);

    /**
     * 根据因子Id和标准名称查询值
     * @param id 因子Id
     * @param name 标准名称
     * @return
     */
    String get(Long id, String name);

    /**
     * 查询因子的限制值的key
     * @param id 因子id
     * @return
     */
    List<String> getFactorLimitKeys(Long id);

    /**
     * 判断是否重复子项
     * @param id 因子id
     * @return
     */
    String containsZongHu(Long id);

    /**
     * 查询因子
     * @param factorIds 因子id
     * @return
     */
    Map<Long, List<String>> getFactorLimitKeys(List<Long> factorIds);

    /**
     * 刷新缓存
     */
    void refreshCache();

    /**
     * 根据因子Id查询标准名称
     * @param id 因子Id
     * @param targetId 标准Id
     * @return
     */
    String getTargetNameByFactorAndTargetId(Long id, Integer targetId);

    /**
     * 批量查询因子的评价指标
     * @param factorNames 因子名称
     * @return
     */
    Map<String, Map<String, String>> queryLimitValues(List<String> factorNames);

    /**
     * 查询五大因素的放射性因子限量
     * @return
     */
    List<FactorLimitValue> queryFCLimitValues();
}
