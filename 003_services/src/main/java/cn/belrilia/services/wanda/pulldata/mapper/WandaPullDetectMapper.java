/*
 * MyBatis-Plus mapper for WandaPullDetect adding two argument-free reads, one of which returns
 * WandaPullDrHazard rows. It also adds a batch insert that takes its whole list as list.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaPullDetect;
import cn.belrilia.services.wanda.api.entity.WandaPullDrHazard;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WandaPullDetectMapper extends BaseMapper<WandaPullDetect> {

    List<WandaPullDetect> getDetectData();

    List<WandaPullDrHazard> getDrHazardData();

    void batchInsert(@Param("list") List<WandaPullDetect> list);
}
