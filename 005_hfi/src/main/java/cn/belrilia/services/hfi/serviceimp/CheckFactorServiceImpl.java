/*
 * Builds and reads rows that link each check plan to the harm factors it involved, grouped by
 * company id (cid). Factor ids for a check come from two places: numeric check values of results
 * whose targets are in SysConstants.HARM_FACTOR_TARGETS, and the factor of each selected item
 * whose cached item type is 2. The batch statistic gets its plans from
 * checkPlanService.getUnCheckedFactor and only inserts rows, saving them in groups of 200. The
 * per-check statistic deletes that check's rows and then rebuilds them. The query methods turn
 * stored rows into a map from cid to a list of factor ids.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.services.hfi.api.entity.CheckFactor;
import cn.belrilia.services.hfi.api.entity.CheckItem;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.CheckSelectItem;
import cn.belrilia.services.hfi.api.model.ComFactorQueryModel;
import cn.belrilia.services.hfi.api.service.ICheckFactorService;
import cn.belrilia.services.hfi.api.service.ICheckItemService;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.ICheckSelectItemService;
import cn.belrilia.services.hfi.mapper.CheckFactorMapper;
import cn.belrilia.services.hfi.pojo.ComFactorIdBo;
import cn.belrilia.services.hfi.property.ProjectEnvEnum;
import cn.belrilia.services.hfi.property.ProjectProperties;
import cn.belrilia.services.hfi.sys.SysConstants;
import cn.belrilia.util.common.JsonUtils;
import cn.belrilia.util.common.ListUtils;
import cn.belrilia.util.common.StringUtils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import jakarta.annotation.PostConstruct;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * The class is registered both as a local Spring bean and as a Dubbo provider, so the public
 * methods can also be called remotely.
 */
@Service
@DubboService
public class CheckFactorServiceImpl extends BaseServiceImp<CheckFactorMapper, CheckFactor> implements ICheckFactorService {

    @Autowired
    @Lazy
    private ICheckResultService checkResultService;

    @Autowired
    private ICheckSelectItemService checkSelectItemService;

    @Autowired
    private ICheckItemService checkItemService;

    @Autowired
    private ThreadPoolExecutor threadPoolExecutor;

    @Autowired
    private ICheckPlanService checkPlanService;

    @Autowired
    private ProjectProperties projectProperties;

    /**
     * This is a remote Dubbo reference, and each call on it fails if no answer comes within 60000
     * ms (60 seconds).
     */
    @DubboReference(version = "1.0.0", timeout = 60000)
    private IHarmFactorService harmFactorService;

    @PostConstruct
    public void init() {
        if (projectProperties.getEnvEnum().equals(ProjectEnvEnum.PRO)) {
        }
    }

    /**
     * No existing rows are deleted here, so the set of plans processed depends entirely on what
     * checkPlanService.getUnCheckedFactor returns for the given cids.
     */
    @Override
    public void startStatistic(List<Long> cidList) {
        long start = System.currentTimeMillis();
        logger.info("开始统计企业检测涉及的危害因素(只统计未统计的):");
        List<CheckFactor> list = getComFactorIds(cidList);
        // Rows are saved one ListUtils.split group of size 200 at a time, so no single saveBatch
        // call receives the whole list.
        List<List<CheckFactor>> splitList = ListUtils.split(list, 200);
        for (List<CheckFactor> checkFactors : splitList) {
            logger.info("保存企业检测涉及的危害因素(" + checkFactors.size() + ")");
            this.saveBatch(checkFactors);
        }
        // Elapsed milliseconds are integer-divided by 1000, so the log shows whole seconds
        // truncated: a run of 2999 ms logs as 2.
        logger.info("统计企业检测涉及的危害因素完成(只统计未统计的),耗时:" + (System.currentTimeMillis() - start) / 1000 + "秒");
    }


    @Override
    @Async
    public void startStatisticByCheckId(Long checkId, Long cid) {
        Long start = System.currentTimeMillis();
        logger.info("开始根据检测id统计 企业检测涉及的危害因素,checkId:" + checkId);
        //删除旧的
        LambdaUpdateWrapper<CheckFactor> wrapper = Wrappers.lambdaUpdate();
        // Removing every row of this check before inserting makes reruns replace the check's
        // factors instead of adding a second copy.
        wrapper.eq(CheckFactor::getCheckId, checkId);
        this.remove(wrapper);

        // The cid stored on the new rows is the caller's argument, not the plan's own cid as in
        // the batch path.
        List<CheckFactor> list = getComFactorIdsByCheckId(checkId, cid);
        logger.info("根据检测id统计 保存企业检测涉及的危害因素(" + list.size() + ")，checkId:" + checkId);
        this.saveBatch(list);
        logger.info("根据检测id统计 统计企业检测涉及的危害因素完成,耗时:" + (System.currentTimeMillis() - start) / 1000 + "秒");
    }

    /**
     * Both id-to-name maps are fetched once before the loop, so naming factors costs no remote
     * call per plan. Every row gets creator and updater 0, and all rows share one timestamp.
     */
    private List<CheckFactor> getComFactorIds(List<Long> cidList) {
        LocalDateTime now = LocalDateTime.now();
        List<CheckPlan> all = checkPlanService.getUnCheckedFactor(cidList);
        //获取全部危害因素id和name的map，包含无效
        Map<String, String> nameMap2007 = harmFactorService.getAllIdAndNameMapIncludeInValid2007();
        Map<String, String> nameMap2019 = harmFactorService.getAllIdAndNameMapIncludeInValid2019();
        int count = 0;
        List<CheckFactor> rList = new LinkedList<>();
        for (CheckPlan checkPlan : all) {
            //获取危害因素，单线程获取
            Set<Long> factorIds = getFactorIdsByCheck(checkPlan.getId());
            for (Long factorId : factorIds) {
                CheckFactor checkFactor = new CheckFactor();
                checkFactor.setCheckId(checkPlan.getId());
                checkFactor.setCid(checkPlan.getCid());
                checkFactor.setFactorId(factorId);
                // The target standard id must be non-null here. Value 1 uses the 2007 names and 2
                // uses the 2019 names, while any other value leaves the factor name null.
                if (checkPlan.getTargetStandardId().equals(1L)) {
                    checkFactor.setFactorName(nameMap2007.get("" + factorId));
                } else if (checkPlan.getTargetStandardId().equals(2L)) {
                    checkFactor.setFactorName(nameMap2019.get("" + factorId));
                }
                checkFactor.setIsValid(true);
                checkFactor.setCreateBy(0L);
                checkFactor.setUpdateBy(0L);
                checkFactor.setUpdateDate(now);
                checkFactor.setCreateDate(now);
                rList.add(checkFactor);
            }
            // Progress is logged after every 100th plan. With 250 plans it logs at 100 and 200,
            // but not at 250.
            count += 1;
            if (count % 100 == 0) {
                logger.info("统计检测涉及的危害因素进度(" + all.size() + "):" + count);
            }
        }
        return rList;
    }

    /**
     * The plan must exist, because getById's result is dereferenced at once. A target standard of
     * 1 selects the 2007 names and every other value selects the 2019 names, which differs from
     * the batch path, where values other than 1 and 2 get no name.
     */
    private List<CheckFactor> getComFactorIdsByCheckId(Long checkId, Long cid) {
        LocalDateTime now = LocalDateTime.now();
        Map<String, String> nameMap = new HashMap<>();
        CheckPlan checkPlan = checkPlanService.getById(checkId);
        //获取全部危害因素id和name的map，包含无效
        if (checkPlan.getTargetStandardId().equals(1L)) {
            nameMap = harmFactorService.getAllIdAndNameMapIncludeInValid2007();
        } else {
            nameMap = harmFactorService.getAllIdAndNameMapIncludeInValid2019();
        }

        List<CheckFactor> rList = new LinkedList<>();
        //获取危害因素
        Set<Long> factorIds = getFactorIdsByCheck(checkId);
        logger.info("检测:" + checkId + "涉及的危害因素id:" + JsonUtils.toJsonString(factorIds));
        for (Long factorId : factorIds) {
            CheckFactor checkFactor = new CheckFactor();
            checkFactor.setCheckId(checkId);
            checkFactor.setCid(cid);
            checkFactor.setFactorId(factorId);
            checkFactor.setFactorName(nameMap.get("" + factorId));
            checkFactor.setIsValid(true);
            checkFactor.setCreateBy(0L);
            checkFactor.setUpdateBy(0L);
            checkFactor.setUpdateDate(now);
            checkFactor.setCreateDate(now);
            rList.add(checkFactor);
        }
        return rList;
    }


    /**
     * A set is returned, so a factor id found both in a result value and in a type-2 item, or in
     * several results, appears once.
     */
    private Set<Long> getFactorIdsByCheck(Long checkId) {
        Set<Long> set = new HashSet<>();
        List<CheckResult> list = checkResultService.getByCheckIdAndTargets(checkId, SysConstants.HARM_FACTOR_TARGETS);
        for (CheckResult result : list) {
            String checkValue = result.getCheckValue();
            // Null and empty values are skipped before the numeric test.
            if (checkValue != null && !"".equals(checkValue)) {
                // A value that passes StringUtils.isNumber but still fails Long.parseLong is
                // logged and skipped, so one bad value doesn't stop the scan.
                try {
                    if (StringUtils.isNumber(checkValue)) {
                        set.add(Long.parseLong(checkValue));
                    }
                } catch (NumberFormatException e) {
                    logger.warn("危害因素不是id", e);
                }
            }
        }
        //子检测项
        List<CheckSelectItem> items = checkSelectItemService.getByCheck(checkId);
        for (CheckSelectItem item : items) {
            long itemId = item.getItemId().intValue();
            // A lookup that misses triggers a full reload of the item cache, and an item still not
            // found is skipped.
            CheckItem checkItem = checkItemService.getByIdFromCache(itemId);
            if (checkItem != null) {
                //0:检测项 1:补充检测项  2：专项
                if (checkItem.getItemType().equals(2)) {
                    set.add(checkItem.getFactorId());
                }
            }
        }
        return set;
    }


    /**
     * If no checks match the date range, report status and check type, an empty map is returned
     * without querying the factor table. Duplicates are kept: a company whose two checks both
     * involve factor 9 gets 9 twice in its list.
     */
    @Override
    public Map<Long, List<Long>> getComFactorIds(LocalDateTime startDate, LocalDateTime endDate, Integer reportStatus, Integer checkType) {
        //1.获取检测plan
        List<Long> checkIds = checkPlanService.getCheckIdByDateRange(startDate, endDate, reportStatus, checkType);
        Map<Long, List<Long>> map = new HashMap<>();
        if (checkIds == null || checkIds.isEmpty()) {
            return map;
        }
        LambdaQueryWrapper<CheckFactor> wrapper = Wrappers.lambdaQuery();
        queryWrapperIn(wrapper, CheckFactor::getCheckId, checkIds);
        List<CheckFactor> list = this.list(wrapper);
        for (CheckFactor checkFactor : list) {
            List<Long> ids = map.computeIfAbsent(checkFactor.getCid(), k -> new LinkedList<>());
            ids.add(checkFactor.getFactorId());
        }
        return map;
    }

    /**
     * Unlike the date-range overload, ids are made unique per company by a linear contains check.
     * Rows (cid 5, factor 9), (5, 9), (5, 3) give {5: [9, 3]}.
     */
    @Override
    public Map<Long, List<Long>> getComFactorIds(ComFactorQueryModel queryModel) {
        List<ComFactorIdBo> list = baseMapper.getComFactorIds(queryModel);
        Map<Long, List<Long>> map = new HashMap<>();
        if (list == null || list.isEmpty()) {
            return map;
        } else {
            for (ComFactorIdBo bo : list) {
                List<Long> ids = map.computeIfAbsent(bo.getCid(), k -> new LinkedList<>());
                if (!ids.contains(bo.getFactorId())) {
                    ids.add(bo.getFactorId());
                }
            }
            return map;
        }
    }

    @Override
    public List<String> getCheckFactor(Long cid, Integer checkYear) {
        return baseMapper.getCheckFactor(cid, checkYear);
    }
}
