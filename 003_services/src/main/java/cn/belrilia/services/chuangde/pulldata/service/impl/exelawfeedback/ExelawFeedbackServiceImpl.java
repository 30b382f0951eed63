/*
 * Writes and clears feedback records together with their dependent rows: a feedback owns handles
 * and results through feedbackId, and each handle may carry a check, warn, unhandle and lower row
 * linked through feedbackHandId. delData removes one uniqueid's whole tree, or every row of all
 * seven tables when the uniqueid is blank. saveData writes one feedback tree and takes its ids
 * from a FeedbackIdModel to choose insert or update. Keyed deletes collect parent ids first and
 * remove children before parents, since children can be found only through those ids.
 */
package cn.belrilia.services.chuangde.pulldata.service.impl.exelawfeedback;

import cn.hutool.core.collection.CollUtil;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.chuangde.pulldata.mapper.exelawfeedback.ExelawFeedbackMapper;
import cn.belrilia.services.wanda.api.entity.ChuangdePushRiskData;
import cn.belrilia.services.wanda.api.entity.feedback.ExelawFeedback;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackHandle;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackHandleCheck;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackHandleLower;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackHandleWarn;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackResult;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackUnHandle;
import cn.belrilia.services.wanda.api.model.feedback.FeedbackIdModel;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class ExelawFeedbackServiceImpl extends ServiceImpl<ExelawFeedbackMapper, ExelawFeedback> {

    /**
     * The bean itself, as injected by Spring; the feedback table is read and written through it,
     * while each other table has its own service below.
     */
    @Autowired
    ExelawFeedbackServiceImpl feedbackService;
    @Autowired
    FeedbackHandleCheckServiceImpl checkService;
    @Autowired
    FeedbackHandleLowerServiceImpl lowerService;
    @Autowired
    FeedbackHandleServiceImpl handleService;
    @Autowired
    FeedbackHandleWarnServiceImpl warnService;
    @Autowired
    FeedbackResultServiceImpl resultService;
    @Autowired
    FeedbackUnHandleServiceImpl unHandleService;

    /**
     * 清空表
     *
     * @param uniqueId
     */
    @Transactional(readOnly = false)
    public void delData(String uniqueId) {
        // The wrapper starts with no condition; with a blank uniqueId it stays that way, and the
        // remove at the end then deletes every feedback row.
        LambdaQueryWrapper<ExelawFeedback> exelawFeedbackLambdaQueryWrapper = Wrappers.lambdaQuery();
        if (StringUtils.isNotBlank(uniqueId)) {
            exelawFeedbackLambdaQueryWrapper.eq(ExelawFeedback::getUniqueid, uniqueId);
            // The handles and results of this uniqueId's feedback, and the handles' children, go with it.
            List<Long> feedbackIds = feedbackService.list(exelawFeedbackLambdaQueryWrapper).stream().map(ExelawFeedback::getId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(feedbackIds)) {
                // Handle ids are collected before any delete, because once the handles are gone
                // their children can no longer be found by feedbackHandId; e.g. feedbacks [1, 2]
                // with handles [10, 11] first delete the child rows where feedbackHandId is 10 or
                // 11, then handles 10 and 11.
                List<Long> handleIds = handleService.lambdaQuery().in(FeedbackHandle::getFeedbackId, feedbackIds).list().stream().map(FeedbackHandle::getId).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(handleIds)) {
                    checkService.lambdaUpdate().in(FeedbackHandleCheck::getFeedbackHandId, handleIds).remove();
                    lowerService.lambdaUpdate().in(FeedbackHandleLower::getFeedbackHandId, handleIds).remove();
                    warnService.lambdaUpdate().in(FeedbackHandleWarn::getFeedbackHandId, handleIds).remove();
                    unHandleService.lambdaUpdate().in(FeedbackUnHandle::getFeedbackHandId, handleIds).remove();
                    handleService.removeByIds(handleIds);
                }
                // Results hang directly off the feedback, so they are removed even when the
                // feedback has no handles.
                resultService.lambdaUpdate().in(FeedbackResult::getFeedbackId, feedbackIds).remove();
            }
        }
        // The feedback rows go last, after their ids were used above; this runs for both blank and
        // non-blank uniqueId.
        feedbackService.remove(exelawFeedbackLambdaQueryWrapper);

        // Child tables are cleared, all rows, only when uniqueId is blank, as the feedback table
        // is then emptied too.
        if (!StringUtils.isNotBlank(uniqueId)) {
            // No ids are looked up on this path, so each of the six dependent tables is cleared
            // with a condition-free wrapper.
            LambdaQueryWrapper<FeedbackHandleCheck> feedbackHandleCheck = Wrappers.lambdaQuery();
            checkService.remove(feedbackHandleCheck);

            LambdaQueryWrapper<FeedbackHandleLower> feedbackHandleLower = Wrappers.lambdaQuery();
            lowerService.remove(feedbackHandleLower);

            LambdaQueryWrapper<FeedbackResult> feedbackResult = Wrappers.lambdaQuery();
            resultService.remove(feedbackResult);

            LambdaQueryWrapper<FeedbackHandle> feedbackHandle = Wrappers.lambdaQuery();
            handleService.remove(feedbackHandle);

            LambdaQueryWrapper<FeedbackHandleWarn> feedbackHandleWarn = Wrappers.lambdaQuery();
            warnService.remove(feedbackHandleWarn);

            LambdaQueryWrapper<FeedbackUnHandle> feedbackUnHandle = Wrappers.lambdaQuery();
            unHandleService.remove(feedbackUnHandle);
        }
    }

    /**
     * Ids come from idModel, not from the incoming objects. A null feedback id inserts a new row with
     * a create date; a non-null one updates the stored row with an update date and stores its
     * handles and results anew.
     */
    @Transactional(readOnly = false)
    public void saveData(ExelawFeedback data, FeedbackIdModel idModel) {
        // A null data is a no-op; idModel, by contrast, must not be null, since its getter is
        // called right after.
        if (data == null) return;

        // Any id the caller set on data is discarded: e.g. data with id 99 and a null idModel
        // feedback id is inserted as a new row.
        data.setId(idModel.getFeedbackId());
        if (data.getId() == null) {
            data.setCreateDate(new Date());
        } else {
            data.setUpdateDate(new Date());
        }
        // saveOrUpdate inserts on a null id and fills data's id, so the handles and results below
        // link to the new row.
        feedbackService.saveOrUpdate(data);

        // idModel holds one id per table, which would write every handle and result over the same row:
        // a stored feedback's handles (with their children) and results are removed and stored anew.
        if (idModel.getFeedbackId() != null) {
            // Only this feedback's handles are looked up, by data's id; their check, lower, warn
            // and unhandle rows are deleted before the handles themselves.
            List<Long> handleIds = handleService.lambdaQuery().eq(FeedbackHandle::getFeedbackId, data.getId()).list().stream().map(FeedbackHandle::getId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(handleIds)) {
                checkService.lambdaUpdate().in(FeedbackHandleCheck::getFeedbackHandId, handleIds).remove();
                lowerService.lambdaUpdate().in(FeedbackHandleLower::getFeedbackHandId, handleIds).remove();
                warnService.lambdaUpdate().in(FeedbackHandleWarn::getFeedbackHandId, handleIds).remove();
                unHandleService.lambdaUpdate().in(FeedbackUnHandle::getFeedbackHandId, handleIds).remove();
                handleService.removeByIds(handleIds);
            }
            resultService.lambdaUpdate().eq(FeedbackResult::getFeedbackId, data.getId()).remove();
            // The loops below take handle, child and result ids from this new model instead of the
            // looked-up one, whose rows were just deleted.
            idModel = new FeedbackIdModel();
        }

        // A null or empty handle list skips straight to the results; null entries within the list
        // are skipped one by one.
        List<FeedbackHandle> handles = data.getHandles();
        if (CollUtil.isNotEmpty(handles)) {
            for (FeedbackHandle handle : handles) {
                if (handle == null)
                    continue;

                // Every handle gets the same handleId from idModel; a null id inserts the handle
                // linked to data's id, while a non-null one updates that row without setting
                // feedbackId here.
                handle.setId(idModel.getHandleId());
                if (handle.getId() == null) {
                    handle.setFeedbackId(data.getId());
                    handle.setCreateDate(new Date());
                } else {
                    handle.setUpdateDate(new Date());
                }

                // The handle is saved before its children, so that handle.getId() holds its row id
                // when they take it as feedbackHandId.
                handleService.saveOrUpdate(handle);
                FeedbackHandleCheck handleCheck = handle.getHandleCheck();
                // Check, warn, unhandle and lower each follow the handle's pattern: the id comes
                // from idModel, and the child is linked to handle.getId() and given a create date
                // only when it is inserted; a null child is skipped.
                if (handleCheck != null) {
                    handleCheck.setId(idModel.getCheckId());
                    if (handleCheck.getId() == null) {
                        handleCheck.setFeedbackHandId(handle.getId());
                        handleCheck.setCreateDate(new Date());
                    } else {
                        handleCheck.setUpdateDate(new Date());
                    }
                    checkService.saveOrUpdate(handleCheck);

                }

                FeedbackHandleWarn handleWarn = handle.getHandleWarn();
                if (handleWarn != null) {
                    handleWarn.setId(idModel.getWarnId());
                    if (handleWarn.getId() == null) {
                        handleWarn.setFeedbackHandId(handle.getId());
                        handleWarn.setCreateDate(new Date());
                    } else {
                        handleWarn.setUpdateDate(new Date());
                    }
                    warnService.saveOrUpdate(handleWarn);

                }

                FeedbackUnHandle unhandle = handle.getUnhandle();
                if (unhandle != null) {
                    unhandle.setId(idModel.getUnhandleId());
                    if (unhandle.getId() == null) {
                        unhandle.setFeedbackHandId(handle.getId());
                        unhandle.setCreateDate(new Date());
                    } else {
                        unhandle.setUpdateDate(new Date());
                    }
                    unHandleService.saveOrUpdate(unhandle);
                }

                FeedbackHandleLower handlelower = handle.getHandlelower();
                if (handlelower != null) {
                    handlelower.setId(idModel.getLowerId());
                    if (handlelower.getId() == null) {
                        handlelower.setFeedbackHandId(handle.getId());
                        handlelower.setCreateDate(new Date());
                    } else {
                        handlelower.setUpdateDate(new Date());
                    }
                    lowerService.saveOrUpdate(handlelower);
                }
            }
        }

        // Results follow the same scheme as handles but link to data's id through feedbackId; null
        // entries are skipped.
        List<FeedbackResult> checkResults = data.getCheckResults();
        if (CollUtil.isNotEmpty(checkResults)) {
            for (FeedbackResult checkResult : checkResults) {
                if (checkResult != null) {
                    checkResult.setId(idModel.getResultId());
                    if (checkResult.getId() == null) {
                        checkResult.setFeedbackId(data.getId());
                        checkResult.setCreateDate(new Date());
                    } else {
                        checkResult.setUpdateDate(new Date());
                    }
                    resultService.saveOrUpdate(checkResult);
                }
            }
        }

    }

    /**
     * Delegates to the mapper query of the same name, passing uniqueid through unchanged.
     */
    public List<ChuangdePushRiskData> getTodoUniqueId(String uniqueid) {
        return baseMapper.getTodoUniqueId(uniqueid);
    }
}
