/*
 * Stores occupational hazard test points on the MyBatis-Plus generic service. getMaxBizDate
 * reports the newest load_time. deleteAndSave replaces, inside one transaction, the stored points
 * that share a sourceId with the incoming batch. save inserts without deleting.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaZywsReportPoint;
import cn.belrilia.services.wanda.api.service.IWandaZywsReportPointService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaZywsReportPointMapper;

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
 * <p>
 * 职业病危害因素检测点 服务实现类
 * </p>
 *
 */
@Service
@DubboService
public class WandaZywsReportPointServiceImpl extends ServiceImpl<WandaZywsReportPointMapper, WandaZywsReportPoint> implements IWandaZywsReportPointService {

    @Override
    public Date getMaxBizDate() {
        QueryWrapper<WandaZywsReportPoint> queryWrapper = new QueryWrapper<>();
        // The alias maps the aggregate onto loadTime; the method returns null when the table is
        // empty or every load_time is null.
        queryWrapper.select("MAX(load_time) AS load_time");

        WandaZywsReportPoint wandaZywsReportPoint = baseMapper.selectOne(queryWrapper);
        if (null != wandaZywsReportPoint && null != wandaZywsReportPoint.getLoadTime()) {
            return wandaZywsReportPoint.getLoadTime();
        }
        return null;
    }

    @Override
    @Transactional
    public List<WandaZywsReportPoint> deleteAndSave(List<WandaZywsReportPoint> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        // Null points and null sourceIds are left out of the delete condition.
        List<String> deleteSourceIdList = list.parallelStream().filter(Objects::nonNull).map(WandaZywsReportPoint::getSourceId).filter(Objects::nonNull).collect(Collectors.toList());
        LambdaQueryWrapper<WandaZywsReportPoint> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(WandaZywsReportPoint::getSourceId, deleteSourceIdList);
        //先删除
        if (!deleteSourceIdList.isEmpty()) {
            // This runs only when a sourceId was collected. Because the method is transactional,
            // an exception during the insert rolls this delete back.
            this.remove(queryWrapper);
        }
        //更新
        this.saveBatch(list);
        return list;
    }

    @Transactional
    public List<WandaZywsReportPoint> save(List<WandaZywsReportPoint> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        //更新
        this.saveBatch(list);
        return list;
    }

}
