/*
 * Accepts a JSON company record from an outside caller, validates it, converts it to the supervise
 * model and saves it through a Dubbo service in the "outer" group. The saved company is converted
 * back to the VO and returned as the result. Any exception becomes a fail response, and its detail
 * is shown only for HealthException.
 */
package cn.belrilia.services.dataservice.controller;

import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.modules.datacentre.model.NewCompanyContent;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.INewCompanyProvideService;
import cn.belrilia.services.dataservice.converter.OuterNewCompanyModelConverter;
import cn.belrilia.services.dataservice.model.OuterNewCompanyVo;

import javax.cn.smarthse.modules.health.exception.HealthException;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/hse/dataservice/newcompany")
@Slf4j
public class OuterNewCompanyController {

    @DubboReference(group = "outer")
    INewCompanyProvideService newCompanyProvideService;


    @Autowired
    OuterNewCompanyModelConverter converter;

    @PostMapping(value = "/push", consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseData<OuterNewCompanyVo> push(@Validated @RequestBody OuterNewCompanyVo param) {
        CompanySuperviseModel companySuperviseModel = converter.vo2model(param);
        NewCompanyContent content = new NewCompanyContent();
        content.setCompanyInfo(companySuperviseModel);

        // TODO 赋值保存的 日常用户ID，或者授权的用户
        content.setLoginStaffId(7780L);

        ResponseData data = new ResponseData();
        NewCompanyContent result = null;
        try {
            result = newCompanyProvideService.saveOutNewCompany(content);
            // If the service returns null, getCompanyInfo throws here, and the catch below turns
            // that into a generic failure.
            data.setResult(converter.model2vo(result.getCompanyInfo()));
        } catch (Exception e) {
            log.error("外部新建企业接口异常：{}", e.getMessage());
            // Other exception types leave the detail empty, so the caller sees only the prefix and
            // the message appears only in the log.
            String msg = "";
            if (e instanceof HealthException) {
                msg = e.getMessage();
            }
            return ResponseData.fail("接口异常:" + msg);
        }

        return data;
    }
}
