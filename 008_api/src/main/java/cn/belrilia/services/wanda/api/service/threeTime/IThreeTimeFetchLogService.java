/*
 * Service contract for ThreeTimeFetchLog records: the inherited IService CRUD plus fetching one
 * log by a type string, removing a given list of logs, and a batch insert.
 */
package cn.belrilia.services.wanda.api.service.threeTime;

import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeFetchLog;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * <p>
 * 三次档案表抓取日志表 服务类
 * </p>
 *
 */
public interface IThreeTimeFetchLogService extends IService<ThreeTimeFetchLog> {
    ThreeTimeFetchLog getLog(String type);
    void removeFinishLog(List<ThreeTimeFetchLog> logs);
    int batchInsert(List<ThreeTimeFetchLog> logs);
}
