/*
 * Fetches electronic design-approval licences for a company from a remote gateway and stores them,
 * as one business type built on ThreeTimeBaseServiceImpl. The overrides supply the business key
 * and the request URL, which carries the request time, signature, app key and company code.
 * parseData turns the JSON array reply into entities tagged with the company id. batchInsert then
 * replaces the stored licences of the companies in the batch.
 */
package cn.belrilia.services.threeTime.service.impl;

import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeDesignApproval;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeDesignApprovalService;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
public class ThreeTimeDesignApprovalFetchDataServiceImpl extends ThreeTimeBaseServiceImpl<ThreeTimeDesignApproval> {
    @Resource
    IThreeTimeDesignApprovalService threeTimeDesignApprovalService;

    @Override
    public String businessName() {
        return "design_approval";
    }

    @Override
    public String resourceCode() {
        return "";
    }

    /**
     * The param value is sent as the unScid query parameter; type is not part of the URL.
     */
    @Override
    public String url(Long time, String sign, String appKey, String param, String type) {
        return "https://interface.zjzwfw.gov.cn/gateway/api/001003001029/certificate/6xHc7bi6b1dBvzbf.htm?requestTime="
                + time
                + "&sign=" + sign + "&appKey=" + appKey
                + "&unScid=" + param;
    }

    @Override
    public int removeData(List<Long> cids) {
        return threeTimeDesignApprovalService.removeData(cids);
    }

    /**
     * paramMap is not used. Rows replace the stored rows of their companies.
     */
    @Override
    public int batchInsert(List<ThreeTimeDesignApproval> dataList, Map<String, Long> paramMap) {
        // Deletion runs first over the distinct company ids in the batch and the new rows are
        // inserted afterwards, so the stored licences of those companies are replaced by this
        // batch.
        removeData(dataList.stream().map(ThreeTimeDesignApproval::getCid).distinct().collect(Collectors.toList()));
        return threeTimeDesignApprovalService.batchInsert(dataList);
    }

    @Override
    public void parseData(String jsonString, List<ThreeTimeDesignApproval> dataList, Long cid) {
        List<ThreeTimeDesignApproval> list = new ArrayList<>();
        // Each array element is an envelope with three parts. It holds the top-level licence name,
        // department and code, an ELC_LICENCE_FILE object with the file URL, signature and TSA,
        // and an ELC_LICENCE_STRUCT object with its own signature and the DATA payload.
        List<JSONObject> jsonObjectList = JSONArray.parseArray(jsonString, JSONObject.class);
            for (JSONObject jsonObject : jsonObjectList) {
                ThreeTimeDesignApproval entity = new ThreeTimeDesignApproval();
                String elcLicenceName = jsonObject.getString("ELC_LICENCE_NAME");
                String elcLicenceDept = jsonObject.getString("ELC_LICENCE_DEPT");
                String elcLicenceCode = jsonObject.getString("ELC_LICENCE_CODE");

                JSONObject elcLicenceFile = jsonObject.getJSONObject("ELC_LICENCE_FILE");
                String elcLicenceFileUrl = elcLicenceFile.getString("URL");
                String elcFileSignCert = elcLicenceFile.getString("SIGN_CERT");
                String elcFileSignValue = elcLicenceFile.getString("SIGN_VALUE");
                String tsa = elcLicenceFile.getString("TSA");

                JSONObject elcLicenceStruct = jsonObject.getJSONObject("ELC_LICENCE_STRUCT");
                String structDataSignCert = elcLicenceStruct.getString("SIGN_CERT");
                String structDataSignValue = elcLicenceStruct.getString("SIGN_VALUE");

                JSONObject data = elcLicenceStruct.getJSONObject("DATA");
                try {
                    // DATA supplies the licence's own fields. If conversion throws, the error is
                    // logged and the blank entity created above is kept, so the envelope fields
                    // set next still produce a row.
                    entity = data.toJavaObject(ThreeTimeDesignApproval.class);
                } catch (Exception e) {
                    log.info("三同时-设计审批JSON数据转换出错", e);
                }
                entity.setElcLicenceName(elcLicenceName);
                entity.setElcLicenceDept(elcLicenceDept);
                entity.setElcLicenceCode(elcLicenceCode);
                entity.setElcLicenceFileUrl(elcLicenceFileUrl);
                entity.setElcFileSignCert(elcFileSignCert);
                entity.setElcFileSignValue(elcFileSignValue);
                entity.setTsa(tsa);
                entity.setStructDataSignCert(structDataSignCert);
                entity.setStructDataSignValue(structDataSignValue);

                // Every parsed row is stored as valid, with both dates set to now.
                entity.setIsValid(1);
                entity.setCreateDate(new Date());
                entity.setUpdateDate(new Date());
                list.add(entity);
            }
        if (CollectionUtils.isNotEmpty(list)) {
            // The company id is applied after the loop, so a cid inside DATA cannot override it;
            // rows are appended to the caller's list rather than returned.
            list.forEach(item -> item.setCid(cid));
            dataList.addAll(list);
        }
    }
}
