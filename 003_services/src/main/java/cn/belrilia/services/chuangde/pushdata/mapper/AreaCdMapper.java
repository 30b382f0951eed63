package cn.belrilia.services.chuangde.pushdata.mapper;

import cn.belrilia.services.wanda.api.entity.ChuangdeRiskArea;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 创得行政区划 Mapper 接口
 * </p>
 *
 */
public interface AreaCdMapper extends BaseMapper<ChuangdeRiskArea> {

}
