/*
 * MyBatis-Plus mapper for BxReformAccept with only the inherited BaseMapper operations.
 */
package cn.belrilia.services.bx.mapper;

import cn.belrilia.modules.health.bx.entity.BxReformAccept;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface BxReformAcceptMapper extends BaseMapper<BxReformAccept> {
}
