/*
 * Builds paged and unpaged result tables for check results, one pair of methods per measured
 * factor, from CheckResult records fetched through checkResultService. ResultUtils.splitByRowNum
 * groups the records into table rows. The paged variants then narrow those rows by judged result,
 * harm id and check point before a per-factor model's covertMap turns each row into one object.
 * Paged methods sort the objects by create date and hand the whole list to PageUtil, while the
 * plain list methods skip filtering and sorting. Ionizing-radiation devices and sources are paged
 * by their own services, and their result rows are flattened into export models. A count method
 * and a transactional update delegate to the same services.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.common.util.PageUtil;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideService;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.RayDevice;
import cn.belrilia.services.hfi.api.entity.RaySourceDevice;
import cn.belrilia.services.hfi.api.model.BaseResultListMode;
import cn.belrilia.services.hfi.api.model.result.BiologicalListModel;
import cn.belrilia.services.hfi.api.model.result.ChemicalListModel;
import cn.belrilia.services.hfi.api.model.result.DustListModel;
import cn.belrilia.services.hfi.api.model.result.FreshAirRateListModel;
import cn.belrilia.services.hfi.api.model.result.HandTranSmittedListModel;
import cn.belrilia.services.hfi.api.model.result.HighFrequencyListModel;
import cn.belrilia.services.hfi.api.model.result.HighTemperatureListModel;
import cn.belrilia.services.hfi.api.model.result.IlluminancyListModel;
import cn.belrilia.services.hfi.api.model.result.IonizingRadiationListModel;
import cn.belrilia.services.hfi.api.model.result.LaserRadiationListModel;
import cn.belrilia.services.hfi.api.model.result.ListParamModel;
import cn.belrilia.services.hfi.api.model.result.MicroclimateListModel;
import cn.belrilia.services.hfi.api.model.result.MicrowaveRadiationListModel;
import cn.belrilia.services.hfi.api.model.result.NoiseListModel;
import cn.belrilia.services.hfi.api.model.result.PowerFrequencyListModel;
import cn.belrilia.services.hfi.api.model.result.RadiateRiskListModel;
import cn.belrilia.services.hfi.api.model.result.RayDeviceExportModel;
import cn.belrilia.services.hfi.api.model.result.RayDeviceFormModel;
import cn.belrilia.services.hfi.api.model.result.RaySourceDeviceExportModel;
import cn.belrilia.services.hfi.api.model.result.ResultUtils;
import cn.belrilia.services.hfi.api.model.result.UltrahighFrequencyRadiationListModel;
import cn.belrilia.services.hfi.api.model.result.UltravioletLightListModel;
import cn.belrilia.services.hfi.api.model.result.WindSpeedListModel;
import cn.belrilia.services.hfi.api.service.ICheckResultPageService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.IRayDeviceService;
import cn.belrilia.services.hfi.api.service.IRaySourceDeviceService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateDataService;
import cn.belrilia.services.hfi.sys.SysConstants;
import cn.belrilia.services.hfi.util.CheckUtils;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 体检结果分页查询服务
 */
@Service
@DubboService(timeout = 50000)
public class CheckResultPageServiceImpl implements ICheckResultPageService {

    /**
     * Both Dubbo references are remote proxies bound to version 1.0.0; calls through this one may
     * wait up to 30000 ms before timing out.
     */
    @DubboReference(version = "1.0.0", timeout = 30000)
    IHarmFactorService harmFactorService;

    @DubboReference(version = "1.0.0")
    private ICompanyProvideService companyProvideService;

    /**
     * Local services for generator devices and radiation sources; the device and source methods
     * below page, list and count through them by check id.
     */
    @Autowired
    IRayDeviceService rayDeviceService;
    @Autowired
    IRaySourceDeviceService raySourceDeviceService;

    /**
     * Injected as a lazy proxy, so the real bean is resolved on the first method call rather than
     * when this service is built. Every result query in this class goes through it.
     */
    @Lazy
    @Autowired
    private ICheckResultService checkResultService;

    /**
     * Supplies the radiate-risk rows used by both radiateRiskPage and radiateRiskList.
     */
    @Autowired
    private IRiskExposeEvaluateDataService evaluateDataService;

    /**
     * Also a lazy proxy. Its harm id to name map is passed to the covertMap of the biological,
     * chemical and dust models.
     */
    @Lazy
    @Autowired
    private FactorService factorService;


    /**
     * 根据参数获取检测列表
     * @param param
     * @return
     */
    private List<CheckResult> getResults(ListParamModel param) {
        // A missing param, checkId or itemId yields the shared immutable empty list and no query
        // runs, so callers must not add to the result.
        if (param == null || param.getCheckId() == null || param.getItemId() == null) {
            return Collections.EMPTY_LIST;
        }
        // Fetches every result record for the check and item pair, with no further filtering.
        List<CheckResult> list = checkResultService.queryResult(param.getCheckId(), param.getItemId());

        return list;
    }

    /**
     * 专业人工采样异常结果
     * @param param
     * @return
     */
    private List<CheckResult> getResults2(ListParamModel param) {
        // Same guard as getResults. After it, the whole param object is handed to
        // queryResultToHse, not only the two ids.
        if (param == null || param.getCheckId() == null || param.getItemId() == null) {
            return Collections.EMPTY_LIST;
        }
        List<CheckResult> list = checkResultService.queryResultToHse(param);

        return list;
    }

    /**
     * 根据参数获取检测数据行列表
     * @param param
     * @return row num as the key
     */
    private Map<Long, List<CheckResult>> getRows(ListParamModel param) {
        // Every paged factor table starts here. Records come from getResults2, so a param missing
        // checkId or itemId leaves no records to split and yields an empty page.
        List<CheckResult> list = getResults2(param);
        // Keys are row numbers; each entry holds all the records that make up one table row.
        Map<Long, List<CheckResult>> longListMap = ResultUtils.splitByRowNum(list);
        // Filters run in this order. filterResult goes first, so getJudgeResult is called once for
        // every row split out above; the harm and check-point filters then narrow what is left.
        // Each filter builds a new map only when its condition is set, and otherwise passes the
        // same map through.
        longListMap = filterResult(longListMap, param);
        longListMap = filterHarm(longListMap, param);
        longListMap = filterCheckPoint(longListMap, param);
        return longListMap;
    }

    /**
     * filter by the harm id
     * @param longListMap input list
     * @param param filter param
     * @return output
     */
    private Map<Long, List<CheckResult>> filterHarm(Map<Long, List<CheckResult>> longListMap, ListParamModel param) {
        // A null or empty harm id means no harm filter, and the input map is returned unchanged.
        if (param.getHarmId() == null || param.getHarmId().length() <= 0) {
            return longListMap;
        }
        Map<Long, List<CheckResult>> shutsMap = new HashMap<>();

        // target ids whose check value holds a harm id
        List<Integer> harmIdTargets = Arrays.asList(2, 12, 98);
        // A row is kept when any of its records has target id 2, 12 or 98 and a check value equal
        // to the harm id. For example, harm id "7" keeps a row holding a target-12 record with
        // value "7" and drops a row whose only "7" sits under another target.
        for(Map.Entry<Long, List<CheckResult>> entry : longListMap.entrySet()){
            List<CheckResult> results = entry.getValue();
            for (CheckResult result : results) {
                if (harmIdTargets.contains(result.getTargetId()) && param.getHarmId().equals(result.getCheckValue())) {
                    // The row's list goes into the new map by reference. The break stops scanning
                    // after the first match, so each row is added at most once.
                    shutsMap.put(entry.getKey(), entry.getValue());
                    break;
                }
            }
        }
        return shutsMap;
    }

    /**
     * filter by the checkpoint
     * @param longListMap input list
     * @param param filter param
     * @return output
     */
    private Map<Long, List<CheckResult>> filterCheckPoint(Map<Long, List<CheckResult>> longListMap, ListParamModel param) {
        // Only a null collection skips this filter. A non-null empty collection contains no value,
        // so it keeps no rows.
        if (param.getCheckPoints() == null) {
            return longListMap;
        }
        Map<Long, List<CheckResult>> shutsMap = new HashMap<>();

        for(Map.Entry<Long, List<CheckResult>> entry : longListMap.entrySet()){
            List<CheckResult> results = entry.getValue();
            for (CheckResult result : results) {
                // Same pattern as filterHarm. Here the target id must be in
                // SysConstants.CHECK_POINT_TARGETS, and the check value must appear among the
                // requested check points.
                if (SysConstants.CHECK_POINT_TARGETS.contains(result.getTargetId()) && param.getCheckPoints().contains(result.getCheckValue())) {
                    shutsMap.put(entry.getKey(), entry.getValue());
                    break;
                }
            }
        }
        return shutsMap;
    }

    /**
     * filter by the result
     * @param longListMap input list
     * @param param filter param
     * @return output
     */
    private Map<Long, List<CheckResult>> filterResult(Map<Long, List<CheckResult>> longListMap, ListParamModel param) {
        // A null or empty requested verdict means no result filter.
        if (param.getJudgeResult() == null || param.getJudgeResult().isEmpty()) {
            return longListMap;
        }
        String judgeResult = "";
        Map<Long, List<CheckResult>> shutsMap = new HashMap<>();
        for (Map.Entry<Long, List<CheckResult>> entry : longListMap.entrySet()) {
            // checkResultService derives the verdict for each row from all of its records. Only
            // rows whose verdict equals the requested string exactly go into the new map.
            judgeResult = checkResultService.getJudgeResult(entry.getValue());
            if (judgeResult.equals(param.getJudgeResult())) {
                shutsMap.put(entry.getKey(), entry.getValue());
            }
        }
        return shutsMap;
    }

    /**
     * 生物因素分页查询
     * sort by desc of the create date
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<BiologicalListModel> biologicalPage(JqGridParam jparam, ListParamModel param) {
        // Rows arrive already filtered by getRows. The harm map is fetched on every call for this
        // check so that covertMap can attach harm names.
        Map<Long, List<CheckResult>> map = getRows(param);
        Map<String, String> allHarmMap = factorService.harmIdAndNameMap(param.getCheckId());
        List<BiologicalListModel> pageList = BiologicalListModel.covertMap(map, allHarmMap);
        // Null models are dropped before sorting. reversed() flips the whole comparator, including
        // nullsLast, so models with no create date come first and dated ones follow newest first.
        // For example, dates D1 < D2 plus one null sort as null, D2, D1.
        pageList = pageList.stream()
                .filter(Objects::nonNull)
                .sorted(Comparator.comparing(BiologicalListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        // The full sorted list is handed to PageUtil with the grid's page and rows, so paging
        // happens only after every row has been loaded, filtered and converted.
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 化学常规因素
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<ChemicalListModel> chemicalPage(JqGridParam jparam, ListParamModel param) {
        // Same flow as biologicalPage, with ChemicalListModel doing the row conversion and using
        // the harm names.
        Map<Long, List<CheckResult>> map = getRows(param);
        Map<String, String> allHarmMap = factorService.harmIdAndNameMap(param.getCheckId());
        List<ChemicalListModel> pageList = ChemicalListModel.covertMap(map, allHarmMap);
        pageList = pageList.stream()
                .filter(Objects::nonNull)
                .sorted(Comparator.comparing(ChemicalListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 粉尘因素分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<DustListModel> dustPage(JqGridParam jparam, ListParamModel param) {
        // Same flow as biologicalPage, with DustListModel doing the row conversion and using the
        // harm names.
        Map<Long, List<CheckResult>> map = getRows(param);
        Map<String, String> allHarmMap = factorService.harmIdAndNameMap(param.getCheckId());
        List<DustListModel> pageList = DustListModel.covertMap(map, allHarmMap);
        pageList = pageList.stream()
                .filter(Objects::nonNull)
                .sorted(Comparator.comparing(DustListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 新风量分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<FreshAirRateListModel> freshAirRatePage(JqGridParam jparam, ListParamModel param) {
        // From here on, factor tables convert rows without the harm-name map. Filtering, sorting
        // with null create dates first, and paging match biologicalPage.
        Map<Long, List<CheckResult>> map = getRows(param);
        List<FreshAirRateListModel> pageList = FreshAirRateListModel.covertMap(map);
        pageList = pageList.stream().filter(Objects::nonNull)
                .sorted(Comparator.comparing(FreshAirRateListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 手传振动分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<HandTranSmittedListModel> handTranSmittedPage(JqGridParam jparam, ListParamModel param) {
        // Same pipeline: filtered rows, conversion, create-date sort, in-memory paging.
        Map<Long, List<CheckResult>> map = getRows(param);
        List<HandTranSmittedListModel> pageList = HandTranSmittedListModel.covertMap(map);
        pageList = pageList.stream().filter(Objects::nonNull)
                .sorted(Comparator.comparing(HandTranSmittedListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 高频电磁辐射分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<HighFrequencyListModel> highFrequencyPage(JqGridParam jparam, ListParamModel param) {
        // Same pipeline; only the model class that builds each row differs.
        Map<Long, List<CheckResult>> map = getRows(param);
        List<HighFrequencyListModel> pageList = HighFrequencyListModel.covertMap(map);
        pageList = pageList.stream().filter(Objects::nonNull)
                .sorted(Comparator.comparing(HighFrequencyListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 高温分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<HighTemperatureListModel> highTemperaturePage(JqGridParam jparam, ListParamModel param) {
        // Same pipeline as the other factor pages.
        Map<Long, List<CheckResult>> map = getRows(param);
        List<HighTemperatureListModel> pageList = HighTemperatureListModel.covertMap(map);
        pageList = pageList.stream().filter(Objects::nonNull)
                .sorted(Comparator.comparing(HighTemperatureListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 采光分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<IlluminancyListModel> illuminancyPage(JqGridParam jparam, ListParamModel param) {
        // Same pipeline as the other factor pages.
        Map<Long, List<CheckResult>> map = getRows(param);
        List<IlluminancyListModel> pageList = IlluminancyListModel.covertMap(map);
        pageList = pageList.stream().filter(Objects::nonNull)
                .sorted(Comparator.comparing(IlluminancyListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 电离辐射（发生装置）分页查询
     * @param checkId
     * @param pageNum
     * @param pageSize
     * @return
     */
    public PageInfo<RayDevice> ionizingRadiationPage(Long checkId, int pageNum, int pageSize) {
        // Paging is delegated entirely to rayDeviceService by check id; none of the row filters
        // apply here.
        return rayDeviceService.pageByCheck(checkId, pageNum, pageSize);
    }

    /**
     * 电离辐射--（发生装置）--查看
     *
     * @return
     */
    public  List<IonizingRadiationListModel>  ionizingRadiationCheckPage(Long deviceId) {
        // Passes 76 as the second argument. ionizingRadiationList passes the same value, and the
        // source methods pass 80, so these pairs must stay in step.
        return rayDeviceList(deviceId,76);
    }

    /**
     * Fetches the ionizing-radiation records for one device or source id, with the integer passed
     * unchanged to checkResultService. It converts the rows without filtering or sorting. A null
     * or empty result returns the shared immutable empty list.
     */
    public  List<IonizingRadiationListModel> rayDeviceList(Long deviceId,Integer i) {
        List<CheckResult> list = checkResultService.queryIonizingRadiationResult(deviceId,i);
        if (CollectionUtils.isEmpty(list)) {
            return Collections.EMPTY_LIST;
        }
        Map<Long, List<CheckResult>> resultRowMap = ResultUtils.splitByRowNum(list);
        return IonizingRadiationListModel.covertMap(resultRowMap);
    }

    /**
     * 电离辐射--（放射源）--查看详情
     * @param sourceId
     * @return
     */
    public List<IonizingRadiationListModel> ionizingRadiationCheckSourcePage(Long sourceId) {
        // Sources use 80 where devices use 76; ionizingRadiationSourceList uses the same 80.
        return rayDeviceList(sourceId,80);
    }


    /**
     * 电离辐射（放射源）分页查询
     * @param checkId
     * @param pageNum
     * @param pageSize
     * @return
     */
    public PageInfo<RaySourceDevice> ionizingRadiationSourcePage(Long checkId,  int pageNum, int pageSize) {
        // Paging is delegated entirely to raySourceDeviceService by check id.
        return raySourceDeviceService.pageByCheck(checkId,  pageNum, pageSize);
    }

    /**
     * 激光辐射分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<LaserRadiationListModel> laserRadiationPage(JqGridParam jparam, ListParamModel param) {
        // Same pipeline as the other factor pages.
        Map<Long, List<CheckResult>> map = getRows(param);
        List<LaserRadiationListModel> pageList = LaserRadiationListModel.covertMap(map);
        pageList = pageList.stream().filter(Objects::nonNull)
                .sorted(Comparator.comparing(LaserRadiationListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 微气候分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<MicroclimateListModel> microclimatePage(JqGridParam jparam, ListParamModel param) {
        // Same pipeline as the other factor pages.
        Map<Long, List<CheckResult>> map = getRows(param);
        List<MicroclimateListModel> pageList = MicroclimateListModel.covertMap(map);
        pageList = pageList.stream().filter(Objects::nonNull)
                .sorted(Comparator.comparing(MicroclimateListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 微波辐射分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<MicrowaveRadiationListModel> microwaveRadiationPage(JqGridParam jparam, ListParamModel param) {
        Map<Long, List<CheckResult>> map = getRows(param);
        List<MicrowaveRadiationListModel> pageList = MicrowaveRadiationListModel.covertMap(map);
        pageList = pageList.stream().filter(Objects::nonNull)
                .sorted(Comparator.comparing(MicrowaveRadiationListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 噪音分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<NoiseListModel> noisePage(JqGridParam jparam, ListParamModel param) {
        // Same pipeline as the other factor pages.
        Map<Long, List<CheckResult>> map = getRows(param);
        List<NoiseListModel> pageList = NoiseListModel.covertMap(map);
        pageList = pageList.stream().filter(Objects::nonNull)
                .sorted(Comparator.comparing(NoiseListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 工频电场分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<PowerFrequencyListModel> powerFrequencyPage(JqGridParam jparam, ListParamModel param) {
        Map<Long, List<CheckResult>> map = getRows(param);
        List<PowerFrequencyListModel> pageList = PowerFrequencyListModel.covertMap(map);
        pageList = pageList.stream().filter(Objects::nonNull)
                .sorted(Comparator.comparing(PowerFrequencyListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 超高频辐射分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<UltrahighFrequencyRadiationListModel> ultrahighFrequencyRadiationPage(JqGridParam jparam, ListParamModel param) {
        Map<Long, List<CheckResult>> map = getRows(param);
        List<UltrahighFrequencyRadiationListModel> pageList = UltrahighFrequencyRadiationListModel.covertMap(map);
        pageList = pageList.stream().filter(Objects::nonNull)
                .sorted(Comparator.comparing(UltrahighFrequencyRadiationListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 紫外光辐射分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<UltravioletLightListModel> ultravioletLightPage(JqGridParam jparam, ListParamModel param) {
        // Same pipeline as the other factor pages.
        Map<Long, List<CheckResult>> map = getRows(param);
        List<UltravioletLightListModel> pageList = UltravioletLightListModel.covertMap(map);
        pageList = pageList.stream().filter(Objects::nonNull)
                .sorted(Comparator.comparing(UltravioletLightListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 风速分页查询
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<WindSpeedListModel> windSpeedPage(JqGridParam jparam, ListParamModel param) {
        Map<Long, List<CheckResult>> map = getRows(param);
        List<WindSpeedListModel> pageList = WindSpeedListModel.covertMap(map);
        pageList = pageList.stream().filter(Objects::nonNull)
                .sorted(Comparator.comparing(WindSpeedListModel::getCreateDate,
                        Comparator.nullsLast(Comparator.naturalOrder())).reversed())
                .collect(Collectors.toList());
        return PageUtil.getPageInfo(pageList, jparam.getPage(), jparam.getRows());
    }

    /**
     * 辐射生物风险评分核算表
     * @param jparam
     * @param param
     * @return
     */
    public PageInfo<RadiateRiskListModel> radiateRiskPage(JqGridParam jparam, ListParamModel param) {
        // PageHelper.startPage stores the page number and size for the next paged query on this
        // thread, so it must come immediately before radiateRiskList and nothing may query in
        // between.
        PageHelper.startPage(jparam.getPage(), jparam.getRows());
        List<RadiateRiskListModel> radiateRiskListModels = this.radiateRiskList(param);
        // PageInfo reads totals from the list when the list is a PageHelper page. A plain list is
        // reported as one page holding all its items.
        return new PageInfo<>(radiateRiskListModels);
    }


    // list

    public List<BiologicalListModel> biologicalList(Long checkId, Long itemId) {
        // Unpaged export path. Unlike biologicalPage, it queries directly by the two ids with no
        // null guard and no filters, and it keeps covertMap's order without sorting.
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        Map<String, String> allHarmMap = factorService.harmIdAndNameMap(checkId);
        return BiologicalListModel.covertMap(map, allHarmMap);
    }

    public List<ChemicalListModel> chemicalList(Long checkId, Long itemId) {
        // Same as biologicalList, with the harm-name map used for chemical rows.
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        Map<String, String> allHarmMap = factorService.harmIdAndNameMap(checkId);
        return ChemicalListModel.covertMap(map, allHarmMap);
    }

    public List<DustListModel> dustList(Long checkId, Long itemId) {
        // Same as biologicalList, with the harm-name map used for dust rows.
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        Map<String, String> allHarmMap = factorService.harmIdAndNameMap(checkId);
        return DustListModel.covertMap(map,allHarmMap);
    }

    public List<FreshAirRateListModel> freshAirRateList(Long checkId, Long itemId) {
        // From here on, list variants skip the harm-name map. Each one queries, splits by row
        // number and converts.
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        return FreshAirRateListModel.covertMap(map);
    }

    public List<HandTranSmittedListModel> handTranSmittedList(Long checkId, Long itemId) {
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        return HandTranSmittedListModel.covertMap(map);
    }

    public List<HighFrequencyListModel> highFrequencyList(Long checkId, Long itemId) {
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        return HighFrequencyListModel.covertMap(map);
    }

    public List<HighTemperatureListModel> highTemperatureList(Long checkId, Long itemId) {
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        return HighTemperatureListModel.covertMap(map);
    }

    public List<IlluminancyListModel> illuminancyList(Long checkId, Long itemId) {
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        return IlluminancyListModel.covertMap(map);
    }

    /**
     * 电离辐射（发生装置）打印明细
     * @return
     */
    public  List<RayDeviceExportModel> ionizingRadiationList(Long checkId) {
        // Flattens every device's result rows into one list, with one export model per row, so a
        // device with no result rows adds nothing.
        List<RayDevice> rayDevices = rayDeviceService.listByCheck(checkId);
        List<RayDeviceExportModel> resultList = new ArrayList<>();
        // No devices returns a new mutable empty list, unlike the shared empty list from
        // rayDeviceList.
        if (CollectionUtils.isEmpty(rayDevices)) {
            return resultList;
        }
        rayDevices.forEach((ray) ->{
            // Uses 76 like ionizingRadiationCheckPage, so the export shows the same rows as the
            // device detail view.
            List<IonizingRadiationListModel>list = rayDeviceList(ray.getId(),76);
            for (IonizingRadiationListModel listModel : list) {
                RayDeviceExportModel model = new RayDeviceExportModel();
                // Device properties are copied first, matched by property name. The row fields set
                // after this overwrite any values with the same names.
                BeanUtils.copyProperties(ray,model);
                model.setJudged(listModel.getJudged());
                // Concatenation turns the type into a string, so a null type becomes "null" before
                // CheckUtils looks it up. A "-" prefix is dropped; any other prefix P is put in
                // front, giving P followed by the result.
                String strRangeType = CheckUtils.getStrRangeType(""+listModel.getCheckResultType());
                if (strRangeType.equals("-")){
                    strRangeType="";
                }
                model.setCheckResult(strRangeType+listModel.getCheckResult());
                model.setCheckResultType(listModel.getCheckResultType());
                model.setPosition(listModel.getPosition());
                resultList.add(model);
            }
        });
        return resultList;
    }


    /**
     * 电离辐射（放射源）打印明细
     * @return
     */

    public List<RaySourceDeviceExportModel> ionizingRadiationSourceList(Long checkId) {
        // Mirrors ionizingRadiationList for sources, using 80 and RaySourceDeviceExportModel. A
        // change to one usually belongs in both.
        List<RaySourceDevice> rayDevices =  raySourceDeviceService.listByCheck(checkId);
        List<RaySourceDeviceExportModel> resultList = new ArrayList<>();
        if (CollectionUtils.isEmpty(rayDevices)) {
            return resultList;
        }
        rayDevices.forEach((ray) ->{
           // Uses 80 like ionizingRadiationCheckSourcePage, so the export matches the source
           // detail view.
           List<IonizingRadiationListModel>list = rayDeviceList(ray.getId(),80);
            for (IonizingRadiationListModel listModel : list) {
                RaySourceDeviceExportModel model = new RaySourceDeviceExportModel();
                // Copying comes before the row fields are set, so the row values win on shared
                // property names.
                BeanUtils.copyProperties(ray,model);
                model.setJudged(listModel.getJudged());
                // Same prefix rule as the device export: "-" is dropped, and any other prefix
                // precedes the result text.
                String strRangeType = CheckUtils.getStrRangeType(""+listModel.getCheckResultType());
                if (strRangeType.equals("-")){
                    strRangeType="";
                }
                model.setCheckResult(strRangeType+listModel.getCheckResult());
                model.setCheckResultType(listModel.getCheckResultType());
                model.setPosition(listModel.getPosition());
                resultList.add(model);
            }
        });
        return resultList;
    }


    public List<LaserRadiationListModel> laserRadiationList(Long checkId, Long itemId) {
        // Like the other list variants, this queries by both ids with no guard, filter or sort.
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        return LaserRadiationListModel.covertMap(map);
    }

    public List<MicroclimateListModel> microclimateList(Long checkId, Long itemId) {
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        return MicroclimateListModel.covertMap(map);
    }

    public List<MicrowaveRadiationListModel> microwaveRadiationList(Long checkId, Long itemId) {
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        return MicrowaveRadiationListModel.covertMap(map);
    }

    public List<NoiseListModel> noiseList(Long checkId, Long itemId) {
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        return NoiseListModel.covertMap(map);
    }

    public List<PowerFrequencyListModel> powerFrequencyList(Long checkId, Long itemId) {
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        return PowerFrequencyListModel.covertMap(map);
    }

    public List<UltrahighFrequencyRadiationListModel> ultrahighFrequencyRadiationList(Long checkId, Long itemId) {
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        return UltrahighFrequencyRadiationListModel.covertMap(map);
    }

    public List<UltravioletLightListModel> ultravioletLightList(Long checkId, Long itemId) {
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        return UltravioletLightListModel.covertMap(map);
    }

    public List<WindSpeedListModel> windSpeedPList(Long checkId, Long itemId) {
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        Map<Long, List<CheckResult>> map = ResultUtils.splitByRowNum(list);
        return WindSpeedListModel.covertMap(map);
    }

    /**
     * 辅射风险表导出
     * @param param
     * @return
     */
    public List<RadiateRiskListModel> radiateRiskList(ListParamModel param) {
    // Returns the same rows that radiateRiskPage pages, here unpaged for export.
    return  evaluateDataService.getRadiateRiskList(param);
    }

    /**
     * 获取所有的检测结果数目
     *  单项检测 + 电离辐射发生装置测 + 放射源
     * @param hcId 体检id
     * @return
     */
    @Override
    public Integer getAllCountResultDataByHcId(Long hcId) {
        // Counts single-item results for the check; the two device queries below add the device
        // and source totals.
        Long result = checkResultService.queryResult(hcId);
        List<RayDevice> rayDevices = rayDeviceService.listByCheck(hcId);
        List<RaySourceDevice> ray2 = raySourceDeviceService.listByCheck(hcId);
        // For example, 10 results, 2 devices and 3 sources give 15. A null count returns 0 without
        // adding the device counts. A null device list counts as 0, and intValue keeps only the
        // low 32 bits of a count beyond int range.
        return result == null ? 0 : result.intValue() + (rayDevices == null ? 0 : rayDevices.size()) + (ray2 == null ? 0 :ray2.size());
    }

    /**
     * The read-write transaction applies only when the method is called through the Spring proxy,
     * so a call from inside this class would run without it.
     */
    @Transactional(readOnly = false)
    public void updateRayResult(RayDeviceFormModel model){
        checkResultService.updateRayResult(model);
    }
}
