/*
 * Fetches supervision company base-info records from a gateway and upserts them. parseData stamps
 * the audit fields as records are parsed. batchInsert passes the list to saveOrUpdateBatch, which
 * updates rows whose id already exists and inserts the rest; no rows are deleted first.
 */
package cn.belrilia.services.threeTime.service.impl;

import cn.belrilia.services.wanda.api.entity.threeTime.IrsInternetSuperviseCompanyBaseInfo;
import cn.belrilia.services.wanda.api.service.threeTime.IIrsInternetSuperviseCompanyBaseInfoService;

import com.alibaba.fastjson.JSONArray;

import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * 全国互监管_市场主体工商数据 同步实现
 */
@Service
@RequiredArgsConstructor
public class SuperviseCompanyBaseInfoFetchServiceImpl extends ThreeTimeBaseServiceImpl<IrsInternetSuperviseCompanyBaseInfo> {
    /**
     * Injected through the Lombok-generated constructor because the field is final.
     */
    private final IIrsInternetSuperviseCompanyBaseInfoService irsInternetSuperviseCompanyBaseInfoService;

    @Override
    public String businessName() {
        return "superviseCompanyBaseInfo";
    }

    @Override
    public String resourceCode() {
        return "";
    }

    @Override
    public String url(Long time, String sign, String appKey, String param, String type) {
        // param is sent as the uniScid query value.
        return "https://interface.zjzwfw.gov.cn/gateway/api/001003001/dataSharing/qdcJ50Vb0y39gNf5.htm?requestTime=" + time + "&sign=" + sign + "&appKey=" + appKey + "&uniScid=" + param;
    }

    @Override
    public int batchInsert(List<IrsInternetSuperviseCompanyBaseInfo> dataList, Map<String, Long> paramMap) {
        // Returns the list size, not the number of rows actually written.
        irsInternetSuperviseCompanyBaseInfoService.saveOrUpdateBatch(dataList);
        return dataList.size();
    }

    @Override
    public void parseData(String jsonString, List<IrsInternetSuperviseCompanyBaseInfo> dataList, Long cid) {
        // Marks every record as created and updated by 0 at parse time; these records are not
        // given a cid.
        List<IrsInternetSuperviseCompanyBaseInfo> list = JSONArray.parseArray(jsonString, IrsInternetSuperviseCompanyBaseInfo.class);
        list.forEach(i -> {
            i.setCreateBy(0L);
            i.setCreateDate(new Date());
            i.setUpdateBy(0L);
            i.setUpdateDate(new Date());
        });
        dataList.addAll(list);
    }
}
