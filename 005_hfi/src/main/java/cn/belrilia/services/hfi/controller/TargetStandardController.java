/*
 * Serves GET /targetStandard/getCanUsed, which returns the check target standards that
 * ICheckTargetStandardService reports as usable, wrapped in a success ResponseData.
 */
package cn.belrilia.services.hfi.controller;

import cn.belrilia.services.hfi.api.entity.CheckTargetStandard;
import cn.belrilia.services.hfi.api.service.ICheckTargetStandardService;
import cn.belrilia.web.common.model.ResponseData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 检测指标标准控制器
 *
 */

@RestController
@RequestMapping("/targetStandard")
public class TargetStandardController extends BaseController {
    private ICheckTargetStandardService standardService;

    /**
     * This is setter injection: Spring calls it once, and getCanUsed depends on standardService
     * having been set by it.
     */
    @Autowired
    public void autowired(ICheckTargetStandardService checkTargetStandardService) {
        this.standardService = checkTargetStandardService;
    }

    @GetMapping("/getCanUsed")
    public ResponseData<List<CheckTargetStandard>> getCanUsed() {
        return ResponseData.success(this.standardService.getCanUsed());
    }

}
