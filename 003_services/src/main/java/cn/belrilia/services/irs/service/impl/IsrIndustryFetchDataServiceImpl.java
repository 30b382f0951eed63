/*
 * Supplies the industry-specific overrides for ThreeTimeBaseServiceImpl. They cover the request
 * URL built from a timestamp, signature, app key and query parameter, and parsing a JSON array
 * into IrsIndustry rows. Audit fields are stamped before a batch save, and rows are removed by cid
 * through IIrsIndustryService. parseData appends to a list owned by the caller, and batchInsert
 * stamps and saves a list of the same row type.
 */
package cn.belrilia.services.irs.service.impl;

import cn.belrilia.services.threeTime.service.impl.ThreeTimeBaseServiceImpl;
import cn.belrilia.services.wanda.api.entity.irs.IrsIndustry;
import cn.belrilia.services.wanda.api.entity.irs.IrsIndustryModel;
import cn.belrilia.services.wanda.api.service.irs.IIrsIndustryService;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class IsrIndustryFetchDataServiceImpl extends ThreeTimeBaseServiceImpl<IrsIndustry> {

    @Resource
    private IIrsIndustryService industryService;

    @Override
    public String businessName() {
        return "industry";
    }

    @Override
    public String resourceCode() {
        return "";
    }

    @Override
    public String url(Long time, String sign, String appKey, String param, String type) {
        // The query parameter is sent as qymc, and every value is concatenated exactly as it is
        // given.
        return "https://interface.zjzwfw.gov.cn/gateway/api/001003029/dataSharing/7mTgm60Yd9gg4ff5.htm?requestTime="
                + time + "&sign=" + sign + "&appKey=" + appKey + "&qymc=" + param;
    }

    @Override
    public int removeData(List<Long> cids) {
        return industryService.removeData(cids);
    }

    @Override
    public int batchInsert(List<IrsIndustry> dataList, Map<String, Long> paramMap) {
        // Every row gets isValid true, user 0 as both creator and updater, and a fresh Date for
        // each timestamp; paramMap is not read.
        dataList.forEach(irsCompanyBaseInfo -> {
            irsCompanyBaseInfo.setIsValid(true);
            irsCompanyBaseInfo.setCreateDate(new Date());
            irsCompanyBaseInfo.setUpdateDate(new Date());
            irsCompanyBaseInfo.setUpdateBy(0L);
            irsCompanyBaseInfo.setCreateBy(0L);
        });
        industryService.saveBatch(dataList);
        // Returns the input size rather than the boolean from saveBatch, so it reports the number
        // of rows submitted.
        return dataList.size();
    }

    @Override
    public void parseData(String jsonString, List<IrsIndustry> dataList, Long cid) {
        List<IrsIndustryModel> list = JSONArray.parseArray(jsonString, IrsIndustryModel.class);
        // When parsing yields null or no elements, dataList is left untouched.
        if (CollectionUtils.isNotEmpty(list)) {
            List<IrsIndustry> collect = list.stream().map(i -> {
                IrsIndustry irsIndustry = new IrsIndustry();
                // copyProperties also copies the upstream id, so the next lines replace id with a
                // new IdWorker value and keep the upstream id in sourceId. Without this, the saved
                // primary key would be the source system's id.
                BeanUtils.copyProperties(i, irsIndustry);
                irsIndustry.setCid(cid);
                irsIndustry.setId(IdWorker.getId());
                irsIndustry.setSourceId(i.getId());
                return irsIndustry;
            }).collect(Collectors.toList());
            dataList.addAll(collect);
        }

    }
}
