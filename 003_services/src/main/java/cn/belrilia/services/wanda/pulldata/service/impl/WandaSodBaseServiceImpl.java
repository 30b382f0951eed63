/*
 * Stores SodBase rows pulled from a source, replacing stored rows that share a sourceId.
 * batchInsert stamps each row with a new id, creation time and valid flag. delAndDistinct then
 * deletes the stored matches and collapses duplicates within the batch. The remaining rows are
 * inserted in one batch, and the delete and insert counts are both logged.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.SodBase;
import cn.belrilia.services.wanda.api.service.IWandaSodBaseService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaSodBaseMapper;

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

@Service
@DubboService
public class WandaSodBaseServiceImpl extends BaseServiceImpl<WandaSodBaseMapper, SodBase> implements IWandaSodBaseService {

    @Override
    @Transactional(readOnly = false)
    public int batchInsert(List<SodBase> list) {
        // A null or empty list returns 0 with no delete or insert.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        for (SodBase card : list) {
            card.setId(idworker.nextId());
            // Each row gets its own new Date, so rows in one batch can differ slightly in
            // createDate.
            card.setCreateDate(new Date());
            card.setIsValid(true);
        }
        // The delete runs before the insert inside the same writable transaction, so a failed
        // insert also rolls back the delete.
        List<SodBase> addList = delAndDistinct(list);
        int i = batchUpdateOrInsert(addList, WandaSodBaseMapper.class, (item, mapper) -> mapper.insert(item));
        logger.info("疑似职业病表插入了：{}条数据", i);
        return i;
    }

    @Override
    public Date getMaxLoadTime() {
        return dao.getMaxLoadTime();
    }

    public List<SodBase> delAndDistinct(List<SodBase> list) {
        // The delete uses the source ids of the whole input, including duplicates that are dropped
        // below.
        Set<String> idSet = list.stream().map(SodBase::getSourceId).collect(Collectors.toSet());
        int i = this.dao.deleteBatch(idSet);
        logger.info("疑似职业病表删除：{}条数据", i);
        // 有相同的，选 loadTime最大的那个
        Map<String, SodBase> collect = list.stream().collect(Collectors.toMap(SodBase::getSourceId, Function.identity(),
                (c1, c2) -> c1.getLoadTime().compareTo(c2.getLoadTime()) > 0 ? c1 : c2));
        // The result order follows the map, not the input list.
        return new ArrayList<>(collect.values());
    }
}
