/*
 * Saves and reads back point-in-time snapshots of a check. saveSnapshoot loads the plan and its
 * results, serialises both as one JSON document and stores it as a new row for the check's
 * company. The two finders share listSnapshots. It filters valid rows by check or by company
 * within an optional creation-time window, then turns each row's JSON back into a model, newest
 * first.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckHistoryData;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.model.CheckHistoryDataModel;
import cn.belrilia.services.hfi.api.service.ICheckHistoryDataService;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.mapper.CheckHistoryDataMapper;
import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

/**
 * <p>
 * 检测数据历史快照 服务实现类
 * </p>
 * A snapshot is the check plan with its results, kept as JSON in one row per call of saveSnapshoot.
 */
@Service
@DubboService
public class CheckHistoryDataServiceImpl extends BaseServiceImp<CheckHistoryDataMapper, CheckHistoryData> implements ICheckHistoryDataService {

    /**
     * Injected as a lazy Spring proxy, so the plan service bean is resolved on first use rather
     * than when this bean is built.
     */
    @Autowired
    @Lazy
    private ICheckPlanService checkPlanService;

    @Autowired
    @Lazy
    private ICheckResultService checkResultService;

    @Override
    public void saveSnapshoot(final Long checkId) {
        // A check id with no plan stores nothing and returns silently, so callers cannot tell a
        // skipped snapshot from a saved one.
        CheckPlan checkPlan = checkPlanService.getById(checkId);
        if (checkPlan == null) {
            return;
        }
        CheckHistoryDataModel model = new CheckHistoryDataModel();
        model.setCheckPlan(checkPlan);
        model.setCheckResults(checkResultService.getByCheckId(checkId));
        // The stored content is the whole model, the plan plus every result of the check, so a
        // later read shows the data as it was at this moment.
        CheckHistoryData data = new CheckHistoryData()
                .setCheckId(checkId)
                .setCid(checkPlan.getCid())
                .setContent(JSON.toJSONString(model));
        data.setCreateDate(LocalDateTime.now());
        // Update date is set to the very same instant as the create date, marking a row that was
        // never changed.
        data.setUpdateDate(data.getCreateDate());
        data.setIsValid(true);
        save(data);
    }

    @Override
    public List<CheckHistoryDataModel> getByCheckId(Long checkId, LocalDateTime startTime, LocalDateTime endTime) {
        // Same query as getByCid, only the matched column differs.
        return listSnapshots(CheckHistoryData::getCheckId, checkId, startTime, endTime);
    }

    @Override
    public List<CheckHistoryDataModel> getByCid(Long cid, LocalDateTime startTime, LocalDateTime endTime) {
        return listSnapshots(CheckHistoryData::getCid, cid, startTime, endTime);
    }

    private List<CheckHistoryDataModel> listSnapshots(SFunction<CheckHistoryData, Long> column, Long value,
                                                      LocalDateTime startTime, LocalDateTime endTime) {
        // A null start or end drops that bound, and both bounds are inclusive, so two nulls return
        // every valid snapshot of the key; rows come newest first and each is parsed from its JSON
        // content.
        return lambdaQuery()
                .eq(column, value)
                .eq(CheckHistoryData::getIsValid, true)
                .ge(startTime != null, CheckHistoryData::getCreateDate, startTime)
                .le(endTime != null, CheckHistoryData::getCreateDate, endTime)
                .orderByDesc(CheckHistoryData::getCreateDate)
                .list().stream()
                .map(data -> JSON.parseObject(data.getContent(), CheckHistoryDataModel.class))
                .collect(Collectors.toList());
    }
}
