/*
 * Declares the service contract for WandaZywsReportInfo records, adding a latest business date
 * lookup and list saving. It also declares lookups of report data by check record id, of report
 * points by report ids, and registration of organisations for a report list.
 */
package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaZywsReportInfo;
import cn.belrilia.services.wanda.api.entity.WandaZywsReportPoint;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Date;
import java.util.List;

public interface IWandaZywsReportInfoService extends IService<WandaZywsReportInfo> {

    Date getMaxBizDate();

    List<WandaZywsReportInfo> deleteAndSave(List<WandaZywsReportInfo> reportInfoList);

    List<WandaZywsReportInfo> save(List<WandaZywsReportInfo> wandaZywsReportInfoList);

    /**
     * Selects report records by one check record id string.
     */
    List<WandaZywsReportInfo> getNeedConvertToRiskData(String checkRecordId);

    /**
     * Crosses entity types, taking report ids and returning WandaZywsReportPoint records.
     */
    List<WandaZywsReportPoint> getWandaReportPointAndResult(List<String> wandaReportIdList);

    void addNewOrgForWandaReport(List<WandaZywsReportInfo> reportInfoList);
}
