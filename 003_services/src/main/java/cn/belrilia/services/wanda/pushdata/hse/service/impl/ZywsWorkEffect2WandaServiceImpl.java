/*
 * Supplies the work-effect table's parts of the generic push service it extends. These are the app
 * key, the key element name ID, the smallest cursor value and one page of rows after a start
 * value, the next cursor taken from a pushed page, and the marking of pushed and failed rows
 * afterwards. The mapper supplies the cursor value and the page and does the marking. Rows go out
 * as read, since mappingDict returns its argument unchanged.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaPullWorkEffect;
import cn.belrilia.services.wanda.pulldata.mapper.WandaZywsWorkEffectMapper;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @apiNote 职业卫生工作效能数据推送服务接口实现类
 */
@Service
public class ZywsWorkEffect2WandaServiceImpl extends WandaBaseServiceImpl<WandaPullWorkEffect> {
    @Autowired
    private WandaZywsWorkEffectMapper zywsWorkEffectMapper;

    /**
     * 字典映射
     *
     * @param dataEntity
     * @return DataEntity
     */
    @Override
    public WandaPullWorkEffect mappingDict(WandaPullWorkEffect dataEntity) {
        return dataEntity;
    }

    @Override
    public String appKey() {
        return "BIZ_037_OHOL_WORK_EFFECT";
    }

    @Override
    public String dataKey() {
        return "ID";
    }

    /**
     * The cursor is the largest id of the page; an empty page gives null.
     */
    @Override
    public Object nextTimeStart(List<WandaPullWorkEffect> mainTableList) {
        // Worked example: a page with ids 5, 9 and 7 gives 9, the ids compared as Long values.
        return mainTableList.stream().map(WandaPullWorkEffect::getId).max(Comparator.naturalOrder()).orElse(null);
    }

    @Override
    public String getMinValue() {
        return zywsWorkEffectMapper.getMinValue();
    }

    @Override
    public PageInfo<WandaPullWorkEffect> pageMainTableById(String startValue, Integer page, Integer pageSize) {
        // PageHelper applies the paging to the next query run on this thread, so startPage must
        // come right before pageData; without it the whole result would be read at once.
        PageHelper.startPage(page, pageSize);
        List<WandaPullWorkEffect> pageInfo = zywsWorkEffectMapper.pageData(startValue);
        return new PageInfo<>(pageInfo);
    }

    /**
     * Marks the page's ids, then the failed ids, both stamped with the same time.
     */
    @Override
    public void setNeedFalse(PageInfo<WandaPullWorkEffect> pageInfo, Set<String> idSet) {
        List<WandaPullWorkEffect> list = pageInfo.getList();

        Date date = new Date();
        if (CollectionUtils.isNotEmpty(list)) {
            // Ids are deduplicated before the batch update; a null or empty page list or fail set
            // skips its update.
            List<Long> ids = list.stream().map(WandaPullWorkEffect::getId).distinct().collect(Collectors.toList());
            zywsWorkEffectMapper.updateBatchIds(ids, date);
        }

        if (CollectionUtils.isNotEmpty(idSet)) {
            zywsWorkEffectMapper.updateFailDataBatchIds(new ArrayList<>(idSet), date);
        }
    }
}
