/*
 * Synchronises the EntePunish pull table with rows from getEntePunishData, matching gathered rows
 * to valid stored rows by sourceId. The stored rows are first reduced to one per sourceId, so
 * repeated sourceIds in the table do not stop the run. Matched rows take the stored id and are
 * queued for updateBatchById when needPull finds a difference. Unmatched rows are flagged as added
 * and inserted in pages of up to 1000.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.common.config.Global;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.common.util.compare.CompareUtils;
import cn.belrilia.services.wanda.api.entity.WandaPullBaseEntity;
import cn.belrilia.services.wanda.api.entity.WandaPullEntePunish;
import cn.belrilia.services.wanda.api.service.IWandaPullEntePunishService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaPullEntePunishMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("wandaPullEntePunishServiceImpl")
public class WandaPullEntePunishServiceImpl extends ServiceImpl<WandaPullEntePunishMapper, WandaPullEntePunish> implements IWandaPullEntePunishService {
    @Autowired
    private WandaPullEntePunishMapper wandaPullEntePunishMapper;

    @Override
    public void statisticsData() {
        LambdaQueryWrapper<WandaPullEntePunish> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(WandaPullBaseEntity::getIsValid, true);
        List<WandaPullEntePunish> dbAllEntePunishList = wandaPullEntePunishMapper.selectList(wrapper);
        List<WandaPullEntePunish> collectEntePunishDataList = wandaPullEntePunishMapper.getEntePunishData();

        Map<String, WandaPullEntePunish> dbEntePunishMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(dbAllEntePunishList)){
            // distinct drops rows that are equal under the entity's equals, and groupingBy gathers
            // the rest by sourceId in query order. limit(1) keeps the first row of each group, so
            // the final toMap never sees a duplicate key; e.g. two stored rows with sourceId A
            // leave only the first one selectList returned. A null sourceId makes groupingBy throw
            // NullPointerException.
            dbEntePunishMap = dbAllEntePunishList.stream()
                    .distinct()
                    .collect(Collectors.groupingBy(WandaPullEntePunish::getSourceId))
                    .values().stream()
                    .flatMap(group -> group.stream().limit(1L)).
                    collect(Collectors.toMap(WandaPullEntePunish::getSourceId, v -> v));
        }
        List<WandaPullEntePunish> addList = new ArrayList<>();
        List<WandaPullEntePunish> updateList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(collectEntePunishDataList)) {
            for (WandaPullEntePunish punish : collectEntePunishDataList) {
                if (dbEntePunishMap.containsKey(punish.getSourceId())){
                    WandaPullEntePunish p = dbEntePunishMap.get(punish.getSourceId());
                    // When several stored rows shared this sourceId, only the kept row's id is
                    // used, so the update touches that record alone.
                    punish.setId(p.getId());
                    if (needPull(p,punish)){
                        punish.setIsAdd(false);
                        punish.setIsProc(1);
                        punish.setNeedPull(1);
                        punish.setUpdateDate(new Date());
                        updateList.add(punish);
                    }
                }else{
                    // isAdd is true for rows created by this run and false for changed ones.
                    // isProc and needPull are set to 1 in both cases.
                    punish.setIsAdd(true);
                    punish.setIsProc(1);
                    punish.setNeedPull(1);
                    punish.setCreateDate(new Date());
                    punish.setUpdateDate(new Date());
                    punish.setIsValid(Global.TRUE);
                    addList.add(punish);
                }
            }
        }
        int i = 0;
        int pageSize = 1000;
        if (CollectionUtils.isNotEmpty(addList)){
            // The page count rounds up: 999 rows give one page, 1000 give one, and 1001 give two.
            int page = (int) Math.ceil(addList.size() * 1.0 / pageSize);
            for (i = 0; i < page; i++) {
                List<WandaPullEntePunish> subAddList = addList.stream()
                        .skip(i*pageSize).limit(pageSize).collect(Collectors.toList());
                wandaPullEntePunishMapper.batchInsert(subAddList);
            }
        }
        if (CollectionUtils.isNotEmpty(updateList)){
            this.updateBatchById(updateList);
        }
    }

    /**
     * 如果不相等返回true，否则返回false
     */
    public boolean needPull(WandaPullEntePunish p1,WandaPullEntePunish p2) {
        CompareUtils<WandaPullEntePunish> companyCompareUtils = new CompareUtils<WandaPullEntePunish>();
        String compare = companyCompareUtils.compare(p1,p2, Arrays.asList("" +
                "id,sourceId,isValid,createBy,createDate,updateBy,updateDate,lastPullDate,needPull,isAdd,isProc"));
        return StringUtils.isNotBlank(compare);
    }
}
