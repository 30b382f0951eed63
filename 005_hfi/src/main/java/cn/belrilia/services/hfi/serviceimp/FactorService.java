/*
 * Adapts the remote harm-factor service for check plans. Methods that take a checkId load the plan
 * and use its targetStandardId to pick the factor list or name: 1 selects the 2007 variant, any
 * other non-null value the 2019 one, and a missing plan or standard falls back to the default
 * check-plan list. The name-map methods that take a cid fall back to the unfiltered map when cid
 * is null. The remaining methods pass calls straight to harmFactorService.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FactorService {


        @Autowired
        private ICheckPlanService checkPlanService;

        @DubboReference(version = "1.0.0", timeout = 60000)
        private IHarmFactorService harmFactorService;


        /**
         * 按企业标准获取用于下拉选择危害因素的所有id和name的map
         * @param checkId 用于区分不同年份的标准
         * @return
         *
         * @see IHarmFactorService#getAllIdAndNameMapForCheckPlan()
         */
        public Map<String,String> harmIdAndNameMap(Long checkId){
            // A null checkId, a plan that is not found, and a plan without a standard id all
            // return the same default list.
            if(checkId==null){
                return harmFactorService.getAllIdAndNameMapForCheckPlan();
            }
            CheckPlan checkPlan= checkPlanService.getById(checkId);
            if(checkPlan==null || checkPlan.getTargetStandardId()==null){
                return harmFactorService.getAllIdAndNameMapForCheckPlan();
            }
            // 2007
            if(checkPlan.getTargetStandardId().equals(1l)){
                return harmFactorService.getAllIdAndNameMapIncludeInValid2007();
            }
            // 2019
            return harmFactorService.getAllIdAndNameMapIncludeInValid2019();
        }



        public Map<String,String> getAllIdAndNameMapForCheckPlan(){
            return harmFactorService.getAllIdAndNameMapForCheckPlan();
        }

        /**
         * 因素name与id 对应的map
         * @return
         */
        public Map<String,String> getAllNameAndIdMap2019(){
            return  harmFactorService.getAllNameAndIdMap2019();
        }

        public Map<String,String> getAllNameAndIdMap2007(){
            return harmFactorService.getAllNameAndIdMap2007();
        }

        /**
         * A null cid returns the 2019 map without the company argument.
         */
        public Map<String,String> getAllNameAndIdMap2019(Long cid){
            if(cid==null){
                return getAllNameAndIdMap2019();
            }
            return  harmFactorService.getAllNameAndIdMap2019(cid);
        }

        public Map<String,String> getAllNameAndIdMap2007(Long cid){
            if(cid==null){
                return getAllNameAndIdMap2007();
            }
            return harmFactorService.getAllNameAndIdMap2007(cid);
        }

        /**
         * A null cid falls back to the plain 2019 map, not to a ContailRay variant. The 2007
         * method below does the same with the 2007 map.
         */
        public Map<String,String> getAllNameAndIdMap2019ContailRay(Long cid){
            if(cid==null){
                return getAllNameAndIdMap2019();
            }
            return  harmFactorService.getAllNameAndIdMap2019ContailRay(cid);
        }

    public Map<String,String> getAllNameAndIdMap2007ContailRay(Long cid){
        if(cid==null){
            return getAllNameAndIdMap2007();
        }
        return harmFactorService.getAllNameAndIdMap2007ContailRay(cid);
    }

    /**
     *  根据 harmId 获取危害因素名称
     * @param checkId
     * @param harmId 单个危害因素ID
     * @return
     */
    public String getHarmName(Long checkId,String harmId){
        // The plan is read even when harmId is not numeric. For factors without a cid, a null
        // checkId, or a plan without a standard id, gets the name from the default list.
        CheckPlan checkPlan= checkId==null ? null : checkPlanService.getById(checkId);
        // A harmId that is not a parseable long yields "", as does an id the remote service does
        // not find.
        if(StringUtils.isLong(harmId)){
            HarmFactor h=harmFactorService.getThisById(Long.parseLong(harmId));
            if(h==null){
                return "";
            }
            // A factor that has a cid always uses its Chinese name, whatever the plan's standard.
            if(h.getCid()!=null){
                return h.getNameCh();
            }else{
                if(checkPlan==null || checkPlan.getTargetStandardId()==null){
                    // The default map is keyed by the id string, so harmId is used as given. A
                    // missing entry becomes "" rather than null.
                    String name = getAllIdAndNameMapForCheckPlan().get(harmId);
                    return name==null ? "" : name;
                }
                // Standard id 1 reads the 2007 name, and every other value reads the 2019 name.
                if(checkPlan.getTargetStandardId().equals(1l)){
                    return  h.getGbz22007Name();
                }else{
                    return h.getGbz22019Name();
                }
            }
        }
        return "";
    }

    /**
     * 获取危害因素性质的map
     * @return
     */
    public Map<Long, String> getNatureMap(){
        return harmFactorService.getFactorNature();
    }

    /**
     * 获取所有危害成分和危害类型映射
     * @return
     */
    public Map<Long,String> doGetAllIdAndTypeMap(){
            return harmFactorService.doGetAllIdAndTypeMap();
    }

    public Map<Long, String> doGetAllIdAndTypeFactorMap() {
        return harmFactorService.doGetAllIdAndTypeFactorMap();
    }

    public Map<String, String> getHarmTypeByIds(String ids){
            List<HarmFactor>  harmByIds=harmFactorService.getHarmByIds(ids);
            if(CollectionUtils.isNotEmpty(harmByIds)){
                // Keys are ids rendered as strings. Collectors.toMap throws IllegalStateException
                // when two factors share an id, and NullPointerException when a type is null.
                return harmByIds.stream().collect(Collectors.toMap(k-> {
                    return k.getId()+"";}, v -> v.getType()));
            }
            return new HashMap<>();
    }

}
