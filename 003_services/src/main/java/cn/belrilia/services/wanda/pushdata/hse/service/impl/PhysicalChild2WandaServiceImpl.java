/*
 * Pushes employee hazard rows under the app key BIZ_037_OHOL_EMPL_HAZARD, paging through
 * PhyysicalChildMapper by a load-time cursor and saving results through
 * IWandaPullPhyEmpHarzardService. Each page is read from a start time formatted as yyyy-MM-dd
 * HH:mm:ss, and the page's latest load time becomes the next start. After a push, setNeedFalse
 * sets the pull flag, status, update time and push count of the page rows and the failed rows, and
 * writes them back in one batch.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaPullPhyEmpHarzard;
import cn.belrilia.services.wanda.api.service.IWandaPullPhyEmpHarzardService;
import cn.belrilia.services.wanda.pushdata.hse.dao.PhyysicalChildMapper;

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
public class PhysicalChild2WandaServiceImpl extends WandaBaseServiceImpl<WandaPullPhyEmpHarzard> {
    @Autowired
    PhyysicalChildMapper phyysicalChildMapper;

    @Autowired
    IWandaPullPhyEmpHarzardService wandaPullPhyEmpHarzardService;

    @Override
    public WandaPullPhyEmpHarzard mappingDict(WandaPullPhyEmpHarzard source) {
        return source;
    }

    @Override
    public String appKey() {
        return "BIZ_037_OHOL_EMPL_HAZARD";
    }

    @Override
    public String dataKey() {
        return "ID";
    }

    @Override
    public Object nextTimeStart(List<WandaPullPhyEmpHarzard> mainTableList) {
        // Gives the latest load time on the page, or null for an empty page.
        return mainTableList.stream().map(WandaPullPhyEmpHarzard::getLoadTime).max(Comparator.comparing(x -> x)).orElse(null);
    }

    @Override
    public String getMinValue() {
        return phyysicalChildMapper.getMinValue();
    }

    @Override
    public PageInfo<WandaPullPhyEmpHarzard> pageMainTableByDate(Date startValue, Integer currentPage, Integer pageSize) {
        PageHelper.startPage(currentPage, pageSize);
        // The Date becomes a second-precision string before the query, and startPage must stay
        // just above this call because PageHelper pages only the next query.
        List<WandaPullPhyEmpHarzard> pageInfo = phyysicalChildMapper.pageData(DateFormatUtils.format(startValue, "yyyy-MM-dd HH:mm:ss"));
        return new PageInfo<>(pageInfo);
    }

    @Override
    public void setNeedFalse(PageInfo<WandaPullPhyEmpHarzard> pageInfo, Set<String> idSet) {
        List<WandaPullPhyEmpHarzard> list = pageInfo.getList();
        // If nothing failed, every page row is marked as pushed; otherwise failed rows are fetched
        // again by ID, which also brings in failed IDs from outside this page.
        if (CollectionUtils.isNotEmpty(idSet)) {
            //推送失败数据的id
            LambdaQueryWrapper<WandaPullPhyEmpHarzard> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.in(WandaPullPhyEmpHarzard::getId, idSet);
            List<WandaPullPhyEmpHarzard> errorList = wandaPullPhyEmpHarzardService.list(queryWrapper);
            // removeAll compares with the entity's equals, so a page row is dropped from the
            // success list only when it equals its reloaded copy.
            list.removeAll(errorList);//重推成功
            //处理推送成功的数据
            list.forEach(item -> {
                item.setNeedPull(0);
                item.setIsProc(2);
                item.setUpdateDate(new Date());
                //推送次数+1
                item.setPushNum(item.getPushNum() + 1);
            });
            // Failed rows are set to needPull 1 and isProc 3, against needPull 0 and isProc 2 for
            // successes; both kinds raise pushNum by one, so 0 becomes 1.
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
        // The merged success and failure rows are written in one batch update by primary key.
        wandaPullPhyEmpHarzardService.updateBatchById(list);
    }
}
