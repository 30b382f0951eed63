/*
 * Declares a HaveAddReformCheckPoint service keyed by batch numbers.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.HaveAddReformCheckPoint;

import java.util.List;

/**
 * 已新增改造的检测点数据记录 服务类
 */
public interface IHaveAddReformCheckPointService extends IBaseService<HaveAddReformCheckPoint> {
    /**
     * Deletes by a single batch number.
     */
    void deleteByBatch(Long batchNo);

    /**
     * Takes a list of batch numbers and returns check ids.
     */
    List<Long> getCheckIdsByBatchNo(List<Long> groupBatchNumberList);
}
