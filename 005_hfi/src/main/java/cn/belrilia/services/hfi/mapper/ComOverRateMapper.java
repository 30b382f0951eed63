/*
 * Reads ComOverRate rows for an area, given by area id, area level and own level, on top of
 * inherited CRUD.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.ComOverRate;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ComOverRateMapper extends BaseMapper<ComOverRate> {
    List<ComOverRate> queryByArea(@Param("areaId")Long areaId,
                                  @Param("areaLevel")Byte areaLevel,
                                  @Param("ownLevel")Byte ownLevel);
}
