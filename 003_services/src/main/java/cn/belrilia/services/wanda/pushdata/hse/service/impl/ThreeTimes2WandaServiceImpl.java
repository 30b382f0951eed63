/*
 * Pushes project rows under the app key BIZ_037_OHOL_PROJECT, keyed by PROJECT_CODE, paging
 * through WandaPullThreeTimeDataMapper by a creation-time cursor and saving results through
 * IWandaPullThreeTimeDataService. A page is read from a start time formatted as yyyy-MM-dd
 * HH:mm:ss, and the latest creation time on it, as a string, becomes the next start. After a push,
 * setNeedFalse sets the pull flag, status, update time and push count of the page rows and the
 * failed rows, and saves them in one batch.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaPullThreeTimeData;
import cn.belrilia.services.wanda.api.service.IWandaPullThreeTimeDataService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaPullThreeTimeDataMapper;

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
public class ThreeTimes2WandaServiceImpl extends WandaBaseServiceImpl<WandaPullThreeTimeData> {
    @Autowired
    WandaPullThreeTimeDataMapper threeTimeDataMapper;

    @Autowired
    IWandaPullThreeTimeDataService wandaPullThreeTimeDataService;

    @Override
    public WandaPullThreeTimeData mappingDict(WandaPullThreeTimeData source) {
        return source;
    }

    @Override
    public String appKey() {
        return "BIZ_037_OHOL_PROJECT";
    }

    @Override
    public String dataKey() {
        return "PROJECT_CODE";
    }

    @Override
    public Object nextTimeStart(List<WandaPullThreeTimeData> mainTableList) {
        // Each row's creation date is written into createDateStr as a side effect; because the
        // pattern is zero-padded and runs from largest unit to smallest, string order equals time
        // order, so "09:05:00" sorts before "10:00:00".
        mainTableList.forEach(i->i.setCreateDateStr(DateFormatUtils.format(i.getCreateDate(),"yyyy-MM-dd HH:mm:ss")));
        // The greatest formatted time is returned, or null when the page is empty.
        return mainTableList.stream().map(WandaPullThreeTimeData::getCreateDateStr).max(Comparator.comparing(x -> x)).orElse(null);
    }

    @Override
    public String getMinValue() {
        return threeTimeDataMapper.getMinValue();
    }

    @Override
    public PageInfo<WandaPullThreeTimeData> pageMainTableByDate(Date startValue, Integer currentPage, Integer pageSize) {
        PageHelper.startPage(currentPage, pageSize);
        // The start Date is formatted to the same second-precision pattern before querying;
        // startPage must stay right above this call because PageHelper pages only the next query.
        List<WandaPullThreeTimeData> pageInfo = threeTimeDataMapper.pageData(DateFormatUtils.format(startValue, "yyyy-MM-dd HH:mm:ss"));
        return new PageInfo<>(pageInfo);
    }

    @Override
    public void setNeedFalse(PageInfo<WandaPullThreeTimeData> pageInfo, Set<String> idSet) {
        List<WandaPullThreeTimeData> list = pageInfo.getList();
        // With no failures every page row is marked as pushed; otherwise failed rows are reloaded
        // by project code, not by ID, which also picks up failures outside this page.
        if (CollectionUtils.isNotEmpty(idSet)) {
            //推送失败数据的id
            LambdaQueryWrapper<WandaPullThreeTimeData> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.in(WandaPullThreeTimeData::getProjectCode, idSet);
            List<WandaPullThreeTimeData> errorList = wandaPullThreeTimeDataService.list(queryWrapper);
            // removeAll matches with the entity's equals, so a page row leaves the success list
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
            // Failed rows get needPull 1 and isProc 3, successes needPull 0 and isProc 2; both
            // raise pushNum by one, so a row that failed at 2 is stored with 3.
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
        // Successful and failed rows are saved together in one batch update by primary key.
        wandaPullThreeTimeDataService.updateBatchById(list);
    }
}
