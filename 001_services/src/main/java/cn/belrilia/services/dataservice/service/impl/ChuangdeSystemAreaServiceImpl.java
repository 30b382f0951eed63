/*
 * Imports administrative-division records from a JSON payload into the area-info table, then links
 * each stored record to a core SysArea. convertObj builds new rows with a fresh snowflake id,
 * keeps the source id, and leaves areaId and matchingTimes empty. It also deletes stored rows with
 * the same source ids. chuangdeCodeToArea later loads the valid rows and matches each by name
 * against all core areas. Same-named areas are told apart by checking province, city and district
 * names inside the row's full name, climbing to parent rows while no match is found. The outcome
 * is written back as areaId and matchingTimes.
 */
package cn.belrilia.services.dataservice.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.belrilia.modules.health.dataservice.entity.ChuangdeSystemAreaInfo;
import cn.belrilia.modules.health.dataservice.entity.ChuangdeSystemAreaInfoModel;
import cn.belrilia.modules.health.entity.sys.SysArea;
import cn.belrilia.services.dataservice.mapper.ChuangdeSystemAreaInfoMapper;
import cn.belrilia.services.supervisionexelaw.model.ResponseResult;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.util.common.StringUtils;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Note 行政区划
 */
@Service
@Slf4j
public class ChuangdeSystemAreaServiceImpl extends ChuangdeApiBaseAreaServiceImpl<ChuangdeSystemAreaInfoMapper, ChuangdeSystemAreaInfo> {
    /**
     * Supplies the snowflake ids; every import gives each row a new primary key, and the link to
     * the source record is kept in sourceId.
     */
    @Autowired
    protected IdWorker idworker;

    @Override
    public List<ChuangdeSystemAreaInfo> convertObj(ResponseResult jsonObject) {
        // A blank payload only logs an error and yields null; an empty parsed array also yields
        // null, without touching the table.
        if (StringUtils.isNotBlank(jsonObject.getDataJson())) {
            List<ChuangdeSystemAreaInfoModel> data = JSONArray.parseArray(jsonObject.getDataJson(), ChuangdeSystemAreaInfoModel.class);
            if (CollectionUtils.isEmpty(data)) {
                return null;
            }
            List<ChuangdeSystemAreaInfo> chuangdeSystemAreaInfos = new ArrayList<>();
            List<Long> delSourceIdList = new ArrayList<>();
            for (ChuangdeSystemAreaInfoModel chuangdeSystemAreaInfoModel : data) {
                ChuangdeSystemAreaInfo chuangdeSystemAreaInfo = new ChuangdeSystemAreaInfo();
                chuangdeSystemAreaInfo.setId(idworker.nextId());
                // areaId and matchingTimes start empty; chuangdeCodeToArea fills them in later.
                chuangdeSystemAreaInfo.setAreaId(null);
                chuangdeSystemAreaInfo.setSourceId(chuangdeSystemAreaInfoModel.getId());
                chuangdeSystemAreaInfo.setParentId(chuangdeSystemAreaInfoModel.getParentId());
                chuangdeSystemAreaInfo.setCode(chuangdeSystemAreaInfoModel.getCode());
                chuangdeSystemAreaInfo.setLevelCode(chuangdeSystemAreaInfoModel.getLevelCode());
                chuangdeSystemAreaInfo.setName(chuangdeSystemAreaInfoModel.getName());
                chuangdeSystemAreaInfo.setFullName(chuangdeSystemAreaInfoModel.getFullName());
                chuangdeSystemAreaInfo.setMatchingTimes(null);
                chuangdeSystemAreaInfo.setCreateDate(new Date());
                chuangdeSystemAreaInfo.setUpdateDate(new Date());
                chuangdeSystemAreaInfo.setIsValid(true);
                chuangdeSystemAreaInfos.add(chuangdeSystemAreaInfo);
                delSourceIdList.add(chuangdeSystemAreaInfoModel.getId());
            }
            // Stored rows with any source id from this batch are deleted before the new list is
            // returned, so the returned rows can take their place without duplicating a source
            // record.
            UpdateWrapper<ChuangdeSystemAreaInfo> update = Wrappers.update();
            update.in("source_id",delSourceIdList);
            baseMapper.delete(update);
            return chuangdeSystemAreaInfos;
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
        return "area";
    }

    /**
     * @return 始终返回 null
     */
    @Override
    public ChuangdeSystemAreaInfo getLatelyDataBySourceCreateTime() {
        return null;
    }

    public void delAll() {
        baseMapper.delAll();
    }

    /**
     * @Note 传德系统行政区划和核心区划匹配，有值的即匹配成功，没有的匹配失败
     */
    @Transactional
    public void chuangdeCodeToArea(){
        // Only valid rows with a source id are loaded; this one list is both what gets matched and
        // the table that parents are looked up in.
        LambdaQueryWrapper<ChuangdeSystemAreaInfo> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(ChuangdeSystemAreaInfo::getIsValid,true)
                .isNotNull(ChuangdeSystemAreaInfo::getSourceId);
        List<ChuangdeSystemAreaInfo> chuangdeSystemAreaInfos = baseMapper.selectList(wrapper);
        // Keyed by source id because parentId holds the parent's source id; when a source id
        // repeats, the first row wins.
        Map<Long, ChuangdeSystemAreaInfo> chuangdeSystemAreaInfoMap = chuangdeSystemAreaInfos.stream().collect(Collectors.toMap(ChuangdeSystemAreaInfo::getSourceId, c -> c,(c1,c2)->c1));
        List<SysArea> allArea =baseMapper.allArea();
        // Core areas are grouped by name, since one name can occur under several provinces; null
        // names are dropped because groupingBy rejects a null key.
        Map<String, List<SysArea>> areaMap = allArea.stream().filter(s-> ObjectUtil.isNotNull(s.getName())).collect(Collectors.groupingBy(SysArea::getName));

         for(ChuangdeSystemAreaInfo chuangdeSystemAreaInfo:chuangdeSystemAreaInfos){
             String name = chuangdeSystemAreaInfo.getName();
             String levelCode = chuangdeSystemAreaInfo.getLevelCode();
             String fullName = chuangdeSystemAreaInfo.getFullName();
             Long parentId = chuangdeSystemAreaInfo.getParentId();
             // Default value. A row that already has an areaId from an earlier run skips the
             // search below and keeps this 1, while an unmatched row is reset to 0 at the end.
             chuangdeSystemAreaInfo.setMatchingTimes(1);
            if(StringUtils.isNotEmpty(name) && MapUtils.isNotEmpty(areaMap)&&StringUtils.isNotEmpty(fullName)){
                List<SysArea> sysAreas = areaMap.get(name);
                // A missing or non-numeric levelCode leaves level 0, so no pass runs and the row
                // ends with matchingTimes 0 unless it already had an areaId.
                Integer level=0;
                if(StringUtils.isNotEmpty(levelCode)&&levelCode.chars().allMatch(Character::isDigit)){
                    level = Integer.valueOf(levelCode);//行政区划等级
                }
                // level bounds the passes: the row's own name first, then one ancestor per pass.
                // The original level stays the bound even after levelCode is swapped for an
                // ancestor's, and a null fullName ends the loop.
                for(Integer i=0;i<level&&ObjectUtil.isNull(chuangdeSystemAreaInfo.getAreaId())&&ObjectUtil.isNotNull(fullName);i++) {
                    if (CollectionUtils.isNotEmpty(sysAreas)) {
                        // Same-named candidates are checked against the full name, with more
                        // parent names required the deeper the level; the first candidate that
                        // fits is taken.
                        for (SysArea sysArea : sysAreas) {
                            //区县
                            if (levelCode.equals("3")) {
                                if (fullName.contains(sysArea.getCityName()) && fullName.contains(sysArea.getProvinceName())) {
                                    chuangdeSystemAreaInfo.setAreaId(sysArea.getId());
                                    // matchingTimes records the pass that matched: 1 for the row's
                                    // own name, 2 for its parent, and so on.
                                    chuangdeSystemAreaInfo.setMatchingTimes(1+i);
                                    break;
                                }
                                //精确到街道/乡镇
                            } else if (levelCode.equals("4")) {
                                if (fullName.contains(sysArea.getCityName())
                                        && fullName.contains(sysArea.getAreaName()) && fullName.contains(sysArea.getProvinceName())) {
                                    chuangdeSystemAreaInfo.setAreaId(sysArea.getId());
                                    chuangdeSystemAreaInfo.setMatchingTimes(1+i);
                                    break;
                                }
                            } else if (levelCode.equals("2")) {//市/地级区
                                //判断同名地区所属省份是否包含在当前区划全称中
                                if (fullName.contains(sysArea.getProvinceName())) {
                                    chuangdeSystemAreaInfo.setAreaId(sysArea.getId());
                                    chuangdeSystemAreaInfo.setMatchingTimes(1+i);
                                    break;
                                }
                            }else if (levelCode.equals("1")) {//省
                                    chuangdeSystemAreaInfo.setAreaId(sysArea.getId());
                                chuangdeSystemAreaInfo.setMatchingTimes(1+i);
                                    break;
                            }

                        }
                    }
                    //未匹配上时改用上级区划继续匹配
                    if (ObjectUtil.isNull(chuangdeSystemAreaInfo.getAreaId()) && MapUtils.isNotEmpty(chuangdeSystemAreaInfoMap) && ObjectUtil.isNotNull(parentId)) {
                        // These are cleared first so that, when the parent is absent or has no
                        // name, fullName stays null and the loop condition stops.
                        sysAreas = null;fullName = null;levelCode = null;
                        ChuangdeSystemAreaInfo chuangdeSystemAreaInfo1 = chuangdeSystemAreaInfoMap.get(parentId);parentId = null;
                        if (ObjectUtil.isNotNull(chuangdeSystemAreaInfo1) && ObjectUtil.isNotNull(chuangdeSystemAreaInfo1.getName())) {
                            name = chuangdeSystemAreaInfo1.getName();
                            fullName = chuangdeSystemAreaInfo1.getFullName();
                            sysAreas = areaMap.get(name);
                            parentId = chuangdeSystemAreaInfo1.getParentId();
                            levelCode = chuangdeSystemAreaInfo1.getLevelCode();
                            continue;
                        }

                    }
                }
            }
            // A row left without an area is marked 0, telling failed matches apart from successful
            // ones.
            if(ObjectUtil.isNull(chuangdeSystemAreaInfo.getAreaId())){
                chuangdeSystemAreaInfo.setMatchingTimes(0);
            }
            // Every loaded row is written back, matched or not, within the one transaction.
            baseMapper.updateById(chuangdeSystemAreaInfo);
        }
    }
}
