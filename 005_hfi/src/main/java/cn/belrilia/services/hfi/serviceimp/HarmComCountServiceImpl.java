/*
 * Builds per-group hazard statistics for dust, chemical and noise factors by recording which cid
 * values were measured and which exceeded limits. Each count method takes group buckets from the
 * inherited groupByType and judgement records from the inherited harmComCountMapper. It crosses
 * every group with every matching factor, fills each row's cid collections, drops empty rows,
 * sorts with sortList and pages with PageUtil. The all* methods run the same path with one
 * unbounded page and union the cids across rows. The caller's query model is changed along the
 * way: filterEmpty defaults to true, and the all* methods overwrite page and rows.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.common.util.PageUtil;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.services.hfi.api.model.ChemicalJudgeModel;
import cn.belrilia.services.hfi.api.model.DustJudgeModel;
import cn.belrilia.services.hfi.api.model.HarmStatQueryModel;
import cn.belrilia.services.hfi.api.model.NoiseJudgeModel;
import cn.belrilia.services.hfi.api.pojo.vo.ChemicalHarmComStatVo;
import cn.belrilia.services.hfi.api.pojo.vo.DustHarmComStatVo;
import cn.belrilia.services.hfi.api.pojo.vo.HarmComStatBaseVo;
import cn.belrilia.services.hfi.api.pojo.vo.HarmComTotalCountVo;
import cn.belrilia.services.hfi.api.pojo.vo.NoiseHarmComStatVo;
import cn.belrilia.services.hfi.api.service.IFactorLimitValueService;
import cn.belrilia.services.hfi.api.service.IHarmComCountService;

import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class HarmComCountServiceImpl extends StatBaseService implements IHarmComCountService {


    /**
     * Remote lookup of the hazard factor catalogue; a call waits up to 60000 ms before it times
     * out.
     */
    @DubboReference(version = "1.0.0", timeout = 60000)
    private IHarmFactorService harmFactorService;

    /**
     * Source of the limit values that isChemicalOverProof compares measured maxima against.
     */
    @Autowired
    private IFactorLimitValueService factorLimitValueService;

    /**
     * Produces two rows for each group and each name-matched "粉尘" factor, one tagged "总尘" and one
     * "呼尘". Both rows share allCids, but the over and not-over sets are filled only from records
     * with a non-null judge: dust type "17" feeds the first row and "22" the second, and a judge
     * containing "3" counts as over. Example: cid 5 with type "22" and judge "1,3" lands in both
     * allCids and in the 呼尘 over set, and in neither set of the 总尘 row.
     */
    @Override
    public PageInfo<DustHarmComStatVo> dustCount(HarmStatQueryModel harmStatQueryModel) {
        // Defaults filtering to on, so rows with no matching record are dropped unless the caller
        // passes false.
        if (harmStatQueryModel.getFilterEmpty() == null) harmStatQueryModel.setFilterEmpty(true);
        List<DustHarmComStatVo> list = new LinkedList<>();
        Map<String, Set<Long>> groupMap = groupByType(harmStatQueryModel);
        List<HarmFactor> factors = harmFactorService.getOccupationalRiskFactors("粉尘", null, null);
        long s = System.currentTimeMillis();
        List<DustJudgeModel> dustJudgeModels = harmComCountMapper.getDustJudgeModel(harmStatQueryModel);
        long e = System.currentTimeMillis();
        // Elapsed time is integer-divided into whole seconds, so 1999 ms is logged as 1.
        logger.info("查询检测结果获取危害因素总尘和呼尘,耗时:" + ((e - s) / 1000) + "秒");
        for (Map.Entry<String, Set<Long>> groupEntry : groupMap.entrySet()) {
            for (HarmFactor factor : factors) {
                if (!matchSearchKey(factor, harmStatQueryModel)) continue;
                //添加一条总尘
                DustHarmComStatVo vo1 = new DustHarmComStatVo();
                String key = groupEntry.getKey();
                // The group key must contain a "-" or keys[1] throws. For "12-本级" the row gets
                // groupKey "12" and groupName "本级", and any text after a second dash is lost.
                String[] keys = key.split("-");
                vo1.setGroupKey(keys[0]);//分组的key
                vo1.setGroupName(keys[1]);//分组的name
                vo1.setHarmId("" + factor.getId());//危害因素的id
                vo1.setHarmName(factor.getNameCh());//危害因素的名称
                vo1.setDustType("总尘");

                //添加一条呼尘
                DustHarmComStatVo vo2 = new DustHarmComStatVo();
                vo2.setGroupKey(keys[0]);//分组的key
                vo2.setGroupName(keys[1]);//分组的name
                vo2.setHarmId("" + factor.getId());//危害因素的id
                vo2.setHarmName(factor.getNameCh());//危害因素的名称
                vo2.setDustType("呼尘");

                boolean isFind = false;
                // Every judgement record is scanned again for each group and factor pair, so the
                // work grows with groups × factors × records.
                for (DustJudgeModel dustJudgeModel : dustJudgeModels) {
                    Long cid = dustJudgeModel.getCid();
                    Long factorId = parseFactorId(dustJudgeModel.getFactorId());
                    // A record counts only when its cid belongs to this group and its parsed
                    // factor id equals this factor's id; unparseable ids become -1 and normally
                    // fail here.
                    if (groupEntry.getValue().contains(cid) && factor.getId().equals(factorId)) {
                        isFind = true;
                        vo1.getAllCids().add(dustJudgeModel.getCid());
                        vo2.getAllCids().add(dustJudgeModel.getCid());
                        // A record with a null judge still adds its cid to allCids, but the cid
                        // lands in neither the over set nor the not-over set.
                        if (dustJudgeModel.getDustType().equals("17") && dustJudgeModel.getJudge() != null) {
                            if (dustJudgeModel.getJudge().contains("3")) {
                                vo1.getOverProofCountCids().add(cid);
                            } else {
                                vo1.getNoOverProofCountCids().add(cid);
                            }
                        }
                        if (dustJudgeModel.getDustType().equals("22") && dustJudgeModel.getJudge() != null) {
                            if (dustJudgeModel.getJudge().contains("3")) {
                                vo2.getOverProofCountCids().add(cid);
                            } else {
                                vo2.getNoOverProofCountCids().add(cid);
                            }
                        }
                    }
                }
                // After the default above, filterEmpty is non-null, so rows are kept when the
                // caller turned filtering off or at least one record matched. Both dust rows are
                // kept or dropped together.
                if (harmStatQueryModel.getFilterEmpty() == null || !harmStatQueryModel.getFilterEmpty() || isFind) {
                    list.add(vo1);
                    list.add(vo2);
                }
            }
        }
        long e2 = System.currentTimeMillis();
        logger.info("将粉尘危害危害因素添加到每个分组中,耗时:" + ((e2 - e) / 1000) + "秒");
        // Sorting runs on the full list, so the requested page is cut from the sorted order.
        sortList(list, harmStatQueryModel);
        return PageUtil.getPageInfo(list, harmStatQueryModel.getPage(), harmStatQueryModel.getRows());
    }

    /**
     * With groupType 1, rows whose group name contains "本级" or whose key is "0" come first. Within
     * that split, or for any other group type, rows are ordered by getTotalCount descending.
     * Example: totals 3 and 7 give 7 − 3 = 4 > 0, so the row with 7 sorts ahead.
     */
    private void sortList(List<? extends HarmComStatBaseVo> list, HarmStatQueryModel harmStatQueryModel) {
        list.sort((o1, o2) -> {
            if (harmStatQueryModel.getGroupType().equals(1)) {
                boolean own1 = o1.getGroupName().contains("本级") || o1.getGroupKey().equals("0");
                boolean own2 = o2.getGroupName().contains("本级") || o2.getGroupKey().equals("0");
                if (own1 != own2)
                    return own1 ? -1 : 1;
            }
            return o2.getTotalCount() - o1.getTotalCount();
        });
    }

    /**
     * Produces one row per chemicalTypes entry for each group and each name-matched "化学因素" factor.
     * Row i is paired with chemicalTypeIds[i], so both arrays must list the types in the same
     * order, and chemicalTypeIds must not be longer than chemicalTypes. A row's isExist turns true
     * only when a record of its type carries a non-empty maxValue.
     */
    @Override
    public PageInfo<ChemicalHarmComStatVo> chemicalCount(HarmStatQueryModel harmStatQueryModel) {
        if (harmStatQueryModel.getFilterEmpty() == null) harmStatQueryModel.setFilterEmpty(true);
        List<ChemicalHarmComStatVo> list = new LinkedList<>();
        Map<String, Set<Long>> groupMap = groupByType(harmStatQueryModel);
        List<HarmFactor> factors = harmFactorService.getOccupationalRiskFactors("化学因素", null, null);
        List<ChemicalJudgeModel> chemicalJudgeModels = harmComCountMapper.getChemicalJudgeModel(harmStatQueryModel);
        for (Map.Entry<String, Set<Long>> groupEntry : groupMap.entrySet()) {
            for (HarmFactor factor : factors) {
                if (!matchSearchKey(factor, harmStatQueryModel)) continue;
                // Capacity 8 is only an initial size; the list holds one entry per chemicalTypes
                // value.
                List<ChemicalHarmComStatVo> typeVos = new ArrayList<>(8);
                for (String type : chemicalTypes) {
                    //每种数据类型添加一条
                    ChemicalHarmComStatVo vo1 = new ChemicalHarmComStatVo();
                    String key = groupEntry.getKey();
                    String[] keys = key.split("-");
                    vo1.setGroupKey(keys[0]);//分组的key
                    vo1.setGroupName(keys[1]);//分组的name
                    vo1.setHarmId("" + factor.getId());//危害因素的id
                    vo1.setHarmName(factor.getNameCh());//危害因素的名称
                    vo1.setChemicalType(type);//数据类型
                    vo1.setIsExist(false);
                    typeVos.add(vo1);
                }
                boolean isFind = false;
                for (ChemicalJudgeModel chemicalJudgeModel : chemicalJudgeModels) {
                    Long cid = chemicalJudgeModel.getCid();
                    Long factorId = parseFactorId(chemicalJudgeModel.getFactorId());
                    if (groupEntry.getValue().contains(cid) && factor.getId().equals(factorId)) {
                        isFind = true;
                        // Every matching record adds its cid to all type rows, even when its
                        // maxValue is empty or its type matches no id.
                        typeVos.forEach(item -> item.getAllCids().add(cid));
                        for (int i = 0; i < chemicalTypeIds.length; i++) {
                            if (chemicalJudgeModel.getChemicalType().equals(chemicalTypeIds[i])) {
                                String maxValue = chemicalJudgeModel.getMaxValue();
                                // A record without a measured value is not judged, so it leaves
                                // isExist and the over and not-over sets of its type untouched.
                                if (maxValue == null || maxValue.isEmpty()) continue;
                                typeVos.get(i).setIsExist(true);
                                // Over-proof here is decided by comparing against the configured
                                // limit for this factor and type, not by a judge field.
                                if (isChemicalOverProof(chemicalJudgeModel, chemicalJudgeModel.getChemicalType())) {
                                    typeVos.get(i).getOverProofCountCids().add(cid);
                                } else {
                                    typeVos.get(i).getNoOverProofCountCids().add(cid);
                                }
                            }
                        }
                    }
                }
                if (harmStatQueryModel.getFilterEmpty() == null || !harmStatQueryModel.getFilterEmpty() || isFind) {
                    // With filtering on, only type rows that received a measured value are
                    // emitted, so a factor that matched records but had no values adds nothing.
                    // With filtering off, every type row is emitted.
                    if (harmStatQueryModel.getFilterEmpty() != null && harmStatQueryModel.getFilterEmpty()) {
                        for (ChemicalHarmComStatVo vo : typeVos) {
                            if (vo.getIsExist()) list.add(vo);
                        }
                    } else {
                        list.addAll(typeVos);
                    }
                }
            }
        }
        sortList(list, harmStatQueryModel);
        return PageUtil.getPageInfo(list, harmStatQueryModel.getPage(), harmStatQueryModel.getRows());
    }

    /**
     * Looks up the limit for the record's factor id and the given type id, and returns true only
     * when maxValue is strictly greater. Example: "0.8" against a limit of "0.5" is over, while
     * "0.5" against "0.5" is not. A missing limit, an unparseable id or number, or an exception
     * from the lookup all return false after logging.
     */
    private boolean isChemicalOverProof(ChemicalJudgeModel chemicalJudgeModel, String targetId) {
        try {
            String limitValue = factorLimitValueService.getByFactorAndTargetId(Long.parseLong(chemicalJudgeModel.getFactorId()), Integer.parseInt(targetId));
            if (limitValue == null) return false;
            return Double.parseDouble(chemicalJudgeModel.getMaxValue()) > Double.parseDouble(limitValue);
        } catch (Exception e) {
            logger.error("化学因素检测值和限值比较异常::", e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Produces one row per group with the fixed harm id "567" and name "噪声"; no factor list is
     * loaded and the harmName search is not applied. Unlike dust, a record with null judges counts
     * as not over.
     */
    @Override
    public PageInfo<NoiseHarmComStatVo> noiseCount(HarmStatQueryModel harmStatQueryModel) {
        if (harmStatQueryModel.getFilterEmpty() == null) harmStatQueryModel.setFilterEmpty(true);
        List<NoiseHarmComStatVo> list = new LinkedList<>();
        Map<String, Set<Long>> groupMap = groupByType(harmStatQueryModel);
        List<NoiseJudgeModel> noiseJudgeModels = harmComCountMapper.getNoiseJudgeModel(harmStatQueryModel);
        for (Map.Entry<String, Set<Long>> groupEntry : groupMap.entrySet()) {
            NoiseHarmComStatVo vo = new NoiseHarmComStatVo();
            String key = groupEntry.getKey();
            String[] keys = key.split("-");
            vo.setHarmId("567");//噪声危害因素id
            vo.setHarmName("噪声");//噪声危害因素名称
            vo.setGroupKey(keys[0]);//分组的key
            vo.setGroupName(keys[1]);//分组的name
            boolean isFind = false;
            for (NoiseJudgeModel noiseJudgeModel : noiseJudgeModels) {
                Long cid = noiseJudgeModel.getCid();
                if (groupEntry.getValue().contains(cid)) {
                    isFind = true;
                    vo.getAllCids().add(noiseJudgeModel.getCid());
                    if (noiseJudgeModel.getJudges() != null && noiseJudgeModel.getJudges().contains("3")) {
                        vo.getOverProofCountCids().add(cid);
                    } else {
                        vo.getNoOverProofCountCids().add(cid);
                    }
                }
            }
            // The filtering rule is the same as in dustCount: a group with no noise record is
            // dropped unless filterEmpty is false.
            if (harmStatQueryModel.getFilterEmpty() == null || !harmStatQueryModel.getFilterEmpty() || isFind) {
                list.add(vo);
            }
        }
        sortList(list, harmStatQueryModel);
        return PageUtil.getPageInfo(list, harmStatQueryModel.getPage(), harmStatQueryModel.getRows());
    }

    /**
     * Forces page 1 with Integer.MAX_VALUE rows to request every row, then unions cids in HashSets
     * so a cid found in several rows counts once. A cid that is over in any row counts as over,
     * and the not-over figure is total minus over. Example: cid 5, over in one row and not over in
     * another, gives total 1, over 1 and not over 0.
     */
    @Override
    public HarmComTotalCountVo allDustCount(HarmStatQueryModel harmStatQueryModel) {
        harmStatQueryModel.setPage(1);
        harmStatQueryModel.setRows(Integer.MAX_VALUE);
        PageInfo<DustHarmComStatVo> pageInfo = dustCount(harmStatQueryModel);
        List<DustHarmComStatVo> list = pageInfo.getList();
        Set<Long> allCids = new HashSet<>();
        Set<Long> overCids = new HashSet<>();
        for (DustHarmComStatVo vo : list) {
            allCids.addAll(vo.getAllCids());
            overCids.addAll(vo.getOverProofCountCids());
        }
        HarmComTotalCountVo vo = new HarmComTotalCountVo();
        vo.setAllTotalCount(allCids.size());
        vo.setAllOverProofCount(overCids.size());
        vo.setAllNoOverProofCount(vo.getAllTotalCount() - vo.getAllOverProofCount());
        return vo;
    }

    /**
     * Aggregates chemicalCount rows the same way. With filtering on, cids whose group and factor
     * produced no valued record drop out together with their rows.
     */
    @Override
    public HarmComTotalCountVo allChemicalCount(HarmStatQueryModel harmStatQueryModel) {
        harmStatQueryModel.setPage(1);
        harmStatQueryModel.setRows(Integer.MAX_VALUE);
        PageInfo<ChemicalHarmComStatVo> pageInfo = chemicalCount(harmStatQueryModel);
        List<ChemicalHarmComStatVo> list = pageInfo.getList();
        Set<Long> allCids = new HashSet<>();
        Set<Long> overCids = new HashSet<>();
        for (ChemicalHarmComStatVo vo : list) {
            allCids.addAll(vo.getAllCids());
            overCids.addAll(vo.getOverProofCountCids());
        }
        HarmComTotalCountVo vo = new HarmComTotalCountVo();
        vo.setAllTotalCount(allCids.size());
        vo.setAllOverProofCount(overCids.size());
        vo.setAllNoOverProofCount(vo.getAllTotalCount() - vo.getAllOverProofCount());
        return vo;
    }

    /**
     * Aggregates noiseCount rows the same way; there is at most one row per group.
     */
    @Override
    public HarmComTotalCountVo allNoiseCount(HarmStatQueryModel harmStatQueryModel) {
        harmStatQueryModel.setPage(1);
        harmStatQueryModel.setRows(Integer.MAX_VALUE);
        PageInfo<NoiseHarmComStatVo> pageInfo = noiseCount(harmStatQueryModel);
        List<NoiseHarmComStatVo> list = pageInfo.getList();
        Set<Long> allCids = new HashSet<>();
        Set<Long> overCids = new HashSet<>();
        for (NoiseHarmComStatVo vo : list) {
            allCids.addAll(vo.getAllCids());
            overCids.addAll(vo.getOverProofCountCids());
        }
        HarmComTotalCountVo vo = new HarmComTotalCountVo();
        vo.setAllTotalCount(allCids.size());
        vo.setAllOverProofCount(overCids.size());
        vo.setAllNoOverProofCount(vo.getAllTotalCount() - vo.getAllOverProofCount());
        return vo;
    }

    /**
     * Excludes factors without a Chinese name. A null or empty harmName keeps every named factor;
     * otherwise the name must contain harmName as a substring.
     */
    private boolean matchSearchKey(HarmFactor factor, HarmStatQueryModel harmStatQueryModel) {
        if (factor == null || factor.getNameCh() == null) return false;
        if (harmStatQueryModel.getHarmName() == null || harmStatQueryModel.getHarmName().isEmpty()) return true;
        return factor.getNameCh().contains(harmStatQueryModel.getHarmName());
    }

    /**
     * Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so
     * both map to -1.
     */
    private Long parseFactorId(String factorId) {
        try {
            return Long.parseLong(factorId);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }
}
