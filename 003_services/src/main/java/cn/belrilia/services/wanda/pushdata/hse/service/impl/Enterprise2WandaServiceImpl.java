/*
 * Pages WandaPullEnterprise rows from WandaEnterpriseMapper after a start value and records the
 * outcome of a push. nextTimeStart gives the largest source id in a page. setNeedFalse updates
 * every source id of the pushed page with one timestamp, then passes the failed ids to a separate
 * fail update.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.services.wanda.api.entity.WandaPullBaseEntity;
import cn.belrilia.services.wanda.api.entity.WandaPullEnterprise;
import cn.belrilia.services.wanda.pushdata.hse.dao.WandaEnterpriseMapper;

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

@Service
public class Enterprise2WandaServiceImpl extends WandaBaseServiceImpl<WandaPullEnterprise> {

    @Autowired
    private WandaEnterpriseMapper wandaEnterpriseMapper;

    @Override
    public WandaPullEnterprise mappingDict(WandaPullEnterprise source) {
        return source;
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
    public Object nextTimeStart(List<WandaPullEnterprise> mainTableList) {
        // Compares source ids as longs, so "10" beats "9"; an empty list gives null, and a
        // non-numeric id throws NumberFormatException.
        return mainTableList.stream().map(WandaPullBaseEntity::getSourceId).max(Comparator.comparingLong(Long::parseLong)).orElse(null);
    }

    @Override
    public String getMinValue() {
        return wandaEnterpriseMapper.getMinValue();
    }

    @Override
    public PageInfo<WandaPullEnterprise> pageMainTableById(String startValue, Integer page, Integer pageSize) {
        // PageHelper pages only the next query, so pageData must directly follow startPage.
        PageHelper.startPage(page,pageSize);
        List<WandaPullEnterprise> pageInfo = wandaEnterpriseMapper.pageData(startValue);
        return new PageInfo<>(pageInfo);
    }

    @Override
    public void setNeedFalse(PageInfo<WandaPullEnterprise> pageInfo, Set<String> idSet) {
        List<WandaPullEnterprise> list = pageInfo.getList();
        Date date = new Date();
        if (CollectionUtils.isNotEmpty(list)) {
            // Failed ids are included in this success update too; the fail update below runs after
            // it with the same date.
            List<String> ids = list.stream().map(WandaPullBaseEntity::getSourceId).distinct().collect(Collectors.toList());
            wandaEnterpriseMapper.updateBatchIds(ids,date);
        }
        if (CollectionUtils.isNotEmpty(idSet)){
            List<String> idList = new ArrayList<>();
            idList.addAll(idSet);
            wandaEnterpriseMapper.updateFailDataBatchIds(idList,date);
        }
    }
}
