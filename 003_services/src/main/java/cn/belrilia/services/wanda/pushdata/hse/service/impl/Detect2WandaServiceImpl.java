/*
 * Feeds detection records into WandaBaseServiceImpl's push flow. The mapper gives the lowest
 * stored value and pages of rows from a start value, and the largest ID of a page becomes the next
 * start. Unlike a plain mark-all, setNeedFalse splits the page's IDs so that failed IDs get only
 * the failure update and the rest get the success update. Both updates share one timestamp.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaPullDetect;
import cn.belrilia.services.wanda.pushdata.hse.dao.WandaDetectMapper;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @apiNote 检测增量数据接口
 */
@Service
public class Detect2WandaServiceImpl extends WandaBaseServiceImpl<WandaPullDetect> {

    @Autowired
    private WandaDetectMapper wandaDetectMapper;

    /**
     * 字典映射
     *
     * @param dataEntity
     * @return DataEntity
     */
    @Override
    public WandaPullDetect mappingDict(WandaPullDetect dataEntity) {
        return dataEntity;
    }

    @Override
    public String appKey() {
        return "BIZ_037_OHOL_DETECT";
    }

    @Override
    public String dataKey() {
        return "ID";
    }

    @Override
    public Object nextTimeStart(List<WandaPullDetect> mainTableList) {
        // IDs are compared as strings, so "9" ranks above "10". An empty page gives null.
        return mainTableList.stream().map(WandaPullDetect::getId).max(String::compareTo).orElse(null);
    }

    @Override
    public String getMinValue() {
        return wandaDetectMapper.getMinValue();
    }

    @Override
    public PageInfo<WandaPullDetect> pageMainTableById(String startTime, Integer page, Integer pageSize) {
        // PageHelper applies the page to the next query on this thread, so the mapper call must
        // come straight after.
        PageHelper.startPage(page, pageSize);
        List<WandaPullDetect> detect4Wandas = wandaDetectMapper.pageDetectData(startTime);
        return new PageInfo(detect4Wandas);
    }

    @Override
    public void setNeedFalse(PageInfo<WandaPullDetect> pageInfo, Set<String> idSet) {
        // The page list is streamed before any emptiness check, so it must not be null. An empty
        // list just gives an empty ids list.
        List<WandaPullDetect> list = pageInfo.getList();
        Date date = new Date();
        //本页全部ID
        List<String> ids = list.stream().map(WandaPullDetect::getId).distinct().collect(Collectors.toList());
        //错误数据 及正常数据（不包含失败ID）
        if (CollectionUtils.isNotEmpty(idSet)) {
            // With page IDs 1, 2, 3 and idSet {2, 7}, ids becomes [1, 3] and the failure update
            // gets [2, 7]. IDs from idSet that are not on this page are included too.
            List<String> failIds = new ArrayList<>(idSet);
            //除去失败ID
            ids.removeAll(failIds);
            wandaDetectMapper.updateFailDataBatchIds(failIds, date);
        }
        //正常数据 除去失败的
        if (CollectionUtils.isNotEmpty(list)) {
            // The guard tests the page list, not ids. If every page ID failed, ids is empty here
            // and updateBatchIds is still called with an empty list.
            wandaDetectMapper.updateBatchIds(ids, date);
        }
    }
}
