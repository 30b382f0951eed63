/*
 * Declares view records of checks by staff: add stores a check id with a staff id, and
 * getCheckIdByStaff returns the check ids for one staff id.
 */
package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.CheckPlanViewRecord;

import java.util.List;

public interface ICheckPlanViewRecordService extends IBaseService<CheckPlanViewRecord> {
    List<Long> getCheckIdByStaff(Long staffId);

    void add(Long id, Long staffId);
}
