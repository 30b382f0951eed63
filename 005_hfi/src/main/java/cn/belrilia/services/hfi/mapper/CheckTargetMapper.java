package cn.belrilia.services.hfi.mapper;

import cn.belrilia.services.hfi.api.entity.CheckTarget;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * (CheckTarget)表数据库访问层
 *
 */
public interface CheckTargetMapper extends BaseMapper<CheckTarget> {
}
