/*
 * Converts a ResponseResult's JSON array into SupervisionDoubleRandomInfo entities for the
 * za_yrdw_jbxx_ssj table. Fields are copied by name, and the upstream id and times move into
 * source fields. The service then deletes any stored rows that carry the same source ids and
 * returns the new entities. The same class also answers which stored row has the latest upstream
 * update time.
 */
package cn.belrilia.services.supervisionexelaw.serviceimpl.ssj;

import cn.belrilia.services.onlinemonitoring.serviceimp.company.CompanyServiceImpl;
import cn.belrilia.services.supervisionexelaw.entity.SupervisionDoubleRandomInfo;
import cn.belrilia.services.supervisionexelaw.mapper.SupervisionDoubleRandomInfoMapper;
import cn.belrilia.services.supervisionexelaw.model.ResponseResult;
import cn.belrilia.services.supervisionexelaw.model.ssj.SupervisionDoubleRandomInfoModel;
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
 * ssj双随机抽查计划
 * </p>
 *
 */
@Slf4j
@Service
public class SupervisionSsjxxServiceImpl extends SupervisionApiBaseServiceImpl<SupervisionDoubleRandomInfoMapper, SupervisionDoubleRandomInfo> {

    /**
     * Used once per record to look up the cid for its credit code.
     */
    @Autowired
    CompanyServiceImpl companyService;

    /**
     * A blank dataJson is logged and gives null. An array with no elements also gives null,
     * without a log entry and without touching the table.
     */
    @Override
    public List<SupervisionDoubleRandomInfo> convertObj(ResponseResult jsonObject) {
        if (StringUtils.isNotBlank(jsonObject.getDataJson())) {

            List<SupervisionDoubleRandomInfoModel> data = JSONArray.parseArray(jsonObject.getDataJson(), SupervisionDoubleRandomInfoModel.class);
            if (CollectionUtils.isEmpty(data)) {
                return null;
            }
            List<SupervisionDoubleRandomInfo> DoubleRamList = new ArrayList<>();
            List<String> delSourceIdList = new ArrayList<>();
            for (SupervisionDoubleRandomInfoModel datum : data) {
                SupervisionDoubleRandomInfo DoubleRam = new SupervisionDoubleRandomInfo();
                //不复制源数据的id、创建日期和更新日期
                BeanUtils.copyProperties(datum, DoubleRam, new String[]{"id", "createDate", "updateDate"});
                DoubleRam.setSourceId(datum.getId());
                DoubleRam.setSourceCreateTime(datum.getCreateTime());
                DoubleRam.setSourceUpdateTime(datum.getUpdateTime());
                // The cid comes from the credit code, so records from one credit code share a cid.
                DoubleRam.setCid(companyService.getCidByCode(datum.getCreditCode()));
                DoubleRam.setCreateDate(LocalDateTime.now());
                DoubleRam.setUpdateDate(LocalDateTime.now());
                DoubleRamList.add(DoubleRam);
                delSourceIdList.add(datum.getId());
            }
            // The delete runs before the list is returned: three records with ids x, y, z remove
            // any stored rows with those source_ids in one statement, whatever the caller later
            // does with the list.
            UpdateWrapper<SupervisionDoubleRandomInfo> update = Wrappers.update();
            update.in("source_id", delSourceIdList);
            baseMapper.delete(update);
            return DoubleRamList;
        } else {
            log.error("dataJson 为空");
        }
        return null;
    }

    @Override
    public String getTableNameEn() {
        return "za_yrdw_jbxx_ssj";
    }

    /**
     * Despite the method name, the ordering is on sourceUpdateTime descending. With limit 1, at
     * most one row reaches selectOne, and it returns null when the table has none.
     */
    @Override
    public SupervisionDoubleRandomInfo getLatelyDataBySourceCreateTime() {
        LambdaQueryWrapper<SupervisionDoubleRandomInfo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.orderByDesc(SupervisionDoubleRandomInfo::getSourceUpdateTime).last("limit 1");
        return baseMapper.selectOne(queryWrapper);
    }

    /**
     * A null id gives false before any query. Otherwise the row must exist and hold a non-null
     * sourceId for the result to be true.
     */
    private Boolean getIsExistBySourceId(String sourceId) {
        //查询是否已存在
        if (sourceId == null) {
            return false;
        }
        LambdaQueryWrapper<SupervisionDoubleRandomInfo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SupervisionDoubleRandomInfo::getSourceId, sourceId);
        SupervisionDoubleRandomInfo selectOne = baseMapper.selectOne(queryWrapper);
        if (selectOne != null && selectOne.getSourceId() != null) {
            return true;
        }
        return false;
    }

}
