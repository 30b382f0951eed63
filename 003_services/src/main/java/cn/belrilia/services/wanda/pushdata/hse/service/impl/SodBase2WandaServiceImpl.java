/*
 * Pushes rows read through BxYszybMapper under the app key BIZ_037_ZYWS_SOD_BASE, keyed by the ID
 * column, with ID serving as an incremental cursor. A page is read from a start ID, the page's
 * largest ID becomes the next start, and after a push setNeedFalse records successes and failures
 * through the same mapper.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.services.wanda.api.entity.SodBase2Wanda;
import cn.belrilia.services.wanda.pushdata.hse.dao.BxYszybMapper;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SodBase2WandaServiceImpl extends WandaBaseServiceImpl<SodBase2Wanda> {
    @Autowired
    private BxYszybMapper wandaMapper;

    @Override
    public SodBase2Wanda mappingDict(SodBase2Wanda source) {
        return source;
    }

    @Override
    public String appKey() {
        return "BIZ_037_ZYWS_SOD_BASE";
    }

    @Override
    public String dataKey() {
        return "ID";
    }

    /**
     * Chooses the greatest ID by string order, so "9" beats "10"; with an empty page the result is
     * null.
     */
    @Override
    public Object nextTimeStart(List<SodBase2Wanda> mainTableList) {
        return mainTableList.stream().map(SodBase2Wanda::getId).max(String::compareTo).orElse(null);
    }

    @Override
    public String getMinValue() {
        return wandaMapper.getMinValue();
    }

    @Override
    public PageInfo<SodBase2Wanda> pageMainTableById(String startValue, Integer currentPage, Integer pageSize) {
        // PageHelper applies the limit only to the next query on this thread, so startPage must
        // directly precede pageData.
        PageHelper.startPage(currentPage, pageSize);
        return new PageInfo<>(wandaMapper.pageData(startValue));
    }

    @Override
    public void setNeedFalse(PageInfo<SodBase2Wanda> pageInfo, Set<String> idSet) {
        List<SodBase2Wanda> list = pageInfo.getList();
        Date date = new Date();
        if (CollectionUtils.isNotEmpty(list)) {
            // IDs are deduplicated so each row is updated once, and one timestamp serves both
            // updates.
            List<String> ids = list.stream().map(SodBase2Wanda::getId).distinct().collect(Collectors.toList());
            wandaMapper.updateBatchIds(ids, date);
        }
        // The failure update runs second, so an ID that is both on the page and in idSet ends with
        // the failure update applied last.
        if (CollectionUtils.isNotEmpty(idSet)) {
            List<String> idList = new ArrayList<>(idSet);
            wandaMapper.updateFailDataBatchIds(idList, date);
        }
    }
}
