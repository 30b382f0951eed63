/*
 * Exposes HTTP endpoints under /api for pulling check data and driving check-return pushes by
 * hand. test0 builds one signed request URL per appKey, for a fixed time window, against the
 * configured base url. The pull endpoints start the check or check-factor task on a new thread and
 * answer at once. The rest delegate to remote Dubbo services: one sends a sample check return, one
 * adds sample push-log entries, one pushes check data that has not yet been returned.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.services.wanda.api.entity.WandaCheckBackPushLog;
import cn.belrilia.services.wanda.api.entity.WandaCheckReturn;
import cn.belrilia.services.wanda.api.enums.WandCheckBackTypeEnm;
import cn.belrilia.services.wanda.api.enums.WandDealStateEnm;
import cn.belrilia.services.wanda.api.service.IWandaCheckBackPushLogService;
import cn.belrilia.services.wanda.api.service.IWandaCheckReturnService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckFactorsService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckService;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsCheckFactorsTask;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsCheckTask;

import jakarta.annotation.Resource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api")
public class WandaZywsCheckController {
    @Resource
    private WandaZywsCheckTask wandaZywsCheckTask;
    @Resource
    private WandaZywsCheckFactorsTask wandaZywsCheckFactorsTask;
    /**
     * check = false lets the application start even when no provider of this Dubbo service is
     * reachable yet.
     */
    @DubboReference(check = false)
    private IWandaCheckReturnService wandaCheckReturnService;
    @DubboReference(check = false)
    private IWandaZywsCheckFactorsService zywsCheckFactorsService;
    @DubboReference(check = false)
    private IWandaZywsCheckService checkService ;
    /**
     * Unlike the references above, this one keeps Dubbo's default startup check, so a missing
     * provider is reported when the reference is created.
     */
    @DubboReference
    IWandaCheckBackPushLogService backPushLogService ;

    /**
     * Base address that every URL built by test0 starts with.
     */
    @Value("${wanda.url}")
    private String url;

    /**
     * Sent unchanged as the dataType parameter of every generated URL.
     */
    private static String dataType = "json";

    // 为每个 appKey 生成带签名的请求地址
    @ResponseBody
    @RequestMapping(value = "test0")
    public List<String> test0() throws UnsupportedEncodingException {
        List<String> list = new ArrayList<>();
        // Fixed query window; each appKey's LOAD_TIME range is built from these two instants.
        Date start = DateUtils.parseDate("2025-02-07 09:00:01");
        Date end = DateUtils.parseDate("2025-02-07 12:00:01");
        String[] appKeyArr = {"BIZ_037_ZYWS_CHECK", "BIZ_037_ZYWS_CHECK_RETURN", "BIZ_037_ZYWS_CHECK_WEATHER", "BIZ_037_ZYWS_CHECK_UHFR", "BIZ_037_ZYWS_CHECK_NOISE", "BIZ_037_ZYWS_CHECK_MICRO_RADI", "BIZ_037_ZYWS_CHECK_LASER_RADI", "BIZ_037_ZYWS_CHECK_ION_SOURCE", "BIZ_037_ZYWS_CHECK_ION_RAY", "BIZ_037_ZYWS_CHECK_ILLUM", "BIZ_037_ZYWS_CHECK_HIGH_TEM", "BIZ_037_ZYWS_CHECK_HIGH_FREQ", "BIZ_037_ZYWS_CHECK_HAND_VIBR", "BIZ_037_ZYWS_CHECK_FRESH_AIR", "BIZ_037_ZYWS_CHECK_FREQUENCY", "BIZ_037_ZYWS_CHECK_DUST", "BIZ_037_ZYWS_CHECK_CHEMISTRY", "BIZ_037_ZYWS_CHECK_BIOLOGY", "BIZ_037_ZYWS_CHECK_AIR_SPEED", "BIZ_037_ZYWS_CHECK_ULTR_RAY"};
        for (String appkey : appKeyArr) {
            // Every key shares one secret except BIZ_037_ZYWS_CHECK_RETURN, which is signed with
            // its own.
            String appSecret = "APP_SECRET_PLACEHOLDER";
            if (appkey.equals("BIZ_037_ZYWS_CHECK_RETURN")) {
                appSecret = "RETURN_APP_SECRET_PLACEHOLDER";
            }
            // The timestamp is taken inside the loop, so each URL's sign matches the
            // strSysDatetime sent with it. It is signed raw and only URL-encoded afterwards.
            String dateStr = DateUtils.formatDateTime(new Date());
            String sign = DigestUtils.md5Hex(appkey + dateStr + appSecret);
            String queryPara = "";
            String startStr = "";
            String endStr = "";
            // The RETURN key gets a date-only range, so both ends become 20250207 here; the other
            // keys use the full date-time format.
            if (appkey.equals("BIZ_037_ZYWS_CHECK_RETURN")) {
                startStr = DateUtils.format(start, "yyyyMMdd");
                endStr = DateUtils.format(end, "yyyyMMdd");
            } else {
                startStr = DateUtils.formatDateTime(start);
                endStr = DateUtils.formatDateTime(end);
            }
            // The result has the form {"LOAD_TIME":"start,end"}; for the RETURN key that is
            // {"LOAD_TIME":"20250207,20250207"}.
            queryPara = "{\"LOAD_TIME\":\"" + startStr + "," + endStr + "\"}";
            // Encoding is needed because the JSON holds quotes, braces and a comma that would
            // otherwise break the query string.
            queryPara = URLEncoder.encode(queryPara, "UTF-8");
            dateStr = URLEncoder.encode(dateStr, "UTF-8");
            // Only page 1 of size 500 is requested, so a window with more rows needs further pages
            // built separately.
            String info = appkey + "接口：" + url + "?appKey=" + appkey + "&sign=" + sign + "&strSysDatetime=" + dateStr + "&pageNum=1&pageSize=500&dataType=" + dataType + "&queryPara=" + queryPara;
            list.add(info);
        }
        // Each entry is prefixed with the appKey and a label, so it is not a bare URL that can be
        // used as is.
        System.out.println(list);
        return list;
    }

    @ResponseBody
    @RequestMapping(value = "getWandaCheckConvertMap")
    public Map<String, Object> getWandaCheckConvertMap() throws UnsupportedEncodingException {
        // Passes the remote service's map through unchanged.
        return checkService.getWandaCheckConvertMap();

    }

    @ResponseBody
    @RequestMapping(value = "pullCheck")
    public String pullCheck() throws UnsupportedEncodingException {
        // A new thread is started on every call, with no guard, so repeated calls run pulls in
        // parallel. The fixed reply only means the thread was started. An encoding error is
        // printed; any other exception ends the thread without reaching the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    wandaZywsCheckTask.hcFactorsListData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return "成功";
    }

    @ResponseBody
    @RequestMapping(value = "pullCheckFactors")
    public String pullCheckFactors() throws UnsupportedEncodingException {
        // Same pattern as pullCheck, but it runs the check-factor task instead of the check task.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    wandaZywsCheckFactorsTask.hcFactorsListData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return "成功";
    }


    @ResponseBody
    @RequestMapping(value = "test1")
    public void test1(){
        // 回复监管结果
        WandaCheckReturn wandaCheckReturn = new WandaCheckReturn();
        // Builds a sample return for check "2" with id 123 and a deal state from
        // WandDealStateEnm.five. The reason is the normal type's name, a colon, then the text.
        wandaCheckReturn.setCheckId("2");
        wandaCheckReturn.setId(123L);
        wandaCheckReturn.setReturnTime(new Date());
        wandaCheckReturn.setDealState(WandDealStateEnm.five.getCode().toString());
        wandaCheckReturn.setReason(WandCheckBackTypeEnm.normal.getName() + ":" + "测试监管退回");
        wandaCheckReturn.setType(WandCheckBackTypeEnm.normal.getCode());
        wandaCheckReturnService.backToWanda(wandaCheckReturn);
    }


    @ResponseBody
    @RequestMapping(value = "test2")
    public void test2(){
        Date date = new Date();
        // Two entries share check id and creation time and differ only in reason. They are passed
        // as separate one-item lists, tagged with the main and secondary verify type codes.
        WandaCheckBackPushLog log = new WandaCheckBackPushLog() ;
        log.setCheckId("2");
        log.setReason("测试主表退回");
        log.setCreateDate(date);

        WandaCheckBackPushLog log2 = new WandaCheckBackPushLog() ;
        log2.setCheckId("2");
        log2.setReason("测试子表退回");
        log2.setCreateDate(date);
        backPushLogService.distinctAddPushLog(Collections.singletonList(log),WandCheckBackTypeEnm.verifyMain.getCode());
        backPushLogService.distinctAddPushLog(Collections.singletonList(log2),WandCheckBackTypeEnm.verifySecondary.getCode());
    }

    @ResponseBody
    @RequestMapping(value = "test3")
    public void test3(){
        // Asks the remote service to push check data that has not been returned; the endpoint
        // answers with an empty body.
        backPushLogService.pushNotBackCheckData();

    }


}
