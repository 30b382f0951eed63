/*
 * Stores batches of dangerous-factor records and exposes the latest business date through the
 * mapper. batchInsert stamps each incoming record with a creation time and a valid flag, then
 * hands the list to delAndDistinct. That method deletes stored rows whose source ids appear in the
 * batch and returns one record per source id. Only those distinct records are saved. Because the
 * delete and the save run inside batchInsert's transaction, a runtime failure in saving rolls the
 * delete back as well.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaDecFactors;
import cn.belrilia.services.wanda.api.service.IWandaDecFactorsService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaDecFactorsMapper;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 危险因素辨识 服务实现类
 * </p>
 */
@Slf4j
@Service
@DubboService
public class WandaDecFactorsServiceImpl extends ServiceImpl<WandaDecFactorsMapper, WandaDecFactors>
        implements IWandaDecFactorsService {
    @Override
    public Date getMaxBizDate() {
        // Delegates entirely to the mapper's own query for the maximum business date.
        return baseMapper.getMaxBizDate();
    }

    @Override
    @Transactional(readOnly = false)
    public int batchInsert(List<WandaDecFactors> list) {
        // A null or empty batch returns 0 before any delete or save is attempted.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }

        // Stamping happens before deduplication, so whichever duplicate survives already carries
        // these values.
        for (WandaDecFactors card : list) {
            card.setCreateDate(new Date());
            card.setIsValid(true);
        }

        // Stored rows for these source ids are removed first, so saving does not leave two rows
        // for one source id.
        List<WandaDecFactors> addList = delAndDistinct(list);

        boolean flag = saveBatch(addList);
        if (flag) {
            log.info("申报子表删除：{}条数据", addList.size());
        }
        // Returns the deduplicated count, not the input size. For example, five records sharing
        // three source ids return 3.
        return addList.size();
    }

    public List<WandaDecFactors> delAndDistinct(List<WandaDecFactors> list) {
        Set<String> idSet = list.stream().map(WandaDecFactors::getSourceId).collect(Collectors.toSet());
        int i = baseMapper.deleteBatch(idSet);
        log.info("申报子表删除：{}条数据", i);
        // On a duplicate source id the merge keeps the record with the later load time. For
        // example, 10:00 versus 11:00 keeps 11:00. Equal load times keep the later element in the
        // list.
        Map<String, WandaDecFactors> collect =
                list.stream().collect(Collectors.toMap(WandaDecFactors::getSourceId, Function.identity(),
                        (c1, c2) -> c1.getLoadTime().compareTo(c2.getLoadTime()) > 0 ? c1 : c2));
        return new ArrayList<>(collect.values());
    }
}
