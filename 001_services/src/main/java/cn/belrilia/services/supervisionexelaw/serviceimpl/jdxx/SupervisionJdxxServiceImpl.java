/*
 * Turns the JSON data carried by a ResponseResult into SupervisionSupInfo entities for the
 * za_yrdw_jbxx_jdxx table. Each entity keeps the upstream id and timestamps in its source fields
 * and gets local create and update times. Before the list is returned, stored rows whose source_id
 * matches any incoming record are deleted, so convertObj writes to the table even if the caller
 * stores nothing. The generic parameters bind this service to its mapper, used here as baseMapper.
 */
package cn.belrilia.services.supervisionexelaw.serviceimpl.jdxx;

import cn.belrilia.services.onlinemonitoring.serviceimp.company.CompanyServiceImpl;
import cn.belrilia.services.supervisionexelaw.entity.SupervisionSupInfo;
import cn.belrilia.services.supervisionexelaw.mapper.SupervisionSupInfoMapper;
import cn.belrilia.services.supervisionexelaw.model.ResponseResult;
import cn.belrilia.services.supervisionexelaw.model.jdxx.SupervisionSupInfoModel;
import cn.belrilia.services.supervisionexelaw.serviceimpl.SupervisionApiBaseServiceImpl;
import cn.belrilia.util.common.StringUtils;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 监督信息服务实现类
 * </p>
 *
 */
@Slf4j
@Service
public class SupervisionJdxxServiceImpl extends SupervisionApiBaseServiceImpl<SupervisionSupInfoMapper, SupervisionSupInfo> {

    /**
     * Resolves each record's credit code to a cid during conversion.
     */
    @Autowired
    CompanyServiceImpl companyService;


    /**
     * Returns null, not an empty list, both when dataJson fails the blank check and when it parses
     * to no elements, so callers must test for null.
     */
    @Override
    public List<SupervisionSupInfo> convertObj(ResponseResult jsonObject) {
        if (StringUtils.isNotBlank(jsonObject.getDataJson())) {

            List<SupervisionSupInfoModel> data = JSONArray.parseArray(jsonObject.getDataJson(), SupervisionSupInfoModel.class);
            if (CollectionUtils.isEmpty(data)) {
                return null;
            }
            List<SupervisionSupInfo> supInfoList = new ArrayList<>();
            List<String> delSourceIdList = new ArrayList<>();
            for (SupervisionSupInfoModel datum : data) {
                SupervisionSupInfo supInfo = new SupervisionSupInfo();
                //不复制源数据的id、创建日期和更新日期
                BeanUtils.copyProperties(datum, supInfo, new String[]{"id", "createDate", "updateDate"});
                // The upstream id goes to sourceId and is also collected for the delete below, so
                // a repeated id yields two entities and a repeated IN value.
                supInfo.setSourceId(datum.getId());
                supInfo.setSourceCreateTime(datum.getCreateTime());
                supInfo.setSourceUpdateTime(datum.getUpdateTime());
                supInfo.setCid(companyService.getCidByCode(datum.getCreditCode()));
                // now() is called twice, so createDate and updateDate can differ slightly.
                supInfo.setCreateDate(LocalDateTime.now());
                supInfo.setUpdateDate(LocalDateTime.now());
                supInfoList.add(supInfo);
                delSourceIdList.add(datum.getId());
            }
            // A single delete covers every collected id: input ids a and b give a delete where
            // source_id in ('a','b'). A null id matches nothing under SQL IN.
            UpdateWrapper<SupervisionSupInfo> update = Wrappers.update();
            update.in("source_id", delSourceIdList);
            baseMapper.delete(update);
            return supInfoList;
        } else {
            log.error("dataJson 为空");
        }
        return null;
    }

    @Override
    public String getTableNameEn() {
        return "za_yrdw_jbxx_jdxx";
    }

    /**
     * Sorts by sourceUpdateTime descending and appends limit 1, so selectOne gets at most one row:
     * the newest by upstream update time, or null on an empty table.
     */
    @Override
    public SupervisionSupInfo getLatelyDataBySourceCreateTime() {
        LambdaQueryWrapper<SupervisionSupInfo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.orderByDesc(SupervisionSupInfo::getSourceUpdateTime).last("limit 1");
        return baseMapper.selectOne(queryWrapper);
    }

    /**
     * Returns true only when a row with this source id is found and its sourceId is non-null; a
     * null argument returns false without querying.
     */
    private Boolean getIsExistBySourceId(String sourceId) {
        //查询是否已存在
        if (sourceId == null) {
            return false;
        }
        LambdaQueryWrapper<SupervisionSupInfo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SupervisionSupInfo::getSourceId, sourceId);
        SupervisionSupInfo selectOne = baseMapper.selectOne(queryWrapper);
        if (selectOne != null && selectOne.getSourceId() != null) {
            return true;
        }
        return false;
    }

}
