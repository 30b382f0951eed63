/*
 * Stores administrative penalty records on the MyBatis-Plus generic service. getMaxBizDate reports
 * the newest load_time. deleteAndSave replaces, inside one transaction, the stored rows that share
 * a sourceId with the incoming batch. save inserts without deleting.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.modules.health.supervise.model.home.v3223.homeIndex.HomeEnergyEfficiencyVo;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;
import cn.belrilia.services.wanda.api.entity.WandaZywsPunishInfo;
import cn.belrilia.services.wanda.api.service.IWandaZywsPunishInfoService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaZywsPunishInfoMapper;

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
 * <p>
 * 行政处罚信息 服务实现类
 * </p>
 */
@Service
@DubboService
public class WandaZywsPunishInfoImpl extends ServiceImpl<WandaZywsPunishInfoMapper, WandaZywsPunishInfo> implements IWandaZywsPunishInfoService {

    @Override
    public Date getMaxBizDate() {
        QueryWrapper<WandaZywsPunishInfo> queryWrapper = new QueryWrapper<>();
        // Aliasing the aggregate back to load_time lets MAX land in the entity's loadTime field.
        queryWrapper.select("MAX(load_time) AS load_time");

        WandaZywsPunishInfo wandaZywsPunishInfo = baseMapper.selectOne(queryWrapper);
        if (null != wandaZywsPunishInfo && null != wandaZywsPunishInfo.getLoadTime()) {
            return wandaZywsPunishInfo.getLoadTime();
        }
        // The result is null for an empty table, or when every load_time is null.
        return null;
    }

    @Override
    @Transactional
    public List<WandaZywsPunishInfo> deleteAndSave(List<WandaZywsPunishInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        // Null records and null sourceIds are skipped, so they never reach the delete condition.
        List<String> deleteSourceIdList = list.parallelStream().filter(Objects::nonNull).map(WandaZywsPunishInfo::getSourceId).filter(Objects::nonNull).collect(Collectors.toList());
        LambdaQueryWrapper<WandaZywsPunishInfo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(WandaZywsPunishInfo::getSourceId, deleteSourceIdList);
        //先删除
        if (!deleteSourceIdList.isEmpty()) {
            // This runs only when at least one sourceId was collected; a batch with none is
            // inserted and nothing is deleted. Because the method is transactional, an exception
            // from the insert also rolls back this delete.
            this.remove(queryWrapper);
        }
        //更新
        this.saveBatch(list);
        // The caller gets back the same list instance it passed in.
        return list;
    }

    @Transactional
    public List<WandaZywsPunishInfo> save(List<WandaZywsPunishInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        //更新
        this.saveBatch(list);
        return list;
    }

    @Override
    public HomeEnergyEfficiencyVo getData2(HomeIndexSearchVo searchVo, HomeEnergyEfficiencyVo efficiencyVo) {
        return efficiencyVo;
    }

    public HomeEnergyEfficiencyVo getData4(HomeIndexSearchVo searchVo, HomeEnergyEfficiencyVo efficiencyVo) {
        return efficiencyVo;
    }

    public HomeEnergyEfficiencyVo getData5(HomeIndexSearchVo searchVo, HomeEnergyEfficiencyVo efficiencyVo) {
        return efficiencyVo;
    }

    public HomeEnergyEfficiencyVo getData7(HomeIndexSearchVo searchVo, HomeEnergyEfficiencyVo efficiencyVo) {
        return efficiencyVo;
    }
}
