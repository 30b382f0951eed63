/*
 * Manages risk exposure evaluations and their detail rows: it creates evaluations from check plans
 * and from externally delivered report data, computes staff counts and a risk level from the
 * detail rows, moves records through review statuses, and merges a type-1 and a type-2 evaluation
 * of a radioactivity-flagged company into one combined record. Plan-based creation goes through
 * synchronized methods that share the checkIds set of plan ids already handled, while report
 * conversion builds rows in memory and saves them with batch inserts. The level path is
 * queryTouchNumAndLevel, then doStateRiskDecisionVo, then setRiskLevel, and the level-updating
 * methods and the merge methods all reuse it. A merged record names its two parts in
 * redundantSourceTablesIds as "id1,id2", and review, return notices and rebuilds read that field
 * to decide whether to act on the parts as well. Area statistics are summed in Java and cached per
 * area key in RiskTouchNumStatCache.
 */
package cn.belrilia.services.hfi.serviceimp.riskev;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.modules.datacentre.enums.CompanyOccTypeEnum;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideBySuperviseService;
import cn.belrilia.modules.health.supervise.enums.WorkOperateLogEnum;
import cn.belrilia.modules.health.supervise.enums.WorkOperateLogStatusEnum;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluate;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluateData;
import cn.belrilia.services.hfi.api.entity.riskev.RiskPickUpReports;
import cn.belrilia.services.hfi.api.enums.HazardsExposureRiskLevelEnum;
import cn.belrilia.services.hfi.api.model.grade.CompanyOccTypeVo;
import cn.belrilia.services.hfi.api.model.grade.GradeSearchBaseModel;
import cn.belrilia.services.hfi.api.model.riskev.ComEvModel;
import cn.belrilia.services.hfi.api.model.riskev.ComEvModelParam;
import cn.belrilia.services.hfi.api.model.riskev.EvQueryParam;
import cn.belrilia.services.hfi.api.model.riskev.QueryPageListReportsParam;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.FactorTouchNumVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.HazardsExposureRiskLevelVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.RiskDecisionVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.RiskEvaluateSelfCheckVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.RiskExposeEvaluateVo;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateDataService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateService;
import cn.belrilia.services.hfi.cache.RiskTouchNumStatCache;
import cn.belrilia.services.hfi.mapper.riskev.RiskExposeEvaluateMapper;
import cn.belrilia.services.hfi.serviceimp.FactorService;
import cn.belrilia.services.wanda.api.entity.WandaCheckReturn;
import cn.belrilia.services.wanda.api.entity.WandaZywsReportInfo;
import cn.belrilia.services.wanda.api.entity.WandaZywsReportPoint;
import cn.belrilia.services.wanda.api.entity.WandaZywsReportResult;
import cn.belrilia.services.wanda.api.enums.WandCheckBackTypeEnm;
import cn.belrilia.services.wanda.api.enums.WandDealStateEnm;
import cn.belrilia.services.wanda.api.enums.WandaReportCheckItemEnm;
import cn.belrilia.services.wanda.api.enums.WandaReportCheckTypeEnm;
import cn.belrilia.services.wanda.api.service.IWandaCheckReturnService;
import cn.belrilia.services.wanda.api.service.IWandaZywsReportInfoService;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.util.common.ListUtils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import jakarta.annotation.Resource;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.MapUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.SqlSessionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered both as a Spring bean and as a Dubbo service; the provider timeout of 5000000 ms is
 * about 83 minutes, so remote callers of the batch methods wait that long before failing.
 */
@Service
@DubboService(timeout = 5000000)
@Slf4j
public class RiskExposeEvaluateServiceImpl extends BaseServiceImp<RiskExposeEvaluateMapper, RiskExposeEvaluate> implements IRiskExposeEvaluateService {

    @Autowired
    private ICheckPlanService checkPlanService;
    @Autowired
    private ThreadPoolExecutor threadPoolExecutor;
    @DubboReference(version = "1.0.0")
    private ICompanyProvideBySuperviseService companyProvideBySuperviseService;
    /**
     * Injected lazily; the data service writes and reads the detail rows for every evaluation this
     * class creates, copies, merges or deletes.
     */
    @Lazy
    @Autowired
    private IRiskExposeEvaluateDataService exposeEvaluateDataService;
    /**
     * check = false lets the bean start even when no provider of the remote service is available
     * yet; a call made while none is available still fails at call time.
     */
    @DubboReference(check = false)
    private IWandaCheckReturnService wandaCheckReturnService;
    @DubboReference(check = false)
    private IWandaZywsReportInfoService wandaReportInfoService;
    @Autowired
    private FactorService factorService;
    @Autowired
    private RiskTouchNumStatCache riskTouchNumStatCache;

    /**
     * Id source for every new evaluation, detail row, operation log row and return notice created
     * here, so ids are known in memory before the rows are saved.
     */
    @Autowired
    protected IdWorker idworker;

    @Resource
    private PlatformTransactionManager platformTransactionManager;

    /**
     * Used only to borrow the raw SqlSession for excuteSql through getSqlSession and
     * closeSqlSession.
     */
    @Resource
    private SqlSessionTemplate sqlSessionTemplate;

    /**
     * Check-plan ids already known to have an evaluation; it lives as long as this singleton bean
     * and is read and written only inside the synchronized methods autoAddByOrgAndCom and
     * addByCheckPlan, which share the instance lock, so the check and the insert for one plan
     * cannot interleave between threads.
     */
    private Set<Long> checkIds = new HashSet<>();
    private Set<Long> evIds = new HashSet<>();

    /**
     * Returns null when the company has no latest plan, when the plan already carries an
     * evaluation id, or when the plan id is in checkIds; an existing valid evaluation found by
     * query is returned as is, otherwise one is created. Unlike autoAddByOrg it neither skips
     * plans by checkFrom nor creates detail rows.
     */
    public synchronized RiskExposeEvaluate autoAddByOrgAndCom(Long orgId, Long cid) {

        CheckPlan checkPlan = checkPlanService.getLatestByOrgAndCom(orgId, cid);

        if (checkPlan == null) {
            return null;
        }

        if (checkPlan.getRiskExposeEvaluateId() != null) {
            logger.info("暴露风险评估已存在 checkId:{}", checkPlan.getId());
            return null;
        }

        // checkIds is filled only by addByCheckPlan, so right after startup this check misses and
        // the database lookup below does the work.
        if (checkIds.contains(checkPlan.getId())) {
            logger.info("暴露风险评估已存在 checkId:{}", checkPlan.getId());
            return null;
        }

        // 是否已经存在
        RiskExposeEvaluate e = this.getByCheckId(checkPlan.getId());

        // Only this lookup path hands back an existing record; the two earlier guards return null
        // for the same situation.
        if (e != null) {
            logger.info("检测的评估已存在 checkId:{}", checkPlan.getId());
            return e;
        } else {
            logger.info("检测的评估不存在 checkId:{}", checkPlan.getId());
        }


        log.info("根据检测{}添加风险暴露评估", checkPlan.getId());

        return this.addByCheckPlan(checkPlan);

    }

    /**
     * For every company id the check-plan service lists for the org, takes the latest plan and,
     * when no valid evaluation exists for it, creates one and its detail rows. A plan's checkFrom
     * must be non-null, since intValue() is called on it.
     */
    public void autoAddByOrg(Long orgId) {

            List<Long> cids = checkPlanService.getCidByOrgId(orgId);

            for (Long cid : cids) {
                CheckPlan checkPlan = checkPlanService.getLatestByOrgAndCom(orgId, cid);

                if (checkPlan == null) {
                    continue;
                }

                // Plans whose checkFrom is 3 never get an evaluation through this path.
                if (checkPlan.getCheckFrom().intValue() == 3) {
                    continue;
                }

                if (checkPlan.getRiskExposeEvaluateId() != null) {
                    continue;
                }

                // 是否已经存在
                RiskExposeEvaluate e = this.getByCheckId(checkPlan.getId());

                // 不存在进行添加
                if (e == null) {
                    // addByCheckPlan may return a record that it found rather than created, and
                    // the detail rows are added to whichever record it returns.
                    e = this.addByCheckPlan(checkPlan);

                    // 自动添加明细表
                    exposeEvaluateDataService.addDataFromCheckPlan(e);
                }


            }

    }

    /**
     * getThirdOrgId is called with all three filters null, and each returned org is processed in
     * turn on the calling thread.
     */
    public void autoAddRiskExposeEvaluateFromCheck() {


        List<Long> orgIds = checkPlanService.getThirdOrgId(null, null, null);

        for (Long orgId : orgIds) {
            autoAddByOrg(orgId);
        }

    }

    /**
     * 根据检测工单创建评估
     *
     * @param plan
     */
    private synchronized RiskExposeEvaluate addByCheckPlan(CheckPlan plan) {
        // Two-step check: first the in-memory set, then the set again after loading all plan ids
        // that already have evaluations, so a record inserted by another path or instance is
        // returned instead of duplicated.
        if (checkIds.contains(plan.getId())) {
            return this.getByCheckId(plan.getId());
        }



        // addAll only grows the set; nothing in this class removes ids from it.
        checkIds.addAll(baseMapper.getCheckIds());

        if (checkIds.contains(plan.getId())) {
            return this.getByCheckId(plan.getId());
        }

        // Plan-derived records get type 1 (report-derived ones get type 2), which later makes the
        // risk calculation key detail rows by check point; status starts at 2 and creator and
        // updater are 0.
        RiskExposeEvaluate obj = new RiskExposeEvaluate();
        obj.setCid(plan.getCid());
        obj.setOrgId(plan.getThirdOrgId());
        obj.setCheckPlanId(plan.getId());
        obj.setType(1);
        obj.setWorkNo(plan.getCheckWorkNo());
        obj.setProjectName(plan.getProjectName());
        obj.setCheckDate(plan.getCheckDateBegin());
        obj.setCheckDateEnd(plan.getCheckDateEnd());
        obj.setTargetStandardId(plan.getTargetStandardId());
        obj.setProjectAreaId(plan.getProjectAreaId());
        obj.setProjectAddress(plan.getProjectAddress());
        obj.setReportStatus(2);
        obj.setDataUpdateDate(LocalDateTime.now());
        obj.setIsValid(true);
        obj.setCreateBy(0L);
        obj.setCreateDate(LocalDateTime.now());
        obj.setUpdateDate(LocalDateTime.now());
        obj.setUpdateBy(0L);


        // The plan id joins the set only after add returns, so an insert that throws leaves the
        // set unchanged.
        this.add(obj);

        checkIds.add(plan.getId());

        return obj;

    }

    /**
     * 根据检测工单创建评估
     * @param checkPlanList
     */
    @Override
    @Transactional
    public void autoAddRiskExposeEvaluateFromWandaCheck(List<CheckPlan> checkPlanList, Map<Long, Long> checkIdKeyRiskIdValue) {
        // All plans are handled in one transaction: each is saved (as an update when the map gives
        // an evaluation id for its plan id, else as a new record), receives its detail rows, and
        // in the update case every merged record listing it is rebuilt by
        // updateMergerTableByChildRisk.
        for (CheckPlan checkPlan : checkPlanList) {
            RiskExposeEvaluate e = this.addByCheckPlan2(checkPlan, checkIdKeyRiskIdValue.get(checkPlan.getId()));
            // 自动添加明细表
            exposeEvaluateDataService.addDataFromCheckPlan(e);
            if (checkIdKeyRiskIdValue.containsKey(checkPlan.getId())) {
                updateMergerTableByChildRisk(e);
            }
        }
    }

    /**
     * 根据检测工单创建评估
     *
     * @param plan
     */
    private synchronized RiskExposeEvaluate addByCheckPlan2(CheckPlan plan, Long riskId) {
        // Unlike addByCheckPlan, all timestamps come from the plan's createDate, and report
        // status, check type, risk type and org name are copied from the plan, so the record
        // mirrors its source rather than the current time.
        RiskExposeEvaluate obj = new RiskExposeEvaluate();
        obj.setCid(plan.getCid());
        obj.setOrgId(plan.getThirdOrgId());
        obj.setOrgName(plan.getThirdOrgName());
        obj.setCheckPlanId(plan.getId());
        obj.setType(1);
        obj.setCheckType(plan.getCheckType());
        obj.setWorkNo(plan.getCheckWorkNo());
        obj.setProjectName(plan.getProjectName());
        obj.setRiskType(plan.getRiskLevel());
        obj.setWandaZywsCheckId(plan.getWandaZywsCheckId());
        obj.setCheckDate(plan.getCheckDateBegin());
        obj.setCheckDateEnd(plan.getCheckDateEnd());
        obj.setTargetStandardId(plan.getTargetStandardId());
        obj.setProjectAreaId(plan.getProjectAreaId());
        obj.setProjectAddress(plan.getProjectAddress());
        obj.setReportStatus(plan.getReportStatus());
        obj.setDataUpdateDate(plan.getCreateDate());
        obj.setIsValid(true);
        obj.setCreateBy(0L);
        obj.setCreateDate(plan.getCreateDate());
        obj.setUpdateDate(plan.getCreateDate());
        obj.setUpdateBy(0L);
        // With a riskId the existing row is overwritten under that id, and an operation log is
        // written only if that row's status is currently 3; without one a new id is drawn and a
        // log is always written.
        if (riskId != null) { //检测确认表
            obj.setId(riskId);
            RiskExposeEvaluate temp = this.getById(obj.getId());
            if (temp.getReportStatus() == 3) {
                dao.addLog(idworker.nextId(), obj.getId(), WorkOperateLogEnum.investigationRiskAssessment.getTypeVal(), null, obj.getOrgId(), obj.getOrgName(), WorkOperateLogStatusEnum.report.getVal(), obj.getOrgName(), plan.getCreateDate());
            }
        } else { // 检测表
            obj.setId(idworker.nextId());
            dao.addLog(idworker.nextId(), obj.getId(), WorkOperateLogEnum.investigationRiskAssessment.getTypeVal(), null, obj.getOrgId(), obj.getOrgName(), WorkOperateLogStatusEnum.report.getVal(), obj.getOrgName(), plan.getCreateDate());
        }
        // saveOrUpdate chooses insert or update by whether a row with this id exists, which is why
        // the id is assigned before this call.
        this.saveOrUpdate(obj);
        return obj;
    }

    /**
     * Converts the report rows that still need conversion into type-2 evaluations with detail
     * rows, all inside one transaction. Each chunk fetches the points of all its reports in one
     * call, turns every report into one evaluation and every point with a factor name into one
     * detail row, and saves both lists with batch inserts at the end of the chunk.
     */
    @Override
    @Transactional
    public void autoAddRiskExposeEvaluateFromWandaZywsReport(String sourceId){
        logger.error("汝城检测4.1--8.1号转换暴露风险开始");
        long s = System.currentTimeMillis();
        List<WandaZywsReportInfo> allList = wandaReportInfoService.getNeedConvertToRiskData(sourceId);
        // The list is processed in the chunks ListUtils.split produces for size 300, so each chunk
        // costs one point query and two batch inserts.
        List<List<WandaZywsReportInfo>> split = ListUtils.split(allList, 300);
        for(List<WandaZywsReportInfo> needConvertToRiskData : split){
            // An empty chunk ends the whole loop through break, not only the current chunk.
            if(CollectionUtils.isEmpty(needConvertToRiskData)){
                break;
            }
            List<RiskExposeEvaluate> needAddRiskList = new ArrayList<>();
            List<RiskExposeEvaluateData> needAddRiskDataList = new ArrayList<>();

            //报告id集合
            List<String> wandaReportInfoSourceIdList = needConvertToRiskData.parallelStream().map(WandaZywsReportInfo::getSourceId).collect(Collectors.toList());

            //检测点集合 Map<报告id,检测点集合>
            Map<String, List<WandaZywsReportPoint>> pointAndResultMap = wandaReportInfoService.getWandaReportPointAndResult(wandaReportInfoSourceIdList).parallelStream().filter(Objects::nonNull).collect(Collectors.groupingBy(WandaZywsReportPoint::getReportId));

            for(WandaZywsReportInfo reportInfo : needConvertToRiskData) {
                if(reportInfo == null){
                    continue;
                }
                // The evaluation id is drawn in memory by addRiskByWandaReport, so its detail rows
                // can reference it before either row is saved.
                RiskExposeEvaluate exposeEvaluate = this.addRiskByWandaReport(reportInfo);
                needAddRiskList.add(exposeEvaluate);

                // A report without points has no entry in the grouped map and keeps its evaluation
                // without detail rows.
                List<WandaZywsReportPoint> wandaReportPointList = pointAndResultMap.get(reportInfo.getSourceId());
                if (CollectionUtils.isEmpty(wandaReportPointList)) {
                    continue;
                }
                for (WandaZywsReportPoint reportPoint : wandaReportPointList) {
                    if(reportPoint == null){
                        continue;
                    }
                    RiskExposeEvaluateData riskExposeEvaluateData = this.addRiskDataByWandaReportPoint(reportPoint, exposeEvaluate);
                    if(riskExposeEvaluateData != null){
                        needAddRiskDataList.add(riskExposeEvaluateData);
                    }
                }



            }

            // Parent rows of the chunk are inserted before their detail rows.
            this.saveBatch(needAddRiskList);
            exposeEvaluateDataService.saveBatch(needAddRiskDataList);
        }

        long e = System.currentTimeMillis();
        logger.error("汝城检测4.1--8.1号转换暴露风险完毕,耗时:" + (e - s) / 1000 + "秒");
    }

    /**
     * Builds, without saving, a type-2 evaluation from one report: check type translated through
     * the enum lookup, work number from the report code, status 1, target standard 2, area from
     * the report, and a project name of sampling year, company name and check-type name joined
     * without separators.
     */
    private RiskExposeEvaluate addRiskByWandaReport(WandaZywsReportInfo reportInfo) {
        RiskExposeEvaluate obj = new RiskExposeEvaluate();
        obj.setCid(reportInfo.getCid());
        obj.setOrgId(reportInfo.getOrgId());
        obj.setOrgName(reportInfo.getOrgName());
        obj.setType(2);
        obj.setCheckType(WandaReportCheckTypeEnm.getOwnCodeByWandaCode(reportInfo.getCheckType()));
        obj.setWorkNo(reportInfo.getReportCode());
        String projectName = null;
        try {
            // Any exception while building the name is logged and leaves projectName null; the
            // rest of the record is still filled.
            projectName = DateUtils.getYear(reportInfo.getBeginSamplingDate())+reportInfo.getCompanyName()+WandaReportCheckTypeEnm.getNameByWandaCode(reportInfo.getCheckType());
        } catch (Exception e) {
            logger.error("汝城检测数据4.1-8.1号转换，项目名称拼接格式化错误(测量开始日期,检测类型)");
            e.printStackTrace();
        }
        obj.setProjectName(projectName);
        obj.setWandaZywsReportId(reportInfo.getSourceId());
        obj.setCheckDate(DateUtil.getFromDate(reportInfo.getBeginSamplingDate()));
        obj.setCheckDateEnd(DateUtil.getFromDate(reportInfo.getEndSamplingDate()));
        obj.setTargetStandardId(2L);
        obj.setProjectAreaId(reportInfo.getAreaId());
        obj.setReportStatus(1);
        obj.setDataUpdateDate(LocalDateTime.now());
        obj.setIsValid(true);
        obj.setCreateBy(null);
        obj.setCreateDate(LocalDateTime.now());
        obj.setUpdateDate(LocalDateTime.now());
        obj.setUpdateBy(null);
        obj.setId(idworker.nextId());
        return obj;
    }

    /**
     * Maps one report point to a detail row of the given evaluation, or returns null when the
     * factor name is blank so the caller drops the point. Each result item code fills one
     * concentration or noise field after cleaning by reportResultVerify; codes the enum names but
     * no field takes are joined into otherFactorValue.
     */
    private RiskExposeEvaluateData addRiskDataByWandaReportPoint(WandaZywsReportPoint reportPoint, RiskExposeEvaluate riskExposeEvaluate) {


        RiskExposeEvaluateData data = new RiskExposeEvaluateData();
        data.setId(idworker.nextId());
        data.setRiskExposeEvaluateId(riskExposeEvaluate.getId());
        data.setIsValid(true);
        data.setDataSource(2);
        data.setCreateDate(LocalDateTime.now());
        data.setUpdateDate(LocalDateTime.now());
        data.setWorkshop(reportPoint.getOperationArea());
        data.setWorkName(reportPoint.getMonitoringPoint());
        data.setCheckPoint(reportPoint.getPointName());
        // Factor ids are stored as text on the detail row; other code in this class checks them
        // for commas.
        if (reportPoint.getFactorId() != null) {
            data.setFactorId(reportPoint.getFactorId().toString());
        }
        // A blank factor name rejects the point even though its id and location fields are already
        // set on the row.
        if (StringUtils.isBlank(reportPoint.getFactorName())) {
            return null;
        } else {
            data.setFactorName(reportPoint.getFactorName());
        }
        data.setFactorNature(reportPoint.getFactorNature());
        data.setCanEdit(true);

        //存在结论时按结论设置接触水平：true为2，false为1
        if (StringUtils.isNotBlank(reportPoint.getConclusion())) {
            // Folding case with Locale.ROOT makes "TRUE" or "False" match on any server locale;
            // any other text leaves both touch levels unset.
            if ("true".equals(reportPoint.getConclusion().toLowerCase(Locale.ROOT))) {
                data.setTouchLevel(2);
                data.setCheckTouchLevel(2);
            }
            if ("false".equals(reportPoint.getConclusion().toLowerCase(Locale.ROOT))) {
                data.setTouchLevel(1);
                data.setCheckTouchLevel(1);
            }
        }
        //检测结果
        List<WandaZywsReportResult> reportResultList = reportPoint.getReportResultList();
        // A point without results still yields a row carrying location, factor and touch levels.
        if (CollectionUtils.isEmpty(reportResultList)) {
            return data;
        }
        StringBuilder otherResult = new StringBuilder();
        for (WandaZywsReportResult reportResult: reportResultList) {
            if (reportResult == null || StringUtils.isBlank(reportResult.getResultItemCode())) {
                continue;
            }
            //映射检测结果值
            String resultItemCode = reportResult.getResultItemCode();
            //瞬时接触浓度
            if (resultItemCode.equals(WandaReportCheckItemEnm.wandaItem101.getWandaCode())) {
                data.setCmac(reportResultVerify(reportResult.getResult()));
            //短时间接触浓度
            } else if (resultItemCode.equals(WandaReportCheckItemEnm.wandaItem103.getWandaCode())) {
                data.setCstel(reportResultVerify(reportResult.getResult()));
                // The short-term code writes the same cleaned value to both cstel and cste.
                data.setCste(reportResultVerify(reportResult.getResult()));
            //时间加权平均浓度
            } else if (Arrays.asList("102", "104", "105").contains(resultItemCode)) {
                data.setCtwa(reportResultVerify(reportResult.getResult()));
            //时间加权平均浓度
            } else if (Arrays.asList("126", "127", "128").contains(resultItemCode)) {
                data.setPePcTwa(reportResultVerify(reportResult.getResult()));
            } else if (resultItemCode.equals(WandaReportCheckItemEnm.wandaItem115.getWandaCode())) {
                // Both noise codes write noiseLevel, so when a point has both the later one in the
                // list wins.
                data.setNoiseLevel(reportResultVerify(reportResult.getResult()));
            } else if (resultItemCode.equals(WandaReportCheckItemEnm.wandaItem116.getWandaCode())) {
                data.setNoiseLevel(reportResultVerify(reportResult.getResult()));

            } else if(WandaReportCheckItemEnm.getNameByWandaCode(resultItemCode) != null){
                // The slash goes in only once something has been appended, so two items give
                // "A:1/B:2" with no leading or trailing slash; codes without an enum name are
                // skipped entirely.
                if (StringUtils.isNotBlank(otherResult.toString())) {
                    otherResult.append("/");
                }
                otherResult.append(WandaReportCheckItemEnm.getNameByWandaCode(resultItemCode)).append(":").append(reportResult.getResult());
            }
        }
        if (StringUtils.isNotBlank(otherResult.toString())) {
            data.setOtherFactorValue(otherResult.toString());
        }
        return data;
    }

    /**
     * Cleans a raw result: blank input and the exact placeholder strings, including "0", become
     * null, then the first occurrence of each comparison word or sign is removed. For example
     * "<0.05" gives "0.05" and "大于10" gives "10"; the sign is dropped rather than recorded, and
     * the result is still a string that need not be numeric.
     */
    public String reportResultVerify(String value) {
        if(StringUtils.isBlank(value)){
            return null;
        }
        // Membership is exact, so " 0" or "0.0" pass through unchanged; the set is rebuilt on
        // every call.
        Set<String> collect = Arrays.asList("-", "--", "/", "0", "—").parallelStream().collect(Collectors.toSet());
        if(collect.contains(value)){
            return null;
        }
        //去掉大于、小于等比较符号
        value = value.replaceFirst("大于", "");
        // replaceFirst removes only the first match of each pattern, so a value containing two "<"
        // signs keeps the second one; ",<" is removed before "<" so a comma-prefixed sign goes as
        // a whole.
        value = value.replaceFirst("小于", "");
        //逗号
        value = value.replaceFirst(",<", "");
        value = value.replaceFirst("<", "");
        //全角符号
        value = value.replaceFirst("＜", "");
        value = value.replaceFirst(">", "");
        value = value.replaceFirst("＞", "");
        return value;
    }

    /**
     * No ordering is applied, so when a plan has several valid evaluations the one returned
     * depends on database order; null means none.
     */
    public RiskExposeEvaluate getByCheckId(Long checkId) {
        LambdaQueryWrapper<RiskExposeEvaluate> wrapper = Wrappers.lambdaQuery();

        wrapper.eq(RiskExposeEvaluate::getCheckPlanId, checkId).eq(RiskExposeEvaluate::getIsValid, true);
        List<RiskExposeEvaluate> list = this.list(wrapper);

        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Soft delete: each valid evaluation of the plan is marked invalid and its detail rows are
     * logically deleted through the data service; a null id does nothing.
     */
    @Override
    public void deleteByCheckId(Long checkId) {
        if (checkId == null) return;


        LambdaQueryWrapper<RiskExposeEvaluate> wrapper = Wrappers.lambdaQuery();

        wrapper.eq(RiskExposeEvaluate::getCheckPlanId, checkId).eq(RiskExposeEvaluate::getIsValid, true);
        List<RiskExposeEvaluate> list = this.list(wrapper);

        if (list != null) {
            for (RiskExposeEvaluate eve : list) {
                eve.setIsValid(false);
                this.updateById(eve);
                exposeEvaluateDataService.logicDelByEvId(eve.getId());
            }
        }
    }

    /**
     * Newest by updateDate among the valid evaluations of the org and company pair, or null.
     */
    public RiskExposeEvaluate getLatestByOrgAndCom(Long orgId, Long cid) {

        LambdaQueryWrapper<RiskExposeEvaluate> wrapper = Wrappers.lambdaQuery();

        wrapper.eq(RiskExposeEvaluate::getIsValid, true).eq(RiskExposeEvaluate::getOrgId, orgId).eq(RiskExposeEvaluate::getCid, cid).orderByDesc(RiskExposeEvaluate::getUpdateDate);
        List<RiskExposeEvaluate> list = this.list(wrapper);

        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Any valid type-1 evaluation of the pair that has a plan id; without ordering, the first row
     * returned by the database is taken.
     */
    public RiskExposeEvaluate getFromCheckPlanByOrgAndCom(Long orgId, Long cid){
        LambdaQueryWrapper<RiskExposeEvaluate> wrapper = Wrappers.lambdaQuery();

        wrapper.eq(RiskExposeEvaluate::getIsValid, true)
                .eq(RiskExposeEvaluate::getOrgId, orgId)
                .eq(RiskExposeEvaluate::getCid, cid)
                .eq(RiskExposeEvaluate::getType, 1)
                .isNotNull(RiskExposeEvaluate::getCheckPlanId);
        List<RiskExposeEvaluate> list = this.list(wrapper);

        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * PageHelper applies to the next query on this thread, so startPage must be followed directly
     * by the mapper call with no other query in between.
     */
    public PageInfo<RiskExposeEvaluateVo> queryPage(EvQueryParam param) {
        PageHelper.startPage(param.getPage(), param.getRows());
        List<RiskExposeEvaluateVo> list = baseMapper.queryPage(param);

        return new PageInfo<>(list);


    }

    /**
     * Returns null for an unknown id; both branches run the same computation, which reads the type
     * again to choose how detail rows are keyed.
     */
    @Override
    public RiskDecisionVo queryTouchNumAndLevel(Long evId) {

        RiskExposeEvaluate ev = this.getById(evId);

        if (ev == null) {
            return null;
        }

        if (ev.getType().equals(1)) {
            return stateByCheckPoint(ev);
        } else {
            return statByWorkName(ev);
        }

    }

    private RiskDecisionVo stateByCheckPoint(RiskExposeEvaluate ev) {
        return doStateRiskDecisionVo(ev);
    }

    private RiskDecisionVo statByWorkName(RiskExposeEvaluate ev) {

        return doStateRiskDecisionVo(ev);
    }


    /**
     * Loads the evaluation's detail rows, collapses duplicates twice, sums workNum per
     * location-factor key, factor nature and checkTouchLevel, folds the sums into four staff
     * counts and derives the levels from them. Rows lacking workNum, factor nature or touchLevel
     * are skipped; note that the skip test reads touchLevel while the bucket key uses
     * checkTouchLevel.
     */
    private RiskDecisionVo doStateRiskDecisionVo(RiskExposeEvaluate ev) {
        RiskDecisionVo vo = new RiskDecisionVo();

        //暴露明细
        List<RiskExposeEvaluateData> list = exposeEvaluateDataService.queryByEvId(ev.getId());

        //根据 因素 车间 岗位 去重
        list = this.removeDuplicateDust(list);
        //根据 车间 岗位 人数 因素性质 接触水平 去重
        list = this.removeDuplicateCount(list);

        //重组明细

        Map<String, Map<Integer, Map<Integer, Integer>>> map = new HashMap<>();

        for (RiskExposeEvaluateData data : list) {
            Integer workNum = data.getWorkNum();

            if (workNum == null || data.getFactorNature() == null || data.getTouchLevel() == null) {
                continue;
            }

            String workName = data.getWorkName();
            String checkPoint = data.getCheckPoint();
            String factorId = data.getFactorId() == null ? "0" : data.getFactorId();

            // Type-1 records key by check point plus factor id, others by work name plus factor
            // id, with "0" standing in for a missing factor id.
            String key = workName + factorId;

            if (ev.getType().equals(1)) {
                key = checkPoint + factorId;
            }

            if (key == null || key.isEmpty()) {
                continue;
            }

            Map<Integer, Map<Integer, Integer>> workNameMap = map.computeIfAbsent(key, k -> new HashMap<>());

            // 因素性
            Integer nature = data.getFactorNature();

            Map<Integer, Integer> natureMap = workNameMap.computeIfAbsent(nature, k -> new HashMap<>());

            Integer checkTouchLevel = data.getCheckTouchLevel();

            // Example: two rows under one key with nature 1, level 1 and 5 and 3 staff leave
            // natureMap {1=8}.
            Integer userNum = natureMap.get(checkTouchLevel);

            if (userNum != null) {
                natureMap.put(checkTouchLevel, userNum + workNum);
            } else {
                natureMap.put(checkTouchLevel, data.getWorkNum());
            }


        }


        for (Map.Entry<String, Map<Integer, Map<Integer, Integer>>> entry : map.entrySet()) {
            Map<Integer, Map<Integer, Integer>> value = entry.getValue();

            for (Map.Entry<Integer, Map<Integer, Integer>> natureEntry : value.entrySet()) {
                Integer nature = natureEntry.getKey();
                Map<Integer, Integer> touchLevelNum = natureEntry.getValue();

                // Touch level 1 adds to the "over" totals and level 2 to the "not over" totals;
                // any nature other than 1 counts as serious and any other level is dropped. Since
                // every key feeds the same four totals, the result equals summing by nature and
                // level alone; e.g. nature 2 with {1=8, 2=4} adds 8 to seriousOver and 4 to
                // seriousNotOver.
                if (nature.equals(1)) { // 普通因素性
                    vo.setGeneralOverStaffCount(vo.getGeneralOverStaffCount() + (touchLevelNum.get(1) == null ? 0 : touchLevelNum.get(1)));
                    vo.setGeneralNotOverStaffCount(vo.getGeneralNotOverStaffCount() + (touchLevelNum.get(2) == null ? 0 : touchLevelNum.get(2)));
                } else { // 严重因素性
                    vo.setSeriousOverStaffCount(vo.getSeriousOverStaffCount() + (touchLevelNum.get(1) == null ? 0 : touchLevelNum.get(1)));
                    vo.setSeriousNotOverStaffCount(vo.getSeriousNotOverStaffCount() + (touchLevelNum.get(2) == null ? 0 : touchLevelNum.get(2)));
                }

            }

        }

        setRiskLevel(vo, ev);

        return vo;

    }

    /**
     * 同一因素、车间、岗位的明细去重
     *
     * @param list
     */
    private List<RiskExposeEvaluateData> removeDuplicateDust(List<RiskExposeEvaluateData> list) {

        Map<String, RiskExposeEvaluateData> dustMap = new HashMap<>();
        List<RiskExposeEvaluateData> newList = new ArrayList<>();

        // Rows missing factor id, workshop or work name pass through unchanged; the rest keep one
        // row per factor-workshop-work key, mutated in place to carry the largest workNum seen and
        // level 1 if any duplicate has checkTouchLevel 1. E.g. duplicates with workNum 3 and 7 and
        // levels 2 and 1 collapse into one row with 7 and 1.
        for (RiskExposeEvaluateData ev : list) {

            if (ev.getFactorId() == null ||
                    ev.getWorkshop() == null ||
                    ev.getWorkName() == null) {
                newList.add(ev);
                continue;
            }

            String key = ev.getFactorId() + "-" + ev.getWorkshop() + "-" + ev.getWorkName();

            RiskExposeEvaluateData ev1 = dustMap.get(key);

            if (ev1 == null) {
                dustMap.put(key, ev);
                continue;
            } else if (ev.getWorkNum() != null && ev1.getWorkNum() != null && ev.getWorkNum() > ev1.getWorkNum()) {
                ev1.setWorkNum(ev.getWorkNum());
            } else if (ev1.getWorkNum() == null) {
                ev1.setWorkNum(ev.getWorkNum());
            }

            if (ev.getCheckTouchLevel() != null && ev.getCheckTouchLevel() == 1) {
                ev1.setCheckTouchLevel(ev.getCheckTouchLevel());
            }

            dustMap.put(key, ev1);

        }

        // Pass-through rows come first in the result, followed by the merged rows in HashMap
        // order.
        List<RiskExposeEvaluateData> dustList = new ArrayList<>(dustMap.values());

        if (dustList.size() > 0) {
            newList.addAll(dustList);
        }

        return newList;
    }

    /**
     * 同一车间、岗位、人数、因素性质、接触水平的明细去重
     *
     * @param list
     */
    private List<RiskExposeEvaluateData> removeDuplicateCount(List<RiskExposeEvaluateData> list) {

        // Rows with all five key fields set collapse to the first row seen per
        // workshop-workName-workNum-nature-level key, so rows that differ only by factor are
        // counted once; rows with any of these fields null are kept.
        Map<String, RiskExposeEvaluateData> dustMap = new HashMap<>();
        List<RiskExposeEvaluateData> newList = new ArrayList<>();

        for (RiskExposeEvaluateData ev : list) {

            if (ev.getWorkshop() == null ||
                    ev.getWorkName() == null ||
                    ev.getWorkNum() == null ||
                    ev.getFactorNature() == null ||
                    ev.getCheckTouchLevel() == null) {
                newList.add(ev);
                continue;
            }

            String key = ev.getWorkshop() + "-" + ev.getWorkName() + "-" + ev.getWorkNum() + "-" + ev.getFactorNature() + "-" + ev.getCheckTouchLevel();


            dustMap.putIfAbsent(key, ev);

        }

        List<RiskExposeEvaluateData> dustList = new ArrayList<>(dustMap.values());

        if (dustList.size() > 0) {
            newList.addAll(dustList);
        }

        return newList;
    }

    /**
     * 设置暴露风险等级
     *
     * @param vo
     * @param ev
     */
    private void setRiskLevel(RiskDecisionVo vo, RiskExposeEvaluate ev) {

        // Picks the old or the new staff-count rule of HazardsExposureRiskLevelEnum by comparing
        // the evaluation's dataUpdateDate with a fixed cutoff, records updated before it using the
        // old rule; the chosen result then fills the overall level and the four per-category
        // levels.
        HazardsExposureRiskLevelVo level = new HazardsExposureRiskLevelVo();
        Date newRiskLevelDate = DateUtils.parseDate("2022-11-28 00:00:00");
        if (DateUtils.compareDate(DateUtils.localDateTimeToDate(ev.getDataUpdateDate()), newRiskLevelDate) < 0) {
            level = HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountOld(
                    vo.getGeneralOverStaffCount(),
                    vo.getGeneralNotOverStaffCount(),
                    vo.getSeriousOverStaffCount(),
                    vo.getSeriousNotOverStaffCount()
            );
        } else {
            level = HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountNew(
                    vo.getGeneralOverStaffCount(),
                    vo.getGeneralNotOverStaffCount(),
                    vo.getSeriousOverStaffCount(),
                    vo.getSeriousNotOverStaffCount()
            );

        }

        vo.setRiskLevel(level.getRiskLevel());
        vo.setGeneralNotOverRiskLevel(level.getGeneralNotOverRiskLevel());
        vo.setGeneralOverRiskLevel(level.getGeneralOverRiskLevel());
        vo.setSeriousNotOverRiskLevel(level.getSeriousNotOverRiskLevel());
        vo.setSeriousOverRiskLevel(level.getSeriousOverRiskLevel());

    }

    /**
     * Pages the self-check rows of a company and labels each with its evaluation year: check years
     * up to a fixed year share one combined label, later years get the bare year number; rows
     * without a check date get no label.
     */
    public PageInfo<RiskEvaluateSelfCheckVo> queryPageListReports(QueryPageListReportsParam param) {
        //分页
        PageHelper.startPage(param.getPage(), param.getRows());
        //查询所有自查exposeEvaluateID倒叙
        List<RiskEvaluateSelfCheckVo> selfCheck = baseMapper.querySelfCheck(param.getCid());
        for (RiskEvaluateSelfCheckVo vo : selfCheck) {
            if (vo.getCheckDate() == null) {
                continue;
            }
            //报告年度
            if (vo.getCheckDate().getYear() <= 2022) {
                vo.setEvaluateYear("2022年度");
            } else {
                vo.setEvaluateYear(Integer.toString(vo.getCheckDate().getYear()));
            }
        }
        return new PageInfo<>(selfCheck);
    }

    /**
     * Desc: 判断是否为辐射企业
     * 依照时间，选择放射或万达的报告
     *
     * @Param: [cid, year, reportStatus]
     * @return: RiskExposeEvaluate
     */
    @Transactional(readOnly = false)
    public RiskExposeEvaluate getLatestEv(Long cid, Integer year, Integer reportStatus) {
        // Picks the latest evaluation of the company with the requested report status, and for
        // radioactivity-flagged companies replaces it with a merged record built by
        // mergerAdiationAndWandaRisk2.
        RiskExposeEvaluate riskExposeEvaluate = null;
        List<Integer> yearsOut = new ArrayList<>();
        // Without a year the window is the current year and the three before it, e.g. in year N
        // the list is N-3, N-2, N-1, N.
        if (year == null) {
            int currYear = LocalDateTime.now().getYear();
            yearsOut.addAll(Arrays.asList(currYear - 3, currYear - 2, currYear - 1, currYear));
        } else {
            yearsOut.add(year);
        }

        // getCompanyInfoById must return a company, since its radioactivity flag is read without a
        // null check.
        CompanySuperviseModel company = companyProvideBySuperviseService.getCompanyInfoById(cid);
        //放射
        if (company.getIsExistRadioactivity()) {
            riskExposeEvaluate = baseMapper.getLatestEvByType(cid, yearsOut, null, reportStatus);
            if (riskExposeEvaluate == null) {
                return riskExposeEvaluate;
            }
            // The merge re-searches the three years ending at the found record's check year, e.g.
            // a check date in year N gives N-2, N-1 and N.
            List<Integer> yearsIn = new ArrayList<Integer>(Arrays.asList(riskExposeEvaluate.getCheckDate().getYear() - 2, riskExposeEvaluate.getCheckDate().getYear() - 1, riskExposeEvaluate.getCheckDate().getYear()));
            // An unmerged record is replaced only if merging succeeds, otherwise it is returned as
            // is; an already merged record is rebuilt under its own id and the merge result, null
            // included, is returned.
            if (StringUtils.isEmpty(riskExposeEvaluate.getRedundantSourceTablesIds())) {
                RiskExposeEvaluate temp = mergerAdiationAndWandaRisk2(cid, null, yearsIn, reportStatus);
                if (temp != null) {
                    riskExposeEvaluate = temp;
                }
            } else {
                riskExposeEvaluate = mergerAdiationAndWandaRisk2(cid, riskExposeEvaluate.getId(), yearsIn, reportStatus);
            }
            //万达
        } else {
            // Companies without the radioactivity flag get the query result directly.
            riskExposeEvaluate = baseMapper.getLatestEvByType(cid, yearsOut, null, reportStatus);
        }
        return riskExposeEvaluate;
    }

    /**
     * Desc: 判断是否为辐射企业
     * 依照时间，选择放射或万达的报告
     *
     * @Param: [cid]
     * @return: RiskExposeEvaluate
     */
    @Transactional(readOnly = false)
    public RiskExposeEvaluate getLatestNeedReportEv(Long cid) {
        // Same shape as getLatestEv with a fixed four-year window, but the candidate comes from
        // getLatestNeedReportEvByType and merging uses mergerAdiationAndWandaRisk, which also
        // reconciles the two parts' statuses.
        RiskExposeEvaluate riskExposeEvaluate = null;
        int currYear = LocalDateTime.now().getYear();
        List<Integer> yearsOut = new ArrayList<Integer>(Arrays.asList(currYear - 3, currYear - 2, currYear - 1, currYear));
        CompanySuperviseModel company = companyProvideBySuperviseService.getCompanyInfoById(cid);
        if (company.getIsExistRadioactivity()) {
            riskExposeEvaluate = getLatestNeedReportEvByType(cid, null, yearsOut);
            if (riskExposeEvaluate == null) {
                return riskExposeEvaluate;
            }

            List<Integer> yearsIn = new ArrayList<Integer>(Arrays.asList(riskExposeEvaluate.getCheckDate().getYear() - 2, riskExposeEvaluate.getCheckDate().getYear() - 1, riskExposeEvaluate.getCheckDate().getYear()));
            if (StringUtils.isEmpty(riskExposeEvaluate.getRedundantSourceTablesIds())) {
                RiskExposeEvaluate temp = mergerAdiationAndWandaRisk(cid, null, yearsIn);
                if (temp != null) {
                    riskExposeEvaluate = temp;
                }
            } else {
                riskExposeEvaluate = mergerAdiationAndWandaRisk(cid, riskExposeEvaluate.getId(), yearsIn);
            }

        } else {
            riskExposeEvaluate = getLatestNeedReportEvByType(cid, null, yearsOut);
        }
        return riskExposeEvaluate;

    }

    /**
     * Compares the newest status-4 record with the newest status-2 record for the given years and
     * type (null type means any).
     */
    public RiskExposeEvaluate getLatestNeedReportEvByType(Long cid, Integer type, List<Integer> years) {
        RiskExposeEvaluate finalData = null;
        RiskExposeEvaluate completeStatus = baseMapper.getLatestEvByType(cid, years, type, 4);
        RiskExposeEvaluate reportStatus = baseMapper.getLatestEvByType(cid, years, type, 2);
        // No status-4 record returns the status-2 one, possibly null. Otherwise the status-2
        // record is returned only if its check date is later, or equal while the status-4 record
        // has no updateDate, or equal while it was created after the status-4 update; every other
        // case, a missing status-2 record included, gives null. E.g. both checked on day D and the
        // status-2 row created after the status-4 update returns the status-2 row.
        if (completeStatus == null) {
            finalData = reportStatus;
        } else {
            if (reportStatus == null) {
                return null;
            }
            //reportStatus晚于completeStatus
            if ((reportStatus.getCheckDate() != null && reportStatus.getCheckDate().isAfter(completeStatus.getCheckDate()))) {
                finalData = reportStatus;
            //检测日期相同
            } else if ((reportStatus.getCheckDate() != null && reportStatus.getCheckDate().isEqual(completeStatus.getCheckDate()) && completeStatus.getUpdateDate() == null)) {
                finalData = reportStatus;
            //检测日期相同且创建日期晚于完成记录的修改日期
            } else if (reportStatus.getCheckDate() != null && reportStatus.getCheckDate().isEqual(completeStatus.getCheckDate()) && reportStatus.getCreateDate() != null &&  reportStatus.getCreateDate().isAfter(completeStatus.getUpdateDate())) {
                finalData = reportStatus;
            }
        }
        return finalData;

    }

    /**
     * Valid evaluations whose status is not 1, optionally narrowed by company and an inclusive
     * check-date range, reduced to one model per company.
     */
    public List<ComEvModel> comEvModel(ComEvModelParam param) {
        LambdaQueryWrapper<RiskExposeEvaluate> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(RiskExposeEvaluate::getIsValid, true);
        wrapper.ne(RiskExposeEvaluate::getReportStatus, 1);

        if (param.getCid() != null) {
            wrapper.eq(RiskExposeEvaluate::getCid, param.getCid());
        }

        if (param.getStartTime() != null) {
            wrapper.ge(RiskExposeEvaluate::getCheckDate, param.getStartTime());
        }

        if (param.getEndTime() != null) {
            wrapper.le(RiskExposeEvaluate::getCheckDate, param.getEndTime());
        }


        List<RiskExposeEvaluate> list = this.list(wrapper);
        return toComEvModel(list);
    }

    /**
     * Only valid rows appear in the map, so ids that are missing or invalid are simply absent;
     * null or empty input gives an empty map.
     */
    public Map<Long, RiskExposeEvaluate> queryByIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return new HashMap<>();
        }

        LambdaQueryWrapper<RiskExposeEvaluate> wrapper = Wrappers.lambdaQuery();

        wrapper.eq(RiskExposeEvaluate::getIsValid, true).in(RiskExposeEvaluate::getId, ids);

        List<RiskExposeEvaluate> list = this.list(wrapper);

        Map<Long, RiskExposeEvaluate> map  = new HashMap<>();

        for(RiskExposeEvaluate evaluate : list) {
            map.put(evaluate.getId(), evaluate);
        }

        return map;
    }

    /**
     * Both this.get and queryTouchNumAndLevel load the row, so a missing evaluation gives a null
     * decision and nothing is written. The labels Ⅰ级, Ⅱ级 and Ⅲ级 map to 1, 2 and 3; any other label
     * leaves the stored level as it was but the record is still written.
     */
    public void updateRiskLevel(Long evId) {
        RiskExposeEvaluate evaluate = this.get(evId);
        RiskDecisionVo riskDecisionVo = queryTouchNumAndLevel(evId);
        if (riskDecisionVo != null) {
            String riskLevel = riskDecisionVo.getRiskLevel();
            if ("Ⅰ级".equals(riskLevel)) {
                evaluate.setRiskLevel(1);
            } else if ("Ⅱ级".equals(riskLevel)) {
                evaluate.setRiskLevel(2);
            } else if ("Ⅲ级".equals(riskLevel)) {
                evaluate.setRiskLevel(3);
            }
            updateById(evaluate);
        }
    }

    /**
     * Evicts the cached statistic and returns what was cached, null if nothing; the key must be
     * built exactly as in touchNumStat to hit the same entry.
     */
    public FactorTouchNumVo deleteKey(GradeSearchBaseModel gradeSearchBaseModel) {
        String key = gradeSearchBaseModel.getAreaId() + "-" + gradeSearchBaseModel.getIsBelongType() + "-" + gradeSearchBaseModel.getOrgAreaId();
        FactorTouchNumVo vo = riskTouchNumStatCache.get(key);
        riskTouchNumStatCache.delete(key);
        return vo;
    }

    /**
     * Aggregated by the mapper query itself, with no cache involved.
     */
    public FactorTouchNumVo touchNumStatByReport(GradeSearchBaseModel gradeSearchBaseModel) {
        return baseMapper.collectFactorTouchNumVo(gradeSearchBaseModel);
    }

    /**
     * Cache-aside statistic: a cached value is returned as is, otherwise workNum is summed over
     * the area's detail rows into total, noise, chemical, dust, general and serious counts and the
     * result is cached. The key joins three fields with dashes, so areaId 12, isBelongType true
     * and orgAreaId null give "12-true-null"; cache read errors are swallowed and treated as a
     * miss.
     */
    public FactorTouchNumVo touchNumStat(GradeSearchBaseModel gradeSearchBaseModel) {
        String key = gradeSearchBaseModel.getAreaId() + "-" + gradeSearchBaseModel.getIsBelongType() + "-" + gradeSearchBaseModel.getOrgAreaId();
        FactorTouchNumVo vo = null;
        try {
            vo = riskTouchNumStatCache.get(key);
        } catch (Exception e) {
        }

        if (vo != null) {
            return vo;
        }

        vo = new FactorTouchNumVo();

        Map<Long, String> idAndTypeMap = factorService.doGetAllIdAndTypeMap();


        List<RiskExposeEvaluateData> dataList = baseMapper.dataListByArea(gradeSearchBaseModel);

        if (dataList == null || dataList.size() == 0) {
        } else {
            for (RiskExposeEvaluateData data : dataList) {
                // Rows without a factor id or workNum add to no count at all.
                if (data == null || StringUtils.isEmpty(data.getFactorId()) || data.getWorkNum() == null) {
                    continue;
                }

                vo.setTouchTotalNum(vo.getTouchTotalNum() + data.getWorkNum());

                // The noise count compares the whole factor id string exactly, so a comma-joined
                // list containing that id is not counted.
                if (data.getFactorId().equals("567")) {
                    vo.setTouchNoiseNum(vo.getTouchNoiseNum() + data.getWorkNum());

                }

                String s = null;
                // Only single-id factors are classified by type; comma-joined ids add only to the
                // total and nature counts, and a single id that is not numeric makes parseLong
                // throw.
                if (!data.getFactorId().contains(",")) {
                    s = idAndTypeMap.get(Long.parseLong(data.getFactorId()));
                }


                // These type names must match exactly the labels returned by doGetAllIdAndTypeMap.
                if ("化学因素".equals(s)) {
                    vo.setTouchChemicalNum(vo.getTouchChemicalNum() + data.getWorkNum());
                }

                if ("粉尘".equals(s)) {
                    vo.setTouchFenChenNum(vo.getTouchFenChenNum() + data.getWorkNum());
                }

                // Nature 1 counts as general and 2 as serious; null or any other nature adds to
                // neither.
                if (data.getFactorNature() == null) {
                    continue;
                } else if (data.getFactorNature().equals(1)) {
                    vo.setGeneraFactorTouchNum(vo.getGeneraFactorTouchNum() + data.getWorkNum());
                } else if (data.getFactorNature().equals(2)) {
                    vo.setSeriousFactorTouchNum(vo.getSeriousFactorTouchNum() + data.getWorkNum());
                }


            }
        }

        // An empty result is cached too, so an area with no rows is not queried again until
        // deleteKey evicts its key.
        riskTouchNumStatCache.put(key, vo);
        return vo;

    }

    /**
     * Same summation rules as touchNumStat, but always computed fresh and never cached; the two
     * loops must be changed together to keep their numbers consistent.
     */
    @Override
    public FactorTouchNumVo touchNumStat2(GradeSearchBaseModel gradeSearchBaseModel) {

        FactorTouchNumVo vo = new FactorTouchNumVo();

        Map<Long, String> idAndTypeMap = factorService.doGetAllIdAndTypeMap();
        List<RiskExposeEvaluateData> dataList = baseMapper.dataListByArea(gradeSearchBaseModel);

        if (dataList == null || dataList.size() == 0) {
        } else {
            for (RiskExposeEvaluateData data : dataList) {
                if (data == null || StringUtils.isEmpty(data.getFactorId()) || data.getWorkNum() == null) {
                    continue;
                }

                vo.setTouchTotalNum(vo.getTouchTotalNum() + data.getWorkNum());

                if (data.getFactorId().equals("567")) {
                    vo.setTouchNoiseNum(vo.getTouchNoiseNum() + data.getWorkNum());

                }

                String s = null;
                if (!data.getFactorId().contains(",")) {
                    s = idAndTypeMap.get(Long.parseLong(data.getFactorId()));
                }

                if ("化学因素".equals(s)) {
                    vo.setTouchChemicalNum(vo.getTouchChemicalNum() + data.getWorkNum());
                }

                if ("粉尘".equals(s)) {
                    vo.setTouchFenChenNum(vo.getTouchFenChenNum() + data.getWorkNum());
                }

                if (data.getFactorNature() == null) {
                    continue;
                } else if (data.getFactorNature().equals(1)) {
                    vo.setGeneraFactorTouchNum(vo.getGeneraFactorTouchNum() + data.getWorkNum());
                } else if (data.getFactorNature().equals(2)) {
                    vo.setSeriousFactorTouchNum(vo.getSeriousFactorTouchNum() + data.getWorkNum());
                }


            }
        }

        return vo;

    }

    /**
     * Keyed by company id, so when several evaluations of one company are returned the last one in
     * mapper order wins.
     */
    public Map<Long, Integer> queryRiskLevelList(List<Long> evIds) {

        if (evIds == null || evIds.isEmpty()) {
            return new HashMap<>();
        }

        List<RiskExposeEvaluate> list = this.baseMapper.queryRiskLevelList(evIds);

        HashMap<Long, Integer> map = new HashMap<>();

        for (RiskExposeEvaluate ev : list) {
            map.put(ev.getCid(), ev.getRiskLevel());
        }

        return map;
    }

    /**
     * Same query as queryRiskLevelList, keyed by evaluation id so no entry overwrites another.
     */
    public Map<Long, Integer> queryRiskIdLevelMapList(List<Long> evIds) {
        if (evIds == null || evIds.isEmpty()) {
            return new HashMap<>();
        }

        List<RiskExposeEvaluate> list = this.baseMapper.queryRiskLevelList(evIds);

        HashMap<Long, Integer> map = new HashMap<>();

        for (RiskExposeEvaluate ev : list) {
            map.put(ev.getId(), ev.getRiskLevel());
        }

        return map;
    }

    @Override
    public List<RiskExposeEvaluate> getbyOrgId(Long orgId) {
        LambdaQueryWrapper<RiskExposeEvaluate> wrapper = Wrappers.lambdaQuery();

        wrapper.eq(RiskExposeEvaluate::getIsValid, true).eq(RiskExposeEvaluate::getOrgId, orgId);

        return this.list(wrapper);
    }

    /**
     * 按企业合并为评估模型列表
     *
     * @param list
     * @return
     */
    private List<ComEvModel> toComEvModel(List<RiskExposeEvaluate> list) {
        // Grouping by company first gives at most one model per company; the result follows
        // HashMap iteration order, not check date.
        List<ComEvModel> rList = new LinkedList<>();


        Map<Long, List<RiskExposeEvaluate>> comMap = groupByCom(list);

        for (Map.Entry<Long, List<RiskExposeEvaluate>> entry : comMap.entrySet()) {

            ComEvModel model = toComEvModelByComList(entry.getValue());

            if (model == null) {
                continue;
            }

            rList.add(model);
        }

        return rList;

    }

    /**
     * 单个企业
     *
     * @param value
     * @return
     */
    private ComEvModel toComEvModelByComList(List<RiskExposeEvaluate> value) {

        if (value == null || value.isEmpty()) {
            return null;
        }

        // Sorts newest check date first, with undated records after dated ones.
        value.sort((o1, o2) -> {
            if (o1.getCheckDate() == null) {
                return 1;
            }

            if (o2.getCheckDate() == null) {
                return -1;
            }

            return o2.getCheckDate().compareTo(o1.getCheckDate());
        });

        ComEvModel comEvModel = new ComEvModel();

        // Status starts at 4, any record with status 2 makes it 2, and a record with 3 makes it 3
        // unless 2 is already set, so 2 beats 3 beats 4 regardless of order; e.g. statuses 4, 3, 2
        // give 2 and 3, 4 give 3.
        comEvModel.setReportStatus(4);

        // Level, company and id are taken from each record until one with a non-null level is
        // reached, so the newest record that has a level wins; if none has one, the values of the
        // last record remain.
        for (RiskExposeEvaluate evaluate : value) {
            if (comEvModel.getRiskLevel() == null) {
                comEvModel.setRiskLevel(evaluate.getRiskLevel());
                comEvModel.setCid(evaluate.getCid());
                comEvModel.setEvId(evaluate.getId());
            }

            if (evaluate.getReportStatus().equals(2)) {
                comEvModel.setReportStatus(2);
            }

            if (evaluate.getReportStatus().equals(3) && !comEvModel.getReportStatus().equals(2)) {
                comEvModel.setReportStatus(3);
            }

        }

        return comEvModel;
    }

    /**
     * 根据企业ID分组
     *
     * @param list
     * @return
     */
    private Map<Long, List<RiskExposeEvaluate>> groupByCom(List<RiskExposeEvaluate> list) {
        // Preserves the input order of records within each company.
        Map<Long, List<RiskExposeEvaluate>> map = new HashMap<>();

        for (RiskExposeEvaluate riskExposeEvaluate : list) {
            List<RiskExposeEvaluate> l = map.computeIfAbsent(riskExposeEvaluate.getCid(), k -> new LinkedList<>());
            l.add(riskExposeEvaluate);
        }

        return map;
    }

    /**
     * 更新风险评估审核状态
     *
     * @param evId
     * @param state
     * @param userId
     */
    @Transactional(readOnly = false)
    public int updateRiskExposeCheckState(Long evId, Integer state, Long userId, String reason, String backType) {

        // Returns 1 when the main row's status changed and 0 when nothing changed or when an
        // approval's merge field does not split into exactly two ids.
        LocalDateTime now = LocalDateTime.now();

        LambdaUpdateWrapper<RiskExposeEvaluate> wrapper = Wrappers.lambdaUpdate();

        // The ne condition makes the update conditional: when the row already has the target
        // status nothing changes, update returns false and none of the follow-up steps run.
        wrapper.set(RiskExposeEvaluate::getReportStatus, state);
        //防止重复审核
        wrapper.ne(RiskExposeEvaluate::getReportStatus, state);
        wrapper.set(RiskExposeEvaluate::getUpdateDate, now);
        wrapper.set(RiskExposeEvaluate::getUpdateBy, userId);
        wrapper.eq(RiskExposeEvaluate::getId, evId);

        boolean update = this.update(wrapper);
        //当前暴露风险信息 oldRisk
        RiskExposeEvaluate oldRisk = this.getById(evId);

        // oldRisk is read after the update, so it already carries the new status, update date and
        // updater.
        if (update) {
            // Status 3 is the return path, which snapshots plain records, sends return notices and
            // may pass the status on to merged parts or one extra record.
            if (state == 3) {
                // A record that is neither merged nor linked to an external check id is
                // snapshotted: a copy with a new id and flag 1 points back through sourceId, the
                // original gets flag 0 pointing to the copy, and its detail rows are duplicated
                // under the copy's id. backSubmitChangeOldId swaps the ids of such a pair.
                if (StringUtils.isEmpty(oldRisk.getRedundantSourceTablesIds()) && StringUtils.isEmpty(oldRisk.getWandaZywsCheckId())) {
                    Long oldRiskId = evId;
                    Long newRiskId = idworker.nextId();

                    //生成新的暴露风险主表
                    RiskExposeEvaluate newRisk = new RiskExposeEvaluate();
                    // The copy also carries status 3, because oldRisk was read after the update.
                    BeanUtils.copyProperties(oldRisk, newRisk);
                    newRisk.setId(newRiskId);
                    newRisk.setFlag(1);
                    newRisk.setSourceId(oldRiskId);

                    // A sparse entity so that updateById, with MyBatis-Plus' default skipping of
                    // null fields, writes only flag and sourceId.
                    RiskExposeEvaluate oldFlag = new RiskExposeEvaluate();
                    oldFlag.setId(oldRiskId);
                    oldFlag.setFlag(0);
                    oldFlag.setSourceId(newRiskId);

                    this.save(newRisk);
                    this.updateById(oldFlag);

                    //生成新的暴露风险明细表
                    List<RiskExposeEvaluateData> riskExposeEvaluateDataList = exposeEvaluateDataService.lambdaQuery().eq(RiskExposeEvaluateData::getRiskExposeEvaluateId, oldRiskId).list();
                    // The detail rows are read without a validity filter and are copied as they
                    // are, invalid rows included.
                    for (RiskExposeEvaluateData riskExposeEvaluateData : riskExposeEvaluateDataList) {
                        riskExposeEvaluateData.setId(idworker.nextId());
                        riskExposeEvaluateData.setRiskExposeEvaluateId(newRiskId);
                    }
                    exposeEvaluateDataService.saveBatch(riskExposeEvaluateDataList);
                }

                //回传退回原因
                backToWanda(oldRisk, reason);

                //驳回修改点的暴露风险，拆分的两个数据一起退回
                if (StringUtils.isNotBlank(oldRisk.getRedundantSourceTablesIds())) {

                    // For a merged record, backType selects which parts are returned as well: a
                    // "1" selects the part without an external check id, a "2" the part with one,
                    // and blank selects both. The test uses contains, so "1,2" selects both.
                    if (StringUtils.isBlank(backType)) {
                        backType = "1,2";
                    }

                    String[] split = oldRisk.getRedundantSourceTablesIds().split(",");
                    // Only a merge field with exactly two ids is acted on; the part with an
                    // external check id also gets its own return notice.
                    if (split.length == 2) {
                        List<Long> collect = Arrays.stream(split).map(Long::parseLong).collect(Collectors.toList());

                        List<RiskExposeEvaluate> evaluateList = this.getByIds(collect);
                        for (RiskExposeEvaluate riskExposeEvaluate : evaluateList) {
                            if (riskExposeEvaluate.getWandaZywsCheckId() == null && backType.contains("1")) {
                                LambdaUpdateWrapper<RiskExposeEvaluate> updateWrapper = Wrappers.lambdaUpdate();

                                updateWrapper.set(RiskExposeEvaluate::getReportStatus, state);
                                updateWrapper.set(RiskExposeEvaluate::getUpdateDate, now);
                                updateWrapper.set(RiskExposeEvaluate::getUpdateBy, userId);
                                updateWrapper.eq(RiskExposeEvaluate::getId, riskExposeEvaluate.getId());
                                //防止重复审核
                                updateWrapper.ne(RiskExposeEvaluate::getReportStatus, state);
                                this.update(updateWrapper);
                            }
                            if (riskExposeEvaluate.getWandaZywsCheckId() != null && backType.contains("2")) {
                                LambdaUpdateWrapper<RiskExposeEvaluate> updateWrapper = Wrappers.lambdaUpdate();
                                updateWrapper.set(RiskExposeEvaluate::getReportStatus, state);
                                updateWrapper.set(RiskExposeEvaluate::getUpdateDate, now);
                                updateWrapper.set(RiskExposeEvaluate::getUpdateBy, userId);
                                updateWrapper.eq(RiskExposeEvaluate::getId, riskExposeEvaluate.getId());
                                //防止重复审核
                                updateWrapper.ne(RiskExposeEvaluate::getReportStatus, state);
                                this.update(updateWrapper);
                                backToWanda(riskExposeEvaluate, reason);
                            }

                        }
                    }
                }
                //只需要回传单个暴露风险评估信息，暴露风险主表id未进行拆分
                 if (StringUtils.isBlank(oldRisk.getRedundantSourceTablesIds())
                         && StringUtils.isNotBlank(backType) && !backType.equals("1,2")) {
                     // For an unmerged record with a backType other than "1,2", a single value is
                     // read as the id of another evaluation, which gets the same status with an
                     // update time one minute after now and no duplicate-status guard; a
                     // non-numeric value makes parseLong throw.
                     String[] split = backType.split(",");
                     //只需要回传单个检测点的暴露风险评估信息
                    if(split.length == 1) {
                         LambdaUpdateWrapper<RiskExposeEvaluate> wrapper2 = Wrappers.lambdaUpdate();
                         wrapper2.set(RiskExposeEvaluate::getReportStatus, state);
                         wrapper2.set(RiskExposeEvaluate::getUpdateDate, now.plusMinutes(1));
                         wrapper2.set(RiskExposeEvaluate::getUpdateBy, userId);
                         wrapper2.eq(RiskExposeEvaluate::getId, Long.parseLong(split[0]));
                         this.update(wrapper2);
                     }
                }

                return 1;

            } else if (state == 4) {
                //审核通过,修改合并表子表的审核状态
                if (StringUtils.isNotEmpty(oldRisk.getRedundantSourceTablesIds())) {
                    // Approval copies status 4 to both parts of a merged record with an update
                    // time one minute before now; a merge field that does not split into two ids
                    // returns 0, although the main row was already updated.
                    String[] split = oldRisk.getRedundantSourceTablesIds().split(",");
                    if (split.length == 2) {
                        List<Long> collect = Arrays.stream(split).map(Long::parseLong).collect(Collectors.toList());

                        List<RiskExposeEvaluate> evaluateList = this.getByIds(collect);
                        for (RiskExposeEvaluate riskExposeEvaluate : evaluateList) {
                            LambdaUpdateWrapper<RiskExposeEvaluate> updateWrapper = Wrappers.lambdaUpdate();

                            updateWrapper.set(RiskExposeEvaluate::getReportStatus, state);
                            updateWrapper.set(RiskExposeEvaluate::getUpdateDate, now.minusMinutes(1));
                            updateWrapper.set(RiskExposeEvaluate::getUpdateBy, userId);
                            updateWrapper.eq(RiskExposeEvaluate::getId, riskExposeEvaluate.getId());
                            this.update(updateWrapper);
                        }
                        return 1;
                    }
                    return 0;
                }
                return 1;
            }
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 回传退回信息
     *
     * @param oldRisk
     * @param reason
     */
    private void backToWanda(RiskExposeEvaluate oldRisk, String reason) {
        // The notice is built on every call but sent only for unmerged records: through
        // backToWanda when the record has an external check id and through the second return
        // method when it has an external report id. A record with both sends two notices and one
        // with neither sends none; the reason is prefixed with the normal back-type name and a
        // colon.
        WandaCheckReturn wandaCheckReturn = new WandaCheckReturn();
        wandaCheckReturn.setCheckId(oldRisk.getWandaZywsCheckId());
        wandaCheckReturn.setId(idworker.nextId());
        wandaCheckReturn.setReturnTime(new Date());
        wandaCheckReturn.setDealState(WandDealStateEnm.five.getCode().toString());
        wandaCheckReturn.setReason(WandCheckBackTypeEnm.normal.getName() + ":" + reason);
        wandaCheckReturn.setType(WandCheckBackTypeEnm.normal.getCode());

        if (StringUtils.isEmpty(oldRisk.getRedundantSourceTablesIds()) && StringUtils.isNotEmpty(oldRisk.getWandaZywsCheckId())) {
            wandaCheckReturnService.backToWanda(wandaCheckReturn);
        }
        if (StringUtils.isEmpty(oldRisk.getRedundantSourceTablesIds()) && StringUtils.isNotEmpty(oldRisk.getWandaZywsReportId())) {
            wandaCheckReturnService.backToGiian4181(wandaCheckReturn);
        }
    }

    /**
     * Null company ids are removed first. With ids left the last mapper argument stays 1000;
     * without them it is the count of all valid evaluations, because the wrapper only holds the
     * validity filter in that branch.
     */
    public List<RiskExposeEvaluate> listRiskEvaluateLasted(Date beginDate, Date endDate, List<Long> cids) {
        LambdaQueryWrapper<RiskExposeEvaluate> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(RiskExposeEvaluate::getIsValid, true);
        Long totol = 1000L;
        if (CollectionUtils.isNotEmpty(cids)) {
            cids = cids.stream().filter(cid -> Objects.nonNull(cid)).collect(Collectors.toList());
        }
        if (CollectionUtils.isNotEmpty(cids)) {
            queryWrapper.in(RiskExposeEvaluate::getCid, cids);
        } else {
            totol = baseMapper.selectCount(queryWrapper);
        }
        return baseMapper.listRiskEvaluateLasted(beginDate, endDate, cids, totol);
    }

    /**
     * Recomputes the level of every valid evaluation with status 2 to 4 and collects a message for
     * each whose stored level differs; a label other than the three known ones counts as level 1.
     */
    public List<String> updateRiskLevel() {
        logger.info("查询异常暴露风险");
        LambdaQueryWrapper<RiskExposeEvaluate> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(RiskExposeEvaluate::getIsValid, true);
        queryWrapper.between(RiskExposeEvaluate::getReportStatus, 2, 4);
        List<RiskExposeEvaluate> list = this.baseMapper.selectList(queryWrapper);

        List<String> resList = new ArrayList<>();

        if (list == null) {
            return null;
        }

        // Each recomputation reloads the record and its detail rows, so the cost grows with the
        // number of evaluations and rows.
        for (RiskExposeEvaluate risk : list) {
            RiskDecisionVo riskDecisionVo = queryTouchNumAndLevel(risk.getId());
            if (riskDecisionVo != null) {
                Integer level = 1;
                String riskLevel = riskDecisionVo.getRiskLevel();
                if ("Ⅰ级".equals(riskLevel)) {
                    level = 1;
                } else if ("Ⅱ级".equals(riskLevel)) {
                    level = 2;
                } else if ("Ⅲ级".equals(riskLevel)) {
                    level = 3;
                }
                if (risk.getRiskLevel() != null && risk.getRiskLevel().equals(level)) {
                    continue;
                }

                String error = "企业id：" + risk.getCid() + "暴露风险id：" + risk.getId() + "暴露风险水平不符,应为" + level +  "级，数据库为" + risk.getRiskLevel()+ "级。";

                // The new level is set on the loaded entity and reported in the returned messages;
                // this method makes no update call.
                risk.setRiskLevel(level);
                resList.add(error);
                logger.info("updateRiskLevel-" + error);
            }

        }

        logger.info("查询异常暴露风险结束");

        return resList;
    }

    public List<Map> listRiskEvaluateCompanyInfo(Long areaId, Byte areaLevel) {

        return baseMapper.listRiskEvaluateCompanyInfo(areaId, areaLevel);

    }

    /**
     * Stores a recomputed level on one page of valid status-2 evaluations that have no level yet;
     * labels other than the three known ones give level 1.
     */
    public List<RiskExposeEvaluate> updateRiskLevelAndLog(Integer page, Integer size) {
        logger.info("查询异常暴露风险");
        LambdaQueryWrapper<RiskExposeEvaluate> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(RiskExposeEvaluate::getIsValid, true);
        queryWrapper.eq(RiskExposeEvaluate::getReportStatus, 2);
        queryWrapper.isNull(RiskExposeEvaluate::getRiskLevel);

        // startPage affects only the selectList directly after it, so no other query may run
        // between the two.
        PageHelper.startPage(page, size);
        List<RiskExposeEvaluate> list = this.baseMapper.selectList(queryWrapper);

        if (list == null) {
            return null;
        }

        for (RiskExposeEvaluate risk : list) {
            RiskDecisionVo riskDecisionVo = queryTouchNumAndLevel(risk.getId());
            if (riskDecisionVo != null) {
                Integer level = 1;
                String riskLevel = riskDecisionVo.getRiskLevel();
                if ("Ⅰ级".equals(riskLevel)) {
                    level = 1;
                } else if ("Ⅱ级".equals(riskLevel)) {
                    level = 2;
                } else if ("Ⅲ级".equals(riskLevel)) {
                    level = 3;
                }

                risk.setRiskLevel(level);
                this.updateById(risk);
            }
        }

        logger.info("查询异常暴露风险结束");

        return list;
    }

    /**
     * Same recompute-and-store as updateRiskLevelAndLog for a caller-supplied list; only the ids
     * of the given entities feed the computation, and each entity is written back with its new
     * level.
     */
    public List<RiskExposeEvaluate> updateRiskLevelNew(List<RiskExposeEvaluate> list) {

        if (list == null) {
            return null;
        }

        for (RiskExposeEvaluate risk : list) {
            RiskDecisionVo riskDecisionVo = queryTouchNumAndLevel(risk.getId());
            if (riskDecisionVo != null) {
                Integer level = 1;
                String riskLevel = riskDecisionVo.getRiskLevel();
                if ("Ⅰ级".equals(riskLevel)) {
                    level = 1;
                } else if ("Ⅱ级".equals(riskLevel)) {
                    level = 2;
                } else if ("Ⅲ级".equals(riskLevel)) {
                    level = 3;
                }

                risk.setRiskLevel(level);
                this.updateById(risk);
            }
        }

        logger.info("查询异常暴露风险结束");

        return list;
    }

    public Integer getContactHarmComNumByArea(Long areaId, Byte areaLevel, Boolean isBelongType) {

        Set<Long> list = getContactHarmComCidByArea(areaId,areaLevel,isBelongType);

        // A null or empty id set counts as 0.
        return CollectionUtils.isNotEmpty(list) ? list.size() : 0;
    }

    public  Set<Long> getContactHarmComCidByArea(Long areaId, Byte areaLevel, Boolean isBelongType){

        return baseMapper.getContactHarmComCidByArea(areaId, areaLevel, isBelongType);
    }

    /**
     * Maps the mapper's per-type counts to fixed labels, with the "other" label summing three
     * columns; unboxing in that sum requires all three to be non-null, and the mapper result
     * itself must not be null.
     */
    public Map<String, Integer> getContactHarmTypeComNumByArea(Long areaId, Byte areaLevel, Boolean isBelongType, Integer isFcImportanceCompany) {
        RiskPickUpReports riskPickUpReports = baseMapper.harmComNumListByArea(areaId, areaLevel, isBelongType, isFcImportanceCompany);

        Map<String, Integer> resMap = new HashMap<>();
        resMap.put("粉尘", riskPickUpReports.getFc());
        resMap.put("化学", riskPickUpReports.getHx());
        resMap.put("物理", riskPickUpReports.getWl());
        resMap.put("生物", riskPickUpReports.getSw());
        resMap.put("其他", riskPickUpReports.getQt() + riskPickUpReports.getQtzdy() + riskPickUpReports.getFs());
        resMap.put("总数", riskPickUpReports.getTotal());
        return resMap;

    }


    /**
     * Same label mapping for staff counts, with the total taken from getJhrs rather than getTotal.
     */
    public Map<String, Integer> getContactHarmTypeStaffNumByArea(GradeSearchBaseModel searchBaseModel) {


        RiskPickUpReports data = baseMapper.dataListByArea2(searchBaseModel);
        Map<String, Integer> resMap = new HashMap<>();
        resMap.put("粉尘", data.getFc());
        resMap.put("化学", data.getHx());
        resMap.put("物理", data.getWl());
        resMap.put("生物", data.getSw());
        resMap.put("其他", data.getQt() + data.getQtzdy() + data.getFs());
        resMap.put("总数", data.getJhrs());
        return resMap;
    }


    public Integer getRiskComNumByArea(Long areaId, Byte areaLevel, Boolean isBelongType) {

        return baseMapper.getRiskComNumByArea(areaId, areaLevel, isBelongType);
    }

    /**
     * Does nothing for a null or unknown evaluation id; a missing cid is taken from the
     * evaluation, and the mapper call also receives the evaluation's check end date.
     */
    public void invalidRiskEv(Long cid, Long evId) {
        if (evId == null) return;

        RiskExposeEvaluate ev = this.get(evId);

        if (ev == null) return;

        if (cid == null) {
            cid = ev.getCid();
        }

        baseMapper.invalidRiskEv(cid, ev.getCheckDateEnd(), evId);
    }

    /**
     * Returns null rather than an empty set when nothing is found, so callers must check for null.
     */
    public Set<Long> getIsGovern(List<Long> cids) {
        List<Long> count = baseMapper.getIsGovernByCid(cids);
        if (CollectionUtils.isNotEmpty(count)) {
            return count.stream().collect(Collectors.toSet());
        }
        return null;
    }

    /**
     * Indexes the detail rows of the company's latest status-4 evaluation, over all years, by
     * workshop and work name. Rows for the same post are merged by prefixing the earlier row's
     * factor id, e.g. rows with factor 3 then 5 leave the later row holding "3,5"; the stored row
     * object is changed in place. A null cid gives null, and no evaluation or no rows give an
     * empty map.
     */
    public Map<String, RiskExposeEvaluateData> getComConcatWorkAndDept(Long cid){
        if(cid == null){
            return null;
        }
        Map<String, RiskExposeEvaluateData> map = new HashMap<>();
        RiskExposeEvaluate risk = baseMapper.getLatestEvByType(cid, null, null, 4);
        if(risk != null){
            List<RiskExposeEvaluateData> dataList = exposeEvaluateDataService.queryByEvId(risk.getId());
            if(dataList == null || dataList.size() <= 0){
                return map;
            }else{
                for(RiskExposeEvaluateData data : dataList){
                    RiskExposeEvaluateData data1 = map.get(data.getWorkshop()+"-"+data.getWorkName());
                    if(data1 != null){
                        data.setFactorId(data1.getFactorId()+","+data.getFactorId());
                    }
                    map.put(data.getWorkshop()+"-"+data.getWorkName(), data);
                }
                return map;
            }
        }else{
            return map;
        }
    }

    public  List<Long> getAllRiskByNoChecked(){
        return baseMapper.getAllRiskByNoChecked();
    }

    @Override
    public List<RiskExposeEvaluate> getInfoList(List riskId) {
        return baseMapper.getInfoList(riskId);
    }

    /**
     * Translates the raw occType from the mapper: 1 becomes the SERIOUS code, any other non-null
     * value the COMMON code, and null stays null; one entry per company, later rows overwriting
     * earlier ones.
     */
    public Map<Long, CompanyOccTypeVo> getCompanyOccTypeMap(List<Long> cids,Date begin, Date end,Byte status) {
        Map<Long/* cid */, CompanyOccTypeVo/* 企业类型 */> map = new HashMap<>();
        List<CompanyOccTypeVo> occList = baseMapper.getCompanyOccTypeList2(cids, begin, end,status);
        if (occList != null && occList.size() > 0) {
            for (CompanyOccTypeVo data : occList) {
                if(data.getOccType() != null){
                    if(Objects.equals(data.getOccType(), (byte)1)){
                        data.setOccType(CompanyOccTypeEnum.SERIOUS.getCode().byteValue());
                    }else{
                        data.setOccType(CompanyOccTypeEnum.COMMON.getCode().byteValue());
                    }
                }
                map.put(data.getCid(), data);
            }
        }
        return map;
    }

    /**
     * Newest by dataUpdateDate among the company's valid status-2 evaluations, or null.
     */
    public RiskExposeEvaluate getLastInfoToBeReviewedByCid(Long cid) {
        LambdaQueryWrapper<RiskExposeEvaluate> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(RiskExposeEvaluate::getCid, cid)
                .eq(RiskExposeEvaluate::getReportStatus, 2)
                .eq(RiskExposeEvaluate::getIsValid, true)
                .orderByDesc(RiskExposeEvaluate::getDataUpdateDate);
        List<RiskExposeEvaluate> list = dao.selectList(queryWrapper);
        if(CollectionUtils.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Takes the latest evaluations of the given companies ordered by check date, loads
     * per-workshop rows for them, and folds consecutive rows of the same company into the first
     * one. A following row with a different workshop name adds its workNum and replaces the name;
     * one with the same name is dropped without adding. E.g. (c1,A,3), (c1,B,4), (c1,B,2),
     * (c2,A,5) become (c1,B,7), (c2,A,5).
     */
    @Transactional(readOnly = false)
    public List<RiskExposeEvaluate> getTouchHarmPeopleNumber(List<Long> cidList) {
        List<RiskExposeEvaluate> list = getLastEv(new EvQueryParam().setCidList(cidList).setIsOderByCheckDate(true));

        if(CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        
        List<Long> riskIdList = list.stream().map(e -> e.getId()).collect(Collectors.toList());
        
        List<RiskExposeEvaluate> tempList = dao.getTouchHarmPeople(riskIdList);
        
        Iterator<RiskExposeEvaluate> iterator = tempList.iterator();
        
        RiskExposeEvaluate front = null;
        // The string flag only marks the first iteration, which seeds front without comparing.
        String flag = "first";
        while(iterator.hasNext()) {
            if(flag.equals("first")) {
                flag = "";
                front = iterator.next();
                continue;
            }
            
            RiskExposeEvaluate after = iterator.next();
            
            // Only adjacent rows are compared, so the mapper's ordering must keep each company's
            // rows together for the fold to cover them all.
            if(after.getCid().equals(front.getCid())) {
                if(!after.getWorkShopName().equals(front.getWorkShopName())) {
                    front.setWorkShopName(after.getWorkShopName());
                    front.setWorkNum(front.getWorkNum() + after.getWorkNum());
                }
                
                iterator.remove();
            }else {
                front = after;
            }
        }

        return tempList;
    }

    /**
     * Rebuilds the whole table in one transaction: rows are computed first, then all existing rows
     * are deleted and the new ones inserted in the chunks ListUtils.split produces for size 1000.
     */
    @Transactional
    public void insertTouchHarmPeopleNumber() {
        List<RiskExposeEvaluate> touchHarmPeopleNumber = getTouchHarmPeopleNumber(null);
        List<List<RiskExposeEvaluate>> splits = ListUtils.split(touchHarmPeopleNumber, 1000);

        // Rethrowing as RuntimeException makes Spring roll the transaction back, so the delete is
        // undone when an insert fails.
        try {
            dao.delTouchHarmPeopleNumber();

            log.error("总共需处理数据行数：{}", touchHarmPeopleNumber.size());

            for (List<RiskExposeEvaluate> split : splits) {
                dao.insertTouchHarmPeopleNumber(split);
                log.error("处理数据行数：{}", split.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    /**
     * Runs the given SQL as an update on the connection of the session from getSqlSession and
     * returns the affected row count; a SQLException is printed and gives 0. The session is closed
     * through SqlSessionUtils, which leaves it open while it is bound to an active Spring
     * transaction.
     */
    public int excuteSql(String sql) {
        PreparedStatement pst = null;
        SqlSession session = getSqlSession();
        int row = 0;
        try {
            pst = session.getConnection().prepareStatement(sql);
            row = pst.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (pst != null) {
                try {
                    pst.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            closeSqlSession(session);
        }

        return row;
    }

    /**
     * Returns the transaction-bound session when a Spring transaction is active and opens a new
     * one otherwise; always pair it with closeSqlSession.
     */
    public SqlSession getSqlSession() {
        return SqlSessionUtils.getSqlSession(this.sqlSessionTemplate.getSqlSessionFactory(),
                this.sqlSessionTemplate.getExecutorType(), this.sqlSessionTemplate.getPersistenceExceptionTranslator());
    }

    public void closeSqlSession(SqlSession session) {
        SqlSessionUtils.closeSqlSession(session, this.sqlSessionTemplate.getSqlSessionFactory());
    }

    /**
     * 退回提交后主从表交换id
     * @param exposeEvaluate
     */
    @Transactional(readOnly = false)
    public Long backSubmitChangeOldId(RiskExposeEvaluate exposeEvaluate){
        // Swaps the ids of a submitted evaluation and its source through a temporary id, with the
        // detail rows following every move. For old 10, new 20 and temp 30 the moves are 10 to 30,
        // 20 to 10, 30 to 20; swapping directly would clash on the primary key, so the order and
        // the single transaction matter. The submitted content ends up under the old id.
        Long oldRiskId = exposeEvaluate.getSourceId();
        Long newRiskId = exposeEvaluate.getId();
        //1.原表与明细表指向最新表
        //1.1原表与明细表指向临时id
        Long tempId = idworker.nextId();
        dao.updateRiskId(tempId, oldRiskId);
        dao.updateRiskDataId(tempId, oldRiskId);

        //1.2最新表与明细表指向oldRiskId
        dao.updateRiskId(oldRiskId, newRiskId);
        dao.updateRiskDataId(oldRiskId, newRiskId);

        //1.3原表与明细表指向newRiskId
        dao.updateRiskId(newRiskId, tempId);
        dao.updateRiskDataId(newRiskId, tempId);
        //2.调整sourceId
        RiskExposeEvaluate riskExposeEvaluate = new RiskExposeEvaluate();
        // The row now holding newRiskId is the former original; it is marked invalid with flag 2
        // and points to the old id.
        riskExposeEvaluate.setId(newRiskId);
        riskExposeEvaluate.setIsValid(false);
        riskExposeEvaluate.setSourceId(oldRiskId);
        riskExposeEvaluate.setFlag(2);
        updateById(riskExposeEvaluate);
        return oldRiskId;
    }

    @Override
    @Transactional(readOnly = false)
    public List<RiskExposeEvaluate> getRiskByCheckIdAndDeleteOther(List<Long> checkPlanIdList) {

        // Only valid, unmerged evaluations with a status other than 4 or 5 are considered, loading
        // just id, plan id and createDate.
        List<RiskExposeEvaluate> list = lambdaQuery()
                .in(RiskExposeEvaluate::getCheckPlanId, checkPlanIdList)
                .eq(BaseEntity::getIsValid, true)
                .isNull(RiskExposeEvaluate::getRedundantSourceTablesIds)
                .notIn(RiskExposeEvaluate::getReportStatus, Arrays.asList(4, 5))
                .select(BaseEntity::getId, RiskExposeEvaluate::getCheckPlanId, BaseEntity::getCreateDate)
                .list();

        if(CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }

        // 同一检测下存在多个暴露时，保留创建时间最新的，时间相同则保留最大id
        list = new ArrayList<>(list.stream().collect(Collectors.toMap(RiskExposeEvaluate::getCheckPlanId,
                Function.identity(), (a, b) -> {
            int dateCompare = a.getCreateDate().compareTo(b.getCreateDate());
            if (dateCompare != 0) {
                return dateCompare > 0 ? a : b;
            } else {
                return a.getId() > b.getId() ? a : b;
            }
        })).values());

        // Deletes all detail rows of the kept evaluations and returns them; the other evaluations
        // of the same plans are not changed here.
        List<Long> riskId = list.stream().map(BaseEntity::getId).collect(Collectors.toList());
        exposeEvaluateDataService.remove(new QueryWrapper<RiskExposeEvaluateData>().lambda()
                .in(RiskExposeEvaluateData::getRiskExposeEvaluateId, riskId));
        return list;
    }

    /**
     * Desc: 合并放射与万达
     * 两个暴露表的id放入冗余表名字段，有这个id代表合并了两张表的数据
     * 把两张表都存入子表，查询和展示的时候 展示主表&&子表&&放射父表
     *
     * @Param: [cid, riskId, years]
     * @return: RiskExposeEvaluate
     */
    @Transactional(readOnly = false)
    public RiskExposeEvaluate mergerAdiationAndWandaRisk(Long cid, Long riskId, List<Integer> years) {


        // Builds a merged record from the newest type-1 and type-2 evaluations chosen by
        // getLatestNeedReportEvByType. Both must exist with create, update and check dates and a
        // status, and the type-2 record must have a non-zero getRiskDataCountByIfFangShe count,
        // otherwise null is returned. The merged row copies the type-2 record's fields, takes the
        // later of each date, and adds one minute to the create and update dates.
        RiskExposeEvaluate riskMaster = new RiskExposeEvaluate();
        List<RiskExposeEvaluateData> riskData = new ArrayList<>();
        String redundantSourceTablesIds = "";
        //合成主表使得最新的时间
        LocalDateTime maxCreateDate = null;
        LocalDateTime maxUpdateDate = null;
        LocalDateTime maxCheckDate = null;
        Integer reportStatus = null;
        //按照最新生成万达报告
        RiskExposeEvaluate latestWandaEv = getLatestNeedReportEvByType(cid, 1, years);

        if (latestWandaEv != null) {
            // The id string ends with a comma so the type-2 id can be appended, e.g. "11," then
            // "11,22".
            redundantSourceTablesIds = latestWandaEv.getId().toString() + ",";
            maxCreateDate = latestWandaEv.getCreateDate();
            maxUpdateDate = latestWandaEv.getUpdateDate();
            maxCheckDate = latestWandaEv.getCheckDate();
            reportStatus = latestWandaEv.getReportStatus();
            BeanUtils.copyProperties(latestWandaEv, riskMaster);
            List<RiskExposeEvaluateData> list = exposeEvaluateDataService.lambdaQuery().in(RiskExposeEvaluateData::getRiskExposeEvaluateId, latestWandaEv.getId()).list();
            riskData.addAll(list);
        }
        if (latestWandaEv == null) {
            return null;
        }
        //依据当前万达报告生成放射报告
        RiskExposeEvaluate latestFangSheEv = getLatestNeedReportEvByType(cid, 2, years);
        if (latestFangSheEv != null) {
            redundantSourceTablesIds += latestFangSheEv.getId().toString();
            if (maxCreateDate == null) {
                logger.error("最新万达没有创建时间,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getCreateDate() == null) {
                logger.error("最新放射没有创建时间,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            } else if (maxCreateDate.isBefore(latestFangSheEv.getCreateDate())) {
                maxCreateDate = latestFangSheEv.getCreateDate();
            }

            if (maxUpdateDate == null) {
                logger.error("最新万达没有修改时间,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getUpdateDate() == null) {
                logger.error("最新放射没有修改时间,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            } else if (maxUpdateDate.isBefore(latestFangSheEv.getUpdateDate())) {
                maxUpdateDate = latestFangSheEv.getUpdateDate();
            }

            if (maxCheckDate == null) {
                logger.error("最新万达没有检测时间,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getCheckDate() == null) {
                logger.error("最新放射没有检测时间,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            } else if (maxCheckDate.isBefore(latestFangSheEv.getCheckDate())) {
                maxCheckDate = latestFangSheEv.getCheckDate();
            }

            if (reportStatus == null) {
                logger.error("最新万达没有状态,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getReportStatus() == null) {
                logger.error("最新放射没有状态,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            } else if (!reportStatus.equals(latestFangSheEv.getReportStatus())) {
                reportStatus = 2;
            }

            BeanUtils.copyProperties(latestFangSheEv, riskMaster);
            List<RiskExposeEvaluateData> list = exposeEvaluateDataService.lambdaQuery().in(RiskExposeEvaluateData::getRiskExposeEvaluateId, latestFangSheEv.getId()).list();
            riskData.addAll(list);
        }

        //如果放射的数据有有效暴露风险才能进行合并
        if (latestFangSheEv == null) {
            return null;
        }
        // This count check runs after both records were read but before anything is written, so a
        // failed check leaves the database unchanged.
        Integer ifFangShe = dao.getRiskDataCountByIfFangShe(latestFangSheEv.getId(), true);
        if (ifFangShe == 0) {
            return null;
        }

        // A new id is drawn even when riskId then replaces it; with riskId the existing merged row
        // is updated and its old detail rows are deleted before the new ones are saved.
        riskMaster.setId(idworker.nextId());
        if (riskId != null) {
            riskMaster.setId(riskId);
        }
        riskMaster.setRedundantSourceTablesIds(redundantSourceTablesIds);
        riskMaster.setCreateDate(maxCreateDate.plusMinutes(1));
        riskMaster.setUpdateDate(maxUpdateDate.plusMinutes(1));
        riskMaster.setCheckDate(maxCheckDate);
        riskMaster.setReportStatus(reportStatus);
        riskMaster.setFlag(0);
        this.saveOrUpdate(riskMaster);

        //明细重新生成
        if (riskId != null) {
            LambdaQueryWrapper<RiskExposeEvaluateData> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.in(RiskExposeEvaluateData::getRiskExposeEvaluateId, riskId);
            exposeEvaluateDataService.remove(queryWrapper);
        }

        for (RiskExposeEvaluateData riskExposeEvaluateData : riskData) {
            riskExposeEvaluateData.setId(idworker.nextId());
            riskExposeEvaluateData.setRiskExposeEvaluateId(riskMaster.getId());
        }
        // Rows are copied under new ids and deduplicated on workshop, workName, workNum,
        // checkPoint and factorId concatenated; the later row in list order wins, so a type-2 row
        // replaces an equal type-1 row.
        Map<String, RiskExposeEvaluateData> collect = riskData.parallelStream().filter(Objects::nonNull).collect(Collectors.toMap(v -> v.getWorkshop() + v.getWorkName() + v.getWorkNum() + v.getCheckPoint() + v.getFactorId(), Function.identity(), (v1, v2) -> v2));
        exposeEvaluateDataService.saveBatch(collect.values());
        // The level is recomputed from the rows just saved and stored on the merged record.
        updateRiskLevel(riskMaster.getId());

        return riskMaster;
    }

    /**
     * Merge variant that selects both parts directly through the mapper by the given report
     * status, which is passed on even when null, and keeps the status copied from the type-2
     * record instead of reconciling the two. It has no transaction annotation of its own; when
     * called from getLatestEv it runs inside that method's transaction.
     */
    public RiskExposeEvaluate mergerAdiationAndWandaRisk2(Long cid, Long riskId, List<Integer> years, Integer reportStatus) {


        RiskExposeEvaluate riskMaster = new RiskExposeEvaluate();
        List<RiskExposeEvaluateData> riskData = new ArrayList<>();
        String redundantSourceTablesIds = "";
        //合成主表使得最新的时间
        LocalDateTime maxCreateDate = null;
        LocalDateTime maxUpdateDate = null;
        LocalDateTime maxCheckDate = null;
        //按照最新生成万达报告
        RiskExposeEvaluate latestWandaEv = baseMapper.getLatestEvByType(cid, years, 1, reportStatus);
        if (latestWandaEv != null) {
            redundantSourceTablesIds = latestWandaEv.getId().toString() + ",";
            maxCreateDate = latestWandaEv.getCreateDate();
            maxUpdateDate = latestWandaEv.getUpdateDate();
            maxCheckDate = latestWandaEv.getCheckDate();
            BeanUtils.copyProperties(latestWandaEv, riskMaster);
            List<RiskExposeEvaluateData> list = exposeEvaluateDataService.lambdaQuery().in(RiskExposeEvaluateData::getRiskExposeEvaluateId, latestWandaEv.getId()).list();
            riskData.addAll(list);
        }
        if (latestWandaEv == null) {
            return null;
        }
        //依据当前万达报告生成放射报告
        RiskExposeEvaluate latestFangSheEv = baseMapper.getLatestEvByType(cid, years, 2, reportStatus);
        if (latestFangSheEv != null) {
            redundantSourceTablesIds += latestFangSheEv.getId().toString();

            if (maxCreateDate == null) {
                logger.error("最新万达没有创建时间,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getCreateDate() == null) {
                logger.error("最新放射没有创建时间,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            } else if (maxCreateDate.isBefore(latestFangSheEv.getCreateDate())) {
                maxCreateDate = latestFangSheEv.getCreateDate();
            }

            if (maxUpdateDate == null) {
                logger.error("最新万达没有修改时间,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getUpdateDate() == null) {
                logger.error("最新放射没有修改时间,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            } else if (maxUpdateDate.isBefore(latestFangSheEv.getUpdateDate())) {
                maxUpdateDate = latestFangSheEv.getUpdateDate();
            }

            if (maxCheckDate == null) {
                logger.error("最新万达没有检测时间,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getCheckDate() == null) {
                logger.error("最新放射没有检测时间,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            } else if (maxCheckDate.isBefore(latestFangSheEv.getCheckDate())) {
                maxCheckDate = latestFangSheEv.getCheckDate();
            }

            BeanUtils.copyProperties(latestFangSheEv, riskMaster);
            List<RiskExposeEvaluateData> list = exposeEvaluateDataService.lambdaQuery().in(RiskExposeEvaluateData::getRiskExposeEvaluateId, latestFangSheEv.getId()).list();
            riskData.addAll(list);
        }

        //如果放射的数据有有效暴露风险才能进行合并
        if (latestFangSheEv == null) {
            return null;
        }
        Integer ifFangShe = dao.getRiskDataCountByIfFangShe(latestFangSheEv.getId(), true);
        if (ifFangShe == 0) {
            return null;
        }

        riskMaster.setId(idworker.nextId());
        if (riskId != null) {
            riskMaster.setId(riskId);
        }
        riskMaster.setRedundantSourceTablesIds(redundantSourceTablesIds);
        riskMaster.setCreateDate(maxCreateDate.plusMinutes(1));
        riskMaster.setUpdateDate(maxUpdateDate.plusMinutes(1));
        riskMaster.setCheckDate(maxCheckDate);
        riskMaster.setFlag(0);
        this.saveOrUpdate(riskMaster);

        //明细重新生成
        if (riskId != null) {
            LambdaQueryWrapper<RiskExposeEvaluateData> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.in(RiskExposeEvaluateData::getRiskExposeEvaluateId, riskId);
            exposeEvaluateDataService.remove(queryWrapper);
        }

        for (RiskExposeEvaluateData riskExposeEvaluateData : riskData) {
            riskExposeEvaluateData.setId(idworker.nextId());
            riskExposeEvaluateData.setRiskExposeEvaluateId(riskMaster.getId());
        }
        Map<String, RiskExposeEvaluateData> collect = riskData.parallelStream().filter(Objects::nonNull).collect(Collectors.toMap(v -> v.getWorkshop() + v.getWorkName() + v.getWorkNum() + v.getCheckPoint() + v.getFactorId(), Function.identity(), (v1, v2) -> v2));
        exposeEvaluateDataService.saveBatch(collect.values());
        updateRiskLevel(riskMaster.getId());

        return riskMaster;
    }

    /**
     * Desc: 修改合并表字段
     * 子表变化后重新生成合并表明细
     *
     * @Param: [evaluate]
     * @return: Integer
     */
    @Transactional(readOnly = false)
    public Integer updateMergerTableByChildRisk(RiskExposeEvaluate evaluate) {

        // After a part record changes, rebuilds the merged records of the same company that have
        // status 3 and whose merge field contains the part's id, but only for companies with the
        // radioactivity flag; returns -1 when skipped and 0 otherwise.
        if (evaluate == null) {
            return -1;
        }
        CompanySuperviseModel companyInfoById = companyProvideBySuperviseService.getCompanyInfoById(evaluate.getCid());
        if (companyInfoById == null) {
            return -1;
        }
        if (!companyInfoById.getIsExistRadioactivity()) {
            return -1;
        }
        // The part's id is matched with LIKE on the merge field rather than compared per element.
        List<RiskExposeEvaluate> list = lambdaQuery().eq(RiskExposeEvaluate::getCid, evaluate.getCid()).eq(RiskExposeEvaluate::getReportStatus, 3).like(RiskExposeEvaluate::getRedundantSourceTablesIds, evaluate.getId()).list();
        for (RiskExposeEvaluate temp : list) {
            String[] split = temp.getRedundantSourceTablesIds().split(",");
            if (split.length == 2) {
                updateMergerTableContent(Long.parseLong(split[0]), Long.parseLong(split[1]), temp.getId());

                for (String s : split) {
                    if (!s.equals(evaluate.getId().toString())) {
                        RiskExposeEvaluate otherRisk = this.getById(Long.parseLong(s));
                        // When the other part currently has status 2 or 4, the merged record
                        // itself is set to status 2; the changed part's status is not consulted.
                        if (otherRisk.getReportStatus().equals(2) || otherRisk.getReportStatus().equals(4)) {
                            LambdaUpdateWrapper<RiskExposeEvaluate> wrapper = Wrappers.lambdaUpdate();

                            wrapper.set(RiskExposeEvaluate::getReportStatus, 2);
                            wrapper.set(RiskExposeEvaluate::getUpdateDate, LocalDateTime.now());
                            wrapper.set(RiskExposeEvaluate::getUpdateBy, evaluate.getUpdateBy());
                            wrapper.eq(RiskExposeEvaluate::getId, temp.getId());
                            update(wrapper);
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Deletes the merged record's detail rows, copies all rows of both parts under new ids without
     * the deduplication the merge methods apply, and recomputes and stores the level.
     */
    public void updateMergerTableContent(Long riskId1, Long riskId2, Long riskIdMaster) {
        LambdaQueryWrapper<RiskExposeEvaluateData> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(RiskExposeEvaluateData::getRiskExposeEvaluateId, riskIdMaster);
        exposeEvaluateDataService.remove(queryWrapper);

        List<RiskExposeEvaluateData> riskData = new ArrayList<>();

        List<RiskExposeEvaluateData> list = exposeEvaluateDataService.lambdaQuery().in(RiskExposeEvaluateData::getRiskExposeEvaluateId, riskId1).list();
        riskData.addAll(list);
        List<RiskExposeEvaluateData> list1 = exposeEvaluateDataService.lambdaQuery().in(RiskExposeEvaluateData::getRiskExposeEvaluateId, riskId2).list();
        riskData.addAll(list1);
        for (RiskExposeEvaluateData riskExposeEvaluateData : riskData) {
            riskExposeEvaluateData.setId(idworker.nextId());
            riskExposeEvaluateData.setRiskExposeEvaluateId(riskIdMaster);
        }
        exposeEvaluateDataService.saveBatch(riskData);
        this.updateRiskLevel(riskIdMaster);

    }

    /**
     * Desc: 判断暴露风险明细中放射与非放射数据的录入情况
     * 返回-1表示企业不存在
     * 返回0表示放射企业仅有放射明细且此前无非放射报告
     * 返回1表示放射企业仅有放射明细且此前有非放射报告
     * 返回2表示放射企业无放射明细
     * 返回3表示非放射企业无非放射明细
     * 返回4表示其他情况
     *
     * @Param: [riskId, cid]
     * @return: Integer
     */
    public Integer getIsFangSheRiskInfoComplete(Long riskId, Long cid) {
        // Null ids give null. For a radioactivity-flagged company with a positive count for true
        // and zero for false, the result depends on whether getLastReportInfoByIfFangShe finds an
        // earlier record, e.g. none found gives 0.
        if (riskId == null || cid == null) {
            return null;
        }
        Integer fangShe = dao.getRiskDataCountByIfFangShe(riskId, true);
        Integer noFangShe = dao.getRiskDataCountByIfFangShe(riskId, false);

        CompanySuperviseModel company = companyProvideBySuperviseService.getCompanyInfoById(cid);
        if (company == null) {
            return -1;
        }
        if (company.getIsExistRadioactivity()) {
            if (fangShe > 0 && noFangShe == 0) {
                Integer before = dao.getLastReportInfoByIfFangShe(cid, false);
                if (before == 0) {
                    return 0;
                }
                return 1;
            } else if (fangShe == 0) {
                return 2;
            } else {
                return 4;
            }
        } else {
            if (noFangShe == 0) {
                return 3;
            } else {
                return 4;
            }
        }

    }

    /**
     * Collects every id listed in the company's merge fields, i.e. all part records, without
     * duplicates. "11,22" yields 11 and 22, and "11," yields only 11 because String.split drops
     * trailing empty strings; any other non-numeric element makes parseLong throw.
     */
    public List<Long> getRedundantSourceTablesIdsIsNotNullByCid(Long cid) {

        List<Long> mergerRiskTableIdList = new ArrayList<>();
        List<RiskExposeEvaluate> list = lambdaQuery().eq(RiskExposeEvaluate::getCid, cid).isNotNull(RiskExposeEvaluate::getRedundantSourceTablesIds).list();
        if (CollectionUtils.isNotEmpty(list)) {
            for (RiskExposeEvaluate evaluate : list) {
                String[] split = evaluate.getRedundantSourceTablesIds().split(",");
                if (split.length > 0) {
                    List<Long> collect = Arrays.stream(split).map(Long::parseLong).collect(Collectors.toList());
                    mergerRiskTableIdList.addAll(collect);
                }
            }
            List<Long> collect = mergerRiskTableIdList.stream().distinct().collect(Collectors.toList());
            return collect;
        }
        return Collections.emptyList();

    }

    /**
     * Loads the latest evaluations and attaches detail rows when requested. When isIgnore is true,
     * missing plan ids are filled: a merged record takes the plan id of whichever listed part has
     * one, the last such part winning, and a record still without one takes the id of the check
     * plan that references it, preferring the most recently updated plan when several do.
     */
    @Override
    public List<RiskExposeEvaluate> getLastEv(EvQueryParam param) {
        List<RiskExposeEvaluate> lastEv = dao.getLastEv(param);
        if (param.getIsQueryRiskData()) {
            setExposeEvaluateData(lastEv);
        }
        if (Objects.equals(true, param.getIsIgnore())) {
            List<String> collect = lastEv.stream().filter(item -> item != null && item.getCheckPlanId() == null
                    && StringUtils.isNotBlank(item.getRedundantSourceTablesIds())).map(RiskExposeEvaluate::getRedundantSourceTablesIds).collect(Collectors.toList());

            if (CollectionUtils.isNotEmpty(collect)) {
                // toList() gives an unmodifiable list, which is only read here.
                List<Long> riskIdList = collect.stream().flatMap(ids -> StringUtils.parseToLongList(ids).stream()).toList();
                Map<Long, Long> riskCheckIdMap = lambdaQuery()
                        .in(BaseEntity::getId, riskIdList).isNotNull(RiskExposeEvaluate::getCheckPlanId).
                        select(BaseEntity::getId, RiskExposeEvaluate::getCheckPlanId).list().stream().filter(Objects::nonNull)
                        .collect(Collectors.toMap(BaseEntity::getId, RiskExposeEvaluate::getCheckPlanId));
                if(MapUtils.isNotEmpty(riskCheckIdMap)) {
                    for (RiskExposeEvaluate evaluate : lastEv) {
                        if (evaluate == null || StringUtils.isBlank(evaluate.getRedundantSourceTablesIds())) {
                            continue;
                        }
                        List<Long> longs = StringUtils.parseToLongList(evaluate.getRedundantSourceTablesIds());
                        for (Long riskId : longs) {
                            if (riskCheckIdMap.containsKey(riskId)) {
                                evaluate.setCheckPlanId(riskCheckIdMap.get(riskId));
                            }
                        }
                    }
                }
            }

            // This second step also runs for records the merged-part step just filled, but they
            // are excluded because their plan id is no longer null.
            List<Long> noCheckPlanRiskId = lastEv.stream().filter(item -> item != null && item.getCheckPlanId() == null).map(BaseEntity::getId).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(noCheckPlanRiskId)) {
                Map<Long, CheckPlan> checkIdAndRiskIdMap = dao.getCheckIdAndRiskId(noCheckPlanRiskId).stream().filter(Objects::nonNull)
                        .collect(Collectors.toMap(CheckPlan::getRiskExposeEvaluateId, Function.identity(), (k1, k2) -> k1.getUpdateDate().isAfter(k2.getUpdateDate()) ? k1 : k2));
                lastEv.stream().filter(Objects::nonNull).filter(item -> checkIdAndRiskIdMap.containsKey(item.getId()))
                        .forEach(item -> item.setCheckPlanId(checkIdAndRiskIdMap.get(item.getId()).getId()));
            }
        }
        return lastEv;
    }

    /**
     * Same as getLastEv without the merged-part step; paramMap is not read here.
     */
    public List<RiskExposeEvaluate> getListByParam(EvQueryParam param, Map<String, Object> paramMap) {
        List<RiskExposeEvaluate> list = dao.getListByParam(param);
        if (param.getIsQueryRiskData()) {
            setExposeEvaluateData(list);
        }
        if (Objects.equals(true, param.getIsIgnore())) {
            List<Long> noCheckPlanRiskId = list.stream().filter(item1 -> item1 != null && item1.getCheckPlanId() == null).map(BaseEntity::getId).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(noCheckPlanRiskId)) {
                Map<Long, CheckPlan> checkIdAndRiskIdMap = dao.getCheckIdAndRiskId(noCheckPlanRiskId).stream().filter(Objects::nonNull)
                        .collect(Collectors.toMap(CheckPlan::getRiskExposeEvaluateId, Function.identity(), (k1, k2) -> k1.getUpdateDate().isAfter(k2.getUpdateDate()) ? k1 : k2));
                for (RiskExposeEvaluate item : list) {
                    if (item != null && checkIdAndRiskIdMap.get(item.getId()) != null) {
                        item.setCheckPlanId(checkIdAndRiskIdMap.get(item.getId()).getId());
                    }
                }
            }
        }
        return list;
    }

    /**
     * One query loads the valid detail rows of all given evaluations; factor names are replaced
     * wherever the factor map has a non-empty name, and the rows are attached per evaluation.
     * Evaluations without rows keep their dataList unchanged.
     */
    public void setExposeEvaluateData(List<RiskExposeEvaluate> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        //明细表
        List<RiskExposeEvaluateData> dataList = exposeEvaluateDataService.lambdaQuery().in(RiskExposeEvaluateData::getRiskExposeEvaluateId,
                list.stream().filter(Objects::nonNull).map(BaseEntity::getId).collect(Collectors.toList())).eq(BaseEntity::getIsValid, true).list();
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        //因素信息
        Map<String, String> factorMap = factorService.getAllIdAndNameMapForCheckPlan();
        dataList.forEach(item -> {
            if (item != null && StringUtils.isNotEmpty(factorMap.get(item.getFactorId()))) {
                item.setFactorName(factorMap.get(item.getFactorId()));
            }
        });
        Map<Long, List<RiskExposeEvaluateData>> dataMap = dataList.stream().filter(Objects::nonNull)
                        .collect(Collectors.groupingBy(RiskExposeEvaluateData::getRiskExposeEvaluateId));
        for (RiskExposeEvaluate riskExposeEvaluate : list) {
            if (riskExposeEvaluate != null && !CollectionUtils.isEmpty(dataMap.get(riskExposeEvaluate.getId()))) {
                riskExposeEvaluate.setDataList(dataMap.get(riskExposeEvaluate.getId()));
            }
        }
    }

    /**
     * Returns the check-point texts of the mapper rows, or an empty list when the first row has no
     * check point, even if later rows have one.
     */
    public List<String> getWorkShopNameAndNumDiffer(Long evId) {

        List<RiskExposeEvaluateData> list = dao.getWorkShopNameAndNumDiffer(evId);

        if (CollectionUtils.isEmpty(list) || StringUtils.isEmpty(list.get(0).getCheckPoint())) {
            return Collections.emptyList();
        }
        return list.parallelStream().filter(item -> item != null && StringUtils.isNotEmpty(item.getCheckPoint())).map(RiskExposeEvaluateData::getCheckPoint).collect(Collectors.toList());
    }

    /**
     * The counting is done entirely by the mapper query for the given company and factor nature.
     */
    public Integer countHazardFactorHarmfulInconformityNum(Long cid, Byte factorNature) {
        return dao.countHazardFactorHarmfulInconformityNum(cid, factorNature);
    }

}
