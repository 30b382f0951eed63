/*
 * A MyBatis-Plus mapper for WandaZywsPunishInfo whose one extra query takes a HomeIndexSearchVo
 * bound as searchVo and returns HomeEnergyEfficiencyVo rows rather than the entity.
 */
package cn.belrilia.services.wanda.pulldata.mapper;

import cn.belrilia.modules.health.supervise.model.home.v3223.homeIndex.HomeEnergyEfficiencyVo;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;
import cn.belrilia.services.wanda.api.entity.WandaZywsPunishInfo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 已申报未公示信息表 Mapper 接口
 * </p>
 *
 */
public interface WandaZywsPunishInfoMapper extends BaseMapper<WandaZywsPunishInfo> {

    List<HomeEnergyEfficiencyVo> getData2(@Param("searchVo") HomeIndexSearchVo searchVo);
}
