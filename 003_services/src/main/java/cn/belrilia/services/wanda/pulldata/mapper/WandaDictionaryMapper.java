package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.common.framework.database.mybatis.HSEMapper;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.services.wanda.api.entity.WandaDictValue;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper for dictionary values and hazard factors.
 */
public interface WandaDictionaryMapper extends HSEMapper<WandaDictValue> {

    /**
     * The values of the dictionaries, each with its label; the service keys them by value.
     */
    List<WandaDictValue> getDictValueByCode(@Param("typeCodeList") List<Long> typeCodeList);

    List<WandaDictValue> getDictValueByName(@Param("typeNameList") List<String> typeNameList);

    List<WandaDictValue> getAllDictValue();

    /**
     * Returns one String for the whole code list.
     */
    String getContactHazardCodes(@Param("codeList") List<String> codeList);

    @MapKey("value")
    Map<String, WandaDictValue> getAllWandRiskFactor();

    /**
     * 获取到统计所有的参数和编码
     *
     * @return {@link Map<String, WandaDictValue>}
     */
    @MapKey("value")
    Map<String, WandaDictValue> getAllWandZywsReportRiskFactorByCache();

    /**
     * 根据主体id获取危害因素信息
     *
     * @param cid 主体id
     * @return {@link List<HarmFactor>}
     */
    List<HarmFactor> getOwnHarmFactorList(@Param("cid") Long cid);
}
