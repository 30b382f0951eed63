/*
 * Stores batches of hazard-factor records so that each source id keeps one row. batchInsert stamps
 * every incoming record. delAndDistinct then deletes stored rows with the same source ids and
 * collapses duplicates within the batch. The inherited batchUpdateOrInsert writes the survivors
 * through a per-item mapper insert. getMaxBizDate passes straight through to the mapper.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaHcFactors;
import cn.belrilia.services.wanda.api.service.IWandaHcFactorsService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaHcFactorsMapper;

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
 * WandaHcFactorsServiceImpl  体检危害因素接口实现类
 * </p>
 */
@Service
@DubboService
public class WandaHcFactorsServiceImpl extends BaseServiceImpl<WandaHcFactorsMapper, WandaHcFactors> implements IWandaHcFactorsService {

    @Override
    public Date getMaxBizDate() {
        return dao.getMaxBizDate();
    }

    @Override
    @Transactional(readOnly = false)
    public int batchInsert(List<WandaHcFactors> list) {
        // A null or empty list returns 0 before anything is deleted or inserted.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }

        // One timestamp is shared by every record, so the whole batch gets the same create date.
        Date date = new Date();
        for (WandaHcFactors card : list) {
            card.setId(idworker.nextId());
            card.setCreateDate(date);
            card.setIsValid(true);
        }
        // Ids are assigned before duplicates are dropped, so a discarded duplicate still uses up
        // an id.
        List<WandaHcFactors> addList = this.delAndDistinct(list);

        // The delete and this insert run in one transaction, so a runtime exception here also
        // rolls back the delete.
        int i = this.batchUpdateOrInsert(addList, WandaHcFactorsMapper.class, (item, mapper) -> {
            mapper.insert(item);
        });

        logger.info("体检危害因素表插入了：{}条数据", i);
        return i;
    }

    /**
     * 根据SourceId删除数据并去重复
     */
    public List<WandaHcFactors> delAndDistinct(List<WandaHcFactors> list) {
        //根据SourceId批量删除
        Set<String> idSet = list.stream().map(WandaHcFactors::getSourceId).collect(Collectors.toSet());
        // Every stored row whose source id appears in the batch is removed, not only the rows that
        // collide with duplicates.
        int i = this.dao.deleteBatch(idSet);
        logger.info("体检危害因素表删除：{}条数据", i);

        //去重复
        Map<String, WandaHcFactors> collect = list.stream().collect(Collectors
                .toMap(WandaHcFactors::getSourceId, Function.identity(), (c1, c2) -> c1.getLoadTime().compareTo(c2.getLoadTime()) > 0 ? c1 : c2));
        // Suppose two records share source id A and were loaded at 10:00 and 11:00; the merge
        // keeps the 11:00 one. On equal load times the later list element wins. A null load time
        // on a duplicate throws. The result order follows the map, not the input.
        return new ArrayList<>(collect.values());
    }
}
