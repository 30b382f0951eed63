/*
 * Supplies the training-record hooks for the shared push loop in WandaBaseServiceImpl. It pages
 * WandaPullTrainingData rows by create time and turns the latest create time of a pushed page into
 * the next cursor. After each push it writes back status for every row, based on which ids the
 * response reported as failed. For each page the base class calls pageMainTableByDate, then
 * nextTimeStart, then setNeedFalse, in that order; when the log has no cursor, the starting point
 * comes from the mapper's getMinValue.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaPullTrainingData;
import cn.belrilia.services.wanda.api.service.IWandaPullTrainingDataService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaPullTrainingDataMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import jakarta.annotation.Resource;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class TrainingData2WandaServiceImpl extends WandaBaseServiceImpl<WandaPullTrainingData> {

    @Resource
    private WandaPullTrainingDataMapper training2WandaMapper;

    @Resource
    private IWandaPullTrainingDataService wandaPullTrainingDataService;

    @Override
    public WandaPullTrainingData mappingDict(WandaPullTrainingData source) {
        // Returning the same object means the base class keeps the row as read, with no field
        // mapping.
        return source;
    }

    @Override
    public String appKey() {
        // The base class uses this key to find and save this feed's cursor in the pull-data log,
        // and sends it with each push.
        return "BIZ_037_OHOL_TRAINING";
    }

    @Override
    public String dataKey() {
        // Passed to the push call as the data key for every page of this feed.
        return "ID";
    }

    @Override
    public Object nextTimeStart(List<WandaPullTrainingData> mainTableList) {
        // Writes the formatted create time onto each row as a side effect before reading it back,
        // so the rows carry createDateStr after this call.
        mainTableList.forEach(i->{
            String date = DateFormatUtils.format(i.getCreateDate(), "yyyy-MM-dd HH:mm:ss");
            i.setCreateDateStr(date);
        });
        // Plain string order matches time order here because every field of the pattern is fixed
        // width, zero padded and ordered from most to least significant. The largest string is
        // therefore the latest create time in the page.
        return mainTableList.stream().map(WandaPullTrainingData::getCreateDateStr) // 提取格式化后的createDateStr
                // 按字符串比较，取最大值，封装为Optional
                .max(Comparator.comparing(x -> x))
                // 空集合返回null，非空返回最大的createDateStr
                .orElse(null);
    }

    @Override
    public String getMinValue() {
        // The base class uses this only when the log holds no cursor, and it then passes the
        // result through downStringValue.
        return training2WandaMapper.getMinValue();
    }

    /**
     * 查询需要的数据
     *
     * @param startValue 这次查询的开始时间的字段值
     * @param page       要查询的页码
     * @param pageSize   分页的大小
     * @return 分页结果
     */
    @Override
    public PageInfo<WandaPullTrainingData> pageMainTableByDate(Date startValue, Integer page, Integer pageSize) {
        // startPage applies only to the next mapper query on this thread, so it must stay directly
        // before pageData; PageHelper counts pages from 1.
        PageHelper.startPage(page, pageSize);
        // The start time is sent in the same text format that nextTimeStart produces for the
        // cursor.
        List<WandaPullTrainingData> pageInfo = training2WandaMapper.pageData(DateFormatUtils.format(startValue, "yyyy-MM-dd HH:mm:ss"));
        log.info("\u67e5\u8be2\u5230\u57f9\u8bad\u8bb0\u5f55\u8868\uff1a{}\u6761\u6570\u636e\u8fdb\u884c\u63a8\u9001", pageInfo.size());
        // Wrapping the PageHelper result gives the page count that fetchData reports as the page
        // total.
        return new PageInfo<>(pageInfo);
    }

    @Override
    public void setNeedFalse(PageInfo<WandaPullTrainingData> pageInfo, Set<String> pushFailIdSet) {

        List<WandaPullTrainingData> list = pageInfo.getList();
        // This stays null unless the response reported failed ids.
        List<WandaPullTrainingData> pushFailList = null;
        Date date = new Date();
        // 批量修改状态
        if (CollectionUtils.isNotEmpty(pushFailIdSet)) {
            LambdaQueryWrapper<WandaPullTrainingData> queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.in(WandaPullTrainingData::getId, pushFailIdSet);
            // Failed rows are reloaded from the table rather than taken from the page, so the
            // counter below increments the stored pushFailNum.
            pushFailList = wandaPullTrainingDataService.list(queryWrapper);
            // Takes the failed rows out of the page by id, so the next loop only touches rows the
            // response did not report as failed.
            list.removeIf(item -> pushFailIdSet.contains(item.getId()));
            pushFailList.forEach(item -> {
                // Failed rows get needPull 1, isProc 3 and a failure count one higher, so a stored
                // count of 2 becomes 3.
                item.setNeedPull(1);
                item.setIsProc(3);  // 失败状态生效
                item.setLastPullDate(date);
                item.setUpdateDate(date);
                item.setPushFailNum(item.getPushFailNum() + 1);
                // 失败次数达到3次
                if (item.getPushFailNum() >= 3) {
                }
            });

            list.forEach(item -> {
                // Rows not reported as failed get needPull 0 and isProc 2, the same values the
                // all-success branch sets.
                item.setNeedPull(0);
                item.setIsProc(2);
                item.setLastPullDate(date);
                item.setUpdateDate(date);
            });
        } else {
            // 说明全成功
            list.forEach(item -> {
                item.setNeedPull(0);
                item.setIsProc(2);
                item.setLastPullDate(date);
                item.setUpdateDate(date);
            });
        }

        // 失败的重新初始化状态
        boolean failFlag = wandaPullTrainingDataService.updateBatchById(pushFailList);
        // The failure count is logged only when the batch update reports success.
        if (failFlag) {
            assert pushFailList != null;
            log.info("\u57f9\u8bad\u8bb0\u5f55\u63a8\u9001\u5931\u8d25\u5e76\u4fee\u6539\u72b6\u6001\uff1a{}\u6761\u6570\u636e", pushFailList.size());
        }
        // 重置推送成功的数据状态
        boolean flag = wandaPullTrainingDataService.updateBatchById(list);
        // At this point list holds only the rows that were not reported as failed, because the
        // failed ones were removed from it earlier.
        if (flag) {
            log.info("\u57f9\u8bad\u8bb0\u5f55\u63a8\u9001\u6210\u529f\u5e76\u4fee\u6539\u72b6\u6001\uff1a{}\u6761\u6570\u636e", list.size());
        }
    }
}
