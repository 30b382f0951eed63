/*
 * Records which staff member viewed which check plan and returns, through a mapper query, the
 * check ids a given staff member has viewed.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckPlanViewRecord;
import cn.belrilia.services.hfi.api.service.ICheckPlanViewRecordService;
import cn.belrilia.services.hfi.mapper.CheckPlanViewRecordMapper;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@DubboService
public class CheckPlanViewRecordServiceImpl extends BaseServiceImp<CheckPlanViewRecordMapper, CheckPlanViewRecord> implements ICheckPlanViewRecordService {
    @Override
    public List<Long> getCheckIdByStaff(Long staffId) {
        return baseMapper.getCheckIdByStaff(staffId);
    }

    /**
     * Each call inserts a new row, even for a check and staff pair already recorded. Creator and
     * updater are 0, and the two timestamps come from separate now() calls, so they can differ
     * slightly.
     */
    @Transactional(readOnly = false)
    @Override
    public void add(Long checkId, Long staffId) {
        CheckPlanViewRecord record = new CheckPlanViewRecord();
        record.setCheckId(checkId);
        record.setStaffId(staffId);
        record.setCreateBy(0L);
        record.setUpdateBy(0L);
        record.setCreateDate(LocalDateTime.now());
        record.setUpdateDate(LocalDateTime.now());
        record.setIsValid(true);
        // This resolves to the inherited single-entity add, not to this two-argument method.
        this.add(record);
    }
}
