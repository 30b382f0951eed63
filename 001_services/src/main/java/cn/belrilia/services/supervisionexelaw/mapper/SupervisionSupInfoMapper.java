package cn.belrilia.services.supervisionexelaw.mapper;

import cn.belrilia.services.supervisionexelaw.entity.SupervisionSupInfo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p> 基础信息表 Mapper 接口 </p>
 *
 */
public interface SupervisionSupInfoMapper extends BaseMapper<SupervisionSupInfo> {

}
