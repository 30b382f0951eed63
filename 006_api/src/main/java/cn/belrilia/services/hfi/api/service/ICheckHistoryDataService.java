/*
 * Declares storage and lookup of check history snapshots: saveSnapshoot stores one check's current
 * data, and two queries read snapshots back within a start and end time.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.CheckHistoryData;
import cn.belrilia.services.hfi.api.model.CheckHistoryDataModel;

import java.time.LocalDateTime;
import java.util.List;

public interface ICheckHistoryDataService extends IBaseService<CheckHistoryData> {

    /**
     * 生成当前HistoryData,将历史数据进行存储
     *
     * @param checkId
     */
    void saveSnapshoot(final Long checkId);

    /**
     * 查询HistoryData
     *
     * @param checkId
     * @param startTime
     * @param endTime
     * @return
     */
    List<CheckHistoryDataModel> getByCheckId(Long checkId, LocalDateTime startTime, LocalDateTime endTime);

    /**
     * Same time window as getByCheckId, but keyed by cid instead of check id.
     */
    List<CheckHistoryDataModel> getByCid(Long cid, LocalDateTime startTime, LocalDateTime endTime);
}
