/*
 * MyBatis-Plus mapper for WandaPullDrHazard adding an argument-free read, a batch insert bound as
 * list, and a statement keyed by a single detectReportId.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaPullDrHazard;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WandaPullDrHazardMapper extends BaseMapper<WandaPullDrHazard> {

    List<WandaPullDrHazard> getDrHazardData();

    void batchInsert(@Param("list") List<WandaPullDrHazard> list);

    void deleteByDetectReportId(@Param("detectReportId")Long detectReportId);
}
