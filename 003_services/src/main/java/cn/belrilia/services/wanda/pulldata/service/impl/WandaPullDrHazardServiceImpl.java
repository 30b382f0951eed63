/*
 * Synchronises the DrHazard pull table with rows from getDrHazardData. statisticsData indexes
 * every valid stored row by sourceId. Matching gathered rows take the stored id and are queued for
 * update when needPull reports a difference, while unmatched rows get a new idworker id and are
 * queued for insert. Inserts go out in pages of up to 1000 through the mapper's batchInsert before
 * the changed rows are written by updateBatchById.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.common.config.Global;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.common.util.compare.CompareUtils;
import cn.belrilia.services.wanda.api.entity.WandaPullBaseEntity;
import cn.belrilia.services.wanda.api.entity.WandaPullDrHazard;
import cn.belrilia.services.wanda.api.service.IWandaPullDrHazardService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaPullDrHazardMapper;
import cn.belrilia.snowflake.IdWorker;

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

@Service("wandaPullDrHazardService")
public class WandaPullDrHazardServiceImpl extends ServiceImpl<WandaPullDrHazardMapper, WandaPullDrHazard> implements IWandaPullDrHazardService {
    /**
     * Supplies ids for rows being added; each snowflake id is stored as a string by appending it
     * to an empty string.
     */
    @Autowired
    protected IdWorker idworker;
    @Autowired
    private WandaPullDrHazardMapper wandaPullDrHazardMapper;

    @Override
    public void statisticsData() {
        LambdaQueryWrapper<WandaPullDrHazard> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(WandaPullBaseEntity::getIsValid, true);
        List<WandaPullDrHazard> dbAlldrHazardList = wandaPullDrHazardMapper.selectList(wrapper);
        List<WandaPullDrHazard> collectdrHazardDataList = wandaPullDrHazardMapper.getDrHazardData();

        Map<String, WandaPullDrHazard> dbdrHazardMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(dbAlldrHazardList)){
            // sourceId must be unique among valid stored rows, or Collectors.toMap throws
            // IllegalStateException and nothing is written.
            dbdrHazardMap = dbAlldrHazardList.stream().collect(Collectors.toMap(WandaPullDrHazard::getSourceId, v -> v));
        }
        List<WandaPullDrHazard> addList = new ArrayList<>();
        List<WandaPullDrHazard> updateList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(collectdrHazardDataList)) {
            for (WandaPullDrHazard drHazard : collectdrHazardDataList) {
                if (dbdrHazardMap.containsKey(drHazard.getSourceId())){
                    WandaPullDrHazard d = dbdrHazardMap.get(drHazard.getSourceId());
                    drHazard.setId(d.getId());
                    // Matching rows that compare equal get the stored id but are not queued, so
                    // nothing is written for them.
                    if (needPull(d,drHazard)){
                        drHazard.setIsAdd(false);
                        drHazard.setIsProc(1);
                        drHazard.setNeedPull(1);
                        drHazard.setUpdateDate(new Date());
                        updateList.add(drHazard);
                    }
                }else{
                    // New rows get a fresh id here, which replaces any id the gathered row
                    // carried.
                    drHazard.setId(idworker.nextId() + "");
                    drHazard.setIsAdd(true);
                    drHazard.setIsProc(1);
                    drHazard.setNeedPull(1);
                    drHazard.setCreateDate(new Date());
                    drHazard.setUpdateDate(new Date());
                    drHazard.setIsValid(Global.TRUE);
                    addList.add(drHazard);
                }
            }
        }
        int i = 0;
        int pageSize = 1000;
        if (CollectionUtils.isNotEmpty(addList)){
            // With a page size of 1000, 1001 new rows give two pages: 1000 rows, then 1 row.
            int page = (int) Math.ceil(addList.size() * 1.0 / pageSize);
            for (i = 0; i < page; i++) {
                List<WandaPullDrHazard> subAddList = addList.stream()
                        .skip(i*pageSize).limit(pageSize).collect(Collectors.toList());
                wandaPullDrHazardMapper.batchInsert(subAddList);
            }
        }
        if (CollectionUtils.isNotEmpty(updateList)){
            // Runs after all insert pages, and only when at least one matched row has changed.
            this.updateBatchById(updateList);
        }
    }


    /**
     * 如果不相等返回true，否则返回false
     */
    public boolean needPull(WandaPullDrHazard p1, WandaPullDrHazard p2) {
        CompareUtils<WandaPullDrHazard> companyCompareUtils = new CompareUtils<WandaPullDrHazard>();
        String compare = companyCompareUtils.compare(p1,p2, Arrays.asList("" +
                "id,sourceId,isValid,createBy,createDate,updateBy,updateDate,lastPullDate,needPull,isAdd,isProc"));
        // Returns true when CompareUtils reports any non-blank difference between the stored row
        // p1 and the gathered row p2. A null or blank difference string means the rows count as
        // unchanged.
        return StringUtils.isNotBlank(compare);
    }
}
