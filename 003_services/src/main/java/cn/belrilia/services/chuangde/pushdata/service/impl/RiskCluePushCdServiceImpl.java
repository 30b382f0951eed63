/*
 * Sends pending risk clue records to a remote HTTP endpoint in batches and writes the outcome back
 * to two tables: the push records this service owns and the collected clue records behind
 * collectCdService. pushRiskClue drives the flow: it loads records through the mapper and hands
 * each batch to push, which does a real POST, or to pushTemp, which makes no network call and is
 * chosen when chuangde.enabled is false. It can then update the source rectification records
 * through changePushDataLawStatus and changeLawStatus. Status lives in isProc: the load defaults
 * to 1, and the updates write 2 on success and 3 on failure. removePushRiskData deletes
 * unprocessed records of a work from both tables.
 */
package cn.belrilia.services.chuangde.pushdata.service.impl;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.chuangde.pushdata.mapper.RiskCluePushCdMapper;
import cn.belrilia.services.chuangde.res.ChuangdeReponseObj;
import cn.belrilia.services.chuangde.res.ChuangdeResponseJson;
import cn.belrilia.services.wanda.api.entity.ChuangdeParam;
import cn.belrilia.services.wanda.api.entity.ChuangdePullBaseEntity;
import cn.belrilia.services.wanda.api.entity.ChuangdePullRiskClue;
import cn.belrilia.services.wanda.api.entity.ChuangdePushRiskData;
import cn.belrilia.services.wanda.api.entity.log.ChuangdePushDataLog;
import cn.belrilia.services.wanda.api.service.ICompanyUnresolvedRiskWorkService;
import cn.belrilia.services.wanda.api.service.IRiskClueCollectCdService;
import cn.belrilia.services.wanda.api.service.IRiskCluePushCdService;
import cn.belrilia.services.wanda.api.service.IWorkProposePushService;
import cn.belrilia.util.common.ListUtils;
import cn.belrilia.util.common.http.HttpsUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.smarthse.exception.ServiceException;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 风险推送 服务实现类
 * </p>
 */
@Service
@DubboService(timeout = 600000)
@Transactional(readOnly = true)
public class RiskCluePushCdServiceImpl extends ServiceImpl<RiskCluePushCdMapper, ChuangdePushRiskData> implements IRiskCluePushCdService {
    protected Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Data key set on both kinds of failure log entry that push saves.
     */
    private String dataKey = "BIZ_037_OHOL_RISK_CLUE";

    @Autowired
    private ChuangdeDataLogServiceImpl pushDataLogService;
    @Autowired
    private IRiskClueCollectCdService collectCdService;
    /**
     * Endpoint that push posts each batch to; the placeholder has no default, so the property must
     * be configured.
     */
    @Value("${chuangde.riskPushUrl}")
    private String riskPushUrl;

    /**
     * When false, which is the default if the property is absent, pushRiskClue routes batches to
     * pushTemp and nothing is sent over the network.
     */
    @Value("${chuangde.enabled:false}")
    private Boolean pushEnabled;

    @Autowired
    private ICompanyUnresolvedRiskWorkService companyUnresolvedRiskWorkService;

    @Autowired
    private IWorkProposePushService workProposePushService;

    /**
     * Posts one batch wrapped as a JSON object under the key list and reconciles the reply.
     * Entries in the reply's value array whose status equals success (ignoring case) count as
     * successes and all others as failures, and each side's uniqueIds drive the status updates
     * below. The class default is a read-only transaction, so this write needs its own annotation;
     * when called through this:: from pushRiskClue, it runs inside that caller's transaction.
     */
    @Transactional
    public void push(List<ChuangdePushRiskData> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        ChuangdeResponseJson<ChuangdeReponseObj> responseJson = new ChuangdeResponseJson<>();
        // Round-trips through a JSON string so the entities are serialized by fastjson before
        // being wrapped under the list key.
        JSONArray data = JSONArray.parseArray(JSONObject.toJSONString(dataList));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("list", data);
        String jsonStr = jsonObject.toString();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        String s = HttpsUtil.doPost(riskPushUrl, jsonStr, "utf-8", headers);
        JSONObject object = JSONObject.parseObject(s);
        // 解析接受后的数据
        JSONArray value = object.getJSONArray("value");
        // A reply without value leaves both lists null; they are replaced by empty lists further
        // down, so no status rows change for this batch.
        if (value != null) {
            List<ChuangdeReponseObj> responseDataList = value.toJavaList(ChuangdeReponseObj.class);
            responseJson.setSuccessList(
                    responseDataList.stream().filter(e -> {
                        return "success".equalsIgnoreCase(e.getStatus());
                    }).collect(Collectors.toList()));
            responseJson.setFailList(
                    responseDataList.stream().filter(e -> {
                        return !"success".equalsIgnoreCase(e.getStatus());
                    }).collect(Collectors.toList()));
        }

        logger.error("推送数据结果:{}", object);
        // A non-blank error aborts with an unchecked exception. It propagates out of pushRiskClue
        // and rolls back that whole transaction, including updates already made for earlier
        // batches.
        if (StringUtils.isNotBlank(object.getString("error"))) {
            responseJson.setMsg(object.getString("error"));
            throw new RuntimeException(responseJson.getMsg());
        }
        responseJson.setCode(object.getString("success"));
        // A success flag other than true only saves a failure log built from exceptionContent and
        // attachments; processing continues and any per-record results in value are still applied.
        if (!"true".equalsIgnoreCase(responseJson.getCode())) {
            responseJson.setMsg("异常信息:" + object.getString("exceptionContent") + ",异常具体原因:" + object.getString("attachments"));
            ChuangdePushDataLog dataLog = new ChuangdePushDataLog();
            dataLog.setDataKey(dataKey);
            dataLog.setCreateDate(LocalDateTime.now());
            dataLog.setUpdateDate(LocalDateTime.now());
            dataLog.setIsSuccess(0);
            dataLog.setErrorMessage(responseJson.getMsg());
            pushDataLogService.save(dataLog);
            logger.error(responseJson.getMsg());
        }
        List<ChuangdeReponseObj> successList = CollectionUtils.isNotEmpty(responseJson.getSuccessList()) ? responseJson.getSuccessList() : new ArrayList<>();
        List<ChuangdeReponseObj> failList = CollectionUtils.isNotEmpty(responseJson.getFailList()) ? responseJson.getFailList() : new ArrayList<>();
        // Detects records the reply did not account for. For example, sending 1000 and getting
        // back 990 successes and 5 failures logs 总数:1000,成功数:990,失败数:5, and the 5 unreported
        // records keep their current status.
        if (dataList.size() != successList.size() + failList.size()) {
            // 记录日志
            ChuangdePushDataLog dataLog = new ChuangdePushDataLog();
            dataLog.setDataKey(dataKey);
            dataLog.setCreateDate(LocalDateTime.now());
            dataLog.setUpdateDate(LocalDateTime.now());
            dataLog.setIsSuccess(0);
            dataLog.setErrorMessage("部分风险推送失败,总数:" + dataList.size() + ",成功数:" +
                    successList.size() + ",失败数:" + failList.size());
            pushDataLogService.save(dataLog);
            logger.error("部分风险推送失败");
        }
        if (CollectionUtils.isNotEmpty(successList)) {
            List<String> uniqueIdList = successList.stream().map(ChuangdeReponseObj::getUniqueId).collect(Collectors.toList());
            // Only valid records are marked 2; their error message is cleared and push_num is
            // incremented in SQL, so each successful push is counted.
            lambdaUpdate().in(ChuangdePushRiskData::getUniqueId, uniqueIdList)
                    .eq(ChuangdePullBaseEntity::getIsValid, true)
                    .set(ChuangdePullBaseEntity::getIsProc, 2)
                    .set(ChuangdePullBaseEntity::getLastPullDate, new Date())
                    .set(ChuangdePushRiskData::getErrorMessage, null)
                    .set(ChuangdePullBaseEntity::getUpdateDate, new Date())
                    .setSql("push_num = push_num + 1").update();
            // The collected clue rows with the same uniqueIds get the same status, so both tables
            // agree.
            collectCdService.lambdaUpdate().in(ChuangdePullRiskClue::getUniqueId, uniqueIdList)
                    .set(ChuangdePullBaseEntity::getIsProc, 2)
                    .set(ChuangdePullBaseEntity::getUpdateDate, new Date()).update();
        }
        if (CollectionUtils.isNotEmpty(failList)) {
            List<String> uniqueIdList = failList.stream().map(ChuangdeReponseObj::getUniqueId).collect(Collectors.toList());
            // Failed push rows are updated by the mapper from the reply objects themselves, while
            // the clue rows get status 3.
            baseMapper.updateFailData(failList, new Date());
            collectCdService.lambdaUpdate().in(ChuangdePullRiskClue::getUniqueId, uniqueIdList)
                    .set(ChuangdePullBaseEntity::getIsProc, 3)
                    .set(ChuangdePullBaseEntity::getUpdateDate, new Date()).update();
        }
    }


    /**
     * Used in place of push when pushing is disabled. It applies the same success and failure
     * writes as push without any HTTP call, picking records by their position in the batch rather
     * than by a reply.
     */
    public void pushTemp(List<ChuangdePushRiskData> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        List<String> uniqueIdList1 = new ArrayList<>();
        List<String> uniqueIdList2 = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            ChuangdePushRiskData data = dataList.get(i);
            if (i == 1) {
                continue;
            }
            if (i == 2) {
                uniqueIdList2.add(data.getUniqueId());
            }
            uniqueIdList1.add(data.getUniqueId());
        }

        if (CollectionUtils.isNotEmpty(uniqueIdList1)) {
            lambdaUpdate().in(ChuangdePushRiskData::getUniqueId, uniqueIdList1)
                    .eq(ChuangdePullBaseEntity::getIsValid, true)
                    .set(ChuangdePullBaseEntity::getIsProc, 2)
                    .set(ChuangdePullBaseEntity::getLastPullDate, new Date())
                    .set(ChuangdePushRiskData::getErrorMessage, null)
                    .set(ChuangdePullBaseEntity::getUpdateDate, new Date())
                    .setSql("push_num = push_num + 1").update();
            collectCdService.lambdaUpdate().in(ChuangdePullRiskClue::getUniqueId, uniqueIdList1)
                    .set(ChuangdePullBaseEntity::getIsProc, 2)
                    .set(ChuangdePullBaseEntity::getUpdateDate, new Date()).update();
        }
        if (CollectionUtils.isNotEmpty(uniqueIdList2)) {
            lambdaUpdate().in(ChuangdePushRiskData::getUniqueId, uniqueIdList2)
                    .eq(ChuangdePullBaseEntity::getIsValid, true)
                    .set(ChuangdePullBaseEntity::getIsProc, 3)
                    .set(ChuangdePullBaseEntity::getLastPullDate, new Date())
                    .set(ChuangdePushRiskData::getErrorMessage, "推送失败拉啊实打实的")
                    .set(ChuangdePullBaseEntity::getUpdateDate, new Date())
                    .update();
            collectCdService.lambdaUpdate().in(ChuangdePullRiskClue::getUniqueId, uniqueIdList2)
                    .set(ChuangdePullBaseEntity::getIsProc, 3)
                    .set(ChuangdePullBaseEntity::getUpdateDate, new Date()).update();
        }
    }


    /**
     * 推送创德风险线索
     */
    @Override
    @Transactional
    public List<ChuangdePushRiskData> pushRiskClue(ChuangdeParam param) {
        // System and rule are both required; without either, nothing is loaded or pushed.
        if (param.getSystemId() == null || param.getRuleId() == null) {
            return Collections.emptyList();
        }
        if (param.getIsProc() == null) {
            // Defaults the query to status 1 when the caller gives none.
            param.setIsProc(1);
        }
        List<ChuangdePushRiskData> waitPushDate = baseMapper.getWaitPushDate(param);
        // Batches are handled in turn, so an exception thrown by push stops all later batches.
        if (!pushEnabled) {
            ListUtils.split(waitPushDate, 1000).forEach(this::pushTemp);
        } else {
            ListUtils.split(waitPushDate, 1000).forEach(this::push);
        }
        // Switching isProc to 2 before the follow-up makes it select pushed records, including
        // those just marked by the batches above, and then change the rectification status of
        // their sources.
        if(Objects.equals(Boolean.TRUE, param.getIsChangeLawStatus())) {
            param.setIsProc(2);
            changePushDataLawStatus(param);
        }
        // Always returns an empty list, whatever was pushed.
        return Collections.emptyList();
    }

    /**
     * 按系统、规则查询推送数据，修改其来源整改数据的状态
     */
    @Override
    @Transactional
    public void changePushDataLawStatus(ChuangdeParam param) {
        if (param.getSystemId() == null || param.getRuleId() == null) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        LambdaQueryWrapper<ChuangdePushRiskData> queryWrapper = new LambdaQueryWrapper();
        queryWrapper.eq(ChuangdePushRiskData::getSystemId, param.getSystemId());
        queryWrapper.eq(ChuangdePushRiskData::getRuleId, param.getRuleId());
        // Without an explicit status, the query targets pushed records (2).
        queryWrapper.eq(ChuangdePullBaseEntity::getIsProc, param.getIsProc() == null ? 2 : param.getIsProc().intValue());
        queryWrapper.eq(ChuangdePullBaseEntity::getIsValid, 1);
        if (param.getWorkId() != null) {
            queryWrapper.eq(ChuangdePushRiskData::getWorkId, param.getWorkId());
        }
        // Only sourceId is fetched, so other fields of the returned entities are not populated.
        queryWrapper.select(ChuangdePullBaseEntity::getSourceId);

        List<ChuangdePushRiskData> list = list(queryWrapper);
        for (ChuangdePushRiskData data : list) {
            if (data == null) {
                continue;
            }
            // sourceId holds comma-separated ids; for example, "12,34" adds 12 and 34. Ids shared
            // by several records are added again, not deduplicated.
            ids.addAll(StringUtils.parseToLongList(data.getSourceId(), ","));
        }
        if (CollectionUtils.isNotEmpty(ids)) {
            changeLawStatus(ids);
        }
    }

    @Override
    @Transactional
    public void changeLawStatus(List<Long> reformIds) {
        if (CollectionUtils.isNotEmpty(reformIds)) {
            // Runs the mapper's changeLawStatus over the same ids twice, first with the flag true
            // and then with false; a null or empty list skips both calls.
            baseMapper.changeLawStatus(reformIds, true);
            baseMapper.changeLawStatus(reformIds, false);
        }
    }

    @Transactional
    public void removePushRiskData(Long workId, List<Long> idList, List<Long> companyIdList) {
        // At least one filter is required, so a call can never match every record of a work.
        if (CollectionUtils.isEmpty(idList) && CollectionUtils.isEmpty(companyIdList)) {
            throw new ServiceException("删除数据不能为空");
        }
        LambdaQueryWrapper<ChuangdePushRiskData> riskDataLambdaQueryWrapper = Wrappers.lambdaQuery();
        riskDataLambdaQueryWrapper.eq(ChuangdePushRiskData::getWorkId, workId);
        riskDataLambdaQueryWrapper.eq(ChuangdePullBaseEntity::getIsValid, true);
        // When both lists are given they combine with AND, so a record must match an id and a
        // company.
        if (CollectionUtils.isNotEmpty(idList)) {
            riskDataLambdaQueryWrapper.in(ChuangdePushRiskData::getId, idList);
        }
        if (CollectionUtils.isNotEmpty(companyIdList)) {
            riskDataLambdaQueryWrapper.in(ChuangdePushRiskData::getCompanyId, companyIdList);
        }
        List<ChuangdePushRiskData> pushRiskDataList = list(riskDataLambdaQueryWrapper);
        // Finding nothing to delete is only logged, not treated as an error.
        if (CollectionUtils.isEmpty(pushRiskDataList)) {
            logger.error("删除数据不存在");
            return;
        }
        // 判断是否存在已处理数据
        Optional<ChuangdePushRiskData> riskDataOptional = pushRiskDataList.stream().filter(riskData -> riskData.getIsProc() == 2).findAny();
        if (riskDataOptional.isPresent()) {
            throw new ServiceException("存在已处理的企业数据" + riskDataOptional.get().getUniqueId() + "不能删除");
        }
        // 删除风险扫描数据
        List<Long> cidList = pushRiskDataList.stream().map(ChuangdePushRiskData::getCompanyId).collect(Collectors.toList());
        // Clues are matched by work and by the companies of the found push records, not by
        // uniqueId, so every valid clue of those companies in the work is included.
        List<ChuangdePullRiskClue> riskClues = collectCdService.lambdaQuery()
                .eq(ChuangdePullRiskClue::getWorkId, workId)
                .in(ChuangdePullRiskClue::getCompanyId, cidList)
                .eq(ChuangdePullBaseEntity::getIsValid, true)
                .list();
        if (CollectionUtils.isNotEmpty(riskClues)) {
            // 判断是否存在已处理数据
            Optional<ChuangdePullRiskClue> riskClueOptional = riskClues.stream().filter(riskClue -> riskClue.getIsProc() == 2).findAny();
            // A processed clue also aborts the call; because this check runs before either delete,
            // nothing is removed in that case.
            if (riskClueOptional.isPresent()) {
                throw new ServiceException("存在已处理的风险数据" + riskClueOptional.get().getUniqueId() + "不能删除");
            }
            collectCdService.removeByIds(riskClues.stream().map(ChuangdePullRiskClue::getId).collect(Collectors.toList()));
        }
        // Push records are removed last, after their clues.
        removeByIds(pushRiskDataList.stream().map(ChuangdePushRiskData::getId).collect(Collectors.toList()));
    }
}
