/*
 * MyBatis-Plus mapper for WandaPullPhyEmployee adding a read bound by loadTime and two
 * single-value reads. The int one throws in MyBatis if its statement yields null.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaPullPhyEmployee;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WandaPullPhyEmployeeMapper extends BaseMapper<WandaPullPhyEmployee> {
    List<WandaPullPhyEmployee> getPhyEmployeeData(@Param("loadTime") String loadTime);

    int getMaxSort();

    String getMaxLoadTime();
}
