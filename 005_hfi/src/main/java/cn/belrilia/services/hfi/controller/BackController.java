/*
 * Exposes one POST endpoint that records a check being sent back. It builds a new WandaCheckReturn
 * from the request's checkId and reason, stamps it with a fresh id, the current time and type 1,
 * and passes it to a remote Dubbo service. A normal reply is a success envelope whose text depends
 * on the count the service returns.
 */
package cn.belrilia.services.hfi.controller;

import cn.belrilia.services.wanda.api.entity.WandaCheckReturn;
import cn.belrilia.services.wanda.api.enums.WandCheckBackTypeEnm;
import cn.belrilia.services.wanda.api.service.IWandaCheckReturnService;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.web.common.model.ResponseData;

import java.util.Date;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/backData")
public class BackController extends BaseController {


    @Autowired
    protected IdWorker idworker;

    /**
     * check = false lets the application start even when no provider of this service is available;
     * the failure only appears when a call is made.
     */
    @DubboReference(check = false)
    private IWandaCheckReturnService wandaCheckReturnService;

    @PostMapping("/start")
    public ResponseData<String> start(@RequestBody WandaCheckReturn data) {

        // A new object is built instead of saving the request body, so only checkId and reason
        // come from the client.
        WandaCheckReturn wandaCheckReturn = new WandaCheckReturn();
        wandaCheckReturn.setCheckId(data.getCheckId());
        wandaCheckReturn.setId(idworker.nextId());
        wandaCheckReturn.setReturnTime(new Date());

        // The stored reason is the name of the normal back type, a colon, then the client's text.
        wandaCheckReturn.setReason(WandCheckBackTypeEnm.normal.getName() + ":" + data.getReason());
        wandaCheckReturn.setType(1);
        // A count above zero gives the success text; zero or less gives the failure text, still
        // wrapped in a success response.
        return ResponseData.success(wandaCheckReturnService.backToGiian(wandaCheckReturn) > 0 ? "退回成功" : "退回失败");
    }

}
