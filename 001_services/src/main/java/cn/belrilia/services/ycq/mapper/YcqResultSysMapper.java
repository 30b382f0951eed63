package cn.belrilia.services.ycq.mapper;

import cn.belrilia.modules.health.ycq.entity.YcqResultSys;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 *  检验指标-物理、生化检验结果表 Mapper 接口
 * </p>
 *
 */
public interface YcqResultSysMapper extends BaseMapper<YcqResultSys> {

}
