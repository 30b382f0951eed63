package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.RayDevice;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * @description 放射源装置管理 服务接口
 */
public interface RayDeviceMapper extends BaseMapper<RayDevice> {
}
