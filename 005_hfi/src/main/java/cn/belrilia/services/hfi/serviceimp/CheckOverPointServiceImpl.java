/*
 * Provides over-point rows looked up by a list of ids and per-company counts, all delegated to the
 * mapper or the base service.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.CheckOverPoint;
import cn.belrilia.services.hfi.api.pojo.bo.ComCheckPointBo;
import cn.belrilia.services.hfi.api.service.ICheckOverPointService;
import cn.belrilia.services.hfi.mapper.CheckOverPointMapper;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class CheckOverPointServiceImpl extends BaseServiceImp<CheckOverPointMapper, CheckOverPoint> implements ICheckOverPointService {
    /**
     * The given ids go straight to the inherited getByIds.
     */
    @Override
    public List<CheckOverPoint> getByCheckIds(List<Long> checkIds) {
        return this.getByIds(checkIds);
    }

    @Override
    public List<ComCheckPointBo> countByCom() {
        return baseMapper.countByCom();
    }

    /**
     * The untimed count is used only when both bounds are null. If just one bound is set, the
     * timed query receives the other as null.
     */
    @Override
    public List<ComCheckPointBo> countByCom(LocalDateTime startBegin, LocalDateTime end) {
        if (startBegin == null && end == null) {
            return baseMapper.countByCom();
        } else {
            return baseMapper.countByComAndTime(startBegin, end);
        }
    }
}
