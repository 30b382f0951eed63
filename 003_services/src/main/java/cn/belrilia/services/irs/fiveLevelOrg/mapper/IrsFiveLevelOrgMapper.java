package cn.belrilia.services.irs.fiveLevelOrg.mapper;

import cn.belrilia.services.wanda.api.entity.irs.fileLevelOrg.IrsFiveLevelOrg;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * @description 五级机构数据-listOrg
 */
public interface IrsFiveLevelOrgMapper extends BaseMapper<IrsFiveLevelOrg> {

}
