/*
 * Declares over-point queries: fetching those of several checks, and counting per company either
 * overall or within a check time window.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.CheckOverPoint;
import cn.belrilia.services.hfi.api.pojo.bo.ComCheckPointBo;

import java.time.LocalDateTime;
import java.util.List;

public interface ICheckOverPointService extends IBaseService<CheckOverPoint>{

    List<CheckOverPoint> getByCheckIds(List<Long> checkIds );

    List<ComCheckPointBo> countByCom();

    /**
     * Overload that bounds the count by check start and end times.
     */
    List<ComCheckPointBo> countByCom(LocalDateTime checkTimeStart, LocalDateTime checkTimeEnd);

}
