/*
 * Stores batches of exam-item records, replacing stored rows that share a source id. batchInsert
 * stamps each record, then delAndDistinct deletes matching rows and keeps one record per source
 * id. The inherited batchUpdateOrInsert inserts the survivors item by item. Two lookups return
 * item group names for one card id or a set of card ids, and both guard their input before
 * querying the mapper.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaHcItems;
import cn.belrilia.services.wanda.api.service.IWandaHcItemsService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaHcItemsMapper;

import java.util.ArrayList;
import java.util.Collections;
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
 * WandaHcItemsServiceImpl 体检项目接口实现类
 * </p>
 */
@Service
@DubboService
public class WandaHcItemsServiceImpl extends BaseServiceImpl<WandaHcItemsMapper, WandaHcItems> implements IWandaHcItemsService {

    @Override
    public Date getMaxBizDate() {
        return dao.getMaxBizDate();
    }

    @Override
    @Transactional(readOnly = false)
    public int batchInsert(List<WandaHcItems> list) {
        // A null or empty list returns 0 without touching the table.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        for (WandaHcItems card : list) {
            card.setId(idworker.nextId());
            // A new Date is taken per record, so create dates within one batch can differ
            // slightly.
            card.setCreateDate(new Date());
            card.setIsValid(true);
        }
        // Ids are assigned before deduplication, so dropped duplicates still consume ids.
        List<WandaHcItems> addList = this.delAndDistinct(list);
        // Deletion and insertion share this transaction, so a runtime failure during insert also
        // undoes the delete.
        int i = this.batchUpdateOrInsert(addList, WandaHcItemsMapper.class, (item, mapper) -> {
            mapper.insert(item);
        });
        logger.info("体检项目表插入了：{}条数据", i);
        return i;
    }


    public List<String> getItemGroupNameByCardId(String cardId) {
        // Only null short-circuits; an empty string is still passed to the query.
        if (cardId == null) {
            return Collections.emptyList();
        }
        return dao.getItemGroupNameByCardId(cardId);
    }

    public Set<String> getItemGroupNameByCardIds(Set<String> cardIdSet) {
        // A null or empty set returns an empty set without querying.
        if (CollectionUtils.isEmpty(cardIdSet)) {
            return Collections.emptySet();
        }
        return dao.getItemGroupNameByCardIds(cardIdSet);
    }

    /**
     * 根据SourceId删除数据并去重复
     */
    public List<WandaHcItems> delAndDistinct(List<WandaHcItems> list) {
        //根据SourceId批量删除
        Set<String> idSet = list.stream().map(WandaHcItems::getSourceId).collect(Collectors.toSet());
        // All stored rows for the batch's source ids are removed, duplicated or not.
        int i = this.dao.deleteBatch(idSet);
        logger.info("体检项目表删除了：{}条数据", i);

        //去重复
        Map<String, WandaHcItems> collect = list.stream().collect(Collectors
                .toMap(WandaHcItems::getSourceId, Function.identity(), (c1, c2) -> c1.getLoadTime().compareTo(c2.getLoadTime()) > 0 ? c1 : c2));
        // For source id A loaded at 10:00 and 11:00, the 11:00 record is kept. Ties keep the later
        // list element. The output order follows the map.
        return new ArrayList<>(collect.values());
    }
}
