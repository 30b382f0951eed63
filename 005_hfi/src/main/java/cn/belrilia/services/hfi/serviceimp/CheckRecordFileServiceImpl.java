/*
 * Answers two file queries for one company by filling a parse query model with the cid, a
 * check-begin time range and check type 1, then passing it to the result-parse service. The two
 * methods build identical models and differ only in which parse-service method they call and what
 * it returns.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.services.hfi.api.model.CheckResultParseQueryModel;
import cn.belrilia.services.hfi.api.pojo.vo.CheckFileVo;
import cn.belrilia.services.hfi.api.pojo.vo.CheckRecordFileVo;
import cn.belrilia.services.hfi.api.service.ICheckRecordFileService;
import cn.belrilia.services.hfi.api.service.ICheckResultParseService;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class CheckRecordFileServiceImpl implements ICheckRecordFileService {

    private ICheckResultParseService parseService;

    @Autowired
    public void autowired(ICheckResultParseService parseService) {
        this.parseService = parseService;
    }

    @Override
    public List<CheckFileVo> queryCheckFileVos(Long cid, LocalDateTime checkBeginStart, LocalDateTime checkBeginEnd) {
        CheckResultParseQueryModel model = new CheckResultParseQueryModel();
        model.setCid(cid);
        // Only checks of type 1 match. Arrays.asList gives a fixed-size list, so adding to it
        // later throws.
        model.setCheckTypes(Arrays.asList(1L)); //0:z自检 1：普通检测  2:委托检测 3:中介报告 4:取证报告
        model.setCheckBeginStart(checkBeginStart);
        model.setCheckBeginEnd(checkBeginEnd);
        return parseService.queryCheckFileVos(model);
    }

    /**
     * The filter is the same as in queryCheckFileVos; only the delegate method and the result type
     * differ.
     */
    @Override
    public List<CheckRecordFileVo> queryCheckRecordFileVos(Long cid, LocalDateTime checkBeginStart, LocalDateTime checkBeginEnd) {
        CheckResultParseQueryModel model = new CheckResultParseQueryModel();
        model.setCid(cid);
        model.setCheckTypes(Arrays.asList(1L)); //0:z自检 1：普通检测  2:委托检测 3:中介报告 4:取证报告
        model.setCheckBeginStart(checkBeginStart);
        model.setCheckBeginEnd(checkBeginEnd);
        return parseService.queryCheckRecordFileVos(model);
    }
}
