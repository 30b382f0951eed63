/*
 * Exposes four GET endpoints under /chuangde that hand request values, bound into ChuangdeParam or
 * a list of ids, to the risk clue collect and push services and answer with ResponseData.
 * collectData and pushData time their service call and log start and end at error level. Only
 * pushData turns a thrown exception into a failure response. The two status endpoints delegate
 * with no logging or handling, so their exceptions propagate.
 */
package cn.belrilia.services.chuangde.pushdata.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.services.wanda.api.entity.ChuangdeParam;
import cn.belrilia.services.wanda.api.service.IRiskClueCollectCdService;
import cn.belrilia.services.wanda.api.service.IRiskCluePushCdService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/chuangde")
public class RiskClueCdController {
    /**
     * Bound to the runtime class, so a subclass logs under its own name.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    IRiskCluePushCdService pushClueCdService;
    @Autowired
    IRiskClueCollectCdService collectClueCdService;

    @GetMapping(value = "/collectData")
    @ResponseBody
    public ResponseData collectData(ChuangdeParam param){
        // Progress messages use error level, the same level as the failure log in pushData.
        logger.error("创得数据统计"+param.getRuleId()+"风险线索数据开始");
        long start = System.currentTimeMillis();
        collectClueCdService.collectData(param);
        long end = System.currentTimeMillis();
        // Elapsed milliseconds are integer-divided by 1000, so 2500 ms logs as 2 seconds. An
        // exception from collectData skips this line and leaves the method.
        logger.error("创得数据统计"+param.getRuleId()+"风险线索数据结束，耗时:{}",(end-start)/1000);
        return ResponseData.success();
    }


    @GetMapping(value = "/pushData")
    @ResponseBody
    public ResponseData pushData(ChuangdeParam param){
        logger.error("创得数据推送"+param.getRuleId()+"险线索数据开始");
        long start = System.currentTimeMillis();
        // A failed push is logged with its cause and answered as a failure.
        try {
            pushClueCdService.pushRiskClue(param);
            long end = System.currentTimeMillis();
            logger.error("创得数据推送"+param.getRuleId()+"风险线索数据结束，耗时:{}",(end-start)/1000);
        }catch (Exception e){
            // With the exception as the last argument, SLF4J fills {} with the message and also
            // prints the stack trace.
            logger.error("创得数据推送"+param.getRuleId()+"风险线索数据执行失败：{}",e.getMessage(),e);
            // The response carries only the exception message, which can be null.
            return ResponseData.fail(e.getMessage());
        }
        return ResponseData.success();
    }



    @GetMapping(value = "/changePushDataLawStatus")
    @ResponseBody
    public ResponseData changePushDataLawStatus( ChuangdeParam param){
        // There is no try block here, unlike pushData, so a service failure leaves this method as
        // an exception.
        pushClueCdService.changePushDataLawStatus(param);
        return ResponseData.success();
    }

    @GetMapping(value = "/changeLawStatus")
    @ResponseBody
    public ResponseData changeLawStatus(@RequestParam List<Long> reformIds){
        pushClueCdService.changeLawStatus(reformIds);
        return ResponseData.success();
    }
}
