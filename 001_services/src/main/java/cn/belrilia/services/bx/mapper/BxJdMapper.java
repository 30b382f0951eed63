/*
 * MyBatis-Plus mapper for BxJd that BxJdServiceImpl uses for its batch save-or-update.
 */
package cn.belrilia.services.bx.mapper;

import cn.belrilia.modules.health.bx.entity.BxJd;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface BxJdMapper extends BaseMapper<BxJd> {

}
