/*
 * Manages companies' exposure-evaluation records and their detail rows. syncData copies records
 * and details in from an older detail table, and the merge methods combine a company's latest type
 * 1 and type 2 records into one combined record. queryTouchNumAndLevel derives staff counts and a
 * risk level from detail rows, and updateRiskExposeCheckState moves records between report
 * statuses. getLatestEv and getLatestNeedReportEv call a merge method only when the remote company
 * lookup reports radioactivity. A merge writes the combined row and its deduplicated details, then
 * starts updateRiskLevel on a new thread after commit. A combined record stores its two source ids
 * in redundantSourceTablesIds, and the status update uses that list to pass a rejection or
 * approval on to both sources.
 */
package cn.belrilia.services.hfi.serviceimp.riskev;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideBySuperviseService;
import cn.belrilia.modules.health.supervise.enums.WorkOperateLogEnum;
import cn.belrilia.modules.health.supervise.enums.WorkOperateLogStatusEnum;
import cn.belrilia.services.hfi.api.entity.riskev.MicroCompanyRiskExposeEvaluate;
import cn.belrilia.services.hfi.api.entity.riskev.MicroCompanyRiskExposeEvaluateData;
import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluateData;
import cn.belrilia.services.hfi.api.enums.HazardsExposureRiskLevelEnum;
import cn.belrilia.services.hfi.api.model.riskev.MicroCompanyEvQueryParam;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.HazardsExposureRiskLevelVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.MicroCompanyRiskDecisionVo;
import cn.belrilia.services.hfi.api.pojo.vo.riskev.MicroCompanyRiskExposeEvaluateVo;
import cn.belrilia.services.hfi.api.service.riskev.IMicroCompanyRiskExposeEvaluateDataService;
import cn.belrilia.services.hfi.api.service.riskev.IMicroCompanyRiskExposeEvaluateService;
import cn.belrilia.services.hfi.api.service.riskev.IRiskExposeEvaluateDataService;
import cn.belrilia.services.hfi.mapper.riskev.MicroCompanyRiskExposeEvaluateMapper;
import cn.belrilia.snowflake.IdWorker;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Exported as a Dubbo service as well as a Spring bean. baseMapper, dao and logger are not
 * declared here and come from the BaseServiceImp hierarchy.
 */
@Service
@Slf4j
@DubboService(timeout = 5000000)
public class MicroCompanyRiskExposeEvaluateServiceImpl extends BaseServiceImp<MicroCompanyRiskExposeEvaluateMapper, MicroCompanyRiskExposeEvaluate> implements IMicroCompanyRiskExposeEvaluateService {

    /**
     * Remote company lookup. Its getIsExistRadioactivity result decides whether the lookups below
     * go through the type 1 / type 2 merge or return a single record.
     */
    @DubboReference(version = "1.0.0")
    private ICompanyProvideBySuperviseService companyProvideBySuperviseService;
    /**
     * Detail rows belonging to records of this class. They are deleted, re-keyed and batch-saved
     * by the sync, merge and reject paths. The reference is a lazy proxy, so the target is
     * resolved on first use.
     */
    @Autowired
    @Lazy
    private IMicroCompanyRiskExposeEvaluateDataService exposeEvaluateDataService;
    /**
     * Detail table of the older record type. It is only read, by syncData, to copy details across.
     */
    @Autowired
    @Lazy
    private IRiskExposeEvaluateDataService oldExposeEvaluateDataService;

    /**
     * Snowflake id source for new records, for re-keyed detail rows and for the operate-log rows
     * written by syncData.
     */
    @Autowired
    protected IdWorker idworker;

    /**
     * Runs in one transaction, so the deletes, inserts and log writes below commit or roll back
     * together.
     */
    @Override
    @Transactional
    public void syncData(List<Long> cidList) {
        List<MicroCompanyRiskExposeEvaluate> evaluateList = new ArrayList<>();
        // The mapper is queried twice for the given company ids, each time with a different status
        // label. Which rows each label selects is decided inside the mapper query.
        List<MicroCompanyRiskExposeEvaluate> unSyncDataList = baseMapper.getUnSyncData(cidList, "未同步");
        List<MicroCompanyRiskExposeEvaluate> unSyncDataList2 = baseMapper.getUnSyncData(cidList, "已同步(排除已审核)");

        // Rows from the second query are removed here, together with every detail row pointing at
        // them. saveBatch below then inserts them again under the same ids, with fresh copies of
        // their details. Rows from the first query are only inserted.
        if (CollectionUtils.isNotEmpty(unSyncDataList2)) {
            List<Long> unSyncDataIdList2 = unSyncDataList2.stream().filter(Objects::nonNull).map(MicroCompanyRiskExposeEvaluate::getId).toList();
            exposeEvaluateDataService.remove(new LambdaUpdateWrapper<MicroCompanyRiskExposeEvaluateData>().in(MicroCompanyRiskExposeEvaluateData::getRiskExposeEvaluateId, unSyncDataIdList2));
            this.removeByIds(unSyncDataIdList2);
        }
        evaluateList.addAll(unSyncDataList);
        evaluateList.addAll(unSyncDataList2);
        // Every synced row is stored with reportStatus 2, and its update stamp and updater are
        // copied from its create stamp and creator.
        evaluateList.stream().filter(Objects::nonNull).forEach((item) -> {
            item.setReportStatus(2);
            item.setUpdateDate(item.getCreateDate());
            item.setUpdateBy(item.getCreateBy());
        });

        // When both queries come back empty, nothing is saved, copied or logged.
        if (CollectionUtils.isEmpty(evaluateList)) {
            return;
        }
        // The entities keep the ids they were read with. The detail rows copied below are found by
        // those same ids.
        this.saveBatch(evaluateList);

        List<Long> riskIdList = evaluateList.stream().filter(Objects::nonNull).map(MicroCompanyRiskExposeEvaluate::getId).toList();

        // Old-table detail rows whose parent id is one of the saved records are converted to the
        // new detail type, one new object per old row.
        List<RiskExposeEvaluateData> oldEvaluateDataList = oldExposeEvaluateDataService.lambdaQuery()
                .in(RiskExposeEvaluateData::getRiskExposeEvaluateId, riskIdList)
                .list();
        if (CollectionUtils.isNotEmpty(oldEvaluateDataList)) {
            List<MicroCompanyRiskExposeEvaluateData> evaluateDataList = oldEvaluateDataList.stream()
                    .map((detail) -> {
                        MicroCompanyRiskExposeEvaluateData newDetail = new MicroCompanyRiskExposeEvaluateData();
                        // Spring copies same-named readable properties onto the new object, so ids
                        // and the parent id carry over wherever the two types share property
                        // names.
                        BeanUtils.copyProperties(detail, newDetail);
                        return newDetail;
                    }).collect(Collectors.toList());
            exposeEvaluateDataService.saveBatch(evaluateDataList);
        }

        // One operate-log row is written per record from the first query only; re-synced rows from
        // the second query get none. Each row uses a fresh snowflake id, the report status value
        // and the record's createDate as its time.
        unSyncDataList.forEach((obj) -> dao.addLog(idworker.nextId(), obj.getId(), WorkOperateLogEnum.ycqInvestigationRiskAssessment.getTypeVal(), null, obj.getOrgId(), obj.getOrgName(), WorkOperateLogStatusEnum.report.getVal(), obj.getOrgName(), obj.getCreateDate()));
    }

    public List<MicroCompanyRiskExposeEvaluate> getInfoList(List<Long> riskId) {
        return baseMapper.getInfoList(riskId);
    }

    /**
     * Returns a completeness code: null when either argument is null, and -1 when the company is
     * not found. For a company with radioactivity it returns 0 or 1 when only fangShe (flag true)
     * rows exist, 2 when none exist, and 4 when both kinds exist. Without radioactivity it returns
     * 3 when no noFangShe (flag false) rows exist and 4 otherwise.
     */
    public Integer getIsFangSheRiskInfoComplete(Long riskId, Long cid) {
        if (riskId == null || cid == null) {
            return null;
        }
        Integer fangShe = dao.getRiskDataCountByIfFangShe(riskId, true);
        Integer noFangShe = dao.getRiskDataCountByIfFangShe(riskId, false);
        CompanySuperviseModel company = companyProvideBySuperviseService.getCompanyInfoById(cid);
        if (company == null) {
            return -1;
        }
        // Example: a radioactive company whose record has 3 fangShe rows and 0 noFangShe rows gets
        // 0 if dao reports no earlier noFangShe report for the company, and 1 otherwise.
        if (company.getIsExistRadioactivity()) {
            if (fangShe > 0 && noFangShe == 0) {
                Integer before = dao.getLastReportInfoByIfFangShe(cid, false);
                // 以前没有填报过上一年度评估数据
                if (before == 0) {
                    return 0;
                } else {
                    return 1;
                }
            } else if (fangShe == 0) {
                return 2;
            } else {
                // 有放射且录入了万达和放射（都有）
                return 4;
            }
        } else {
            // For companies without radioactivity only the noFangShe count matters; fangShe rows
            // are ignored.
            if (noFangShe == 0) {
                // 无放射并且没有录入万达（万达为0）
                return 3;
            } else {
                // 无放射并且录入了万达（万达大于0）
                return 4;
            }
        }
    }

    /**
     * Returns null for an unknown id. Both branches end in doStateRiskDecisionVo, which itself
     * checks type 1 to choose between grouping by checkPoint and grouping by workName.
     */
    public MicroCompanyRiskDecisionVo queryTouchNumAndLevel(Long evId) {
        MicroCompanyRiskExposeEvaluate ev = this.getById(evId);
        if (ev == null) {
            return null;
        }
        if (ev.getType().equals(1)) {
            return stateByCheckPoint(ev);
        }
        return statByWorkName(ev);
    }

    private MicroCompanyRiskDecisionVo stateByCheckPoint(MicroCompanyRiskExposeEvaluate ev) {
        return doStateRiskDecisionVo(ev);
    }

    private MicroCompanyRiskDecisionVo statByWorkName(MicroCompanyRiskExposeEvaluate ev) {
        return doStateRiskDecisionVo(ev);
    }

    /**
     * Loads the record's detail rows, deduplicates them and sums workNum into four counters:
     * general or serious nature, each split by check touch level 1 and 2. setRiskLevel then turns
     * the counters into the risk level fields.
     */
    private MicroCompanyRiskDecisionVo doStateRiskDecisionVo(MicroCompanyRiskExposeEvaluate ev) {
        MicroCompanyRiskDecisionVo vo = new MicroCompanyRiskDecisionVo();
        List<MicroCompanyRiskExposeEvaluateData> list = exposeEvaluateDataService.queryByEvId(ev.getId());
        // The dust merge runs first because it can raise workNum and set the level to 1. Rows it
        // leaves behind with equal workshop, workName, workNum, nature and level are then
        // collapsed by the count pass.
        list = removeDuplicateDust(list);
        list = removeDuplicateCount(list);

        // key : 岗位名称 || 检测点, value: 岗位数量
        Map<String, Map<Integer, Map<Integer, Integer>>> map = new HashMap<>();

        for (MicroCompanyRiskExposeEvaluateData data : list) {
            Integer workNum = data.getWorkNum();
            // The test uses touchLevel, but the bucket below is chosen by checkTouchLevel. A row
            // that passes the test with a null checkTouchLevel lands under a null key and is never
            // counted.
            if (workNum == null || data.getFactorNature() == null || data.getTouchLevel() == null) {
                continue;
            }
            String workName = data.getWorkName();
            String checkPoint = data.getCheckPoint();
            // A missing factorId becomes "0", so the key still separates rows with a factor from
            // rows without one under the same name.
            String factorId = data.getFactorId() == null ? "0" : data.getFactorId();
            //岗位名称
            String key = workName + factorId;
            if (ev.getType().equals(1)) {
                key = checkPoint + factorId;
            }
            if (key == null || key.isEmpty()) {
                continue;
            }

            Map<Integer, Map<Integer, Integer>> workNameMap = map.computeIfAbsent(key, k -> new HashMap<>());
            Integer nature = data.getFactorNature();
            //岗位性质
            Map<Integer, Integer> natureMap = workNameMap.computeIfAbsent(nature, k -> new HashMap<>());
            // Sums per key, nature and checkTouchLevel. Two rows with key "Press1", nature 1 and
            // level 1, with workNum 3 and 4, leave {1: 7} in that nature map.
            Integer checkTouchLevel = data.getCheckTouchLevel();
            Integer userNum = natureMap.get(checkTouchLevel);
            if (userNum != null) {
                natureMap.put(checkTouchLevel, userNum + workNum);
            } else {
                natureMap.put(checkTouchLevel, data.getWorkNum());
            }
        }
        //统计
        for (Map.Entry<String, Map<Integer, Map<Integer, Integer>>> entry : map.entrySet()) {
            Map<Integer, Map<Integer, Integer>> value = entry.getValue();
            for (Map.Entry<Integer, Map<Integer, Integer>> natureEntry : value.entrySet()) {
                Integer nature = natureEntry.getKey();
                Map<Integer, Integer> touchLevelNum = natureEntry.getValue();
                // Nature 1 feeds the general counters; any other nature value, such as 2, feeds
                // the serious counters.
                if (nature.equals(1)) {
                    //一般岗位
                    vo.setGeneralOverStaffCount(vo.getGeneralOverStaffCount() + (touchLevelNum.get(1) == null ? 0 : touchLevelNum.get(1)));
                    vo.setGeneralNotOverStaffCount(vo.getGeneralNotOverStaffCount() + (touchLevelNum.get(2) == null ? 0 : touchLevelNum.get(2)));
                } else {
                    //特殊岗位
                    vo.setSeriousOverStaffCount(vo.getSeriousOverStaffCount() + (touchLevelNum.get(1) == null ? 0 : touchLevelNum.get(1)));
                    vo.setSeriousNotOverStaffCount(vo.getSeriousNotOverStaffCount() + (touchLevelNum.get(2) == null ? 0 : touchLevelNum.get(2)));
                }
            }
        }
        //设置风险等级
        setRiskLevel(vo, ev);
        return vo;
    }

    /**
     * Rows with the same factorId, workshop and workName are merged into the first one, which is
     * changed in place. The larger workNum wins, a null workNum takes the other row's, and a later level
     * 1 overrides. Rows with workNum 5 at level 2 and workNum 8 at level 1 merge into one row with
     * workNum 8 at level 1.
     */
    private List<MicroCompanyRiskExposeEvaluateData> removeDuplicateDust(List<MicroCompanyRiskExposeEvaluateData> list) {
        Map<String, MicroCompanyRiskExposeEvaluateData> dustMap = new HashMap<>();
        List<MicroCompanyRiskExposeEvaluateData> newList = new ArrayList<>();
        for (MicroCompanyRiskExposeEvaluateData ev : list) {
            if (ev.getFactorId() != null && ev.getWorkshop() != null && ev.getWorkName() != null) {
                String key = ev.getFactorId() + "-" + ev.getWorkshop() + "-" + ev.getWorkName();
                MicroCompanyRiskExposeEvaluateData ev1 = dustMap.get(key);
                if (ev1 == null) {
                    dustMap.put(key, ev);
                } else {
                    if (ev.getWorkNum() != null && ev1.getWorkNum() != null) {
                        if (ev.getWorkNum() > ev1.getWorkNum()) {
                            ev1.setWorkNum(ev.getWorkNum());
                        }
                    }
                    if (ev1.getWorkNum() == null) {
                        ev1.setWorkNum(ev.getWorkNum());
                    }
                    if (ev.getCheckTouchLevel() != null && ev.getCheckTouchLevel() == 1) {
                        ev1.setCheckTouchLevel(ev.getCheckTouchLevel());
                    }
                    dustMap.put(key, ev1);
                }
            } else {
                // Rows missing factorId, workshop or workName are not merged. They come first in
                // the result, and the merged rows follow in HashMap order.
                newList.add(ev);
            }
        }
        List<MicroCompanyRiskExposeEvaluateData> dustList = new ArrayList<>(dustMap.values());
        if (dustList.size() > 0) {
            newList.addAll(dustList);
        }
        return newList;
    }

    /**
     * Keeps only the first row for each combination of workshop, workName, workNum, factorNature
     * and checkTouchLevel. factorId is not part of the key, so two factors sharing one post with
     * equal counts count once: two rows both with workNum 5 add 5, not 10.
     */
    private List<MicroCompanyRiskExposeEvaluateData> removeDuplicateCount(List<MicroCompanyRiskExposeEvaluateData> list) {
        Map<String, MicroCompanyRiskExposeEvaluateData> dustMap = new HashMap<>();
        List<MicroCompanyRiskExposeEvaluateData> newList = new ArrayList<>();
        for (MicroCompanyRiskExposeEvaluateData ev : list) {
            // A null in any key field keeps the row as it is, with no deduplication. Such rows
            // come first in the result.
            if (ev.getWorkshop() != null && ev.getWorkName() != null && ev.getWorkNum() != null && ev.getFactorNature() != null && ev.getCheckTouchLevel() != null) {
                String key = ev.getWorkshop() + "-" + ev.getWorkName() + "-" + ev.getWorkNum() + "-" + ev.getFactorNature() + "-" + ev.getCheckTouchLevel();
                dustMap.putIfAbsent(key, ev);
            } else {
                newList.add(ev);
            }
        }
        List<MicroCompanyRiskExposeEvaluateData> dustList = new ArrayList<>(dustMap.values());
        if (dustList.size() > 0) {
            newList.addAll(dustList);
        }
        return newList;
    }

    /**
     * Takes the four counters already summed into vo and copies the overall level and the four
     * per-group levels from the enum's result onto vo.
     */
    private void setRiskLevel(MicroCompanyRiskDecisionVo vo, MicroCompanyRiskExposeEvaluate ev) {
        HazardsExposureRiskLevelVo level = new HazardsExposureRiskLevelVo();
        Date newRiskLevelDate = DateUtils.parseDate("2022-11-28 00:00:00");
        // Records whose dataUpdateDate falls before a fixed cutoff are graded with the enum's old
        // staff-count rules; records on or after it use the new rules.
        if (DateUtils.compareDate(DateUtils.localDateTimeToDate(ev.getDataUpdateDate()), newRiskLevelDate) < 0) {
            level = HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountOld(vo.getGeneralOverStaffCount(), vo.getGeneralNotOverStaffCount(), vo.getSeriousOverStaffCount(), vo.getSeriousNotOverStaffCount());
        } else {
            level = HazardsExposureRiskLevelEnum.getFinalThisEnumByStaffCountNew(vo.getGeneralOverStaffCount(), vo.getGeneralNotOverStaffCount(), vo.getSeriousOverStaffCount(), vo.getSeriousNotOverStaffCount());
        }
        vo.setRiskLevel(level.getRiskLevel());
        vo.setGeneralNotOverRiskLevel(level.getGeneralNotOverRiskLevel());
        vo.setGeneralOverRiskLevel(level.getGeneralOverRiskLevel());
        vo.setSeriousNotOverRiskLevel(level.getSeriousNotOverRiskLevel());
        vo.setSeriousOverRiskLevel(level.getSeriousOverRiskLevel());
    }

    /**
     * Not read-only because the radioactive path can insert or update a combined record and its
     * details.
     */
    @Transactional(readOnly = false)
    public MicroCompanyRiskExposeEvaluate getLatestEv(Long cid, Integer year, Integer reportStatus) {
        MicroCompanyRiskExposeEvaluate riskExposeEvaluate = null;
        List<Integer> yearsOut = new ArrayList<>();
        MicroCompanyRiskExposeEvaluate temp;
        // Without a year, the search covers the current year and the three before it: current year
        // Y gives Y-3, Y-2, Y-1, Y.
        if (year == null) {
            int currYear = LocalDateTime.now().getYear();
            yearsOut.addAll(Arrays.asList(currYear - 3, currYear - 2, currYear - 1, currYear));
        } else {
            yearsOut.add(year);
        }

        CompanySuperviseModel company = companyProvideBySuperviseService.getCompanyInfoById(cid);
        // Finds the latest record of any type with the given status. A null here ends the call
        // with null.
        if (company.getIsExistRadioactivity()) {
            riskExposeEvaluate = baseMapper.getLatestEvByType(cid, yearsOut, null, reportStatus);
            if (riskExposeEvaluate == null) {
                return riskExposeEvaluate;
            }
            // The merge looks back over the latest record's checkDate year and the two years
            // before it: checkDate year Y gives Y-2, Y-1, Y.
            List<Integer> yearsIn = new ArrayList<>(Arrays.asList(riskExposeEvaluate.getCheckDate().getYear() - 2, riskExposeEvaluate.getCheckDate().getYear() - 1, riskExposeEvaluate.getCheckDate().getYear()));
            // A record with no source-id list is not a combined one, so a new combined record is
            // attempted; if the merge gives null, the found record is returned. A combined record
            // is rebuilt under its own id, and a null from that merge is returned as null.
            if (StringUtils.isEmpty(riskExposeEvaluate.getRedundantSourceTablesIds())) {
                // 获取合并后的评估暴露
                temp = this.mergerAdiationAndWandaRisk2(cid, null, yearsIn, reportStatus);
                if (temp != null) {
                    riskExposeEvaluate = temp;
                }
            } else {
                //直接更新现有评估暴露
                riskExposeEvaluate = this.mergerAdiationAndWandaRisk2(cid, riskExposeEvaluate.getId(), yearsIn, reportStatus);
            }
        } else {
            // Companies without radioactivity get the latest record directly, with no merging.
            riskExposeEvaluate = baseMapper.getLatestEvByType(cid, yearsOut, null, reportStatus);
        }
        return riskExposeEvaluate;
    }

    /**
     * Same flow as getLatestEv, but it always searches the four years ending with the current one.
     * It picks records with getLatestNeedReportEvByType and merges with
     * mergerAdiationAndWandaRisk, which chooses between status 4 and status 2 instead of using one
     * given status.
     */
    @Transactional(readOnly = false)
    public MicroCompanyRiskExposeEvaluate getLatestNeedReportEv(Long cid) {
        MicroCompanyRiskExposeEvaluate riskExposeEvaluate = null;
        MicroCompanyRiskExposeEvaluate temp;
        int currYear = LocalDateTime.now().getYear();
        List<Integer> yearsOut = new ArrayList<>(Arrays.asList(currYear - 3, currYear - 2, currYear - 1, currYear));
        CompanySuperviseModel company = companyProvideBySuperviseService.getCompanyInfoById(cid);
        if (company.getIsExistRadioactivity()) {
            riskExposeEvaluate = this.getLatestNeedReportEvByType(cid, null, yearsOut);
            if (riskExposeEvaluate == null) {
                return riskExposeEvaluate;
            }
            List<Integer> yearsIn = new ArrayList<>(Arrays.asList(riskExposeEvaluate.getCheckDate().getYear() - 2, riskExposeEvaluate.getCheckDate().getYear() - 1, riskExposeEvaluate.getCheckDate().getYear()));
            if (StringUtils.isEmpty(riskExposeEvaluate.getRedundantSourceTablesIds())) {
                // 获取合并后的评估暴露
                temp = this.mergerAdiationAndWandaRisk(cid, null, yearsIn);
                if (temp != null) {
                    riskExposeEvaluate = temp;
                }
            } else {
                //直接更新现有评估暴露
                riskExposeEvaluate = this.mergerAdiationAndWandaRisk(cid, riskExposeEvaluate.getId(), yearsIn);
            }
        } else {
            riskExposeEvaluate = this.getLatestNeedReportEvByType(cid, null, yearsOut);
        }
        return riskExposeEvaluate;
    }

    /**
     * Chooses between the latest status-4 record and the latest status-2 record of the given type
     * and years. With no status-4 record it returns the status-2 one, which may be null. With a
     * status-4 record but no status-2 record it returns null.
     */
    public MicroCompanyRiskExposeEvaluate getLatestNeedReportEvByType(Long cid, Integer type, List<Integer> years) {
        MicroCompanyRiskExposeEvaluate finalData = null;
        MicroCompanyRiskExposeEvaluate completeStatus = baseMapper.getLatestEvByType(cid, years, type, 4);
        MicroCompanyRiskExposeEvaluate reportStatus = baseMapper.getLatestEvByType(cid, years, type, 2);
        if (completeStatus == null) {
            finalData = reportStatus;
        } else {
            if (reportStatus == null) {
                return null;
            }
            // The status-2 record wins when its checkDate is later, or when the checkDates are
            // equal and either the status-4 record has no updateDate or the status-2 record was
            // created after it. Otherwise the result is null. The null-updateDate test comes first
            // because the third test compares against that updateDate.
            if ((reportStatus.getCheckDate() != null && (reportStatus.getCheckDate().isAfter(completeStatus.getCheckDate())))) {
                finalData = reportStatus;
            } else if ((reportStatus.getCheckDate() != null && reportStatus.getCheckDate().isEqual(completeStatus.getCheckDate())) && (completeStatus.getUpdateDate() == null)) {
                finalData = reportStatus;
            } else if ((reportStatus.getCheckDate() != null && reportStatus.getCheckDate().isEqual(completeStatus.getCheckDate())) && (reportStatus.getCreateDate() != null && reportStatus.getCreateDate().isAfter(completeStatus.getUpdateDate()))) {
                finalData = reportStatus;
            }
        }
        return finalData;
    }

    /**
     * PageHelper attaches the paging to the next query on this thread, so startPage must come
     * directly before the mapper call. PageInfo reads the total from the returned page list.
     */
    public PageInfo<MicroCompanyRiskExposeEvaluateVo> queryPage(MicroCompanyEvQueryParam param) {
        PageHelper.startPage(param.getPage(), param.getRows());
        List<MicroCompanyRiskExposeEvaluateVo> list = baseMapper.queryPage(param);
        return new PageInfo<>(list);
    }

    /**
     * Collects every id listed in the comma-separated redundantSourceTablesIds of the company's
     * records, without duplicates. Lists "11,22" and "22,33" give [11, 22, 33], and the trailing
     * empty piece of "11," is dropped by split.
     */
    public List<Long> getRedundantSourceTablesIdsIsNotNullByCid(Long cid) {
        List<Long> mergerRiskTableIdList = new ArrayList<>();
        List<MicroCompanyRiskExposeEvaluate> list = this.lambdaQuery()
                .eq(MicroCompanyRiskExposeEvaluate::getCid, cid)
                .isNotNull(MicroCompanyRiskExposeEvaluate::getRedundantSourceTablesIds)
                .list();
        if (CollectionUtils.isNotEmpty(list)) {
            for (MicroCompanyRiskExposeEvaluate evaluate : list) {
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
     * Null cids are filtered out first. The mapper's fourth argument is 1000 when a non-empty cid
     * list remains, and the count of all valid records otherwise.
     */
    public List<MicroCompanyRiskExposeEvaluate> listRiskEvaluateLasted(Date beginDate, Date endDate,
                                                                       List<Long> cids) {
        LambdaQueryWrapper<MicroCompanyRiskExposeEvaluate> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(BaseEntity::getIsValid, true);
        Long totol = 1000L;
        if (CollectionUtils.isNotEmpty(cids)) {
            cids = cids.stream().filter(cid -> Objects.nonNull(cid)).collect(Collectors.toList());
        }
        if (CollectionUtils.isNotEmpty(cids)) {
            queryWrapper.in(MicroCompanyRiskExposeEvaluate::getCid, cids);
        } else {
            totol = baseMapper.selectCount(queryWrapper);
        }
        return baseMapper.listRiskEvaluateLasted(beginDate, endDate, cids, totol);
    }

    /**
     * Returns a new empty map for a null or empty id list. Ids that are missing or belong to
     * invalid rows are simply absent from the result.
     */
    public Map<Long, MicroCompanyRiskExposeEvaluate> queryByIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return new HashMap<>();
        }
        LambdaQueryWrapper<MicroCompanyRiskExposeEvaluate> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(BaseEntity::getIsValid, true).in(BaseEntity::getId, ids);
        List<MicroCompanyRiskExposeEvaluate> list = this.list(wrapper);
        Map<Long, MicroCompanyRiskExposeEvaluate> map = new HashMap<>();
        for (MicroCompanyRiskExposeEvaluate evaluate : list) {
            map.put(evaluate.getId(), evaluate);
        }
        return map;
    }

    // 合并万达和放射暴露的数据
    public MicroCompanyRiskExposeEvaluate mergerAdiationAndWandaRisk(Long cid, Long riskId, List<Integer> years) {
        // Builds one combined record from the latest type 1 and type 2 records. It returns null
        // when either is missing, when a required date or status is null, or when the type 2
        // record has no fangShe rows. Otherwise it saves the combined record, replaces its details
        // and schedules the risk-level update.
        MicroCompanyRiskExposeEvaluate riskMaster = new MicroCompanyRiskExposeEvaluate();
        List<MicroCompanyRiskExposeEvaluateData> riskData = new ArrayList<>();
        String redundantSourceTablesIds = "";
        LocalDateTime maxCreateDate = null;
        LocalDateTime maxUpdateDate = null;
        LocalDateTime maxCheckDate = null;
        // 审核状态。4完成。2需评估:已填报,未评估
        Integer reportStatus = null;

        // The type 1 record is picked with the status-4 versus status-2 rule of
        // getLatestNeedReportEvByType.
        MicroCompanyRiskExposeEvaluate latestWandaEv = this.getLatestNeedReportEvByType(cid, 1, years);
        // 1.获取万达
        // type==1万达暴露
        if (latestWandaEv != null) {
            redundantSourceTablesIds = latestWandaEv.getId().toString() + ",";
            maxCreateDate = latestWandaEv.getCreateDate();
            maxUpdateDate = latestWandaEv.getUpdateDate();
            maxCheckDate = latestWandaEv.getCheckDate();
            reportStatus = latestWandaEv.getReportStatus();
            // Type 1's properties are copied first and type 2's copy below overwrites them. Fields
            // not set explicitly afterwards therefore come from the type 2 record.
            BeanUtils.copyProperties(latestWandaEv, riskMaster);
            List<MicroCompanyRiskExposeEvaluateData> list = exposeEvaluateDataService.lambdaQuery()
                    .in(MicroCompanyRiskExposeEvaluateData::getRiskExposeEvaluateId, latestWandaEv.getId()).list();
            riskData.addAll(list);
        }
        if (latestWandaEv == null) {
            return null;
        }
        MicroCompanyRiskExposeEvaluate latestFangSheEv = this.getLatestNeedReportEvByType(cid, 2, years);
        // 2.获取放射
        // type==2放射暴露
        if (latestFangSheEv != null) {
            redundantSourceTablesIds = redundantSourceTablesIds + latestFangSheEv.getId().toString();
            // The three dates and the status must be present on both records, because each is
            // combined with max or equality. A missing one logs the source id and returns null
            // before anything is written.
            if (maxCreateDate == null) {
                logger.error("最新万达没有创建时间,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getCreateDate() == null) {
                logger.error("最新放射没有创建时间,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            }
            if (maxCreateDate.isBefore(latestFangSheEv.getCreateDate())) {
                maxCreateDate = latestFangSheEv.getCreateDate();
            }

            if (maxUpdateDate == null) {
                logger.error("最新万达没有修改时间,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getUpdateDate() == null) {
                logger.error("最新放射没有修改时间,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            }
            if (maxUpdateDate.isBefore(latestFangSheEv.getUpdateDate())) {
                maxUpdateDate = latestFangSheEv.getUpdateDate();
            }

            if (maxCheckDate == null) {
                logger.error("最新万达没有检测时间,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getCheckDate() == null) {
                logger.error("最新放射没有检测时间,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            }
            if (maxCheckDate.isBefore(latestFangSheEv.getCheckDate())) {
                maxCheckDate = latestFangSheEv.getCheckDate();
            }

            if (reportStatus == null) {
                logger.error("最新万达没有状态,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getReportStatus() == null) {
                logger.error("最新放射没有状态,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            }
            // Equal statuses are kept; unequal ones become 2. For example, type 1 at 4 and type 2
            // at 2 give 2, while both at 4 give 4.
            if (!reportStatus.equals(latestFangSheEv.getReportStatus())) {
                reportStatus = 2;
            }

            BeanUtils.copyProperties(latestFangSheEv, riskMaster);
            List<MicroCompanyRiskExposeEvaluateData> list = exposeEvaluateDataService.lambdaQuery()
                    .in(MicroCompanyRiskExposeEvaluateData::getRiskExposeEvaluateId, latestFangSheEv.getId()).list();
            riskData.addAll(list);
        }
        if (latestFangSheEv == null) {
            return null;
        }

        //查询是否有涉放数据
        Integer ifFangShe = dao.getRiskDataCountByIfFangShe(latestFangSheEv.getId(), true);
        // This check runs after both sources have been read but before any write, so a type 2
        // record without fangShe rows leaves the database unchanged.
        if (ifFangShe == 0) {
            //没有涉放
            return null;
        }

        // A new snowflake id is used unless riskId is given, in which case the existing combined
        // row is overwritten under that id.
        riskMaster.setId(idworker.nextId());
        if (riskId != null) {
            riskMaster.setId(riskId);
        }
        riskMaster.setRedundantSourceTablesIds(redundantSourceTablesIds);
        // 创建和修改时间各加1分钟
        riskMaster.setCreateDate(maxCreateDate.plusMinutes(1L));
        riskMaster.setUpdateDate(maxUpdateDate.plusMinutes(1L));
        riskMaster.setCheckDate(maxCheckDate);
        riskMaster.setReportStatus(reportStatus);
        riskMaster.setFlag(0);
        // Inserts or updates by id, so it inserts for a new id and updates when riskId is given.
        saveOrUpdate(riskMaster);

        // 更新暴露明细表数据
        if (riskId != null) {
            // Existing details of the combined row are deleted before the merged set is inserted,
            // so a rebuild does not stack a second copy.
            LambdaQueryWrapper<MicroCompanyRiskExposeEvaluateData> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.in(MicroCompanyRiskExposeEvaluateData::getRiskExposeEvaluateId, riskId);
            exposeEvaluateDataService.remove(queryWrapper);
        }
        for (MicroCompanyRiskExposeEvaluateData riskExposeEvaluateData : riskData) {
            // Source detail rows are re-keyed to fresh ids under the combined record. Their source
            // rows are left unchanged.
            riskExposeEvaluateData.setId(idworker.nextId());
            riskExposeEvaluateData.setRiskExposeEvaluateId(riskMaster.getId());
        }
        // 数据排重
        Map<String, MicroCompanyRiskExposeEvaluateData> collect = riskData.parallelStream()
                .filter(Objects::nonNull)
                .collect(Collectors.toMap(v -> v.getWorkshop() + v.getWorkName() + v.getWorkNum() + v.getCheckPoint() + v.getFactorId(), Function.identity(), (v1, v2) -> v2));
        // Deduplicated by the string concatenation of workshop, workName, workNum, checkPoint and
        // factorId, with null fields read as "null". On a clash the later row in list order is
        // kept, so a type 2 row replaces a type 1 row with the same key.
        exposeEvaluateDataService.saveBatch(collect.values());
        // The risk level is computed on a separate thread once the surrounding transaction
        // commits. The returned object's riskLevel is whatever was copied from the sources.
        updateRiskLevelAfterCommit(riskMaster.getId());
        return riskMaster;
    }

    /**
     * The new thread does not share the caller's transaction. Running it after commit lets it read
     * the combined record and details just written. Without an active transaction it starts at
     * once.
     */
    private void updateRiskLevelAfterCommit(Long evId) {
        Runnable task = () -> new Thread(() -> updateRiskLevel(evId)).start();
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCommit() {
                    task.run();
                }
            });
        } else {
            task.run();
        }
    }

    /**
     * Recomputes the level from the stored details. The labels Ⅰ级, Ⅱ级 and Ⅲ级 map to 1, 2 and 3,
     * and any other label leaves riskLevel as loaded before the row is written back. Nothing is
     * written when the record is missing.
     */
    public void updateRiskLevel(Long evId) {
        MicroCompanyRiskExposeEvaluate evaluate = this.get(evId);
        MicroCompanyRiskDecisionVo riskDecisionVo = this.queryTouchNumAndLevel(evId);
        if (riskDecisionVo != null) {
            String riskLevel = riskDecisionVo.getRiskLevel();
            if ("Ⅰ级".equals(riskLevel)) {
                evaluate.setRiskLevel(1);
            } else if ("Ⅱ级".equals(riskLevel)) {
                evaluate.setRiskLevel(2);
            } else if ("Ⅲ级".equals(riskLevel)) {
                evaluate.setRiskLevel(3);
            }
            this.updateById(evaluate);
        }
    }

    // 合并万达和放射暴露的数据, 按指定审核状态获取最新万达和放射暴露
    public MicroCompanyRiskExposeEvaluate mergerAdiationAndWandaRisk2(Long cid, Long riskId, List<Integer> years, Integer reportStatus) {
        // Like mergerAdiationAndWandaRisk, but both sources are fetched directly with the given
        // reportStatus. The combined status is not computed, so the combined record's reportStatus
        // is the one copied from the type 2 record.
        MicroCompanyRiskExposeEvaluate riskMaster = new MicroCompanyRiskExposeEvaluate();
        List<MicroCompanyRiskExposeEvaluateData> riskData = new ArrayList<>();
        String redundantSourceTablesIds = "";
        LocalDateTime maxCreateDate = null;
        LocalDateTime maxUpdateDate = null;
        LocalDateTime maxCheckDate = null;

        // The mapper returns the latest type 1 record in the given years that has exactly the
        // given status; there is no status-4 versus status-2 choice.
        MicroCompanyRiskExposeEvaluate latestWandaEv = baseMapper.getLatestEvByType(cid, years, 1, reportStatus);
        // 1.获取万达
        // type==1万达暴露
        if (latestWandaEv != null) {
            redundantSourceTablesIds = latestWandaEv.getId().toString() + ",";
            maxCreateDate = latestWandaEv.getCreateDate();
            maxUpdateDate = latestWandaEv.getUpdateDate();
            maxCheckDate = latestWandaEv.getCheckDate();
            BeanUtils.copyProperties(latestWandaEv, riskMaster);
            List<MicroCompanyRiskExposeEvaluateData> list = exposeEvaluateDataService.lambdaQuery()
                    .in(MicroCompanyRiskExposeEvaluateData::getRiskExposeEvaluateId, latestWandaEv.getId()).list();
            riskData.addAll(list);
        }
        if (latestWandaEv == null) {
            return null;
        }
        MicroCompanyRiskExposeEvaluate latestFangSheEv = baseMapper.getLatestEvByType(cid, years, 2, reportStatus);
        // 2.获取放射
        // type==2放射暴露
        if (latestFangSheEv != null) {
            redundantSourceTablesIds = redundantSourceTablesIds + latestFangSheEv.getId().toString();
            if (maxCreateDate == null) {
                logger.error("最新万达没有创建时间,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getCreateDate() == null) {
                logger.error("最新放射没有创建时间,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            }
            if (maxCreateDate.isBefore(latestFangSheEv.getCreateDate())) {
                maxCreateDate = latestFangSheEv.getCreateDate();
            }

            if (maxUpdateDate == null) {
                logger.error("最新万达没有修改时间,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getUpdateDate() == null) {
                logger.error("最新放射没有修改时间,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            }
            if (maxUpdateDate.isBefore(latestFangSheEv.getUpdateDate())) {
                maxUpdateDate = latestFangSheEv.getUpdateDate();
            }

            if (maxCheckDate == null) {
                logger.error("最新万达没有检测时间,未合并数据,暴露id为{}", latestWandaEv.getId());
                return null;
            } else if (latestFangSheEv.getCheckDate() == null) {
                logger.error("最新放射没有检测时间,未合并数据,暴露id为{}", latestFangSheEv.getId());
                return null;
            }
            if (maxCheckDate.isBefore(latestFangSheEv.getCheckDate())) {
                maxCheckDate = latestFangSheEv.getCheckDate();
            }

            BeanUtils.copyProperties(latestFangSheEv, riskMaster);
            List<MicroCompanyRiskExposeEvaluateData> list = exposeEvaluateDataService.lambdaQuery()
                    .in(MicroCompanyRiskExposeEvaluateData::getRiskExposeEvaluateId, latestFangSheEv.getId()).list();
            riskData.addAll(list);
        }
        if (latestFangSheEv == null) {
            return null;
        }

        //查询是否有涉放数据
        Integer ifFangShe = dao.getRiskDataCountByIfFangShe(latestFangSheEv.getId(), true);
        if (ifFangShe == 0) {
            //没有涉放
            return null;
        }

        riskMaster.setId(idworker.nextId());
        if (riskId != null) {
            riskMaster.setId(riskId);
        }
        riskMaster.setRedundantSourceTablesIds(redundantSourceTablesIds);
        riskMaster.setCreateDate(maxCreateDate.plusMinutes(1L));
        riskMaster.setUpdateDate(maxUpdateDate.plusMinutes(1L));
        riskMaster.setCheckDate(maxCheckDate);
        riskMaster.setFlag(0);
        saveOrUpdate(riskMaster);

        // 更新暴露明细表数据
        if (riskId != null) {
            LambdaQueryWrapper<MicroCompanyRiskExposeEvaluateData> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.in(MicroCompanyRiskExposeEvaluateData::getRiskExposeEvaluateId, riskId);
            exposeEvaluateDataService.remove(queryWrapper);
        }
        for (MicroCompanyRiskExposeEvaluateData riskExposeEvaluateData : riskData) {
            riskExposeEvaluateData.setId(idworker.nextId());
            riskExposeEvaluateData.setRiskExposeEvaluateId(riskMaster.getId());
        }
        // 数据排重
        Map<String, MicroCompanyRiskExposeEvaluateData> collect = riskData.parallelStream()
                .filter(Objects::nonNull)
                .collect(Collectors.toMap(v -> v.getWorkshop() + v.getWorkName() + v.getWorkNum() + v.getCheckPoint() + v.getFactorId(), Function.identity(), (v1, v2) -> v2));
        exposeEvaluateDataService.saveBatch(collect.values());
        updateRiskLevelAfterCommit(riskMaster.getId());
        return riskMaster;
    }

    /**
     * Sets a record's report status and returns 1 if that row changed, 0 otherwise. Rejection
     * (state 3) and approval (state 4) are then passed on to the source records of a combined
     * record, or to a copy for a single one.
     */
    @Transactional(readOnly = false)
    public int updateRiskExposeCheckState(Long evId, Integer state, Long userId, String reason, String backType) {
        int update = 0;
        LocalDateTime now = LocalDateTime.now();
        //暴露基本信息
        LambdaUpdateWrapper<MicroCompanyRiskExposeEvaluate> wrapper = Wrappers.lambdaUpdate();
        wrapper.set(MicroCompanyRiskExposeEvaluate::getReportStatus, state);
        // The ne condition makes the update affect nothing when the status is already equal to
        // state. success is then false and none of the follow-up steps run.
        wrapper.ne(MicroCompanyRiskExposeEvaluate::getReportStatus, state);
        wrapper.set(BaseEntity::getUpdateDate, now);
        wrapper.set(BaseEntity::getUpdateBy, userId);
        wrapper.eq(BaseEntity::getId, evId);
        boolean success = this.update(wrapper);
        update = success ? 1 : 0;

        // Reloaded after the update, so any copy made from it below already carries the new
        // status.
        MicroCompanyRiskExposeEvaluate oldRisk = this.getById(evId);

        if (success) {
            //合并数据驳回处理
            //驳回
            if (state == 3) {
                //  驳回生成新的数据 驳回只生成一份新数据
                // 如果是单独的 万达 或者是 放射 的暴露
                if (StringUtils.isEmpty(oldRisk.getRedundantSourceTablesIds()) && StringUtils.isEmpty(oldRisk.getWandaZywsCheckId())) {
                    // A single record with neither a source list nor a wandaZywsCheckId is copied
                    // under a new id with flag 1 and sourceId pointing back to it. The old row
                    // gets flag 0 and sourceId pointing forward to the copy.
                    Long oldRiskId = evId;
                    Long newRiskId = idworker.nextId();
                    //生成新暴露基本信息
                    MicroCompanyRiskExposeEvaluate newRisk = new MicroCompanyRiskExposeEvaluate();
                    BeanUtils.copyProperties(oldRisk, newRisk);
                    newRisk.setId(newRiskId);
                    newRisk.setFlag(1);
                    newRisk.setSourceId(oldRiskId);
                    //修改旧暴露标志
                    oldRisk = new MicroCompanyRiskExposeEvaluate();
                    oldRisk.setId(oldRiskId);
                    oldRisk.setFlag(0);
                    oldRisk.setSourceId(newRiskId);
                    //更新上面两条数据
                    this.save(newRisk);
                    this.updateById(oldRisk);

                    //更新暴露明细
                    List<MicroCompanyRiskExposeEvaluateData> riskExposeEvaluateDataList = exposeEvaluateDataService.lambdaQuery()
                            .eq(MicroCompanyRiskExposeEvaluateData::getRiskExposeEvaluateId, oldRiskId)
                            .list();
                    // The old record's details are copied under fresh ids onto the new record; the
                    // originals stay attached to the old record.
                    for (MicroCompanyRiskExposeEvaluateData riskExposeEvaluateData : riskExposeEvaluateDataList) {
                        riskExposeEvaluateData.setId(idworker.nextId());
                        riskExposeEvaluateData.setRiskExposeEvaluateId(newRiskId);
                    }
                    exposeEvaluateDataService.saveBatch(riskExposeEvaluateDataList);
                }
                //获取中间表主键
                if (StringUtils.isNotBlank(oldRisk.getRedundantSourceTablesIds())) {
                    // A blank backType on a combined record means both sources are rejected.
                    if (StringUtils.isBlank(backType)) {
                        // 暂时没有处理 backType不是1或2或1,2的情况
                        backType = "1,2";
                    }
                    String[] split = oldRisk.getRedundantSourceTablesIds().split(",");
                    // Only a list of exactly two ids is handled; any other length passes nothing
                    // on to the sources.
                    if (split.length == 2) {
                        List<Long> collect = Arrays.stream(split).map(Long::parseLong).collect(Collectors.toList());
                        //更新两条数据
                        List<MicroCompanyRiskExposeEvaluate> evaluateList = this.getByIds(collect);
                        for (MicroCompanyRiskExposeEvaluate riskExposeEvaluate : evaluateList) {
                            // backType "1" reaches the source without a wandaZywsCheckId, and "2"
                            // reaches the one with it. "1,2" reaches both: with backType "2", only
                            // the source that has a wandaZywsCheckId moves to state 3.
                            if (riskExposeEvaluate.getWandaZywsCheckId() == null && backType.contains("1")) {
                                LambdaUpdateWrapper<MicroCompanyRiskExposeEvaluate> updateWrapper = Wrappers.lambdaUpdate();
                                updateWrapper.set(MicroCompanyRiskExposeEvaluate::getReportStatus, state);
                                updateWrapper.set(BaseEntity::getUpdateDate, now);
                                updateWrapper.set(BaseEntity::getUpdateBy, userId);
                                updateWrapper.eq(BaseEntity::getId, riskExposeEvaluate.getId());
                                updateWrapper.ne(MicroCompanyRiskExposeEvaluate::getReportStatus, state);
                                this.update(updateWrapper);
                            }
                            if (riskExposeEvaluate.getWandaZywsCheckId() != null && backType.contains("2")) {
                                LambdaUpdateWrapper<MicroCompanyRiskExposeEvaluate> updateWrapper = Wrappers.lambdaUpdate();
                                updateWrapper.set(MicroCompanyRiskExposeEvaluate::getReportStatus, state);
                                updateWrapper.set(BaseEntity::getUpdateDate, now);
                                updateWrapper.set(BaseEntity::getUpdateBy, userId);
                                updateWrapper.eq(BaseEntity::getId, riskExposeEvaluate.getId());
                                updateWrapper.ne(MicroCompanyRiskExposeEvaluate::getReportStatus, state);
                                this.update(updateWrapper);
                            }
                        }
                    }
                }

                // 本来就是单独的万达 back_type: 1
                if (StringUtils.isBlank(oldRisk.getRedundantSourceTablesIds()) && StringUtils.isNotBlank(backType) && !backType.equals("1,2")) {
                    // For a single record with a one-value backType other than "1,2", that value
                    // is parsed as a record id, and that row gets the new status.
                    String[] split = backType.split(",");
                    if (split.length == 1) {
                        LambdaUpdateWrapper<MicroCompanyRiskExposeEvaluate> wrapper2 = Wrappers.lambdaUpdate();
                        wrapper2.set(MicroCompanyRiskExposeEvaluate::getReportStatus, state);
                        // Stamped one minute after now, so this row's updateDate is later than the
                        // one just written on the first record.
                        wrapper2.set(BaseEntity::getUpdateDate, now.plusMinutes(1));
                        wrapper2.set(BaseEntity::getUpdateBy, userId);
                        wrapper2.eq(BaseEntity::getId, Long.parseLong(split[0]));
                        this.update(wrapper2);
                    }
                }
            }

            // 合并数据审核处理
            if (state==4) {
                // Approval of a combined record sets both listed sources to state 4. There is no
                // ne guard, so sources already at 4 are updated too.
                if (StringUtils.isNotEmpty(oldRisk.getRedundantSourceTablesIds())) {
                    // 合并数据
                    String[] split = oldRisk.getRedundantSourceTablesIds().split(",");
                    if (split.length == 2) {
                        List<Long> collect = Arrays.stream(split).map(Long::parseLong).collect(Collectors.toList());
                        List<MicroCompanyRiskExposeEvaluate> evaluateList = this.getByIds(collect);
                        for (MicroCompanyRiskExposeEvaluate riskExposeEvaluate : evaluateList) {
                            LambdaUpdateWrapper<MicroCompanyRiskExposeEvaluate> updateWrapper = Wrappers.lambdaUpdate();
                            updateWrapper.set(MicroCompanyRiskExposeEvaluate::getReportStatus, state);
                            // 更新时间减一分钟
                            updateWrapper.set(BaseEntity::getUpdateDate, now.minusMinutes(1));
                            updateWrapper.set(BaseEntity::getUpdateBy, userId);
                            updateWrapper.eq(BaseEntity::getId, riskExposeEvaluate.getId());
                            this.update(updateWrapper);
                        }
                    }else {
                        // A source list that does not split into exactly two parts makes the
                        // method return 0, although the first status update has already been
                        // applied within the transaction.
                        update = 0;
                    }
                }
            }

        }
        return update;
    }

    /**
     * Does nothing for a null evId or an unknown record. A null cid is taken from the record
     * itself.
     */
    public void invalidRiskEv(Long cid, Long evId) {
        if (evId == null) {
            return;
        }
        MicroCompanyRiskExposeEvaluate ev = this.get(evId);
        if (ev == null) {
            return;
        }
        if (cid == null) {
            cid = ev.getCid();
        }
        // Passes the company, the record's checkDateEnd and the record id to the mapper; which
        // rows become invalid is decided inside that query.
        baseMapper.invalidRiskEv(cid, ev.getCheckDateEnd(), evId);
    }
}
