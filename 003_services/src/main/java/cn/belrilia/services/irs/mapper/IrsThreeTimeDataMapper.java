package cn.belrilia.services.irs.mapper;

import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeData;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 *  Mapper 接口
 * </p>
 */
public interface IrsThreeTimeDataMapper extends BaseMapper<ThreeTimeData> {
}
