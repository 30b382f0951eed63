package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.common.util.PageUtil;
import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.CheckSelectItem;
import cn.belrilia.services.hfi.api.model.ComCheckQueryModel;
import cn.belrilia.services.hfi.api.model.CountParamModel;
import cn.belrilia.services.hfi.api.model.OrgCheckNumModel;
import cn.belrilia.services.hfi.api.model.doc.Doc4CheckFile;
import cn.belrilia.services.hfi.api.model.list.CheckPlanList;
import cn.belrilia.services.hfi.api.model.list.CheckPlanListParam;
import cn.belrilia.services.hfi.api.pojo.bo.CheckPointMonthCountBo;
import cn.belrilia.services.hfi.api.pojo.vo.ComCheckPlanListVo;
import cn.belrilia.services.hfi.api.pojo.vo.HcCheckPlanCountDailyPageParamVo;
import cn.belrilia.services.hfi.api.pojo.vo.HcCheckPlanCountDailyPageVo;
import cn.belrilia.services.hfi.api.pojo.vo.HcCheckPlanCountMonthVo;
import cn.belrilia.services.hfi.api.pojo.vo.HcCheckPlanCountVo;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.mapper.CheckPlanMapper;
import cn.belrilia.util.common.date.DateUtils;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
@DubboService
public class CheckPlanServiceImpl extends BaseServiceImp<CheckPlanMapper, CheckPlan> implements ICheckPlanService {

    /**
     * Returns the newest valid plan with report status 2 that ended strictly before endDateMax.
     * Ties on begin date go to the latest update, and null comes back when none match.
     */
    public CheckPlan getLatestByEndDateMin(Long cid, LocalDateTime endDateMax) {
        LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(BaseEntity::getIsValid, true)
                .eq(CheckPlan::getCid, cid)
                .eq(CheckPlan::getReportStatus, 2)
                .lt(CheckPlan::getCheckDateEnd, endDateMax)
                .orderByDesc(CheckPlan::getCheckDateBegin,CheckPlan::getUpdateDate);
        List<CheckPlan> checkPlanList = list(queryWrapper);
        if (!CollectionUtils.isEmpty(checkPlanList)) {
            return checkPlanList.get(0);
        } else {
            return null;
        }
    }


    /**
     * Returns the most recently updated valid plan of check type 2 with report status 2, or null.
     */
    public CheckPlan getLatestOccHazardFac(Long cid) {
        LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(BaseEntity::getIsValid, true)
                .eq(CheckPlan::getCid, cid)
                .eq(CheckPlan::getReportStatus, 2)
                .eq(CheckPlan::getCheckType,2)
                .orderByDesc(CheckPlan::getUpdateDate);
        List<CheckPlan> checkPlanList = list(queryWrapper);
        if (!CollectionUtils.isEmpty(checkPlanList)) {
            return checkPlanList.get(0);
        } else {
            return null;
        }
    }

    /**
     * A null or empty type list returns null without querying. Otherwise this matches the other
     * lookup, but ordering is by begin date only.
     */
    public CheckPlan getLatestByEndDateMinAndType(Long cid, LocalDateTime endDateMax, List<Long> checkTypes){
        if(checkTypes==null||checkTypes.isEmpty()){
            return null;
        }
        LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(BaseEntity::getIsValid, true)
                .eq(CheckPlan::getCid, cid)
                .in(CheckPlan::getCheckType,checkTypes)
                .eq(CheckPlan::getReportStatus, 2)
                .lt(CheckPlan::getCheckDateEnd, endDateMax)
                .orderByDesc(CheckPlan::getCheckDateBegin);
        List<CheckPlan> checkPlanList = list(queryWrapper);
        if (!CollectionUtils.isEmpty(checkPlanList)) {
            return checkPlanList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Maps each plan id to its target standard id. The value may be null if the mapper row has
     * none.
     */
    public Map<Long, Long> getCheckIdToStandardId() {
        Map<Long, Long> checkIdToStandardId = new HashMap<>();
        List<CheckPlan> checkPlanList =  baseMapper.getCheckIdToStandardId();
        for(CheckPlan checkPlan:checkPlanList){
            checkIdToStandardId.put(checkPlan.getId(), checkPlan.getTargetStandardId());
        }
        return checkIdToStandardId;
    }

    public List<Long> getCidList(Long areaId, Byte areaLevel, LocalDateTime checkStart, LocalDateTime checkEnd) {
        return baseMapper.getCidList(areaId,areaLevel,checkStart,checkEnd);
    }


    @Override
    public List<Long> getUnCheckedOverPoint(List<Long> cidList) {
        return baseMapper.getUnCheckedOverPoint(cidList);
    }

    /**
     * A null array is passed through to the mapper. An empty array returns an empty map without a
     * query.
     */
    public Map<Long, Integer> countGroupByOrg(Long[] companyOrgIds,Integer year,Long areaId,Byte areaLevel) {
        if(companyOrgIds!=null&&companyOrgIds.length==0){
            return new HashMap<>();
        }
        Map<Long, Integer> countMap = new HashMap<>();
        List<OrgCheckNumModel> orgCheckNumModels = baseMapper.countGroupByOrg(companyOrgIds,year,areaId,areaLevel);
        for(OrgCheckNumModel model:orgCheckNumModels){
            // If the mapper returns an org id twice, the later count overwrites the earlier one.
            countMap.put(model.getOrgId(), model.getCheckNum());
        }
        return countMap;
    }


    /**
     * Only the total matters here. Page 1 with 10 rows is enough to get the count from PageInfo,
     * and the type and status filters are fixed.
     */
    public Integer countProjectNum(Integer year,Long areaId,Byte areaLevel,Byte ownLevel) {
        JqGridParam jqGridParam = new JqGridParam();
        jqGridParam.setPage(1);
        jqGridParam.setRows(10);
        CheckPlanListParam param = new CheckPlanListParam();
        param.setCheckTypes(Arrays.asList(2));
        param.setStatus(Arrays.asList(2));
        param.setAreaId(areaId);
        param.setAreaLevel(areaLevel);
        param.setOwnLevel(ownLevel);
        if(year!=null){
            try {
                // The year is turned into a half-open range [year-01-01, year+1-01-01). In "year +
                // 1 + ..." the numeric addition runs first, so 2020 gives "2021-01-01". If parsing
                // fails, both dates stay unset.
                param.setCheckDateBegin(DateUtils.parseDate(year + "-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
                param.setCheckDateEnd(DateUtils.parseDate(year + 1 + "-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        PageInfo<CheckPlanList> listPageInfo = getCheckPlanPage(jqGridParam, param, true);
        int projectNum = (int) listPageInfo.getTotal();
        logger.info("定期检测项目数:" + projectNum);
        return projectNum;
    }



    public Long[] getOrgIdByArea(Long areaId, Byte areaLevel, Byte type) {
        List<Long> checkIdList =baseMapper.getOrgIdByArea(areaId,areaLevel,type);
        // Copies the mapper result into an array of the same size.
        return checkIdList.toArray(new Long[checkIdList.size()]);
    }


    public List<Long> getOrgIdListByaArea(Long areaId, Byte areaLevel) {
        List<Long>orgIdList =baseMapper.getOrgIdListByArea(areaId,areaLevel);
        return orgIdList;
    }

    public PageInfo<ComCheckPlanListVo> comQueryList(ComCheckQueryModel queryModel,JqGridParam jqGridParam) {
        // A null deptIds means no dept filter. An empty list means no depts are allowed, so an
        // empty page comes back without a query.
        if(queryModel.getDeptIds()!=null&&queryModel.getDeptIds().isEmpty()){
            return new PageInfo(Collections.emptyList());
        }
        setQueryDeptIds(queryModel);
        // PageHelper pages only the next query run on this thread, so nothing may run between
        // startPage and the mapper call.
        PageHelper.startPage(jqGridParam.getPage(), jqGridParam.getRows());
        List<ComCheckPlanListVo> planListVos =baseMapper.comQueryList(queryModel);
        return new PageInfo<>(planListVos);
    }

    /**
     * Builds the dept filter string by wrapping each id in commas and joining the pieces with "|".
     * For ids [3, 7] the builder holds ",3,|,7,|" and the last "|" is cut off, giving ",3,|,7,".
     * With a null list nothing is set.
     */
    private void setQueryDeptIds(ComCheckQueryModel queryModel) {
        if(queryModel.getDeptIds()==null){
            return;
        }
        StringBuilder str = new StringBuilder();
        for (Long dept:queryModel.getDeptIds()){
            str.append(",");
            str.append(dept);
            str.append(",");
            str.append("|");
        }

        // This needs at least one id, because an empty builder gives substring(0, -1), which
        // throws. comQueryList returns before this call when the list is empty.
        queryModel.setQueryDeptIds(str.substring(0, str.length() - 1));
    }

    public void removeCheckReport(Long checkId) {
        // Sets the report status of the given check to 4.
        baseMapper.updateReportStatus(checkId,4);
    }


    public void updateRelevanceStatus(Long checkId, Integer relevanceStatus) {
        baseMapper.updateRelevanceStatus(checkId,relevanceStatus);
    }

    private void calculateCheckOverRate(List<CheckPlanList> checkPlanList) {
        for(CheckPlanList checkPlan:checkPlanList){
            if(checkPlan.getCheckPoints()!=null&&checkPlan.getCheckPoints()>0&&checkPlan.getOverPoints()!=null){
                checkPlan.setOverRate(String.format("%.2f",checkPlan.getOverPoints()*100.0/checkPlan.getCheckPoints())+"%");
            }
        }
    }

    public List<Doc4CheckFile> getDoc4CheckFiles(Long cid,Integer year){
        return baseMapper.getDoc4CheckFiles(cid,year);
    }

    public List<Long> getTpCompanyIdsFromHcCheck(Long cid, int year) {
        return baseMapper.getTpCompanyIdsFromHcCheck(cid,year);
    }


    /**
     * Builds one row per dept, with each month's point totals filed under getMonth1..getMonthN by
     * reflection. A row whose orgIds holds several depts is counted under each of them.
     */
    public PageInfo<HcCheckPlanCountDailyPageVo> getHcCheckPlanCountDailyPage(JqGridParam jparam,
        HcCheckPlanCountDailyPageParamVo hcCheckPlanCountDailyPageParamVo) {
        List<CheckPointMonthCountBo> checkPointMonthCountBos =
            queryCheckPointMonthCountBoByYear(hcCheckPlanCountDailyPageParamVo.getCid(),
                hcCheckPlanCountDailyPageParamVo.getYear());
        Map<Long, List<CheckPointMonthCountBo>> listMap =
            groupByDept(checkPointMonthCountBos, hcCheckPlanCountDailyPageParamVo.getOrgIds());
        List<HcCheckPlanCountDailyPageVo> hcCheckPlanCountDailyPageVos = new ArrayList<>();
        for (Map.Entry<Long, List<CheckPointMonthCountBo>> longListEntry : listMap.entrySet()) {
            HcCheckPlanCountDailyPageVo hcCheckPlanCountDailyPageVo = new HcCheckPlanCountDailyPageVo();
            hcCheckPlanCountDailyPageVos.add(hcCheckPlanCountDailyPageVo);
            hcCheckPlanCountDailyPageVo.setCheckOrgId(longListEntry.getKey());
            List<CheckPointMonthCountBo> checkPointMonthCountBosLoop = longListEntry.getValue();
            for (CheckPointMonthCountBo checkPointMonthCountBoLoop : checkPointMonthCountBosLoop) {

                HcCheckPlanCountMonthVo hcCheckPlanCountMonthVo = new HcCheckPlanCountMonthVo();
                hcCheckPlanCountMonthVo.setTotal(
                    checkPointMonthCountBoLoop.getCheckPoint() == null ? 0 : checkPointMonthCountBoLoop.getCheckPoint());
                hcCheckPlanCountMonthVo.setFailed(checkPointMonthCountBoLoop.getOverPoint() == null ? 0 : checkPointMonthCountBoLoop.getOverPoint());
                // The rate is failed over total, rounded to four decimals. For 1 failed of 3 total
                // it is 0.3333. A zero total gives 0 rather than dividing by zero.
                if (hcCheckPlanCountMonthVo.getTotal() == 0) {
                    hcCheckPlanCountMonthVo.setRate(0.00d);
                } else {
                    hcCheckPlanCountMonthVo
                        .setRate((double) hcCheckPlanCountMonthVo.getFailed() / (double) hcCheckPlanCountMonthVo.getTotal());
                    hcCheckPlanCountMonthVo.setRate(Math.round(hcCheckPlanCountMonthVo.getRate() * 10000.0) / 10000.0);
                }
                Integer month = checkPointMonthCountBoLoop.getCheckMonth();
                if (month != null) {
                    try {
                        // The month number picks the getter by name. A month with no matching
                        // getter throws NoSuchMethodException, which is rethrown below as a
                        // RuntimeException.
                        Method method = hcCheckPlanCountDailyPageVo.getClass().getMethod("getMonth" + month);
                        List<HcCheckPlanCountMonthVo> hcCheckPlanCountMonthVoList =
                            (List<HcCheckPlanCountMonthVo>) method.invoke(hcCheckPlanCountDailyPageVo);
                        // Each month list holds at most one entry. Later rows for the same month
                        // add into it, and the rate is recomputed from the summed totals, not
                        // averaged.
                        if (hcCheckPlanCountMonthVoList.isEmpty()) {
                            hcCheckPlanCountMonthVoList.add(hcCheckPlanCountMonthVo);
                        } else {
                            HcCheckPlanCountMonthVo hcCheckPlanCountMonthVoLoop = hcCheckPlanCountMonthVoList.get(0);
                            hcCheckPlanCountMonthVoLoop.setTotal(
                                hcCheckPlanCountMonthVoLoop.getTotal() + hcCheckPlanCountMonthVo.getTotal());
                            hcCheckPlanCountMonthVoLoop.setFailed(
                                hcCheckPlanCountMonthVoLoop.getFailed() + hcCheckPlanCountMonthVo.getFailed());
                            if (hcCheckPlanCountMonthVoLoop.getTotal() == 0) {
                                hcCheckPlanCountMonthVoLoop.setRate(0.00d);
                            } else {
                                hcCheckPlanCountMonthVoLoop.setRate(
                                    (double) hcCheckPlanCountMonthVoLoop.getFailed() / (double) hcCheckPlanCountMonthVoLoop.getTotal());
                                hcCheckPlanCountMonthVoLoop
                                    .setRate(Math.round(hcCheckPlanCountMonthVoLoop.getRate() * 10000.0) / 10000.0);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.error("反射获取方法异常::::", e);
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        PageInfo<HcCheckPlanCountDailyPageVo> pageInfo = PageUtil.getPageInfo(hcCheckPlanCountDailyPageVos, jparam.getPage(), jparam.getRows());
        // The page carries the full unpaged list of dept rows.
        pageInfo.setList(hcCheckPlanCountDailyPageVos);
        return pageInfo;
    }


    public HcCheckPlanCountVo getHcCheckPlanCompletedCountByYearAndType(Integer year,Long cid,Long checkType){
        return baseMapper.getHcCheckPlanCompletedCountByYearAndType(year,cid,checkType);
    }


    public Integer getLatestCheckYear(Long cid) {
        return baseMapper.getLatestCheckYear(cid);
    }


    public LocalDateTime getLatestCheckDate(Long cid) {
        return baseMapper.getLatestCheckDate(cid);
    }

    public LocalDateTime getFirstCheckDateByYear(Long cid, Integer year) {
        return baseMapper.getFirstCheckDateByYear(cid,year);
    }

    /**
     * Each value is the work name followed by the begin date in parentheses as yyyy-MM-dd. Either
     * part is left out when it is null, so a plan with neither gets "".
     */
    public Map<Long, String> getWorkNameByIds(List<Long> planIds) {
        List<CheckPlan> checkPlans = getByIds(planIds);
        StringBuilder stringBuilder = new StringBuilder();
        Map<Long, String> workNameMap = new HashMap<>();
        for(CheckPlan checkPlan:checkPlans){
            if(checkPlan.getCheckWorkName()!=null){
                stringBuilder.append(checkPlan.getCheckWorkName());
            }
            if(checkPlan.getCheckDateBegin() != null){
                stringBuilder.append("(");
                stringBuilder.append(DateUtils.formatDate(checkPlan.getCheckDateBegin(), "yyyy-MM-dd"));
                stringBuilder.append(")");
            }
            workNameMap.put(checkPlan.getId(), stringBuilder.toString());
            // The builder is shared across plans, so it must be emptied before the next plan is
            // appended.
            stringBuilder.delete(0, stringBuilder.length());
        }
        return workNameMap;
    }

    public Map<Long, CheckPlan> getMapByIds(List<Long> planIds) {
        List<CheckPlan> checkPlans = getByIds(planIds);
        Map<Long, CheckPlan> planMap = new HashMap<>();
        // If an id repeats, the later plan wins.
        for(CheckPlan checkPlan:checkPlans){
            planMap.put(checkPlan.getId(), checkPlan);
        }
        return planMap;
    }

    /**
     * 获取最近一年的检测的cid
     */
    public List<Long> getCidLatestYear()   {
        // The window runs from one year before now up to now, with area id 0 and no area level.
        LocalDateTime now = LocalDateTime.now();
        return getCidList(0l,null,now.plusYears(-1),now);
    }

    public Integer countCheck(CountParamModel countParamModel) {
        return baseMapper.countCheck(countParamModel);
    }

    public List<Long> getReformIds(CountParamModel countParamModel) {
        return baseMapper.getReformIds(countParamModel);
    }

    @Override
    public List<CheckPlan> getAllNeedIdAndCheckId() {
        List<CheckPlan> checkIdList = new ArrayList<>();
        // Queries run for i = 1, 2 and 3, and their results are appended in that order.
        for (int i = 1; i <4 ; i++) {
            List<CheckPlan> oneList = baseMapper.getAllNeedIdAndCheckId(i);
            checkIdList.addAll(oneList);
        }
        return checkIdList;
    }

    public String getCheckPointMapFileIds(Long cid, String timeStart, String timeEnd) {
        return baseMapper.getCheckPointMapFileIds(cid,timeStart,timeEnd);
    }

    public String getCheckReportFileIds(Long cid, String timeStart, String timeEnd) {
        return baseMapper.getCheckReportFileIds(cid, timeStart, timeEnd);
    }

    @Override
    public List<Long> getThirdOrgId(Long cid, String timeStart, String timeEnd) {
        return baseMapper.getThirdOrgIds(cid, timeStart, timeEnd);
    }


    private List<CheckPointMonthCountBo> queryCheckPointMonthCountBoByYear(Long cid, Integer year) {
        return baseMapper.queryCheckPointMonthCountBoByYear(cid,year);
    }



    /**
     * 按部门分组统计信息，指定了部门时只按指定的部门分
     */
    private Map<Long, List<CheckPointMonthCountBo>> groupByDept(List<CheckPointMonthCountBo> checkPointMonthCountBos,
                                                                String deptIds) {
        // Rows are kept when they share an id with deptIds, or all rows when deptIds is empty.
        // Keys come from deptIds when it is given, otherwise from the ids on the kept rows.
        Map<Long, List<CheckPointMonthCountBo>> result = new HashMap<>();
        List<CheckPointMonthCountBo> rList = new LinkedList<>();
        List<Long> deptS = new ArrayList<>();
        for (CheckPointMonthCountBo checkPointMonthCountBo : checkPointMonthCountBos) {
            if (isDeptMatch(checkPointMonthCountBo.getOrgIds(), deptIds)) {
                rList.add(checkPointMonthCountBo);
                deptS.addAll(splitIds(checkPointMonthCountBo.getOrgIds()));
            }
        }
        // Explicitly requested depts replace the ids gathered from the rows, so a requested dept
        // with no matching rows gets no entry in the result.
        if (deptIds != null && !deptIds.isEmpty()) {
            deptS = splitIds(deptIds);
        }
        for (Long dept : deptS) {
            for (CheckPointMonthCountBo checkPointMonthCountBo : rList) {
                if (checkPointMonthCountBo.getOrgIds() != null && checkPointMonthCountBo.getOrgIds().contains(dept + "")) {
                    List<CheckPointMonthCountBo> bos = result.computeIfAbsent(dept, k -> new ArrayList<>());
                    bos.add(checkPointMonthCountBo);
                }
            }
        }
        return result;
    }


    /**
     * Both arguments are comma-separated id lists. An empty or null filter matches everything, and
     * a null id list never matches a non-empty filter.
     */
    private boolean isDeptMatch(String ids, String needIds) {
        if (needIds == null || needIds.isEmpty()) {
            return true;
        }
        if (ids == null) {
            return false;
        }
        if (ids.equals(needIds)) {
            return true;
        }
        for (String needId : needIds.split(",")) {
            for (String id : ids.split(",")) {
                if (needId.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every comma-separated token must parse as a long. A blank or non-numeric token throws
     * NumberFormatException, while a null or empty input gives an empty list.
     */
    private List<Long> splitIds(String ids) {
        if (ids == null || ids.isEmpty()) {
            return Collections.emptyList();
        }
        String[] split = ids.split(",");
        List<Long> rlist = new ArrayList<>();
        for (String s : split) {
            rlist.add(Long.parseLong(s));
        }
        return rlist;
    }


    public List<Long> getCidListByFactorAndArea(Long areaId, Byte areaLevel, Integer checkYear, List<Long> harmFactorIds){
        // Null factor ids return null. An empty list is still passed to the mapper.
        if(harmFactorIds == null){
            return null;
        }
        return baseMapper.getCidListByFactorAndArea(areaId,areaLevel,checkYear,harmFactorIds);
    }

    /**
     * There is no validity filter and no ordering. When several plans share the work number, the
     * first row returned is taken.
     */
    public CheckPlan getByWorkNo(String workNo) {
        LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(CheckPlan::getCheckWorkNo,workNo);
        List<CheckPlan> checkPlanList = list(queryWrapper);
        if (!CollectionUtils.isEmpty(checkPlanList)) {
            return checkPlanList.get(0);
        } else {
            return null;
        }
    }

    @Override
    public CheckPlan getLatestByOrgAndCom(Long orgId, Long cid) {
        // Returns the newest valid plan with report status 2 for this org and company, ordered by
        // begin date and then update date, or null.
        LambdaQueryWrapper<CheckPlan> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(CheckPlan::getThirdOrgId,orgId)
                .eq(CheckPlan::getCid, cid)
                .eq(BaseEntity::getIsValid, true)
                .eq(CheckPlan::getReportStatus, 2)
                .orderByDesc(CheckPlan::getCheckDateBegin,CheckPlan::getUpdateDate);
        List<CheckPlan> checkPlanList = list(queryWrapper);
        if (!CollectionUtils.isEmpty(checkPlanList)) {
            return checkPlanList.get(0);
        } else {
            return null;
        }

    }

    @Override
    public List<Long> getCidByOrgId(Long orgId) {
        return baseMapper.getCidByOrgId(orgId);
    }

    private void addCheckItem(Map<Integer, CheckSelectItem> itemMap, Integer i, Long checkId, Long cid) {
        CheckSelectItem checkSelectItem = itemMap.get(i);
        if(checkSelectItem == null){
            checkSelectItem = new CheckSelectItem();
            checkSelectItem.setItemId(i);
            checkSelectItem.setCheckId(checkId);
            checkSelectItem.setCid(cid);
            itemMap.put(i, checkSelectItem);
        }
    }

    private CheckResult getResultBaseInfo(Long checkId, Long cid, Long resultNo) {
        CheckResult checkResult = new CheckResult();
        checkResult.setCheckId(checkId);
        checkResult.setCid(cid);
        checkResult.setResultNo(resultNo);
        checkResult.setIsValid(true);
        return checkResult;
    }


}
