/*
 * Keeps the per-company list of check points whose results are to be ignored, stored by result
 * number. Both ignore and removeIgnore resolve the company through the check plan, so an unknown
 * check, a null list or an empty list does nothing. ignore inserts only numbers not yet listed.
 * removeIgnore soft-deletes matching rows instead of removing them. getByCid reads the current
 * list through the mapper.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckPointIgnore;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckPointIgnoreService;
import cn.belrilia.services.hfi.mapper.CheckPointIgnoreMapper;
import cn.belrilia.snowflake.IdWorker;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 忽略的检测点 服务实现类：一个检测点即一组检测结果（resultNo），按企业记录
 * </p>
 */
@Service
@DubboService
public class CheckPointIgnoreServiceImpl extends BaseServiceImp<CheckPointIgnoreMapper, CheckPointIgnore> implements ICheckPointIgnoreService {

    @Autowired
    private IdWorker idworker;

    @Autowired
    private ICheckPlanService checkPlanService;

    /**
     * Records each listed point of the check's company that is not ignored yet, with the system user 0.
     */
    @Transactional(readOnly = false)
    @Override
    public void ignore(Long checkId, List<Long> pointIds) {
        CheckPlan checkPlan = checkPlanService.getById(checkId);
        if (checkPlan == null || pointIds == null || pointIds.isEmpty()) {
            return;
        }
        // Seeded with the numbers already ignored, so add returns false both for those and for
        // repeats inside pointIds; with {5} ignored and [5, 6, 6] given, only one row for 6 is
        // inserted.
        Set<Long> ignored = new HashSet<>(getByCid(checkPlan.getCid()));
        for (Long pointId : pointIds) {
            if (!ignored.add(pointId)) {
                continue;
            }
            CheckPointIgnore pointIgnore = new CheckPointIgnore();
            pointIgnore.setCid(checkPlan.getCid()).setResultNo(pointId);
            // The id comes from the id worker, not from the database.
            pointIgnore.setId(idworker.nextId());
            pointIgnore.setCreateBy(0L);
            pointIgnore.setUpdateBy(0L);
            pointIgnore.setCreateDate(LocalDateTime.now());
            pointIgnore.setUpdateDate(pointIgnore.getCreateDate());
            pointIgnore.setIsValid(true);
            this.add(pointIgnore);
        }
    }

    /**
     * Marks the listed points of the check's company as no longer ignored.
     */
    @Transactional(readOnly = false)
    @Override
    public void removeIgnore(Long checkId, List<Long> pointIds) {
        CheckPlan checkPlan = checkPlanService.getById(checkId);
        if (checkPlan == null || pointIds == null || pointIds.isEmpty()) {
            return;
        }
        LambdaUpdateWrapper<CheckPointIgnore> updateWrapper = Wrappers.lambdaUpdate();
        // Only rows still valid are touched, and they are flagged invalid with a fresh update date
        // rather than deleted, so removing an unlisted point changes nothing.
        updateWrapper.eq(CheckPointIgnore::getCid, checkPlan.getCid()).in(CheckPointIgnore::getResultNo, pointIds)
                .eq(BaseEntity::getIsValid, true)
                .set(BaseEntity::getIsValid, false).set(BaseEntity::getUpdateDate, LocalDateTime.now());
        this.update(updateWrapper);
    }

    /**
     * The resultNo of every point of the company that is ignored.
     */
    @Override
    public List<Long> getByCid(Long comId) {
        // Delegates to the mapper's own query; any filtering on validity is done there.
        return baseMapper.getByCid(comId);
    }
}
