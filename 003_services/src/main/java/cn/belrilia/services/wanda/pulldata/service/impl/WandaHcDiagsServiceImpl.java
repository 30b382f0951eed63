/*
 * Stores batches of examination diagnosis-conclusion rows, replacing any stored rows that share a
 * source id. batchInsert gives each row a new id, create date and valid flag, delAndDistinct
 * deletes matching stored rows and reduces the batch to one row per source id, and the inherited
 * batch writer inserts what is left.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaHcDiags;
import cn.belrilia.services.wanda.api.service.IWandaHcDiagsService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaHcDiagsMapper;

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
 * 体检诊断结论表 处理逻辑
 */
@Service
@DubboService
public class WandaHcDiagsServiceImpl extends BaseServiceImpl<WandaHcDiagsMapper, WandaHcDiags> implements IWandaHcDiagsService {

    @Override
    public Date getMaxBizDate() {
        return dao.getMaxBizDate();
    }

    @Override
    @Transactional(readOnly=false)
    public int batchInsert(List<WandaHcDiags> list) {
        // Null or empty input returns 0 without any delete or insert.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        for (WandaHcDiags card : list) {
	        card.setId(idworker.nextId());
            card.setCreateDate(new Date());
            card.setIsValid(true);
        }
	    // Stored rows for the batch's source ids are deleted first, inside this writable
	    // transaction, so they roll back with a failed insert.
	    List<WandaHcDiags> addList = delAndDistinct(list);
        // 分批插入
        int i = this.batchUpdateOrInsert(addList, WandaHcDiagsMapper.class, (item, mapper) -> mapper.insert(item));
        // Logged and returned count comes from batchUpdateOrInsert over the deduplicated list.
        logger.info("体检诊断结论表插入了：{}条数据", i);
        return i;
    }

	public List<WandaHcDiags> delAndDistinct(List<WandaHcDiags> list){
		// Source ids are gathered into a set, so each id is named once in the delete.
		Set<String> idSet = list.stream().map(WandaHcDiags::getSourceId).collect(Collectors.toSet());
		int i = dao.deleteBatch(idSet);
		logger.info("体检诊断结论表删除：{}条数据",i);
		// 根据sourceId去重，如果存在重复的以LoadTime的最新时间为准。
		Map<String, WandaHcDiags> collect = list.stream().collect(Collectors.toMap(WandaHcDiags::getSourceId, Function.identity(), (c1, c2) -> c1.getLoadTime().compareTo(c2.getLoadTime()) > 0 ? c1 : c2));
		return new ArrayList<>(collect.values());
	}

}
