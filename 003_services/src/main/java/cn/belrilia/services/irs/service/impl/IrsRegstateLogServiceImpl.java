/*
 * Stores IRS registration state change logs with one batch insert on IrsRegstateLogMapper; the
 * fetch service calls it with the logs built for one synced batch.
 */
package cn.belrilia.services.irs.service.impl;

import cn.belrilia.services.irs.mapper.IrsRegstateLogMapper;
import cn.belrilia.services.wanda.api.entity.irs.IrsRegstateLog;
import cn.belrilia.services.wanda.api.service.irs.IIrsRegstateLogService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * IRS 注册状态变更日志服务实现类。
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class IrsRegstateLogServiceImpl extends ServiceImpl<IrsRegstateLogMapper, IrsRegstateLog> implements IIrsRegstateLogService {

    /**
     * 批量插入 IRS 状态变更日志。
     */
    @Override
    public void batchInsert(List<IrsRegstateLog> logList) {
        // A null or empty list returns without any database call.
        if (logList == null || CollectionUtils.isEmpty(logList)) {
            return;
        }
        baseMapper.batchInsert(logList);
    }

}
