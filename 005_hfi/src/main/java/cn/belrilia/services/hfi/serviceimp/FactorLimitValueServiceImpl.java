/*
 * Serves occupational exposure limits for harm factors from a cache that maps hazard id to its
 * attribute name/value models, loaded from a remote provider over Dubbo. init fills the cache at
 * startup, the two value lookups reload it when it is empty, and refreshCache rebuilds it.
 * parseLimitValue maps a target id to an attribute name, and getTargetNameByFactorAndTargetId maps
 * it to a display name. Key and value lookups for factors missing from the cache ask
 * harmFactorService for the factor's type, and when it is 粉尘 they use the models cached under
 * hazard id 654.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.modules.datacentre.model.system.riskFactors.FactorLimitValue;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.model.system.riskFactors.OccupationalRiskAttrModel;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IOccupationalRiskAttrProvideService;
import cn.belrilia.services.hfi.api.service.IFactorLimitValueService;
import cn.belrilia.util.common.StringUtils;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Description：因素限值服务实现</br>
 */
@Service
@DubboService
public class FactorLimitValueServiceImpl implements IFactorLimitValueService {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @DubboReference(timeout = 60000)
    private IOccupationalRiskAttrProvideService provideService;

    @DubboReference(version = "1.0.0", timeout = 60000)
    private IHarmFactorService harmFactorService;

    //因素id:OccupationalRiskAttrModel
    private volatile Map<Long,List<OccupationalRiskAttrModel>> factorIdToOccupationalRiskAttrModelMap = new HashMap<>();


    /**
     * An exception from provideService.getAll propagates out of init, which Spring reports as a
     * failure to create this bean.
     */
    @PostConstruct
    public void init(){
        logger.info("获取所有危害因素限值...");
        refreshCache();
        logger.info("获取所有危害因素限值完成");
    }

    @Override
    public String getByFactorAndTargetId(Long factorId, Integer targetId) {
        // An empty cache triggers a synchronous remote reload. If the provider returns nothing,
        // every call reloads again.
        if(factorIdToOccupationalRiskAttrModelMap.isEmpty()){
            refreshCache();
        }
        List<OccupationalRiskAttrModel> models = factorIdToOccupationalRiskAttrModelMap.get(factorId);
        if(models==null || models.isEmpty()){
            return null;
        }
        return parseLimitValue(targetId,models);
    }

    /**
     * Factor 567 returns "85" before any cache access. key must equal an attribute name exactly,
     * for example "twa".
     */
    public String get(Long factorId, String key) {
        if (factorId.equals(567L)){
            return "85";
        }

        if(factorIdToOccupationalRiskAttrModelMap.isEmpty()){
            refreshCache();
        }
        List<OccupationalRiskAttrModel> models = factorIdToOccupationalRiskAttrModelMap.get(factorId);
        if(models==null || models.isEmpty()){
            return null;
        }
        return getByAttrName(models,key);
    }

    @Override
    public List<String> getFactorLimitKeys(Long factorId) {
        // Unlike the value lookups, this never reloads an empty cache. Each uncached factor costs
        // a remote getThisById call, and the result is never null, only possibly empty.
        List<OccupationalRiskAttrModel> models = factorIdToOccupationalRiskAttrModelMap.get(factorId);
        if (models == null){
            HarmFactor fac = harmFactorService.getThisById(factorId);
            if (fac != null && fac.getType() != null && fac.getType().equals("粉尘")) {
                models = factorIdToOccupationalRiskAttrModelMap.get(654L);
            }
            if (models == null){
                models = new LinkedList<>();
            }

        }
        return models.stream()
                .map(OccupationalRiskAttrModel::getAttrName)
                .collect(Collectors.toList());
    }

    /**
     * Returns "1", "2", "12" or "". For example, keys [twa_total, twa_respirabel] give "12", and
     * keys containing neither name also give "".
     */
    public String containsZongHu(Long factorId){
        StringBuffer result = new StringBuffer();
        List<String> factorLimitKeys = this.getFactorLimitKeys(factorId);
        if (CollectionUtils.isNotEmpty(factorLimitKeys)){
            if (factorLimitKeys.contains("twa_total")){
                result.append("1");
            }
            if (factorLimitKeys.contains("twa_respirabel")){
                result.append("2");
            }

            return result.toString();
        }

        return "";
    }

    /**
     * Repeats the single-factor lookup for each id, with one remote call per uncached id.
     * Duplicate ids simply rewrite the same map entry.
     */
    public Map<Long,List<String>> getFactorLimitKeys(List<Long> factorIds){
        Map<Long,List<String>> map = new HashMap<>();

        for (Long factorId : factorIds) {
            List<OccupationalRiskAttrModel> models = factorIdToOccupationalRiskAttrModelMap.get(factorId);
            if (models == null) {
                HarmFactor fac = harmFactorService.getThisById(factorId);
                if (fac != null && fac.getType() != null && fac.getType().equals("粉尘")) {
                    models = factorIdToOccupationalRiskAttrModelMap.get(654L);
                }
                if (models == null) {
                    models = new LinkedList<>();
                }

            }

            map.put(factorId, models.stream().map(OccupationalRiskAttrModel::getAttrName).collect(Collectors.toList()));
        }

        return map;
    }

    /**
     * synchronized keeps two rebuilds from running at once. Readers are not blocked and see the
     * volatile field switch to the new map.
     */
    @Override
    public synchronized void refreshCache() {
        // Built into a fresh map and swapped in whole, so hazards no longer returned by getAll drop
        // out, and readers keep the previous map until the new one is complete.
        Map<Long,List<OccupationalRiskAttrModel>> newMap = new HashMap<>();
        List<OccupationalRiskAttrModel> all = provideService.getAll();

        for (OccupationalRiskAttrModel occupationalRiskAttrModel : all) {
            // Models are grouped by hazard id, and within a list they keep the order getAll
            // returned them in.
            List<OccupationalRiskAttrModel> list = newMap.computeIfAbsent(occupationalRiskAttrModel.getHazardId(), k -> new ArrayList<>());
            list.add(occupationalRiskAttrModel);
        }
        factorIdToOccupationalRiskAttrModelMap = newMap;
    }

    @Override
    public String getTargetNameByFactorAndTargetId(Long factorId, Integer targetId) {
        // targetId is unboxed, so null throws NullPointerException. Several ids share each name,
        // for example 3, 13, 18 and 101 all give "PC-TWA". Unknown ids give null.
        switch (targetId) {
            case 3:
            case 13: //TWA
            case 18:
            case 101:
                return "PC-TWA";
            case 4:
            case 7:   //短时间接触浓度
            case 102:
            case 103:
                return "PC-STEL";
            case 5:
            case 6:
            case 99:
            case 100:
                return "MAC";  //最高容许浓度
            case 8:
            case 15:
            case 20: //PE
                return "PE";
            case 9:
            case 16:
            case 21:
                return "超限倍数";
            case 14:  //年均浓度
            case 19:
                return "浓度范围";
            default:
                return null;
        }
    }

    /**
     * @param factorIds 因素ID列表，每项可为逗号分隔的多个因素ID（取第一个）
     * @return
     */
    @Override
    public Map<String, Map<String, String>> queryLimitValues(List<String> factorIds) {
        // Result keys are the input strings exactly as given, so "12,34" is looked up as factor 12
        // but stored under "12,34". A single non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        if(factorIds==null || factorIds.isEmpty()){
            return new HashMap<>();
        }
        //因素id:特征码:限值
        Map<String, Map<String, String>> factorMap = new HashMap<>();
        for(String factorId:factorIds){
            // Repeated input strings are resolved only once.
            if(factorMap.containsKey(factorId)){
                continue;
            }
            Long facId = null;
            if (StringUtils.isNotEmpty(factorId)){
                if (!factorId.contains(",")){
                    facId = Long.parseLong(factorId);
                }else {
                    List<Long> facIds = StringUtils.parseToLongList(factorId, ",");
                    if (facIds != null && facIds.size() > 0){
                        facId = facIds.get(0);
                    }
                }
            }

            List<OccupationalRiskAttrModel> models = factorIdToOccupationalRiskAttrModelMap.get(facId);
            if(models==null){
                HarmFactor fac = harmFactorService.getThisById(facId);
                if (fac != null && fac.getType() != null && fac.getType().equals("粉尘")) {
                    models = factorIdToOccupationalRiskAttrModelMap.get(654L);
                }
                if (models == null) {
                    // A factor with no models, and no dust fallback, is left out of the result
                    // rather than mapped to an empty map.
                    continue;
                }
            }
            Map<String, String> valueMap = new HashMap<>();
            if(CollectionUtils.isNotEmpty(models)){
                for(OccupationalRiskAttrModel model:models){
                    String key = model.getAttrName();
                    String val = model.getAttrValue();
                    // If two models share an attribute name, the later one's value wins.
                    valueMap.put(key,val);
                }
            }
            factorMap.put(factorId,valueMap);
        }
        return factorMap;
    }

    /**
     * This goes straight to the provider on every call and does not use the cache.
     */
    public List<FactorLimitValue> queryFCLimitValues(){
        return provideService.queryFCLimitValues();
    }

    /**
     * 解析指定 限值
     * @param targetId
     * @param models
     * @return
     */
    private String parseLimitValue(Integer targetId, List<OccupationalRiskAttrModel> models) {
        // Each target id maps to one attribute name. For example, 13 reads "twa_total", 18 reads
        // "twa_respirabel", 101 reads the same "twa" as 3, and 9 reads "max_excursion_limit". Ids
        // 8, 14, 15, 16, 19, 20 and 21 and unknown ids return null.
        switch (targetId) {
            case 3:  //TWA
                return getByAttrName(models,"twa");
            case 4:
            case 7:   //短时间接触浓度
                return getByAttrName(models,"stel");
            case 5:
            case 6:
            case 99:
            case 100:
                return getByAttrName(models,"mac");  //最高容许浓度
            case 8:
            case 20: //PE
                return null;
            case 9:
                return getByAttrName(models,"max_excursion_limit");
            case 16:
            case 21:
                return null;
            case 13:
                return getByAttrName(models,"twa_total");  // TWA-总尘
            case 18:
                return getByAttrName(models,"twa_respirabel");  // TWA-呼尘
            case 14:  //年均浓度
            case 19:
                return null;
            case 15:
                return null;

            case 101:
                return getByAttrName(models,"twa");

            case 102:
            case 103:
                return getByAttrName(models,"stel");

            default:
                return null;
        }

    }

    /**
     * 按属性名获取值
     * @param models
     * @param attrName
     * @return
     */
    private String getByAttrName(List<OccupationalRiskAttrModel> models,String attrName){
        // The first model with an exactly equal, case-sensitive name wins. attrName must not be
        // null, since equals is called on it.
        if(models==null || models.isEmpty()){
            return null;
        }
        for(OccupationalRiskAttrModel model:models){
            if(attrName.equals(model.getAttrName())){
                return model.getAttrValue();
            }
        }
        return null;
    }
}
