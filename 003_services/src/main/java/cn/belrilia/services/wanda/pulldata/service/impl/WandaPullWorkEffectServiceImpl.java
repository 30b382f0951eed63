/*
 * Rebuilds the per-area work-effect statistics table from freshly collected rows.
 * statisticsWorkEffectData loads the stored valid rows and the collected rows. It fills three
 * derived figures on the collected rows in place: average pickup count, risk control rate and
 * training rate. Then it inserts rows with unknown ids and updates rows that differ from storage.
 * Finally it merges stored and fresh rows, ranks level-2 and level-3 rows separately and writes
 * every rank back. The derived figures must be set before the add/update split, so that the change
 * check in needPull sees them.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.belrilia.common.util.compare.CompareUtils;
import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.health.company.service.ICompanyBusinessTableService;
import cn.belrilia.modules.health.param.CompanyBusinessTableParam;
import cn.belrilia.modules.health.service.work.certificate.ICertificateStaffDetailService;
import cn.belrilia.modules.health.supervise.model.home.v3223.homeIndex.HomeEnergyEfficiencyVo;
import cn.belrilia.modules.health.supervise.model.keyFactory.RiskStateTable;
import cn.belrilia.modules.health.supervise.service.company.grade.ICompanyGradeV3Service;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;
import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.services.wanda.api.entity.WandaPullWorkEffect;
import cn.belrilia.services.wanda.api.service.IWandaPullWorkEffectService;
import cn.belrilia.services.wanda.api.service.IWandaZywsPunishInfoService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaPullWorkEffectMapper;
import cn.belrilia.wqyy.provider.supervise.IWqyyActivationProviderToSuperviseService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 收集数据 实现类
 * </p>
 */
@Slf4j
@Service("wandaPullWorkEffectServiceImpl")
public class WandaPullWorkEffectServiceImpl extends ServiceImpl<WandaPullWorkEffectMapper, WandaPullWorkEffect> implements IWandaPullWorkEffectService {

    @Autowired
    private ISysAreaProvideService sysAreaProvideService;

    @DubboReference
    private IWqyyActivationProviderToSuperviseService wqyyService;

    @DubboReference
    private ICompanyGradeV3Service companyGradeV3Service;

    @DubboReference
    private IWandaZywsPunishInfoService wandaZywsPunishInfoService;

    @DubboReference
    private ICertificateStaffDetailService certificateStaffDetailService;

    @DubboReference
    private ICompanyBusinessTableService companyBusinessTableService;

    @Resource
    private WandaPullWorkEffectMapper wandaPullWorkEffectMapper;

    @Override
    public void statisticsWorkEffectData() {
        // 过滤已删除的数据
        LambdaQueryWrapper<WandaPullWorkEffect> wrapper = Wrappers.lambdaQuery();
        // Only rows with isValid true are loaded, so a collected row whose id matches a
        // soft-deleted row is treated as new and goes to needAddList.
        wrapper.eq(WandaPullWorkEffect::getIsValid, true);
        List<WandaPullWorkEffect> dbAllWorkEffectList = wandaPullWorkEffectMapper.selectList(wrapper);
        // 查询收集到的数据
        List<WandaPullWorkEffect> collectWorkEffectList = wandaPullWorkEffectMapper.getWorkEffectData();

        // Stays empty when nothing is stored, so every collected row becomes an insert;
        // Collectors.toMap throws IllegalStateException if two stored rows share an id.
        Map<Long, WandaPullWorkEffect> dbWorkEffectMap = new HashMap<>();
        if (CollUtil.isNotEmpty(dbAllWorkEffectList)) {
            dbWorkEffectMap = dbAllWorkEffectList.stream().collect(Collectors.toMap(WandaPullWorkEffect::getId, Function.identity()));
        }

        List<WandaPullWorkEffect> needAddList = new ArrayList<>();
        List<WandaPullWorkEffect> needModList = new ArrayList<>();
        // With nothing collected the method writes nothing at all, not even a new ranking.
        if (CollUtil.isNotEmpty(collectWorkEffectList)) {
            // 计算平均画像完成数
            postSetComAvgPickupCount(collectWorkEffectList);
            // 风险管控率
            postSetRiskDealRate(collectWorkEffectList);
            // 计算培训率
            postSetCheckOrgRateComTrainingRate(collectWorkEffectList);

            // One timestamp is shared by the whole run, so every row touched gets the same create
            // and update date; it is also used below as a marker for lastPullDate.
            Date date = new Date();
            for (WandaPullWorkEffect workEffect : collectWorkEffectList) {
                // 数据库中存在则更新， 不存在则新增
                if (dbWorkEffectMap.containsKey(workEffect.getId())) {
                    WandaPullWorkEffect dbWorkEffectPull = dbWorkEffectMap.get(workEffect.getId());
                    workEffect.setId(dbWorkEffectPull.getId());
                    // Rows equal to storage on all compared fields are left out of needModList, so
                    // they are not written here but are still re-ranked later from their stored
                    // values.
                    if (needPull(dbWorkEffectPull, workEffect)) {
                        workEffect.setIsAdd(false);
                        workEffect.setIsProc(1);
                        workEffect.setNeedPull(1);
                        workEffect.setUpdateDate(date);
                        needModList.add(workEffect);
                    }
                } else {
                    // New rows get isAdd, isProc and needPull set together with isValid, so a
                    // later run loads them as stored rows.
                    workEffect.setIsAdd(true);
                    workEffect.setIsProc(1);
                    workEffect.setNeedPull(1);
                    workEffect.setCreateDate(date);
                    workEffect.setUpdateDate(date);
                    workEffect.setIsValid(true);
                    needAddList.add(workEffect);
                }
            }

            int pageSize = 1000;
            // 批量新增
            if (CollUtil.isNotEmpty(needAddList)) {
                // Number of batches, rounded up: 2500 new rows give ceil(2.5) = 3 batches of 1000,
                // 1000 and 500.
                int page = (int) Math.ceil(needAddList.size() * 1.0 / pageSize);
                for (int i = 0; i < page; i++) {
                    // 分批批量导入
                    List<WandaPullWorkEffect> subAddList = needAddList.stream().skip((long) i * pageSize).limit(pageSize).toList();
                    saveBatch(subAddList);
                }
            }
            // 批量更新
            if (CollUtil.isNotEmpty(needModList)) {
                // Updates go in a single call regardless of size.
                updateBatchById(needModList);
            }

            // 组装所有部处
            List<Long> needAddRegionIdList = needAddList.stream().map(WandaPullWorkEffect::getId).toList();
            List<Long> needModRegionIdList = needModList.stream().map(WandaPullWorkEffect::getId).toList();
            // Removes stored copies of rows that were just added or changed, so that each id
            // appears once in the merged list, with its fresh values.
            dbAllWorkEffectList = dbAllWorkEffectList.stream()
                    .filter(e -> !needAddRegionIdList.contains(e.getId()))
                    .collect(Collectors.toList());
            if (!dbAllWorkEffectList.isEmpty()) {
                dbAllWorkEffectList = dbAllWorkEffectList.stream().filter(e -> !needModRegionIdList.contains(e.getId()))
                        .collect(Collectors.toList());
            }
            dbAllWorkEffectList.addAll(needAddList);
            dbAllWorkEffectList.addAll(needModList);
            // A null lastPullDate is filled with this run's time so that it is comparable during
            // sorting; since that time is later than any stored date, such rows sort after dated
            // rows on that key.
            dbAllWorkEffectList.forEach(e -> {
                e.setLastPullDate(e.getLastPullDate() == null ? date : e.getLastPullDate());
            });
            // 计算排名：按画像完成分、风险管控评定分、风险管控率、最近拉取时间排序，排在最后的名次为1
            List<WandaPullWorkEffect> cityList = dbAllWorkEffectList.stream().filter(e -> e.getAreaLevel().intValue() == 2).collect(Collectors.toList());
            List<WandaPullWorkEffect> areaList = dbAllWorkEffectList.stream().filter(e -> e.getAreaLevel().intValue() == 3).collect(Collectors.toList());
            setRanking(cityList);
            setRanking(areaList);
            // Puts null back wherever the run time was filled in above, so the temporary date is
            // not saved.
            dbAllWorkEffectList.forEach(e -> {
                e.setLastPullDate(Objects.equals(e.getLastPullDate(), date) ? null : e.getLastPullDate());
            });
            // 批量更新排名
            this.updateBatchById(dbAllWorkEffectList);
        }
    }

    /**
     * Sets comTrainingRate only for areas found by the area service whose id starts with 33 and
     * whose resolved level is 1 or 2; all other rows keep their current value. Each area costs one
     * area lookup plus three remote calls.
     */
    private void postSetCheckOrgRateComTrainingRate(List<WandaPullWorkEffect> collectWorkEffectList) {
        // 获取所有区域信息
        List<Long> regionIdList = collectWorkEffectList.stream().map(WandaPullWorkEffect::getAreaId).toList();
        String regionIds = regionIdList.stream().map(String::valueOf).collect(Collectors.joining(","));
        List<AreaModel> regionList = sysAreaProvideService.getAreaListByIds(regionIds);

        int idx = 1;
        int total = collectWorkEffectList.size();
        for (WandaPullWorkEffect effect : collectWorkEffectList) {
            log.error("统计第[{}/{}]批", idx++, total);
            Long areaId = effect.getAreaId();
            // Linear search of the fetched areas for each row; an area id missing from the result
            // skips the row.
            AreaModel region = regionList.stream().filter(r -> r.getId().equals(areaId)).findFirst().orElse(null);
            if (region == null) {
                continue;
            }
            Byte regionLevel = region.getLevel();
            // The level passed in can be replaced by the stored level of the area, so the checks
            // below use searchVo rather than regionLevel.
            HomeIndexSearchVo searchVo = setHomeIndexSearchVo(areaId, regionLevel, null);
            HomeEnergyEfficiencyVo efficiencyVo = new HomeEnergyEfficiencyVo();
            // 区域编码不以33开头或非省、市单位则跳过
            if (
                    !(searchVo.getAreaId().toString().startsWith("33")) ||
                            (searchVo.getAreaLevel().intValue() != 1 && searchVo.getAreaLevel().intValue() != 2)) {
                continue;
            }
            // A level-1 area queries with a fixed chooseAreaId, and a level-2 area queries with
            // its own id.
            if (searchVo.getAreaLevel().intValue() == 1) {
                searchVo.setChooseAreaId(330100000000L);
            }
            if (searchVo.getAreaLevel().intValue() == 2) {
                searchVo.setChooseAreaId(searchVo.getAreaId());
            }
            // The three calls form a chain: each receives the previous result object, and only
            // rate3 of the final object is read.
            HomeEnergyEfficiencyVo data1 = companyGradeV3Service.getCompanyClassifyRate(searchVo, efficiencyVo);
            HomeEnergyEfficiencyVo data2 = wandaZywsPunishInfoService.getData2(searchVo, data1);
            HomeEnergyEfficiencyVo data3 = certificateStaffDetailService.getCertificateRate(searchVo, data2);
            // rate3 is treated as a percentage and divided by 100 to four places, half up: "87.5"
            // becomes "0.8750".
            effect.setComTrainingRate(String.valueOf(
                    new BigDecimal(data3.getRate3()).divide(
                            new BigDecimal(String.valueOf(100)), 4, RoundingMode.HALF_UP)));
        }


    }

    /**
     * Builds the query object with fixed organisation area fields. belongType is set to the area
     * level when that level is 1 or 2, and to 0 otherwise.
     */
    private HomeIndexSearchVo setHomeIndexSearchVo(Long areaId, Byte areaLevel, Boolean isCurrent) {
        HomeIndexSearchVo searchVo = new HomeIndexSearchVo()
                .setAreaId(areaId)
                .setAreaLevel(areaLevel)
                .setIsCurrent(isCurrent)
                .setOrgAreaId(330000000000L)
                .setOrgAreaLevel((byte) 1);
        // With no area id the query falls back to a fixed level-1 area, so belongType always ends
        // up as 1 on this branch.
        if (searchVo.getAreaId() == null) {
            searchVo.setAreaLevel((byte) 1);
            searchVo.setAreaId(330000000000L);
            if (Objects.equals(searchVo.getAreaLevel(), (byte)1) ||
                    Objects.equals(searchVo.getAreaLevel(), (byte)2)) {
                searchVo.setBelongType( searchVo.getAreaLevel().intValue());
            } else {
                searchVo.setBelongType( 0);
            }
        } else {
            // When the area is not found, the level passed in is kept and areaName and belongType
            // stay unset.
            AreaModel areaModel = sysAreaProvideService.getAreaById(searchVo.getAreaId());
            if (areaModel != null) {
                searchVo.setAreaLevel(areaModel.getLevel());
                searchVo.setAreaName(areaModel.getAreaName());
                if (Objects.equals(areaModel.getLevel(), (byte)1) ||
                        Objects.equals(areaModel.getLevel(), (byte)2)) {
                    searchVo.setBelongType( areaModel.getLevel().intValue());
                } else {
                    searchVo.setBelongType( 0);
                }
            }
        }
        return searchVo;
    }

    /**
     * Returns true when CompareUtils reports any difference between the stored and the collected
     * row outside the listed bookkeeping fields. The ignore list is passed as one comma-separated
     * string inside a single-element list.
     */
    public boolean needPull(WandaPullWorkEffect dbWorkEffect, WandaPullWorkEffect collectWorkEffect) {
        CompareUtils<WandaPullWorkEffect> compareUtils = new CompareUtils<WandaPullWorkEffect>();
        String compare = compareUtils.compare(dbWorkEffect, collectWorkEffect, Collections.singletonList("""
                id,sourceId,isValid,createBy,createDate,updateBy,updateDate,lastPullDate,needPull,isAdd,isProc"""));
        return CharSequenceUtil.isNotBlank(compare);
    }

    /**
     * 获取/设置平均画像完成数
     * @param collectWorkEffectList
     */
    private void postSetComAvgPickupCount(List<WandaPullWorkEffect> collectWorkEffectList) {
        // Areas missing from the query result get 0; if the query returns nothing, every row keeps
        // its existing count. A duplicate area id in the result would make toMap throw.
        List<Long> regionIdList = collectWorkEffectList.stream().map(WandaPullWorkEffect::getAreaId).toList();
        List<WandaPullWorkEffect> pickupCountAvgList = wandaPullWorkEffectMapper.getRegionPickupCountAvg(regionIdList);
        if (CollUtil.isNotEmpty(pickupCountAvgList)) {
            Map<Long, Integer> regionPickupCountAvgMap = pickupCountAvgList.stream().collect(Collectors.toMap(WandaPullWorkEffect::getAreaId, WandaPullWorkEffect::getComAvgPickupCount));
            collectWorkEffectList.forEach(e -> {
                e.setComAvgPickupCount(regionPickupCountAvgMap.getOrDefault(e.getAreaId(), 0));
            });
        }
    }

    /**
     * 获取每个区域的风险管控率
     * @param collectWorkEffectList
     */
    private void postSetRiskDealRate(List<WandaPullWorkEffect> collectWorkEffectList) {
        // Both queries start from the same fixed level-1 area and ask for one page of up to 999
        // rows; they differ only in the city and county flags.
        CompanyBusinessTableParam cityParam = new CompanyBusinessTableParam().
                setRows(999).setPage(1).
                setAreaId(330000000000L).setLevel((byte) 1).
                setIsCity(true).setIsCounty(false).setBelongType(1);
        CompanyBusinessTableParam areaParam = new CompanyBusinessTableParam().
                setRows(999).setPage(1).
                setAreaId(330000000000L).setLevel((byte) 1).
                setIsCity(false).setIsCounty(true).setBelongType(1);
        // City rows come first, so if an area id appears in both lists, the city row wins the
        // match below.
        List<RiskStateTable> regionList = Stream.concat(companyBusinessTableService.listDataByRiskStatTable(cityParam).stream(),
                companyBusinessTableService.listDataByRiskStatTable(areaParam).stream()).toList();

        // Rows with no matching area keep their existing riskDealRate; the matched rate is stored
        // as text.
        collectWorkEffectList.forEach(we -> regionList.stream().filter(r -> Objects.equals(r.getAreaId(), we.getAreaId()))
                .findFirst()
                .ifPresent(r -> we.setRiskDealRate(Convert.toStr(r.getDefuseComRate()))));
    }

    /**
     * Assigns descending rank numbers over the sorted order: scores 80, 90 and null on the first
     * key sort as 80, 90, null and get sort 3, 2 and 1.
     */
    private static void setRanking(List<WandaPullWorkEffect> regionList) {
        List<WandaPullWorkEffect> sorted = getSortedList(regionList);
        for (int i = 0; i < sorted.size(); i++) {
            sorted.get(i).setSort(sorted.size() - i);
        }
    }

    /**
     * Sorts ascending on each key in turn, with nulls after all values, so a null score receives
     * the smallest number. riskDealRate is compared by numeric value, so "9.5" sorts before "10.0". Null
     * elements are dropped and the input list is not reordered.
     */
    private static List<WandaPullWorkEffect> getSortedList(List<WandaPullWorkEffect> list) {
        Comparator<WandaPullWorkEffect> comparator =
                Comparator.comparing(WandaPullWorkEffect::getPortraitFinishScore,
                        Comparator.nullsLast(Comparator.naturalOrder()))
                        .thenComparing(WandaPullWorkEffect::getRiskDealScore,
                                Comparator.nullsLast(Comparator.naturalOrder()))
                        .thenComparing(e -> Convert.toBigDecimal(e.getRiskDealRate(), null),
                                Comparator.nullsLast(Comparator.naturalOrder()))
                        .thenComparing(WandaPullWorkEffect::getLastPullDate,
                                Comparator.nullsLast(Comparator.naturalOrder()))
                        .thenComparing(WandaPullWorkEffect::getId); // 用id兜底，保证稳定

        // 创建新列表，避免修改原始list
        return Optional.ofNullable(list).orElseGet(ArrayList::new)
                .stream()
                .filter(Objects::nonNull)
                .sorted(comparator)
                .toList();
    }

}
