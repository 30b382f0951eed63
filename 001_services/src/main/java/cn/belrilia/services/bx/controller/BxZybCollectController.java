/*
 * Accepts a bare JSON array of BxLastMonthZybSummary rows, not a PostParam wrapper. It refuses an
 * empty array or one of more than 1000 rows, then calls saveOrUpdateData. An empty message list
 * from the service means success; otherwise the messages are joined into one failure string.
 */
package cn.belrilia.services.bx.controller;

import cn.belrilia.modules.health.bx.entity.BxLastMonthZybSummary;
import cn.belrilia.modules.health.bx.service.IBxLastMonthZybSummaryService;
import cn.belrilia.services.support.ResponseData2;
import cn.belrilia.util.common.StringUtils;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;

import javax.cn.smarthse.modules.health.exception.BusinessException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 集中驻外办上报数据
 **/
@Slf4j
@RestController
@RequestMapping("/api/lastmonthzybsummary")
public class BxZybCollectController {

    @Resource
    private IBxLastMonthZybSummaryService bxLastMonthZybSummaryService;
    @PostMapping(value="/pushdata",consumes="application/json")
    public ResponseData2 pushData(HttpServletRequest request, HttpServletResponse response, @RequestBody List<BxLastMonthZybSummary> list) throws BusinessException {
        if(CollectionUtils.isEmpty(list)) {
            return ResponseData2.fail("数据为空");
        }
        // Exactly 1000 rows pass and 1001 are refused. The size check runs before any save, so an
        // oversized batch writes nothing.
        if(list.size() > 1000){
            return ResponseData2.fail("数据超长， 一次最大上传1000条数据！");
        }
        List<String> msg = bxLastMonthZybSummaryService.saveOrUpdateData(list);
        // A null or empty message list is success. Messages ["a","b"] reach the client as "a,b"
        // after the failure text.
        return CollectionUtils.isEmpty(msg) ? ResponseData2.success("操作成功") : ResponseData2.fail("操作失败，失败信息：", StringUtils.join(msg,","));
    }
}
