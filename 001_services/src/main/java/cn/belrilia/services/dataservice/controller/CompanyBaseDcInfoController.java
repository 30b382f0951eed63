/*
 * Exposes GET endpoints under /hse/dataservice. The paged company query checks and clamps its
 * paging values, asks the company service for a PageInfo, and wraps it with a matching JqGridParam
 * in a JqGridData body. The other endpoints are manual triggers: each calls one method on an
 * injected service, namely the regular update, the org and area data processing, or the push-info
 * update. Each trigger returns success once that call returns.
 */
package cn.belrilia.services.dataservice.controller;

import cn.hutool.core.util.ObjectUtil;
import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.common.framework.jqgrid.JqGridData;
import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.modules.health.dataservice.entity.CompanyBaseDcInfo;
import cn.belrilia.modules.health.dataservice.service.ICompanyBaseDcInfoService;
import cn.belrilia.services.dataservice.service.impl.ChuangdeSystemAreaServiceImpl;
import cn.belrilia.services.dataservice.service.impl.ChuangdeSystemHealthSuperviseOrgServiceImpl;

import com.github.pagehelper.PageInfo;

import java.io.UnsupportedEncodingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/hse/dataservice")
public class CompanyBaseDcInfoController {
    @Autowired
    private ICompanyBaseDcInfoService companyBaseDcInfoService;

    @Autowired
    private ChuangdeSystemHealthSuperviseOrgServiceImpl chuangdeSystemHealthSuperviseOrgService;

    @Autowired
    private ChuangdeSystemAreaServiceImpl chuangdeSystemAreaService;


    @GetMapping("/company/query")
    public ResponseData companyQuery(Integer pageSize, Integer pageNum, String queryPara, Long cid, String cname,
                                     String unifiedSocialCc) {
        // Both paging values must be present. Without this check, comparing a null pageSize below
        // would throw a NullPointerException while unboxing.
        if (ObjectUtil.isNull(pageSize) || ObjectUtil.isNull(pageNum)) {
            return ResponseData.fail("参数传递错误");
        }
        // For example, a pageSize of 5000 becomes 1000. Values at or below 1000, including zero or
        // negatives, pass through unchanged.
        if (pageSize > 1000) {
            pageSize = 1000;//单页查询最多1000条
        }
        // pageParam repeats the clamped size and the page number, so the grid wrapper built below
        // describes the same page the service returns.
        JqGridParam pageParam = new JqGridParam();
        pageParam.setPage(pageNum);
        pageParam.setRows(pageSize);
        // The service receives the clamped pageSize, so this endpoint asks for at most 1000 rows.
        // The remaining filters are passed through as given, null included.
        PageInfo<CompanyBaseDcInfo> companyBaseDcInfoServicePage =
                companyBaseDcInfoService.getCompanyBaseDcInfoServicePage(pageSize, pageNum, queryPara, cid, cname,
                        unifiedSocialCc);
        JqGridData<CompanyBaseDcInfo> data = new JqGridData<>(companyBaseDcInfoServicePage, pageParam);

        return ResponseData.success(data);
    }

    /**
     * 测试定时更新数据
     *
     * @return
     */
    @GetMapping("/testRegularlyUpdateData")
    public ResponseData testRegularlyUpdateData() throws Exception {
        // This runs synchronously on the request thread. Any exception leaves the handler instead
        // of becoming a fail response.
        companyBaseDcInfoService.regularlyUpdateData();
        return ResponseData.success();
    }


    /**
     * 测试创德对接
     *
     * @return
     */
    @GetMapping("/testDataProcessing")
    public ResponseData testDataProcessing() throws UnsupportedEncodingException {
        // dataProcessing receives null here. The response is success whenever the call returns
        // without throwing.
        chuangdeSystemHealthSuperviseOrgService.dataProcessing(null);
        return ResponseData.success();
    }


    /**
     * 测试创德对接
     *
     * @return
     */
    @GetMapping("/getChuangdeArea")
    public ResponseData getChuangdeArea() throws UnsupportedEncodingException {
        // The area service also gets null. A declared encoding exception propagates out rather
        // than producing a fail response.
        chuangdeSystemAreaService.dataProcessing(null);
        return ResponseData.success();
    }


    /**
     * 测试创德推送对接
     *
     * @return
     */
    @GetMapping("/updateChuangdePushInfo")
    public ResponseData updateChuangdePushInfo(String keyWord) throws Exception {
        // keyWord comes straight from the query string and is null when the parameter is omitted.
        companyBaseDcInfoService.updateChuangdePushInfo(keyWord);
        return ResponseData.success();
    }
}
