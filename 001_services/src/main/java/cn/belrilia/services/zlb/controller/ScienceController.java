/*
 * Serves popular-science articles and their user evaluations under /zlb/science by passing
 * requests to the remote IScienceService. The list and detail endpoints forward their input
 * directly and wrap the result in AjaxResult.success. The two evaluation endpoints first require a
 * non-empty userId on the incoming InfoEvaluation and answer "未登录" otherwise.
 */
package cn.belrilia.services.zlb.controller;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.modules.health.zlb.entity.InfoEvaluation;
import cn.belrilia.modules.health.zlb.model.ScienceInfoModel;
import cn.belrilia.modules.health.zlb.model.ScienceModel;
import cn.belrilia.modules.health.zlb.model.ScienceSearchVo;
import cn.belrilia.modules.health.zlb.service.science.IScienceService;

import com.github.pagehelper.PageInfo;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/zlb/science")
public class ScienceController {

    /**
     * No check=false here, so Dubbo's default startup check applies to this reference.
     */
    @DubboReference
    private IScienceService scienceService;

    /**
     * 科普知识-文章列表
     */
    @GetMapping("/list")
    public AjaxResult scienceList(ScienceSearchVo searchVo) {
        // searchVo is bound from query parameters; paging and filtering happen in the service,
        // which returns a ready PageInfo.
        PageInfo<ScienceModel> page = scienceService.page(searchVo);
        return AjaxResult.success(page);
    }


    /**
     * 科普知识-文章明细
     */
    @GetMapping("/view")
    public AjaxResult textView(Long id) {
        // id comes from the query string and may be null when absent; it is passed on unchanged.
        ScienceInfoModel model = scienceService.getBigTextById(id);
        return AjaxResult.success(model);
    }

    /**
     * 科普知识-文章-查询评价
     */
    @GetMapping("/checkEvaluate")
    public AjaxResult checkEvaluate(InfoEvaluation evaluation) {
        // The userId checked here is the one the caller put in the query parameters.
        if (evaluation == null || StringUtils.isEmpty(evaluation.getUserId())) {
            return AjaxResult.error("未登录");
        }

        // The service's answer, possibly null when no evaluation exists, is wrapped in success
        // unchanged.
        InfoEvaluation infoEvaluation = scienceService.checkEvaluate(evaluation);

        return AjaxResult.success(infoEvaluation);
    }

    /**
     * 科普知识-文章-评价
     */
    @PostMapping("/evaluate")
    public AjaxResult evaluate(@RequestBody InfoEvaluation evaluation) {
        // The same userId check as checkEvaluate, applied here to the JSON body.
        if (evaluation == null || StringUtils.isEmpty(evaluation.getUserId())) {
            return AjaxResult.error("未登录");
        }

        // Returns whatever evaluation the service reports after saving.
        InfoEvaluation infoEvaluation = scienceService.saveEvaluate(evaluation);

        return AjaxResult.success(infoEvaluation);
    }


}
