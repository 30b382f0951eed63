package cn.belrilia.services.wanda.api.service;

import cn.belrilia.common.framework.service.IBaseService;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.services.wanda.api.entity.WandaDictValue;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 万达系统字典表字段 服务类
 * </p>
 *
 */
public interface IWandaDictionaryService extends IBaseService<WandaDictValue> {


    /**
     *  查询字典表
     * @param name 字典名称
     * @return
     */
    Map<String, String> getDictValueByNameCache(String name);

    /**
     * 查询字典表
     * @param code
     * @return
     */
    Map<String, String> getDictValueByCodeCache(Long code);

    /**
     * 批量查询code查询数据
     * @param codes
     * @return
     */
    Map<Long, Map<String, String>> getDictValueByCodesCache(List<Long> codes);

    /**
     * 批量查询name查询数据
     * @param names
     * @return
     */
    Map<String, Map<String, String>> getDictValueByNamesCache(List<String> names);

    /**
     * 查询职业危害名称对应的code
     * @param wCodes
     * @return
     */
    String getContactHazardCodes(List<String> wCodes);

    /**
     * 查询所有质量系统职业危害因素名称
     * @return
     */
    Map<String, WandaDictValue> getAllWandRiskFactorByCache();

    /**
     * 查询所有中安系统职业危害因素名称
     * @return
     */
    Map<String, WandaDictValue> getAllWandZywsReportRiskFactorByCache();

    /**
     *  查询企业拥有的危害因素
     * @return
     */
    List<HarmFactor> getOwnHarmFactorList(Long cid);

}
