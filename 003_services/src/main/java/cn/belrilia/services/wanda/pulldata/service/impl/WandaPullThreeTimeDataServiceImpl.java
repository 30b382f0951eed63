/*
 * Copies rows from getThreeTimesData into this table page by page, replacing stored rows that have
 * the same ids. statisticsData reads the max create date once. It calls statistics for page 1 to
 * learn the page total, then fetches every page from 1 again and saves each list. statistics
 * stamps the sync flags and timestamps, deletes stored rows with the page's ids, and returns the
 * list with the page count.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaPullThreeTimeData;
import cn.belrilia.services.wanda.api.model.WandaPullModel;
import cn.belrilia.services.wanda.api.service.IWandaPullThreeTimeDataService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaPullThreeTimeDataMapper;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 三级同步信息 服务实现类
 * </p>
 */
@Slf4j
@Service("wandaPullThreeTimeDataService")
public class WandaPullThreeTimeDataServiceImpl extends ServiceImpl<WandaPullThreeTimeDataMapper, WandaPullThreeTimeData> implements IWandaPullThreeTimeDataService {


    @Override
    public void statisticsData() {
        String maxCreateDate = baseMapper.getMaxCreateDate();
        // Page 1 is fetched here for its total and again as the loop's first page. The same
        // maxCreateDate goes to every call, so all pages come from one filtered query.
        WandaPullModel model = statistics(1, 1000, maxCreateDate);
        Integer pageTotal = model.getPageTotal();
        for (Integer i = 1; i <= pageTotal; i++) {
            WandaPullModel statistics = statistics(i, 1000, maxCreateDate);
            List<WandaPullThreeTimeData> dataList = (List<WandaPullThreeTimeData>) statistics.getObject();
            saveBatch(dataList);
        }

    }

    /**
     * 分页统计统计三级数据同步表数据
     *
     * @param pageNum  页号
     * @param pageSize 每页条数
     */
    private WandaPullModel statistics(int pageNum, int pageSize, String maxCreateDate) {
        WandaPullModel model = new WandaPullModel();
        // startPage limits only the next mapper query, so it must sit directly before
        // getThreeTimesData.
        PageHelper.startPage(pageNum, pageSize);
        PageInfo<WandaPullThreeTimeData> page = new PageInfo<>(baseMapper.getThreeTimesData(maxCreateDate));

        List<WandaPullThreeTimeData> list = page.getList();
        if (list.size() == 0) {
            log.debug("\u5b58\u5728\u67e5\u8be2\u4e3a\u7a7a\u7684\u60c5\u51b5");
        }
        // Every row gets needPull 1, isProc 0 and fresh create and update times, which replace the
        // values the query returned.
        list.forEach(item -> {
            item.setNeedPull(1);
            item.setIsProc(0);
            item.setCreateDate(new Date());
            item.setUpdateDate(new Date());
        });
        // Ids are Long here, unlike the String ids of the exam services. Rows with these ids are
        // deleted, so the caller's saveBatch replaces them.
        Set<Long> ids = list.stream().map(item -> item.getId()).collect(Collectors.toSet());
        boolean b = removeByIds(ids);
        // The logged count is the id set's size when removeByIds succeeds, and 0 otherwise.
        log.info("\u5220\u9664\u5df2\u6709\u7684\u4f53\u68c0\u6570\u636e{}\u6761", b ? ids.size() : 0);
        model.setPageTotal(page.getPages());
        model.setObject(list);
        return model;
    }
}
