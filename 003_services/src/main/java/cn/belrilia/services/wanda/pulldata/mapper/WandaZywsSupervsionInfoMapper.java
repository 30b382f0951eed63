package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaZywsSupervsionInfo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 融合后，监管建议书（会议字段）Mapper 接口
 * </p>
 *
 */
public interface WandaZywsSupervsionInfoMapper extends BaseMapper<WandaZywsSupervsionInfo> {

}
