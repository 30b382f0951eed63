/*
 * A MyBatis-Plus mapper for WandaPullWorkEffect rows, annotated deprecated. It adds a full read, a
 * select-all list and two region reads, each taking a list of Long region IDs bound as
 * regionIdList.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaPullWorkEffect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 万达拉取工效数据表 Mapper 接口
 * </p>
 *
 */
@Deprecated(since = "key_factory_score相关的需要重构")
public interface WandaPullWorkEffectMapper extends BaseMapper<WandaPullWorkEffect> {
    List<WandaPullWorkEffect> getWorkEffectData();

    List<WandaPullWorkEffect> getRegionPickupCountAvg(@Param("regionIdList") List<Long> regionIdList);

    List<WandaPullWorkEffect> getRegionTrainCheckRate(@Param("regionIdList") List<Long> regionIdList);

    List<WandaPullWorkEffect> selectAllList();
}
