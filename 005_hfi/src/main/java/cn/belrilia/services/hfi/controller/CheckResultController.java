/*
 * Saves batches of check results and reads back the results for one check and item. A non-empty
 * POST batch is checked item by item for checkId, cid and targetId. Every item gets the same
 * result number from IdWorker and the common properties from WebUtils, and the list is stored with
 * one addOrUpdate call only if every item passes. The GET lookup requires both checkId and itemId
 * and returns whatever queryResult finds for that pair.
 */
package cn.belrilia.services.hfi.controller;

import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.util.WebUtils;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.web.common.exception.FieldValueIllegalException;
import cn.belrilia.web.common.model.ResponseData;
import cn.belrilia.web.common.util.FieldCheckUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/checkResult")
public class CheckResultController extends BaseController {

    private ICheckResultService checkResultService;
    @Autowired
    private IdWorker snowFlake;

    @Autowired
    public void autowired(ICheckResultService checkResultService) {
        this.checkResultService = checkResultService;
    }

    @PostMapping("/addOrUpdate")
    public ResponseData<Object> addOrUpdate(@RequestBody List<CheckResult> checkResults) {
        // A null or empty body is not treated as an error: it is logged, answered with an empty
        // success, and nothing is saved.
        if (checkResults == null || checkResults.isEmpty()) {
            logger.warn("cn.belrilia.services.hfi.controller.CheckResultController.add::添加检测结果，参数为为空");
            return ResponseData.success(null);
        }
        // Drawn once, before the loop, so one number marks every result in this request.
        long resultNo = snowFlake.nextId();
        for (CheckResult checkResult : checkResults) {
            try {
                FieldCheckUtils.checkEmptyFields(checkResult, new String[]{
                        "checkId", "cid", "targetId"
                });
                checkResult.setResultNo(resultNo);
                WebUtils.setCreateOrUpdateCommonProperties(checkResult);
            } catch (FieldValueIllegalException e) {
                e.printStackTrace();//字段缺失则整批不保存
                // Returning here skips addOrUpdate, so nothing in the batch is saved. Items
                // checked earlier still carry the resultNo and common properties set on them.
                return ResponseData.fail(e.getMessage());
            }
        }
        checkResultService.addOrUpdate(checkResults);
        return ResponseData.success(null);
    }

    /**
     * 查询检测结果
     *
     * @param checkId
     * @param itemId
     * @return
     */
    @GetMapping("/getByItem")
    public ResponseData<List<CheckResult>> getByItem(@RequestParam("checkId") Long checkId,
                                                     @RequestParam("itemId") Long itemId) {
        if (checkId == null || itemId == null) {
            return ResponseData.fail("checkId或itemId不能为空");
        }
        List<CheckResult> list = checkResultService.queryResult(checkId, itemId);
        return ResponseData.success(list);
    }

}
