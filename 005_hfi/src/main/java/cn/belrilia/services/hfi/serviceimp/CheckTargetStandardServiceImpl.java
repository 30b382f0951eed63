/*
 * Lists the valid target standards whose date window contains today. Both ends are inclusive, and
 * a null start or end date leaves that side of the window open.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckTargetStandard;
import cn.belrilia.services.hfi.api.service.ICheckTargetStandardService;
import cn.belrilia.services.hfi.mapper.CheckTargetStandardMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.time.LocalDate;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class CheckTargetStandardServiceImpl extends BaseServiceImp<CheckTargetStandardMapper, CheckTargetStandard> implements ICheckTargetStandardService {
    @Override
    public List<CheckTargetStandard> getCanUsed() {
        // Each bound is grouped in its own and(...) so its or-isNull stays inside the group; for
        // example a standard with no start date and an end date of yesterday is excluded, while
        // one ending today is kept.
        LambdaQueryWrapper<CheckTargetStandard> wrapper = Wrappers.<CheckTargetStandard>lambdaQuery()
                .eq(BaseEntity::getIsValid, true)
                .and(startDateWrapper ->
                        startDateWrapper.le(CheckTargetStandard::getStartDate, LocalDate.now()).or().isNull(CheckTargetStandard::getStartDate))
                .and(endDateWrapper ->
                        endDateWrapper.ge(CheckTargetStandard::getEndDate, LocalDate.now()).or().isNull(CheckTargetStandard::getEndDate));
        return this.list(wrapper);
    }
}
