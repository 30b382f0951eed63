package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.HcCheckType;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
* @description 检测类别表 服务接口
*/
public interface HcCheckTypeMapper extends BaseMapper<HcCheckType> {

}
