/*
 * Pulls rows from getTrainingData a page of 1000 at a time until PageHelper reports no next page,
 * and saves each page into this table. Each page is sorted by sourceId and passed through
 * distinct. Then three personal fields are decrypted with SpringEncryptUtils, and the sync flags
 * and timestamps are set before saveBatch. Nothing is deleted first, so the rows are added to the
 * table.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;
import cn.belrilia.services.wanda.api.entity.WandaPullTrainingData;
import cn.belrilia.services.wanda.api.service.IWandaPullTrainingDataService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaPullTrainingDataMapper;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 作业人员培训
 */
@Service("wandaPullTrainingDataService")
@Slf4j
public class WandaPullTrainingDataServiceImpl extends ServiceImpl<WandaPullTrainingDataMapper, WandaPullTrainingData>
        implements IWandaPullTrainingDataService {

    @Override
    public void statisticsData() {
        int pageNum = 1;
        final int pageSize = 1000;
        // One Date is shared by every row of the run, so all create and update times in a run are
        // equal.
        Date date = new Date();
        boolean hasNextPage = true;
        // saveList is reused across pages and cleared after each save, so each saveBatch carries
        // only the current page.
        List<WandaPullTrainingData> saveList = new ArrayList<>(1000);
        while (hasNextPage) {
            PageHelper.startPage(pageNum, pageSize);
            PageInfo<WandaPullTrainingData> pageInfo = new PageInfo<>(baseMapper.getTrainingData());
            List<WandaPullTrainingData> dataList = pageInfo.getList();
            // Every row needs a non-null sourceId, because Comparator.comparing calls compareTo on
            // it. distinct then relies on the entity's equals.
            dataList =
                    dataList.stream()
                            .sorted(Comparator.comparing(WandaPullTrainingData::getSourceId))
                            .distinct()
                            .collect(Collectors.toList());
            for (WandaPullTrainingData item : dataList) {
                // The three fields are decrypted before saving, so they are stored as decrypt
                // returns them.
                item.setIdCard(SpringEncryptUtils.decrypt(item.getIdCard()));
                item.setStaffName(SpringEncryptUtils.decrypt(item.getStaffName()));
                item.setStaffPhone(SpringEncryptUtils.decrypt(item.getStaffPhone()));
                item.setNeedPull(1);
                item.setIsProc(0);
                item.setCreateDate(date);
                item.setUpdateDate(date);
                saveList.add(item);
            }
            if (!CollectionUtils.isEmpty(saveList)) {
                this.saveBatch(saveList);
                log.info("\u7edf\u8ba1\u6210\u529f\u5e76\u63d2\u5165\u57f9\u8bad\u8bb0\u5f55\u8868\uff1a{}\u6761\u6570\u636e", saveList.size());
                saveList.clear();
            }
            // hasNextPage is read from the page just fetched. An empty first page ends the loop
            // after one pass with nothing saved.
            hasNextPage = pageInfo.isHasNextPage();
            pageNum++;
            dataList.clear();
        }
    }
}
