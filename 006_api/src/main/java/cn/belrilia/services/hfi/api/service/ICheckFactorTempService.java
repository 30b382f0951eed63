/*
 * Declares generation of CheckFactorTemp rows with their pick-up reports for a list of check ids,
 * plus per-company statistics reads.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.CheckFactorTemp;
import cn.belrilia.services.hfi.api.model.riskev.EvDataStatModel;

import java.util.List;

public interface ICheckFactorTempService extends IBaseService<CheckFactorTemp> {

    /**
     * 生成：CheckFactorTemp 和 未打回报告 PickUpReport;
     * 这俩应该是一起入库的；
     *
     * @param checkIds
     */
    void generatePickUpReportsAndCheckFactorTemp(List<Long> checkIds);

    /**
     * Takes one company id and returns its EvDataStatModel list.
     */
    List<EvDataStatModel> getEvDataStatModels(final Long comId);

}
