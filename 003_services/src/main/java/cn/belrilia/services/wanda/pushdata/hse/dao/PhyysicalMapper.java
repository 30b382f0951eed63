/*
 * Declares a minimum-value lookup and a start-value page query returning WandaPullPhyEmployee
 * rows, while the inherited CRUD works on WandaPullDataLog.
 */
package cn.belrilia.services.wanda.pushdata.hse.dao;

import cn.belrilia.services.wanda.api.entity.WandaPullPhyEmployee;
import cn.belrilia.services.wanda.api.entity.log.WandaPullDataLog;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface PhyysicalMapper extends BaseMapper<WandaPullDataLog> {

    String getMinValue();

    /**
     * The SQL refers to the argument as startValue.
     */
    List<WandaPullPhyEmployee> pageData(@Param("startValue") String startValue);

}
