/*
 * Declares the service contract for WandaZywsPunishInfo records on MyBatis-Plus IService. It adds
 * a latest business date lookup, two list-saving methods that return lists, and four numbered
 * getData methods that feed a home index energy efficiency view object.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.modules.health.supervise.model.home.v3223.homeIndex.HomeEnergyEfficiencyVo;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;
import cn.belrilia.services.wanda.api.entity.WandaZywsPunishInfo;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Date;
import java.util.List;

public interface IWandaZywsPunishInfoService extends IService<WandaZywsPunishInfo> {

    Date getMaxBizDate();

    /**
     * Both deleteAndSave and the save overload below take a list and return a list of the same
     * type.
     */
    List<WandaZywsPunishInfo> deleteAndSave(List<WandaZywsPunishInfo> punishInfoList);

    List<WandaZywsPunishInfo> save(List<WandaZywsPunishInfo> wandaZywsPunishInfoList);

    /**
     * getData2, getData4, getData5 and getData7 share one signature: home index search criteria
     * and an existing HomeEnergyEfficiencyVo go in, and a HomeEnergyEfficiencyVo comes out.
     */
    HomeEnergyEfficiencyVo getData2(HomeIndexSearchVo searchVo, HomeEnergyEfficiencyVo heaVo);

    HomeEnergyEfficiencyVo getData4(HomeIndexSearchVo searchVo, HomeEnergyEfficiencyVo heaVo);

    HomeEnergyEfficiencyVo getData5(HomeIndexSearchVo searchVo, HomeEnergyEfficiencyVo heaVo);

    HomeEnergyEfficiencyVo getData7(HomeIndexSearchVo searchVo, HomeEnergyEfficiencyVo heaVo);
}
