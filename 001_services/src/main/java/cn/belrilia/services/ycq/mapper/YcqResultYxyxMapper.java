package cn.belrilia.services.ycq.mapper;

import cn.belrilia.modules.health.ycq.entity.YcqResultYxyx;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 检验指标-影像学结果表 Mapper 接口
 * </p>
 *
 */
public interface YcqResultYxyxMapper extends BaseMapper<YcqResultYxyx> {

}
