package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaZywsCheckTarget;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 万达集团所有权方下达的检查指标信息表 Mapper 接口
 * </p>
 *
 */
public interface WandaZywsCheckTargetMapper extends BaseMapper<WandaZywsCheckTarget> {

}
