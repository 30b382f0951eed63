/*
 * Maps a ResponseResult's JSON array into SupervisionExeLawInfo entities for the za_yrdw_jbxx_xzcf
 * table. Properties are copied by name; the upstream id and times go to source fields, and local
 * create and update times are set to now. Existing rows with matching source ids are removed in
 * batches before the entities are returned. The class can also fetch the stored row with the
 * newest upstream update time.
 */
package cn.belrilia.services.supervisionexelaw.serviceimpl.zfxx;

import cn.belrilia.services.onlinemonitoring.serviceimp.company.CompanyServiceImpl;
import cn.belrilia.services.supervisionexelaw.entity.SupervisionExeLawInfo;
import cn.belrilia.services.supervisionexelaw.mapper.SupervisionExeLawInfoMapper;
import cn.belrilia.services.supervisionexelaw.model.ResponseResult;
import cn.belrilia.services.supervisionexelaw.model.zfxx.SupervisionExeLawInfoModel;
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
import org.apache.commons.collections4.ListUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 行政处罚执法信息
 * </p>
 *
 */
@Slf4j
@Service
public class SupervisionZfxxServiceImpl extends SupervisionApiBaseServiceImpl<SupervisionExeLawInfoMapper, SupervisionExeLawInfo> {

    /**
     * Provides the credit-code-to-cid lookup applied to every record.
     */
    @Autowired
    CompanyServiceImpl companyService;

    /**
     * Both a blank dataJson and an array with no elements return null rather than an empty list,
     * and in both cases nothing is deleted.
     */
    @Override
    public List<SupervisionExeLawInfo> convertObj(ResponseResult jsonObject) {
        if (StringUtils.isNotBlank(jsonObject.getDataJson())) {

            List<SupervisionExeLawInfoModel> data = JSONArray.parseArray(jsonObject.getDataJson(), SupervisionExeLawInfoModel.class);
            if (CollectionUtils.isEmpty(data)) {
                return null;
            }
            List<SupervisionExeLawInfo> lawInfoList = new ArrayList<>();
            List<String> delSourceIdList = new ArrayList<>();
            for (SupervisionExeLawInfoModel datum : data) {
                // One entity is built per parsed element, so the output has the same length and
                // order as the input array.
                SupervisionExeLawInfo lawInfo = new SupervisionExeLawInfo();
                //不复制源数据的id、创建日期和更新日期
                BeanUtils.copyProperties(datum, lawInfo, new String[]{"id", "createDate", "updateDate"});
                // The upstream id is kept as sourceId and is also the key for the delete below.
                lawInfo.setSourceId(datum.getId());

                lawInfo.setSourceCreateTime(datum.getCreateTime());
                lawInfo.setSourceUpdateTime(datum.getUpdateTime());
                lawInfo.setCid(companyService.getCidByCode(datum.getCreditCode()));
                // createDate and updateDate come from separate now() calls and can differ
                // slightly.
                lawInfo.setCreateDate(LocalDateTime.now());
                lawInfo.setUpdateDate(LocalDateTime.now());
                lawInfoList.add(lawInfo);
                delSourceIdList.add(datum.getId());
            }
            // The non-empty check cannot fail at this point, because the loop adds one id for each
            // of the elements already known to exist.
            if (CollectionUtils.isNotEmpty(delSourceIdList)) {
                //分批删除，每批最多500条
                List<List<String>> partition = ListUtils.partition(delSourceIdList, 500);
                for (List<String> strings : partition) {
                    UpdateWrapper<SupervisionExeLawInfo> update = Wrappers.update();
                    update.in("source_id", strings);
                    baseMapper.delete(update);
                }
            }
            return lawInfoList;
        } else {
            log.error("dataJson 为空");
        }
        return null;
    }

    @Override
    public String getTableNameEn() {
        return "za_yrdw_jbxx_xzcf";
    }

    /**
     * Orders by sourceUpdateTime descending and takes the first row with limit 1. It returns null
     * if the table is empty.
     */
    @Override
    public SupervisionExeLawInfo getLatelyDataBySourceCreateTime() {
        LambdaQueryWrapper<SupervisionExeLawInfo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.orderByDesc(SupervisionExeLawInfo::getSourceUpdateTime).last("limit 1");
        return baseMapper.selectOne(queryWrapper);
    }

    /**
     * Returns false at once for a null id. Otherwise it returns true only if a matching row is
     * found and that row's sourceId is non-null.
     */
    private Boolean getIsExistBySourceId(String sourceId) {
        //查询是否已存在
        if (sourceId == null) {
            return false;
        }
        LambdaQueryWrapper<SupervisionExeLawInfo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(SupervisionExeLawInfo::getSourceId, sourceId);
        SupervisionExeLawInfo selectOne = baseMapper.selectOne(queryWrapper);
        if (selectOne != null && selectOne.getSourceId() != null) {
            return true;
        }
        return false;
    }

}
