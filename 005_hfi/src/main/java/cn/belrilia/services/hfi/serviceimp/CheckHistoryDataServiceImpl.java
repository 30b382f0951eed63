package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckHistoryData;
import cn.belrilia.services.hfi.api.model.CheckHistoryDataModel;
import cn.belrilia.services.hfi.api.service.ICheckHistoryDataService;
import cn.belrilia.services.hfi.mapper.CheckHistoryDataMapper;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 检测数据历史快照 服务实现类
 * </p>
 * Nothing in the project calls the snapshot methods, and a CheckHistoryData row has no column to hold a
 * snapshot, so they refuse the call.
 */
@Service
@DubboService
public class CheckHistoryDataServiceImpl extends BaseServiceImp<CheckHistoryDataMapper, CheckHistoryData> implements ICheckHistoryDataService {

    @Override
    public void saveSnapshoot(Long checkId) {
        throw new UnsupportedOperationException("检测数据历史快照未实现：check_history_data 没有保存快照的字段");
    }

    @Override
    public List<CheckHistoryDataModel> getByCheckId(Long checkId, LocalDateTime startTime, LocalDateTime endTime) {
        throw new UnsupportedOperationException("检测数据历史快照未实现：check_history_data 没有保存快照的字段");
    }

    @Override
    public List<CheckHistoryDataModel> getByCid(Long checkId, LocalDateTime startTime, LocalDateTime endTime) {
        throw new UnsupportedOperationException("检测数据历史快照未实现：check_history_data 没有保存快照的字段");
    }
}
