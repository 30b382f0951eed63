/*
 * Converts BxJdAppendParam items into new BxJd entities and saves them in chunks of 1000 inside
 * one write transaction. Each chunk gets its own savepoint, so a failing chunk is rolled back by
 * itself while the loop continues. The class default is a read-only transaction, and appendData
 * overrides it with readOnly = false.
 */
package cn.belrilia.services.bx.service.impl;

import cn.belrilia.common.util.BeanUtils;
import cn.belrilia.modules.health.bx.entity.BxJd;
import cn.belrilia.modules.health.bx.param.BxJdAppendParam;
import cn.belrilia.modules.health.bx.service.IBxJdService;
import cn.belrilia.services.bx.mapper.BxJdMapper;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * <p>
 *  服务实现类
 * </p>
 */
@Slf4j
@Service("bxJdService")
@Transactional(readOnly = true)
public class BxJdServiceImpl extends ServiceImpl<BxJdMapper, BxJd> implements IBxJdService {

    @Override
    @Transactional(readOnly = false)
    public List<Long> appendData(List<BxJdAppendParam> param) {
        List<Long> failIds = new ArrayList<>();
        // Matching properties are copied first; the timestamps and isValid = true are set
        // afterwards, so they overwrite anything the copy brought in.
        List<BxJd> list = param.stream().map(item -> {
            BxJd bxJd = new BxJd();
            BeanUtils.copyProperties(item, bxJd);
            bxJd.setCreateDate(new Date());
            bxJd.setUpdateDate(new Date());
            bxJd.setIsValid(true);
            return bxJd;
        }).collect(Collectors.toList());

        // Example: 2,300 params give the chunks [0,1000), [1000,2000) and [2000,2300).
        int batchSize = 1000;
        for (int i = 0; i < list.size(); i += batchSize) {
            List<BxJd> batch = list.subList(i, Math.min(i + batchSize, list.size()));
            // The transaction status exists only because appendData is entered through the Spring
            // @Transactional proxy. A call that bypasses the proxy has no transaction here, and
            // currentTransactionStatus throws.
            TransactionStatus status = TransactionAspectSupport.currentTransactionStatus();
            Object savepoint = status.createSavepoint();
            try {
                this.saveOrUpdateBatch(batch, batchSize);
                status.releaseSavepoint(savepoint);
            } catch (Exception e) {
                // Rolling back to the savepoint undoes only this chunk's writes. The chunk's ids,
                // null for entries that had none, are then returned as failures.
                status.rollbackToSavepoint(savepoint);
                log.error("标玺鉴定病数据保存异常{}", e);
                failIds.addAll(batch.stream().map(BxJd::getId).collect(Collectors.toList()));
            }
        }
        return failIds;
    }
}
