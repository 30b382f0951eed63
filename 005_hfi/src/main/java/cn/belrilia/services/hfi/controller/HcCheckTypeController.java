/*
 * Serves GET /checkType/getAll, which returns the check types from IHcCheckTypeService.getAll in a
 * success response.
 */
package cn.belrilia.services.hfi.controller;

import cn.belrilia.services.hfi.api.entity.HcCheckType;
import cn.belrilia.services.hfi.api.service.IHcCheckTypeService;
import cn.belrilia.web.common.model.ResponseData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/checkType")
public class HcCheckTypeController extends BaseController {


    private IHcCheckTypeService checkTypeService;

    /**
     * Spring calls this setter when it creates the controller, and getAll depends on the field
     * being set by then.
     */
    @Autowired
    public void autowired(IHcCheckTypeService hcCheckTypeService) {
        this.checkTypeService = hcCheckTypeService;
    }

    @GetMapping("/getAll")
    @ResponseBody
    public ResponseData<List<HcCheckType>> getAll() {
        return ResponseData.success(checkTypeService.getAll());
    }
}
