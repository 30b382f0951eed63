/*
 * MyBatis-Plus mapper for WandaPullPhyEmpHarzard adding a read bound by a loadTime string and
 * single-value reads. getMaxSort returns a primitive int, so a null result makes MyBatis throw.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaPullPhyEmpHarzard;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WandaPullPhyEmpHarzardMapper extends BaseMapper<WandaPullPhyEmpHarzard> {
    List<WandaPullPhyEmpHarzard> getPhyEmployeeHarzardData(@Param("loadTime") String loadTime);

    int getMaxSort();

    String getAreaCode(String areaName);

    String getMaxLoadTime();
}
