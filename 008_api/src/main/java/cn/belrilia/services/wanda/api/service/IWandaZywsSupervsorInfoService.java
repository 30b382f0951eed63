/*
 * Declares the service contract for WandaZywsSupervsorInfo records, adding a latest business date
 * lookup and two list-saving methods that return lists.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaZywsSupervsorInfo;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Date;
import java.util.List;

public interface IWandaZywsSupervsorInfoService extends IService<WandaZywsSupervsorInfo> {

    Date getMaxBizDate();

    List<WandaZywsSupervsorInfo> deleteAndSave(List<WandaZywsSupervsorInfo> infoList);

    List<WandaZywsSupervsorInfo> save(List<WandaZywsSupervsorInfo> wandaZywsSupervsorInfoList);
}
