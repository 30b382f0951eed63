/*
 * MyBatis-Plus mapper for WandaPullEnteSc adding an argument-free read and a batch insert that
 * takes its list as list.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaPullEnteSc;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WandaPullEnteScMapper extends BaseMapper<WandaPullEnteSc> {

    List<WandaPullEnteSc> getEnteScData();

    void batchInsert(@Param("list") List<WandaPullEnteSc> list);
}
