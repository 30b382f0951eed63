package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaZywsSupervsorInfo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 主要是监管建议书提供检查因素使用 Mapper 接口
 * </p>
 *
 */
public interface WandaZywsSupervsorInfoMapper extends BaseMapper<WandaZywsSupervsorInfo> {

}
