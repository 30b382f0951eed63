/*
 * Fetches enterprise basic information from an IRS data-sharing endpoint and stores it as
 * IrsMarketEntities rows by overriding the ThreeTimeBaseServiceImpl hooks for business name,
 * resource code, request URL, parsing and saving. parseData turns each JSON response into entities
 * with fresh ids and sync times and, on the side, refreshes the company's longitude and latitude.
 * batchInsert either hands the batch to the temporary insert or replaces the stored rows for the
 * batch's credit codes, reading their old registration states first so that each state change, or
 * first appearance, is written to the registration state log.
 */
package cn.belrilia.services.irs.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.belrilia.common.util.DateUtils;
import cn.belrilia.services.threeTime.service.impl.ThreeTimeBaseServiceImpl;
import cn.belrilia.services.wanda.api.entity.irs.IrsMarketEntities;
import cn.belrilia.services.wanda.api.entity.irs.IrsRegstateLog;
import cn.belrilia.services.wanda.api.service.irs.IIrsMarketEntitiesService;
import cn.belrilia.services.wanda.api.service.irs.IIrsRegstateLogService;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 基本信息表 服务实现类
 * </p>
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class IrsMarketEntitiesFetchDataServiceImpl extends ThreeTimeBaseServiceImpl<IrsMarketEntities> {

    private final IIrsMarketEntitiesService irsMarketEntitiesService;
    private final IIrsRegstateLogService iIrsRegstateLogService;

    private static final String baseUrl = "https://interface.zjzwfw.gov.cn/gateway/api/001003033/dataSharing/generalEnterpriseBasicInfo.htm";

    @Override
    public String businessName() {
        return "marketEntities";
    }

    @Override
    public String resourceCode() {
        return "GeneralEnterpriseBasicInfo";
    }

    @Override
    public String url(Long time, String sign, String appKey, String param, String type) {
        // The param argument becomes identificationId; time, sign and appKey are concatenated as
        // given with no URL encoding, so they must already be query-safe.
        return baseUrl + "?requestTime=" + time + "&sign=" + sign + "&appKey=" + appKey + "&identificationId=" + param;
    }

    /**
     * 保存 IRS 市场主体数据，并在注册状态变化时记录日志。
     */
    @Override
    @Transactional
    public int batchInsert(List<IrsMarketEntities> dataList, Map<String, Long> paramMap) {
        if (CollectionUtils.isEmpty(dataList)) {
            return 0;
        }
        // A value of 1 under the temp-flag key sends the batch only to insertListTemp, with no
        // delete and no state log. Otherwise the paramMap keys act as the batch's credit codes:
        // old states must be read before the delete removes them, and the delete must precede
        // insertList so each code keeps only the freshly fetched rows, all in one transaction.
        Long temp = paramMap.get("临时处理");
        if (temp != null && Objects.equals(temp, 1L)) {
            irsMarketEntitiesService.insertListTemp(dataList);
        } else {
            // step1查询数据库中已经存在的状态信息
            List<IrsMarketEntities> oldList = irsMarketEntitiesService.listOldRegstate(new ArrayList<>(paramMap.keySet()));
            // step2 删除已存在的无效数据
            removeDataByUnifiedSocialCc(new ArrayList<>(paramMap.keySet()));
            // step3 保存数据
            irsMarketEntitiesService.insertList(dataList);
            //日志记录
            generateRegstateLogs(oldList, dataList);
        }
        // Reports the count of fetched entities, not rows deleted or logs written.
        return dataList.size();
    }

    @Override
    public void parseData(String jsonString, List<IrsMarketEntities> dataList, Long cid) {
        // Runs before parsing and catches its own errors, so a coordinate failure never stops the
        // entities from being parsed.
        this.updateCompanyLngLat(jsonString, cid);
        List<IrsMarketEntities> list = JSONArray.parseArray(jsonString, IrsMarketEntities.class);
        if (CollectionUtils.isNotEmpty(list)) {
            list.forEach(i -> {
                // Each parsed entity gets a new IdWorker id and the current time as sync time; a
                // null or empty array leaves dataList unchanged.
                i.setId(IdWorker.getId());
                i.setSyncTime(new Date());
            });
            dataList.addAll(list);
        }
    }

    /**
     * 删除 IRS 市场主体数据。
     */
    @Override
    @Transactional
    public int removeDataByUnifiedSocialCc(List<String> unifiedSocialCcList) {
        irsMarketEntitiesService.removeByUnifiedSocialCcList(unifiedSocialCcList);
        return 0;
    }

    private void updateCompanyLngLat(String jsonString, Long cid) {
        try {
            irsMarketEntitiesService.initCompanyLngLat(cid);
            // 上次更新
            Date maxCreateDate = irsMarketEntitiesService.getLastCompanyLngLatChangeInfo(cid);
            // 无变更记录，或上次变更时间超过1年，则从返回数据中更新经纬度，否则跳过
            boolean isNeedUpdateLngLat = (maxCreateDate == null || DateUtils.addYear(maxCreateDate, 1).before(new Date()));
            // With a last change 18 months ago, addYear gives 6 months ago, which is before now,
            // so the update runs; with a change 3 months ago it is skipped.
            if (isNeedUpdateLngLat) {
                JSONArray array = JSONArray.parseArray(jsonString);
                // Only the first array element is read; an empty or non-object array throws, and
                // the catch below logs the cid and raw response instead of failing the sync.
                JSONObject obj = (JSONObject) array.get(0);
                log.debug("经纬度信息查询：result: {}", obj);
                String lng = obj.getString("longitude");
                String lat = obj.getString("latitude");
                // Both values must be non-blank, and then both updateLngLat and
                // updateCompanyLngLat write them for the same cid.
                if (StrUtil.isNotBlank(lng) && StrUtil.isNotBlank(lat)) {
                    irsMarketEntitiesService.updateLngLat(cid, lng, lat);
                    irsMarketEntitiesService.updateCompanyLngLat(cid, lng, lat);
                }
            }
        } catch (Exception e) {
            log.error("经纬度信息查询，出错，cid：{} - result:{}", cid, jsonString);
        }
    }

    /**
     * 生成 IRS 注册状态变更日志
     *
     * @param oldList     更新前 IRS 数据列表
     * @param irsDataList 本次同步到的 IRS 数据列表
     */
    private void generateRegstateLogs(List<IrsMarketEntities> oldList, List<IrsMarketEntities> irsDataList) {
        // 将旧数据转换为 Map，快速查询
        Map<String, IrsMarketEntities> oldMap = oldList.stream()
                .collect(Collectors.toMap(IrsMarketEntities::getUniscid, Function.identity(), (existing, replacement) -> existing)); // 保留先出现的数据
        List<IrsRegstateLog> logList = new ArrayList<>();
        Date now = new Date();
        // Example: old state A and new state B log A to B; old A and new A log nothing; a code
        // missing from oldList logs -- to the new state. Two fetched rows with the same code each
        // get a log.
        for (IrsMarketEntities dataItem : irsDataList) {
            // 查找是否有旧数据（库里已经存在）
            IrsMarketEntities oldItem = oldMap.get(dataItem.getUniscid());
            // 如果旧数据存在，且注册状态有变化
            if (oldItem != null && !Objects.equals(oldItem.getRegstate(), dataItem.getRegstate())) {
                IrsRegstateLog log = new IrsRegstateLog();
                log.setId(IdWorker.getId());
                log.setUniscid(dataItem.getUniscid());
                log.setBeforeRegstate(oldItem.getRegstate());
                log.setAfterRegstate(dataItem.getRegstate());
                // All logs of one call share the single timestamp taken before the loop.
                log.setCreateTime(now);
                logList.add(log);
            }

            // 如果旧数据不存在
            if (oldItem == null) {
                IrsRegstateLog log = new IrsRegstateLog();
                log.setId(IdWorker.getId());
                log.setUniscid(dataItem.getUniscid());
                log.setBeforeRegstate("--");
                log.setAfterRegstate(dataItem.getRegstate());
                log.setCreateTime(now);
                logList.add(log);
            }
        }
        // 批量保存日志
        if (!logList.isEmpty()) {
            try {
                // A failure here is logged and not rethrown, so the entity insert above still
                // completes.
                iIrsRegstateLogService.batchInsert(logList);
            } catch (Exception e) {
                log.error("批量保存 IRS 状态变更日志失败", e);
            }
        }
    }
}
