/*
 * Reports whether any reform items exist for a given report id.
 */
package cn.belrilia.services.onlinemonitoring.serviceimp.reform;

import cn.belrilia.modules.health.entity.work.reform.ReformItemBasic;
import cn.belrilia.services.onlinemonitoring.mapper.reform.OnlineReformMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OnlineMonitorReformServiceImpl {
    @Autowired
    OnlineReformMapper mapper;


    public boolean reportIdIsExist(Long reportId) {
        List<ReformItemBasic> list= mapper.reportIdIsExist(reportId);
        // True when the mapper returns at least one row for the report id.
        return !list.isEmpty();
    }


}
