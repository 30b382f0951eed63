/*
 * Pushes company rows from RhoCrossDatabaseMapper under the app key n9vvke, keyed by
 * RHO_HOSPITAL_ID, with no incremental cursor. Every page comes from the same unfiltered query,
 * and setNeedFalse marks the page rows through the mapper and then flags the failed IDs.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.belrilia.services.wanda.api.entity.WandaRhoCompanyPushInfo;
import cn.belrilia.services.wanda.pushdata.hse.dao.RhoCrossDatabaseMapper;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RhoCompany2WandaServiceImpl extends WandaBaseServiceImpl<WandaRhoCompanyPushInfo> {
    @Autowired
    RhoCrossDatabaseMapper rhoCrossDatabaseMapper;

    @Override
    public WandaRhoCompanyPushInfo mappingDict(WandaRhoCompanyPushInfo source) {
        return source;
    }

    @Override
    public String appKey() {
        return "n9vvke";
    }

    @Override
    public String dataKey() {
        return "RHO_HOSPITAL_ID";
    }

    /**
     * Returns null whatever the page holds, as getMinValue does too, so this class carries no
     * start value between pages.
     */
    @Override
    public Object nextTimeStart(List<WandaRhoCompanyPushInfo> mainTableList) {
        return null;
    }

    @Override
    public String getMinValue() {
        return null;
    }

    @Override
    public PageInfo<WandaRhoCompanyPushInfo> pageMainTableByDate(Date startValue, Integer currentPage, Integer pageSize) {
        // startValue is not used here; paging rests only on the page number and size PageHelper
        // applies to the next query.
        PageHelper.startPage(currentPage, pageSize);
        List<WandaRhoCompanyPushInfo> pageInfo = rhoCrossDatabaseMapper.pageRhoCompanyData();
        return new PageInfo<>(pageInfo);
    }

    @Override
    public void setNeedFalse(PageInfo<WandaRhoCompanyPushInfo> pageInfo, Set<String> idSet) {
        List<WandaRhoCompanyPushInfo> list = pageInfo.getList();
        // Every page row's ID is collected, failed ones included, and duplicates are not removed.
        List<String> successIdList = list.stream().map(v -> v.getRhoHospitalId()).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(successIdList)){
            rhoCrossDatabaseMapper.setRhoCompanyNeedFalse(successIdList);
        }
        // This runs after the page update, so failed IDs get the exception mark last; a null or
        // empty idSet skips it.
        if (CollUtil.isNotEmpty(idSet)){
            rhoCrossDatabaseMapper.setRhoCompanyException(idSet);
        }
    }
}
