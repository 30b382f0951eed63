/*
 * Reads and replaces WandaReportInfo rows through the mapper held by the base class. Reads run in
 * the read-only transaction declared on the class. batchInsert overrides it with a writable one,
 * so its delete and inserts commit or roll back together.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaReportInfo;
import cn.belrilia.services.wanda.api.service.IWandaReportInfoService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaReportInfoMapper;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import tk.mybatis.mapper.entity.Example;

@Service
@Transactional(readOnly = true)
@DubboService
public class WandaReportInfoServiceImpl extends BaseServiceImpl<WandaReportInfoMapper, WandaReportInfo> implements IWandaReportInfoService{

    @Override
    public Date getMaxBizDate() {
        // Delegates to the mapper query with no further processing.
        return dao.getMaxBizDate();
    }

    @Override
    @Transactional
    public int batchInsert(List<WandaReportInfo> list) {
        // A null or empty list returns 0 without touching the database.
        if(CollectionUtils.isEmpty(list)){
            return 0;
        }

        // A newly generated id replaces the incoming one, changing the caller's objects.
        for (WandaReportInfo info : list) {
            info.setId(idworker.nextId());
        }
        // A row pulled again replaces the stored one with its sourceId.
        Example example = new Example(WandaReportInfo.class);
        // Source ids are collected into a set, so duplicates in the input form a single IN value,
        // and every stored row matching any of them is deleted.
        example.createCriteria().andIn("sourceId", list.stream().map(WandaReportInfo::getSourceId).collect(Collectors.toSet()));
        dao.deleteByExample(example);
        // The returned count is whatever batchUpdateOrInsert reports for the inserts; deleted rows
        // are not counted.
        return  batchUpdateOrInsert(list, WandaReportInfoMapper.class, (item, mapper) -> mapper.insert(item));
    }
}
