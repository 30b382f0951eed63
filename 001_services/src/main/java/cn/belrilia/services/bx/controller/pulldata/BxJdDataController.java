/*
 * Serves a paged GET list of BxJdDataModel rows at api/pulldata/bx/jd/datalist. Spring binds the
 * query parameters into BxPullJdDataParam, the controller checks the paging values, and
 * BxJdDataServiceImpl builds the PageInfo that is returned inside ResponseData2.success.
 */
package cn.belrilia.services.bx.controller.pulldata;

import cn.belrilia.services.bx.controller.model.pulldata.BxJdDataModel;
import cn.belrilia.services.bx.params.BxPullJdDataParam;
import cn.belrilia.services.bx.service.impl.pulldata.BxJdDataServiceImpl;
import cn.belrilia.services.support.ResponseData2;

import com.github.pagehelper.PageInfo;

import jakarta.annotation.Resource;

import javax.smarthse.framework.exception.ServiceException;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 标识鉴定病拉取接口
 */
@RestController
@RequestMapping("api/pulldata/bx/jd")
public class BxJdDataController {

    @Resource
    private BxJdDataServiceImpl bxJdDataService;

    @GetMapping("/datalist")
    public ResponseData2<PageInfo<BxJdDataModel>> datalist(BxPullJdDataParam param) {
        // Both pageNum and pageSize must be present; if either is null the else branch throws a
        // ServiceException and the service is never called.
        if (param.getPageNum()!=null && param.getPageSize()!=null) {
            // The cap is inclusive: a pageSize of 1000 passes and 1001 throws.
            if (param.getPageSize() > 1000) {
                throw new ServiceException("每页不能超过1000条");
            }
            PageInfo<BxJdDataModel> pageInfo = bxJdDataService.datalist(param);
            return ResponseData2.success(pageInfo);
        }else{
            throw new ServiceException("分页参数为空");
        }
    }
}
