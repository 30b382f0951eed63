/*
 * Loads pulled WandaZywsSupervsorInfo rows into the database through MyBatis-Plus, reachable as a
 * Spring bean and over Dubbo. getMaxBizDate returns the most recent stored load_time.
 * deleteAndSave swaps out rows by sourceId within one transaction: it deletes first, then
 * batch-inserts. save appends the list without deleting anything.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaZywsSupervsorInfo;
import cn.belrilia.services.wanda.api.service.IWandaZywsSupervsorInfoService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaZywsSupervsorInfoMapper;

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
 * 抽检企业信息
 */
@Service
@DubboService
public class WandaZywsSupervsorInfoServiceImpl extends ServiceImpl<WandaZywsSupervsorInfoMapper, WandaZywsSupervsorInfo> implements IWandaZywsSupervsorInfoService {
    /**
     * {@inheritDoc}
     */
    @Override
    public Date getMaxBizDate() {
        // Selecting MAX(load_time) AS load_time lets the single result row fill loadTime. An empty
        // table leads to null through either of the two null checks below.
        QueryWrapper<WandaZywsSupervsorInfo> queryWrapper = new QueryWrapper<>();
        queryWrapper.select("MAX(load_time) AS load_time");
        WandaZywsSupervsorInfo maxBizDate = baseMapper.selectOne(queryWrapper);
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
    public List<WandaZywsSupervsorInfo> deleteAndSave(List<WandaZywsSupervsorInfo> list) {
        // A null or empty argument returns an immutable empty list without any query.
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        // For example, input rows with sourceIds a, null and b produce the delete list [a, b]; all
        // three rows are then inserted.
        final List<String> deleteSourceIdList = list.parallelStream().filter(Objects::nonNull).map(WandaZywsSupervsorInfo::getSourceId)
                .filter(Objects::nonNull).collect(Collectors.toList());
        LambdaQueryWrapper<WandaZywsSupervsorInfo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(WandaZywsSupervsorInfo::getSourceId, deleteSourceIdList);
        // Skipping remove for an empty id list keeps the delete limited to ids actually supplied.
        if (!deleteSourceIdList.isEmpty()) {
            remove(queryWrapper);
        }
        saveBatch(list);
        return list;
    }


    /**
     * Appends only; any existing rows with the same sourceId are not removed first.
     */
    @Transactional
    public List<WandaZywsSupervsorInfo> save(List<WandaZywsSupervsorInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        saveBatch(list);
        return list;
    }
}
