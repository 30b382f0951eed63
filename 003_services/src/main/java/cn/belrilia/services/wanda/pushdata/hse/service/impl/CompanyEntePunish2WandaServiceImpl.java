/*
 * Feeds enterprise penalty records into WandaBaseServiceImpl's push flow. The mapper supplies the
 * lowest stored value and pages of rows from a start value, and the largest source ID of a page
 * becomes the next start. After a page is pushed, setNeedFalse writes back, with one shared
 * timestamp, which rows were sent and which IDs failed. Records pass through mappingDict
 * unchanged.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaPullEntePunish;
import cn.belrilia.services.wanda.pushdata.hse.dao.WandaCompanyEntePunishMapper;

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

/**
 * @apiNote 企业违法处罚信息服务接口实现类
 */
@Service
public class CompanyEntePunish2WandaServiceImpl extends WandaBaseServiceImpl<WandaPullEntePunish> {
    @Autowired
    private WandaCompanyEntePunishMapper companyEntePunishMapper;

    /**
     * 字典映射
     *
     * @param dataEntity
     * @return DataEntity
     */
    @Override
    public WandaPullEntePunish mappingDict(WandaPullEntePunish dataEntity) {
        return dataEntity;
    }

    @Override
    public String appKey() {
        return "BIZ_037_OHOL_ENTE_PUNISH";
    }

    @Override
    public String dataKey() {
        return "ID";
    }

    @Override
    public Object nextTimeStart(List<WandaPullEntePunish> mainTableList) {
        // Source IDs are compared as strings, so "9" ranks above "10"; this matches numeric order
        // only while IDs have equal length. An empty list gives null.
        return mainTableList.stream().map(WandaPullEntePunish::getSourceId).max(String::compareTo).orElse(null);
    }

    @Override
    public String getMinValue() {
        return companyEntePunishMapper.getMinValue();
    }

    @Override
    public PageInfo<WandaPullEntePunish> pageMainTableById(String startValue, Integer page, Integer pageSize) {
        // PageHelper binds the page to the next query on this thread, so nothing may run between
        // these two lines.
        PageHelper.startPage(page, pageSize);
        List<WandaPullEntePunish> pageInfo = companyEntePunishMapper.pageData(startValue);
        return new PageInfo(pageInfo);
    }

    @Override
    public void setNeedFalse(PageInfo<WandaPullEntePunish> pageInfo, Set<String> idSet) {
        List<WandaPullEntePunish> list = pageInfo.getList();

        Date date = new Date();
        if (CollectionUtils.isNotEmpty(list)) {
            // Every row of the page, deduplicated by source ID, goes to updateBatchIds, including
            // IDs that also appear in idSet. Those IDs then receive updateFailDataBatchIds as
            // well, with the same date.
            List<String> ids = list.stream().map(WandaPullEntePunish::getSourceId).distinct().collect(Collectors.toList());
            companyEntePunishMapper.updateBatchIds(ids, date);
        }

        // A null or empty idSet skips the failure update, just as a null or empty page list skips
        // the first one.
        if (CollectionUtils.isNotEmpty(idSet)) {
            List<String> idList = new ArrayList<>();
            idList.addAll(idSet);
            companyEntePunishMapper.updateFailDataBatchIds(idList, date);
        }
    }
}
