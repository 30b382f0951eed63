package cn.belrilia.services.supervisionexelaw.mapper;

import cn.belrilia.services.supervisionexelaw.entity.SupervisionDoubleRandomInfo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p> 双随机检查信息 Mapper 接口 </p>
 *
 */
public interface SupervisionDoubleRandomInfoMapper extends BaseMapper<SupervisionDoubleRandomInfo> {

}
