/*
 * Removes three-time acceptance opinion rows by a list of cids through the mapper's deleteByCids,
 * and inserts rows through the inherited MyBatis-Plus saveBatch; both return 0 without calling the
 * database when the list is null or empty.
 */
package cn.belrilia.services.threeTime.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.belrilia.services.threeTime.mapper.ThreeTimeAcceptanceOpinionsMapper;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeAcceptanceOpinions;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeAcceptanceOpinionsService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class ThreeTimeAcceptanceOpinionsServiceImpl extends ServiceImpl<ThreeTimeAcceptanceOpinionsMapper, ThreeTimeAcceptanceOpinions> implements IThreeTimeAcceptanceOpinionsService {

    @Override
    public int removeData(List<Long> cids) {
        if (CollectionUtil.isEmpty(cids)) {
            return 0;
        }
        // The count returned is whatever deleteByCids reports.
        return baseMapper.deleteByCids(cids);
    }

    @Override
    public int batchInsert(List<ThreeTimeAcceptanceOpinions> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return 0;
        }
        saveBatch(dataList);
        // The count is the input list's size, not a figure read back from the database.
        return dataList.size();
    }
}
