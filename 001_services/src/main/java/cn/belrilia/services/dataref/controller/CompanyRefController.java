/*
 * Exposes HTTP endpoints under /hse/companyref that start collection of company summary data,
 * return grade figures, page through stored records and send batch edits to a remote Dubbo
 * service. Collection, grading and the old listing go through the injected local service, while
 * updates go to the supervise provider. The paging handlers fill in page 1 and size 1000 when the
 * caller leaves them out. The update handler checks every item before the remote call and rejects
 * the whole batch if any item lacks a required field.
 */
package cn.belrilia.services.dataref.controller;

import cn.belrilia.common.annotation.Log;
import cn.belrilia.common.framework.database.persistence.ResponseData;
import cn.belrilia.modules.datacentre.model.CompanyRefUpdateVo;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideBySuperviseService;
import cn.belrilia.modules.health.bx.model.CompanyRefVo;
import cn.belrilia.modules.health.dataservice.service.ICompanyBaseDcInfoService;
import cn.belrilia.services.dataref.entity.CompanyRef;
import cn.belrilia.services.dataref.service.CompanyRefServiceImpl;
import cn.belrilia.services.dataref.vo.CompanyRefQueryVo;
import cn.belrilia.util.common.StringUtils;

import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Slf4j
@Controller
@RequestMapping("/hse/companyref")
public class CompanyRefController {
    @Autowired
    private CompanyRefServiceImpl companyRefService;
    /**
     * Bound to the provider published with version 1.0.0; calls give up after 60000 ms.
     */
    @DubboReference(version = "1.0.0", timeout = 60000)
    private ICompanyProvideBySuperviseService companyProvideBySuperviseService;
    @Autowired
    private ICompanyBaseDcInfoService companyBaseDcInfoService;

    @ResponseBody
    @GetMapping("collect")
    public String collect() {
        // The fixed success text is returned only when collection completes without throwing; any
        // exception propagates out of the handler.
        companyRefService.collectCompanyRef();
        return "执行成功";
    }

    @ResponseBody
    @GetMapping("collectGrade")
    public List<Map<String, Object>> collectGrade() {
        return companyRefService.collectGrade();
    }

    @ResponseBody
    @GetMapping("queryold")
    public PageInfo<CompanyRef> query(CompanyRefQueryVo queryVo) {
        // Defaults replace only missing values, so a request with no paging parameters reads page
        // 1 with up to 1000 rows.
        if (queryVo.getPageNum() == null) {
            queryVo.setPageNum(1);
        }
        if (queryVo.getPageSize() == null) {
            queryVo.setPageSize(1000);
        }
        PageInfo<CompanyRef> pageInfo = companyRefService.queryList(queryVo);
        return pageInfo;
    }

    @ResponseBody
    @Deprecated
    public PageInfo<CompanyRefVo> queryv2(CompanyRefQueryVo queryVo) {
        if (queryVo.getPageNum() == null) {
            queryVo.setPageNum(1);
        }
        if (queryVo.getPageSize() == null) {
            queryVo.setPageSize(1000);
        }
        // Arguments are passed size first, then page number, which is the reverse of the order the
        // defaults are set above.
        final PageInfo<CompanyRefVo> companyBaseDcInfoServicePage = companyBaseDcInfoService.listBxCompany(queryVo.getPageSize(), queryVo.getPageNum(), queryVo.getQueryPara(), queryVo.getCid(), queryVo.getCname(), queryVo.getUnifiedSocialCc());
        return companyBaseDcInfoServicePage;
    }

    @ResponseBody
    @Log(title = "创得-更新企业数据")
    @PostMapping(value = "update")
    public ResponseData<String> update(@RequestBody List<CompanyRefUpdateVo> updateVoList) {
        // A null or empty list skips validation and is still handed to the provider.
        if (CollectionUtils.isNotEmpty(updateVoList)) {
            for (CompanyRefUpdateVo companyRefUpdateVo : updateVoList) {
                // The first item missing id, name or unifiedSocialCc ends the request with an
                // error message in the content field, so no item in the batch is updated.
                if (StringUtils.isBlank(companyRefUpdateVo.getId())
                        || StringUtils.isBlank(companyRefUpdateVo.getName())
                        || StringUtils.isBlank(companyRefUpdateVo.getUnifiedSocialCc())
                ) {
                    ResponseData<String> data = new ResponseData<>();
                    data.setContent("参数错误[id,name,unifiedSocialCc] 都应为必填项");
                    return data;
                }
            }
        }

        // The reported count is whatever number the provider returns, so three changed rows give
        // "成功更新3条数据".
        int affectRows = companyProvideBySuperviseService.batchUpdateCompanyRef(updateVoList);
        ResponseData<String> data = new ResponseData<>();
        data.setContent("成功更新" + affectRows + "条数据");
        return data;
    }
}
