/*
 * Loads occupational disease appraisal rows in bulk. Every row is stamped, stored rows whose
 * sourceId appears in the input are deleted, duplicates are collapsed by sourceId, and what
 * remains is inserted through batchUpdateOrInsert. getMaxBizDate returns the mapper's maximum
 * business date.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaOdiBase;
import cn.belrilia.services.wanda.api.service.IWandaOdiBaseService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaOdiBaseMapper;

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
 * 职业病鉴定表 服务实现类
 * </p>
 *
 */
@Service
@DubboService
public class WandaOdiBaseServiceImpl extends BaseServiceImpl<WandaOdiBaseMapper, WandaOdiBase> implements IWandaOdiBaseService {

    @Override
    public Date getMaxBizDate() {
        return dao.getMaxBizDate();
    }

    /**
     * The delete and the insert run in one transaction. Every element gets a new idworker id and
     * keeps the sourceId its task set.
     */
    @Override
    @Transactional(readOnly = false)
    public int batchInsert(List<WandaOdiBase> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }

        // Each row gets its own new Date, so creation times within one batch can differ by
        // milliseconds.
        for (WandaOdiBase odi : list) {
            odi.setId(idworker.nextId());
            odi.setCreateDate(new Date());
            odi.setIsValid(true);
        }

        List<WandaOdiBase> addList = delAndDistinct(list);

        int i = batchUpdateOrInsert(addList, WandaOdiBaseMapper.class, (item, mapper) -> mapper.insert(item));
        logger.info("职业病鉴定表插入了：{}条数据", i);
        return i;
    }

    /**
     * The delete covers every sourceId in the input, including duplicates that are merged away
     * afterwards, so the table holds no row for any of those sourceIds until the insert runs.
     */
    public List<WandaOdiBase> delAndDistinct(List<WandaOdiBase> list) {
        //1、删除原先的存在的
        Set<String> idSet = list.stream().map(WandaOdiBase::getSourceId).collect(Collectors.toSet());
        int i = dao.deleteBatch(idSet);
        logger.info("职业病鉴定表删除：{}条数据", i);

        //2、去重byId
        Map<String, WandaOdiBase> collect = list.stream().collect(
                Collectors.toMap(
                        WandaOdiBase::getSourceId,
                        Function.identity(),
                        (c1, c2) -> c1.getLoadTime().compareTo(c2.getLoadTime()) > 0 ? c1 : c2
                )
        );
        // Each surviving row is the one with the greatest loadTime for its sourceId, or the later
        // one on a tie; with distinct sourceIds the merge function never runs.
        return new ArrayList<>(collect.values());
    }

}
