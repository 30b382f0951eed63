/*
 * Reads and updates the check items selected for a check, under the /targetStandard path. GET
 * /query returns what getByCheck finds for a checkId. POST /update checks each submitted item,
 * sets the common create properties through WebUtils, passes the whole list to updateCheckItems
 * and sends it back.
 */
package cn.belrilia.services.hfi.controller;

import cn.belrilia.services.hfi.api.entity.CheckSelectItem;
import cn.belrilia.services.hfi.api.service.ICheckSelectItemService;
import cn.belrilia.services.hfi.util.WebUtils;
import cn.belrilia.web.common.exception.FieldValueIllegalException;
import cn.belrilia.web.common.model.ResponseData;
import cn.belrilia.web.common.util.FieldCheckUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/targetStandard")
public class CheckSelectItemController extends BaseController {

    private ICheckSelectItemService selectItemService;

    @Autowired
    public void autowired(ICheckSelectItemService checkSelectItemService) {
        this.selectItemService = checkSelectItemService;
    }

    /**
     * 查询检测所勾选的检测项
     *
     * @param checkId
     * @return
     */
    @GetMapping("/query")
    public ResponseData<List<CheckSelectItem>> getByItemAndStandard(@RequestParam("checkId") Long checkId) {
        // checkId goes to the service without any further check here.
        return ResponseData.success(selectItemService.getByCheck(checkId));
    }

    /**
     * 更新勾选的检测项
     *
     * @param selectItems
     * @return
     */
    @PostMapping("/update")
    public ResponseData<List<CheckSelectItem>> update(@RequestBody List<CheckSelectItem> selectItems) {
        // A null or empty list gets an empty success list without calling the service, so an empty
        // body never reaches updateCheckItems.
        if (selectItems == null || selectItems.isEmpty()) {
            return ResponseData.success(new ArrayList<>(0));
        }
        // The try block wraps the whole loop, so the first item missing checkId or itemId ends the
        // request and the service is never called. Items before it keep the create properties
        // already set on them.
        try {
            for (CheckSelectItem selectItem : selectItems) {
                FieldCheckUtils.checkEmptyFields(selectItem, new String[]{"checkId", "itemId",});
                // Only the create properties are set here, not the create-or-update variant used
                // by the other controllers.
                WebUtils.setCreateCommonProperties(selectItem);
            }
        } catch (FieldValueIllegalException e) {
            e.printStackTrace();
            return ResponseData.fail(e.getMessage());
        }
        selectItemService.updateCheckItems(selectItems);
        return ResponseData.success(selectItems);
    }
}
