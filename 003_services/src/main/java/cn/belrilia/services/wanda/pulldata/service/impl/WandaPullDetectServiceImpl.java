/*
 * Synchronises a detect pull table with freshly gathered detect data. statisticsData loads every
 * valid stored row and the rows returned by getDetectData, matches them by sourceId, and sorts
 * each gathered row into new rows or changed rows. New rows are written in pages of up to 1000
 * through the mapper's batchInsert, and changed rows through updateBatchById. needDetectPull
 * decides what counts as changed by comparing a stored row with a gathered one through
 * CompareUtils.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.common.config.Global;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.common.util.compare.CompareUtils;
import cn.belrilia.services.wanda.api.entity.WandaPullBaseEntity;
import cn.belrilia.services.wanda.api.entity.WandaPullDetect;
import cn.belrilia.services.wanda.api.service.IWandaPullDetectService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaPullDetectMapper;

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

@Service("wandaPullDetectService")
public class WandaPullDetectServiceImpl extends ServiceImpl<WandaPullDetectMapper, WandaPullDetect> implements IWandaPullDetectService {
    @Autowired
    private WandaPullDetectMapper wandaPullDetectMapper;
    @Override
    public void statisticsData() {
        LambdaQueryWrapper<WandaPullDetect> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(WandaPullBaseEntity::getIsValid, true);
        List<WandaPullDetect> dbAllDetectList = wandaPullDetectMapper.selectList(wrapper);
        List<WandaPullDetect> collectDetectDataList = wandaPullDetectMapper.getDetectData();

        Map<String, WandaPullDetect> dbDetectMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(dbAllDetectList)){
            // sourceId must be unique among valid stored rows. A repeated key makes
            // Collectors.toMap throw IllegalStateException, which stops the whole run before
            // anything is written.
            dbDetectMap = dbAllDetectList.stream().collect(Collectors.toMap(WandaPullDetect::getSourceId, v -> v));
        }
        List<WandaPullDetect> addList = new ArrayList<>();
        List<WandaPullDetect> updateList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(collectDetectDataList)) {
            for (WandaPullDetect detect : collectDetectDataList) {
                // Stored rows whose sourceId no longer appears in the gathered data are left as
                // they are. Gathered rows that match and compare equal are skipped entirely.
                if (dbDetectMap.containsKey(detect.getSourceId())){
                    WandaPullDetect p = dbDetectMap.get(detect.getSourceId());
                    // Copying the stored id onto the gathered row is what lets updateBatchById
                    // overwrite the existing record rather than write a new one.
                    detect.setId(p.getId());
                    if (needDetectPull(p,detect)){
                        detect.setIsAdd(false);
                        detect.setIsProc(1);
                        detect.setNeedPull(1);
                        detect.setUpdateDate(new Date());
                        updateList.add(detect);
                    }
                }else{
                    detect.setIsAdd(true);
                    detect.setIsProc(1);
                    detect.setNeedPull(1);
                    detect.setCreateDate(new Date());
                    detect.setUpdateDate(new Date());
                    detect.setIsValid(Global.TRUE);
                    addList.add(detect);
                }
            }
        }
        int i = 0;
        int pageSize = 1000;
        if (CollectionUtils.isNotEmpty(addList)){
            // For example, 2500 new rows give ceil(2.5) = 3 pages of 1000, 1000 and 500 rows; each
            // page re-streams addList and skips i*1000 elements.
            int page = (int) Math.ceil(addList.size() * 1.0 / pageSize);
            for (i = 0; i < page; i++) {
                List<WandaPullDetect> subAddList = addList.stream()
                        .skip(i*pageSize).limit(pageSize).collect(Collectors.toList());
                wandaPullDetectMapper.batchInsert(subAddList);
            }
        }
        if (CollectionUtils.isNotEmpty(updateList)){
            this.updateBatchById(updateList);
        }
    }

    /**
     * 如果不相等返回true，否则返回false
     */
    public boolean needDetectPull(WandaPullDetect p1,WandaPullDetect p2) {
        CompareUtils<WandaPullDetect> companyCompareUtils = new CompareUtils<WandaPullDetect>();
        String compare = companyCompareUtils.compare(p1,p2, Arrays.asList("" +
                "id,sourceId,isValid,createBy,createDate,updateBy,updateDate,lastPullDate,needPull,isAdd,isProc"));
        // Any non-blank difference string from CompareUtils counts as a change. The field names
        // are passed as one comma-joined string inside a single-element list.
        return StringUtils.isNotBlank(compare);
    }
}
