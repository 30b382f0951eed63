/*
 * Copies alert rows from getPhyEmployeeHarzardData into this table page by page, replacing stored
 * rows that have the same ids. statisticsData reads the max load time once and passes it to every
 * page query. statistics fetches one page of 1000, stamps the sync flags and timestamps, fills
 * area from matching health cards, and deletes stored rows with the page's ids. It returns that
 * page with the total page count, and the caller saves each page.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaHealthCard;
import cn.belrilia.services.wanda.api.entity.WandaPullPhyEmpHarzard;
import cn.belrilia.services.wanda.api.model.WandaPullModel;
import cn.belrilia.services.wanda.api.service.IWandaHealthCardService;
import cn.belrilia.services.wanda.api.service.IWandaPullPhyEmpHarzardService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaPullPhyEmpHarzardMapper;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 体检警报信息对接表 服务实现类
 * </p>
 */
@Slf4j
@Service("wandaPullPhyEmpHarzardService")
public class WandaPullPhyEmpHarzardServiceImpl extends ServiceImpl<WandaPullPhyEmpHarzardMapper, WandaPullPhyEmpHarzard> implements IWandaPullPhyEmpHarzardService {

    @Autowired
    private IWandaHealthCardService healthCardService;

    @Override
    public void statisticsData() {
        String loadTime = baseMapper.getMaxLoadTime();
        // This first call serves to learn the page total, and it already clears page 1's ids. A
        // null result means the first page was empty, so nothing is saved.
        WandaPullModel model = statistics(1, 1000, loadTime);
        if (model == null) {
            return;
        }
        Integer pageTotal = model.getPageTotal();
        // Pages run from 1 to pageTotal inclusive, so page 1 is fetched a second time and saved
        // this time. With 2500 source rows, pageTotal is 3.
        for (Integer i = 1; i <= pageTotal; i++) {
            WandaPullModel statistics = statistics(i, 1000, loadTime);
            List<WandaPullPhyEmpHarzard> dataList = (List<WandaPullPhyEmpHarzard>) statistics.getObject();
            saveBatch(dataList);
        }
    }

    /**
     * 分页统计统计体检警报信息同步表数据
     *
     * @param pageNum  页号
     * @param pageSize 每页条数
     */
    private WandaPullModel statistics(int pageNum, int pageSize, String loadTime) {
        WandaPullModel model = new WandaPullModel();
        // startPage binds only to the next mapper query, so it must come right before the data
        // query.
        PageHelper.startPage(pageNum, pageSize);
        PageInfo<WandaPullPhyEmpHarzard> page = new PageInfo<>(baseMapper.getPhyEmployeeHarzardData(loadTime));
        List<WandaPullPhyEmpHarzard> list = page.getList();
        if (list.size() == 0) {
            log.debug("\u5b58\u5728\u67e5\u8be2\u4e3a\u7a7a\u7684\u60c5\u51b5");
            return null;
        }
        //1.根据dataEmployeeId查询健康卡信息
        Set<String> cardIds = list.stream().map(item -> item.getDataEmployeeId()).collect(Collectors.toSet());
        List<WandaHealthCard> cards = healthCardService.getBySourceIds(cardIds);
        //2.设置更新时间及其他更新记录
        for (WandaPullPhyEmpHarzard item : list) {
            item.setNeedPull(1);
            item.setIsProc(0);
            item.setCreateDate(new Date());
            item.setUpdateDate(new Date());
            for (WandaHealthCard card : cards) {
                // Matching ignores case, and the first matching card wins. A row with no matching
                // card keeps its area unchanged.
                if (card.getSourceId().equalsIgnoreCase(item.getDataEmployeeId())) {
                    item.setArea(card.getAreaCode());// 赋值areaCode
                    break;
                }
            }
        }
        Set<String> ids = list.stream().map(item -> item.getId()).collect(Collectors.toSet());
        // Deleting the page's ids before the caller's saveBatch turns that insert into a
        // replacement of rows already pulled.
        boolean b = removeByIds(ids);
        // The logged count is the id set's size when removeByIds reports success, and 0 otherwise.
        log.info("\u5220\u9664\u5df2\u6709\u7684\u4f53\u68c0\u6570\u636e{}\u6761", b ? ids.size() : 0);
        model.setPageTotal(page.getPages());
        model.setObject(list);
        return model;
    }
}
