/*
 * Declares the service contract for WandaZywsSupervsionInfo records, adding a latest business date
 * lookup and two list-saving methods that return lists.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaZywsSupervsionInfo;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Date;
import java.util.List;

public interface IWandaZywsSupervsionInfoService extends IService<WandaZywsSupervsionInfo> {

    Date getMaxBizDate();

    List<WandaZywsSupervsionInfo> deleteAndSave(List<WandaZywsSupervsionInfo> infoList);

    List<WandaZywsSupervsionInfo> save(List<WandaZywsSupervsionInfo> wandaZywsSupervsionInfoList);
}
