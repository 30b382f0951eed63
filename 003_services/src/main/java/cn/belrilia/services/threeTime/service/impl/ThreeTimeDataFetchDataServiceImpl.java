/*
 * Fetches resource dictionary rows for the "data" business. getParam sends one given code with a
 * null cid, invokeWithSdk sends it as requestparam with type U, parseData turns datas into
 * ThreeTimeData rows, and batchInsert stores them through the Dubbo-referenced
 * IThreeTimeDataService.
 */
package cn.belrilia.services.threeTime.service.impl;

import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeData;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeDataService;

import com.alibaba.fastjson.JSONArray;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.stereotype.Service;

/**
 * 同步资源字典Service
 */
@Service("threeTimeDataFetchDataService")
public class ThreeTimeDataFetchDataServiceImpl extends ThreeTimeBaseServiceImpl<ThreeTimeData> {

    /**
     * This field hides the base class field of the same name, so the overrides here call the Dubbo
     * reference, while getParam in the base class still uses the autowired one.
     */
    @DubboReference
    private IThreeTimeDataService threeTimeDataService;

    @Override
    public String businessName() {
        return "data";
    }

    @Override
    public String resourceCode() {
        return "603Y3h4ZcD81TEH8";
    }

    /**
     * IRS接口服务地址 https://interface.zjzwfw.gov.cn/gateway/api/001003002/dataSharing/603Y3h4ZcD81TEH8.htm
     *
     * @param requestparam 请求参数，这里是资源代码
     */
    @Override
    public String url(Long requestTime, String sign, String appKey, String requestparam, String type) {
        return "https://interface.zjzwfw.gov.cn/gateway/api/001003002/dataSharing/603Y3h4ZcD81TEH8.htm?requestTime=" + requestTime + "&sign=" + sign
                + "&appKey=" + appKey + "&requestparam=" + requestparam + "&type=U";
    }

    @Override
    public int removeData(List<Long> cids) {
        return threeTimeDataService.removeData(cids);
    }

    @Override
    public int batchInsert(List<ThreeTimeData> dataList, Map<String, Long> paramMap) {
        // The key map is not used; the rows are passed on as they are.
        return threeTimeDataService.batchInsert(dataList);
    }

    @Override
    public void parseData(String datasString, List<ThreeTimeData> dataList, Long cid) {
        // A blank or empty datas string adds nothing; each parsed row gets the cid, which is null
        // on the data path.
        List<ThreeTimeData> list = JSONArray.parseArray(datasString, ThreeTimeData.class);
        if (CollectionUtils.isNotEmpty(list)) {
            list.forEach(item -> item.setCid(cid));
            dataList.addAll(list);
        }
    }
}
