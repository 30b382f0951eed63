package cn.belrilia.services.chuangde.pushdata.mapper;

import cn.belrilia.services.wanda.api.entity.ChuangdeRiskOrg;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p>
 * 创得行标组织 Mapper 接口
 * </p>
 *
 */
public interface OrgCdMapper extends BaseMapper<ChuangdeRiskOrg> {

}
