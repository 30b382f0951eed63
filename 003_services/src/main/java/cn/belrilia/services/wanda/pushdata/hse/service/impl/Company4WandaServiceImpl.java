/*
 * Supplies the company-record hooks that WandaBaseServiceImpl calls when pushing data. These are a
 * fixed app key and key column, the lowest stored value from the mapper, pages of rows starting
 * from an ID, and the largest ID of a page as the next start value. Records pass through
 * mappingDict unchanged.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.services.wanda.api.entity.company.Company4Wanda;
import cn.belrilia.services.wanda.pushdata.hse.dao.WandaCompanyMapper;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @apiNote 企业单位服务接口实现类
 */
@Service
public class Company4WandaServiceImpl extends WandaBaseServiceImpl<Company4Wanda> {
    @Autowired
    WandaCompanyMapper wandaCompanyMapper;

    /**
     * 字典映射
     *
     * @param company4Wanda
     * @return Company4Wanda
     */
    @Override
    public Company4Wanda mappingDict(Company4Wanda company4Wanda) {
        return company4Wanda;
    }

    @Override
    public String appKey() {
        return "BIZ_037_OHOL_ENTERPRISE";
    }

    @Override
    public String dataKey() {
        return "ID";
    }

    @Override
    public Object nextTimeStart(List<Company4Wanda> mainTableList) {
        // IDs are compared as numbers, not text: for "9" and "10" this returns "10", where string
        // order would pick "9". A non-numeric ID throws NumberFormatException, and an empty list
        // gives null.
        return mainTableList.stream().map(Company4Wanda::getId).max(Comparator.comparingLong(x -> Long.parseLong(x))).orElse(null);
    }

    @Override
    public String getMinValue() {
        return wandaCompanyMapper.getMinValue();
    }

    @Override
    public PageInfo<Company4Wanda> pageMainTableById(String id, Integer start, Integer pageSize) {
        // PageHelper limits the next query run on this thread, so the mapper call must follow
        // directly.
        PageHelper.startPage(start, pageSize);
        List<Company4Wanda> company4Wandas = wandaCompanyMapper.pageCompanyData(id);
        return new PageInfo(company4Wandas);
    }
}
