/*
 * Pulls historical administrative division records from a remote endpoint and batch-inserts them,
 * registered as the bean irsVillageHistoryService and as a Dubbo service. Optional code and
 * orgName filters go out in an HmacAuthUtil GET, the reply is parsed into a Result, and a false
 * result flag ends the call with 0. Otherwise the datas list is turned into IrsVillageHistory
 * entities, saved in one batch inside the transaction, and their count returned.
 */
package cn.belrilia.services.irs.fiveLevelOrg.service.impl;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.irs.fiveLevelOrg.HmacAuthUtil;
import cn.belrilia.services.irs.fiveLevelOrg.mapper.IrsVillageHistoryMapper;
import cn.belrilia.services.wanda.api.entity.irs.fileLevelOrg.IrsVillageHistory;
import cn.belrilia.services.wanda.api.service.irs.fiveLevelOrg.IrsVillageHistoryService;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description 历史行政区划
 */
@Slf4j
@Service("irsVillageHistoryService")
@DubboService
public class IrsVillageHistoryServiceImpl extends ServiceImpl<IrsVillageHistoryMapper, IrsVillageHistory> implements IrsVillageHistoryService {

    /**
     * Target endpoint read from the irs.bcdsg.village-history-url property.
     */
    @Value("${irs.bcdsg.village-history-url}")
    private String url;

    @Transactional(readOnly = false)
    @Override
    public int fetchInsertData(String code, String orgName) {
        long start = System.currentTimeMillis();
        Map<String,String> params = new HashMap<>();
        // Empty filters are left out, so with neither given, the request has no parameters.
        if (StringUtils.isNotEmpty(code)) {
            params.put("code", code);
        }
        if (StringUtils.isNotEmpty(orgName)) {
            params.put("orgName", orgName);
        }
        String res = null;
        try {
            res = HmacAuthUtil.doGetWithHeaders(url, params);
        } catch (IOException e) {
            log.error("调用irs：{}接口失败，错误信息：{}",url,e.getMessage());
            // Rethrown unchecked so the transaction rolls back and the caller sees the failure.
            throw new RuntimeException(e);
        }
        Result result = JSON.parseObject(res, Result.class);
        //如果result不为true只返回0
        if (!result.getResult()) {
            log.error("调用irs：{}接口失败，错误信息：{}",url,result.getMsg());
            return 0;
        }
        // Starts as an empty list so size() below still works if parsing throws before
        // reassignment.
        List<IrsVillageHistory> irsFiveLevelOrgs= Collections.emptyList();
        try{
            List<Object> data = result.getDatas();
            String jsonString = JSON.toJSONString(data);
            // Serialising datas and re-parsing it converts each generic element into an
            // IrsVillageHistory.
            irsFiveLevelOrgs = JSON.parseArray(jsonString, IrsVillageHistory.class);
            // If parseArray yields null, the empty list keeps the checks and count below at zero.
            if (irsFiveLevelOrgs == null) {
                irsFiveLevelOrgs = Collections.emptyList();
            }
        } catch (Exception e){
            log.error("解析json失败，json:{},错误信息：{}",res,e.getMessage());
        }

        if (CollectionUtils.isNotEmpty(irsFiveLevelOrgs)){
            // Inserted within the transaction, so one failing insert rolls back the whole batch.
            this.saveBatch(irsFiveLevelOrgs);
        }
        // Logs elapsed time in whole seconds, e.g. 1800 ms shows as 1.
        log.info("接口调用成功,插入数据{}条,耗时：{}m",irsFiveLevelOrgs.size(),(System.currentTimeMillis()-start)/1000);
        return irsFiveLevelOrgs.size();
    }
}
