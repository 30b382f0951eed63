package cn.belrilia.services.hfi.api.service;

import cn.belrilia.db.common.service.IBaseService;
import cn.belrilia.services.hfi.api.entity.CheckFactor;
import cn.belrilia.services.hfi.api.model.ComFactorQueryModel;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

public interface ICheckFactorService extends IBaseService<CheckFactor> {
    /**
     * 启动当前年，风险因素统计多线程任务；
     *
     * @param newCheckIds
     */
    void startStatistic(List<Long> newCheckIds);

    /**
     * 检查结束的时候，启动某个检查多风险因素统计的多线程任务；
     *
     * @param checkId
     */
    void startStatisticByCheckId(Long checkId, Long comId);

    /**
     * 通过date获取风险因素
     * @param startTime
     * @param endTime
     * @param type
     * @param riskLevel
     * @return
     * @Deprecated 请使用重载方法
     * {@link ICheckFactorService#getComFactorIds(ComFactorQueryModel model)}
     */
    @Deprecated
    Map<Long, List<Long>> getComFactorIds(LocalDateTime startTime, LocalDateTime endTime, Integer type, Integer riskLevel);

    /**
     * Use this overload instead of the deprecated time-range one. Map keys and list values are
     * both Long ids.
     */
    Map<Long,List<Long>> getComFactorIds(ComFactorQueryModel model);

    /**
     * Gives string values for one company's check factors, filtered by type.
     */
    public List<String> getCheckFactor(Long comId, Integer type);
}
