/*
 * Keeps the log of check data returned to the source side. Three methods insert logs with status 0
 * and different deal states. The scheduled pushNotBackCheckData sends every valid log whose status
 * is not 1 to the return service and marks it 1, or 2 on error so that the next run picks it up
 * again. After a push it rebuilds the last-log records through the mapper and removes factor data
 * for secondary-review logs. The class default is a read-only transaction, so each writing method
 * declares its own @Transactional.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaCheckBackPushLog;
import cn.belrilia.services.wanda.api.entity.WandaCheckReturn;
import cn.belrilia.services.wanda.api.enums.WandCheckBackTypeEnm;
import cn.belrilia.services.wanda.api.enums.WandDealStateEnm;
import cn.belrilia.services.wanda.api.service.IWandaCheckBackPushLogService;
import cn.belrilia.services.wanda.api.service.IWandaCheckReturnService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckFactorsService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckTargetService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaCheckBackPushLogMapper;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.util.common.ListUtils;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 万达检测数据的退回推送日志表 服务实现类
 * </p>
 *
 */
@Service
@DubboService
@Transactional(readOnly = true)
public class WandaCheckBackPushLogServiceImpl extends ServiceImpl<WandaCheckBackPushLogMapper, WandaCheckBackPushLog>
        implements IWandaCheckBackPushLogService {

    /**
     * Snowflake ID source; each WandaCheckReturn built in pushNotBackCheckData gets its ID here,
     * and that ID is copied to the log's sourceId so push errors can be matched back.
     */
    @Autowired protected IdWorker idworker;

    /**
     * Remote service that receives the return records and reports back a set of failed IDs.
     */
    @DubboReference
    private IWandaCheckReturnService wandaCheckReturnService;
    /**
     * Used only when secondary-review logs arrive, to remove checks whose sourceId matches the
     * logs' check IDs.
     */
    @DubboReference
    IWandaZywsCheckService checkService;
    /**
     * Removes factor and target data for secondary-review logs after each push.
     */
    @DubboReference
    IWandaZywsCheckFactorsService checkFactorsService;
    @DubboReference
    IWandaZywsCheckTargetService checkTargetService;

    /**
     * Adds at most one new log per check ID, and only when it is strictly newer than the latest
     * valid stored log of the same type. Example: incoming logs for check A at 10:00 and 11:00
     * collapse to 11:00; a stored one at 10:30 lets it through, while a stored one at 11:00 blocks
     * it because equal times are skipped.
     */
    @Override
    @Transactional
    public void distinctAddPushLog(List<WandaCheckBackPushLog> list, Integer type) {
        // Empty input or a null type writes nothing and removes no checks.
        if (CollectionUtils.isEmpty(list) || type == null) {
            return;
        }
        // Distinct IDs keep the IN clause and the removal list free of repeats.
        List<String> checkIdList = list.parallelStream().map(WandaCheckBackPushLog::getCheckId).distinct()
                .collect(Collectors.toList());
        // 如果二审失败 则 移除相关检查数据
        if (type.equals(WandCheckBackTypeEnm.verifySecondary.getCode())) {
            // 移除检查信息
            checkService.removeByColumn(checkIdList, "sourceId", false);
        }
        List<WandaCheckBackPushLog> needAddList = new ArrayList<>();
        // Latest stored log per check ID; on a key clash the merge keeps whichever has the later
        // createDate.
        Map<String, WandaCheckBackPushLog> pushLogMap =
                this.lambdaQuery().eq(WandaCheckBackPushLog::getType, type).eq(WandaCheckBackPushLog::getIsValid, true)
                        .in(WandaCheckBackPushLog::getCheckId, checkIdList).list().parallelStream()
                        .collect(Collectors.toMap(WandaCheckBackPushLog::getCheckId, Function.identity(),
                                (old, now) -> now.getCreateDate().after(old.getCreateDate()) ? now : old));
        // Collapses the input to one log per check ID with the later createDate; on equal dates
        // the one later in the list wins.
        Map<String, WandaCheckBackPushLog> collect = list.parallelStream()
                .collect(Collectors.toMap(WandaCheckBackPushLog::getCheckId, Function.identity(),
                        (c1, c2) -> c1.getCreateDate().after(c2.getCreateDate()) ? c1 : c2));
        for (WandaCheckBackPushLog item : collect.values()) {
            if (item == null) {
                continue;
            }
            WandaCheckBackPushLog pushLog = pushLogMap.get(item.getCheckId());
            // A stored log without a createDate never blocks the new one.
            if (pushLog != null && pushLog.getCreateDate() != null
                    && item.getCreateDate().getTime() <= pushLog.getCreateDate().getTime()) {
                continue;
            }
            // The caller's objects are changed in place and saved. Status 0 makes them eligible
            // for the next push, and the reason gains the type's name as a prefix, e.g. name X and
            // reason r give X:r.
            item.setDealState(WandDealStateEnm.four.getCode().toString());
            item.setType(type);
            item.setReason(WandCheckBackTypeEnm.getName(type) + ":" + item.getReason());
            item.setStatus(0);
            item.setUpdateDate(new Date());
            needAddList.add(item);
        }
        this.saveBatch(needAddList);
    }

    /**
     * 单一定向添加一个检测数据失败的缘由-- 此处为转换推送日志
     *
     * @param collect
     * @param reasonSupply
     */
    @Transactional
    public void addPushLogByConvert(List<String> collect, String reasonSupply) {
        Date date = new Date();
        if (CollectionUtils.isEmpty(collect)) {
            return;
        }
        // Builds one log per given check ID without deduplication, so a repeated ID gives repeated
        // rows; all share one timestamp and deal state two, with the reason suffixed by that
        // state's name.
        List<WandaCheckBackPushLog> pushLogList = new ArrayList<>();
        for (String checkId : collect) {
            WandaCheckBackPushLog pushLog = new WandaCheckBackPushLog();
            pushLog.setCheckId(checkId);
            pushLog.setDealState(WandDealStateEnm.two.getCode().toString());
            pushLog.setReason(reasonSupply + ":" + WandDealStateEnm.two.getName());
            pushLog.setType(WandCheckBackTypeEnm.empty.getCode());
            pushLog.setStatus(0);
            pushLog.setCreateDate(date);
            pushLog.setUpdateDate(date);
            pushLogList.add(pushLog);
        }
        this.saveBatch(pushLogList);
    }

    @Transactional
    public void addPushLogByAlreadyPass(List<Long> wandaZywsCheckIdList) {
        Date date = new Date();
        // The mapper selects which of the given checks qualify; its result, not the input list,
        // decides which logs are written.
        List<String> checkIdList = this.baseMapper.getAlreadyPassAndNotAdd(wandaZywsCheckIdList);
        if (CollectionUtils.isEmpty(checkIdList)) {
            return;
        }
        List<WandaCheckBackPushLog> pushLogList = new ArrayList<>();
        for (String checkId : checkIdList) {
            WandaCheckBackPushLog pushLog = new WandaCheckBackPushLog();
            pushLog.setCheckId(checkId);
            pushLog.setDealState(WandDealStateEnm.three.getCode().toString());
            pushLog.setReason(WandDealStateEnm.three.getName());
            pushLog.setType(WandCheckBackTypeEnm.empty.getCode());
            pushLog.setStatus(0);
            pushLog.setCreateDate(date);
            pushLog.setUpdateDate(date);
            pushLogList.add(pushLog);
        }

        // Saves in sublists split at a size of 1000 rather than in one call.
        List<List<WandaCheckBackPushLog>> split = ListUtils.split(pushLogList, 1000);
        for (List<WandaCheckBackPushLog> wandaCheckBackPushLogList : split) {
            this.saveBatch(wandaCheckBackPushLogList);
        }
    }

    /**
     * 定时任务执行 推送信息主动退回万达集团
     */
    @Override
    @Transactional
    public void pushNotBackCheckData() {
        log.error("定时任务->推送退回万达仓检测数据开始");
        // One timestamp marks every return record and log of this run.
        Date date = new Date();
        // Status 2 rows are included, so logs whose push failed before are sent again.
        List<WandaCheckBackPushLog> pushLogList =
                this.lambdaQuery().eq(WandaCheckBackPushLog::getIsValid, true).ne(WandaCheckBackPushLog::getStatus, 1)
                        .list();
        if (CollectionUtils.isEmpty(pushLogList)) {
            log.error("定时任务->推送退回万达仓检测数据结束--无数据");
            return;
        }
        List<WandaCheckReturn> needWandaCheckReturnList = new ArrayList<>();
        for (WandaCheckBackPushLog item : pushLogList) {
            if (item == null) {
                continue;
            }
            WandaCheckReturn checkReturn = new WandaCheckReturn();
            // The return ID is also stored as the log's sourceId, which is how errors from
            // backToWanda are traced back to logs.
            checkReturn.setId(idworker.nextId());
            checkReturn.setCheckId(item.getCheckId());
            checkReturn.setReturnTime(date);
            checkReturn.setReason(item.getReason());
            checkReturn.setDealState(item.getDealState());
            // 添加到集合
            needWandaCheckReturnList.add(checkReturn);
            // 元素修改
            item.setSourceId(checkReturn.getId());
            item.setPushDate(date);
            item.setUpdateDate(date);
            // Marked as sent before the remote call; entries reported as errors are switched to 2
            // below.
            item.setStatus(1);
        }
        // 推送数据到万达仓
        Set<Long> errorSet = wandaCheckReturnService.backToWanda(needWandaCheckReturnList);
        if (CollectionUtils.isNotEmpty(errorSet)) {
            pushLogList = pushLogList.parallelStream()
                    .peek(item -> {
                        // An error ID of 0 marks every log of this run as failed; otherwise only
                        // logs whose sourceId was reported are marked.
                        if (errorSet.contains(item.getSourceId()) || errorSet.contains(0L)) {
                            item.setStatus(2);
                        } })
                    .collect(Collectors.toList());
        }
        // 更新数据
        this.updateBatchById(pushLogList);
        // Check IDs touched by this run, used to limit the last-log rebuild.
        List<String> checkIdList = pushLogList.stream().filter(Objects::nonNull).map(WandaCheckBackPushLog::getCheckId)
                .distinct().collect(Collectors.toList());
        // With 1500 or more IDs, null is passed instead of the list.
        if (CollectionUtils.isNotEmpty(checkIdList) && checkIdList.size() < 1500) {
            generateLastCheckBackPushLog(checkIdList);
        } else {
            generateLastCheckBackPushLog(null);
        }
        // 筛选二审失败的数据
        List<String> errorCheckIdList = pushLogList.stream().filter(
                item -> item != null && item.getType().equals(WandCheckBackTypeEnm.verifySecondary.getCode()))
                .map(WandaCheckBackPushLog::getCheckId).collect(Collectors.toList());
        // 移除二审失败的检查因素数据
        checkFactorsService.removeFactorAndTargetByColumn(errorCheckIdList, "checkId", false);
        // By this point, factors of every secondary-review log in the run have been removed,
        // whether or not its push failed.
        log.error("定时任务->推送退回万达仓检测数据结束");
    }

    /**
     * Clears, re-reads and re-inserts the last-log records for the given check IDs through the
     * mapper. When called from pushNotBackCheckData it runs in that transaction, so these steps
     * commit together with the push status updates.
     */
    @Transactional
    public void generateLastCheckBackPushLog(List<String> list) {
        this.baseMapper.clearLastCheckBackPushLog(list);
        List<WandaCheckBackPushLog> copyList = this.baseMapper.getLastCheckBackPushLog(list);
        if (CollectionUtils.isEmpty(copyList)) {
            return;
        }
        // Inserts in sublists split at size 1000, skipping empty ones.
        List<List<WandaCheckBackPushLog>> split = ListUtils.split(copyList, 1000);
        for (List<WandaCheckBackPushLog> wandaCheckBackPushLogList : split) {
            if (CollectionUtils.isNotEmpty(wandaCheckBackPushLogList)) {
                this.baseMapper.addLastCheckBackPushLog(wandaCheckBackPushLogList);
            }
        }
    }
}
