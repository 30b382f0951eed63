/*
 * Resolves an organisation id from a social credit code. The validated body's credit code goes to
 * IOrgService.getOrgId, a null result becomes a failure response, and any id is returned as
 * success.
 */
package cn.belrilia.services.onlinemonitoring.controller.org;

import cn.belrilia.services.onlinemonitoring.serviceimp.org.IOrgService;
import cn.belrilia.services.onlinemonitoring.vo.query.company.OrgQueryVo;
import cn.belrilia.services.support.ResponseData2;

import lombok.AllArgsConstructor;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 机构controller
 *
 */
@RestController
@RequestMapping("/api/online/monitor")
@AllArgsConstructor
@Validated
public class OrgController {
    private final IOrgService orgService;

    /**
     * 根据社会信用代码查询机构id
     *
     * @param param 社会信用代码
     */
    @PostMapping("/getOrgId")
    public ResponseData2<Long> getOrgId(@Validated @RequestBody OrgQueryVo param) {
        Long orgId = orgService.getOrgId(param.getCreditCode());
        // A null id means no organisation matched the credit code, so the failure carries a null
        // payload.
        if (orgId == null) {
            return ResponseData2.fail("找不到机构信息", null);
        }
        return ResponseData2.success(orgId, "获取机构id成功");
    }

}
