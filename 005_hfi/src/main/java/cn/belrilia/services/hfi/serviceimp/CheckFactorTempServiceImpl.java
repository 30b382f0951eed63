/*
 * Rebuilds two derived tables from risk evaluations. It first picks, per company, the latest valid
 * evaluation, then loads in batches of 500 their factor rows, the check plans linked to them, each
 * company's last over-limit check point and its radiation over-limit history. From these it builds
 * one CheckFactorTemp per factor row and one RiskPickUpReports per evaluation. The companies' old
 * rows are deleted and the new ones inserted inside one transaction, deletes first.
 * getEvDataStatModels finds the same kind of latest evaluation for one company and passes its id
 * to the evaluation-data service.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckFactorTemp;
import cn.belrilia.services.hfi.api.entity.CheckOverPoint;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluate;
import cn.belrilia.services.hfi.api.entity.riskev.RiskPickUpReports;
import cn.belrilia.services.hfi.api.model.riskev.EvDataStatModel;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.RiskExposeEvaluateDataVo;
import cn.belrilia.services.hfi.api.service.ICheckFactorTempService;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateDataService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateService;
import cn.belrilia.services.hfi.mapper.CheckFactorTempMapper;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.util.common.ListUtils;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 检测因素前置数据（CheckFactorTemp）和企业接害汇总（RiskPickUpReports）服务实现类
 * </p>
 * Both are made from each company's latest risk evaluation that was not sent back (report status 3),
 * and are replaced together for the companies concerned.
 */
@Service
@DubboService
public class CheckFactorTempServiceImpl extends BaseServiceImp<CheckFactorTempMapper, CheckFactorTemp> implements ICheckFactorTempService {

    /** report status of an evaluation that was sent back (打回) */
    private static final int REPORT_STATUS_BACK = 3;

    /** factor id of noise */
    private static final String NOISE_FACTOR_ID = "567";

    /**
     * Snowflake ids for both new row types are assigned here, not by the database.
     */
    @Autowired
    private IdWorker idworker;

    @Autowired
    private ICheckPlanService checkPlanService;

    @Autowired
    private IRiskExposeEvaluateService riskExposeEvaluateService;

    @Autowired
    private IRiskExposeEvaluateDataService evaluateDataService;

    @Autowired
    private FactorService factorService;

    /**
     * For the companies of the checks (every company for null): one CheckFactorTemp row per factor row of the
     * latest evaluation (type 超标 when the factor is abnormal, else 查值; result the PC-TWA ratio) and one
     * RiskPickUpReports row with the exposed staff per factor type. Old rows of those companies are removed
     * first.
     */
    @Transactional(readOnly = false)
    @Override
    public void generatePickUpReportsAndCheckFactorTemp(List<Long> checkIds) {
        // A null list means every company. An empty list yields no evaluations, so the method
        // returns before deleting anything.
        List<RiskExposeEvaluate> evaluates = getLatestNotBackEvaluates(checkIds);
        if (evaluates.isEmpty()) {
            logger.info("生成接害汇总：没有风险评估");
            return;
        }
        // The evaluations are already one per company, so cidList holds no duplicate company ids.
        List<Long> cidList = evaluates.stream().map(RiskExposeEvaluate::getCid).collect(Collectors.toList());
        List<Long> eidList = evaluates.stream().map(BaseEntity::getId).collect(Collectors.toList());

        // 评估id -> 检测id：评估没有检测计划id时，从检测计划的风险辨识数据id取
        Map<Long, Long> riskIdToCheckId = new HashMap<>();
        // Evaluations without a checkPlanId; their check id is looked up from the plans that point
        // to them.
        List<Long> noCheckPlanRiskId = new ArrayList<>();
        for (RiskExposeEvaluate evaluate : evaluates) {
            if (evaluate.getCheckPlanId() != null) {
                riskIdToCheckId.put(evaluate.getId(), evaluate.getCheckPlanId());
            } else {
                noCheckPlanRiskId.add(evaluate.getId());
            }
        }
        // Batches of 500 bound the IN lists. putIfAbsent keeps the first plan returned when
        // several plans point to one evaluation. Evaluations with no plan end with a null checkId.
        for (List<Long> ids : ListUtils.split(noCheckPlanRiskId, 500)) {
            for (CheckPlan plan : baseMapper.getCheckIdAndRiskId(ids)) {
                riskIdToCheckId.putIfAbsent(plan.getRiskExposeEvaluateId(), plan.getId());
            }
        }

        List<RiskExposeEvaluateDataVo> dataList = new ArrayList<>();
        for (List<Long> ids : ListUtils.split(eidList, 500)) {
            dataList.addAll(baseMapper.getEvaluateDataList(ids));
        }
        // Evaluations with no factor rows are absent from this map; getOrDefault below still gives
        // them a report row with zero counts.
        Map<Long, List<RiskExposeEvaluateDataVo>> riskIdToData = dataList.stream()
                .collect(Collectors.groupingBy(RiskExposeEvaluateDataVo::getRiskExposeEvaluateId));

        Map<Long, CheckOverPoint> cidToLastOver = new HashMap<>();
        Set<Long> fangSheOverCids = new HashSet<>();
        for (List<Long> cids : ListUtils.split(cidList, 500)) {
            // putIfAbsent keeps the first row returned per company, so the mapper's row order
            // decides which check point is the last.
            for (CheckOverPoint overPoint : baseMapper.getLastOverCheck(cids)) {
                cidToLastOver.putIfAbsent(overPoint.getCid(), overPoint);
            }
            // A company with any radiation over-limit in its history adds one to its over-limit
            // count below.
            fangSheOverCids.addAll(baseMapper.getHistoryFangSheHaveOver(cids));
        }

        // Factor id to factor type name, used to sort staff into the type columns of the report.
        Map<Long, String> idAndTypeMap = factorService.doGetAllIdAndTypeMap();
        // One timestamp shared by every row of this run.
        LocalDateTime now = LocalDateTime.now();
        List<CheckFactorTemp> temps = new LinkedList<>();
        List<RiskPickUpReports> reports = new LinkedList<>();
        for (RiskExposeEvaluate evaluate : evaluates) {
            List<RiskExposeEvaluateDataVo> evData = riskIdToData.getOrDefault(evaluate.getId(), Collections.emptyList());
            Long checkId = riskIdToCheckId.get(evaluate.getId());
            for (RiskExposeEvaluateDataVo data : evData) {
                // Rows with a blank factor id are skipped here and also in the report counts.
                if (StringUtils.isBlank(data.getFactorId())) {
                    continue;
                }
                CheckFactorTemp temp = new CheckFactorTemp();
                // Type is 超标 only when factorAbnormal is TRUE; null or false gives 查值. The result
                // is the PC-TWA ratio.
                temp.setCid(evaluate.getCid()).setCheckDate(evaluate.getCheckDate()).setCheckId(checkId)
                        .setRiskId(evaluate.getId()).setHarmsName(data.getFactorName()).setHarmsId(data.getFactorId())
                        .setParamCode(data.getParamCode()).setResult(data.getPCTWA())
                        .setType(Boolean.TRUE.equals(data.getFactorAbnormal()) ? "超标" : "查值")
                        .setDataUpdateDate(now);
                temp.setId(idworker.nextId());
                temp.setCreateBy(0L);
                temp.setUpdateBy(0L);
                temp.setCreateDate(now);
                temp.setUpdateDate(now);
                temp.setIsValid(true);
                temps.add(temp);
            }
            CheckOverPoint lastOver = cidToLastOver.get(evaluate.getCid());
            // Example: a last check point with overPoint 3 plus radiation history gives 4; no
            // check point row and no history gives 0.
            int harmOverNum = (lastOver == null || lastOver.getOverPoint() == null ? 0 : lastOver.getOverPoint())
                    + (fangSheOverCids.contains(evaluate.getCid()) ? 1 : 0);
            reports.add(toPickUpReports(evaluate, evData, idAndTypeMap, harmOverNum, now));
        }

        // Old rows go before the new ones are inserted. Because of @Transactional, a runtime
        // failure in any later insert also rolls back these deletes.
        for (List<Long> cids : ListUtils.split(cidList, 500)) {
            remove(Wrappers.<CheckFactorTemp>lambdaQuery().in(CheckFactorTemp::getCid, cids));
            baseMapper.delRiskPickUpReports(cids);
        }
        // saveBatch and the report insert also run 500 rows at a time.
        for (List<CheckFactorTemp> list : ListUtils.split(temps, 500)) {
            saveBatch(list);
        }
        for (List<RiskPickUpReports> list : ListUtils.split(reports, 500)) {
            baseMapper.insertRiskPickUpReports(list);
        }
        logger.info("生成接害汇总完成：企业" + reports.size() + "家，检测因素" + temps.size() + "条");
    }

    /**
     * The statistic models of the company's latest evaluation that was not sent back; empty when it has none.
     */
    @Override
    public List<EvDataStatModel> getEvDataStatModels(final Long comId) {
        // Newest check date first, with the raw "limit 1" appended, so one() gets at most one row.
        RiskExposeEvaluate evaluate = riskExposeEvaluateService.lambdaQuery()
                .eq(RiskExposeEvaluate::getCid, comId).eq(BaseEntity::getIsValid, true)
                .ne(RiskExposeEvaluate::getReportStatus, REPORT_STATUS_BACK)
                .orderByDesc(RiskExposeEvaluate::getCheckDate).last("limit 1").one();
        // A company with no such evaluation gets a new empty, mutable list.
        if (evaluate == null) {
            return new ArrayList<>();
        }
        return evaluateDataService.queryEvDataStat(evaluate.getId());
    }

    /**
     * Valid evaluations not sent back, of the checks (every one for null), the latest by check date per
     * company.
     */
    private List<RiskExposeEvaluate> getLatestNotBackEvaluates(List<Long> checkIds) {
        List<RiskExposeEvaluate> list;
        // No check ids: every valid evaluation not sent back, for all companies.
        if (checkIds == null) {
            list = riskExposeEvaluateService.lambdaQuery().eq(BaseEntity::getIsValid, true)
                    .ne(RiskExposeEvaluate::getReportStatus, REPORT_STATUS_BACK).list();
        } else if (checkIds.isEmpty()) {
            return new ArrayList<>();
        } else {
            // Evaluation ids linked from the given plans, with nulls dropped; these catch
            // evaluations that carry no checkPlanId themselves.
            Set<Long> planRiskIds = checkPlanService.listByIds(checkIds).stream().map(CheckPlan::getRiskExposeEvaluateId)
                    .filter(id -> id != null).collect(Collectors.toSet());
            list = riskExposeEvaluateService.lambdaQuery().eq(BaseEntity::getIsValid, true)
                    .ne(RiskExposeEvaluate::getReportStatus, REPORT_STATUS_BACK)
                    .and(w -> {
                        // Inside and(...), the OR stays grouped, so the valid and not-sent-back
                        // conditions apply to both branches. The second IN is added only when
                        // there are plan-linked ids.
                        w.in(RiskExposeEvaluate::getCheckPlanId, checkIds);
                        if (!planRiskIds.isEmpty()) {
                            w.or().in(BaseEntity::getId, planRiskIds);
                        }
                    }).list();
        }
        Map<Long, RiskExposeEvaluate> latest = new HashMap<>();
        for (RiskExposeEvaluate evaluate : list) {
            // An evaluation without a company cannot be keyed, so it is left out.
            if (evaluate.getCid() == null) {
                continue;
            }
            RiskExposeEvaluate old = latest.get(evaluate.getCid());
            // The new evaluation wins when the company has none yet, when the kept one has no
            // date, or when its date is strictly later. A dateless evaluation never replaces a
            // dated one, and on equal dates the first one stays.
            if (old == null || old.getCheckDate() == null
                    || evaluate.getCheckDate() != null && evaluate.getCheckDate().isAfter(old.getCheckDate())) {
                latest.put(evaluate.getCid(), evaluate);
            }
        }
        // The order follows the HashMap, not the dates.
        return new ArrayList<>(latest.values());
    }

    /**
     * Exposed staff (sum of workNum) per factor type, per named factor and per factor nature; jhrs counts a
     * workshop and post once.
     */
    private RiskPickUpReports toPickUpReports(RiskExposeEvaluate evaluate, List<RiskExposeEvaluateDataVo> evData,
                                              Map<Long, String> idAndTypeMap, int harmOverNum, LocalDateTime now) {
        RiskPickUpReports report = new RiskPickUpReports();
        report.setId(idworker.nextId());
        report.setCid(evaluate.getCid());
        report.setRiskId(evaluate.getId());
        report.setCheckDate(evaluate.getCheckDate());
        report.setHarmOverNum(harmOverNum);
        report.setCreateDate(now);
        // Region, belong type and staff count are copied from the first factor row; with no rows
        // they stay unset.
        if (!evData.isEmpty()) {
            RiskExposeEvaluateDataVo first = evData.get(0);
            report.setBelongType(first.getBelongType());
            report.setProvinceId(first.getProvinceId());
            report.setCityId(first.getCityId());
            report.setAreaId(first.getAreaId());
            report.setStreetId(first.getStreetId());
            report.setStaffCount(first.getStaffCount());
        }
        // Key workshop-workName. Example: two factors on the same post with 5 workers each give
        // total 10 but jhrs 5, since only the first row for a post adds to jhrs.
        Set<String> posts = new HashSet<>();
        for (RiskExposeEvaluateDataVo data : evData) {
            if (StringUtils.isBlank(data.getFactorId()) || data.getWorkNum() == null) {
                continue;
            }
            int num = data.getWorkNum();
            report.setTotal(report.getTotal() + num);
            if (posts.add(data.getWorkshop() + "-" + data.getWorkName())) {
                report.setJhrs(report.getJhrs() + num);
            }
            // A comma means several factor ids, so no type and the row counts as 其他（自定义）. A single
            // id is parsed as a long; a non-numeric id throws NumberFormatException.
            String type = data.getFactorId().contains(",") ? null : idAndTypeMap.get(Long.parseLong(data.getFactorId()));
            if ("化学因素".equals(type)) {
                report.setHx(report.getHx() + num);
            } else if ("粉尘".equals(type)) {
                report.setFc(report.getFc() + num);
            } else if ("物理因素".equals(type)) {
                report.setWl(report.getWl() + num);
            } else if ("放射因素".equals(type)) {
                report.setFs(report.getFs() + num);
            } else if ("生物因素".equals(type)) {
                report.setSw(report.getSw() + num);
            } else if (type != null) {
                report.setQt(report.getQt() + num);
            } else {
                // 多个因素id或平台上没有的因素：其他（自定义）
                report.setQtzdy(report.getQtzdy() + num);
            }
            // A null factor name becomes "" so the name tests below need no null check.
            String name = StringUtils.defaultString(data.getFactorName());
            // Noise is matched by its id; the rest by name: contains 矽尘, 煤尘 or 石棉, starts with 铅,
            // or is exactly 苯. The first match wins, so a row adds to at most one of these counts.
            if (NOISE_FACTOR_ID.equals(data.getFactorId())) {
                report.setZsNum(report.getZsNum() + num);
            } else if (name.contains("矽尘")) {
                report.setXcNum(report.getXcNum() + num);
            } else if (name.contains("煤尘")) {
                report.setMcNum(report.getMcNum() + num);
            } else if (name.contains("石棉")) {
                report.setSmcNum(report.getSmcNum() + num);
            } else if (name.startsWith("铅")) {
                report.setQNum(report.getQNum() + num);
            } else if (name.equals("苯")) {
                report.setBNum(report.getBNum() + num);
            }
            // Nature 2 counts as serious and 1 as normal; any other value, or null, adds to
            // neither.
            if (Integer.valueOf(2).equals(data.getFactorNature())) {
                report.setSerious(report.getSerious() + num);
            } else if (Integer.valueOf(1).equals(data.getFactorNature())) {
                report.setNormal(report.getNormal() + num);
            }
        }
        return report;
    }
}
