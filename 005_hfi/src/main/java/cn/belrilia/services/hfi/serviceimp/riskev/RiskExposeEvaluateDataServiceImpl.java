/*
 * Builds, validates, stores and summarises the per-post exposure rows that belong to a risk
 * exposure evaluation. Rows arrive either from parsed check-plan result files
 * (checkFileVoToEvListData) or from an uploaded Excel sheet (doImportEvData). Both paths end in
 * saveOrUpdateList or saveOrUpdateList2, which run perfectDataList to split dust rows into total
 * and respirable variants, set factor nature and compute touchLevel against configured limit
 * values. Excel import validates in stages (template, ray mixing, headcount consistency, names,
 * column placement, numeric format), and each stage throws a ParseException listing row messages
 * before any row is built. evIdSet and factoryCache are instance state shared across calls:
 * evIdSet records evaluations already filled from check plans and is read and written only inside
 * two synchronized methods, and factoryCache holds radiation-type factor ids and is reloaded
 * whenever it is found empty.
 */
package cn.belrilia.services.hfi.serviceimp.riskev;

import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideByHSEService;
import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluate;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluateData;
import cn.belrilia.services.hfi.api.exception.ParseException;
import cn.belrilia.services.hfi.api.model.CheckResultParseQueryModel;
import cn.belrilia.services.hfi.api.model.result.ListParamModel;
import cn.belrilia.services.hfi.api.model.result.RadiateRiskListModel;
import cn.belrilia.services.hfi.api.model.riskev.EvDataStatModel;
import cn.belrilia.services.hfi.api.model.riskev.EvFactorTouchNum;
import cn.belrilia.services.hfi.api.model.riskev.EvTouchNumStat;
import cn.belrilia.services.hfi.api.model.riskev.QueryPageRiskEvDataParam;
import cn.belrilia.services.hfi.api.pojo.vo.CheckFileVo;
import cn.belrilia.services.hfi.api.pojo.vo.CheckRecordFileCheckResultVo;
import cn.belrilia.services.hfi.api.pojo.vo.CheckRecordFileVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.RiskDecisionVo;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultParseService;
import cn.belrilia.services.hfi.api.service.IFactorLimitValueService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateDataService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateService;
import cn.belrilia.services.hfi.mapper.riskev.RiskExposeEvaluateDataMapper;
import cn.belrilia.services.hfi.serviceimp.FactorService;
import cn.belrilia.util.common.StringUtils;
import cn.belrilia.util.common.date.DateUtils;
import cn.belrilia.util.common.excel.model.ExcelModel;
import cn.belrilia.util.common.excel.model.RowModel;
import cn.belrilia.util.common.excel.model.RowModel2;
import cn.belrilia.util.common.excel.model.SheetModel;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Runs as a Spring service and as a Dubbo provider with a 60-second call timeout. It extends the
 * generic base service, so update, updateById, updateBatchById, list, lambdaQuery and baseMapper
 * all operate on RiskExposeEvaluateData through RiskExposeEvaluateDataMapper.
 */
@Slf4j
@Service
@DubboService(timeout = 60000)
public class RiskExposeEvaluateDataServiceImpl extends BaseServiceImp<RiskExposeEvaluateDataMapper, RiskExposeEvaluateData> implements IRiskExposeEvaluateDataService {
    @Autowired
    private ICheckResultParseService checkResultParseService;

    /**
     * Lazy injection defers resolving the evaluation service until the first call on it; this
     * class reads evaluations, recomputes risk levels and stamps dataUpdateDate through it.
     */
    @Autowired
    @Lazy
    private IRiskExposeEvaluateService evaluateService;

    /**
     * This service's own interface injected as a bean; queryByEvId and saveOrUpdateBatch are
     * called through it instead of this, so those calls go through whatever object the container
     * registered for the interface.
     */
    @Autowired
    private IRiskExposeEvaluateDataService evaluateDataService;

    @Autowired
    @Lazy
    private ICheckPlanService checkPlanService;

    @Autowired
    private FactorService factorService;

    @Autowired
    private IFactorLimitValueService factorLimitValueService;

    /**
     * Remote harm-factor catalogue used for the nature fallback on check-plan rows, catalogue
     * names of dust factors, the list of radiation factors for the regional import rule, and
     * creating custom dust factors during import validation.
     */
    @DubboReference(version = "1.0.0",timeout = 60000)
    private IHarmFactorService harmFactorService;

    @DubboReference(version = "1.0.0",timeout = 60000)
    ISysAreaProvideService areaProvideService;

    /**
     * Pool that runs the addByCheckPlan tasks submitted by importDataFromCheck; those tasks finish
     * after importDataFromCheck has already returned.
     */
    @Autowired
    private ThreadPoolExecutor threadPoolExecutor;

    /**
     * Ids of evaluations whose check-plan data has been loaded. importDataFromCheck seeds it from
     * the database and addByCheckPlan adds an id after saving; nothing removes ids, so an
     * evaluation listed here is never reloaded by these two methods for the life of this instance.
     */
    private final Set<Long> evIdSet = new HashSet<>();

    @DubboReference(timeout = 30000,version = "1.0.0")
    private ICompanyProvideByHSEService companyProvideByHSEService;

    /**
     * Factor names treated as ray factors. allIsRayFactor and allIsNotRayFactor compare split
     * names against this set by exact string equality, so any spelling or spacing difference makes
     * a name count as non-ray.
     */
    private static Set<String> rays = new HashSet<>(Arrays.asList("α表面污染", "β表面污染", "X射线", "γ射线", "中子", "氡"));

    /**
     * Separator used to split multi-factor names; formatFactorName rewrites ";", "、", "," and "，"
     * to this full-width semicolon before splitting.
     */
    private final static String MUTIL_FACTOR_NAME_SPLIT = "；";

    /**
     * Holds a single key, "放射因素", mapped to the ids of radiation-type factors. Entries expire two
     * days after being written; queryPageDataList and perfectDataList reload through
     * getFactoryCache when the cache is empty or the set is missing.
     */
    public Cache<String, Set<Long>> factoryCache = Caffeine.newBuilder()
            .expireAfterWrite(2, TimeUnit.DAYS)
            .build();


    /**
     * Rebuilds the cache: drops every entry, runs pending maintenance, then stores the id set
     * returned by the mapper for type "放射因素" under that same key, which is the only key readers
     * look up.
     */
    public void getFactoryCache() {
        factoryCache.invalidateAll();
        factoryCache.cleanUp();
        factoryCache.put("放射因素", ((RiskExposeEvaluateDataMapper) dao).getFactoryByType("放射因素"));
    }

    /**
     * Schedules check-plan imports for every type-1 evaluation of the organisation that has no
     * data yet. Ids already having data rows are loaded into evIdSet first, so those evaluations
     * are filtered out; each remaining evaluation is handed to the pool, and the method returns
     * before any of them is saved.
     */
    public synchronized void importDataFromCheck(Long orgId) {

        List<Long> evIds = this.baseMapper.getAllEvId(orgId);
        evIdSet.addAll(evIds);
        List<RiskExposeEvaluate> all = evaluateService.getbyOrgId(orgId);
        List<RiskExposeEvaluate> evs = all.stream().filter(i -> i.getType().equals(1)).collect(Collectors.toList());
        evs = evs.stream().filter(i -> !evIdSet.contains(i.getId())).collect(Collectors.toList());


        for (RiskExposeEvaluate ev : evs) {
            // The task calls addByCheckPlan through this, and that method repeats the evIdSet
            // check because a task may run after another call has already loaded the same
            // evaluation.
            threadPoolExecutor.execute(() -> {
                this.addByCheckPlan(ev);
            });
        }
    }

    /**
     * Loads one evaluation's rows from its check plan's result files and saves them, unless
     * evIdSet already holds the id. Being synchronized on this instance, only one such load or
     * importDataFromCheck runs at a time, which keeps the contains/add pair on evIdSet consistent.
     */
    public synchronized void addByCheckPlan(RiskExposeEvaluate obj) {
        if (evIdSet.contains(obj.getId()))
            return;
        CheckResultParseQueryModel queryModel = new CheckResultParseQueryModel();
        queryModel.setCheckId(obj.getCheckPlanId());
        List<CheckFileVo> checkFileVos = checkResultParseService.queryCheckFileVos(queryModel);
        // With no parsed files the id is not recorded, so a later importDataFromCheck will try
        // this evaluation again.
        if (checkFileVos == null || checkFileVos.isEmpty())
            return;

        List<RiskExposeEvaluateData> list = checkFileVoToEvListData(obj, checkFileVos);

        // saveOrUpdateList also stamps the evaluation's dataUpdateDate after storing the rows.
        saveOrUpdateList(list, true);
        // The id is recorded only after the save returns; if saving throws, the evaluation stays
        // eligible for another attempt.
        evIdSet.add(obj.getId());
    }

    /**
     * Imports check-plan rows for one evaluation without consulting evIdSet, saves them without
     * touching the evaluation's dataUpdateDate, then recomputes the decision and writes a numeric
     * risk level. Labels "Ⅰ级", "Ⅱ级" and "Ⅲ级" map to 1, 2 and 3; any other label, or a null
     * decision, leaves the stored risk level unchanged.
     */
    @Override
    public void addDataFromCheckPlan(RiskExposeEvaluate obj) {
        CheckResultParseQueryModel queryModel = new CheckResultParseQueryModel();
        queryModel.setCheckId(obj.getCheckPlanId());
        List<CheckFileVo> checkFileVos = checkResultParseService.queryCheckFileVos(queryModel);
        if (checkFileVos == null || checkFileVos.isEmpty())
            return;

        List<RiskExposeEvaluateData> list = checkFileVoToEvListData(obj, checkFileVos);

        saveOrUpdateList2(list);
        RiskDecisionVo riskDecisionVo = evaluateService.queryTouchNumAndLevel(obj.getId());
        // A fresh entity carrying only the id and the new risk level is passed to updateById,
        // instead of the loaded evaluation object.
        RiskExposeEvaluate temp = new RiskExposeEvaluate();
        temp.setId(obj.getId());
        if (riskDecisionVo != null) {
            String riskLevel = riskDecisionVo.getRiskLevel();
            if ("Ⅰ级".equals(riskLevel)) {
                temp.setRiskLevel(1);
                evaluateService.updateById(temp);
            } else if ("Ⅱ级".equals(riskLevel)) {
                temp.setRiskLevel(2);
                evaluateService.updateById(temp);
            } else if ("Ⅲ级".equals(riskLevel)) {
                temp.setRiskLevel(3);
                evaluateService.updateById(temp);
            }
        }
    }


    /**
     * Converts parsed check files into unsaved data rows, normally one per point result. Points
     * without a factor id or without a resolvable factor name are skipped, and a dust point whose
     * factor has both total and respirable limits yields two rows. Values are picked per item id
     * from the point's result list by target id through getValue.
     */
    public List<RiskExposeEvaluateData> checkFileVoToEvListData(RiskExposeEvaluate obj, List<CheckFileVo> checkFileVos) {
        List<RiskExposeEvaluateData> rList = new LinkedList<>();
        for (CheckFileVo checkFileVo : checkFileVos) {
            List<CheckRecordFileVo> pointResults = checkFileVo.getPointResults();
            // The nature map is fetched again for every file, not once per call.
            Map<Long, String> natureMap = factorService.getNatureMap();
            for (CheckRecordFileVo pointResult : pointResults) {
                RiskExposeEvaluateData data = new RiskExposeEvaluateData();
                // Rows start as not editable; only item 1 rows whose name contains "其他" are
                // switched back to editable below.
                data.setCanEdit(false);
                data.setCheckPoint(pointResult.getCheckPointName());
                data.setRiskExposeEvaluateId(obj.getId());
                data.setWorkNum(pointResult.getWorkNum());
                data.setWorkshop(pointResult.getWorkshop());
                data.setWorkName(pointResult.getWorkName());
                data.setSourceId(pointResult.getSourceId());
                // The fields already set on this row are discarded when the point has no factor
                // id.
                if (pointResult.getFactorId() == null || pointResult.getFactorId().isEmpty())
                    continue;

                try {
                    data.setFactorId(pointResult.getFactorId());
                    Long facId = null;
                    // A comma-separated factorId uses its first id for the nature lookup; for
                    // "12,34" facId becomes 12.
                    if (StringUtils.isNotEmpty(data.getFactorId())) {
                        if (!data.getFactorId().contains(",")) {
                            facId = Long.parseLong(data.getFactorId());
                        } else {
                            List<Long> facIds = StringUtils.parseToLongList(data.getFactorId(), ",");
                            if (facIds.size() > 0) {
                                facId = facIds.get(0);
                            }
                        }
                    }
                    // Nature comes from the local map first and from the remote catalogue only
                    // when the local value is blank. Nature "1" gives factorNature 2; anything
                    // else, including a missing nature, gives 1.
                    String natureStr = natureMap.get(facId);
                    if(StringUtils.isBlank(natureStr)){
                        HarmFactor thisById = harmFactorService.getThisById(facId);
                        if(thisById != null&&StringUtils.isNotBlank(thisById.getHazardNature())){
                            natureStr = thisById.getHazardNature();
                        }
                    }

                    if("1".equals(natureStr)){
                        data.setFactorNature(2);
                    }else{
                        data.setFactorNature(1);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    log.error("checkFileVoToEvListData::危害因素id异常",e);
                }
                // A judge result of "3" becomes checkTouchLevel 1 and every other value, including
                // null, becomes 2.
                data.setCheckTouchLevel(getTouchLevel(pointResult.getJudgeResult()));
                data.setIsValid(true);
                // Rows created from check plans use 0 as their creator and updater id.
                data.setCreateBy(0L);
                data.setCreateDate(LocalDateTime.now());
                data.setUpdateDate(LocalDateTime.now());
                data.setUpdateBy(0L);

                List<CheckRecordFileCheckResultVo> resultList = pointResult.getResultList();

                data.setFactorName(getFactorName(pointResult, resultList));
                if (data.getFactorName() == null)
                    continue;

                // Outside item 2, a factor name containing "其他" marks the row as abnormal.
                if (!pointResult.getItemId().equals(2L) && (data.getFactorName().contains("其他"))) {
                    data.setFactorAbnormal(true);
                }

                // Each item branch copies specific result targets into the row's columns; getValue
                // returns the max reading, else the reading, else the min, else an empty string.
                if (pointResult.getItemId().equals(3L)) {//噪声
                    data.setNoiseLevel(getValue(resultList, 29));
                } else if (pointResult.getItemId().equals(1L)) {//化学物质
                    data.setCtwa(getValue(resultList, 3));
                    data.setCstel(getValue(resultList, 4));
                    data.setCste(getValue(resultList, 7));
                    data.setCmac(getValue(resultList, 5));
                    data.setCme(getValue(resultList, 6));
                    data.setExceedLimit(getValue(resultList, 9));
                    data.setPePcTwa(getValue(resultList, 8));
                    data.setReductionFactor(getValue(resultList, 192));
                    if (data.getFactorName() != null && data.getFactorName().contains("其他"))
                        data.setCanEdit(true);
                } else if (pointResult.getItemId().equals(2L)) {//粉尘：按限值区分总尘与呼尘
                    List<String> factorLimitKeys = factorLimitValueService.getFactorLimitKeys(Long.parseLong(data.getFactorId()));
                    if (factorLimitKeys.contains("twa_total") && factorLimitKeys.contains("twa_respirabel")) {
                        data.setCtwa(getValue(resultList, 13));
                        data.setCmac(getValue(resultList, 14));
                        data.setExceedLimit(getValue(resultList, 16));
                        data.setPePcTwa(getValue(resultList, 15));
                        data.setReductionFactor(getValue(resultList, 193));
                        data.setFactorName(pointResult.getFactorName() + "(总尘)");

                        // BeanUtils copies every shared property, so the respirable copy keeps the
                        // point, post, nature and levels of the total row. It is added to rList
                        // before the total row, which is added at the end of the loop.
                        RiskExposeEvaluateData huChen = new RiskExposeEvaluateData();
                        BeanUtils.copyProperties(data, huChen);
                        huChen.setCtwa(getValue(resultList, 18));
                        huChen.setCmac(getValue(resultList, 19));
                        huChen.setExceedLimit(getValue(resultList, 21));
                        huChen.setPePcTwa(getValue(resultList, 20));
                        huChen.setReductionFactor(getValue(resultList, 195));
                        huChen.setFactorName(pointResult.getFactorName() + "(呼尘)");
                        rList.add(huChen);
                    } else if (factorLimitKeys.contains("twa_total")) {
                        data.setCtwa(getValue(resultList, 13));
                        data.setCmac(getValue(resultList, 14));
                        data.setExceedLimit(getValue(resultList, 16));
                        data.setPePcTwa(getValue(resultList, 15));
                        data.setReductionFactor(getValue(resultList, 193));
                        data.setFactorName(pointResult.getFactorName() + "(总尘)");
                    } else {
                        data.setCtwa(getValue(resultList, 18));
                        data.setCmac(getValue(resultList, 19));
                        data.setExceedLimit(getValue(resultList, 21));
                        data.setPePcTwa(getValue(resultList, 20));
                        data.setReductionFactor(getValue(resultList, 195));
                        data.setFactorName(pointResult.getFactorName() + "(呼尘)");
                    }
                } else if (pointResult.getItemId().equals(13L)) {//化学物质
                    data.setCtwa(getValue(resultList, 101));
                    data.setCstel(getValue(resultList, 102));
                    data.setCste(getValue(resultList, 103));
                    data.setCmac(getValue(resultList, 99));
                    data.setCme(getValue(resultList, 100));
                    data.setReductionFactor(getValue(resultList, 194));
                } else {//剩下的为其他
                    data.setOtherFactorValue(getOtherFactorValue(resultList));
                }
                rList.add(data);
            }
        }
        return rList;
    }

    /**
     * Returns the point's factor name, except for factor id "576": there the first result with
     * target 39 decides, with check value "1", "2" or "3" mapping to three fixed names and any
     * other value keeping the point's name. A null check value in that entry would fail in the
     * switch.
     */
    private String getFactorName(CheckRecordFileVo pointResult, List<CheckRecordFileCheckResultVo> resultList) {
        if (pointResult.getFactorId().equals("576")) {
            for (CheckRecordFileCheckResultVo vo : resultList) {
                if (vo.getTargetId() != null && vo.getTargetId().equals(39)) {
                    switch (vo.getCheckValue()) {
                        case "1":
                            return "紫外辐射（中波紫外线）";
                        case "2":
                            return "紫外辐射（短波紫外线）";
                        case "3":
                            return "电焊弧光";
                        default:
                            return pointResult.getFactorName();
                    }
                }
            }
        }
        return pointResult.getFactorName();
    }

    /**
     * Returns 1 at the first result with a factor id where target 8's max exceeds 3, target 29's
     * max exceeds 85, or the max is below the configured limit for that factor and target;
     * otherwise 2. Example: limit "10" and max "4" returns 1. Entries whose numbers cannot be
     * parsed are skipped instead of failing.
     */
    private Integer getTouchLevelByFactor(CheckRecordFileVo pointResult) {
        List<CheckRecordFileCheckResultVo> resultList = pointResult.getResultList();
        for (CheckRecordFileCheckResultVo vo : resultList) {
            if (vo.getFactorId() == null) continue;
            try {
                if (vo.getTargetId() != null && vo.getTargetId().equals(8)
                        && Double.parseDouble(vo.getCheckValueMax()) > 3) {
                    return 1;
                }
                if (vo.getTargetId() != null && vo.getTargetId().equals(29)//噪声
                        && Double.parseDouble(vo.getCheckValueMax()) > 85) {
                    return 1;
                }
                String value = factorLimitValueService.getByFactorAndTargetId(vo.getFactorId(), vo.getTargetId());
                if (value != null && Double.parseDouble(vo.getCheckValueMax()) < Double.parseDouble(value)) {
                    return 1;
                }
            } catch (NumberFormatException nfe) {
                continue;
            }
        }
        return 2;
    }


    @Override
    public List<RiskExposeEvaluateData> queryByEvId(Long evId) {
        return baseMapper.getListByEvId(evId);
    }

    /**
     * Normalises a factor name for lookup: full-width brackets and "＜" become half-width, all
     * whitespace is removed, remaining full-width characters are converted, and "SiO2"/"MnO2"
     * become subscript forms regardless of case. Example: "矽尘 （总尘）" becomes "矽尘(总尘)". A blank name
     * returns an empty string.
     */
    private String formatHarmName(String facname) {
        if (StringUtils.isNotBlank(facname)) {
            facname = facname.replace("）", ")");
            facname = facname.replace("（", "(");
            facname = facname.replaceAll("\\s", "");
            facname = facname.replace("＜", "<");
            //全角转半角
            facname = cn.belrilia.common.util.StringUtils.toDBC(facname);
            facname = StringUtils.replaceIgnoreCase(facname, "SiO2", "SiO₂");
            facname = StringUtils.replaceIgnoreCase(facname, "MnO2", "MnO₂");
            return facname;
        }
        return "";
    }

    /**
     * Checks every data row's factor name against the name-to-id map. Resolved ids are added to
     * the caller's harmIdSet, which doImportEvData then uses to look up factor types. The exact
     * name "其他粉尘" is always an error; blank names pass; unresolved names starting "其他粉尘(" or
     * "其他粉尘（" pass, because validHarmLimit creates them as custom dust factors.
     */
    public Set<String> validHarmNameErro(List<RowModel2> rows, Map<String, String> map, Set<String> harmIdSet) {
        if (CollectionUtils.isNotEmpty(rows)) {
            Set<String> errSet = new HashSet<>();
            // Index 4 is the first data row; indexes 0 to 3 hold the company name, credit code,
            // standard and column titles that validRiskExposeInfo checks.
            for (int rowi = 4; rowi < rows.size(); rowi++) {
                RowModel2 row = rows.get(rowi);
                RowModel col = row.getCol();
                Integer rowNum = row.getRowNum();
                String fname = (String) col.get(4);
                fname = fname.replaceAll("\\s", "");
                //全角转半角
                fname = cn.belrilia.common.util.StringUtils.toDBC(fname);
                if ("其他粉尘".equals(fname)) {
                    errSet.add("第" + rowNum + "行，危害因素名称错误，请核实");
                } else {
                    Set<String> harmIdSet4Map = getHarmIdSet4Map(fname, map);
                    if (CollectionUtils.isNotEmpty(harmIdSet4Map)) {
                        harmIdSet.addAll(harmIdSet4Map);
                    } else if (StringUtils.isNotBlank(fname) && !fname.startsWith("其他粉尘(") && !fname.startsWith("其他粉尘（")) {
                        errSet.add("第" + rowNum + "行，危害因素名称错误，请核实");
                    }
                }
            }
            return errSet;
        }
        return Collections.emptySet();
    }

    /**
     * Builds at most one message per data row, appending each failed rule. Headcount (column 2)
     * must be a positive integer; columns 5 to 9 must be numeric or blank; under standard 2,
     * column 11 must be too. Example: row 7 with headcount "abc" and a text Ctwa yields
     * "第7行，定员需为整数，检测结果只能填写数字".
     */
    public Set<String> validHarmResultErro(List<RowModel2> rows, Long targetStandardId) {
        if (CollectionUtils.isNotEmpty(rows)) {
            Set<String> errSet = new HashSet<>();
            for (int rowi = 4; rowi < rows.size(); rowi++) {
                RowModel2 row = rows.get(rowi);
                RowModel col = row.getCol();
                Integer rowNum = row.getRowNum();
                String workNum = (String) col.get(2);
                String value5 = (String) col.get(5);
                String value6 = (String) col.get(6);
                String value7 = (String) col.get(7);
                String value8 = (String) col.get(8);
                String value9 = (String) col.get(9);
                String rowInfo = "第" + rowNum + "行";
                boolean isErrFlag = false;
                if (!StringUtils.isInteger(workNum) || Integer.valueOf(workNum) <= 0) {
                    isErrFlag = true;
                    rowInfo = rowInfo + "，定员需为整数";
                }
                boolean numberNotNull = isNumberNotNull(value5, value6, value7, value8, value9);
                if (!numberNotNull) {
                    isErrFlag = true;
                    rowInfo = rowInfo + "，检测结果只能填写数字";
                }

                if (Objects.equals(targetStandardId, 2L)) {
                    String reductionFactor = (String) col.get(11);
                    boolean reductionFlag = isNumberNotNull(reductionFactor);
                    if (!reductionFlag) {
                        isErrFlag = true;
                        rowInfo = rowInfo + "，折减因子只能填写数字";
                    }
                }
                if (isErrFlag) {
                    errSet.add(rowInfo);
                }
            }
            return errSet;
        }
        return Collections.emptySet();
    }

    /**
     * Returns false when any value is non-blank and not numeric, or when it ends in f, F, d or D.
     * Because of operator precedence, the suffix test applies whether or not the value is blank;
     * it rejects forms such as "1.5f" even when isNumber accepts them. With no arguments the
     * result is true.
     */
    private boolean isNumberNotNull(String... values) {
        if (values.length > 0) {
            for (String value : values) {
                if (StringUtils.isNotBlank(value) && !StringUtils.isNumber(value) || value.endsWith("f") || value.endsWith("F") || value.endsWith("d") || value.endsWith("D")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Turns a numeric cell into display text. Values of at least 0.01 are truncated, not rounded,
     * to five decimals and trailing zeros are dropped: "12.3456789" gives "12.34567" and "1.50000"
     * gives "1.5". Smaller values keep the digits up to the first non-zero digit of the original
     * text: "0.003456" gives "0.003". Zero, negative values and non-numeric text all give an empty
     * string.
     */
    private static String formatCheckResult(String value) {
        if (StringUtils.isNotBlank(value)) {
            if (StringUtils.isNumber(value)) {
                BigDecimal a = new BigDecimal(value);
                if (a.compareTo(new BigDecimal("0.01")) != -1) {
                    //不小于0.01时截断保留5位小数
                    return a.setScale(5, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
                } else {
                    //小于0.01的数字，截取到第一个非零数字
                    Pattern p = Pattern.compile("0\\.0+[1-9]+?");
                    Matcher matcher = p.matcher(value);
                    if (matcher.find()) {
                        return matcher.group(0);
                    }
                }
            } else {
                return "";
            }
        }
        return "";
    }


    /**
     * Imports the first sheet into an evaluation. Template, ray-mix, headcount, name,
     * column-placement and number checks each throw before any row is built; rows are then built,
     * per-row problems are collected into one exception, a regional rule may reject the file, and
     * finally rows are stored. Type 2 evaluations replace all their rows; type 1 evaluations only
     * update post fields on rows matched by id.
     */
    public void doImportEvData(ExcelModel excelModel, Long evId, Long userId) throws ParseException {
        StringBuilder sb = new StringBuilder();
        List<RiskExposeEvaluateData> datas = new LinkedList<>();
        RiskExposeEvaluate riskExposeEvaluate = evaluateService.get(evId);
        SheetModel sheetModel = excelModel.getSheets().get(0);
        List<RowModel> rows = sheetModel.getRows();
        // The name-to-id map is filled only for standards 1 and 2; any other standard leaves it
        // empty, so every non-blank name fails validHarmNameErro.
        Map<String, String> map = new HashMap<>();


        // Runs first because every later step reads cells by the template's fixed row and column
        // positions.
        validRiskExposeInfo(rows, riskExposeEvaluate);

        List<String> errSet = validRiskExposeRaysData(sheetModel.getRows2());
        if (CollectionUtils.isNotEmpty(errSet)) {
            throw new ParseException(StringUtils.join(errSet, "\n<br>"));
        }
        errSet = validWorkShopWorkNameSame(sheetModel.getRows2());
        if (CollectionUtils.isNotEmpty(errSet)) {
            throw new ParseException(StringUtils.join(errSet, "\n<br>"));
        }


        Map<Long, String> natureMap = factorService.getNatureMap();
        if (riskExposeEvaluate.getTargetStandardId().equals(1L)) {
            map = factorService.getAllNameAndIdMap2007ContailRay(riskExposeEvaluate.getCid());
        } else if (riskExposeEvaluate.getTargetStandardId().equals(2L)) {
            map = factorService.getAllNameAndIdMap2019ContailRay(riskExposeEvaluate.getCid());
        }

        Set<String> harmIdSet = new HashSet<>();
        Set<String> harmNameErro = validHarmNameErro(sheetModel.getRows2(), map, harmIdSet);
        if(CollectionUtils.isNotEmpty(harmNameErro)){
            throw new ParseException(StringUtils.join(harmNameErro, "\n<br>"));
        }
        // Maps the resolved factor ids to their types; validHarmLimit adds custom dust factors to
        // this map as "粉尘".
        Map<String, String> harmTypeMap = factorService.getHarmTypeByIds(StringUtils.join(harmIdSet, ","));

        // Besides checking which result columns may be filled, this step creates unresolved
        // "其他粉尘(...)" names as factors and puts them into map, so it has to run before
        // verifyImportData resolves names from the same map. A created factor is not removed if a
        // later check rejects the file.
        Set<String> limitErrSet = validHarmLimit(sheetModel.getRows2(), map,riskExposeEvaluate,harmTypeMap);
        if(CollectionUtils.isNotEmpty(limitErrSet)){
            throw new ParseException(StringUtils.join(limitErrSet, "\n<br>"));
        }
        limitErrSet = validHarmResultErro(sheetModel.getRows2(), riskExposeEvaluate.getTargetStandardId());
        if(CollectionUtils.isNotEmpty(limitErrSet)){
            throw new ParseException(StringUtils.join(limitErrSet, "\n<br>"));
        }


        // Data rows start at index 4. Standard 1 reads columns 6 to 8 as CSTEL, Cmax and the
        // excursion multiple, with the level in 11 and the row id in 12. Standard 2 reads them as
        // CSTE, CME and PE/PC-TWA, the reduction factor in 11, the level in 12 and the row id in
        // 13. Noise is in 9 and other factors in 10 for both.
        for (int row = 4; row < rows.size(); row++) {

            RiskExposeEvaluateData data = new RiskExposeEvaluateData();
            RowModel rowModel = rows.get(row);
            String workshop = rowModel.get(0).trim();
            //去除车间名称中的空格
            if (StringUtils.isNotBlank(workshop)) {
                workshop = workshop.replaceAll(" ", "");
                data.setWorkshop(workshop);
            }
            String workname = rowModel.get(1).trim();
            if (StringUtils.isNotBlank(workname)) {
                workname = workname.replaceAll(" ", "");
                data.setWorkName(workname);
            }
            // A headcount that is not an integer leaves workNum null, which verifyImportData
            // reports.
            if (StringUtils.isInteger(rowModel.get(2)))
                data.setWorkNum(Integer.valueOf(rowModel.get(2).trim()));
            data.setCheckPoint(rowModel.get(3).trim());

            String facname = rowModel.get(4).trim();
            data.setFactorName(formatHarmName(facname));
            data.setCtwa(formatCheckResult(rowModel.get(5).trim()));
            if (riskExposeEvaluate.getTargetStandardId().equals(1L)) {
                data.setCstel(formatCheckResult(rowModel.get(6).trim()));
                data.setCmac(formatCheckResult(rowModel.get(7).trim()));
                data.setExceedLimit(formatCheckResult(rowModel.get(8).trim()));
            } else {
                data.setCste(formatCheckResult(rowModel.get(6).trim()));
                data.setCme(formatCheckResult(rowModel.get(7).trim()));
                data.setPePcTwa(formatCheckResult(rowModel.get(8).trim()));
            }
            data.setNoiseLevel(formatCheckResult(rowModel.get(9).trim()));
            // The other-factor text is stored as typed, without the number formatting applied to
            // the other result columns.
            data.setOtherFactorValue(rowModel.get(10).trim());
            if (riskExposeEvaluate.getTargetStandardId().equals(2L)) {
                String reductionFactor = rowModel.get(11);
                data.setReductionFactor(rowModel.get(11));
                // Level text is matched after removing whitespace. "不符合" is tested before "符合"
                // because it contains it, and likewise "不超标" before "超标". The second pair
                // overrides the first when both appear: "超标" gives 1, "符合" gives 2, and
                // unrecognised text leaves the level null.
                String level = rowModel.get(12).replaceAll("\\s*", "");
                if (level.contains("不符合")) {
                    data.setCheckTouchLevel(1);//不符合 为 超标
                } else if (level.contains("符合")) {
                    data.setCheckTouchLevel(2);//符合 为 不超标
                }
                if (level.contains("不超标")) {
                    data.setCheckTouchLevel(2);//不超标 为 符合
                } else if (level.contains("超标")) {
                    data.setCheckTouchLevel(1);//超标 为 不符合
                }
                // A numeric id in the trailing column links the row to an existing record; type 1
                // evaluations use it to find the row to update.
                String idtemp = rowModel.get(13);
                if (StringUtils.isNumber(idtemp)) {
                    data.setId(Long.parseLong(idtemp));
                }
            } else {
                String level = rowModel.get(11).replaceAll("\\s*", "");
                if (level.contains("不符合")) {
                    data.setCheckTouchLevel(1);
                } else if (level.contains("符合")) {
                    data.setCheckTouchLevel(2);
                }
                if (level.contains("不超标")) {
                    data.setCheckTouchLevel(2);
                } else if (level.contains("超标")) {
                    data.setCheckTouchLevel(1);
                }
                String idtemp = rowModel.get(12);
                if (StringUtils.isNumber(idtemp)) {
                    data.setId(Long.parseLong(idtemp));
                }
            }


            // Per-row errors are gathered instead of thrown so that every bad row is reported in
            // one message; the row is still added to datas.
            try {
                verifyImportData(riskExposeEvaluate, row, data, map, natureMap);
            } catch (ParseException e) {
                log.error(e.getMessage());
                sb.append(e.getMessage() + "<br/>");
            }

            data.setIsValid(true);
            data.setRiskExposeEvaluateId(evId);
            data.setCreateDate(LocalDateTime.now());
            data.setUpdateDate(LocalDateTime.now());
            data.setCreateBy(userId);
            data.setUpdateBy(userId);

            datas.add(data);
        }
        // Each appended message is longer than five characters, so any row error aborts the import
        // before anything is stored.
        if (sb.length() > 5) {
            throw new ParseException(sb.toString());
        }

        AreaModel area = areaProvideService.getAreaById(riskExposeEvaluate.getProjectAreaId());

        // Fixed cutoff compared against the evaluation's check date in the regional rule below.
        LocalDateTime date = DateUtils.parseDateTime("2023-04-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
        // The regional rule applies only when the check date is after the cutoff, the external
        // report id field is blank, and the project area's province id equals the single value
        // tested here. It then rejects the whole import if any row carries a non-radiation factor.
        if(riskExposeEvaluate!=null && riskExposeEvaluate.getCheckDate().isAfter(date) && StringUtils.isBlank(riskExposeEvaluate.getWandaZywsReportId())&&area!=null &&  area.getProvinceId()==(330000000000L)){

            // Ids of the company's "放射因素" factors, as strings, so they can be compared directly
            // with the stored factorId text.
            Set<String> collect = harmFactorService.selectList(riskExposeEvaluate.getCid(), null, "放射因素").parallelStream().map(HarmFactor::getId).map(String::valueOf).collect(Collectors.toSet());
            if(CollectionUtils.isNotEmpty(datas)){
                // A row counts as non-radiation when its first factor id is missing from the
                // radiation set; rows with a blank factorId are not counted. For type 1
                // evaluations verifyImportData never sets factorId, so none of their rows are
                // counted here.
                List<RiskExposeEvaluateData> collect1 = datas.parallelStream().filter(item -> {
                    if(cn.belrilia.common.util.StringUtils.isNotBlank(item.getFactorId())){
                        if(item.getFactorId().split(",").length>1){
                            return !collect.contains(item.getFactorId().split(",")[0]);
                        }else{
                            return !collect.contains(item.getFactorId());
                        }
                    }
                    return false;
                }).collect(Collectors.toList());
                if(collect1.size()>0){
                    throw new ParseException("导入失败：检测时间已晚于2023年4月1日,通过本系统只能上报放射因素，其余非放射因素请经由浙江省疾控的职业卫生检测管理系统进行上报");
                }
            }
        }
        // Existing rows are read before anything is changed; only the type 1 branch uses them, to
        // match rows by id.
        List<RiskExposeEvaluateData> list = evaluateDataService.queryByEvId(evId);

        // Type 2 replaces everything: existing rows are marked invalid, ids from the sheet are
        // cleared so each row is inserted as new, and saveOrUpdateList derives levels and stamps
        // the evaluation's dataUpdateDate.
        if (riskExposeEvaluate.getType().equals(2)) {
            this.removeByEvId(evId);
            datas.forEach(d -> d.setId(null));
            this.saveOrUpdateList(datas, false);
        } else if (riskExposeEvaluate.getType().equals(1)) {
            Map<Long, RiskExposeEvaluateData> dbDataMap = list.stream().collect(Collectors.toMap(k -> k.getId(), v -> v));
            List<RiskExposeEvaluateData> updteList = new ArrayList<>();
            for (RiskExposeEvaluateData data : datas) {
                RiskExposeEvaluateData riskExposeEvaluateData = dbDataMap.get(data.getId());
                if (riskExposeEvaluateData != null) {
                    riskExposeEvaluateData.setWorkshop(data.getWorkshop());
                    riskExposeEvaluateData.setWorkName(data.getWorkName());
                    riskExposeEvaluateData.setWorkNum(data.getWorkNum());

                    riskExposeEvaluateData.setUpdateDate(LocalDateTime.now());
                    riskExposeEvaluateData.setUpdateBy(userId);
                    updteList.add(riskExposeEvaluateData);
                }
            }
            this.updateBatchById(updteList);
        }
    }

    /**
     * Resolves a factor-name cell to factor ids. When every split name is a ray name, each part is
     * looked up separately, so "X射线、γ射线" resolves to both ids, and a part missing from map
     * contributes null to the set. Otherwise dust suffixes in either bracket form are removed, the
     * name is normalised, and a numeric id gives a one-element set. An unresolved single name
     * returns null.
     */
    private Set<String> getHarmIdSet4Map(String factorName, Map<String, String> map) {
        boolean allIsRayFlag = allIsRayFactor(factorName);
        //全部为射线危害因素时，可按多个名称一并导入
        if (allIsRayFlag) {
            factorName = formatFactorName(factorName);
            String[] factorNameArr = StringUtils.splitByWholeSeparator(factorName, MUTIL_FACTOR_NAME_SPLIT);
            Set<String> factorIdSet = new HashSet<>();
            for (String s : factorNameArr) {
                String factorId = map.get(s);
                factorIdSet.add(factorId);
            }
            return factorIdSet;
        } else {
            factorName = factorName.replaceAll("（呼尘）", "");
            factorName = factorName.replaceAll("（总尘）", "");
            factorName = factorName.replaceAll("\\(呼尘\\)", "");
            factorName = factorName.replaceAll("\\(总尘\\)", "");
            factorName = formatHarmName(factorName);
            String id = map.get(factorName);
            if (StringUtils.isNumber(id)) {
                return new HashSet<>(Arrays.asList(id));
            }
        }
        return null;
    }

    /**
     * For each data row, works out from the factor's limit keys which result columns may be filled
     * and adds an error when a filled column is not allowed. It also reports respirable-limited
     * factors whose cell lacks "(总尘)" or "(呼尘)". With four rows or fewer it returns null, not an
     * empty set.
     */
    private Set<String> validHarmLimit(List<RowModel2> rows2, Map<String, String> map,RiskExposeEvaluate riskExposeEvaluate,Map<String,String> harmTypeMap) {
        Set<String> errInfoSet = new HashSet<>();
        if (CollectionUtils.isNotEmpty(rows2) && rows2.size() > 4) {
            List<RowModel2> rowsTemp = rows2.subList(4, rows2.size());
            for (RowModel2 rowModel2 : rowsTemp) {
                RowModel col = rowModel2.getCol();
                Integer rowNum = rowModel2.getRowNum();
                // harmNameCol keeps the dust suffix for the suffix check below, while fname has it
                // stripped for the id lookup.
                String harmNameCol = col.get(4).trim();
                harmNameCol = formatHarmName(harmNameCol);
                String fname = col.get(4).trim();
                fname = formatHarmName(fname);
                // Dropping the last four characters assumes the name ends with "(总尘)" or "(呼尘)",
                // each four characters after normalisation; "矽尘(总尘)" becomes "矽尘". The test
                // matches these words anywhere in the name, though.
                if (fname.contains("总尘") || fname.contains("呼尘")) {
                    // 去掉名称末尾的(总尘)或(呼尘)
                    fname = fname.substring(0, fname.length() - 4);
                }
                String Ctwa = col.get(5).trim();
                String Cstel = "";
                String Cmac = "";
                String ExceedLimit = "";
                String Cste = "";
                String Cme = "";
                String PePcTwa = "";
                String NoiseLevel = "";
                String OtherFactorValue = "";
                // Only the three columns of the evaluation's own standard are read; the other
                // standard's three stay empty and therefore never flag an error.
                if (riskExposeEvaluate.getTargetStandardId().equals(1L)) {
                    Cstel = col.get(6).trim();
                    Cmac = col.get(7).trim();
                    ExceedLimit = col.get(8).trim();
                } else {
                    Cste = col.get(6).trim();
                    Cme = col.get(7).trim();
                    PePcTwa = col.get(8).trim();
                }
                NoiseLevel = col.get(9).trim();
                OtherFactorValue = col.get(10).trim();
                Set<String> harmIdSet4Map = getHarmIdSet4Map(fname, map);
                Set<String> canInputSet = new HashSet<>();
                // An unresolved name is passed to handlerCustomeFactor; if it starts with "其他粉尘(",
                // a factor is created, its id is added to map and it is recorded as dust in
                // harmTypeMap, which the later dust rule and verifyImportData rely on.
                if(CollectionUtils.isEmpty(harmIdSet4Map)){
                    harmIdSet4Map = new HashSet<>();
                    handlerCustomeFactor(map,fname,riskExposeEvaluate.getCid());
                    String harmId = map.get(fname);
                    if(StringUtils.isNotBlank(harmId)){
                        harmIdSet4Map.add(harmId);
                        harmTypeMap.put(harmId,"粉尘");
                    }
                }
                if (CollectionUtils.isNotEmpty(harmIdSet4Map)){
                    //按限值类型确定可填写的检测结果列
                    for (String harmId : harmIdSet4Map) {
                        if (StringUtils.isNumber(harmId)) {
                            List<String> limitKeys = factorLimitValueService.getFactorLimitKeys(Long.parseLong(harmId));
                            if (CollectionUtils.isNotEmpty(limitKeys)) {
                                if(limitKeys.contains("twa_total") ){
                                }
                                if (limitKeys.contains("twa_respirabel") && harmNameCol.indexOf("(总尘)") == -1
                                        && harmNameCol.indexOf("(呼尘)") == -1) {
                                    errInfoSet.add("第" + rowNum + "行，危害因素名称错误（未填总尘或呼尘），请核实");
                                }
                                // canInput matches by substring. A key containing "mac" opens Cmac
                                // and Cme; any key containing "twa" (including "twa_total" and
                                // "twa_respirabel") opens Ctwa, PePcTwa and ExceedLimit. When both
                                // "twa" and "stel" keys are present, the set is replaced by Ctwa,
                                // Cstel and Cste: keys ["twa","stel","mac"] allow only those three
                                // columns.
                                if (canInput(limitKeys, "mac")) {
                                    canInputSet.add("Cmac");
                                    canInputSet.add("Cme");
                                }
                                if (canInput(limitKeys, "twa")) {
                                    canInputSet.add("Ctwa");
                                    canInputSet.add("PePcTwa");
                                    canInputSet.add("ExceedLimit");
                                }
                                if (canInput(limitKeys, "twa") && canInput(limitKeys, "stel")) {
                                    canInputSet.clear();
                                    canInputSet.add("Ctwa");
                                    canInputSet.add("Cstel");
                                    canInputSet.add("Cste");
                                }
                            } else if (fname.startsWith("其他粉尘")) {
                                canInputSet.add("Ctwa");
                                canInputSet.add("PePcTwa");
                                canInputSet.add("ExceedLimit");
                            }
                            //噪声特殊处理，名称为噪声的，就只能填写NoiseLevel
                            if (StringUtils.equals(fname, "噪声")){
                                canInputSet.clear();
                                canInputSet.add("NoiseLevel");
                            }
                            //粉尘不允许填写CSTEL/CSTE
                            if(Objects.equals(harmTypeMap.get(harmId),"粉尘")){
                                canInputSet.remove("Cstel");
                                canInputSet.remove("Cste");
                            }
                        }
                    }
                }
                // A row whose factor did not resolve keeps an empty allowed set, so any filled
                // result column marks it. Only one message is added per row, however many columns
                // are misplaced.
                boolean iserr = false;
                if (!canInputSet.contains("Ctwa") && StringUtils.isNotBlank(Ctwa)) {
                    iserr = true;
                }
                if (!canInputSet.contains("Cstel") && StringUtils.isNotBlank(Cstel)) {
                    iserr = true;
                }
                if (!canInputSet.contains("Cmac") && StringUtils.isNotBlank(Cmac)) {
                    iserr = true;
                }
                if (!canInputSet.contains("ExceedLimit") && StringUtils.isNotBlank(ExceedLimit)) {
                    iserr = true;
                }
                if (!canInputSet.contains("PePcTwa") && StringUtils.isNotBlank(PePcTwa)) {
                    iserr = true;
                }
                if (!canInputSet.contains("NoiseLevel") && StringUtils.isNotBlank(NoiseLevel)) {
                    iserr = true;
                }
                if (!canInputSet.contains("Cme") && StringUtils.isNotBlank(Cme)) {
                    iserr = true;
                }
                if (!canInputSet.contains("Cste") && StringUtils.isNotBlank(Cste)) {
                    iserr = true;
                }
                if (iserr) {
                    errInfoSet.add("第" + rowNum + "行，检测结果填写位置有误，请核实");
                }
            }
            return errInfoSet;
        }
        return null;
    }

    /**
     * Only names starting with the half-width "其他粉尘(" create a factor; names reaching here came
     * through formatHarmName, which has already converted full-width brackets. The new factor is
     * created as type "粉尘" for the company, and its id is stored in map as text so later lookups
     * by the same name succeed.
     */
    private void handlerCustomeFactor(Map<String, String> map,String fname,Long cid) {
        if(StringUtils.isNotBlank(fname) && fname.startsWith("其他粉尘(")){
            HarmFactor newf = harmFactorService.addByNameAndType(fname, "粉尘", cid, 110L);
            map.put(fname, ""+newf.getId());
        }
    }

    /**
     * True when any limit key contains t as a substring; an empty or null key list gives false.
     */
    private boolean canInput(List<String> limitKeys, String t) {
        if (CollectionUtils.isNotEmpty(limitKeys)) {
            for (String limitKey : limitKeys) {
                if (limitKey.indexOf(t) > -1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Verifies that the sheet is this evaluation's template. Row 0, 1 and 2 column 1 must match
     * the company's name and unified social credit code, and the standard cell must contain the
     * year text of the evaluation's standard. Row 3 must carry the expected column titles. Fewer
     * than four rows always fails.
     */
    private void validRiskExposeInfo(List<RowModel> rows, RiskExposeEvaluate riskExposeEvaluate) throws ParseException {
        if (rows.size() < 4) {
            throw new ParseException("请使用正确模板；请勿修改模板固定内容");
        }
        String companyName = rows.get(0).get(1);
        String companyUniCode = rows.get(1).get(1);
        String standard = rows.get(2).get(1);
        // Without an evaluation only the row count is checked.
        if (riskExposeEvaluate != null) {
            CompanyBaseInfoModel companyBaseInfoModel = companyProvideByHSEService.getCompanyById(riskExposeEvaluate.getCid());
            if (companyBaseInfoModel != null) {
                if (!Objects.equals(companyName, companyBaseInfoModel.getName())) {
                    throw new ParseException("导入模板中的企业名称与页面不一致，请核实后再导入");
                }
                if (!Objects.equals(companyUniCode, companyBaseInfoModel.getUnifiedSocialCc())) {
                    throw new ParseException("导入模板中的统一社会信用代码与页面不一致，请核实后再导入");
                }
            }
            if (Objects.equals(riskExposeEvaluate.getTargetStandardId(), 2L) && standard.indexOf("2019") == -1) {
                throw new ParseException("导入模板中的对应标准与页面不一致，请核实后再导入");
            }
            if (Objects.equals(riskExposeEvaluate.getTargetStandardId(), 1L) && standard.indexOf("2007") == -1) {
                throw new ParseException("导入模板中的对应标准与页面不一致，请核实后再导入");
            }
            // Titles are compared case-insensitively after removing line breaks. Standard 1
            // expects twelve titles and every other standard id expects thirteen; columns beyond
            // the expected count are not checked.
            RowModel strings = rows.get(3);
            String[] titleArr = new String[]{"车间名称", "工种/岗位名称", "定员", "检测点/检测对象名称", "职业病危害因素名称", "CTWA", "CSTE", "CME", "CPE", "噪声等效声级", "其他因素",
                    "折减因子（RF)", "接触水平"};
            if (Objects.equals(riskExposeEvaluate.getTargetStandardId(), 1L)) {
                titleArr = new String[]{"车间名称", "工种/岗位名称", "定员", "检测点/检测对象名称", "职业病危害因素名称", "CTWA", "CSTEL", "Cmax","超限倍数", "噪声等效声级", "其他因素","接触水平"};
            }
            boolean allequal = true;
            for (int i = 0; i < titleArr.length; i++) {
                String s1 = strings.get(i);
                String s2 = titleArr[i];
                s1 = s1.replaceAll("\\n","");
                if (!StringUtils.equalsIgnoreCase(s1, s2)) {
                    //不需要区分大小写比较
                    allequal = false;
                }
            }
            if (!allequal) {
                throw new ParseException("请使用正确模板；请勿修改模板固定内容");
            }
        }
    }

    /**
     * Reports data rows whose factor cell lists several names mixing ray and non-ray factors. A
     * single name is always either ray or non-ray, so only multi-name cells can fail: "X射线、噪声" is
     * reported, while "X射线；γ射线" and "噪声" pass.
     */
    private List<String> validRiskExposeRaysData(List<RowModel2> rowsData) {
        if (CollectionUtils.isNotEmpty(rowsData) && rowsData.size() > 4) {
            List<RowModel2> rows = rowsData.subList(4, rowsData.size());
            List<String> errInfoResult = new LinkedList<>();

            for (RowModel2 row : rows) {
                RowModel col = row.getCol();
                String factorName = col.get(4).trim();
                if (StringUtils.isNotBlank(factorName)) {
                    //验证
                    boolean allIsRayFactor = allIsRayFactor(factorName);
                    boolean allIsNotRayFlag = allIsNotRayFactor(factorName);
                    if (!allIsRayFactor && !allIsNotRayFlag) {
                        //即混杂了多个辐射与非辐射的危害因素，报错！
                        Integer rowNum = row.getRowNum();
                        errInfoResult.add("第" + rowNum + "行， 有多个危害因素且不全是射线危害因素");
                    }
                }
            }
            return errInfoResult;
        }
        return Collections.emptyList();
    }

    // 判断 危害因素列表 中是否全是射线危害因素
    private boolean allIsRayFactor(String factorName) {
        // Splits on the unified separator and removes the ray names; the cell counts as all-ray
        // when nothing is left. Repeated names collapse in the set first, and a blank cell gives
        // false.
        if (StringUtils.isBlank(factorName))
            return false;
        factorName = formatFactorName(factorName);
        String[] factorNameArr = StringUtils.splitByWholeSeparator(factorName, MUTIL_FACTOR_NAME_SPLIT);
        if (ArrayUtils.isNotEmpty(factorNameArr)) {
            Set<String> result = new HashSet<>();
            Set<String> factorNameSet = new HashSet<>(Arrays.asList(factorNameArr));
            result.addAll(factorNameSet);
            // factorNameSet 减去 射线危害因素之后为0
            result.removeAll(rays);
            if (result.size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when removing ray names leaves the de-duplicated set unchanged, that is, when no part
     * is a ray name. A blank cell gives false, matching allIsRayFactor.
     */
    private boolean allIsNotRayFactor(String factorName) {
        if (StringUtils.isBlank(factorName))
            return false;
        factorName = formatFactorName(factorName);
        String[] factorNameArr = StringUtils.splitByWholeSeparator(factorName, MUTIL_FACTOR_NAME_SPLIT);
        if (ArrayUtils.isNotEmpty(factorNameArr)) {
            Set<String> result = new HashSet<>();
            Set<String> factorNameSet = new HashSet<>(Arrays.asList(factorNameArr));
            result.addAll(factorNameSet);
            // factorNameSet 减去 射线危害因素之后数量不变
            result.removeAll(rays);
            if (result.size() == factorNameSet.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rewrites every supported separator to the full-width semicolon: "X射线,γ射线" becomes "X射线；γ射线".
     * Spaces are kept, so "X射线, γ射线" yields " γ射线", which does not match a ray name.
     */
    private String formatFactorName(String factorName) {
        if (StringUtils.isBlank(factorName))
            return "";
        factorName = factorName.replaceAll(";", "；");
        factorName = factorName.replaceAll("、", "；");
        factorName = factorName.replaceAll(",", "；");
        factorName = factorName.replaceAll("，", "；");
        return factorName;
    }

    /**
     * Checks that total and respirable rows of the same point and factor share workshop, post and
     * headcount. Only rows with a half-width dust suffix are grouped, keyed by point plus the
     * unsuffixed name. A group is reported when it holds more than one distinct name and any of
     * the three fields differ. Groups are ordered by their first row number.
     */
    private List<String> validRiskExposeEvaluateData(List<RowModel2> rowsData) {
        if (CollectionUtils.isNotEmpty(rowsData) && rowsData.size() > 4) {
            List<RowModel2> rows = rowsData.subList(4, rowsData.size());
            rows = rows.stream().filter(f -> {
                String factorName = f.getCol().get(4).trim();
                if (StringUtils.isNotBlank(factorName)) {
                    //只保留总尘或呼尘的行
                    if (factorName.indexOf("(总尘)") > -1 || factorName.indexOf("(呼尘)") > -1)
                        return true;
                }
                return false;
            }).collect(Collectors.toList());
            Map<String, List<RowModel2>> groupListMap = rows.stream().collect(Collectors.groupingBy(row -> {
                RowModel col = row.getCol();
                String checkPoint = col.get(3).trim();
                String factorName = col.get(4).trim();
                factorName = factorName.replaceAll("\\(总尘\\)", "");
                factorName = factorName.replaceAll("\\(呼尘\\)", "");
                return checkPoint + factorName;
            }));

            Set<String> keySet = groupListMap.keySet();
            List<List<Integer>> errSet = new LinkedList<>();

            for (String mapKey : keySet) {
                List<RowModel2> rowModels = groupListMap.get(mapKey);
                Set<String> workPlaceSet = rowModels.stream().map(r -> r.getCol().get(0)).collect(Collectors.toSet());
                Set<String> workNameSet = rowModels.stream().map(r -> r.getCol().get(1)).collect(Collectors.toSet());
                Set<String> workNumSet = rowModels.stream().map(r -> r.getCol().get(2)).collect(Collectors.toSet());
                Set<String> factorNameSet = rowModels.stream().map(r -> r.getCol().get(4)).collect(Collectors.toSet());

                rowModels.sort(Comparator.comparingInt(RowModel2::getRowNum));
                List<Integer> rInfoSet = rowModels.stream().map(r -> r.getRowNum()).collect(Collectors.toList());
                if (factorNameSet.size() > 1 && (workPlaceSet.size() > 1 || workNameSet.size() > 1 || workNumSet.size() > 1)) {
                    errSet.add(rInfoSet);
                }
            }
            errSet.sort(new Comparator<List<Integer>>() {
                @Override
                public int compare(List<Integer> o1, List<Integer> o2) {
                    Integer o1sort = o1.get(0);
                    Integer o2sort = o2.get(0);
                    return o1sort - o2sort;
                }
            });
            List<String> errInfoResult = new LinkedList<>();
            for (List<Integer> integers : errSet) {
                List<String> errInfo = new LinkedList<>();
                for (Integer integer : integers) {
                    errInfo.add("第" + integer + "列");
                }
                errInfoResult.add(StringUtils.join(errInfo, "和") + "数据异常，同一检测点危害因素的总尘和呼尘的车间名称，岗位和定员应该相同");
            }
            return errInfoResult;
        }
        return Collections.emptyList();
    }

    /**
     * Groups data rows by workshop plus post name with spaces removed, and reports groups whose
     * headcount cells differ. Headcounts are compared as raw cell text, and the rows in each
     * message come from a set, so their order is not fixed.
     */
    private List<String> validWorkShopWorkNameSame(List<RowModel2> rowsData) {
        if (CollectionUtils.isNotEmpty(rowsData) && rowsData.size() > 4) {
            List<RowModel2> rows = rowsData.subList(4, rowsData.size());
            List<String> errInfoResult = new LinkedList<>();
            if (CollectionUtils.isNotEmpty(rows)) {
                Map<String, List<RowModel2>> result = rows.stream().collect(Collectors.groupingBy(row -> {
                    //去除车间名称和岗位名称中的空格
                    String workshop = StringUtils.replace(row.getCol().get(0), " ", "");
                    String workname = StringUtils.replace(row.getCol().get(1), " ", "");
                    return workshop + workname;
                }));
                Set<String> strings = result.keySet();
                if (CollectionUtils.isNotEmpty(strings)) {
                    for (String key : strings) {
                        List<RowModel2> rowModel2s = result.get(key);
                        if (CollectionUtils.isNotEmpty(rowModel2s)) {
                            Set<String> workNumSet = rowModel2s.stream().map(r -> r.getCol().get(2)).collect(Collectors.toSet());
                            if (workNumSet.size() > 1) {
                                Set<String> rowNumSet = rowModel2s.stream().map(r -> "第" + r.getRowNum() + "行").collect(Collectors.toSet());
                                errInfoResult.add(StringUtils.join(rowNumSet, "与") + ",相同车间相同岗位的定员数应相同");
                            }
                        }
                    }
                }
            }
            return errInfoResult;
        }
        return Collections.emptyList();
    }

    /**
     * Marks every row of the evaluation invalid with one update statement instead of deleting it.
     */
    private void removeByEvId(Long evId) {
        LambdaUpdateWrapper<RiskExposeEvaluateData> updateWrapper = Wrappers.lambdaUpdate();
        updateWrapper.eq(RiskExposeEvaluateData::getRiskExposeEvaluateId, evId);
        updateWrapper.set(BaseEntity::getIsValid, false);
        this.update(updateWrapper);
    }


    /**
     * Sums exposed headcounts per factor for five fixed factor types. Rows are first reduced to
     * one per workshop, post, headcount and factor id; headcounts are then added per factor id and
     * name within the factor's type, and rows whose type is not one of the five are skipped. Dust
     * entries are finally merged by factor id, keeping the larger headcount, so total and
     * respirable rows of one factor report once.
     */
    public List<EvDataStatModel> queryEvDataStat(Long evId) {

        Map<Long, String> factorIdToTypeMap = factorService.doGetAllIdAndTypeFactorMap();

        List<RiskExposeEvaluateData> dataList = this.queryByEvId(evId);
        dataList = removeDuplicateCount(dataList);
        EvDataStatModel model = null;
        Map<String, EvDataStatModel> map = new HashMap<>();
        String[] arr = new String[]{"粉尘", "化学因素", "物理因素", "放射因素", "生物因素"};
        for (String type : arr) {
            model = new EvDataStatModel();
            model.setFactorType(type);
            map.put(type, model);
        }

        for (RiskExposeEvaluateData data : dataList) {

            String factorId = data.getFactorId();
            if (factorId == null)
                continue;

            // As elsewhere in this class, a comma-separated factorId is classified by its first id
            // only.
            Long facId = null;
            if (StringUtils.isNotEmpty(factorId)) {
                if (!factorId.contains(",")) {
                    facId = Long.parseLong(factorId);
                } else {
                    List<Long> facIds = StringUtils.parseToLongList(factorId, ",");
                    if (facIds != null && facIds.size() > 0) {
                        facId = facIds.get(0);
                    }
                }
            }

            String type = factorIdToTypeMap.get(facId);

            EvDataStatModel evDataStatModel = map.get(type);
            if (evDataStatModel == null)
                continue;
            List<EvFactorTouchNum> nums = evDataStatModel.getNums();
            boolean isExist = false;
            for (EvFactorTouchNum num : nums) {
                if (data.getFactorId().equals(num.getFactorId()) && data.getFactorName().equals(num.getFactorName())) {
                    // Missing headcounts count as zero when adding; the entry created for the
                    // first row keeps that row's headcount as is, which may be null.
                    num.setTouchNum(((data.getWorkNum() == null ? 0 : data.getWorkNum()) + (num.getTouchNum() == null ? 0 : num.getTouchNum())));
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                EvFactorTouchNum touchNum = new EvFactorTouchNum();
                touchNum.setFactorId(factorId);
                touchNum.setTouchNum(data.getWorkNum());
                touchNum.setFactorType(type);
                touchNum.setFactorName(data.getFactorName());
                nums.add(touchNum);
            }
        }

        // Entries are keyed by factor id, so "(总尘)" and "(呼尘)" entries of one factor collapse into
        // one. The first entry for an id is kept and renamed.
        EvDataStatModel dustModel = map.get("粉尘");
        List<EvFactorTouchNum> nums = dustModel.getNums();
        Map<String, EvFactorTouchNum> dustMap = new HashMap<>();
        for (EvFactorTouchNum ev : nums) {
            EvFactorTouchNum ev1 = dustMap.get(ev.getFactorId());
            if (ev1 == null) {
                //可能有多个其他粉尘（xxx）
                if (ev.getFactorId().contains(",")) {
                    // Multi-id entries keep their stored row name; single-id entries take the
                    // catalogue's Chinese name from the remote service.
                    ev.setFactorName(ev.getFactorName());
                } else {
                    HarmFactor facName = harmFactorService.getThisById(Long.parseLong(ev.getFactorId()));
                    ev.setFactorName(facName.getNameCh());
                }
                dustMap.put(ev.getFactorId(), ev);
            } else {
                // A later entry replaces the kept headcount only when it is non-null and larger,
                // or when the kept one is null. Example: 3 then 5 keeps 5.
                if (ev.getTouchNum() != null && (ev1.getTouchNum() == null || ev.getTouchNum() > ev1.getTouchNum())) {
                    ev1.setTouchNum(ev.getTouchNum());
                    dustMap.put(ev.getFactorId(), ev1);
                }
            }
        }
        List<EvFactorTouchNum> newList = new ArrayList<>(dustMap.values());
        dustModel.setNums(newList);
        map.put("粉尘", dustModel);
        return new ArrayList<>(map.values());
    }

    /**
     * Merges dust rows of the same factor id and check point into the first one seen: the larger
     * headcount is kept and level 1 wins if any merged row has it. Non-dust rows keep their order
     * and the merged dust rows are appended after them in hash order.
     */
    private List<RiskExposeEvaluateData> removeDuplicateDust(List<RiskExposeEvaluateData> list) {
        Map<String, RiskExposeEvaluateData> dustMap = new HashMap<>();
        List<RiskExposeEvaluateData> newList = new ArrayList<>();

        for (RiskExposeEvaluateData ev : list) {
            if (ev.getFactorName() != null && (ev.getFactorName().contains("总尘") || ev.getFactorName().contains("呼尘"))) {
                String key = ev.getFactorId() + "-" + ev.getCheckPoint();
                RiskExposeEvaluateData ev1 = dustMap.get(key);
                if (ev1 == null) {
                    dustMap.put(key, ev);
                } else {
                    if (ev.getWorkNum() != null && ev.getWorkNum() != null) {
                        if (ev.getWorkNum() > ev1.getWorkNum()) {
                            ev1.setWorkNum(ev.getWorkNum());
                        }
                    }
                    if (ev.getWorkNum() == null)
                        ev1.setWorkNum(ev.getWorkNum());
                    if (ev.getCheckTouchLevel() != null && ev.getCheckTouchLevel() == 1) {
                        ev1.setCheckTouchLevel(ev.getCheckTouchLevel());
                    }
                    dustMap.put(key, ev1);
                }
            } else {
                newList.add(ev);
            }
        }
        List<RiskExposeEvaluateData> dustList = new ArrayList<>(dustMap.values());
        if (dustList.size() > 0) {
            newList.addAll(dustList);
        }
        return newList;
    }

    /**
     * Keeps only the first row for each workshop, post, headcount and factor id. Rows missing any
     * of these four are kept untouched and come first; the de-duplicated rows follow in hash
     * order. Two posts with one factor split into "(总尘)" and "(呼尘)" rows share a key, so only one
     * of them survives.
     */
    private List<RiskExposeEvaluateData> removeDuplicateCount(List<RiskExposeEvaluateData> list) {
        Map<String, RiskExposeEvaluateData> dustMap = new HashMap<>();
        List<RiskExposeEvaluateData> newList = new ArrayList<>();

        for (RiskExposeEvaluateData ev : list) {
            if (ev.getWorkshop() != null && ev.getWorkName() != null && ev.getWorkNum() != null&&ev.getFactorId() != null) {
                String key = ev.getWorkshop() + "-" + ev.getWorkName() + "-" + ev.getWorkNum()+ "-" + ev.getFactorId();
                dustMap.putIfAbsent(key, ev);
            } else {
                newList.add(ev);
            }
        }
        List<RiskExposeEvaluateData> dustList = new ArrayList<>(dustMap.values());
        if (dustList.size() > 0) {
            newList.addAll(dustList);
        }
        return newList;
    }

    /**
     * Returns one page of rows and flags two things on each: factorAbnormal for rows with data
     * source 2 and no factor id, and isFangShe when the first factor id is in the cached radiation
     * set. The cache is reloaded when empty or when the radiation entry is missing.
     */
    public PageInfo<RiskExposeEvaluateData> queryPageDataList(QueryPageRiskEvDataParam param) {
        if (factoryCache.estimatedSize() == 0) {
            this.getFactoryCache();
        }
        Set<Long> fangSheSet = factoryCache.getIfPresent("放射因素");
        if (CollectionUtils.isEmpty(fangSheSet)) {
            this.getFactoryCache();
            fangSheSet = factoryCache.getIfPresent("放射因素");
        }


        // The page request applies to the next query run on this thread, so it must stay directly
        // before the mapper call.
        PageHelper.startPage(param.getPage(), param.getRows());
        List<RiskExposeEvaluateData> list = baseMapper.queryPageDataList(param);
        if (CollectionUtils.isNotEmpty(list)) {
            for (RiskExposeEvaluateData item : list) {
                if (item == null)
                    continue;
                if (item.getDataSource().equals(2) && StringUtils.isBlank(item.getFactorId())) {
                    item.setFactorAbnormal(true);
                }
                String factorIds = item.getFactorId();
                Long facId = null;
                if (StringUtils.isNotEmpty(factorIds)) {
                    if (!factorIds.contains(",")) {
                        facId = Long.parseLong(factorIds);
                    } else {
                        List<Long> facIds = StringUtils.parseToLongList(factorIds, ",");
                        if (facIds.size() > 0) {
                            facId = facIds.get(0);
                        }
                    }
                }

                if (facId != null && fangSheSet != null && fangSheSet.contains(facId)) {
                    item.setIsFangShe(true);
                }

            }
        }
        return new PageInfo<>(list);
    }

    /**
     * Same paging as queryPageDataList but with the mapper's level-ordered query, and without the
     * abnormal or radiation flags.
     */
    public PageInfo<RiskExposeEvaluateData> queryPageDataListOrderByLevel(QueryPageRiskEvDataParam param) {
        PageHelper.startPage(param.getPage(), param.getRows());
        List<RiskExposeEvaluateData> list = baseMapper.queryPageDataListOrderByLevel(param);
        return new PageInfo<>(list);
    }

    /**
     * Throws one ParseException per row listing its problems. The message row number is the index
     * plus two, so index 4 is reported as "第6行". All evaluations need workshop, post and
     * headcount. Type 2 also needs point and factor name; for those rows it resolves the name to
     * ids, stores them comma-joined in factorId, and derives factorNature from one of them.
     */
    private void verifyImportData(RiskExposeEvaluate ev, int row, RiskExposeEvaluateData data, Map<String, String> map, Map<Long, String> natureMap) throws ParseException {
        StringBuilder sb = new StringBuilder();
        sb.append("第" + (row + 2) + "行:");
        Set<String> errInfoSet = new HashSet<>();

        if (StringUtils.isBlank(data.getWorkshop())) {
            errInfoSet.add("车间名称不能为空");
        }
        if (StringUtils.isBlank(data.getWorkName())) {
            errInfoSet.add("工种/岗位名称不能为空");
        }
        if (data.getWorkNum() == null) {
            errInfoSet.add("定员不能为空");
        }
        if (ev.getType().equals(2)) {
            if (StringUtils.isBlank(data.getCheckPoint())) {
                errInfoSet.add("检测点/检测对象名称不能为空");
            }
            if (StringUtils.isBlank(data.getFactorName())) {
                errInfoSet.add("危害因素名称不能为空");
            }
            if (StringUtils.isNotBlank(data.getFactorName())) {
                String fname = data.getFactorName();
                //粉尘因素名称特殊处理 总尘 或 呼尘
                if (fname.contains("总尘") || fname.contains("呼尘")) {
                    // 去掉名称末尾的(总尘)或(呼尘)
                    fname = fname.substring(0, fname.length() - 4);
                }
                // Resolution uses the same map that validHarmLimit extended, so custom "其他粉尘(...)"
                // names created there resolve here.
                Set<String> harmIdSet4Map = getHarmIdSet4Map(fname, map);
                if (CollectionUtils.isEmpty(harmIdSet4Map)) {
                    errInfoSet.add("危害因素不存在");
                } else {
                    // The id taken is the first in the set's iteration order, not the order in
                    // which names appear in the cell.
                    String firstId = new ArrayList<>(harmIdSet4Map).get(0);
                    data.setFactorId(StringUtils.join(harmIdSet4Map, ","));
                    Long facId = null;
                    if (StringUtils.isNotEmpty(firstId)) {
                        if (!firstId.contains(",")) {
                            facId = Long.parseLong(firstId);
                        } else {
                            List<Long> facIds = StringUtils.parseToLongList(firstId, ",");
                            if (facIds.size() > 0) {
                                facId = facIds.get(0);
                            }
                        }
                    }
                    // Unlike the check-plan path, nature comes only from the local map; a missing
                    // entry gives factorNature 1.
                    String natureStr = natureMap.get(facId);
                    if("1".equals(natureStr)){
                        data.setFactorNature(2);
                    }else{
                        data.setFactorNature(1);
                    }
                }
            }
        }

        if (CollectionUtils.isNotEmpty(errInfoSet)) {
            sb.append(StringUtils.join(errInfoSet, ","));
            throw new ParseException(sb.toString());
        }
    }


    /**
     * Joins readings as "name:value(unit)" parts separated by "/", skipping entries without factor
     * id, target id or shown value. For items 4 to 12 only the listed targets are kept; other
     * items keep every target. A single reading returns only its value and unit: "照度:12.5(lx)/"
     * gives "12.5(lx)". Several readings lose only the trailing "/", and none gives an empty
     * string.
     */
    private String getOtherFactorValue(List<CheckRecordFileCheckResultVo> resultList) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (CheckRecordFileCheckResultVo vo : resultList) {
            Long factorId = vo.getFactorId();
            if (factorId == null)
                continue;
            Integer targetId = vo.getTargetId();
            if (targetId == null) {
                continue;
            }

            int tId = targetId;
            // 项目4~12只保留指定指标，其余项目保留全部指标；空值跳过
            if (
                    (vo.getItemId().equals(4L) && tId != 36) ||
                            (vo.getItemId().equals(5L) && tId != 41 && tId != 42 && tId != 44 && tId != 45 && tId != 47 && tId != 48) ||
                            (vo.getItemId().equals(6L) && tId != 55) ||
                            (vo.getItemId().equals(7L) && tId != 60 && tId != 61 && tId != 62) ||
                            (vo.getItemId().equals(8L) && tId != 67 && tId != 68) ||
                            (vo.getItemId().equals(9L) && tId != 73 && tId != 74) ||
                            (vo.getItemId().equals(10L) && tId != 78 && tId != 82) ||
                            (vo.getItemId().equals(11L) && tId != 86) ||
                            (vo.getItemId().equals(12L) && tId != 94 && tId != 95) ||
                            vo.getShowCheckValue() == null || vo.getShowCheckValue().isEmpty()
            ) {
                continue;
            }
            sb.append(vo.getTargetName());
            sb.append(":");
            sb.append(vo.getShowCheckValue());
            if (vo.getUnit() != null && !vo.getUnit().isEmpty())
                sb.append("(").append(vo.getUnit()).append(")");
            sb.append("/");
            count++;
        }

        if (count == 1) {
            return sb.substring(sb.indexOf(":") + 1, sb.length() - 1);
        } else if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        } else {
            return sb.toString();
        }
    }

    /**
     * Uses the first result with the given target id, returning its max, else its value, else its
     * min; when none are set, or no result matches, it returns an empty string instead of null.
     */
    private String getValue(List<CheckRecordFileCheckResultVo> resultList, Integer targetId) {
        for (CheckRecordFileCheckResultVo vo : resultList) {
            if (vo.getTargetId().equals(targetId)) {
                if (StringUtils.isNotEmpty(vo.getCheckValueMax()))
                    return vo.getCheckValueMax();
                if (StringUtils.isNotEmpty(vo.getCheckValue()))
                    return vo.getCheckValue();
                if (StringUtils.isNotEmpty(vo.getCheckValueMin()))
                    return vo.getCheckValueMin();
                return "";
            }
        }
        return "";
    }


    //判定结果为"3"时记为1，否则为2
    private Integer getTouchLevel(String judgeResult) {
        if ("3".equals(judgeResult)) {
            return 1;
        } else {
            return 2;
        }
    }


    /**
     * Returns a code for the evaluation's rows: 1 when the evaluation is missing or its report
     * status is 1, or when no row has checkTouchLevel 1. The first exceeding row whose factor
     * nature is "1" returns 3 at once; exceeding rows of any other nature give 2. Example: one
     * exceeding row of nature "2" and none of nature "1" gives 2.
     */
    public Integer selfCheckSixResult(Long evId) {
        RiskExposeEvaluate exposeEvaluate = evaluateService.getById(evId);
        if (exposeEvaluate == null || exposeEvaluate.getReportStatus() == 1) {
            return 1;
        }
        List<RiskExposeEvaluateData> list = queryByEvId(evId);
        Map<Long, String> natureMap = factorService.getNatureMap();
        boolean flag = false;
        for (RiskExposeEvaluateData data : list) {
            if (data.getFactorId() == null)
                continue;
            String factorId = data.getFactorId();
            Long facId = null;
            if (StringUtils.isNotEmpty(factorId)) {
                if (!factorId.contains(",")) {
                    facId = Long.parseLong(factorId);
                } else {
                    List<Long> facIds = StringUtils.parseToLongList(factorId, ",");
                    if (facIds.size() > 0) {
                        facId = facIds.get(0);
                    }
                }
            }
            String nature = natureMap.get(facId);

            if (Objects.equals(data.getCheckTouchLevel(), 1)) {
                if ("1".equals(nature)) {
                    return 3;
                } else {
                    flag = true;
                }
            }
        }
        return flag ? 2 : 1;
    }


    /**
     * True unless some row has both levels set and they differ; rows with either level null are
     * ignored, and an evaluation without rows gives true.
     */
    public boolean touchLevelCompare(Long evId) {

        List<RiskExposeEvaluateData> list = evaluateDataService.queryByEvId(evId);
        for (RiskExposeEvaluateData data : list) {
            if (data.getTouchLevel() == null || data.getCheckTouchLevel() == null) {
                continue;
            } else if (!data.getTouchLevel().equals(data.getCheckTouchLevel()))
                return false;
        }

        return true;
    }

    /**
     * Null or empty input does nothing; otherwise the mapper's statement marks the listed rows
     * invalid.
     */
    public void logicDelByIds(List<Long> dataIds) {
        if (dataIds == null || dataIds.size() == 0)
            return;
        baseMapper.logicDelByIds(dataIds);
    }

    /**
     * Marks each row of the evaluation invalid with its own updateById call, one statement per
     * row, unlike removeByEvId's single update.
     */
    @Override
    public void logicDelByEvId(Long evId) {
        if (evId == null)
            return;
        List<RiskExposeEvaluateData> list = queryByEvId(evId);
        if (list == null)
            return;
        for (RiskExposeEvaluateData data : list) {
            data.setIsValid(false);
            updateById(data);
        }
    }

    /**
     * Stores rows for one evaluation, taken from the first row's evaluation id. Limit values for
     * every row's factor id are fetched in one call, perfectDataList derives nature, dust splits
     * and levels and may return more rows than it was given, and the evaluation's dataUpdateDate
     * is stamped afterwards. An empty or null list does nothing.
     */
    public void saveOrUpdateList(List<RiskExposeEvaluateData> list, Boolean resetPePcTwa) {
        if (list != null && !list.isEmpty()) {
            Long evId = list.get(0).getRiskExposeEvaluateId();
            Map<Long, String> natureMap = factorService.getNatureMap();
            RiskExposeEvaluate ev = evaluateService.getById(evId);
            List<String> factorIds = list.stream().map(RiskExposeEvaluateData::getFactorId).collect(Collectors.toList());
            Map<String, Map<String, String>> factorAttrMap = factorLimitValueService.queryLimitValues(factorIds);
            List<RiskExposeEvaluateData> rDataList = perfectDataList(list, factorAttrMap, natureMap);

            evaluateDataService.saveOrUpdateBatch(rDataList);
            ev.setDataUpdateDate(LocalDateTime.now());
            evaluateService.updateById(ev);
        }
    }

    /**
     * Same derivation and storage as saveOrUpdateList, but the evaluation's dataUpdateDate is left
     * unchanged; addDataFromCheckPlan uses it before writing the risk level itself.
     */
    public void saveOrUpdateList2(List<RiskExposeEvaluateData> list) {
        if (list != null && !list.isEmpty()) {
            Long evId = list.get(0).getRiskExposeEvaluateId();
            Map<Long, String> natureMap = factorService.getNatureMap();
            RiskExposeEvaluate ev = evaluateService.getById(evId);
            List<String> factorIds = list.stream().map(RiskExposeEvaluateData::getFactorId).collect(Collectors.toList());
            Map<String, Map<String, String>> factorAttrMap = factorLimitValueService.queryLimitValues(factorIds);
            List<RiskExposeEvaluateData> rDataList = perfectDataList(list, factorAttrMap, natureMap);

            evaluateDataService.saveOrUpdateBatch(rDataList);
        }
    }


    /**
     * Gives a missing touchLevel the value 2 and turns null concentration columns into empty
     * strings before saving. Noise, other-factor and reduction-factor values are left as they are.
     */
    private void supplementDate(RiskExposeEvaluateData data) {
        if (data.getTouchLevel() == null)
            data.setTouchLevel(2);
        if (data.getCtwa() == null)
            data.setCtwa("");
        if (data.getCste() == null)
            data.setCste("");
        if (data.getCstel() == null)
            data.setCstel("");
        if (data.getCme() == null)
            data.setCme("");
        if (data.getCmac() == null)
            data.setCmac("");
        if (data.getExceedLimit() == null)
            data.setExceedLimit("");
        if (data.getPePcTwa() == null)
            data.setPePcTwa("");
    }

    /**
     * Computes a single row's level from its factor's limits, storing factorAttrTwa and touchLevel
     * on the row first. A null level, which happens when a noise value cannot be parsed, is
     * reported as 2.
     */
    public Integer queryTouchLevel(RiskExposeEvaluateData data) {
        Map<String, Map<String, String>> factorAttrMap = factorLimitValueService.queryLimitValues(Arrays.asList(data.getFactorId()));
        Map<String, String> attrMap = factorAttrMap.get(data.getFactorId());
        data.setFactorAttrTwa(getFactorAttrTwa(data.getFactorId(), data.getFactorName(), attrMap));
        data.setTouchLevel(getTouchLevel(data, attrMap));
        if (data.getTouchLevel() == null)
            return 2;
        return data.getTouchLevel();
    }

    /**
     * Null input gives false; otherwise setFactorAbnormal sets the flag on the row and its value
     * is returned.
     */
    public Boolean factorAbnormal(RiskExposeEvaluateData data) {
        if (data == null)
            return false;
        this.setFactorAbnormal(Collections.singletonList(data));
        return data.getFactorAbnormal();
    }

    /**
     * For each evaluation id, asks the evaluation service for its decision and records whether any
     * general or serious exposures exceed limits, plus the total exposed counts of each kind.
     * Evaluations without a decision are left out of the map, and null or empty input gives an
     * empty map.
     */
    public Map<Long, EvTouchNumStat> evTouchStat(List<Long> evIds) {
        if (evIds == null || evIds.isEmpty()) {
            return new HashMap<>(0);
        }
        Map<Long, EvTouchNumStat> map = new HashMap<>();
        for (Long evId : evIds) {
            RiskDecisionVo decVo = evaluateService.queryTouchNumAndLevel(evId);
            EvTouchNumStat stat = new EvTouchNumStat();
            if (decVo != null) {

                if (decVo.getGeneralOverStaffCount() > 0) {
                    stat.setOneOver(true);
                }
                if (decVo.getSeriousOverStaffCount() > 0) {
                    stat.setTwoOver(true);
                }
                stat.setOneTouchNum(decVo.getGeneralOverStaffCount() + decVo.getGeneralNotOverStaffCount());
                stat.setTwoTouchNum(decVo.getSeriousOverStaffCount() + decVo.getSeriousNotOverStaffCount());
                stat.setEvId(evId);
                map.put(stat.getEvId(), stat);
            }
        }

        return map;
    }

    /**
     * Prepares rows for saving. Factors in the radiation set keep an existing nature or default to
     * 2; other factors take 2 for nature "1" and 1 otherwise. Unsuffixed rows whose factor has a
     * "twa_total" limit become "(总尘)" rows, with a "(呼尘)" copy added when a respirable limit also
     * exists; "twa_respirabel" alone makes the row "(呼尘)". Every output row gets factorAttrTwa,
     * touchLevel and empty-string defaults.
     */
    private List<RiskExposeEvaluateData> perfectDataList(List<RiskExposeEvaluateData> list, Map<String, Map<String, String>> factorAttrMap, Map<Long, String> natureMap) {
        if (factoryCache.estimatedSize() == 0) {
            this.getFactoryCache();
        }
        Set<Long> fangSheSet = factoryCache.getIfPresent("放射因素");
        if (CollectionUtils.isEmpty(fangSheSet)) {
            this.getFactoryCache();
            fangSheSet = factoryCache.getIfPresent("放射因素");
            if (fangSheSet == null) {
                logger.error("factoryCache.getIfPresent(放射因素)获取缓存出错？？");
            }

        }
        List<RiskExposeEvaluateData> rDataList = new LinkedList<>();
        for (RiskExposeEvaluateData data : list) {
            String factorIds = data.getFactorId();
            Long facId = null;
            if (StringUtils.isNotEmpty(factorIds)) {
                if (!factorIds.contains(",")) {
                    facId = Long.parseLong(factorIds);
                } else {
                    List<Long> facIds = StringUtils.parseToLongList(factorIds, ",");
                    if (facIds.size() > 0) {
                        facId = facIds.get(0);
                    }
                }
            }
            if (facId != null && fangSheSet != null && fangSheSet.contains(facId)) {
                if (data.getFactorNature() == null) {
                    data.setFactorNature(2);
                } else {
                    data.setFactorNature(data.getFactorNature());
                }
            } else {
                String nature = natureMap.get(facId);
                if ("1".equals(nature)) {
                    data.setFactorNature(2);
                } else {
                    data.setFactorNature(1);
                }
            }

            // Every saved row becomes editable, whatever was set when it was built.
            data.setCanEdit(true);
            boolean addflag = false;
            // Rows already carrying a dust suffix skip splitting, so saving the same rows again
            // does not split them a second time.
            if (!data.getFactorName().contains("总尘") && !data.getFactorName().contains("呼尘")) {
                Map<String, String> attrMap = factorAttrMap.get(data.getFactorId());
                if (attrMap != null) {

                    if (attrMap.get("twa_total") != null) {
                        if (attrMap.get("twa_respirabel") != null) {
                            RiskExposeEvaluateData d2 = new RiskExposeEvaluateData();
                            BeanUtils.copyProperties(data, d2);
                            d2.setFactorName(d2.getFactorName() + "(呼尘)");
                            // The copy has no id, so saveOrUpdateBatch inserts it, while the
                            // original keeps its id and is updated.
                            d2.setId(null);
                            d2.setFactorAttrTwa(getFactorAttrTwa(d2.getFactorId(), d2.getFactorName(), attrMap));
                            d2.setTouchLevel(getTouchLevel(d2, attrMap));
                            supplementDate(d2);
                            rDataList.add(d2);
                        }
                        addflag = true;
                        data.setFactorName(data.getFactorName() + "(总尘)");
                        // factorAttrTwa is set before getTouchLevel because the final PE/PC-TWA
                        // check reads it from the row.
                        data.setFactorAttrTwa(getFactorAttrTwa(data.getFactorId(), data.getFactorName(), attrMap));
                        data.setTouchLevel(getTouchLevel(data, attrMap));
                        supplementDate(data);
                        rDataList.add(data);
                    } else if (attrMap.get("twa_respirabel") != null) {
                        if (attrMap.get("twa_total") != null) {
                            RiskExposeEvaluateData d2 = new RiskExposeEvaluateData();
                            BeanUtils.copyProperties(data, d2);
                            d2.setFactorName(d2.getFactorName() + "(总尘)");
                            d2.setId(null);
                            d2.setTouchLevel(getTouchLevel(d2, attrMap));
                            d2.setFactorAttrTwa(getFactorAttrTwa(d2.getFactorId(), d2.getFactorName(), attrMap));
                            supplementDate(d2);
                            rDataList.add(d2);
                        }
                        addflag = true;
                        data.setFactorName(data.getFactorName() + "(呼尘)");
                        data.setFactorAttrTwa(getFactorAttrTwa(data.getFactorId(), data.getFactorName(), attrMap));
                        data.setTouchLevel(getTouchLevel(data, attrMap));
                        supplementDate(data);
                        rDataList.add(data);
                    }
                }
            }
            // Rows without a factor id skip the level computation, so supplementDate gives them
            // touchLevel 2.
            if (!addflag) {
                if (data.getFactorId() != null) {
                    Map<String, String> attrMap = factorAttrMap.get(data.getFactorId());
                    data.setFactorAttrTwa(getFactorAttrTwa(data.getFactorId(), data.getFactorName(), attrMap));

                    data.setTouchLevel(getTouchLevel(data, attrMap));
                }
                supplementDate(data);
                rDataList.add(data);
            }
        }
        return rDataList;
    }

    /**
     * Applies the same nature and dust splitting as perfectDataList, without the radiation set,
     * touch-level computation or empty-string defaults.
     */
    private List<RiskExposeEvaluateData> rDataList(List<RiskExposeEvaluateData> list, Map<String, Map<String, String>> factorAttrMap, Map<Long, String> natureMap) {
        List<RiskExposeEvaluateData> rDataList = new LinkedList<>();
        for (RiskExposeEvaluateData data : list) {
            String factorIds = data.getFactorId();
            Long facId = null;
            if (StringUtils.isNotEmpty(factorIds)) {
                if (!factorIds.contains(",")) {
                    facId = Long.parseLong(factorIds);
                } else {
                    List<Long> facIds = StringUtils.parseToLongList(factorIds, ",");
                    if (facIds.size() > 0) {
                        facId = facIds.get(0);
                    }
                }
            }
            String nature = natureMap.get(facId);
            if ("1".equals(nature)) {
                data.setFactorNature(2);
            } else {
                data.setFactorNature(1);
            }
            data.setCanEdit(true);
            boolean addflag = false;
            if (!data.getFactorName().contains("总尘") && !data.getFactorName().contains("呼尘")) {
                Map<String, String> attrMap = factorAttrMap.get(data.getFactorId());
                if (attrMap != null) {
                    if (attrMap.get("twa_total") != null) {
                        if (attrMap.get("twa_respirabel") != null) {
                            RiskExposeEvaluateData d2 = new RiskExposeEvaluateData();
                            BeanUtils.copyProperties(data, d2);
                            d2.setFactorName(d2.getFactorName() + "(呼尘)");
                            d2.setId(null);
                            rDataList.add(d2);
                        }
                        addflag = true;
                        data.setFactorName(data.getFactorName() + "(总尘)");
                        rDataList.add(data);
                    } else if (attrMap.get("twa_respirabel") != null) {
                        if (attrMap.get("twa_total") != null) {
                            RiskExposeEvaluateData d2 = new RiskExposeEvaluateData();
                            BeanUtils.copyProperties(data, d2);
                            d2.setFactorName(d2.getFactorName() + "(总尘)");
                            d2.setId(null);
                            rDataList.add(d2);
                        }
                        addflag = true;
                        data.setFactorName(data.getFactorName() + "(呼尘)");
                        rDataList.add(data);
                    }
                }
            }
            if (!addflag) {
                rDataList.add(data);
            }
        }
        return rDataList;
    }

    /**
     * Returns 1 when a reading exceeds its limit, 3 for an intermediate band, 2 otherwise, and
     * null when a noise value cannot be parsed. Time-weighted limits are multiplied by the
     * reduction factor, which defaults to 1: twa "4", reduction "0.5" and Ctwa "2.5" compare 2.5
     * with 2.0 and give 1. Short-term, ceiling and excursion limits are not scaled.
     */
    private Integer getTouchLevel(RiskExposeEvaluateData data, Map<String, String> attrMap) {
        // The row's previous level is cleared first so a stale value never remains when this
        // returns early.
        data.setTouchLevel(null);
        if (data.getFactorId() == null)
            return 3;

        // Factor id "96" always returns 3.
        if (data.getFactorId().equals("96"))
            return 3;

        // Factor id "567" is judged on noiseLevel alone: above 85 gives 1, 60 to 85 inclusive
        // gives 3 and below 60 gives 2; "88" gives 1 and "70" gives 3. With no noise value it
        // falls through to the limit checks.
        if (data.getFactorId().equals("567")) {
            try {
                if (data.getNoiseLevel() != null) {
                    if (Double.parseDouble(data.getNoiseLevel()) > 85) {
                        return 1;
                    } else if (Double.parseDouble(data.getNoiseLevel()) <= 85 && Double.parseDouble(data.getNoiseLevel()) >= 60) {
                        return 3;
                    } else {
                        return 2;
                    }
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // Without limit data, factor "567" returns 2 and every other factor returns 3.
        if (attrMap == null) {
            if (data.getFactorId().equals("567"))
                return 2;
            return 3;
        }


        String ctwa = data.getCtwa();

        String reductionFactor = data.getReductionFactor();

        if (StringUtils.isBlank(reductionFactor)) {
            reductionFactor = "1";
        }

        // Dust rows are compared against their own limit first, "twa_total" for "(总尘)" and
        // "twa_respirabel" for "(呼尘)", before the general "twa" check.
        if (data.getFactorName().contains("总尘")) {
            String attrVal = attrMap.get("twa_total");
            if (attrVal != null) {
                Double att = Double.parseDouble(attrVal) * Double.parseDouble(reductionFactor);
                attrVal = att.toString();
            }
            if (exceed(ctwa, attrVal)) {
                return 1;
            }
        }

        if (data.getFactorName().contains("呼尘")) {
            String attrVal = attrMap.get("twa_respirabel");
            if (attrVal != null) {
                Double att = Double.parseDouble(attrVal) * Double.parseDouble(reductionFactor);
                attrVal = att.toString();
            }
            if (exceed(ctwa, attrVal)) {
                return 1;
            }
        }
        String twaVal = attrMap.get("twa");
        if (twaVal != null) {
            Double att = Double.parseDouble(twaVal) * Double.parseDouble(reductionFactor);
            twaVal = att.toString();
        }
        if (exceed(ctwa, twaVal)) {
            return 1;
        }
        String cstel = data.getCstel();
        if (exceed(cstel, attrMap.get("stel")))
            return 1;
        String cste = data.getCste();
        if (exceed(cste, attrMap.get("stel")))
            return 1;
        String cmac = data.getCmac();
        if (exceed(cmac, attrMap.get("mac")))
            return 1;
        String cme = data.getCme();
        if (exceed(cme, attrMap.get("mac")))
            return 1;
        String exceedLimit = data.getExceedLimit();
        if (exceed(exceedLimit, attrMap.get("max_excursion_limit")))
            return 1;


        // The PE/PC-TWA value is compared with the row's factorAttrTwa scaled by the reduction
        // factor: above five times gives 1 and above three times gives 3. With factorAttrTwa "2"
        // and reduction 1, a value of "7" exceeds 6 but not 10, so it gives 3.
        String pepctwa = data.getPePcTwa();
        if (pepctwa != null && data.getFactorAttrTwa() != null) {
            Double att = Double.parseDouble(data.getFactorAttrTwa()) * Double.parseDouble(reductionFactor) * 5;
            Double att2 = Double.parseDouble(data.getFactorAttrTwa()) * Double.parseDouble(reductionFactor) * 3;
            if (exceed(pepctwa, att.toString())) {
                return 1;
            } else if (exceed(pepctwa, att2.toString())) {
                return 3;
            }
        }
        return 2;
    }

    /**
     * Resets factorAbnormal to false on each row, then sets it for dust rows named "(呼尘)" or
     * "(总尘)" whose factor lacks the matching limit key, and for non-dust rows whose name contains
     * "其他". Rows without factor id or name stay false.
     */
    private void setFactorAbnormal(List<RiskExposeEvaluateData> rDataList) {
        Map<Long, String> idAndTypeMap = factorService.doGetAllIdAndTypeMap();

        for (RiskExposeEvaluateData data : rDataList) {
            data.setFactorAbnormal(false);
            if (data.getFactorId() == null || data.getFactorName() == null)
                continue;
            String s = null;
            String factorId = data.getFactorId();
            Long facId = null;
            if (StringUtils.isNotEmpty(factorId)) {
                if (!factorId.contains(",")) {
                    facId = Long.parseLong(factorId);
                } else {
                    List<Long> facIds = StringUtils.parseToLongList(factorId, ",");
                    if (facIds != null && facIds.size() > 0) {
                        facId = facIds.get(0);
                    }
                }
            }
            s = idAndTypeMap.get(facId);
            List<String> limitAttrs = factorLimitValueService.getFactorLimitKeys(facId);
            if ("粉尘".equals(s)) {
                if (data.getFactorName().contains("呼尘") && !limitAttrs.contains("twa_respirabel")) {
                    data.setFactorAbnormal(true);
                }
                if (data.getFactorName().contains("总尘") && !limitAttrs.contains("twa_total")) {
                    data.setFactorAbnormal(true);
                }
            }
            if (!"粉尘".equals(s) && data.getFactorName().contains("其他")) {
                data.setFactorAbnormal(true);
            }
        }
    }


    /**
     * Chooses the time-weighted limit for a row: "twa" first, then the dust limit matching the
     * name's suffix, then "twa_total", then "twa_respirabel", else null. With {twa_total: 8,
     * twa_respirabel: 4}, "X(呼尘)" gives "4" and an unsuffixed "X" gives "8".
     */
    private String getFactorAttrTwa(String factorId, String factorName, Map<String, String> attrMap) {
        if (factorId == null || attrMap == null)
            return null;

        String twa = attrMap.get("twa");
        if (twa != null)
            return twa;

        if (factorName != null) {
            if (factorName.contains("总尘")) {
                String twa_total = attrMap.get("twa_total");
                if (twa_total != null) {
                    return twa_total;
                }
            }

            if (factorName.contains("呼尘")) {
                String twa_respirabel = attrMap.get("twa_respirabel");
                if (twa_respirabel != null) {
                    return twa_respirabel;
                }
            }
        }

        String twa_total = attrMap.get("twa_total");
        if (twa_total != null) {
            return twa_total;
        }

        String twa_respirabel = attrMap.get("twa_respirabel");
        if (twa_respirabel != null) {
            return twa_respirabel;
        }

        return null;
    }

    /**
     * Strict greater-than comparison of a reading with a limit. Null on either side gives false,
     * and one leading "-", ">", "<", "＜" or "≤" is dropped from the reading, so "＜0.1" against
     * "0.05" is true and "-3" compares as 3. Unparseable numbers give false.
     */
    private boolean exceed(String v1, String v2) {
        if (v1 == null || v2 == null)
            return false;
        //去除首尾空格后再比较
        v1 = v1.trim();

        if (v1.startsWith("-") || v1.startsWith(">") || v1.startsWith("<") || v1.startsWith("＜") || v1.startsWith("≤"))
            v1 = v1.substring(1);

        try {
            return Double.parseDouble(v1) > Double.parseDouble(v2);
        } catch (NumberFormatException e) {
            return false;
        }
    }


    /**
     * 根据evId判断报告是否有超标数据
     */
    public boolean isOverQuotaByEvId(Long evId) {
        // Counts only valid rows of the evaluation whose checkTouchLevel is 1.
        LambdaQueryWrapper<RiskExposeEvaluateData> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(RiskExposeEvaluateData::getRiskExposeEvaluateId, evId)
                .eq(RiskExposeEvaluateData::getIsValid, true)
                .eq(RiskExposeEvaluateData::getCheckTouchLevel, 1)
                .orderByAsc(RiskExposeEvaluateData::getId);
        Long count = baseMapper.selectCount(wrapper);
        return count != null && count > 0;
    }

    /**
     * A null evaluation id returns an empty list without querying; the grouping by workshop and
     * post is done in the mapper's query.
     */
    public List<RiskExposeEvaluateData> getRiskDataByShopAndNameGroup(Long evId){
        if(evId == null){
            return Collections.emptyList();
        }

        return  baseMapper.getRiskDataByShopAndNameGroup(evId);
    }

    /**
     * Same null handling as the previous method; here the mapper groups by workshop and check
     * point.
     */
    public List<RiskExposeEvaluateData> getRiskDataByShopAndPointGroup(Long evId) {
        if(evId == null){
            return Collections.emptyList();
        }

        return  baseMapper.getRiskDataByShopAndPointGroup(evId);

    }

    /**
     * Returns rows of the evaluation whose id is passed as checkId, converted to radiation list
     * models, only when the parameter is valid and oldItemId is blank; otherwise an empty list.
     * Level 1 is shown as "不符合" and level 2 as "符合".
     */
    @Override
    public List<RadiateRiskListModel> getRadiateRiskList(ListParamModel param) {
        if(param.getIsValid() && !StringUtils.isNotBlank(param.getOldItemId())){
            List<RiskExposeEvaluateData> list = lambdaQuery()
                    .eq(BaseEntity::getIsValid, true)
                    .eq(RiskExposeEvaluateData::getRiskExposeEvaluateId, param.getCheckId())
                    .list();

            List<RadiateRiskListModel> modelList = new ArrayList<>();
            if(CollectionUtils.isNotEmpty(list)){
                for (RiskExposeEvaluateData data : list) {
                    if(data == null)
                        continue;
                    RadiateRiskListModel model = new RadiateRiskListModel();
                    model.setCheckObject(data.getCheckPoint());
                    model.setCheckProject(data.getFactorName());
                    model.setCenter(data.getOtherFactorValue());
                    model.setRiskId(data.getRiskExposeEvaluateId());
                    if(Objects.equals(data.getCheckTouchLevel(), 1)){
                        model.setJudged("不符合");
                    }else if(Objects.equals(data.getCheckTouchLevel(), 2)){
                        model.setJudged("符合");
                    }

                    // A judgeResult of "2" keeps only rows judged "符合" and "3" keeps only rows
                    // judged "不符合"; rows without a judgement are dropped by either, and a blank
                    // judgeResult keeps every row.
                    if(StringUtils.isNotBlank(param.getJudgeResult()) && (
                            (
                                    param.getJudgeResult().equals("1")
                            )
                            ||(
                                    param.getJudgeResult().equals("2") && !Objects.equals("符合",model.getJudged())
                            )
                            ||(
                                    param.getJudgeResult().equals("3") && !Objects.equals("不符合",model.getJudged()))
                            )
                    ){
                        continue;
                    }

                    modelList.add(model);
                }
            }

            return modelList;
        }
        return new ArrayList<>();
    }

    /**
     * Maps each check plan id to the valid data rows of its linked evaluation, optionally only
     * exceeding rows. Links are read in both directions: the plan's own evaluation id, and
     * evaluations whose checkPlanId points to the plan, where the newest one wins. Plans whose
     * evaluation has no matching rows are absent from the result.
     */
    public Map<Long,List<RiskExposeEvaluateData>>  getEvaluateDataListByCheckIdList(List<Long> checkIdList, Boolean isOver) {
        Map<Long, List<RiskExposeEvaluateData>> map = new HashMap<>();
        if(CollectionUtils.isEmpty(checkIdList)){
            return map;
        }

        //checkAndRiskId1 中检测计划关联
        Map<Long, Long> checkAndRiskId1 = checkPlanService.lambdaQuery()
                .in(BaseEntity::getId, checkIdList)
                .eq(BaseEntity::getIsValid, true)
                .select(CheckPlan::getRiskExposeEvaluateId, BaseEntity::getId)
                .list().stream()
                .filter(item -> item != null && item.getRiskExposeEvaluateId() != null)
                .collect(Collectors.toMap(BaseEntity::getId, CheckPlan::getRiskExposeEvaluateId, (k1, k2) -> k1));
        //checkAndRiskId2 中报告计划关联
        Map<Long, Long> checkAndRiskId2 = evaluateService.lambdaQuery()
                .in(RiskExposeEvaluate::getCheckPlanId, checkIdList)
                .eq(BaseEntity::getIsValid, true)
                .select(BaseEntity::getId, RiskExposeEvaluate::getCheckPlanId)
                .orderByDesc(BaseEntity::getCreateDate)
                .list().stream()
                .filter(Objects::nonNull)
                .collect(Collectors.toMap(RiskExposeEvaluate::getCheckPlanId, BaseEntity::getId, (k1, k2) -> k1));
        // Evaluation ids from both link directions are queried together; an id appearing in both
        // lists simply repeats in the IN list.
        List<Long> riskIdList = new ArrayList<>();
        riskIdList.addAll(checkAndRiskId1.values());
        riskIdList.addAll(checkAndRiskId2.values());
        if (riskIdList.isEmpty()) {
            return map;
        }
        LambdaQueryWrapper<RiskExposeEvaluateData> wrapper = Wrappers.lambdaQuery();
        wrapper.in(RiskExposeEvaluateData::getRiskExposeEvaluateId, riskIdList)
                .eq(BaseEntity::getIsValid, true);

        if(Objects.equals(true, isOver)){
            wrapper.eq(RiskExposeEvaluateData::getCheckTouchLevel, 1);
        }
        Map<Long, List<RiskExposeEvaluateData>>  detailMap = list(wrapper)
                .stream()
                .filter(Objects::nonNull)
                .collect(Collectors.groupingBy(RiskExposeEvaluateData::getRiskExposeEvaluateId));

        // Plan-side links are written first, so when an evaluation also points back to the same
        // plan, its rows replace them in the loop below.
        checkAndRiskId1.forEach((checkId,riskId)->{
            List<RiskExposeEvaluateData> dataList = detailMap.get(riskId);
            if(CollectionUtils.isEmpty(dataList)){
                return;
            }
            map.put(checkId,dataList);
        });
        checkAndRiskId2.forEach((checkId,riskId)->{
            List<RiskExposeEvaluateData> dataList = detailMap.get(riskId);
            if(CollectionUtils.isEmpty(dataList)){
                return;
            }
            map.put(checkId,dataList);
        });


        return map;
    }

}
