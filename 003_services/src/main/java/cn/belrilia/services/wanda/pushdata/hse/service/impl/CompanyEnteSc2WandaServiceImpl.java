/*
 * Feeds enterprise evaluation records into WandaBaseServiceImpl's push flow. The mapper supplies
 * the lowest stored value and pages of rows from a start value, and the numerically largest source
 * ID of a page becomes the next start. setNeedFalse then records sent rows and failed IDs under
 * one timestamp. Records pass through mappingDict unchanged.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaPullEnteSc;
import cn.belrilia.services.wanda.pushdata.hse.dao.WandaCompanyEnteScMapper;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @apiNote 企业考评数据服务接口实现类
 */
@Service
public class CompanyEnteSc2WandaServiceImpl extends WandaBaseServiceImpl<WandaPullEnteSc> {
    @Autowired
    private WandaCompanyEnteScMapper companyEnteScMapper;

    /**
     * 字典映射
     *
     * @param dataEntity
     * @return DataEntity
     */
    @Override
    public WandaPullEnteSc mappingDict(WandaPullEnteSc dataEntity) {
        return dataEntity;
    }

    @Override
    public String appKey() {
        return "BIZ_037_OHOL_ENTE_SC";
    }

    @Override
    public String dataKey() {
        return "ID";
    }

    @Override
    public Object nextTimeStart(List<WandaPullEnteSc> mainTableList) {
        // Source IDs are parsed as longs, so "10" beats "9". A non-numeric ID, or one outside the
        // long range, throws NumberFormatException, and an empty list yields null.
        return mainTableList.stream().map(WandaPullEnteSc::getSourceId).max(Comparator.comparingLong(Long::parseLong)).orElse(null);
    }

    @Override
    public String getMinValue() {
        return companyEnteScMapper.getMinValue();
    }

    @Override
    public PageInfo<WandaPullEnteSc> pageMainTableById(String start, Integer page, Integer pageSize) {
        // startPage only affects the next query on this thread, so the mapper call has to follow
        // it immediately.
        PageHelper.startPage(page, pageSize);
        List<WandaPullEnteSc> pageInfo = companyEnteScMapper.pageData(start);
        return new PageInfo(pageInfo);
    }

    @Override
    public void setNeedFalse(PageInfo<WandaPullEnteSc> pageInfo, Set<String> idSet) {
        List<WandaPullEnteSc> list = pageInfo.getList();

        Date date = new Date();
        if (CollectionUtils.isNotEmpty(list)) {
            // All page rows are marked through updateBatchIds, duplicates removed, even when their
            // IDs are also in idSet. Such IDs are then passed to updateFailDataBatchIds too, with
            // the same date.
            List<String> ids = list.stream().map(WandaPullEnteSc::getSourceId).distinct().collect(Collectors.toList());
            companyEnteScMapper.updateBatchIds(ids, date);
        }

        // A null or empty idSet skips the failure update entirely.
        if (CollectionUtils.isNotEmpty(idSet)) {
            List<String> idList = new ArrayList<>();
            idList.addAll(idSet);
            companyEnteScMapper.updateFailDataBatchIds(idList, date);
        }
    }
}
