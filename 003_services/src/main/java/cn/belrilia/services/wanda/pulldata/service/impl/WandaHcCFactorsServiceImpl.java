/*
 * Stores batches of hazard-factor rows from physical examinations, replacing any stored rows that
 * share a source id. batchInsert stamps each row with a new id, create date and valid flag, then
 * delAndDistinct deletes matching stored rows and keeps one row per source id before the inherited
 * batch writer inserts the survivors.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaHcCFactors;
import cn.belrilia.services.wanda.api.service.IWandaHcCFactorsService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaHcCFactorsMapper;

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
 * 体检接触的危害因素表 处理逻辑
 */
@Service
@DubboService
public class WandaHcCFactorsServiceImpl extends BaseServiceImpl<WandaHcCFactorsMapper, WandaHcCFactors> implements IWandaHcCFactorsService {

    @Override
    public Date getMaxBizDate() {
        return dao.getMaxBizDate();
    }

    @Override
    @Transactional(readOnly=false)
    public int batchInsert(List<WandaHcCFactors> list) {
        // Null or empty input inserts nothing and returns 0 without touching stored rows.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        for (WandaHcCFactors card : list) {
            // 生成唯一主键ID
            card.setId(idworker.nextId());
            card.setCreateDate(new Date());
            card.setIsValid(true);
        }
        // 删除已存在的数据并根据sourceId去重
	    List<WandaHcCFactors> addList = delAndDistinct(list);
        // 分批插入
        int i = this.batchUpdateOrInsert(addList, WandaHcCFactorsMapper.class, (item, mapper) -> mapper.insert(item));
        // The count logged and returned is what batchUpdateOrInsert reports for the deduplicated
        // list, which can be smaller than the input.
        logger.info("体检接触的危害因素表插入了：{}条数据", i);
        return i;
    }

	/**
	 * Deletes every stored row whose source id occurs in the batch, then collapses the batch to
	 * one row per source id.
	 */
	public List<WandaHcCFactors> delAndDistinct(List<WandaHcCFactors> list){
		Set<String> idSet = list.stream().map(WandaHcCFactors::getSourceId).collect(Collectors.toSet());
		int i = dao.deleteBatch(idSet);
		logger.info("体检接触的危害因素表删除：{}条数据",i);
		// 根据sourceId去重，如果存在重复的以LoadTime的最新时间为准。
		Map<String, WandaHcCFactors> collect = list.stream().collect(Collectors.toMap(WandaHcCFactors::getSourceId, Function.identity(), (c1, c2) -> c1.getLoadTime().compareTo(c2.getLoadTime()) > 0 ? c1 : c2));
		return new ArrayList<>(collect.values());
	}

}
