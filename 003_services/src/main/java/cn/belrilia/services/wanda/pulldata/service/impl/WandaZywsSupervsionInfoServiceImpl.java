/*
 * Stores pulled WandaZywsSupervsionInfo rows via MyBatis-Plus and exposes the service to Spring
 * and Dubbo callers. getMaxBizDate gives the latest load_time in the table. deleteAndSave first
 * removes the rows sharing the incoming sourceIds and then batch-inserts the list inside one
 * transaction, while save performs only the insert.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaZywsSupervsionInfo;
import cn.belrilia.services.wanda.api.service.IWandaZywsSupervsionInfoService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaZywsSupervsionInfoMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 抽查信息
 */
@Service
@DubboService
public class WandaZywsSupervsionInfoServiceImpl extends ServiceImpl<WandaZywsSupervsionInfoMapper, WandaZywsSupervsionInfo> implements IWandaZywsSupervsionInfoService {
    /**
     * {@inheritDoc}
     */
    @Override
    public Date getMaxBizDate() {
        // The alias maps the aggregate column onto loadTime. With no stored rows, MAX yields NULL,
        // which surfaces either as a null entity or as a null loadTime; both return null.
        QueryWrapper<WandaZywsSupervsionInfo> queryWrapper = new QueryWrapper<>();
        queryWrapper.select("MAX(load_time) AS load_time");
        WandaZywsSupervsionInfo maxBizDate = baseMapper.selectOne(queryWrapper);
        if(maxBizDate != null && maxBizDate.getLoadTime() != null) {
            return maxBizDate.getLoadTime();
        }
        return null;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional
    public List<WandaZywsSupervsionInfo> deleteAndSave(List<WandaZywsSupervsionInfo> list) {
        // Spring's CollectionUtils.isEmpty treats null and an empty list alike, so neither reaches
        // the database.
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        // Only non-null elements with a non-null sourceId contribute ids, but the full list,
        // including elements without ids, is still saved below.
        final List<String> deleteSourceIdList = list.parallelStream().filter(Objects::nonNull).map(WandaZywsSupervsionInfo::getSourceId)
                .filter(Objects::nonNull).collect(Collectors.toList());
        LambdaQueryWrapper<WandaZywsSupervsionInfo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(WandaZywsSupervsionInfo::getSourceId, deleteSourceIdList);
        // The delete runs only when at least one id exists, so a batch with no sourceIds never
        // removes stored rows.
        if (!deleteSourceIdList.isEmpty()) {
            remove(queryWrapper);
        }
        saveBatch(list);
        return list;
    }


    /**
     * Plain batch insert with no delete step; the returned list is the same instance that was
     * passed in.
     */
    @Transactional
    public List<WandaZywsSupervsionInfo> save(List<WandaZywsSupervsionInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        saveBatch(list);
        return list;
    }
}
