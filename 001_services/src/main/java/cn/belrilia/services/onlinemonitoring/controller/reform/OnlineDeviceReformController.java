/*
 * Exposes online-monitoring rectification endpoints under /api/online/monitor. The two
 * rectification upload endpoints only reject a null body, and otherwise answer success with null
 * data and a not-yet-open message without calling any service. The risk endpoint reads the company
 * id from the cid request header and asks the remote reform service whether the device belongs to
 * that company. It then stamps that id onto the payload and forwards it to the same service.
 */
package cn.belrilia.services.onlinemonitoring.controller.reform;

import cn.belrilia.common.annotation.Log;
import cn.belrilia.modules.health.onlineMonitoring.service.reform.IOnlineReformService;
import cn.belrilia.modules.health.onlineMonitoring.vo.reform.ReformDeviceVo;
import cn.belrilia.modules.health.onlineMonitoring.vo.reform.ReportRectVo;
import cn.belrilia.modules.health.onlineMonitoring.vo.reform.ReportRiskParam;
import cn.belrilia.services.onlinemonitoring.serviceimp.reform.OnlineMonitorReformServiceImpl;
import cn.belrilia.services.support.ResponseData2;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>Title: 在线监测-隐患整改相关接口</p>
 */
@RestController
@RequestMapping("/api/online/monitor")
public class OnlineDeviceReformController {

    /**
     * Retries set to 0 means Dubbo does not resend a failed remote call, so a risk report is
     * attempted at most once per request.
     */
    @DubboReference(retries = 0)
    private IOnlineReformService onlineReformService;

    @Autowired
    OnlineMonitorReformServiceImpl onlineMonitorReformService;

    /**
     * 隐患数据上报接口（暂未开通）
     */
    @PostMapping("/reportRectificationData")
    @Log(title = "在线监测-隐患数据上报")
    public ResponseData2<ReportRectVo> reportRectificationData(@RequestBody ReformDeviceVo vo,
                                                               HttpServletRequest request) {
        if(Objects.isNull(vo)) {
            return ResponseData2.fail("传参不正确");
        }
        return ResponseData2.success(null,"该接口暂未开通，请与管理人员联系");
    }

    /**
     * 整改计划与验收数据上报接口（暂未开通）
     */
    @PostMapping("/reportRectPlanData")
    @Log(title = "在线监测-隐患整改与验收数据上报")
    public ResponseData2<ReportRectVo> reportRectPlanData(@RequestBody ReportRectVo vo,
                                                          HttpServletRequest request) {
        if(Objects.isNull(vo)) {
            return ResponseData2.fail("传参不正确");
        }
        return ResponseData2.success(null,"该接口暂未开通，请与管理人员联系");
    }

    /**
     * 超标风险报警上报：校验设备与请求头中的企业是否匹配后上报
     */
    @PostMapping("/reportRisk")
    @Log(title = "在线监测-超标风险报警接口")
    public ResponseData2<ReportRiskParam> reportRisk(@RequestBody ReportRiskParam param,
                                                   HttpServletRequest request) {
        if(Objects.isNull(param)) {
            return ResponseData2.fail("传参不正确");
        }
        // A missing or non-numeric cid header makes parseLong throw NumberFormatException, so the
        // request ends before any remote call.
        Long cid = Long.parseLong(request.getHeader("cid"));
        Boolean matching = onlineReformService.deviceIdCidIsMatching(cid, param.getDeviceId());
        if (!matching) {
            return ResponseData2.fail("设备id和企业不匹配，请检查参数");
        }
        // Set only after the match check, so the header's company id replaces any cid sent in the
        // body and only a checked id reaches reportRisk.
        param.setCid(cid);
        onlineReformService.reportRisk(param);
        return ResponseData2.success(param);
    }
}
