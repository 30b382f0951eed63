/*
 * Dubbo-exposed service over companies' risk-exposure evaluation records, giving paged lists,
 * per-factor-type worker counts for one evaluation and an over-quota check. The paged list flags
 * each record as abnormal or as a 放射因素 factor, using a Caffeine cache of that type's factor ids,
 * which queryPageDataList reloads through getFactoryCache when the cache is empty or its entry has
 * expired. queryEvDataStat reads an evaluation's records through queryByEvId, drops duplicates
 * with removeDuplicateCount, then sums worker numbers per factor into five fixed type buckets,
 * with extra merging and renaming for the dust bucket. Each paged method calls
 * PageHelper.startPage just before its mapper query, because PageHelper pages the next query on
 * the thread.
 */
package cn.belrilia.services.hfi.serviceimp.riskev;

import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.modules.datacentre.model.system.riskFactors.HarmFactor;
import cn.belrilia.modules.datacentre.provider.system.riskFactors.IHarmFactorService;
import cn.belrilia.services.hfi.api.entity.riskev.MicroCompanyRiskExposeEvaluateData;
import cn.belrilia.services.hfi.api.model.riskev.MicroCompanyEvDataStatModel;
import cn.belrilia.services.hfi.api.model.riskev.MicroCompanyEvFactorTouchNum;
import cn.belrilia.services.hfi.api.model.riskev.MicroCompanyQueryPageRiskEvDataParam;
import cn.belrilia.services.hfi.api.service.riskev.IMicroCompanyRiskExposeEvaluateDataService;
import cn.belrilia.services.hfi.mapper.riskev.MicroCompanyRiskExposeEvaluateDataMapper;
import cn.belrilia.services.hfi.serviceimp.FactorService;
import cn.belrilia.util.common.StringUtils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 接触危害因素的用人单位风险暴露数据 服务实现类
 * </p>
 *
 */
@Slf4j
@Service
@DubboService(timeout = 60000)
public class MicroCompanyRiskExposeEvaluateDataServiceImpl extends BaseServiceImp<MicroCompanyRiskExposeEvaluateDataMapper, MicroCompanyRiskExposeEvaluateData> implements IMicroCompanyRiskExposeEvaluateDataService {

    /**
     * Supplies the factor id to type map used to choose a bucket in queryEvDataStat.
     */
    @Autowired
    private FactorService factorService;

    /**
     * Remote lookup used to replace dust factor names with each factor's stored Chinese name.
     */
    @DubboReference(version = "1.0.0", timeout = 60000)
    private IHarmFactorService harmFactorService;


    /**
     * Holds the single key "放射因素" mapped to that type's factor ids; the entry expires two days
     * after it is written, and after that lookups return null until it is reloaded.
     */
    public Cache<String, Set<Long>> factoryCache = Caffeine.newBuilder().expireAfterWrite(2, TimeUnit.DAYS).build();

    /**
     * Clears the cache, then reloads the one entry from the mapper.
     */
    public void getFactoryCache(){
        factoryCache.invalidateAll();
        factoryCache.cleanUp();
        factoryCache.put("放射因素", dao.getFactoryByType("放射因素"));
    }

    @Override
    public PageInfo<MicroCompanyRiskExposeEvaluateData> queryPageDataList(MicroCompanyQueryPageRiskEvDataParam param) {

        // estimatedSize can still count an expired entry, so the empty-set check below also
        // triggers a reload.
        if (factoryCache.estimatedSize() == 0){
            getFactoryCache();
        }

        Set<Long> fangSheSet = factoryCache.getIfPresent("放射因素");

        // Also reloads when the entry is missing or the stored set is empty.
        if (CollectionUtils.isEmpty(fangSheSet)){
            getFactoryCache();
            fangSheSet = factoryCache.getIfPresent("放射因素");
        }

        PageHelper.startPage(param.getPage(),param.getRows());

        List<MicroCompanyRiskExposeEvaluateData> list = baseMapper.queryPageDataList(param);
        if(CollectionUtils.isNotEmpty(list)){
            for (MicroCompanyRiskExposeEvaluateData item : list) {

                if (item == null)
                    continue;

                // Records with data source 2 and a blank factor id are flagged as abnormal.
                if(item.getDataSource().equals(2) && StringUtils.isBlank(item.getFactorId())){
                    item.setFactorAbnormal(true);
                }

                // 判断是不是属于放射因素
                String factorIds = item.getFactorId();

                // Only the first id counts: "12,34" gives 12, while a single "12" is parsed
                // directly. A non-numeric id makes parseLong throw.
                Long facId = null;
                if (StringUtils.isNotEmpty(factorIds)){
                    if (!factorIds.contains(",")){
                        facId = Long.parseLong(factorIds);
                    }else {
                        List<Long> facIds = StringUtils.parseToLongList(factorIds,",");
                        if (facIds.size() > 0){
                            facId = facIds.get(0);
                        }
                    }
                }

                // The record is marked as a 放射因素 factor only when its first factor id is in the
                // cached set.
                if (facId != null && fangSheSet != null && fangSheSet.contains(facId)){
                    item.setIsFangShe(true);
                }
            }
        }
        return new PageInfo<>(list);
    }

    @Override
    public List<MicroCompanyEvDataStatModel> queryEvDataStat(Long evId) {
        Map<Long, String> factorIdToTypeMap = factorService.doGetAllIdAndTypeFactorMap();
        List<MicroCompanyRiskExposeEvaluateData> dataList = queryByEvId(evId);
        // Duplicates are removed first, so a record repeated with the same workshop, work name,
        // worker number and factor is counted once.
        dataList = removeDuplicateCount(dataList);

        MicroCompanyEvDataStatModel model = null;
        Map<String, MicroCompanyEvDataStatModel> map = new HashMap<>();
        // All five buckets appear in the result, even when no record falls into them.
        String[] arr = new String[]{"粉尘", "化学因素", "物理因素", "放射因素", "生物因素"};
        for (String type : arr) {
            model = new MicroCompanyEvDataStatModel();
            model.setFactorType(type);
            map.put(type, model);
        }

        for (MicroCompanyRiskExposeEvaluateData data : dataList) {

            String factorId = data.getFactorId();
            if (factorId == null)
                continue;

            Long facId = null;
            if (StringUtils.isNotEmpty(factorId)){
                if (!factorId.contains(",")){
                    facId = Long.parseLong(factorId);
                }else {
                    List<Long> facIds = StringUtils.parseToLongList(factorId,",");
                    if (facIds != null && facIds.size() > 0){
                        facId = facIds.get(0);
                    }
                }
            }

            // A record is skipped when its first factor id has no type, or has a type outside the
            // five buckets.
            String type = factorIdToTypeMap.get(facId);
            MicroCompanyEvDataStatModel evDataStatModel = map.get(type);
            if (evDataStatModel == null)
                continue;

            List<MicroCompanyEvFactorTouchNum> nums = evDataStatModel.getNums();
            boolean isExist = false;
            // Entries merge on the full factorId string and the name, adding workNum with null
            // taken as 0; for example, two records for factor "5" with 3 and 4 workers give 7.
            for (MicroCompanyEvFactorTouchNum num : nums) {
                if (data.getFactorId().equals(num.getFactorId()) && data.getFactorName().equals(num.getFactorName())) {
                    num.setTouchNum((data.getWorkNum() == null ? 0 : data.getWorkNum()) + (num.getTouchNum() == null ? 0 : num.getTouchNum()));
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                MicroCompanyEvFactorTouchNum touchNum = new MicroCompanyEvFactorTouchNum();
                touchNum.setFactorId(factorId);
                touchNum.setTouchNum(data.getWorkNum());
                touchNum.setFactorType(type);
                touchNum.setFactorName(data.getFactorName());
                nums.add(touchNum);
            }
        }
        // The dust bucket is re-keyed by factorId alone, so entries with the same id but different
        // names collapse into one. The first entry seen is kept, and its count is raised to the
        // larger touchNum; for example, 7 and 9 give 9.
        MicroCompanyEvDataStatModel dustModel = map.get("粉尘");
        List<MicroCompanyEvFactorTouchNum> nums = dustModel.getNums();
        Map<String, MicroCompanyEvFactorTouchNum> dustMap = new HashMap<>();
        for (MicroCompanyEvFactorTouchNum ev : nums) {
            MicroCompanyEvFactorTouchNum ev1 = dustMap.get(ev.getFactorId());
            if (ev1 == null) {
                // Comma-list ids keep their recorded name, while a single id takes its name from
                // harmFactorService.
                if (ev.getFactorId().contains(",")) {
                    ev.setFactorName(ev.getFactorName());
                } else {
                    HarmFactor facName = harmFactorService.getThisById(Long.parseLong(ev.getFactorId()));
                    ev.setFactorName(facName.getNameCh());
                }
                dustMap.put(ev.getFactorId(), ev);
                continue;
            }
            if (ev.getTouchNum() > ev1.getTouchNum()) {
                ev1.setTouchNum(ev.getTouchNum());
                dustMap.put(ev.getFactorId(), ev1);
            }
        }
        List<MicroCompanyEvFactorTouchNum> newList = new ArrayList<>(dustMap.values());
        dustModel.setNums(newList);
        map.put("粉尘", dustModel);
        // Buckets come from a HashMap, so their order in the list is not fixed.
        return new ArrayList<>(map.values());
    }


    @Override
    public List<MicroCompanyRiskExposeEvaluateData> queryByEvId(Long evId) {
        return baseMapper.getListByEvId(evId);
    }

    @Override
    public PageInfo<MicroCompanyRiskExposeEvaluateData> queryPageDataListOrderByLevel(MicroCompanyQueryPageRiskEvDataParam param) {
        // The page and row count apply only to the mapper query that follows.
        PageHelper.startPage(param.getPage(),param.getRows());
        List<MicroCompanyRiskExposeEvaluateData> list = baseMapper.queryPageDataListOrderByLevel(param);
        return new PageInfo<>(list);
    }

    @Override
    public boolean isOverQuotaByEvId(Long evId) {
        LambdaQueryWrapper<MicroCompanyRiskExposeEvaluateData> wrapper = Wrappers.lambdaQuery();

        // Counts valid rows of this evaluation whose check touch level is 1; one such row is
        // enough to return true.
        wrapper.eq(MicroCompanyRiskExposeEvaluateData::getRiskExposeEvaluateId, evId)
                .eq(BaseEntity::getIsValid, true)
                .eq(MicroCompanyRiskExposeEvaluateData::getCheckTouchLevel, 1)
                .orderByAsc(BaseEntity::getId);

        Long count = baseMapper.selectCount(wrapper);
        return count != null && count > 0;
    }

    private List<MicroCompanyRiskExposeEvaluateData> removeDuplicateCount(List<MicroCompanyRiskExposeEvaluateData> list) {
        Map<String, MicroCompanyRiskExposeEvaluateData> dustMap = new HashMap<>();
        List<MicroCompanyRiskExposeEvaluateData> newList = new ArrayList<>();

        for (MicroCompanyRiskExposeEvaluateData ev : list) {

            // A record missing any of the four key fields is kept as it is and never merged.
            if (ev.getWorkshop() == null || ev.getWorkName() == null || ev.getWorkNum() == null || ev.getFactorId() == null) {
                newList.add(ev);
                continue;
            }

            // For example, workshop A, work name weld, 3 workers and factor 5 give "A-weld-3-5";
            // the first record with a key is kept and later ones are dropped.
            String key = ev.getWorkshop() + "-" + ev.getWorkName() + "-" + ev.getWorkNum() + "-" + ev.getFactorId();
            dustMap.putIfAbsent(key, ev);
        }
        // The result holds the incomplete records first, in input order, then the deduplicated
        // records in HashMap order.
        List<MicroCompanyRiskExposeEvaluateData> dustList = new ArrayList<>(dustMap.values());
        if (dustList.size() > 0) {
            newList.addAll(dustList);
        }
        return newList;
    }
}
