/*
 * Stores occupational disease case records pulled in batches. batchInsert gives each record a
 * fresh id and marks it valid. It then calls delAndDistinct, which removes stored rows whose
 * sourceId appears in the batch and reduces the batch to one record per sourceId. Only the
 * remaining records are inserted, through the inherited batch helper, each with a plain mapper
 * insert.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaZywsOdcBase;
import cn.belrilia.services.wanda.api.service.IWandaZywsOdcBaseService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaZywsOdcBaseMapper;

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
 * 职业病病例 服务实现类
 **/
@Service
@DubboService
public class WandaZywsOdcBaseServiceImpl extends
        BaseServiceImpl<WandaZywsOdcBaseMapper, WandaZywsOdcBase> implements IWandaZywsOdcBaseService {

    @Override
    public Date getMaxBizDate() {
        // Delegates entirely to the mapper query of the same name.
        return dao.getMaxBizDate();
    }

    @Override
    @Transactional(readOnly = false)
    public int batchInsert(List<WandaZywsOdcBase> list) {
        // A null or empty batch returns 0 before anything is deleted or inserted.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        list.forEach(zyws -> {
            zyws.setId(idworker.nextId());
            zyws.setIsValid(true);
        });
        // Deleting first makes a re-pulled sourceId replace its stored row instead of adding a
        // second one.
        list = delAndDistinct(list);
        int i = super.batchUpdateOrInsert(list, WandaZywsOdcBaseMapper.class, (item, mapper) -> mapper.insert(item));
        logger.info("职业病病例表插入：{}条数据", i);
        return i;
    }

    public List<WandaZywsOdcBase> delAndDistinct(List<WandaZywsOdcBase> list) {
        // 先按sourceId删除已有数据
        Set<String> idSet = list.stream()
                .map(WandaZywsOdcBase::getSourceId)
                .collect(Collectors.toSet());
        // Every stored row for each incoming sourceId goes, including sourceIds whose duplicates
        // are dropped just below.
        int i = dao.deleteBatch(idSet);
        logger.info("职业病病例表删除：{}条数据", i);
        // 按sourceId去重，保留loadTime较新的一条
        Map<String, WandaZywsOdcBase> collect = list.stream().collect(
                Collectors.toMap(
                        WandaZywsOdcBase::getSourceId
                        , Function.identity()
                        , (c1, c2) -> c1.getLoadTime().compareTo(c2.getLoadTime()) > 0 ? c1 : c2
                )
        );

        // When loadTimes are equal, the merge keeps the later record in the list, and both records
        // in a pair must have a loadTime. Example: two records with sourceId S, loaded at 10:00
        // and 11:00, leave only the 11:00 one. The output order follows the map, not the input.
        return new ArrayList<>(collect.values());
    }
}
