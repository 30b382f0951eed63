/*
 * REST endpoints under /ycq that take JSON bodies, validate them and log the Request-Id header.
 * Each one hands off to the diagnosis or health service and wraps the result in ResponseData2 with
 * a success message. One endpoint adds a diagnosis and returns its id; one looks up a diagnosis by
 * jzlsh; four look up lists by idcard. getHealthCard also needs the Shiro role ycq, and
 * verifyToken reports whether the token header passes JWT verification.
 */
package cn.belrilia.services.ycq.controller;

import cn.belrilia.modules.health.ycq.param.YcqIdcardQueryParam;
import cn.belrilia.modules.health.ycq.param.YcqJzlshQueryParam;
import cn.belrilia.modules.health.ycq.param.YcqParam;
import cn.belrilia.modules.health.ycq.service.IYcqDiagnosisService;
import cn.belrilia.modules.health.ycq.vo.HealthCardDetailVo;
import cn.belrilia.modules.health.ycq.vo.YcqContraindicationsVo;
import cn.belrilia.modules.health.ycq.vo.YcqOccupationalDiseasesVo;
import cn.belrilia.modules.health.ycq.vo.YcqSuspectedDiseasesVo;
import cn.belrilia.modules.health.ycq.vo.YcqVo;
import cn.belrilia.services.shiro.JWTUtils;
import cn.belrilia.services.support.ResponseData2;
import cn.belrilia.services.ycq.service.impl.YcqHealthService;

import com.auth0.jwt.exceptions.JWTVerificationException;

import jakarta.servlet.http.HttpServletRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.shiro.authz.annotation.RequiresRoles;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RequestMapping("/ycq")
@RestController
@Validated
@AllArgsConstructor
public class YcqDiagnosisController{
    /**
     * The header value is only written to logs for tracing; when the header is absent, getHeader
     * yields null and null is logged.
     */
    private static final String Request_Id = "Request-Id";

    private final IYcqDiagnosisService ycqDiagnosisService;

    private final YcqHealthService ycqHealthService;

    /**
     * 自定义token 参数名称
     **/
    public static final String DEFAULT_AUTH_TOKEN_PARAM = "token";

    @PostMapping(value = "/addYcqDiagnosis", consumes = {"application/json"})
    public ResponseData2<Long> addYcqDiagnosis(HttpServletRequest request,
                                    @Validated @RequestBody YcqParam param) {
        log.debug("越城区：门诊诊断信息添加: requestId: {}, param :{}", request.getHeader(Request_Id), param);
        // The id produced by the service is returned as the response data.
        Long id = ycqDiagnosisService.addYcqDiagnosis(param);
        return ResponseData2.success(id, "门诊诊断信息添加成功");
    }

    @PostMapping(value = "/getYcqDiagnosis", consumes = {"application/json"})
    public ResponseData2<YcqVo> getYcqDiagnosis(HttpServletRequest request,
                                    @Validated @RequestBody YcqJzlshQueryParam param){
        log.debug("越城区：门诊诊断信息查询: requestId: {}, param :{}", request.getHeader(Request_Id), param);
        // Only jzlsh from the body reaches the service, and its result is wrapped as success here
        // without a null check.
        return ResponseData2.success(ycqDiagnosisService.getYcqDiagnosisVo(param.getJzlsh()), "查询成功");
    }

    @PostMapping(value = "/getSuspectedDiseases", consumes = {"application/json"})
    public ResponseData2<List<YcqSuspectedDiseasesVo>> getSuspectedDiseases(HttpServletRequest request,
                                                                @Validated @RequestBody YcqIdcardQueryParam param){
        // The three idcard lookups that follow log the whole param at info level, while the two
        // endpoints above log at debug.
        log.info("越城区：疑似职业病信息查询: requestId: {}, param :{}", request.getHeader(Request_Id), param);
        return ResponseData2.success(ycqHealthService.getSuspectedDiseases(param.getIdcard()), "查询成功");
    }

    @PostMapping(value = "/getOccupationalDiseases", consumes = {"application/json"})
    public ResponseData2<List<YcqOccupationalDiseasesVo>> getOccupationalDiseases(HttpServletRequest request,
                                                                @Validated @RequestBody YcqIdcardQueryParam param){
        log.info("越城区：职业病信息查询: requestId: {}, param :{}", request.getHeader(Request_Id), param);
        return ResponseData2.success(ycqHealthService.getOccupationalDiseases(param.getIdcard()), "查询成功");
    }

    @PostMapping(value = "/getContraindications", consumes = {"application/json"})
    public ResponseData2<List<YcqContraindicationsVo>> getContraindications(HttpServletRequest request,
                                                                         @Validated @RequestBody YcqIdcardQueryParam param){
        log.info("越城区：禁忌证信息查询: requestId: {}, param :{}", request.getHeader(Request_Id), param);
        return ResponseData2.success(ycqHealthService.getContraindications(param.getIdcard()), "查询成功");
    }

    @PostMapping(value = "/getHealthCard", consumes = {"application/json"})
    @RequiresRoles("ycq")
    public ResponseData2<List<HealthCardDetailVo>> getHealthCard(HttpServletRequest request,
                                                                 @Validated @RequestBody YcqIdcardQueryParam param){
        // Unlike the other idcard lookups, this one logs only the idcard instead of the whole
        // param.
        log.info("越城区：职业卫生-职业健康档案: requestId: {}, param :{}", request.getHeader(Request_Id), param.getIdcard());
        return ResponseData2.success(ycqHealthService.getHealthCard(param.getIdcard()), "查询成功");
    }

    @PostMapping("/verifyToken")
    public boolean verifyToken(HttpServletRequest request) {
        log.debug("越城区：校验token： requestId：{}", request.getHeader(Request_Id));
        try {
            JWTUtils.verify(request.getHeader(DEFAULT_AUTH_TOKEN_PARAM));
        } catch (UnsupportedEncodingException | JWTVerificationException e) {
            return false;
        }
        return true;
    }

}
