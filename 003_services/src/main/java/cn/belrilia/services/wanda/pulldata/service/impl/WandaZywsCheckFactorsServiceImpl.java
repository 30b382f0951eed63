/*
 * Validates and stores occupational-health check factor records, each tagged with an appkeyIndex,
 * and keeps one attribute row per extra field in a separate target table reached through the
 * target service. verifyData filters a map of records keyed by sourceId and logs the rejected
 * ones. inertFactorsInfo then physically deletes the factors and targets of the records being
 * replaced and batch-inserts the new records. getDataMap returns the latest valid stored factor
 * for each sourceId. Targets reference factors through factorsId, which holds the factor's
 * sourceId, so removeFactorAndTargetByColumn clears targets before the factors they belong to.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.common.config.Global;
import cn.belrilia.common.util.Convert;
import cn.belrilia.modules.health.enums.hccheckplan.WandOpStateEnum;
import cn.belrilia.services.wanda.api.entity.WandaBaseData;
import cn.belrilia.services.wanda.api.entity.WandaCheckBackPushLog;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckTarget;
import cn.belrilia.services.wanda.api.enums.WandCheckBackTypeEnm;
import cn.belrilia.services.wanda.api.service.IWandaCheckBackPushLogService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckFactorsService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckTargetService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaZywsCheckFactorsMapper;
import cn.belrilia.snowflake.IdWorker;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 职业卫生_主表 服务实现类
 * </p>
 *
 */
@Service
@DubboService(timeout = 600000)
@Transactional(readOnly = true)
public class WandaZywsCheckFactorsServiceImpl extends ServiceImpl<WandaZywsCheckFactorsMapper, WandaZywsCheckFactors> implements IWandaZywsCheckFactorsService {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Generator from the snowflake package; it supplies every new factor id (stored as a string)
     * and every target id.
     */
    @Autowired
    protected IdWorker idworker;

    /**
     * 体检流水记录服务
     */
    @DubboReference
    private IWandaZywsCheckService wandaZywsCheckService;


    /**
     * 职业卫生体检数据
     */
    @DubboReference
    private IWandaZywsCheckTargetService checkTargetService;

    /**
     * 职业卫生体检数据推送问题记录服务
     */
    @DubboReference
    private IWandaCheckBackPushLogService backPushLogService;

    /**
     * Returns valid factors keyed by sourceId, with only sourceId, loadTime and createDate filled
     * in; rows without a sourceId or loadTime are dropped.
     */
    @Override
    public Map<String, WandaZywsCheckFactors> getDataMap(List<String> sourceIdList) {

        // When one sourceId has several valid rows, the merge keeps the later loadTime. For
        // example, rows loaded at 1000 ms and 2000 ms yield the 2000 ms row; on equal times the
        // row met second wins.
        return lambdaQuery()
                .eq(WandaZywsCheckFactors::getIsValid , true)
                .in(WandaZywsCheckFactors::getSourceId, sourceIdList)
                .select(WandaZywsCheckFactors::getSourceId, WandaZywsCheckFactors::getLoadTime
                        , WandaZywsCheckFactors::getCreateDate)
                .list().stream()
                .filter(item -> item != null && item.getSourceId() != null && item.getLoadTime() != null)
                .collect(Collectors.toMap(WandaZywsCheckFactors::getSourceId, Function.identity(),
                        (v1,v2)-> v1.getLoadTime().getTime() > v2.getLoadTime().getTime() ? v1 : v2));
    }

    /**
     * 保存健康体检体检项目
     *
     * @param updateList  需要更新的对象列表
     * @param reslutList  需要添加的对象列表
     * @param appkeyIndex pull接口app
     * @param pageSize    保存因子及目标值的分批策略
     */
    @Transactional(readOnly = false)
    @Override
    public void inertFactorsInfo(List<WandaZywsCheckFactors> updateList, List<WandaZywsCheckFactors> reslutList, Integer appkeyIndex, Integer pageSize) {

        // Null entries are skipped. The old factors and targets for these source ids are
        // physically deleted (isLogic false) before the records in reslutList are inserted.
        List<String> deleteSourceIds = updateList.stream().filter(Objects::nonNull)
                .map(WandaZywsCheckFactors::getSourceId)
                .collect(Collectors.toList());

        removeFactorAndTargetByColumn(deleteSourceIds, "sourceId", false);

        //因子目标值集合
        List<WandaZywsCheckTarget> targetList = new ArrayList<>();

        //因子集合
        List<WandaZywsCheckFactors> factorAddList = new ArrayList<>();


        for (WandaZywsCheckFactors factor : reslutList) {

            if (factor == null) {
                continue;
            }
            /*
             * 设置基础信息
             */
            factor.setId(Convert.toStr(idworker.nextId()));
            // Besides the fresh id, each inserted factor is marked valid, starts with pushNum 0
            // and needPull 1, and carries its appkeyIndex.
            factor.setIsValid(Global.TRUE);
            factor.setAppkeyIndex(appkeyIndex);
            factor.setPushNum(0);
            factor.setNeedPull((byte) 1);
            // Runs after appkeyIndex is set and may overwrite itemId, factorId and factorName with
            // the fixed values for that interface index.
            this.settingFactorInfo(factor, appkeyIndex);


            // Runs after settingFactorInfo, so it only sees factorId 655 when that switch left the
            // factorId alone. The name is passed through toDBC and lowercased before the
            // comparison, so an upper-case "EO" also matches; a match remaps the factor to 127 and
            // drops the bracketed suffix from its name.
            if (factor.getFactorId() != null && factor.getFactorId().equals(655L) && StringUtils.isNotBlank(factor.getFactorName())) {
              String s = cn.belrilia.common.util.StringUtils.toDBC(factor.getFactorName());
              if(s.toLowerCase().equals("环氧乙烷(eo)"))
              {
                  factor.setFactorId(127L);
                  factor.setFactorName("环氧乙烷");
              }
            }

            //3.保存目标值
            Field[] fields = factor.getClass().getDeclaredFields();

            // Collects each non-null field declared directly on the factor's runtime class that
            // carries @TableField(exist = false), keyed by field name with its toString value.
            // Such fields are not columns of the factor table, so they are persisted as target
            // rows instead; inherited fields are not visited, because getDeclaredFields returns
            // only the class's own fields.
            Map<String, String> keyMap = new HashMap<>();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    TableField exits = field.getAnnotation(TableField.class);
                    if (exits != null && exits.exist() == false) {
                        String name = field.getName();
                        Object o = field.get(factor);
                        if (o != null) {
                            keyMap.put(name, o.toString());
                        }
                    }
                } catch (Exception e) {
                    // A field that cannot be read is printed and skipped; the other fields still
                    // become targets.
                    e.printStackTrace();
                }
            }

            Set<Map.Entry<String, String>> entries = keyMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                WandaZywsCheckTarget target = new WandaZywsCheckTarget();

                String key = entry.getKey();
                String value = entry.getValue();
                target.setId(idworker.nextId());
                // Targets point to the factor by its sourceId, not its generated id, and removal
                // by factorsId relies on this.
                target.setFactorsId(factor.getSourceId());
                target.setAttrName(key);
                target.setAttrValue(value);
                target.setCreateDate(new Date());
                target.setUpdateDate(new Date());
                target.setIsValid(true);

                targetList.add(target);
            }

            //添加至集合
            factorAddList.add(factor);


            // Flushes when either list reaches pageSize. For example, with pageSize 500 and 20
            // targets per factor, the save happens after 25 factors, because the targets reach 500
            // first. Factors are saved before their targets, and both lists are cleared so no row
            // is saved twice.
            if (factorAddList.size() < pageSize && targetList.size() < pageSize) {
                continue;
            }
            //批量添加保存
            this.saveBatch(factorAddList);
            //批量添加保存
            checkTargetService.saveBatch(targetList);
            //清空集合
            factorAddList.clear();
            //清空集合
            targetList.clear();
        }

        // Saves the final partial batch left below pageSize; nothing is saved when the input held
        // no non-null factors.
        if (factorAddList.size() > 0 || targetList.size() > 0) {
            //批量添加保存
            this.saveBatch(factorAddList);
            //批量添加保存
            checkTargetService.saveBatch(targetList);
        }
    }

    /**
     * Delegates directly to the mapper query for the given appkeyIndex.
     */
    @Override
    public Date getMaxBizDate(Integer appkeyIndex) {

        return baseMapper.getMaxBizDate(appkeyIndex);
    }

    /**
     * 设置因子的基本信息
     *
     * @param factor      因子
     * @param appkeyIndex app接口索引
     */
    private void settingFactorInfo(WandaZywsCheckFactors factor, Integer appkeyIndex) {

        // Maps each interface index to its check item and, where the index defines one, a fixed
        // factor id and name. Indexes 6 and 7 map to the same values. Indexes 12, 17, 8 and 1 set
        // only the item and name, keeping the incoming factorId. Indexes 16, 14 and 15 set only
        // itemId, and any other index leaves the factor unchanged.
        switch (appkeyIndex) {
            //噪声
            case 3:
                factor.setItemId(3);
                factor.setFactorId(567L);
                factor.setFactorName("噪声");
                break;
            //新风量
            case 12:
                factor.setItemId(16);
                factor.setFactorName("新风量");
                break;
            //电离辐射
            case 6:
                factor.setItemId(10);
                factor.setFactorId(704L);
                factor.setFactorName("电离辐射-含源装置");
                break;
            //电离辐射
            case 7:
                factor.setItemId(10);
                factor.setFactorId(704L);
                factor.setFactorName("电离辐射-含源装置");
                break;
            //控制风速
            case 17:
                factor.setItemId(17);
                factor.setFactorName("控制风速");
                break;
            //手传振动
            case 11:
                factor.setItemId(11);
                factor.setFactorId(572L);
                factor.setFactorName("手传振动");
                break;
            //工频电场
            case 13:
                factor.setItemId(6);
                factor.setFactorId(578L);
                factor.setFactorName("工频电场");
                break;
            //照度
            case 8:
                factor.setItemId(14);
                factor.setFactorName("照度");
                break;
            //超高频辐射
            case 2:
                factor.setItemId(9);
                factor.setFactorId(580L);
                factor.setFactorName("超高频辐射");
                break;
            case 16:
                factor.setItemId(13);
                break;
            //激光辐射
            case 5:
                factor.setItemId(12);
                factor.setFactorId(573L);
                factor.setFactorName("激光辐射");
                break;
            //紫外辐射
            case 18:
                factor.setItemId(5);
                factor.setFactorId(576L);
                factor.setFactorName("紫外辐射");
                break;
            //微小气候
            case 1:
                factor.setItemId(15);
                factor.setFactorName("微小气候");
                break;
            //微波辐射
            case 4:
                factor.setItemId(7);
                factor.setFactorId(575L);
                factor.setFactorName("微波辐射");
                break;
            case 14:
                factor.setItemId(2);
                break;
            //高频电磁场
            case 10:
                factor.setItemId(8);
                factor.setFactorId(579L);
                factor.setFactorName("高频电磁场");
                break;
            //高温
            case 9:
                factor.setItemId(4);
                factor.setFactorId(568L);
                factor.setFactorName("高温");
                break;
            case 15:
                factor.setItemId(1);
                break;
            default:
                break;
        }
    }


    /**
     * 校验职业卫生体检项目
     *
     * @param map 需要校验的对象
     * @return 校验通过的对象
     */
    @Transactional
    @Override
    public Map<String, WandaZywsCheckFactors> verifyData(Map<String, WandaZywsCheckFactors> map, String appkey) {

        // A null or empty input returns a new empty map; otherwise the caller's map is modified in
        // place and returned.
        if (CollectionUtils.isEmpty(map) || CollectionUtils.isEmpty(map.values())) {
            return new HashMap<>();
        }

        // Loops over a copy of the values, so entries can be removed from map during the loop
        // without a ConcurrentModificationException.
        List<WandaZywsCheckFactors> list = new ArrayList<>(map.values());
        List<WandaCheckBackPushLog> pushLogList = new ArrayList<>();

        for (WandaZywsCheckFactors item : list) {
            if(item == null)
            {
                continue;
            }
            // Each failed check appends to reason and removes the record by sourceId; all checks
            // still run, so the log lists every problem with the record.
            String reason = "";

            // A blank checkId is replaced by the sourceId, so the failure log still has a key to
            // record against.
            if (StringUtils.isBlank(item.getCheckId())) {
                reason += "主表CHECK_ID为空,";
                //CHECK_ID 取SourceId
                item.setCheckId(item.getSourceId());
                map.remove(item.getSourceId());
            }

            if (StringUtils.isBlank(item.getWorkshop())) {
                reason += "车间名称为空,";
                map.remove(item.getSourceId());
            }

            if (StringUtils.isBlank(item.getWorkName())) {
                reason += "岗位工种为空,";
                map.remove(item.getSourceId());
            }

            if (item.getIsRisk() == null) {
                reason += "是否作为危害因素为空,";
                map.remove(item.getSourceId());
            } else {

                // The headcount is required only when isRisk is true; a blank value and the string
                // "0" both reject the record.
                if (StringUtils.isBlank(item.getWorkNum()) && item.getIsRisk()) {
                    reason += "定员为空,";
                    map.remove(item.getSourceId());
                }

                if (StringUtils.isNotBlank(item.getWorkNum()) && item.getWorkNum().equals("0") && item.getIsRisk()) {
                    reason += "定员为0,";
                    map.remove(item.getSourceId());
                }
            }

            if (StringUtils.isBlank(item.getCheckPoint())) {
                reason += "检测点为空,";
                map.remove(item.getSourceId());
            }

            if (StringUtils.isBlank(item.getItemOpState())) {
                reason += "item_op_state操作类型为空,";
                map.remove(item.getSourceId());
            }

            if (StringUtils.isBlank(item.getOldItemId())) {
                reason += "修改/删除对应的检测项id为空,";
                map.remove(item.getSourceId());
            }

            // Only delete operations need an opReason.
            if (Objects.equals(WandOpStateEnum.ITEM_OP_DELETE.getState(), item.getItemOpState())
                    && StringUtils.isBlank(item.getOpReason())) {
                reason += "删除项修改原因为空,";
                map.remove(item.getSourceId());
            }

            // A missing loadTime is filled with the current time, which then becomes the log's
            // createDate.
            if (item.getLoadTime() == null) {
                reason += "LOAD_TIME为空,";
                item.setLoadTime(new Date());
                map.remove(item.getSourceId());
            }

            // One log per rejected record, with its reasons prefixed by the appkey.
            if (StringUtils.isNotBlank(reason)) {
                WandaCheckBackPushLog log = new WandaCheckBackPushLog();
                log.setCheckId(item.getCheckId());
                log.setReason(appkey + ":" + reason);
                log.setCreateDate(item.getLoadTime());
                pushLogList.add(log);
            }
        }

        // Second pass: any record sharing a checkId with a rejected record is removed too. For
        // example, if one of three records with checkId A fails, all three leave the map, even
        // though the other two passed.
        Set<String> collect = pushLogList.parallelStream().map(WandaCheckBackPushLog::getCheckId).collect(Collectors.toSet());

        for (WandaZywsCheckFactors factors : list) {
            if(StringUtils.isNotBlank(factors.getCheckId()) && collect.contains(factors.getCheckId()))
            {
                map.remove(factors.getSourceId());
            }
        }
        // The call is made even when pushLogList is empty; handling of duplicates is left to
        // distinctAddPushLog.
        backPushLogService.distinctAddPushLog(pushLogList, WandCheckBackTypeEnm.verifySecondary.getCode());

        return map;
    }

    /**
     * Deletes factors whose id, sourceId or checkId is in list, either physically or logically by
     * setting isValid to false. Only physical deletes report a count; logical updates return 0,
     * and so do an empty list, a blank column and an unknown column name. Targets are not touched
     * here.
     */
    @Transactional
    public  Integer removeByColumn(List<String> list, String column, Boolean isLogic)
    {
        if (CollectionUtils.isEmpty(list) || StringUtils.isBlank(column)) {
            return 0;
        }
        int i = 0;
        LambdaQueryWrapper<WandaZywsCheckFactors> wrapper = new LambdaQueryWrapper<>();
        switch (column) {
            case "id":
                if (isLogic) {
                    lambdaUpdate().in(WandaZywsCheckFactors::getId, list).set(WandaBaseData::getIsValid, false).update();
                } else {
                    i = baseMapper.delete(wrapper.in(WandaZywsCheckFactors::getId, list));
                }
                break;
            case "sourceId":
                if (isLogic) {
                    lambdaUpdate().in(WandaZywsCheckFactors::getSourceId, list).set(WandaBaseData::getIsValid, false).update();
                } else {
                    i = baseMapper.delete(wrapper.in(WandaZywsCheckFactors::getSourceId, list));
                }
                break;
            case "checkId":
                if (isLogic) {
                    lambdaUpdate().in(WandaZywsCheckFactors::getCheckId, list).set(WandaBaseData::getIsValid, false).update();
                } else {
                    i = baseMapper.delete(wrapper.in(WandaZywsCheckFactors::getCheckId, list));
                }
                break;
            default:
                break;
        }

        return i;
    }

    /**
     * Removes targets, then factors, matching list by sourceId or checkId. For checkId, the
     * targets must go first, because their factorsId values come from a query on the factors,
     * which would find nothing once the factors were deleted. Any other column name skips the
     * targets and goes straight to removeByColumn.
     */
    @Transactional
    @Override
    public void removeFactorAndTargetByColumn(List<String> list, String column, Boolean isLogic)
    {
        if (CollectionUtils.isEmpty(list) || StringUtils.isBlank(column)) {
            return;
        }

        switch (column) {
            case "sourceId":
                // For sourceId, the list itself holds the factorsId values, because targets store
                // the factor's sourceId.
                checkTargetService.removeByColumn(list, "factorsId", isLogic);

                break;
            case "checkId":
                // 根据checkId 找到factorsId
                List<String> collect = lambdaQuery().in(WandaZywsCheckFactors::getCheckId, list)
                        .select(WandaZywsCheckFactors::getSourceId)
                        .list().stream()
                        .filter(item -> item != null && item.getSourceId() != null)
                        .map(WandaZywsCheckFactors::getSourceId)
                        .collect(Collectors.toList());

                // If no factor matches, collect is empty and the target service returns without
                // deleting anything.
                checkTargetService.removeByColumn(collect, "factorsId", isLogic);
                break;
            default:
                break;
        }

        // The factors get the same isLogic flag as their targets.
        removeByColumn(list, column, isLogic);
    }

}
