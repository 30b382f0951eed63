/*
 * Declares the service contract for WandaZywsReportResult records, adding a latest business date
 * lookup and two list-saving methods that return lists.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaZywsReportResult;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Date;
import java.util.List;

public interface IWandaZywsReportResultService extends IService<WandaZywsReportResult> {

    Date getMaxBizDate();

    List<WandaZywsReportResult> deleteAndSave(List<WandaZywsReportResult> resultList);

    List<WandaZywsReportResult> save(List<WandaZywsReportResult> wandaZywsReportResultList);
}
