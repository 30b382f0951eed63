/*
 * Offers endpoints under /wanda/zywsReportInfo that start the report-info, report-point and
 * report-result pull tasks, each on its own new thread. Each endpoint replies with a fixed success
 * string before its task finishes. getId chains two remote calls: first the report infos that need
 * turning into risk data, then the points and results for their source ids.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.services.wanda.api.entity.WandaZywsReportInfo;
import cn.belrilia.services.wanda.api.entity.WandaZywsReportPoint;
import cn.belrilia.services.wanda.api.service.IWandaZywsReportInfoService;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsReportInfoTask;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsReportpPointTask;
import cn.belrilia.services.wanda.task.pullTask.WandaZywsReportpResultTask;
import cn.belrilia.snowflake.IdWorker;

import jakarta.annotation.Resource;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Slf4j
@Controller
@RequestMapping(value = "/wanda/zywsReportInfo")
public class WandaZywsReportInfoController {


    @Resource
    private WandaZywsReportInfoTask zywsReportInfoTask;
    @Resource
    private WandaZywsReportpPointTask reportpPointTask;
    @Resource
    private WandaZywsReportpResultTask reportpResultTask;

    @DubboReference
    private IWandaZywsReportInfoService reportInfoService;
    @Autowired
    protected IdWorker idworker;

    @ResponseBody
    @RequestMapping(value = "pullZywsReportInfo")
    public String pullZywsReportInfo() {
        // The reply does not wait for listData. Only an encoding error is caught and printed;
        // other failures end the thread without reaching the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    zywsReportInfoTask.listData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return "成功";

    }

    @ResponseBody
    @RequestMapping(value = "pullZywsReportPoint")
    public String pullZywsReportPoint() {
        // Same background pattern as pullZywsReportInfo, for the point task.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    reportpPointTask.listData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return "成功";

    }

    @ResponseBody
    @RequestMapping(value = "pullZywsReportResult")
    public String pullZywsReportResult() {
        // Same background pattern as pullZywsReportInfo, for the result task.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    reportpResultTask.listData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return "成功";

    }


    @ResponseBody
    @RequestMapping(value = "getId")
    public List<WandaZywsReportPoint> getId() {
        // Passes null as the filter; which records come back for null is decided by the remote
        // service.
        List<WandaZywsReportInfo> needConvertToRiskData = reportInfoService.getNeedConvertToRiskData(null);
        // Keeps only each record's sourceId. Collecting a parallel stream to a list still keeps
        // the original order. An empty result gives an empty id list.
        List<String> collect = needConvertToRiskData.parallelStream().map(WandaZywsReportInfo::getSourceId).collect(Collectors.toList());
        return reportInfoService.getWandaReportPointAndResult(collect);

    }
}
