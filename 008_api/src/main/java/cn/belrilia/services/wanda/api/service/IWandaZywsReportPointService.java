/*
 * Declares the service contract for WandaZywsReportPoint records, adding a latest business date
 * lookup and two list-saving methods that return lists.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaZywsReportPoint;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Date;
import java.util.List;

public interface IWandaZywsReportPointService extends IService<WandaZywsReportPoint> {
    Date getMaxBizDate();

    List<WandaZywsReportPoint> deleteAndSave(List<WandaZywsReportPoint> reportPointList);

    List<WandaZywsReportPoint> save(List<WandaZywsReportPoint> wandaZywsReportPointList);
}
