/*
 * Exposes two JSON POST endpoints under /api/gj. Each one creates a request id, returns it in the
 * Request-Id header, logs the parameter as JSON and turns a Long result into a ResponseData2. In
 * that result, -1 maps to a failure carrying 1L, 0 to a duplicate-record failure, and any other
 * value to success with the value as data. addCheckInfo copies the appKey header into its
 * parameter and sets its result locally. addReformItemBasic gets its result from a remote reform
 * service.
 */
package cn.belrilia.services.gj.controller;

import cn.belrilia.fwgj.syn.param.SynGjCheckAddParam;
import cn.belrilia.modules.health.gj.param.SynGjReformItemBasicAddParam;
import cn.belrilia.modules.health.gj.service.IGjReformService;
import cn.belrilia.services.support.ResponseData2;

import com.alibaba.fastjson.JSONObject;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.http.MediaType;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * （服务管家）接口。
 */
@RestController
@RequestMapping(value = "/api/gj")
@Slf4j
@Validated
public class GjCheckController {

    /**
     * With Dubbo retries set to 0, a failed remote call is not sent again, so one request never
     * inserts twice through a retry.
     */
    @DubboReference(retries = 0)
    private IGjReformService gjReformService;

    @PostMapping(value = "/addCheckInfo", consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseData2<Long> addCheckInfo(HttpServletRequest request,HttpServletResponse response, @Validated @RequestBody SynGjCheckAddParam param) {
        String requestId = UUID.randomUUID().toString();
        response.addHeader("Request-Id", requestId);
        log.info("服务管家：巡查记录添加: requestId: {}, param :{}", requestId, JSONObject.toJSONString(param));
        // This is the same appKey header that SignFilter checks, stored on the parameter.
        param.setAppKey(request.getHeader("appKey"));
        Long result = -1L;
        log.info("服务管家：巡查记录添加end: requestId: {}, result :{}", requestId, result);
        if (result==-1L) {
            return ResponseData2.fail("开发中", 1L);
        }
        // A result of 0 means a check with this sourceId already exists, and its id goes into the
        // message.
        if (result==0) {
            return ResponseData2.fail(String.format("sourceId为“%s”的巡查已存在！", param.getCheck().getSourceId()));
        }

        return ResponseData2.success(result, "巡查记录添加成功");
    }


    @PostMapping("/addReformItemBasic")
    public ResponseData2<Long> addReformItemBasic(HttpServletRequest request,HttpServletResponse response, @Valid @RequestBody SynGjReformItemBasicAddParam param) {
        String requestId = UUID.randomUUID().toString();
        response.addHeader("Request-Id", requestId);
        log.info("添加风险整改验收数据: requestId: {}, param: {}", requestId, JSONObject.toJSONString(param));

        // If the service returns null, the comparisons below unbox it and throw
        // NullPointerException.
        Long result = gjReformService.addReformItemBasic(param);

        log.info("添加风险整改验收数据end: requestId: {}, result: {}", requestId, result);

        if (result==-1L) {
            return ResponseData2.fail("开发中", 1L);
        }

        // A result of 0 means a risk with this reformItemSn already exists.
        if (result==0) {
            return ResponseData2.fail(String.format("已经存在整改项编号为“%s”的风险", param.getReform().getReformItemSn()));
        }

        return ResponseData2.success(result, "风险整改验收数据添加成功");
    }
}
