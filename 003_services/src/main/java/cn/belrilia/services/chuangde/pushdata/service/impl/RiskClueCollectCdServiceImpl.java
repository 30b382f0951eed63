/*
 * Turns rule hits into stored risk-clue rows and then into one push row per company, and
 * separately converts summary rows from baseMapper.getBxZybSumm into push rows. collectData runs
 * step 1, which queries, enriches, drops companies already held for the rule and work record, and
 * saves the clues. It then hands the saved clues to step 2, which groups them by company and
 * batch-saves the merged rows through pushRiskService. addCollectStep2Data reruns step 2 for clues
 * of a work record that have no push row yet. Area and org details come from two maps keyed by
 * area id, fetched through redisClient; an isProc value of 2 on a clue or push row blocks
 * deletion.
 */
package cn.belrilia.services.chuangde.pushdata.service.impl;

import cn.belrilia.common.config.Global;
import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.common.framework.redis.RedisClient;
import cn.belrilia.common.util.DateUtils;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.modules.datacentre.provider.sms.ISMSProvideMasService;
import cn.belrilia.modules.datacentre.provider.system.ISysFileProvideService;
import cn.belrilia.modules.datacentre.provider.system.ISysRemindProvideService;
import cn.belrilia.modules.health.bx.model.BxLastMonthZybSummaryModel;
import cn.belrilia.modules.health.enums.reform.PushRiskContentEnum;
import cn.belrilia.modules.health.enums.reform.ReformSourceLiteEnum;
import cn.belrilia.modules.health.service.work.reform.IReformItemBasicNewService;
import cn.belrilia.modules.sys.utils.HolidayUtils;
import cn.belrilia.services.chuangde.pushdata.mapper.AreaCdMapper;
import cn.belrilia.services.chuangde.pushdata.mapper.OrgCdMapper;
import cn.belrilia.services.chuangde.pushdata.mapper.RiskClueCollectCdMapper;
import cn.belrilia.services.wanda.api.entity.ChuangdeParam;
import cn.belrilia.services.wanda.api.entity.ChuangdePullBaseEntity;
import cn.belrilia.services.wanda.api.entity.ChuangdePullRiskClue;
import cn.belrilia.services.wanda.api.entity.ChuangdePushRiskData;
import cn.belrilia.services.wanda.api.entity.ChuangdeRiskArea;
import cn.belrilia.services.wanda.api.entity.ChuangdeRiskOrg;
import cn.belrilia.services.wanda.api.entity.CompanyUnresolvedRiskWork;
import cn.belrilia.services.wanda.api.enums.RiskInfoConstants;
import cn.belrilia.services.wanda.api.model.ChuangdePushRiskDataVo;
import cn.belrilia.services.wanda.api.service.ICompanyUnresolvedRiskWorkService;
import cn.belrilia.services.wanda.api.service.IRiskClueCollectCdService;
import cn.belrilia.services.wanda.api.service.IRiskCluePushCdService;
import cn.belrilia.services.wanda.api.service.IWorkProposePushService;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.util.common.ListUtils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fasterxml.jackson.core.type.TypeReference;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.xxl.job.core.context.XxlJobHelper;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.smarthse.exception.ServiceException;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
*风险线索数据采集服务实现类
 * </p>
 */
@Service
@DubboService(timeout = 600000)
@Transactional(readOnly = true)
public class RiskClueCollectCdServiceImpl extends ServiceImpl<RiskClueCollectCdMapper, ChuangdePullRiskClue> implements IRiskClueCollectCdService {

    /**
     * Store for the merged per-company rows: step 2 and the summary sync batch-save into it, and
     * removal and addCollectStep2Data query it by work id.
     */
    @Autowired
    private IRiskCluePushCdService pushRiskService;
    @Autowired
    private AreaCdMapper areaCdMapper;
    @Autowired
    private OrgCdMapper orgCdMapper;
    @Autowired
    private RedisClient redisClient;
    /**
     * Resolves each file id listed in a clue's fileUrl to a URL during enrichment.
     */
    @DubboReference
    private ISysFileProvideService sysFileProvideService;
    @DubboReference
    private IReformItemBasicNewService reformItemBasicNewService;

    @Autowired
    private ICompanyUnresolvedRiskWorkService companyUnresolvedRiskWorkService;

    @Autowired
    private IWorkProposePushService workProposePushService;

    protected Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Supplies the ids set on new clue rows and on converted summary push rows.
     */
    @Autowired
    protected IdWorker idworker;

    @DubboReference
    private ISMSProvideMasService masService;

    /**
     * Recipient of the working-day SMS reminder, read from the belrilia.phone property with a
     * built-in default.
     */
    @Value("${belrilia.phone:13000000000}")
    private String phonenum;

    @DubboReference
    private ISysRemindProvideService remindProvideService;

    /**
     * Both steps run inside this one write transaction, so a failure while saving push rows in
     * step 2 also rolls back the clues saved in step 1.
     */
    @Override
    @Transactional
    public void collectData(ChuangdeParam param) {
        //1.采集命中该规则数据
        List<ChuangdePullRiskClue> riskList = collectStep1Data(param);

        //2.转入中间表
        collectStep2Data(riskList);
    }

    /**
     * Entered from collectData through this, so the Spring proxy is bypassed and the call joins
     * the caller's transaction instead of starting its own.
     */
    @Transactional
    public List<ChuangdePullRiskClue> collectStep1Data(ChuangdeParam param) {
        // ruleId and workId are both required because they go into each enriched row's uniqueId
        // and into the exclusion query.
        if (StringUtils.isBlank(param.getRuleId())) {
            throw new ServiceException("规则id不能为空");
        }
        if (param.getWorkId() == null) {
            throw new ServiceException("工作记录id不能为空");
        }
        List<ChuangdePullRiskClue> riskList = baseMapper.getCollectRiskList2(param);
        //设置附加字段
        if (param.getRuleId().equals(RiskInfoConstants.ruleId)) {
            // Only the two known rule ids get their system id, rule id and title; any other rule
            // id leaves the rows as the query returned them.
            setDataDetail(riskList,RiskInfoConstants.systemId, RiskInfoConstants.ruleId,RiskInfoConstants.title,param);
        }else if (param.getRuleId().equals(RiskInfoConstants.ruleIdYc)){
            setDataDetail(riskList,RiskInfoConstants.systemIdYc, RiskInfoConstants.ruleIdYc,RiskInfoConstants.titleYc,param);
        }
        // An empty result saves nothing and gives step 2 an empty list, which it ignores.
        if (CollectionUtils.isEmpty(riskList)) {
            return Collections.emptyList() ;
        }
        //根据本次规则，规则id, 工作记录id，有效数据，查询被排除的企业信息
        List<Long> exitCidList = lambdaQuery()
                .eq(ChuangdePullRiskClue::getRuleId, param.getRuleId())
                .eq(ChuangdePullRiskClue::getWorkId, param.getWorkId())
                .eq(ChuangdePullBaseEntity::getIsValid, true)
                .list().stream().filter(Objects::nonNull).map(ChuangdePullRiskClue::getCompanyId).collect(Collectors.toList());
        //过滤采集数据中已存在的企业信息
        riskList = riskList.stream().filter(item -> !exitCidList.contains(item.getCompanyId())).collect(Collectors.toList());
        //保存采集源数据
        ListUtils.split(riskList, 1000).forEach(this::saveBatch);
        // The returned list has already lost companies saved as valid under this rule and work
        // record, and was saved in chunks of 1000; rerunning collection for one work record
        // therefore stores only companies it has not seen yet.
        return riskList ;
    }

    /**
     * Builds one push row per distinct company id from that company's clues: the first clue's
     * fields plus joined sources, source ids, dates and a numbered content text.
     */
    @Transactional
    public void collectStep2Data(List<ChuangdePullRiskClue> riskList) {
        List<ChuangdePushRiskData> list = new ArrayList<>() ;
        if (CollectionUtils.isEmpty(riskList)) {
            return;
        }
        // Collectors.groupingBy throws a NullPointerException on a null key, so each clue here
        // needs a company id.
        Map<Long, List<ChuangdePullRiskClue>> collect = riskList.stream().filter(Objects::nonNull)
                .collect(Collectors.groupingBy(ChuangdePullRiskClue::getCompanyId));
        collect.forEach((cid, clues) -> {
            // Sources are de-duplicated and sorted as strings, so "3","1","3" become ["1","3"],
            // and "10" would sort before "2".
            List<String> generationSourceList = clues.stream().filter(Objects::nonNull)
                    .map(ChuangdePullRiskClue::getGenerationSource).distinct().sorted().collect(Collectors.toList());
            // Source ids keep duplicates and clue order, unlike the sources above.
            List<String> sourceId = clues.stream().filter(Objects::nonNull)
                    .map(ChuangdePullRiskClue::getSourceId).collect(Collectors.toList());
            // Each risk date is cut to midnight in the system zone before distinct, so two clues
            // on the same day give one date; after sorting, the earliest one becomes the row's
            // risk date.
            List<Date> riskDateList = clues.stream().filter(Objects::nonNull)
                    .map(item -> Date.from(item.getRiskDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant()))
                    .distinct().sorted().collect(Collectors.toList());
            // Dates are joined in ascending order as yyyy-MM-dd values separated by "/".
            String riskDateStr = riskDateList.stream()
                    .map(item -> DateUtils.format(item, "yyyy-MM-dd"))
                    .collect(Collectors.joining("/"));

            ChuangdePushRiskData data = new ChuangdePushRiskData() ;
            // Fields such as company name, credit code and uniqueId come from the first clue only;
            // for clues enriched by setDataDetail all clues of one company share the same
            // uniqueId, which lets addCollectStep2Data match push rows back to clues.
            BeanUtils.copyProperties(clues.get(0), data);

            data.setGenerationSource(String.join(",", generationSourceList));
            data.setSourceId(String.join(",", sourceId));
            data.setRiskDate(riskDateList.get(0));
            StringBuilder content = new StringBuilder("预警时间：");
            content.append(riskDateStr).append("，\n")
                    .append("名称：").append(data.getCompanyName())
                    .append("，\n统一信用代码：").append(data.getCreditCode())
                    .append("，\n\n预警内容：\n");
            // Numbering starts at 1, so sources ["1","3"] produce the lines "1.<name for 1>" and
            // "2.<name for 3>".
            int index = 0;
            for (String generationSource : generationSourceList) {
                index++;
                // Each source string is parsed as a byte, so a value outside -128 to 127 or a
                // non-numeric one throws NumberFormatException and aborts the transaction.
                content.append(index).append(".").append(PushRiskContentEnum.getNameByValue(Byte.valueOf(generationSource)))
                        .append("\n");
            }

            data.setRiskContent(content.toString());
            list.add(data);
        });
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        // Saved in chunks of 1000 rows per saveBatch call.
        ListUtils.split(list,1000).forEach(pushRiskService::saveBatch);
    }

    /**
     * Returns the same rows that collectDataBxZybSmm would convert, without writing anything.
     */
    @Override
    public List<BxLastMonthZybSummaryModel> checkBxPullData() {
        return baseMapper.getBxZybSumm();
    }

    /**
     * Sends reminders, converts each summary row that resolves to a region and org code into a
     * push row, saves them, and marks the converted source rows synced.
     */
    @Override
    @Transactional
    public void collectDataBxZybSmm() {
        List<BxLastMonthZybSummaryModel> bxZybSumm = baseMapper.getBxZybSumm();
        // A null result is logged as zero rows.
        XxlJobHelper.log("本次需处理条数：{}", bxZybSumm == null ? 0 : bxZybSumm.size());
        if (CollectionUtils.isEmpty(bxZybSumm)) {
            return;
        }
        List<ChuangdePushRiskData> chuangdePushRiskDataStream = new ArrayList<>() ;
        List<Long> zybSubmmIdList = new ArrayList<>();

        // The reminder and the SMS share their own try block, so a notification failure is logged
        // and conversion still goes ahead.
        try{
            //发送提醒，工作日还需在8-18时短信提醒
            remindProvideService.sendRemind("monitorservice:BxLastMonthZybSummaryServiceImpl:saveOrUpdateData", "【提醒】（疑似）职业病病人线索有新推送记录，请即时处理！", "【提醒】（疑似）职业病病人线索有新推送记录，请即时处理！");

            //对时间进行处理。
            Boolean weekday = HolidayUtils.isWeekday(LocalDate.now());
            // The SMS is sent only on days HolidayUtils reports as working days, with the 8:00 and
            // 18:00 times passed to sendOrDelaySms together with a message map keyed by phone
            // number.
            if (weekday) {
                HashMap<String, String> map = new HashMap<>();
                map.put(phonenum, "【提醒】（疑似）职业病病人线索有新推送记录，请即时处理！");
                LocalTime start = LocalTime.of(8,0);
                LocalTime end = LocalTime.of(18,0);
                masService.sendOrDelaySms(map, start,end ,(byte)0);
            }
        }catch (Exception e){
            e.printStackTrace();
            log.error("提醒出错：",e);
        }
        for (BxLastMonthZybSummaryModel b : bxZybSumm) {
            ChuangdePushRiskData data = new ChuangdePushRiskData() ;
            try{
                // Only the summary argument is filled in; a row whose areaId is null is left
                // untouched, and a lookup failure is logged rather than thrown, so the blank-code
                // check below makes the final decision.
                setAreaAndOrgCode(null, b);
            }catch (Exception e){
                logger.error("设置regionCode,orgCode属性出错BxLastMonthZybSummary.id:{}",b.getId());
            }
            // Skipped rows are not added to the id list and so are not marked synced; they are
            // read again on the next run.
            if(StringUtils.isBlank(b.getRegionCode()) || StringUtils.isBlank(b.getOrgCode())){
                logger.error("存在异常数据，不同步数据BxLastMonthZybSummary.id:{}",b.getId());
                continue;
            }
            // Properties are copied first so that the explicit setters below override any copied
            // values.
            BeanUtils.copyProperties(b,data);
            String dataStr = DateUtils.format(new Date(), "yyyyMMdd");
            data.setSystemId(RiskInfoConstants.systemIdBX);
            data.setRuleId(RiskInfoConstants.ruleIdBX);
            // The uniqueId is the current day as yyyyMMdd plus the BX system id, the BX rule id
            // and the main-part id, so converting the same main part twice on one day gives the
            // same uniqueId.
            data.setUniqueId(dataStr+RiskInfoConstants.systemIdBX+RiskInfoConstants.ruleIdBX+b.getRiskMainpartId());
            data.setRiskMainpartName(b.getCompanyName());
            data.setSourceId(b.getRiskMainpartId());
            data.setRiskResource(b.getRiskSource()); //风险来源
            data.setOrgcode(b.getOrgCode());
            if (Objects.nonNull(data.getRiskDate())){
                // handleDate is the risk date plus two months, and is set only when a risk date
                // was copied.
                data.setHandleDate(DateUtils.addMonth(data.getRiskDate(),2));
            }
            // isProc 1 is the value addCollectStep2Data selects for pushing, while 2 is the value
            // removal refuses to delete.
            data.setIsProc(1);
            data.setIsAdd(true);
            // objectType is 1 with an empty credit code when none is given, otherwise 2 with the
            // code upper-cased, the same rule setDataDetail applies to clues.
            if (StringUtils.isBlank(data.getCreditCode())) {
                data.setObjectType(1);
                data.setCreditCode("");
            } else {
                data.setObjectType(2);
                data.setCreditCode(data.getCreditCode().toUpperCase());
            }
            Date date = new Date();
            data.setCreateDate(date);
            data.setUpdateDate(date);
            data.setIsValid(Global.TRUE);
            data.setId(idworker.nextId());

            //处理txt
            String riskContent = data.getRiskContent();
            // Replaces the "--" industry placeholder in the content with the row's industry name;
            // blank content is left as it is.
            if(StringUtils.isNotBlank(riskContent)){
                riskContent = StringUtils.replace(riskContent, "用工单位行业类别：--", "用工单位行业类别："+b.getIndustryName());
                data.setRiskContent(riskContent);
            }
            //批量转换结果
            chuangdePushRiskDataStream.add(data);

            //批量转换结束后，对源数据进处理
            zybSubmmIdList.add(b.getId());
        }

        // The sync flag is set only when at least one row was converted, and only for the ids of
        // converted rows.
        if(CollectionUtils.isNotEmpty(chuangdePushRiskDataStream)){
            XxlJobHelper.log("转换入库chuangdePushRiskDataStream条数：{}",chuangdePushRiskDataStream.size());
            ListUtils.split(chuangdePushRiskDataStream,1000).forEach(pushRiskService::saveBatch);

            //标记源数据已同步
            baseMapper.updateBxZybSummSync(1,zybSubmmIdList);
        }
        // Reached whenever summary rows were found and nothing above threw, whether or not any row
        // was converted, so the XXL-JOB run is recorded as failed with this prompt.
        XxlJobHelper.handleFail("存在需要添加“疑似”职业病的企业，请即时添加");
    }

    //设置采集数据的附加字段
    private void setDataDetail(List<ChuangdePullRiskClue> riskList,String systemId, String ruleId,String title,ChuangdeParam param) {
        // One timestamp is shared by every row of the batch.
        Date date = new Date();
        for (ChuangdePullRiskClue risk : riskList) {
            if (risk == null) {
                continue;
            }
            risk.setId(idworker.nextId());
            risk.setWorkId(param.getWorkId());
            risk.setCreateDate(date);
            risk.setCreateBy(param.getCreateBy());
            risk.setUpdateDate(date);
            risk.setUpdateBy(param.getCreateBy());
            risk.setIsValid(Global.TRUE);
            risk.setSystemId(systemId);
            risk.setRuleId(ruleId);
            risk.setRiskTitle(title);
            // The uniqueId is systemId, ruleId, companyId and workId concatenated, so all clues of
            // one company in one work record under one rule share it.
            risk.setUniqueId(systemId+ruleId+risk.getCompanyId()+param.getWorkId());
            risk.setSourceId(risk.getRiskMainpartId());
            risk.setIsProc(1);
            risk.setIsAdd(true);
            // handleDate is the risk date plus two months; riskResource arrives as a numeric code,
            // and the next line parses it as a byte and swaps in the source name, so a blank or
            // non-numeric value throws.
            risk.setHandleDate(DateUtils.addMonth(risk.getRiskDate(), 2));
            //风险来源需要翻译
            risk.setRiskResource(ReformSourceLiteEnum.getSourceNameByValue(Byte.valueOf(risk.getRiskResource())));
            // Throws when the area id has no area or org entry, which rolls back the whole
            // collection.
            setAreaAndOrgCode(risk, null);

            if (StringUtils.isBlank(risk.getCreditCode())) {
                risk.setObjectType(1);
                risk.setCreditCode("");
            } else {
                risk.setObjectType(2);
                risk.setCreditCode(risk.getCreditCode().toUpperCase());
            }
            // fileUrl holds comma-separated file ids, e.g. "11,12" becomes the two resolved URLs
            // joined by a comma; ids that resolve to blank are dropped, a non-numeric id throws,
            // and if none resolve the ids stay unchanged.
            if (StringUtils.isNotBlank(risk.getFileUrl())) {
                //查询调用接口，获取文件的url
                String fileUrl = "";
                String[] split = risk.getFileUrl().split(",");
                StringBuilder builder = new StringBuilder();
                for (String s : split) {
                    fileUrl = sysFileProvideService.getFileUrl(Long.valueOf(s));
                    if (StringUtils.isNotBlank(fileUrl)) {
                        builder.append(fileUrl).append(",");
                    }
                }
                if (!builder.toString().isEmpty()) {
                    // Drops the trailing comma left by the loop.
                    risk.setFileUrl(builder.substring(0, builder.length() - 1));
                }
            }
        }
    }

    /**
     * Fills whichever argument is non-null and has an area id, and leaves it unchanged otherwise;
     * both maps are fetched on each call, so enrichment fetches them once per clue.
     */
    private void setAreaAndOrgCode(ChuangdePullRiskClue riskClue, BxLastMonthZybSummaryModel bxRiskClue) {
        Map<Long, ChuangdeRiskArea> areaMap = getCdAreaMap();
        Map<Long, ChuangdeRiskOrg> orgMap = getCdorgMap();
        if (riskClue != null && riskClue.getAreaId() != null) {
            ChuangdeRiskArea area = areaMap.get(riskClue.getAreaId());
            if (area == null) {
                throw new ServiceException("风险线索区域对应id不存在.");
            }
            riskClue.setRiskLocation(area.getAreaFullName());
            riskClue.setRiskArea(area.getAreaCode());
            riskClue.setRegionCode(area.getAreaCode());
            // The org map is also keyed by area id (see getCdorgMap), so the area and the org are
            // both found from the clue's area id.
            ChuangdeRiskOrg org = orgMap.get(riskClue.getAreaId());
            if (org == null) {
                throw new ServiceException("风险线索机构对应id不存在.");
            }
            riskClue.setOrgcode(org.getOrgCode());
        }
        // Same lookup for a summary row; its messages end in two dots, which tells the two
        // branches apart in logs.
        if (bxRiskClue != null && bxRiskClue.getAreaId() != null) {
            ChuangdeRiskArea area = areaMap.get(bxRiskClue.getAreaId());
            if (area == null) {
                throw new ServiceException("风险线索区域对应id不存在..");
            }
            bxRiskClue.setRiskLocation(area.getAreaFullName());
            bxRiskClue.setRiskArea(area.getAreaCode());
            bxRiskClue.setRegionCode(area.getAreaCode());
            ChuangdeRiskOrg org = orgMap.get(bxRiskClue.getAreaId());
            if (org == null) {
                throw new ServiceException("风险线索机构对应id不存在..");
            }
            bxRiskClue.setOrgCode(org.getOrgCode());
        }
    }

    public Map<Long, ChuangdeRiskArea> getCdAreaMap() {
        // The loader maps every area row by area id, keeping the first row when two rows share an
        // id; redisClient.get receives the cache key, the field "getAll", 3600L, this loader and a
        // type reference for rebuilding the map.
        Map<Long, ChuangdeRiskArea> map = (Map<Long, ChuangdeRiskArea>) redisClient.get(RiskInfoConstants.chuangdeRiskAreaCache, "getAll", 3600L, () -> {
            return areaCdMapper.selectList(new LambdaQueryWrapper<>()).stream().collect(Collectors.toMap(ChuangdeRiskArea::getAreaId, Function.identity(), (k1, k2) -> k1));
        }, new TypeReference<Map<Long, ChuangdeRiskArea>>() {
        });
        return map;
    }

    public Map<Long, ChuangdeRiskOrg> getCdorgMap() {
        // Same as the area map, but for org rows, which are keyed by their area id.
        Map<Long, ChuangdeRiskOrg> map = (Map<Long, ChuangdeRiskOrg>) redisClient.get(RiskInfoConstants.chuangdeRiskOrgCache, "getAll", 3600L, () -> {
            return orgCdMapper.selectList(new LambdaQueryWrapper<>()).stream().collect(Collectors.toMap(ChuangdeRiskOrg::getAreaId, Function.identity(), (k1, k2) -> k1));
        }, new TypeReference<Map<Long, ChuangdeRiskOrg>>() {
        });
        return map;
    }

    public PageInfo<ChuangdePushRiskDataVo> getPageCollectData(JqGridParam jqGridParam, ChuangdeParam param) {
        // A total of -1 asks PageHelper to skip the count query; any other value lets the page
        // carry a total count.
        if (jqGridParam.getTotal() == -1) {
            PageHelper.startPage(jqGridParam.getPage(), jqGridParam.getRows(), false);
        } else {
            PageHelper.startPage(jqGridParam.getPage(), jqGridParam.getRows());
        }

        try {
            // PageHelper applies to the next query run on this thread, which is the mapper query
            // inside getListCollectData; clearPage in finally keeps the page settings from leaking
            // into later queries when validation throws before that query runs.
            return new PageInfo<>(getListCollectData(param));
        } finally {
            PageHelper.clearPage();
        }
    }


    /**
     * Returns the mapper's rows with area and org display names added from the cached maps.
     */
    public List<ChuangdePushRiskDataVo> getListCollectData(ChuangdeParam param) {
        if (param == null) {
            throw new ServiceException("参数不能为空");
        }
        if (param.getWorkId() == null) {
            throw new ServiceException("工作记录id不能为空");
        }
        List<ChuangdePushRiskDataVo> list = baseMapper.getListCollectData(param);
        Map<Long, ChuangdeRiskArea> areaMap = getCdAreaMap();
        Map<Long, ChuangdeRiskOrg> orgMap = getCdorgMap();
        for (ChuangdePushRiskDataVo vo : list) {
            if (vo == null) {
                continue;
            }
            // Names are filled only when the company area id is present in the map; unknown ids
            // leave the names unset instead of throwing, unlike setAreaAndOrgCode.
            if (vo.getCompanyAreaId() != null && areaMap.get(vo.getCompanyAreaId()) != null) {
                vo.setCdAreaName(areaMap.get(vo.getCompanyAreaId()).getAreaFullName());
            }
            if (vo.getCompanyAreaId() != null && orgMap.get(vo.getCompanyAreaId()) != null) {
                vo.setCdOrgCodeName(orgMap.get(vo.getCompanyAreaId()).getOrgName());
            }
        }
        return list;
    }

    /**
     * Deletes the valid clues of a work record, selected by ids, by company ids or by both (both
     * filters then apply together), plus the valid push rows of the same companies.
     */
    @Transactional
    public void removePullRiskClue(Long workId, List<Long> idList, List<Long> companyIdList) {
        // At least one list is required, since with neither the query would match every valid clue
        // of the work record.
        if (CollectionUtils.isEmpty(idList) && CollectionUtils.isEmpty(companyIdList)) {
            throw new ServiceException("删除数据不能为空");
        }
        LambdaQueryWrapper<ChuangdePullRiskClue> riskClueLambdaQueryWrapper = Wrappers.lambdaQuery();
        riskClueLambdaQueryWrapper.eq(ChuangdePullRiskClue::getWorkId, workId);
        riskClueLambdaQueryWrapper.eq(ChuangdePullBaseEntity::getIsValid, true);
        if (CollectionUtils.isNotEmpty(idList)) {
            riskClueLambdaQueryWrapper.in(ChuangdePullRiskClue::getId, idList);
        }
        if (CollectionUtils.isNotEmpty(companyIdList)) {
            riskClueLambdaQueryWrapper.in(ChuangdePullRiskClue::getCompanyId, companyIdList);
        }

        //查询需要删除的数据
        List<ChuangdePullRiskClue> pullRiskClues = list(riskClueLambdaQueryWrapper);
        // When nothing matches, the method logs and returns without an error.
        if (CollectionUtils.isEmpty(pullRiskClues)) {
            logger.error("删除数据不存在");
            return;
        }
        // A single clue with isProc 2 blocks the whole deletion, and the message names its
        // uniqueId.
        Optional<ChuangdePullRiskClue> riskClueOptional = pullRiskClues.stream().filter(riskClue -> riskClue.getIsProc() == 2).findAny();
        if (riskClueOptional.isPresent()) {
            throw new ServiceException("存在已处理的风险数据" + riskClueOptional.get().getUniqueId() + "不能删除");
        }
        // Push rows are selected by the companies of all matched clues, so removing one clue by id
        // also removes its company's merged push row even when other clues of that company remain.
        List<Long> cidList = pullRiskClues.stream().map(ChuangdePullRiskClue::getCompanyId).collect(Collectors.toList());

        //查询对应的风险数据，删除
        List<ChuangdePushRiskData> pushRiskDataList = pushRiskService.lambdaQuery()
                .eq(ChuangdePushRiskData::getWorkId, workId)
                .in(ChuangdePushRiskData::getCompanyId, cidList)
                .eq(ChuangdePullBaseEntity::getIsValid, true)
                .list();
        if (CollectionUtils.isNotEmpty(pushRiskDataList)) {
            //存在已处理的数据，不能删除
            Optional<ChuangdePushRiskData> riskDataOptional = pushRiskDataList.stream().filter(item -> item.getIsProc() == 2).findAny();
            if (riskDataOptional.isPresent()) {
                throw new ServiceException("存在已处理的企业数据" + riskDataOptional.get().getUniqueId() + "不能删除");
            }
            // Push rows are deleted before the clues, inside the same transaction, so a later
            // failure rolls back both.
            pushRiskService.removeByIds(pushRiskDataList.stream().map(ChuangdePushRiskData::getId).collect(Collectors.toList()));
        }
        //删除拉取数据
        removeByIds(pullRiskClues.stream().map(ChuangdePullRiskClue::getId).collect(Collectors.toList()));
    }

    /**
     * Runs step 2 for the valid clues of a work record that have isProc 1 and whose uniqueId does
     * not yet appear among the work record's valid push rows.
     */
    @Transactional
    public void addCollectStep2Data(Long workId) {
        CompanyUnresolvedRiskWork riskWork = companyUnresolvedRiskWorkService.selectById(workId);
        if (riskWork == null) {
            throw new ServiceException("未找到工作记录");
        }
        // A pushStatus of 4 blocks this operation; its message says the work record was already
        // pushed.
        if (Objects.equals(4, riskWork.getPushStatus())) {
            throw new ServiceException("该工作记录已推送，无法进行此操作");
        }

        //查询命中工作记录，且有效的数据
        List<ChuangdePullRiskClue> list = lambdaQuery()
                .eq(ChuangdePullRiskClue::getWorkId, workId)
                .eq(ChuangdePullBaseEntity::getIsProc, 1)
                .eq(ChuangdePullBaseEntity::getIsValid, true)
                .list();

        //查询命中工作记录，中间表有效的数据的
        Set<String> uniqueIdList = pushRiskService.lambdaQuery()
                .eq(ChuangdePushRiskData::getWorkId, workId)
                .eq(ChuangdePullBaseEntity::getIsValid, true)
                .select(ChuangdePushRiskData::getUniqueId)
                .list().stream().filter(Objects::nonNull).map(ChuangdePushRiskData::getUniqueId).collect(Collectors.toSet());

        //找出传输表中不存在的数据（排除掉拉取无效数据，保留拉取有效数据）
        List<ChuangdePullRiskClue> collect = list.stream().filter(Objects::nonNull).filter(item -> !uniqueIdList.contains(item.getUniqueId())).collect(Collectors.toList());

        //2.转入中间表
        collectStep2Data(collect);
    }

}
