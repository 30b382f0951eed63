/*
 * Lists and shows the family-member health cards linked to a user. The user is identified by
 * sourceId. The list endpoint first resolves that sourceId to a card, takes its ID-card number,
 * and pages the cards that share it. Missing input and missing data both come back as success
 * responses carrying a message string.
 */
package cn.belrilia.services.zlb.controller;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaHealthCardService;

import com.github.pagehelper.PageInfo;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/zlb/healthCard")
public class ZlbHealthCardController {
    @DubboReference(check = false)
    private IWandaHealthCardService healthCardService;

    /**
     * 查询成员管理列表
     */
    @GetMapping("/list")
    public AjaxResult getWandaHealthCardList(HealthCardSearchModel searchModel) {
        // An empty sourceId still returns success, with a message string as data rather than a
        // page.
        if (StringUtils.isEmpty(searchModel.getSourceId())) {
            return AjaxResult.success("sourceId为空");
        }

        // This lookup only supplies the ID-card number that scopes the list.
        WandaHealthCard wandaHealthCard = healthCardService.getWandaHealthCard(searchModel.getSourceId());

        if (wandaHealthCard == null || StringUtils.isEmpty(wandaHealthCard.getIdcardCode())) {
            return AjaxResult.success("无数据");
        }

        // Replaces any idcardCode the client sent, so the page is always limited to the owner's
        // ID-card number.
        searchModel.setIdcardCode(wandaHealthCard.getIdcardCode());

        PageInfo<WandaHealthCard> page = healthCardService.getWandaHealthCardPage(searchModel);
        return AjaxResult.success(page);
    }

    /**
     * 获取成员信息详细信息
     */
    @GetMapping("/view")
    public AjaxResult getWandaHealthCard(String sourceId) {

        if (StringUtils.isEmpty(sourceId)) {
            return AjaxResult.success("sourceId为空");
        }

        // An unknown sourceId can yield success with null data.
        WandaHealthCard wandaHealthCard = healthCardService.getWandaHealthCard(sourceId);
        return AjaxResult.success(wandaHealthCard);
    }
}
