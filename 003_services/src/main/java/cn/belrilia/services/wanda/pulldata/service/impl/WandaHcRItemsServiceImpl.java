/*
 * Stores batches of re-examination item records, with one row per source id. batchInsert assigns
 * ids, create dates and the valid flag. delAndDistinct then deletes stored rows with the incoming
 * source ids and merges duplicates by load time. The survivors go through the inherited
 * batchUpdateOrInsert with a per-item insert. getMaxBizDate delegates to the mapper.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaHcRItems;
import cn.belrilia.services.wanda.api.service.IWandaHcRItemsService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaHcRItemsMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * WandaHcRItemsServiceImpl 体检复查项目接口实现类
 * </p>
 */
@Service
@DubboService
public class WandaHcRItemsServiceImpl extends BaseServiceImpl<WandaHcRItemsMapper, WandaHcRItems> implements IWandaHcRItemsService {

    @Override
    public Date getMaxBizDate() {
        return dao.getMaxBizDate();
    }

    @Override
    @Transactional(readOnly = false)
    public int batchInsert(List<WandaHcRItems> list) {
        // A null or empty list returns 0 and leaves the table unchanged.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        for (WandaHcRItems card : list) {
            card.setId(idworker.nextId());
            // Each record gets its own new Date, so timestamps may vary within a batch.
            card.setCreateDate(new Date());
            card.setIsValid(true);
        }
        // Ids are set before duplicates are discarded, so some ids go unused.
        List<WandaHcRItems> addList = this.delAndDistinct(list);
        // The delete and this insert share one transaction, so a runtime exception rolls both
        // back.
        int i = this.batchUpdateOrInsert(addList, WandaHcRItemsMapper.class, (item, mapper) -> {
            mapper.insert(item);
        });
        logger.info("体检复查项目表插入了：{}条数据", i);
        return i;
    }

    /**
     * 根据SourceId删除数据并去重复
     */
    public List<WandaHcRItems> delAndDistinct(List<WandaHcRItems> list) {
        //根据SourceId批量删除
        Set<String> idSet = list.stream().map(WandaHcRItems::getSourceId).collect(Collectors.toSet());
        // Any stored row with a matching source id is deleted, whether or not the batch duplicates
        // it.
        int i = this.dao.deleteBatch(idSet);
        logger.info("体检复查项目表删除：{}条数据", i);

        //去重复
        Map<String, WandaHcRItems> collect = list.stream().collect(Collectors
                .toMap(WandaHcRItems::getSourceId, Function.identity(), (c1, c2) -> c1.getLoadTime().compareTo(c2.getLoadTime()) > 0 ? c1 : c2));
        // Two records with source id A and load times 10:00 and 11:00 reduce to the 11:00 one.
        // Equal times keep the later element. A null load time on a duplicate throws.
        return new ArrayList<>(collect.values());
    }

}
