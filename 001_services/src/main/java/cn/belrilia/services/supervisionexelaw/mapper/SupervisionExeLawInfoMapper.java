package cn.belrilia.services.supervisionexelaw.mapper;

import cn.belrilia.services.supervisionexelaw.entity.SupervisionExeLawInfo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

/**
 * <p> 执法检查信息 Mapper 接口 </p>
 *
 */
public interface SupervisionExeLawInfoMapper extends BaseMapper<SupervisionExeLawInfo> {

}
