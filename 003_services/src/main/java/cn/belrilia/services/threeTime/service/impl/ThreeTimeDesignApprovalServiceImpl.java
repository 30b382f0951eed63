/*
 * Persists design-approval licences with MyBatis-Plus: a batch save that reports the number of
 * rows given, and a delete of all rows belonging to the given company ids.
 */
package cn.belrilia.services.threeTime.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.belrilia.services.threeTime.mapper.ThreeTimeDesignApprovalMapper;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeDesignApproval;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeDesignApprovalService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class ThreeTimeDesignApprovalServiceImpl extends ServiceImpl<ThreeTimeDesignApprovalMapper, ThreeTimeDesignApproval> implements IThreeTimeDesignApprovalService {



    @Override
    public int batchInsert(List<ThreeTimeDesignApproval> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        // Returns the list size when saveBatch succeeds and 0 when it reports failure; a null or
        // empty list returns 0 without saving.
        return saveBatch(list) ? list.size() : 0;
    }

    @Override
    public int removeData(List<Long> cids) {
        if (CollectionUtil.isEmpty(cids)) {
            return 0;
        }
        return baseMapper.deleteByCids(cids);
    }
}
