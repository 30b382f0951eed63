package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.RaySourceDevice;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * @description 放射源管理 服务接口
 */
public interface RaySourceDeviceMapper extends BaseMapper<RaySourceDevice> {

}
