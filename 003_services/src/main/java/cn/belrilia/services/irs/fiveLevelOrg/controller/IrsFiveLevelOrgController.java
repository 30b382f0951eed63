/*
 * Offers one GET endpoint that asks the five-level organisation service to fetch remote records
 * and insert them. It reports how many rows were added.
 */
package cn.belrilia.services.irs.fiveLevelOrg.controller;

import cn.belrilia.services.wanda.api.service.irs.fiveLevelOrg.IrsFiveLevelOrgService;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/irsFiveLevelOrg")
public class IrsFiveLevelOrgController {

    @Resource
    private IrsFiveLevelOrgService irsFiveLevelOrgService;

    @GetMapping("/fetchData")
    @ResponseBody
    public String fetchDataFiveLevel(String code, String orgName) {
        // code and orgName are optional query parameters; the count is zero when the remote call
        // reports failure.
        int i = irsFiveLevelOrgService.fetchInsertData(code, orgName);
        return "success,添加"+i+"条数据";
    }

}
