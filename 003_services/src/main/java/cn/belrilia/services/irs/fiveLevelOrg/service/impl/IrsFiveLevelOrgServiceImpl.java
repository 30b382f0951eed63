/*
 * Pulls five-level administrative division and organisation records from a remote endpoint and
 * batch-inserts them, exposed as both a Spring bean and a Dubbo service. The request goes through
 * HmacAuthUtil as a GET with optional filters, the reply is parsed by fastjson into a Result, and
 * a false result flag ends the call with 0. Otherwise the datas list is converted into entities
 * and saved in one batch inside the transaction, and the number of rows is returned.
 */
package cn.belrilia.services.irs.fiveLevelOrg.service.impl;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.irs.fiveLevelOrg.HmacAuthUtil;
import cn.belrilia.services.irs.fiveLevelOrg.mapper.IrsFiveLevelOrgMapper;
import cn.belrilia.services.wanda.api.entity.irs.fileLevelOrg.IrsFiveLevelOrg;
import cn.belrilia.services.wanda.api.service.irs.fiveLevelOrg.IrsFiveLevelOrgService;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.io.IOException;
import java.util.ArrayList;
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
 * @description 五级行政区划和机构数据-listOrg
 */
@Service
@Slf4j
@DubboService
public class IrsFiveLevelOrgServiceImpl extends ServiceImpl<IrsFiveLevelOrgMapper, IrsFiveLevelOrg> implements IrsFiveLevelOrgService {

    /**
     * Target endpoint read from the irs.bcdsg.five-level-org-url property.
     */
    @Value("${irs.bcdsg.five-level-org-url}")
    private String url;

    /**
     *
     * @param code   五级行政区划和机构或村（社区）代码
     * @param orgName
     * @return
     */
    @Transactional(readOnly = false)
    @Override
    public int fetchInsertData(String code, String orgName) {
        long start = System.currentTimeMillis();
        Map<String,String> params = new HashMap<>();
        // Only non-empty filters are sent; with both empty, the request carries no parameters.
        if (StringUtils.isNotEmpty(code)) {
            params.put("code", code);
        }
        if (StringUtils.isNotEmpty(orgName)) {
            params.put("orgName", orgName);
        }
        String res = null;
        try {
            res = HmacAuthUtil.doGetWithHeaders(url, params);
            log.info("接口返回值：{}",res);
        } catch (IOException e) {
            log.error("调用irs：{}接口失败，错误信息：{}",url,e.getMessage());
            // Wrapping the IOException as unchecked lets the transaction roll back and the caller
            // see the failure.
            throw new RuntimeException(e);
        }

        Result result = JSON.parseObject(res, Result.class);
        //如果result不为true只返回0
        if (!result.getResult()) {
            log.error("调用irs：{}接口失败，错误信息：{}",url,result.getMsg());
            return 0;
        }

        List<IrsFiveLevelOrg> irsFiveLevelOrgs= new ArrayList<>();
        try{
            // The generic datas are serialised back to JSON and re-parsed so each element becomes
            // an IrsFiveLevelOrg.
            List<Object> data = result.getDatas();
            String jsonString = JSON.toJSONString(data);
            List<IrsFiveLevelOrg> resultList = JSON.parseArray(jsonString, IrsFiveLevelOrg.class);
            if (CollectionUtils.isNotEmpty(resultList)) {
                irsFiveLevelOrgs.addAll(resultList);
            }
        } catch (Exception e){
            // A parse failure is only logged; the list stays empty, nothing is saved and 0 is
            // returned.
            log.error("解析json失败，json:{},错误信息：{}",res,e.getMessage());
        }
        if (CollectionUtils.isNotEmpty(irsFiveLevelOrgs)){
            // Inserted within the surrounding transaction, so a failing insert rolls back the
            // whole batch.
            this.saveBatch(irsFiveLevelOrgs);
        }
        // Elapsed milliseconds divided by 1000 log whole seconds, e.g. 2500 ms logs 2.
        log.info("接口调用成功,插入数据{}条,耗时：{}m",irsFiveLevelOrgs.size(),(System.currentTimeMillis()-start)/1000);
        return irsFiveLevelOrgs.size();
    }
}
