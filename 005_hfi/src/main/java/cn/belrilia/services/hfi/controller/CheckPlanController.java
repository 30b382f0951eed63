/*
 * Accepts one check plan at POST /checkPlan/addOrUpdate. It rejects the plan when a required field
 * is empty, then fills in the shared create or update properties through WebUtils, saves the plan
 * with saveOrUpdate and sends the same object back.
 */
package cn.belrilia.services.hfi.controller;

import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.util.WebUtils;
import cn.belrilia.web.common.exception.FieldValueIllegalException;
import cn.belrilia.web.common.model.ResponseData;
import cn.belrilia.web.common.util.FieldCheckUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/checkPlan")
public class CheckPlanController extends BaseController {


    private ICheckPlanService checkPlanService;

    @Autowired
    public void autowired(ICheckPlanService checkPlanService) {
        this.checkPlanService = checkPlanService;
    }

    @PostMapping("/addOrUpdate")
    public ResponseData<CheckPlan> addOrUpdate(@RequestBody CheckPlan hcCheckPlan) {
        try {
            // Validation runs before any property is set or anything is saved. A plan missing any
            // of these ten fields leaves storage untouched, and the client gets the exception
            // message as a failure.
            FieldCheckUtils.checkEmptyFields(hcCheckPlan, new String[]{
                    "targetStandardId", "cid", "checkDateBegin",
                    "checkDateEnd", "checkType", "checkFrom",
                    "checkServiceType", "checkReportFileIds",
                    "editStatus", "giveReportDate"
            });
        } catch (FieldValueIllegalException e) {
            e.printStackTrace();
            return ResponseData.fail(e.getMessage());
        }
        WebUtils.setCreateOrUpdateCommonProperties(hcCheckPlan);
        checkPlanService.saveOrUpdate(hcCheckPlan);
        // The same instance is returned, so any id or audit values set while saving appear in the
        // response.
        return ResponseData.success(hcCheckPlan);
    }

}
