/*
 * MyBatis-Plus mapper offering only inherited BaseMapper CRUD for ThreeTimeInvestmentProjects.
 */
package cn.belrilia.services.threeTime.mapper;

import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeInvestmentProjects;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface ThreeTimeInvestmentProjectsMapper extends BaseMapper<ThreeTimeInvestmentProjects> {
}
