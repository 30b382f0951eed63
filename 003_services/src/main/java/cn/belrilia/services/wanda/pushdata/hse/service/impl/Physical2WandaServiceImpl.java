/*
 * Pushes employee rows under the app key BIZ_037_OHOL_EMPLOYEE, paging through PhyysicalMapper by
 * a load-time cursor and saving results through IWandaPullPhyEmployeeService. Each page is queried
 * from a start time formatted as yyyy-MM-dd HH:mm:ss, and the latest load time on the page becomes
 * the next start. setNeedFalse then sets the pull flag, status, update time and push count of each
 * page row and each failed row, and saves them in one batch.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaPullPhyEmployee;
import cn.belrilia.services.wanda.api.service.IWandaPullPhyEmployeeService;
import cn.belrilia.services.wanda.pushdata.hse.dao.PhyysicalMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Physical2WandaServiceImpl extends WandaBaseServiceImpl<WandaPullPhyEmployee> {
    @Autowired
    PhyysicalMapper phyysicalMapper;

    @Autowired
    IWandaPullPhyEmployeeService wandaPullPhyEmployeeService;

    @Override
    public WandaPullPhyEmployee mappingDict(WandaPullPhyEmployee source) {
        return source;
    }

    @Override
    public String appKey() {
        return "BIZ_037_OHOL_EMPLOYEE";
    }

    @Override
    public String dataKey() {
        return "ID";
    }

    @Override
    public Object nextTimeStart(List<WandaPullPhyEmployee> mainTableList) {
        // Returns the latest load time on the page, or null when the page is empty.
        return mainTableList.stream().map(WandaPullPhyEmployee::getLoadTime).max(Comparator.comparing(x -> x)).orElse(null);
    }

    @Override
    public String getMinValue() {
        return phyysicalMapper.getMinValue();
    }

    @Override
    public PageInfo<WandaPullPhyEmployee> pageMainTableByDate(Date startValue, Integer currentPage, Integer pageSize) {
        PageHelper.startPage(currentPage, pageSize);
        // The start date is turned into a second-precision string for the query; PageHelper pages
        // only this next query, so startPage must stay directly above it.
        List<WandaPullPhyEmployee> pageInfo = phyysicalMapper.pageData(DateFormatUtils.format(startValue, "yyyy-MM-dd HH:mm:ss"));
        return new PageInfo<>(pageInfo);
    }

    @Override
    public void setNeedFalse(PageInfo<WandaPullPhyEmployee> pageInfo, Set<String> idSet) {
        List<WandaPullPhyEmployee> list = pageInfo.getList();
        // With no failures every page row is marked as pushed; otherwise the failed rows are
        // reloaded by ID, so failed IDs that are not on this page are updated as well.
        if (CollectionUtils.isNotEmpty(idSet)) {
            //推送失败数据的id
            LambdaQueryWrapper<WandaPullPhyEmployee> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.in(WandaPullPhyEmployee::getId, idSet);
            List<WandaPullPhyEmployee> errorList = wandaPullPhyEmployeeService.list(queryWrapper);
            // Removal matches through the entity's equals, so a page row leaves the success list
            // only if it equals its reloaded copy.
            list.removeAll(errorList);//重推成功
            //处理推送成功的数据
            list.forEach(item -> {
                item.setNeedPull(0);
                item.setIsProc(2);
                item.setUpdateDate(new Date());
                //推送次数+1
                item.setPushNum(item.getPushNum() + 1);
            });
            // Failed rows get needPull 1 and isProc 3, successful ones needPull 0 and isProc 2;
            // either way pushNum rises by one, for example from 2 to 3.
            errorList.forEach(item -> {
                item.setNeedPull(1);
                item.setIsProc(3);
                //推送次数+1
                item.setPushNum(item.getPushNum() + 1);
                item.setUpdateDate(new Date());
                if (item.getPushNum() >= 3) {
                }
            });
            list.addAll(errorList);
        } else {
            list.forEach(item -> {
                item.setNeedPull(0);
                item.setIsProc(2);
                item.setUpdateDate(new Date());
                //推送次数+1
                item.setPushNum(item.getPushNum() + 1);
            });
        }
        // Successful and failed rows are saved together in a single batch update by primary key.
        wandaPullPhyEmployeeService.updateBatchById(list);
    }
}
