/*
 * Keeps one paging cursor row per fetch business, recording the current page index, the total page
 * count and the page size that the fetch jobs work through. getLog loads or creates that row. It
 * then recomputes the page count from a per-business total and page size, and writes the row back
 * before returning it.
 */
package cn.belrilia.services.threeTime.service.impl;

import cn.belrilia.modules.health.supervise.service.company.IThirdCompanyService;
import cn.belrilia.services.threeTime.mapper.ThreeTimeFetchLogMapper;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeFetchLog;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeDataService;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeFetchLogService;
import cn.belrilia.services.wanda.pushdata.hse.dao.WandaCompanyMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ThreeTimeFetchLogServiceImpl extends ServiceImpl<ThreeTimeFetchLogMapper, ThreeTimeFetchLog> implements IThreeTimeFetchLogService {

    @DubboReference
    private IThirdCompanyService companyService;

    @Autowired
    private IThreeTimeDataService threeTimeDataService;

    @Autowired
    private WandaCompanyMapper companyMapper;

    /**
     * Page size is 2000 unless the business is industry, marketEntities or data.
     * investment_projects counts stored project rows, industry uses the company index count, and
     * every other name uses the company total.
     */
    @Override
    @Transactional(readOnly = false)
    public ThreeTimeFetchLog getLog(String businessName) {
        long totalNum = 0;
        int pageSize = 2000;
        LambdaQueryWrapper<ThreeTimeFetchLog> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ThreeTimeFetchLog::getBusinessName, businessName);

        ThreeTimeFetchLog fetchLog = this.getOne(wrapper);
        if (businessName.equalsIgnoreCase("investment_projects")) {
            totalNum = Math.toIntExact(threeTimeDataService.count());
        } else if (businessName.equalsIgnoreCase("industry")) {
            pageSize = 19000;
            totalNum = companyMapper.indexCount().intValue();
        } else if (businessName.equalsIgnoreCase("marketEntities")) {
            pageSize = 9000;
            totalNum = companyService.countCompanyTotalNum();
        } else if (businessName.equalsIgnoreCase("data")) {
            pageSize = 15000;
            totalNum = companyService.countCompanyTotalNum();
        } else {
            totalNum = companyService.countCompanyTotalNum();
        }
        if (Objects.nonNull(fetchLog)) {
            // 如果当前索引大于总页数说明本次获取数据完毕
            if (fetchLog.getCurrentIndex() > fetchLog.getTotalPage()) {
                // The check uses the page count stored by the previous run, before it is
                // recomputed below, and restarts the cursor at page 1.
                fetchLog.setCurrentIndex(1);
            }
            // Ceiling division, so a partial last page still counts: 45000 companies at 19000 per
            // page give 2.37, rounded up to 3 pages, and a zero total gives 0 pages.
            int totalPage = (int) Math.ceil(totalNum * 1.0 / pageSize);
            fetchLog.setTotalPage(totalPage);
            fetchLog.setDalyNum(pageSize);
            this.updateById(fetchLog);
            return fetchLog;
        } else {
            // A new business starts at page 1 and is saved immediately, so later calls find and
            // update this row.
            ThreeTimeFetchLog log = new ThreeTimeFetchLog();
            log.setBusinessName(businessName);
            log.setCurrentIndex(1);
            int totalPage = (int) Math.ceil(totalNum * 1.0 / pageSize);
            log.setTotalPage(totalPage);
            log.setDalyNum(pageSize);
            this.save(log);
            return log;
        }
    }

    public void removeFinishLog(List<ThreeTimeFetchLog> list) {
    }

    /**
     * Returns the list size on a successful save, and 0 on failure or for a null or empty list.
     */
    public int batchInsert(List<ThreeTimeFetchLog> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        return this.saveBatch(list) ? list.size() : 0;
    }
}
