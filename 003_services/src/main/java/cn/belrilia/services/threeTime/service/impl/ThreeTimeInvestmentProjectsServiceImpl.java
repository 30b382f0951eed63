/*
 * Deletes and bulk-inserts investment project rows through the MyBatis-Plus base service, with
 * deletion keyed by project code. Both methods return a count taken from the input list, not from
 * what the database reports.
 */
package cn.belrilia.services.threeTime.service.impl;

import cn.belrilia.services.threeTime.mapper.ThreeTimeInvestmentProjectsMapper;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeInvestmentProjects;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeInvestmentProjectsService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class ThreeTimeInvestmentProjectsServiceImpl extends ServiceImpl<ThreeTimeInvestmentProjectsMapper, ThreeTimeInvestmentProjects> implements IThreeTimeInvestmentProjectsService {

    @Override
    public int removeData(List<String> projectCodes) {
        // An IN condition on project code deletes every matching row in one statement. The count
        // returned is simply the size of projectCodes, so a code listed twice is counted twice and
        // a code with no row still counts.
        LambdaQueryWrapper<ThreeTimeInvestmentProjects> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(ThreeTimeInvestmentProjects::getProjectCode, projectCodes);
        remove(wrapper);
        return projectCodes.size();
    }

    @Override
    public int batchInsert(List<ThreeTimeInvestmentProjects> dataList) {
        // A null or empty list returns 0 without calling saveBatch. Otherwise the result of
        // saveBatch is ignored and the list size is returned.
        if (CollectionUtils.isEmpty(dataList)) {
            return 0;
        }
        saveBatch(dataList);
        return dataList.size();
    }

}
