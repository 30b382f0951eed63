/*
 * Loads occupational health training rows in bulk. batchInsert stamps each row with a fresh id, a
 * creation time and the valid flag. delAndDistinct then removes stored rows with the same
 * sourceIds and keeps one row per sourceId, and the survivors are inserted through
 * batchUpdateOrInsert. getMaxBizDate passes straight to the mapper's query.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaLearning;
import cn.belrilia.services.wanda.api.service.IWandaLearningService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaLearningMapper;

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
 * 职业健康培训表 服务实现类
 * </p>
 *
 */
@Service
@DubboService
public class WandaLearningServiceImpl extends BaseServiceImpl<WandaLearningMapper, WandaLearning> implements IWandaLearningService {

    @Override
    public Date getMaxBizDate() {
        return dao.getMaxBizDate();
    }

    /**
     * A null or empty list returns 0 and deletes nothing. Each element keeps the sourceId its task
     * set and gets a new idworker id.
     */
    @Override
    @Transactional(readOnly = false)
    public int batchInsert(List<WandaLearning> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }

        // Every element is stamped before deduplication, so rows later dropped as duplicates still
        // use up an id.
        for (WandaLearning card : list) {
            card.setId(idworker.nextId());
            card.setCreateDate(new Date());
            card.setIsValid(true);
        }

        List<WandaLearning> addList = delAndDistinct(list);

        // The count returned is what batchUpdateOrInsert reports, not the size of the input list.
        int i = batchUpdateOrInsert(addList, WandaLearningMapper.class, (item, mapper) -> mapper.insert(item));
        logger.info("职业健康培训表插入了：{}条数据", i);
        return i;
    }

    /**
     * Deletes by the sourceIds of the whole list before deduplicating. It then merges rows that
     * share a sourceId by keeping the one with the later loadTime, and on equal loadTime the later
     * element in the list wins; e.g. loadTimes of 10:00 then 11:00 keep the 11:00 row. The result
     * comes from HashMap values, so its order is not the input order.
     */
    public List<WandaLearning> delAndDistinct(List<WandaLearning> list) {
        //1、删除原先的存在的
        Set<String> idSet = list.stream().map(WandaLearning::getSourceId).collect(Collectors.toSet());
        int i = dao.deleteBatch(idSet);
        logger.info("职业健康培训表表删除：{}条数据", i);

        //2、去重byId
        Map<String, WandaLearning> collect = list.stream().collect(
                Collectors.toMap(
                        WandaLearning::getSourceId,
                        Function.identity(),
                        (c1, c2) -> c1.getLoadTime().compareTo(c2.getLoadTime()) > 0 ? c1 : c2
                )
        );
        return new ArrayList<>(collect.values());
    }

}
