/*
 * Turns a JSON payload of health supervision organisations into new entities. Each record's
 * administrative-division code is resolved to a core area id through the area-info rows, and
 * stored rows sharing the batch's jgid values are deleted. The area lookup is read once per call
 * and reused for every record. It can only resolve codes whose area-info rows carry an areaId,
 * which within this code only chuangdeCodeToArea sets. The table name and the null latest-record
 * result are fixed answers to the base class's overrides.
 */
package cn.belrilia.services.dataservice.service.impl;

import cn.belrilia.modules.health.dataservice.entity.ChuangdeSystemAreaInfo;
import cn.belrilia.modules.health.dataservice.entity.ChuangdeSystemHealthSuperviseOrg;
import cn.belrilia.services.dataservice.mapper.ChuangdeSystemHealthSuperviseOrgMapper;
import cn.belrilia.services.supervisionexelaw.model.ResponseResult;
import cn.belrilia.util.common.StringUtils;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.springframework.stereotype.Service;

/**
 * @Note 卫生监督机构
 */
@Service
@Slf4j
public class ChuangdeSystemHealthSuperviseOrgServiceImpl extends ChuangdeApiBaseServiceImpl<ChuangdeSystemHealthSuperviseOrgMapper, ChuangdeSystemHealthSuperviseOrg> {

    @Override
    public List<ChuangdeSystemHealthSuperviseOrg> convertObj(ResponseResult jsonObject) {
        // A blank payload logs an error and returns null; an empty array returns null without
        // deleting anything.
        if (StringUtils.isNotBlank(jsonObject.getDataJson())) {
            List<ChuangdeSystemHealthSuperviseOrg> data = JSONArray.parseArray(jsonObject.getDataJson(), ChuangdeSystemHealthSuperviseOrg.class);
            if (CollectionUtils.isEmpty(data)) {
                return null;
            }
            List<ChuangdeSystemHealthSuperviseOrg> chuangdeSystemHealthSuperviseOrgList = new ArrayList<>();
            List<String> delSourceIdList = new ArrayList<>();
            // Loaded once per batch rather than per record, and keyed by code; when a code
            // repeats, the first areaId is kept.
            List<ChuangdeSystemAreaInfo> chuangdeSystemAreaInfos = baseMapper.selectAllChuangdeToArea();
            Map<String, Long> chuangdeSystemAreaInfoMap = chuangdeSystemAreaInfos.stream().collect(Collectors.toMap(ChuangdeSystemAreaInfo::getCode, ChuangdeSystemAreaInfo::getAreaId,(a1,a2)->a1));
            for (ChuangdeSystemHealthSuperviseOrg cshso : data) {
                // A copy is built rather than reusing the parsed object, so only the fields set
                // below are carried over, plus fresh dates and the valid flag.
                ChuangdeSystemHealthSuperviseOrg chuangdeSystemHealthSuperviseOrg = new ChuangdeSystemHealthSuperviseOrg();
                //通过传德行政区划代码 转换成区域id
                if (MapUtils.isNotEmpty(chuangdeSystemAreaInfoMap) && StringUtils.isNotEmpty(cshso.getXzqhcode())) {
                    //行政区划代码右补0至9位后转换
                    String xzqhcode = StringUtils.rightPad(cshso.getXzqhcode(), 9, '0');
                    Long aLong = chuangdeSystemAreaInfoMap.get(xzqhcode);
                    chuangdeSystemHealthSuperviseOrg.setAreaId(aLong);
                }
                chuangdeSystemHealthSuperviseOrg.setJgid(cshso.getJgid());
                chuangdeSystemHealthSuperviseOrg.setJgmc(cshso.getJgmc());
                chuangdeSystemHealthSuperviseOrg.setJgcode(cshso.getJgcode());
                chuangdeSystemHealthSuperviseOrg.setXzqhcode(cshso.getXzqhcode());
                chuangdeSystemHealthSuperviseOrg.setJglbcode(cshso.getJglbcode());
                chuangdeSystemHealthSuperviseOrg.setIsDelete(cshso.getIsDelete());
                chuangdeSystemHealthSuperviseOrg.setCreditCode(cshso.getCreditCode());
                chuangdeSystemHealthSuperviseOrg.setCreateDate(new Date());
                chuangdeSystemHealthSuperviseOrg.setUpdateDate(new Date());
                chuangdeSystemHealthSuperviseOrg.setIsValid(1);
                chuangdeSystemHealthSuperviseOrgList.add(chuangdeSystemHealthSuperviseOrg);
                // jgid is the key the replace step below deletes by.
                delSourceIdList.add(cshso.getJgid());
            }
            UpdateWrapper<ChuangdeSystemHealthSuperviseOrg> update = Wrappers.update();
            update.in("jgid",delSourceIdList);
            // Deleting stored rows with the same jgid before returning means a repeated import
            // replaces earlier copies instead of adding new ones.
            baseMapper.delete(update);
            return chuangdeSystemHealthSuperviseOrgList;
        } else {
            log.error("dataJson 为空");
        }
        return null;
    }



    /**
     * @return 返回表名
     */
    @Override
    public String getTableNameEn() {
        return "xtgl_wsjdjg";
    }

    /**
     * @return 始终返回 null
     */
    @Override
    public ChuangdeSystemHealthSuperviseOrg getLatelyDataBySourceCreateTime() {
        return null;
    }

    public void delAll(){
      baseMapper.delAll();
    }



}
