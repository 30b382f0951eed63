/*
 * Serves GET /checkTarget/getByItemAndStandard, which looks up the check targets for one item and
 * one standard and returns the service's list in a success response. The service reaches the
 * controller through the autowired setter method.
 */
package cn.belrilia.services.hfi.controller;

import cn.belrilia.services.hfi.api.entity.CheckTarget;
import cn.belrilia.services.hfi.api.service.ICheckTargetService;
import cn.belrilia.web.common.model.ResponseData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/checkTarget")
public class CheckTargetController extends BaseController {

    private ICheckTargetService checkTargetService;

    @Autowired
    public void autowired(ICheckTargetService checkTargetService) {

        this.checkTargetService = checkTargetService;
    }

    @GetMapping("/getByItemAndStandard")
    public ResponseData<List<CheckTarget>> getByItemAndStandard(@RequestParam("itemId") Long itemId,
                                                                @RequestParam("standardId") Long standardId) {
        // Both ids are required request parameters and are passed straight to the service. How an
        // unknown id is handled depends on getByItemAndStandard.
        return ResponseData.success(checkTargetService.getByItemAndStandard(itemId, standardId));
    }

}
