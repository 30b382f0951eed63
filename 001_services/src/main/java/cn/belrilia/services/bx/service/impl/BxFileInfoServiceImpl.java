/*
 * Saves BxFileInfo records through MyBatis-Plus saveOrUpdate and reports failures as ids. The list
 * overload works in chunks of 1000 and collects the ids of failed chunks instead of throwing. The
 * single-record overload returns null on success.
 */
package cn.belrilia.services.bx.service.impl;

import cn.belrilia.modules.health.bx.entity.BxFileInfo;
import cn.belrilia.modules.health.bx.service.IBxFileInfoService;
import cn.belrilia.services.bx.mapper.BxFileInfoMapper;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * @Description: 标识鉴定病附件保存逻辑处理
 */
@Slf4j
@Service("bxFileInfoService")
public class BxFileInfoServiceImpl extends ServiceImpl<BxFileInfoMapper, BxFileInfo> implements IBxFileInfoService {

    @Override
    public List<Long> saveOrUpdateData(List<BxFileInfo> bxFileInfoList) {
        // 批量处理数据
        int totalSize = bxFileInfoList.size();
        // Example: 2,500 records give the chunks [0,1000), [1000,2000) and [2000,2500). Each chunk
        // is a subList view of the caller's list, so that list must not change size while the loop
        // runs.
        int batchSize = 1000;
        List<Long> failIds = new ArrayList<>();
        for (int i = 0; i < totalSize; i += batchSize) {
            List<BxFileInfo> batch = bxFileInfoList.subList(i, Math.min(i + batchSize, totalSize));
            // An exception in one chunk adds every id of that chunk to failIds, even if some rows
            // were written, and the loop goes on with the next chunk. Records without an id
            // contribute null.
            try {
                this.saveOrUpdateBatch(batch, batchSize);
            } catch (Exception e) {
                failIds.addAll(batch.stream().map(BxFileInfo::getId).collect(Collectors.toList()));
            }
        }
        return failIds;
    }

    /**
     * A false result from saveOrUpdate returns the record's id, matching the list overload's
     * failure reporting. Exceptions are not caught here and reach the caller.
     */
    public Long saveOrUpdateData(BxFileInfo bxFileInfo) {
        boolean ok = this.saveOrUpdate(bxFileInfo);
        if (ok) {
            return null;
        }
        return bxFileInfo.getId();
    }
}
