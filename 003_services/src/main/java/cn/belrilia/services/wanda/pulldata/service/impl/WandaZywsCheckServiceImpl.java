/*
 * Stores, checks and replaces occupational-health check records identified by a source id, and
 * reports on them. getDataMap returns the newest stored row per source id. batchInsert saves rows
 * with fresh ids and registers any organization code the organization service reports as missing,
 * while batchUpdate physically deletes rows with the same source ids, reinserts the new versions
 * and deletes their factor rows. verifyData removes records that lack required fields from the
 * caller's map and sends one reason log per flagged record to the push-log service;
 * getListWandaCheckSource turns such reasons into display messages. getWandaCheckConvertMap and
 * getWandIsHaveNew report the latest load times and whether the remote endpoint holds records for
 * a one-day window.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.hutool.core.convert.Convert;
import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.common.util.DateUtils;
import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.modules.health.enums.hccheckplan.WandOpStateEnum;
import cn.belrilia.modules.health.thirdOrganization.entity.org.ThirdOrganization;
import cn.belrilia.modules.health.thirdOrganization.model.org.AddResult;
import cn.belrilia.modules.health.thirdOrganization.service.org.IThirdOrganizationService;
import cn.belrilia.services.wanda.api.entity.WandaCheckBackPushLog;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheck;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckSource;
import cn.belrilia.services.wanda.api.enums.WandCheckBackTypeEnm;
import cn.belrilia.services.wanda.api.service.IWandaCheckBackPushLogService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckFactorsService;
import cn.belrilia.services.wanda.api.service.IWandaZywsCheckService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaZywsCheckMapper;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.util.common.http.HttpUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 职业卫生检测表 服务实现类
 *
 */
@Service
@DubboService(timeout = 600000)
public class WandaZywsCheckServiceImpl extends ServiceImpl<WandaZywsCheckMapper, WandaZywsCheck> implements IWandaZywsCheckService {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Supplies snowflake ids, used as string ids for check rows and as numeric ids for new
     * organizations.
     */
    @Autowired
    protected IdWorker idworker;

    @DubboReference
    private IThirdOrganizationService thirdOrganizationService;

    @DubboReference
    private IWandaZywsCheckFactorsService checkFactorsService;

    @DubboReference
    private IWandaCheckBackPushLogService backPushLogService;

    @Override
    public Date getMaxBizDate() {
        // getWandaCheckConvertMap reports this value as "loadTime".
        return baseMapper.getMaxBizDate();
    }

    /**
     * Overwrites any id the caller set, marks each row valid, sets needPull to 1 and returns the
     * input size rather than a count reported by saveBatch.
     */
    @Transactional(readOnly = false)
    public int batchInsert(List<WandaZywsCheck> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        for (WandaZywsCheck zyws : list) {
            zyws.setId(Convert.toStr(idworker.nextId()));
            zyws.setIsValid(true);
            zyws.setNeedPull((byte) 1);
            // 设置为未推送过回写
            zyws.setPushNum(0);
        }
        // Rows are saved before organizations are registered; addNewOrgForWanda reads only the
        // organization and register fields of the same list.
        this.saveBatch(list);
        // 判断万达的机构存不存在，不存在就添加到本地职业健康机构里面去
        this.addNewOrgForWanda(list);
        return list.size();
    }

    @Override
    public Map<String, WandaZywsCheck> getDataMap(List<String> sourceIdList) {
        // Only valid rows are read and only source id, load time and create date are selected, so
        // every other field of the returned entities is null. Rows missing a source id or load
        // time are dropped. When one source id has several rows, the one with the later load time
        // wins, e.g. 10:00 and 11:00 keep 11:00; on equal times the second row met is kept.
        return this.lambdaQuery()
                .eq(WandaZywsCheck::getIsValid, true)
                .in(WandaZywsCheck::getSourceId, sourceIdList)
                .select(WandaZywsCheck::getSourceId, WandaZywsCheck::getLoadTime, WandaZywsCheck::getCreateDate)
                .list()
                .stream()
                .filter(item -> item != null && item.getSourceId() != null && item.getLoadTime() != null)
                .collect(Collectors.toMap(
                        WandaZywsCheck::getSourceId,
                        Function.identity(),
                        (v1, v2) -> v1.getLoadTime().getTime() > v2.getLoadTime().getTime() ? v1 : v2));
    }

    @Transactional
    @Override
    public void batchUpdate(List<WandaZywsCheck> updateList) {
        // Replacement runs in a fixed order: physical delete by source id, reinsert through
        // batchInsert (new ids, push count back to 0, organization check), then delete of factor
        // and target rows whose checkId matches the same source ids.
        if (CollectionUtils.isEmpty(updateList)) {
            return;
        }
        List<String> checkIdList = updateList.stream().filter(Objects::nonNull).map(WandaZywsCheck::getSourceId).distinct().collect(Collectors.toList());
        // Passing false takes the physical-delete branch of removeByColumn, so the previous rows
        // and their ids are gone rather than flagged invalid.
        this.removeByColumn(checkIdList, "sourceId", false);
        this.batchInsert(updateList);
        this.checkFactorsService.removeFactorAndTargetByColumn(checkIdList, "checkId", false);
    }

    public void addNewOrgForWanda(List<WandaZywsCheck> list) {
        // Groups by organization code, skipping null codes, while orgCodeList is built from all
        // rows, so a null code can still reach getNeedCreateOrgCode. Codes returned by that
        // service are skipped when blank or when no row carries them.
        Map<String, List<WandaZywsCheck>> map = list.stream().filter(item -> item.getOrgCode() != null).collect(Collectors.groupingBy(WandaZywsCheck::getOrgCode));
        List<String> orgCodeList = list.stream().map(WandaZywsCheck::getOrgCode).distinct().collect(Collectors.toList());
        List<String> needCreateOrgCodeList = this.thirdOrganizationService.getNeedCreateOrgCode(orgCodeList);
        for (String orgCode : needCreateOrgCodeList) {
            if (StringUtils.isBlank(orgCode)) {
                continue;
            }
            List<WandaZywsCheck> checkList = map.get(orgCode);
            if (CollectionUtils.isEmpty(checkList)) {
                continue;
            }
            // 如果列表不为空，我们就只拿这个列表的第一个
            WandaZywsCheck wandaZywsCheck = checkList.get(0);
            ThirdOrganization newOrg = new ThirdOrganization();
            newOrg.setId(idworker.nextId());
            newOrg.setName(wandaZywsCheck.getOrgName());
            newOrg.setCreditCode(wandaZywsCheck.getOrgCode());
            newOrg.setAreaId(wandaZywsCheck.getRegisterArea());
            newOrg.setAddress(wandaZywsCheck.getRegisterAddress());
            newOrg.setLegalPerson(wandaZywsCheck.getLegalName());
            newOrg.setLegalPersonPhone(wandaZywsCheck.getLegalPhone());
            newOrg.setOrgType(1);
            newOrg.setOrgTypes("1");
            newOrg.setLevel(0);
            // 设置机构的登记单位
            newOrg.setRecordManageUnitDicId(0L);
            // 设置这个机构启用
            newOrg.setIsEnable(true);
            // 设置这个机构不隐藏
            newOrg.setHidden(false);
            newOrg.setBusinessStatus((byte) 1);
            // 创建人员改成0
            newOrg.setCreateBy(0L);
            // 创建日期就设置成当前日期
            newOrg.setCreateDate(new Date());
            // 更新人员改成0
            newOrg.setUpdateBy(0L);
            // 时间设置到当前时间
            newOrg.setUpdateDate(new Date());
            // 设置机构来源
            newOrg.setOrgSource((byte) 1);
            // The first row of the group supplies all organization fields. When canService is set,
            // logout receives its negation: canService 1 passes false and any other value, e.g. 2,
            // passes true.
            AddResult result = this.thirdOrganizationService.addAndGetResult(newOrg, new ArrayList<>(), 0);
            if (wandaZywsCheck.getCanService() != null) {
                final boolean canService = wandaZywsCheck.getCanService() == 1;
                this.thirdOrganizationService.logout(result.getOrganization().getId(), 0L, !canService, 0L);
            }
        }
    }

    @Transactional
    @Override
    public Map<String, WandaZywsCheck> verifyData(Map<String, WandaZywsCheck> map) {
        // Mutates and returns the caller's map. Entries are removed with the record's source id,
        // so the map must be keyed by source id for removals to take effect.
        if (CollectionUtils.isEmpty(map) || CollectionUtils.isEmpty(map.values())) {
            return new HashMap<>();
        }
        List<WandaZywsCheck> list = new ArrayList<>(map.values());
        // Codes are collected as given but looked up upper-cased at the comparison below. Company
        // names from the database and record names both pass through toDBC, so the name check
        // compares converted forms.
        List<String> comCodeList = list.parallelStream().map(WandaZywsCheck::getComCode).filter(StringUtils::isNotBlank).collect(Collectors.toList());
        Map<String, Set<String>> existsCompanyMap = this.baseMapper.getExistsCompany(comCodeList).stream().filter(Objects::nonNull).peek(item -> {
            if (StringUtils.isNotBlank(item.getName())) {
                item.setName(cn.belrilia.common.util.StringUtils.toDBC(item.getName()));
            }
        }).collect(Collectors.groupingBy(Company::getUnifiedSocialCc, Collectors.mapping(Company::getName, Collectors.toSet())));
        List<WandaCheckBackPushLog> pushLogList = new ArrayList<>();
        for (WandaZywsCheck item : list) {
            if (item == null) {
                continue;
            }
            // Collects comma-terminated fragments; one record can gather several, and
            // getListWandaCheckSource later matches on these exact texts.
            String reason = "";
            // 用人单位统一社会信用代码为空
            if (StringUtils.isBlank(item.getComCode())) {
                reason += "用人单位统一社会信用代码为空,";
                // 删掉
                map.remove(item.getSourceId());
            } else {
                // 直接定位到是否在公司表中
                String unifiedSocialCc = item.getComCode().toUpperCase(Locale.ROOT);
                // 职业健康在线中不存在
                if (existsCompanyMap.isEmpty() || !existsCompanyMap.containsKey(unifiedSocialCc)) {
                    // An unknown company code only adds a reason; unlike the missing-field checks,
                    // the record stays in the map.
                    reason += "该企业信用代码在职业健康在线中不存在。如确认该信用代码无误，可不做调整,";
                }
                // 检查一下名称是对不对
                String comName = item.getComName();
                if (StringUtils.isNotBlank(comName)) {
                    comName = cn.belrilia.common.util.StringUtils.toDBC(comName);
                }
                // 此时企业信用代码是在职业健康在线中存在的
                if (!existsCompanyMap.isEmpty() && existsCompanyMap.containsKey(unifiedSocialCc)
                        && CollectionUtils.isNotEmpty(existsCompanyMap.get(unifiedSocialCc))
                        && !existsCompanyMap.get(unifiedSocialCc).contains(comName)) {
                    // Checked only when the code is known and has at least one name; a mismatch is
                    // also logged only and does not remove the record.
                    reason += "该企业信用代码在职业健康在线中存在，但企业名称与职业健康在线中不一致(若确认企业名称无误，请联系“浙里卫企”:057100000000),";
                }
            }
            // 检测类型为空
            if (item.getCheckType() == null) {
                reason += "检测类型为空,";
                // 删掉
                map.remove(item.getSourceId());
            }
            // 检测开始时间为空
            if (StringUtils.isBlank(item.getCheckDate())) {
                reason += "检测开始时间为空,";
                // 删掉
                map.remove(item.getSourceId());
            }
            // 检测结束时间为空
            if (StringUtils.isBlank(item.getCheckDateEnd())) {
                reason += "检测结束时间为空,";
                // 删掉
                map.remove(item.getSourceId());
            }
            // check_op_state（操作类型）为空
            if (StringUtils.isBlank(item.getCheckOpState())) {
                reason += "check_op_state操作类型为空,";
                // 删掉
                map.remove(item.getSourceId());
            }
            // 补检对应的检测id为空，复检对应的检测id为空
            if ((Objects.equals(WandOpStateEnum.CHECK_OP_RECHECK.getState(), item.getCheckOpState())
                    || Objects.equals(WandOpStateEnum.CHECK_OP_REPLENISH.getState(), item.getCheckOpState()))
                    && StringUtils.isBlank(item.getOldCheckId())) {
                // The old check id is required only when the operation state equals the recheck or
                // replenish state; other states pass without it.
                reason += "补检/复检对应的检测id为空,";
                // 删掉
                map.remove(item.getSourceId());
            }
            // LOAD_TIME为空
            if (item.getLoadTime() == null) {
                reason += "LOAD_TIME为空,";
                // Load time is filled with the current time so the log created below gets a
                // non-null create date, even though the record is removed.
                item.setLoadTime(new Date());
                // 删掉
                map.remove(item.getSourceId());
            }
            // 如果有原因，则记录
            if (StringUtils.isBlank(reason)) {
                continue;
            }
            // One log per flagged record, keyed by source id and dated by the record's load time.
            WandaCheckBackPushLog log = new WandaCheckBackPushLog();
            log.setCheckId(item.getSourceId());
            log.setReason(reason);
            log.setCreateDate(item.getLoadTime());
            pushLogList.add(log);
        }
        // Called even when no record was flagged, with the main-table verification type code.
        this.backPushLogService.distinctAddPushLog(pushLogList, WandCheckBackTypeEnm.verifyMain.getCode());
        return map;
    }

    @Transactional
    @Override
    public Integer removeByColumn(List<String> list, String column, Boolean isLogic) {
        // Only "id" and "sourceId" are handled; any other column changes nothing. The logical
        // branch sets isValid to false and returns 0 because i stays unassigned; only the physical
        // branch returns the deleted row count.
        if (CollectionUtils.isEmpty(list) || StringUtils.isBlank(column)) {
            return 0;
        }
        int i = 0;
        LambdaQueryWrapper<WandaZywsCheck> wrapper = new LambdaQueryWrapper<>();
        switch (column) {
            case "id":
                if (isLogic) {
                    this.lambdaUpdate()
                            .in(WandaZywsCheck::getId, list)
                            .set(WandaZywsCheck::getIsValid, false)
                            .update();
                } else {
                    i = this.baseMapper.delete(wrapper.in(WandaZywsCheck::getId, list));
                }
                break;
            case "sourceId":
                if (isLogic) {
                    this.lambdaUpdate()
                            .in(WandaZywsCheck::getSourceId, list)
                            .set(WandaZywsCheck::getIsValid, false)
                            .update();
                } else {
                    i = this.baseMapper.delete(wrapper.in(WandaZywsCheck::getSourceId, list));
                }
                break;
        }

        return i;
    }

    @Transactional
    @Override
    public void insertCheckSourceList(List<WandaZywsCheck> list) {
        // Null elements are skipped when ids are assigned; every other element gets a fresh string
        // id and is marked valid.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        for (WandaZywsCheck check : list) {
            if (check == null) {
                continue;
            }
            check.setId(Convert.toStr(idworker.nextId()));
            check.setIsValid(true);
        }
        List<String> sourceIdList = list.stream().map(WandaZywsCheck::getSourceId).collect(Collectors.toList());
        // The delete by source id runs before the insert, so only rows already present for those
        // ids are affected.
        this.baseMapper.deleteLogicWandaZywsCheckSource(sourceIdList);
        this.baseMapper.insertBatchCheckSource(list);
    }

    /**
     * Literal "null" or "NULL" industry names become empty. A display reason is set only when a
     * reason exists, the record is not converted (isConvertRisk not 1) and either no log-back time
     * exists or the load time is not after it: load 9:00 with log-back 10:00 shows the message,
     * load 11:00 does not.
     */
    public List<WandaZywsCheckSource> getListWandaCheckSource(WandaZywsCheckSource searchVo) {
        List<WandaZywsCheckSource> list = this.baseMapper.getListWandaCheckSource(searchVo);
        list.forEach(checkSource -> {
            if (checkSource == null) {
                return;
            }
            if (Objects.equals("null", checkSource.getIndustryName()) || Objects.equals("NULL", checkSource.getIndustryName())) {
                checkSource.setIndustryName("");
            }
            String reason = checkSource.getReason();
            if (StringUtils.isNotBlank(reason) && (checkSource.getLogBackTime() == null
                    || !checkSource.getLoadTime().after(checkSource.getLogBackTime()))
                    && !Objects.equals(1,
                    checkSource.getIsConvertRisk())) {
                // The first matching fragment wins, so a reason holding both "用人单位统一社会信用代码为空" and
                // "检测类型为空" shows only the code message; unmatched reasons are shown as stored.
                if (reason.contains("用人单位统一社会信用代码为空")) {
                    checkSource.setReasonStr("机构上报的企业信用代码为空，请联系机构核对");
                } else if (reason.contains("该企业信用代码在职业健康在线中不存在")) {
                    checkSource.setReasonStr("该企业信用代码在职业健康在线中不存在，如确认该信用代码无误，可不做调整");
                } else if (reason.contains("该企业信用代码在职业健康在线中存在，但企业名称与职业健康在线中不一致")) {
                    checkSource.setReasonStr("该企业信用代码在职业健康在线中存在，但机构上报的企业名称与职业健康在线中不一致，请联系机构核对");
                } else if (reason.contains("无有效子表")) {
                    checkSource.setReasonStr("机构上报的检测数据未包含危害因素详情，请联系机构核对");
                } else if (reason.contains("车间名称为空")) {
                    checkSource.setReasonStr("机构上报数据有误，存在车间填写为空，请联系机构核对");
                } else if (reason.contains("岗位工种为空")) {
                    checkSource.setReasonStr("机构上报数据有误，存在岗位/工种填写为空，请联系机构核对");
                } else if (reason.contains("定员为空")) {
                    checkSource.setReasonStr("机构上报数据有误，存在定员填写为空，请联系机构核对");
                } else if (reason.contains("定员为0")) {
                    checkSource.setReasonStr("机构上报数据有误，存在定员填写为0，请联系机构核对");
                } else if (reason.contains("检测点为空")) {
                    checkSource.setReasonStr("机构上报数据有误，存在检测点填写为空，请联系机构核对");
                } else if (reason.contains("部门车间岗位相同但是人员不同")) {
                    checkSource.setReasonStr("机构上报数据有误，存在车间岗位都相同但定员数不同的情况，请联系机构核对");
                } else if (reason.contains("检测类型为空")) {
                    checkSource.setReasonStr("机构上报数据有误，存在检测类型填写为空，请联系机构核对");
                } else if (reason.contains("检测开始时间为空")) {
                    checkSource.setReasonStr("机构上报数据有误，存在检测开始时间填写为空，请联系机构核对");
                } else if (reason.contains("检测结束时间为空")) {
                    checkSource.setReasonStr("机构上报数据有误，存在检测结束时间填写为空，请联系机构核对");
                } else {
                    checkSource.setReasonStr(reason);
                }
            }
        });
        return list;
    }

    public PageInfo<WandaZywsCheckSource> pageWandaCheckSource(JqGridParam jParam, WandaZywsCheckSource searchVo) {
        // startPage applies to the next query run on this thread, which is the mapper call inside
        // getListWandaCheckSource; any query placed in between would take the paging instead.
        PageHelper.startPage(jParam.getPage(), jParam.getRows());
        List<WandaZywsCheckSource> list = this.getListWandaCheckSource(searchVo);
        return new PageInfo<>(list);
    }

    @Override
    public Map<String, Object> getWandaCheckConvertMap() throws UnsupportedEncodingException {
        // A one-row page of unconverted, updatable source records serves only as an existence
        // test; existNoConverted is the string "true" or "false", and isNew is always false.
        Map<String, Object> map = new HashMap<>();
        Date loadTime = this.getMaxBizDate();
        Date busiTime = this.baseMapper.getRiskExposeEvaluateMaxTime();
        JqGridParam jParam = new JqGridParam();
        jParam.setPage(1);
        jParam.setRows(1);
        WandaZywsCheckSource searchVo = new WandaZywsCheckSource().setIsConvertRisk(0).setIsCanUpdate(true);
        PageInfo<WandaZywsCheckSource> pageInfo = this.pageWandaCheckSource(jParam, searchVo);
        map.put("loadTime", loadTime);
        map.put("busiTime", busiTime);
        map.put("name", "check");
        map.put("existNoConverted", String.valueOf(CollectionUtils.isNotEmpty(pageInfo.getList())));
        map.put("isNew", false);
        return map;
    }

    @Override
    @Transactional
    public void updateCompanyNameRecord(String cids) {
        // Existing records for the ids are cleared first so a rerun does not stack rows; inserts
        // for types 1, 2 and 3 follow, and duplicates found afterwards are removed by their record
        // ids.
        List<Long> cidList = cn.belrilia.common.util.StringUtils.parseToLongList(cids);
        // 清空已存在的记录
        this.baseMapper.cleanCompanyNameRecord(cidList, null);
        this.baseMapper.insertCompanyNameRecord(cidList, 1);
        this.baseMapper.insertCompanyNameRecord(cidList, 2);
        this.baseMapper.insertCompanyNameRecord(cidList, 3);
        List<Long> tempIdList = this.baseMapper.selectRepeatCompanyNameRecord(cidList);
        if (CollectionUtils.isNotEmpty(tempIdList)) {
            // 清除重复的记录
            this.baseMapper.cleanCompanyNameRecord(null, tempIdList);
        }
    }

    /**
     * The sign is the MD5 hex of app key, current timestamp and secret, computed on the raw
     * timestamp before it is URL-encoded for sending. The query covers LOAD_TIME from loadTime to
     * one day later as "start,end". Page size 1 suffices because only header.records is read:
     * above 0 gives "true", 0 or below gives "false", and a missing level or null count gives
     * "异常".
     */
    public String getWandIsHaveNew(Date loadTime) throws UnsupportedEncodingException {
        String appkey = "YOUR_APP_KEY";
        String appSecret = "YOUR_APP_SECRET";
        String dateStr = DateUtils.formatDateTime(new Date());
        String sign = DigestUtils.md5Hex(appkey + dateStr + appSecret);
        dateStr = URLEncoder.encode(dateStr, "UTF-8");
        String startStr = DateUtils.formatDateTime(loadTime);
        String endStr = DateUtils.formatDateTime(DateUtils.addDay(loadTime, 1));
        String queryPara = "{\"LOAD_TIME\":\"" + startStr + "," + endStr + "\"}";
        queryPara = URLEncoder.encode(queryPara, "UTF-8");
        Map<String, String> param = new HashMap<>();
        param.put("appKey", appkey);
        param.put("strSysDatetime", dateStr);
        param.put("pageNum", "1");
        param.put("pageSize", "1");
        param.put("dataType", "json");
        param.put("queryPara", queryPara);
        param.put("sign", sign);
        // The endpoint comes from the wanda.url property injected into the field below.
        String responseText = HttpUtil.doGet(this.url, param);
        JSONObject jsonObject = JSONObject.parseObject(responseText);
        System.out.println(jsonObject);
        if (jsonObject != null && jsonObject.containsKey("root")) {
            JSONObject root = jsonObject.getJSONObject("root");
            if (root.containsKey("request")) {
                JSONObject request = root.getJSONObject("request");
                if (request.containsKey("header")) {
                    JSONObject header = request.getJSONObject("header");
                    Integer records = header.getInteger("records");
                    if (records != null) {
                        if (records > 0) {
                            return "true";
                        } else {
                            return "false";
                        }
                    }
                }
            }
        }
        return "异常";
    }

    /**
     * Used only by getWandIsHaveNew.
     */
    @Value("${wanda.url}")
    private String url;
}
