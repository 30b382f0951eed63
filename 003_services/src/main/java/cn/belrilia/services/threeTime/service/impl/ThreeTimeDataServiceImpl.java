/*
 * Stores and queries ThreeTimeData project rows through MyBatis-Plus, and is exposed both as a
 * Spring bean and as a Dubbo service. Writes come in through batchInsert, which upserts by project
 * code. The query methods filter on company id, sync flag or project code, or hand off to mapper
 * SQL. Paging for the grid view relies on PageHelper binding a page to the next query. The detail
 * lookup masks sensitive fields and resolves the division code to an area name through the remote
 * area service.
 */
package cn.belrilia.services.threeTime.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.framework.sensitive.utils.DesensitizationUtils;
import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.health.supervise.model.threeTimes.ThreeTimesSearchParam;
import cn.belrilia.modules.health.supervise.service.company.IThirdCompanyService;
import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.services.threeTime.mapper.ThreeTimeDataMapper;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeData;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeDataService;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeFetchLogService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method runs in a read-only transaction unless it overrides this; the write methods below
 * redeclare the transaction with readOnly false.
 */
@Service
@DubboService
@Transactional(readOnly = true)
@Slf4j
public class ThreeTimeDataServiceImpl extends ServiceImpl<ThreeTimeDataMapper, ThreeTimeData> implements IThreeTimeDataService {

    @DubboReference
    private IThirdCompanyService companyService;

    @Autowired
    IThreeTimeFetchLogService threeTimeFetchLogService;
    @DubboReference(version = "1.0.0")
    ISysAreaProvideService sysAreaService;

    /**
     * Upserts by project code: one query fetches the stored rows for all incoming codes, and each
     * incoming item is matched against them. Matched items become updates and the rest become
     * inserts. The returned count is the input size, not the number of rows the database reports
     * changed.
     */
    @Override
    @Transactional(readOnly = false)
    public int batchInsert(List<ThreeTimeData> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        List<ThreeTimeData> insertList = new ArrayList<>();
        List<ThreeTimeData> updateList = new ArrayList<>();

        List<String> projectCodeList = list.stream()
                .map(ThreeTimeData::getProjectCode)
                .collect(Collectors.toList());

        LambdaQueryWrapper<ThreeTimeData> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(ThreeTimeData::getProjectCode, projectCodeList);

        List<ThreeTimeData> dbList = list(wrapper);


        list.forEach(item -> {
            // Matching ignores case and takes the first stored row with that code, searching
            // dbList linearly for each item. Two incoming items with the same unseen code both
            // land in insertList.
            ThreeTimeData dbData = dbList.stream().filter(d -> d.getProjectCode().equalsIgnoreCase(item.getProjectCode())).findFirst().orElse(null);
            if (Objects.nonNull(dbData)) {
                item.setId(dbData.getId());
                item.setUpdateDate(new Date());
                // The stored id and sync flag are carried over, so the update by id overwrites the
                // existing row without resetting whether it was synced; createDate is left as the
                // incoming item has it.
                item.setIsSync(dbData.getIsSync());
                updateList.add(item);
            } else {
                item.setId(IdWorker.getId());
                item.setUpdateDate(new Date());
                item.setCreateDate(new Date());
                insertList.add(item);
            }
        });

        // Inserts are written before updates, and both calls run within the transaction declared
        // on this method.
        saveBatch(insertList);
        updateBatchById(updateList);

        return list.size();
    }

    @Override
    @Transactional(readOnly = false)
    public int removeData(List<Long> cids) {
        // A null or empty list returns 0 before reaching the mapper, so the mapper is only called
        // with at least one company id.
        if (CollectionUtil.isEmpty(cids)) {
            return 0;
        }
        return baseMapper.deleteByCids(cids);
    }

    @Override
    public List<ThreeTimeData> listPage(String unifiedSocialCc, Integer start, Integer size) {
        return baseMapper.listPage(unifiedSocialCc,start,size);
    }

    public ThreeTimeData getByprojectCode(String projectCode) {
        LambdaQueryWrapper<ThreeTimeData> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ThreeTimeData::getProjectCode, projectCode);
        return this.getOne(wrapper);
    }

    /**
     * A null cid drops the company filter, so every unsynced row is returned; countNotSyncData
     * applies the same filter and returns only the count.
     */
    public List<ThreeTimeData> getNotSyncData(Long cid) {
        LambdaQueryWrapper<ThreeTimeData> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ThreeTimeData::getIsSync, false);
        if (cid != null) {
            wrapper.eq(ThreeTimeData::getCid, cid);
        }
        return this.list(wrapper);
    }

    public Long countNotSyncData(Long cid) {
        LambdaQueryWrapper<ThreeTimeData> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ThreeTimeData::getIsSync, false);
        if (cid != null) {
            wrapper.eq(ThreeTimeData::getCid, cid);
        }
        return count(wrapper);
    }

    @Transactional(readOnly = false)
    public void updateBatch(List<ThreeTimeData> threeTimeDataArrayList) {
        if (CollectionUtils.isNotEmpty(threeTimeDataArrayList)) {
            updateBatchById(threeTimeDataArrayList);
        }
    }

    public ThreeTimeData getByCidAndProjectName(Long cid, String projectName) {
        LambdaQueryWrapper<ThreeTimeData> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ThreeTimeData::getCid, cid).eq(ThreeTimeData::getProjectName, projectName);
        // The limit keeps getOne to a single row when a company has several projects with the same
        // name, since getOne otherwise throws when more than one row matches.
        wrapper.last(" limit 1");
        return this.getOne(wrapper);
    }

    public List<ThreeTimeData> listByCIdSet(Set<Long> cidSet) {
        LambdaQueryWrapper<ThreeTimeData> wrapper = new LambdaQueryWrapper<>();
        // Only rows whose apply date lies between a fixed start date and the current time are
        // returned.
        wrapper.in(ThreeTimeData::getCid, cidSet)
                .between(ThreeTimeData::getApplyDate,DateUtil.getDate("2021-01-01","yyyy-MM-dd"),new Date());
        return this.list(wrapper);
    }

    public List<Long> getCidList(Integer pageSize,Long cid) {
        return baseMapper.getCidList(pageSize,cid);
    }


    /**
     * Deletes by the ids of the given entities only, ignoring their other fields; a null or empty
     * list does nothing.
     */
    @Transactional
    public void delBatch(List<ThreeTimeData> threeTimeDataArrayList) {
        if (CollectionUtils.isEmpty(threeTimeDataArrayList)) {
            return;
        }
        List<Long> delIds = threeTimeDataArrayList.stream().map(ThreeTimeData::getId).collect(Collectors.toList());
        removeByIds(delIds);
    }

    public List<ThreeTimeData> getList(ThreeTimesSearchParam searchParam) {
        return baseMapper.getList(searchParam);
    }


    public List<ThreeTimeData> getList(int start, int size,Long cid) {
        return baseMapper.list(start, size,cid);
    }

    public List<ThreeTimeData> getList(List<Long> cidList) {
        if(CollectionUtils.isEmpty(cidList)){
            return Collections.emptyList();
        }
        // Returns only unsynced rows of the listed companies; an empty list short-circuits to an
        // empty result instead of building an empty IN clause.
        LambdaQueryWrapper<ThreeTimeData> wrapper = Wrappers.lambdaQuery(ThreeTimeData.class);
        wrapper.eq(ThreeTimeData::getIsSync, false)
                .in(ThreeTimeData::getCid, cidList);
        return list(wrapper);
    }

    public List<ThreeTimeData> getProjectListByStorageDate(List<Long> cidList) {
        if (CollUtil.isEmpty(cidList)) {
            return Collections.emptyList();
        }

        return baseMapper.getProjectListByStorageDate(cidList);
    }

    public List<ThreeTimeData> getProjectListByNowProjSituation(List<Long> cidList) {
        if (CollUtil.isEmpty(cidList)) {
            return Collections.emptyList();
        }
        return baseMapper.getProjectListByNowProjSituation(cidList);
    }

    public PageInfo<ThreeTimeData> PageList(JqGridParam param, ThreeTimesSearchParam searchParam) {
        // PageHelper attaches the page number and row count to the next query on this thread, so
        // getList must run immediately after; PageInfo then carries the total and page details for
        // the grid.
        PageHelper.startPage(param.getPage(), param.getRows());
        return new PageInfo<>(getList(searchParam));
    }

    /**
     * Returns null for an unknown id. Otherwise the sensitive fields are masked in place, the
     * division code is padded to a 12-digit area id, and the area's full name is written into
     * divisionDetail.
     */
    public ThreeTimeData getInfoById(Long id) {
        ThreeTimeData data = this.getById(id);
        if (data == null) {
            return null;
        }
        DesensitizationUtils.setDesensitizationFieldFromObject(data);
        AreaModel areaModel = sysAreaService.getAreaById(concatAreaId(data.getDivisionCode()));
        String dicisionName = getAreaFullName(areaModel);
        data.setDivisionDetail(dicisionName);
        return data;
    }
    /**
     * Concatenates the names without separators. The province is always added, and city, area and
     * street only when non-blank, so province P with a blank city and area C gives PC.
     */
    private String getAreaFullName(AreaModel area) {
        StringBuffer areaName = new StringBuffer();
        areaName.append(area.getProvinceName());

        if (StringUtils.isNotBlank(area.getCityName())) {
            areaName.append(area.getCityName());
        }
        if (StringUtils.isNotBlank(area.getAreaName())) {
            areaName.append(area.getAreaName());
        }
        if (StringUtils.isNotBlank(area.getStreetName())) {
            areaName.append(area.getStreetName());
        }

        return areaName.toString();
    }

    /**
     * For example 3301 has length 4, so eight zeros are appended, giving 330100000000. A code of
     * 12 or more characters is parsed unchanged, and a non-numeric code throws
     * NumberFormatException.
     */
    private Long concatAreaId(String areaCode) {
        // 区划代码右补0至12位
        int length = areaCode.length();
        StringBuilder areaCodeBuilder = new StringBuilder(areaCode);
        for(int i = 0; i < 12-length; i++) {
            areaCodeBuilder.append("0");
        }
        areaCode = areaCodeBuilder.toString();
        return Long.parseLong(areaCode);
    }
}
