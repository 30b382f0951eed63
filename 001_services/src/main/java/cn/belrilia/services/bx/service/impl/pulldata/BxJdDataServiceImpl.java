/*
 * Returns one page of rows from the mapper's datalist query, wrapped in a PageInfo that carries
 * the paging totals.
 */
package cn.belrilia.services.bx.service.impl.pulldata;

import cn.belrilia.services.bx.controller.model.pulldata.BxJdDataModel;
import cn.belrilia.services.bx.mapper.BxJdDataMapper;
import cn.belrilia.services.bx.params.BxPullJdDataParam;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BxJdDataServiceImpl {

    @Autowired
    BxJdDataMapper bxJdDataMapper;

    public PageInfo<BxJdDataModel> datalist(BxPullJdDataParam param)  {
        // PageHelper's page setting applies only to the next query on this thread, so it must
        // directly precede the mapper call. A null page number or size throws here on intValue().
        PageHelper.startPage(param.getPageNum().intValue(),
            param.getPageSize().intValue());
        List<BxJdDataModel> list = bxJdDataMapper.datalist(param);
        return new PageInfo<>(list);
    }
}
