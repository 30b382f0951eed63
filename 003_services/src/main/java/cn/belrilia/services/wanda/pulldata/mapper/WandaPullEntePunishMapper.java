/*
 * MyBatis-Plus mapper for WandaPullEntePunish adding an argument-free read and a batch insert that
 * receives its whole list as list.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.services.wanda.api.entity.WandaPullEntePunish;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WandaPullEntePunishMapper extends BaseMapper<WandaPullEntePunish> {

    List<WandaPullEntePunish> getEntePunishData();

    void batchInsert(@Param("list") List<WandaPullEntePunish> list);
}
