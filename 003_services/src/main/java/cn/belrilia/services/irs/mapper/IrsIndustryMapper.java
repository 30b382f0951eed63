package cn.belrilia.services.irs.mapper;

import cn.belrilia.services.wanda.api.entity.irs.IrsIndustry;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 行业信息表 Mapper 接口
 * </p>
 */
public interface IrsIndustryMapper extends BaseMapper<IrsIndustry> {

}
