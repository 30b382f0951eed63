/*
 * Stores suspected occupational-disease records in batches and offers two read queries handed
 * straight to the mapper. The class runs read-only by default, and appendData alone opens a
 * writable transaction. Inside it, each batch of 1000 is wrapped in a savepoint, so a failing
 * batch is rolled back on its own while the other batches still commit with the outer transaction.
 */
package cn.belrilia.services.bx.service.impl;

import cn.belrilia.common.util.BeanUtils;
import cn.belrilia.modules.health.bx.entity.BxYszyb;
import cn.belrilia.modules.health.bx.param.BxYszybAppendParam;
import cn.belrilia.modules.health.bx.service.IBxYszybService;
import cn.belrilia.modules.health.entity.work.check.checkV3221.PhcPhysicalCheckSearchVo;
import cn.belrilia.modules.health.entity.work.check.checkV3221.PhcPhysicalStaffCheckInfo;
import cn.belrilia.modules.health.param.SearchParam;
import cn.belrilia.services.bx.mapper.BxYszybMapper;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * @Description: 职业病服务实现类
 */
@Service("bxYszybService")
@Transactional(readOnly = true)
@DubboService
@Slf4j
public class BxYszybServiceImpl extends ServiceImpl<BxYszybMapper, BxYszyb> implements IBxYszybService {

    /**
     * Overrides the class's read-only default, since the savepoints below need an active writable
     * transaction.
     */
    @Override
    @Transactional(readOnly = false)
    public List<Long> appendData(List<BxYszybAppendParam> param) {
        // 保存失败数据id
        List<Long> failIds = new ArrayList<>();
        // Each parameter is copied into a new entity stamped with the current create and update
        // time and marked valid before any database work starts.
        List<BxYszyb> list = param.stream().map(item -> {
            BxYszyb bxYszyb = new BxYszyb();
            BeanUtils.copyBeanProp(bxYszyb, item);
            bxYszyb.setCreateDate(new Date());
            bxYszyb.setUpdateDate(new Date());
            bxYszyb.setIsValid(true);
            return bxYszyb;
        }).collect(Collectors.toList());

        int batchSize = 1000;
        int totalSize = list.size();
        AtomicInteger successCount = new AtomicInteger();
        for (int i = 0; i < totalSize; i += batchSize) {
            List<BxYszyb> batch = list.subList(i, Math.min(i + batchSize, totalSize));
            // Needs the transaction opened by this method's annotation; it is fetched per batch
            // and gets a new savepoint each time.
            TransactionStatus status = TransactionAspectSupport.currentTransactionStatus();
            Object savepoint = status.createSavepoint();
            try {
                // A true result counts the whole batch as saved; releasing the savepoint keeps its
                // writes for the final commit.
                successCount.addAndGet(saveOrUpdateBatch(batch) ? batch.size() : 0);
                status.releaseSavepoint(savepoint);
            } catch (Exception e) {
                // Undoes only this batch's writes; its ids, as copied from the parameters, are
                // reported as failed.
                status.rollbackToSavepoint(savepoint);
                log.error("示例平台疑似职业病数据保存异常{}", e);
                failIds.addAll(batch.stream().map(BxYszyb::getId).collect(Collectors.toList()));
            }
        }
        return failIds;
    }

    /**
     * Runs under the class's read-only transaction and returns the mapper's count unchanged.
     */
    @Override
    public Integer getYsCfbNum(SearchParam param) {
        return baseMapper.getYsCfbNum(param);
    }

    @Override
    public List<PhcPhysicalStaffCheckInfo> getYszybByCid(PhcPhysicalCheckSearchVo searchVo) {
        return baseMapper.getYszybByCid(searchVo);
    }
}
