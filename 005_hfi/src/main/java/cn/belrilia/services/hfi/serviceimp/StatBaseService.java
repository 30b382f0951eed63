/*
 * Splits the companies held in StatComModelCache into labelled sets of company ids for statistics,
 * choosing the grouping from the query's group type: region, register type, industry category,
 * company scale or occupational risk class. Every grouping first calls getAllComAreaModel, which
 * narrows the cached list to one region when an area level is given, then maps keys of the form
 * "id-label" to sets of cids. Region keys also carry a "-true" or "-false" suffix. Records with no
 * id or no known label fall into one shared key starting with "0-". The static label maps are
 * filled once in the static block and read by group4 and group5.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.services.hfi.api.model.BaseStatQueryModel;
import cn.belrilia.services.hfi.api.model.StatComModel;
import cn.belrilia.services.hfi.cache.IndustrialCache;
import cn.belrilia.services.hfi.cache.RegisterTypeCache;
import cn.belrilia.services.hfi.cache.StatComModelCache;
import cn.belrilia.services.hfi.mapper.HarmComCountMapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StatBaseService {

    /**
     * Built from the runtime class, so a subclass instance logs under its own class name.
     */
    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    protected HarmComCountMapper harmComCountMapper;

    @Autowired
    protected ThreadPoolExecutor threadPoolExecutor;

    @Autowired
    protected RegisterTypeCache registerTypeMap;

    /**
     * Maps company type codes 1 to 4 to scale labels; any other code gets no label, so group4 puts
     * it in the "0-无企业规模" key.
     */
    protected static Map<Long, String> scaleMap = new HashMap<>();

    /**
     * Maps occupational risk codes 0 to 2 to labels; code 0 has a label, so its key "0-<label>"
     * stays apart from the "0-无风险分类" key for records with no class.
     */
    protected static Map<Long, String> occMap = new HashMap<>();

    @Autowired
    private StatComModelCache comAreaModelCache;

    static {
        scaleMap.put(1L, "大型企业");
        scaleMap.put(2L, "中型企业");
        scaleMap.put(3L, "小型企业");
        scaleMap.put(4L, "微型企业");

        occMap.put(0L, "严重");
        occMap.put(1L, "较重");
        occMap.put(2L, "一般");
    }

    /**
     * This array and the next two line up by index, five entries each; for example, index 0 pairs
     * id "3" with attribute name "twa".
     */
    protected String[] chemicalTypes = new String[]{"Cᴛᴡᴀ","Csᴛᴇʟ" ,"Cᴍᴀc","Cᴍᴇ", "Csᴛᴇ"};

    protected String[] chemicalTypeIds = new String[]{"3","4","5","6","7"};

    protected String[] chemicalAttrNames = new String[]{"twa","stel","mac", "mac","stel"};

    /**
     * Looked up by industry category in group3 to name each category key.
     */
    @Autowired
    protected IndustrialCache industrialMap;

    /**
     *  按模型的分组类型 分组
     * @param baseStatQueryModel
     * @return
     */
    protected Map<String,Set<Long>> groupByType(BaseStatQueryModel baseStatQueryModel){
        // Group type values outside 1 to 5 give an empty map, so the caller gets no groups rather
        // than an error.
        switch (baseStatQueryModel.getGroupType()){
            case 1:
                return group1(baseStatQueryModel);
            case 2:
                return group2(baseStatQueryModel);
            case 3:
                return group3(baseStatQueryModel);
            case 4:
                return group4(baseStatQueryModel);
            case 5:
                return group5(baseStatQueryModel);
            default:
                return new HashMap<>();
        }
    }

    /**
     *  按区域分组
     * @param baseStatQueryModel
     * @return
     */
    private Map<String,Set<Long>> group1(BaseStatQueryModel baseStatQueryModel){

        // The area level names the level of the selected region, and grouping goes one level below
        // it. Level 1 filters by province in getAllComAreaModel and then groups by city, level 2
        // groups by area and level 3 by street. A null, zero or negative level groups by province,
        // and level 4 or above returns an empty map.
        if(baseStatQueryModel.getAreaLevel() == null || baseStatQueryModel.getAreaLevel().equals((byte) 0) || baseStatQueryModel.getAreaLevel() < 0){
            return groupByProvince(baseStatQueryModel);
        }else if(baseStatQueryModel.getAreaLevel().equals((byte) 1)){
            return groupByCity(baseStatQueryModel);
        }else if(baseStatQueryModel.getAreaLevel().equals((byte) 2)){
            return groupByArea(baseStatQueryModel);
        }else if(baseStatQueryModel.getAreaLevel().equals((byte) 3)){
            return groupByStreet(baseStatQueryModel);
        }
        return new HashMap<>();
    }

    /**
     *  按省级部门分组
     * @param baseStatQueryModel
     * @return
     */
    private Map<String,Set<Long>> groupByProvince(BaseStatQueryModel baseStatQueryModel){
        long s = System.currentTimeMillis();
        Map<String,Set<Long>> map = new LinkedHashMap<>();

        List<StatComModel> list = getAllComAreaModel(baseStatQueryModel);

        for (StatComModel comAreaModel : list) {
            String key = null;
            if(comAreaModel.getProvinceId() == null){
                // Every company without a province shares this one key, whatever else it holds.
                key = "0-" + "未划分区域";
            }else{
                // For example, province id 11 with name X gives key "11-X-true".
                key = comAreaModel.getProvinceId() + "-" + comAreaModel.getProvinceName() + "-true" ;
            }

            // The set is created the first time a key is seen, and a cid repeated under one key is
            // stored once.
            Set<Long> cIds = map.computeIfAbsent(key,k -> new HashSet<>());
            cIds.add(comAreaModel.getCid());
        }
        logger.info("按省份分组耗时:"+(System.currentTimeMillis()-s)/1000+"秒");
        return map;
    }

    /**
     *  按市级部门分组
     * @param baseStatQueryModel
     * @return
     */
    private Map<String,Set<Long>> groupByCity(BaseStatQueryModel baseStatQueryModel){

        Map<String,Set<Long>> map = new LinkedHashMap<>();

        List<StatComModel> list = getAllComAreaModel(baseStatQueryModel);

        for (StatComModel comAreaModel : list) {
            String key = null;

            // Companies with belong type 1 go under their province's "<provinceId>-省本级" key,
            // whatever their city; for example, province id 11 gives "11-省本级", a key with no name
            // and no suffix.
            if (comAreaModel.getBelongType() != null && comAreaModel.getBelongType().equals((byte) 1)){
                key = comAreaModel.getProvinceId() + "-省本级";
                Set<Long> cIds = map.computeIfAbsent(key,k -> new HashSet<>());
                cIds.add(comAreaModel.getCid());
            }else{
                if(comAreaModel.getCityId() == null){
                    key = "0-" + "未划分区域";
                }else{
                    key = comAreaModel.getCityId() + "-" + comAreaModel.getCityName() + "-true";
                }
                Set<Long> cIds = map.computeIfAbsent(key,k -> new HashSet<>());
                cIds.add(comAreaModel.getCid());
            }



        }

        return map;
    }

    /**
     *  按区级部门分组
     * @param baseStatQueryModel
     * @return
     */
    private Map<String,Set<Long>> groupByArea(BaseStatQueryModel baseStatQueryModel){

        Map<String,Set<Long>> map = new LinkedHashMap<>();

        List<StatComModel> list = getAllComAreaModel(baseStatQueryModel);

        for (StatComModel comAreaModel : list) {
            String key = null;
            // Companies with belong type 2 are gathered under their city's "<cityId>-市本级" key,
            // whatever their area.
            if(comAreaModel.getBelongType() != null && comAreaModel.getBelongType().equals((byte) 2)){
                key = comAreaModel.getCityId() + "-市本级";

                Set<Long> cIds = map.computeIfAbsent(key,k -> new HashSet<>());
                cIds.add(comAreaModel.getCid());
            }else{
                if(comAreaModel.getAreaId() == null){
                    key = "0-" + "未划分区域";
                }else{
                    key = comAreaModel.getAreaId() + "-" + comAreaModel.getAreaName() + "-true" ;
                }

                Set<Long> cIds = map.computeIfAbsent(key,k -> new HashSet<>());
                cIds.add(comAreaModel.getCid());
            }
        }

        return map;
    }

    /**
     *  按街道级部门分组
     * @param baseStatQueryModel
     * @return
     */
    private Map<String,Set<Long>> groupByStreet(BaseStatQueryModel baseStatQueryModel){

        Map<String,Set<Long>> map = new LinkedHashMap<>();

        List<StatComModel> list = getAllComAreaModel(baseStatQueryModel);

        for (StatComModel comAreaModel : list) {
            String key = null;
            if(comAreaModel.getStreetId() == null){
                key = "0-" + "未划分区域";
            }else{
                // Street keys end in "-false", while province, city and area keys end in "-true".
                key = comAreaModel.getStreetId() + "-" + comAreaModel.getStreetName()  + "-false";
            }
            Set<Long> cIds = map.computeIfAbsent(key,k -> new HashSet<>());
            cIds.add(comAreaModel.getCid());
        }

        return map;
    }

    /**
     *  按经济类型分组
     * @param baseStatQueryModel
     * @return
     */
    private Map<String,Set<Long>> group2(BaseStatQueryModel baseStatQueryModel){
        // A plain HashMap, so these groups come back in no fixed order, unlike the region
        // groupings, which keep first-seen order in a LinkedHashMap.
        Map<String,Set<Long>> map = new HashMap<>();
        String registerTypeName = null;
        List<StatComModel> list = getAllComAreaModel(baseStatQueryModel);

        for (StatComModel model : list) {
            String key = null;
            // The label is assigned inside the condition; a null code and a code missing from the
            // cache both land in "0-无经济类型".
            if(model.getRegisterType() == null || (registerTypeName = registerTypeMap.get(model.getRegisterType())) == null){
                key = "0-" + "无经济类型";
            }else {
                key = model.getRegisterType() + "-" + registerTypeName;
            }

            Set<Long> cIds = map.computeIfAbsent(key,k -> new HashSet<>());
            cIds.add(model.getCid());
        }

        return map;
    }

    /**
     *  按行业门类分组
     * @param baseStatQueryModel
     * @return
     */
    private Map<String,Set<Long>> group3(BaseStatQueryModel baseStatQueryModel){
        Map<String,Set<Long>> map = new HashMap<>();
        String name = null;
        List<StatComModel> list = getAllComAreaModel(baseStatQueryModel);

        for (StatComModel model : list) {
            String key = null;
            // A null category and a category unknown to industrialMap share the "0-无行业类别" key.
            if(model.getIndustryCategory() == null || (name = industrialMap.get(model.getIndustryCategory())) == null){
                key = "0-" + "无行业类别";
            }else {
                key = model.getIndustryCategory() + "-" + name;
            }
            Set<Long> cIds = map.computeIfAbsent(key,k -> new HashSet<>());
            cIds.add(model.getCid());
        }

        return map;
    }


    /**
     *  按企业规模分组
     * @param baseStatQueryModel
     * @return
     */
    private Map<String,Set<Long>> group4(BaseStatQueryModel baseStatQueryModel){
        Map<String,Set<Long>> map = new HashMap<>();
        String name = null;
        List<StatComModel> list = getAllComAreaModel(baseStatQueryModel);

        for (StatComModel model : list) {
            String key = null;
            // For example, company type 2 gives "2-<label>", while type 5 has no label and lands
            // in "0-无企业规模".
            if(model.getCompanyType() == null || (name = scaleMap.get(model.getCompanyType())) == null){
                key = "0-" + "无企业规模";
            }else {
                key = model.getCompanyType() + "-" + name;
            }
            Set<Long> cIds = map.computeIfAbsent(key,k -> new HashSet<>());
            cIds.add(model.getCid());
        }

        return map;
    }

    /**
     *  按职业病风险分类分组
     * @param baseStatQueryModel
     * @return
     */
    private Map<String,Set<Long>> group5(BaseStatQueryModel baseStatQueryModel){
        Map<String,Set<Long>> map = new HashMap<>();
        String name = null;
        List<StatComModel> list = getAllComAreaModel(baseStatQueryModel);

        for (StatComModel model : list) {
            String key = null;
            // For example, risk code 0 gives "0-<label>", which is a different key from "0-无风险分类".
            if(model.getOccupationalRiskClassify() == null || (name = occMap.get(model.getOccupationalRiskClassify())) == null){
                key = "0-" + "无风险分类";
            }else {
                key = model.getOccupationalRiskClassify() + "-" + name;
            }
            Set<Long> cIds = map.computeIfAbsent(key,k -> new HashSet<>());
            cIds.add(model.getCid());
        }

        return map;
    }

    /**
     * With a null or zero area level, the cache's list is returned as it is. Otherwise a new list
     * keeps only the models whose id at that level equals the query's areaId, and areaId must then
     * be non-null, because equals is called on it.
     */
    protected List<StatComModel> getAllComAreaModel(BaseStatQueryModel baseStatQueryModel){
        List<StatComModel> all = comAreaModelCache.getAll();

        if(baseStatQueryModel.getAreaLevel() != null && !baseStatQueryModel.getAreaLevel().equals((byte) 0)){
            List<StatComModel> rList = new LinkedList<>();
            Long areaId = baseStatQueryModel.getAreaId();
            for (StatComModel model : all) {
                // getTargetAreaId picks which of the model's ids is compared at this level.
                Long targetAreaId = getTargetAreaId(baseStatQueryModel.getAreaLevel(), model);
                if(areaId.equals(targetAreaId)){
                    rList.add(model);
                }
            }
            return rList;
        }else {
            return all;
        }

    }

    /**
     * Levels 1 to 4 map to province, city, area and street ids. Any other level returns null,
     * which never equals areaId, so the filter keeps nothing.
     */
    private Long getTargetAreaId(byte level,StatComModel model){
        switch (level){
            case 1:
                return model.getProvinceId();
            case 2:
                return model.getCityId();
            case 3:
                return model.getAreaId();
            case 4:
                return model.getStreetId();
            default:
                return null;
        }
    }
}
