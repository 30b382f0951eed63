/*
 * Manages HaveAddReformCheckPoint rows by batch number: deleteByBatch removes them through a
 * MyBatis-Plus lambda wrapper, and getCheckIdsByBatchNo reads check ids through a custom mapper
 * query.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.services.hfi.api.entity.HaveAddReformCheckPoint;
import cn.belrilia.services.hfi.api.service.IHaveAddReformCheckPointService;
import cn.belrilia.services.hfi.mapper.HaveAddReformCheckPointMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.util.Collections;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 已整改的检测点 服务实现类
 * </p>
 */
@Service
@DubboService
public class HaveAddReformCheckPointServiceImpl extends BaseServiceImp<HaveAddReformCheckPointMapper, HaveAddReformCheckPoint> implements IHaveAddReformCheckPointService {

    /**
     * Removes every row whose batchNo equals the argument.
     */
    @Override
    public void deleteByBatch(Long batchNo) {
        LambdaQueryWrapper<HaveAddReformCheckPoint> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(HaveAddReformCheckPoint::getBatchNo, batchNo);
        remove(wrapper);
    }

    @Override
    public List<Long> getCheckIdsByBatchNo(List<Long> batchNo) {
        // Null or empty input returns an immutable empty list without running the mapper query.
        if (batchNo == null || batchNo.isEmpty()) return Collections.emptyList();
        return baseMapper.getCheckIdsByBatchNo(batchNo);
    }
}
