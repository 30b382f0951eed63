/*
 * Saves or updates reform acceptance records through MyBatis-Plus in chunks of 1000 and returns
 * the ids of the records in any chunk that threw, so the caller learns which records were not
 * stored.
 */
package cn.belrilia.services.bx.service.impl;

import cn.belrilia.modules.health.bx.entity.BxReformAccept;
import cn.belrilia.modules.health.bx.service.IBxReformAcceptService;
import cn.belrilia.services.bx.mapper.BxReformAcceptMapper;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * @Description: 整改验收信息
 */
@Service("bxReformAcceptService")
@Slf4j
public class BxReformAcceptServiceImpl extends ServiceImpl<BxReformAcceptMapper, BxReformAccept> implements IBxReformAcceptService {
    @Override
    public List<Long> saveOrUpdateData(List<BxReformAccept> bxReformAcceptList) {
        int totalSize = bxReformAcceptList.size();
        int batchSize = 1000;
        // 保存失败数据id
        List<Long> failIds = new ArrayList<>();
        // Splits the list into views of at most 1000; for 2500 records the chunks are 0–999,
        // 1000–1999 and 2000–2499, and an empty list skips the loop and returns an empty list.
        for (int i = 0; i < totalSize; i += batchSize) {
            List<BxReformAccept> batch = bxReformAcceptList.subList(i, Math.min(i + batchSize, totalSize));
            try {
                saveOrUpdateBatch(batch,batchSize);
            } catch (Exception e) {
                // A failure is recorded for the whole chunk, not for the single row that raised,
                // and the loop goes on with the next chunk.
                failIds.addAll(batch.stream().map(BxReformAccept::getId).collect(Collectors.toList()));
            }
        }
        return failIds;
    }
}
