/*
 * Declares a minimum-value lookup and a start-value page query that return WandaPullPhyEmpHarzard
 * rows, on a mapper whose base entity is WandaPullDataLog.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.services.wanda.api.entity.WandaPullPhyEmpHarzard;
import cn.belrilia.services.wanda.api.entity.log.WandaPullDataLog;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface PhyysicalChildMapper extends BaseMapper<WandaPullDataLog> {

    String getMinValue();

    List<WandaPullPhyEmpHarzard> pageData(@Param("startValue") String tableName);

}
