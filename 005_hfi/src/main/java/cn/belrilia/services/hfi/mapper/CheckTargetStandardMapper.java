/*
 * Declares nothing beyond BaseMapper CRUD for CheckTargetStandard.
 */
package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.CheckTargetStandard;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface CheckTargetStandardMapper extends BaseMapper<CheckTargetStandard> {

}
