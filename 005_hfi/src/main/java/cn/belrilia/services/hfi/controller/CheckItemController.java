/*
 * Serves GET /checkItem/all, which returns the list from ICheckItemService.getAll wrapped in a
 * success response.
 */
package cn.belrilia.services.hfi.controller;

import cn.belrilia.services.hfi.api.entity.CheckItem;
import cn.belrilia.services.hfi.api.service.ICheckItemService;
import cn.belrilia.web.common.model.ResponseData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/checkItem")
public class CheckItemController extends BaseController {


    private ICheckItemService checkItemService;

    /**
     * Spring calls this setter once when it creates the controller, and getAll needs the field it
     * fills. A controller built outside Spring keeps a null service.
     */
    @Autowired
    public void autowired(ICheckItemService checkItemService) {
        this.checkItemService = checkItemService;
    }

    @GetMapping("/all")
    public ResponseData<List<CheckItem>> getAll() {
        return ResponseData.success(checkItemService.getAll());
    }
}
