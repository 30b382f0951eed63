/*
 * Persists pulled WandaZywsReportResult rows through MyBatis-Plus and publishes the service as
 * both a Spring bean and a Dubbo service. getMaxBizDate reports the newest stored load_time.
 * deleteAndSave replaces rows by sourceId and save only appends; each write method runs in its own
 * transaction and returns the list it was given.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaZywsReportResult;
import cn.belrilia.services.wanda.api.service.IWandaZywsReportResultService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaZywsReportResultMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 万达抽查结果服务
 */
@Service
@DubboService
public class WandaZywsReportResultServiceImpl extends ServiceImpl<WandaZywsReportResultMapper, WandaZywsReportResult> implements IWandaZywsReportResultService {
    /**
     * {@inheritDoc}
     */
    @Override
    public Date getMaxBizDate() {
        // MAX(load_time) is aliased back to load_time so the single aggregate row maps onto the
        // entity's loadTime field. An empty table gives either no row or a null loadTime, and both
        // cases return null.
        QueryWrapper<WandaZywsReportResult> queryWrapper = new QueryWrapper<>();
        queryWrapper.select("MAX(load_time) AS load_time");
        WandaZywsReportResult maxBizDate = baseMapper.selectOne(queryWrapper);
        if(maxBizDate != null && maxBizDate.getLoadTime() != null) {
            return maxBizDate.getLoadTime();
        }
        return null;
    }


    /**
     * Deletes every stored row whose sourceId appears in the input, then inserts the whole list;
     * if the insert fails, the transaction rolls the delete back. Elements with a null sourceId
     * are inserted with no prior delete, and remove is skipped entirely when no element carries a
     * sourceId.
     */
    @Transactional
    @Override
    public List<WandaZywsReportResult> deleteAndSave(List<WandaZywsReportResult> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        final List<String> deleteSourceIdList = list.parallelStream().filter(Objects::nonNull).map(WandaZywsReportResult::getSourceId)
                .filter(Objects::nonNull).collect(Collectors.toList());
        LambdaQueryWrapper<WandaZywsReportResult> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(WandaZywsReportResult::getSourceId, deleteSourceIdList);
        if (!deleteSourceIdList.isEmpty()) {
            remove(queryWrapper);
        }
        saveBatch(list);
        return list;
    }

    /**
     * Inserts without deleting anything first. A null or empty list returns an immutable empty
     * list rather than the argument.
     */
    @Transactional
    public List<WandaZywsReportResult> save(List<WandaZywsReportResult> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        saveBatch(list);
        return list;
    }
}
