/*
 * Copies a check plan's cid onto the rows that belong to that check in the factor, result and
 * over-point tables. updateCid handles one check; updateAllCid loads every plan from the plan
 * service and applies the same update to each, logging the count first.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckSysService;
import cn.belrilia.services.hfi.component.AsyncTaskExecutor;
import cn.belrilia.services.hfi.mapper.CheckFactorMapper;
import cn.belrilia.services.hfi.mapper.CheckOverPointMapper;
import cn.belrilia.services.hfi.mapper.CheckResultMapper;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class CheckSysServiceImpl implements ICheckSysService {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private CheckFactorMapper checkFactorMapper;

    @Autowired
    private CheckResultMapper checkResultMapper;

    @Autowired
    private CheckOverPointMapper checkOverPointMapper;

    @Autowired
    private AsyncTaskExecutor taskExecutor;

    @Autowired
    private ICheckPlanService checkPlanService;

    @Override
    public void updateCid(Long checkId, Long cid) {
        doUpdateCid(checkId, cid);
    }

    @Override
    public void updateAllCid() {
        // Each plan's own id is used as the checkId for the three table updates.
        List<CheckPlan> list = checkPlanService.getAllNeedIdAndCheckId();
        logger.info("更正检测数据表的cid,size=" + list.size());
        for (CheckPlan checkPlan : list) {
            updateCid(checkPlan.getId(), checkPlan.getCid());
        }
    }

    /**
     * Runs three separate updates, one per mapper, in a fixed order, logging the pair before the
     * first of them.
     */
    private void doUpdateCid(Long checkId, Long cid) {
        logger.info("更正cid,checkId=" + checkId + ",cid=" + cid);
        checkFactorMapper.updateCid(checkId, cid);
        checkResultMapper.updateCid(checkId, cid);
        checkOverPointMapper.updateCid(checkId, cid);
    }
}
