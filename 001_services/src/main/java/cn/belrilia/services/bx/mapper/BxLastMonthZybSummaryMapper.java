/*
 * MyBatis-Plus mapper for BxLastMonthZybSummary; the service uses its inherited selectOne,
 * selectList and updateById.
 */
package cn.belrilia.services.bx.mapper;

import cn.belrilia.modules.health.bx.entity.BxLastMonthZybSummary;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface BxLastMonthZybSummaryMapper  extends BaseMapper<BxLastMonthZybSummary> {

}
