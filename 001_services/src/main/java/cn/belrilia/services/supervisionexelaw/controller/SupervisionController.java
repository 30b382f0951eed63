/*
 * Exposes three HTTP endpoints under the supervision path. Each passes its raw queryCondition
 * value to one injected service's dataProcessing call and then replies with the fixed text OK. The
 * three handlers share no state beyond these service beans.
 */
package cn.belrilia.services.supervisionexelaw.controller;

import cn.belrilia.services.supervisionexelaw.serviceimpl.jdxx.SupervisionJdxxServiceImpl;
import cn.belrilia.services.supervisionexelaw.serviceimpl.ssj.SupervisionSsjxxServiceImpl;
import cn.belrilia.services.supervisionexelaw.serviceimpl.zfxx.SupervisionZfxxServiceImpl;

import java.io.UnsupportedEncodingException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("supervision")
public class SupervisionController {
    /**
     * Each service bean is used by exactly one endpoint: call, call1 and call2 respectively.
     */
    @Autowired
    SupervisionZfxxServiceImpl zfxxService;
    @Autowired
    SupervisionSsjxxServiceImpl ssjxxService;
    @Autowired
    SupervisionJdxxServiceImpl jdxxService;

    /**
     * With no method restriction, any HTTP method reaches this handler, and queryCondition is null
     * when the request lacks that parameter. An exception from dataProcessing propagates instead
     * of the OK reply.
     */
    @RequestMapping("call")
    public String call(String queryCondition) throws UnsupportedEncodingException {
        zfxxService.dataProcessing(queryCondition);
        return "OK";
    }
    @RequestMapping("call1")
    public String call1(String queryCondition) throws UnsupportedEncodingException {
        ssjxxService.dataProcessing(queryCondition);
        return "OK";
    }
    @RequestMapping("call2")
    public String call2(String queryCondition) throws UnsupportedEncodingException {
        jdxxService.dataProcessing(queryCondition);
        return "OK";
    }
}
