// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.system.riskFactors;

import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;

import java.util.List;
import java.util.Map;

/**
 * The catalogue of occupational hazard factors, national (GBZ 2 of 2007 and of 2019) and added by companies
 * (Dubbo provider of the platform). Maps of ids hold the ids as text.
 */
public interface IHarmFactorService {

    /** the factor with this id, or null */
    HarmFactor getThisById(Long id);

    /** the factors of the comma-separated ids */
    List<HarmFactor> getHarmByIds(String ids);

    /** comma-separated names of the factors of the comma-separated ids */
    String getHarmNames(String ids);

    /** name to id of every valid factor */
    Map<String, String> getAllNameAndIdMap();

    /** name (GBZ 2 of 2007) to id */
    Map<String, String> getAllNameAndIdMap2007();

    /** name (GBZ 2 of 2019) to id */
    Map<String, String> getAllNameAndIdMap2019();

    /** name (GBZ 2 of 2007) to id, with the factors the company added */
    Map<String, String> getAllNameAndIdMap2007(Long cid);

    /** name (GBZ 2 of 2019) to id, with the factors the company added */
    Map<String, String> getAllNameAndIdMap2019(Long cid);

    /** name (GBZ 2 of 2007) to id, with the factors the company added and the radiation factors */
    Map<String, String> getAllNameAndIdMap2007ContailRay(Long cid);

    /** name (GBZ 2 of 2019) to id, with the factors the company added and the radiation factors */
    Map<String, String> getAllNameAndIdMap2019ContailRay(Long cid);

    /** id to name (GBZ 2 of 2007), invalid factors included */
    Map<String, String> getAllIdAndNameMapIncludeInValid2007();

    /** id to name (GBZ 2 of 2019), invalid factors included */
    Map<String, String> getAllIdAndNameMapIncludeInValid2019();

    /** id to name of the factors offered when a check plan is made */
    Map<String, String> getAllIdAndNameMapForCheckPlan();

    /** id to type of every hazard component */
    Map<Long, String> doGetAllIdAndTypeMap();

    /** id to type of every factor */
    Map<Long, String> doGetAllIdAndTypeFactorMap();

    /** id to hazard nature of every factor */
    Map<Long, String> getFactorNature();

    /** the factors of a type, narrowed by name and company where given */
    List<HarmFactor> getOccupationalRiskFactors(String type, String name, Long cid);

    /** the factors of a hazard rating; every factor for null */
    List<HarmFactor> getByHazardRating(String hazardRating);

    /** the factors of the company, narrowed by name and type where given */
    List<HarmFactor> selectList(Long cid, String name, String type);

    /** adds a factor of the company with this name and type, or answers the one that exists */
    HarmFactor addByNameAndType(String name, String type, Long cid, Long createUserId);

    /**
     * Adds a factor of the company; the answer holds it under true when it was added, under false when a
     * factor of that name already existed.
     */
    Map<Boolean, HarmFactor> addOtherHarmFactorSubmit(HarmFactor factor, Long createUserId, Long cid, boolean isCheck);
}
