/*
 * Fetches company base-info records from a gateway and replaces the stored rows for each company.
 * parseData tags each record with the cid it was fetched for. batchInsert stamps the audit fields,
 * deletes the stored rows of every cid in the batch, then inserts the new list through the remote
 * service.
 */
package cn.belrilia.services.threeTime.service.impl;

import cn.belrilia.services.wanda.api.entity.IrsCompanyBaseInfo;
import cn.belrilia.services.wanda.api.service.IIrsCompanyBaseInfoService;

import com.alibaba.fastjson.JSONArray;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 批量拉取工商数据业务类
 * </p>
 *
 */
@Service
public class IsrCompanyBaseInfoFetchDataServiceImpl extends ThreeTimeBaseServiceImpl<IrsCompanyBaseInfo> {

    @DubboReference
    private IIrsCompanyBaseInfoService irsCompanyBaseInfoService;

    @Override
    public String businessName() {
        return "companyBaseInfo";
    }

    @Override
    public String resourceCode() {
        return "QGBaseInfo";
    }

    @Override
    public String url(Long time, String sign, String appKey, String param, String type) {
        // time, sign, appKey and the NSRSBH param are appended exactly as given.
        return "https://interface.zjzwfw.gov.cn/gateway/api/001003050/dataSharing/qGBaseInfo.htm?requestTime=" + time +
                "&sign=" + sign + "&appKey=" + appKey + "&NSRSBH=" + param;
    }

    @Override
    public int removeData(List<Long> cids) {
        return irsCompanyBaseInfoService.removeData(cids);
    }

    @Override
    @Transactional
    public int batchInsert(List<IrsCompanyBaseInfo> dataList, Map<String, Long> paramMap) {
        // Marks every row valid and sets it as created and updated by 0 at the current time.
        dataList.forEach(irsCompanyBaseInfo -> {
            irsCompanyBaseInfo.setIsValid(true);
            irsCompanyBaseInfo.setCreateDate(new Date());
            irsCompanyBaseInfo.setUpdateDate(new Date());
            irsCompanyBaseInfo.setUpdateBy(0L);
            irsCompanyBaseInfo.setCreateBy(0L);
        });
        // For example, cids 7, 7 and 9 delete the stored rows of 7 and 9 once each, and then all
        // three new rows are inserted.
        List<Long> cidList = dataList.stream().map(IrsCompanyBaseInfo::getCid).distinct().collect(Collectors.toList());
        removeData(cidList);
        return irsCompanyBaseInfoService.batchInsert(dataList);
    }


    @Override
    public void parseData(String jsonString, List<IrsCompanyBaseInfo> dataList, Long cid) {
        // A null or empty parse result adds nothing.
        List<IrsCompanyBaseInfo> list = JSONArray.parseArray(jsonString, IrsCompanyBaseInfo.class);
        if (CollectionUtils.isNotEmpty(list)) {
            list.forEach(item -> item.setCid(cid));
            dataList.addAll(list);
        }
    }
}
