package cn.belrilia.services.hfi.serviceimp;
import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.db.common.entity.BaseEntity;
import cn.belrilia.db.common.service.imp.BaseServiceImp;
import cn.belrilia.modules.health.enums.hccheckplan.WandOpStateEnum;
import cn.belrilia.services.hfi.api.entity.CheckPlan;
import cn.belrilia.services.hfi.api.entity.CheckResult;
import cn.belrilia.services.hfi.api.entity.CheckSelectItem;
import cn.belrilia.services.hfi.api.service.ICheckPlanService;
import cn.belrilia.services.hfi.api.service.ICheckResultService;
import cn.belrilia.services.hfi.api.service.ICheckSelectItemService;
import cn.belrilia.services.hfi.mapper.CheckPlanMapper;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheck;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.util.common.StringUtils;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Exposed both as a Spring bean and as a Dubbo service. It maps Wanda check data onto check plans,
 * selected items and results.
 */
@Service
@DubboService
public class CheckPlanServiceImpl extends BaseServiceImp<CheckPlanMapper, CheckPlan> implements ICheckPlanService {

    @Autowired
    private ICheckSelectItemService checkSelectItemService;

    @Autowired
    private ICheckResultService checkResultService;

    /**
     * Supplies snowflake ids for new plans and for each result group.
     */
    @Autowired
    protected IdWorker idworker;

    /**
     * 通过万达检测数据自动生成检测项目选择及检测结果
     */
    private void autoAddSelectAndResult(List<CheckPlan> checkPlanListAll) {
        //检测项目列表（最终输出需要持久化的数据列表）
        List<CheckSelectItem> checkSelectItemListAll=new ArrayList<>();
        //检测结果列表（最终输出需要持久化的数据列表）
        List<CheckResult> checkResultListAll=new ArrayList<>();

        //以下是使用一批数据的方式，通过万达的检测info搜索所有检测factor数据
        //检测数据列表
        List<String> wandaZywsCheckIdAllList = checkPlanListAll.stream().map(CheckPlan::getWandaZywsCheckId).distinct().collect(Collectors.toList());

        //将所有的检测factor数据查询出来，并按Check_id做成map（可检索检测项目和检测结果）
        Map<String, List<WandaZywsCheckFactors>> wandaDataMap = this.getWandaZywsCheckFactorsByWandaCheckIds(wandaZywsCheckIdAllList, true);


        // Builds select items and results in memory for every plan, then saves the de-duplicated
        // select items and passes the results with the distinct plan ids to getFetchResults. Plans
        // whose Wanda check id has no factors are skipped. Plans that share a Wanda check id each
        // get their own copies.
        for (CheckPlan checkPlan : checkPlanListAll) {
            //取检测因子列表
            List<WandaZywsCheckFactors> wandaZywsCheckFactorsList = wandaDataMap.get(checkPlan.getWandaZywsCheckId());
            //无数据则继续
            if(wandaZywsCheckFactorsList==null){continue;}

            // Each factor adds one select item. Repeats across factors are removed later by
            // distinct(), which relies on CheckSelectItem equality.
            for (WandaZywsCheckFactors checkFactors : wandaZywsCheckFactorsList) {
                CheckSelectItem checkSelectItem=new CheckSelectItem();
                checkSelectItem.setCheckId(checkPlan.getId());
                checkSelectItem.setCid(checkPlan.getCid());
                checkSelectItem.setItemId(checkFactors.getItemId());
                checkSelectItem.setIsValid(true);
                //添加进列表（用于最后持久化，这里不执行持久化）
                checkSelectItemListAll.add(checkSelectItem);

                //设定检测项结果
                List<CheckResult> results = this.settingCheckResultValue(checkFactors, checkPlan);
                for(CheckResult result:results){
                    //来源信息
                    result.setSourceId(checkFactors.getSourceId());
                    result.setSourceCheckId(checkFactors.getCheckId());
                    result.setItemOpState(WandOpStateEnum.ITEM_OP_ADD.getState());
                    result.setIsRisk(checkFactors.getIsRisk());
                    result.setCheckCode(checkFactors.getCheckCode());
                    result.setOldItemId(checkFactors.getOldItemId());
                    result.setReason(checkFactors.getOpReason());
                    // Created and updated dates both come from the factor's load time, so the rows
                    // carry the source timestamp rather than the time of import.
                    result.setCreateDate(DateUtil.getFromDate(checkFactors.getLoadTime()));
                    result.setUpdateDate(DateUtil.getFromDate(checkFactors.getLoadTime()));
                }
                // Results are only collected here and are persisted as one batch after the loop.
                checkResultListAll.addAll(results);
            }
        }
        //去重
        List<CheckSelectItem> collect = checkSelectItemListAll.stream().distinct().collect(Collectors.toList());
        //批量保存检测项目
        checkSelectItemService.saveBatch(collect);
        //ID列表
        List<Long> checkIdList = checkPlanListAll.stream().map(BaseEntity::getId).distinct().collect(Collectors.toList());
        //获取结果
        checkResultService.getFetchResults(checkIdList,checkResultListAll);
    }

    /**
     * 用万达检测数据设置检测计划的值
     */
    private void settingCheckPlanValue(WandaZywsCheck wandaZywsCheck, CheckPlan checkPlan) {
        // An existing id is kept. Select items and results copy checkPlan.getId(), so the plan
        // must have an id before they are built.
        if (checkPlan.getId() == null) {
            checkPlan.setId(idworker.nextId());
        }
        checkPlan.setIsValid(true);
        checkPlan.setCheckFrom(3);
        checkPlan.setReportStatus(2);
        checkPlan.setEditStatus(2);
        // The load time is converted in the JVM's default zone, and a null load time throws.
        checkPlan.setCreateDate(LocalDateTime.ofInstant(wandaZywsCheck.getLoadTime().toInstant(), ZoneId.systemDefault()));
        checkPlan.setUpdateDate(LocalDateTime.ofInstant(wandaZywsCheck.getLoadTime().toInstant(), ZoneId.systemDefault()));

        //行业
        checkPlan.setIndustryCode(wandaZywsCheck.getIndustryCode());
        checkPlan.setIndustryName(wandaZywsCheck.getIndustryName2());
        // The source may send the literal text "null" or "NULL" for a missing industry. It is
        // cleared together with the name so the pair stays consistent. Other casings are not
        // caught.
        if (checkPlan.getIndustryCode() == null || checkPlan.getIndustryCode().equals("null")
                || checkPlan.getIndustryCode().equals("NULL")) {
            checkPlan.setIndustryCode(null);
            checkPlan.setIndustryName(null);
        }

        checkPlan.setWandaZywsCheckId(wandaZywsCheck.getOldCheckId());
        checkPlan.setCid(wandaZywsCheck.getCid());
        checkPlan.setCheckWorkNo(wandaZywsCheck.getDetectName());
        checkPlan.setCheckWorkName(wandaZywsCheck.getProjectName());
        checkPlan.setProjectName(wandaZywsCheck.getProjectName());

        //检测日期
        LocalDateTime wandCheckDateBegin = null;
        LocalDateTime wandCheckDateEnd = null;
        if (StringUtils.isNotEmpty(wandaZywsCheck.getCheckDate())) {
            // The source dates are date-only text in yyyy-MM-dd form. Appending " 00:00:00" makes
            // them parse as midnight of that day.
            wandCheckDateBegin = DateUtil.parseDateTime(wandaZywsCheck.getCheckDate() + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        }
        if (StringUtils.isNotEmpty(wandaZywsCheck.getCheckDateEnd())) {
            wandCheckDateEnd = DateUtil.parseDateTime(wandaZywsCheck.getCheckDateEnd() + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        }

        //已有开始日期晚于万达开始日期时，不覆盖日期、机构及类型
        if (wandCheckDateBegin == null || checkPlan.getCheckDateBegin() == null
                || !checkPlan.getCheckDateBegin().isAfter(wandCheckDateBegin)) {
            checkPlan.setCheckDateBegin(wandCheckDateBegin);
            checkPlan.setCheckDateEnd(wandCheckDateEnd);
            checkPlan.setThirdOrgId(Long.valueOf(wandaZywsCheck.getOrgId()));
            checkPlan.setThirdOrgName(wandaZywsCheck.getOrgName2());
            // Built by string concatenation, so a null check type becomes "null" and throws
            // NumberFormatException rather than yielding null.
            checkPlan.setCheckType(Long.parseLong("" + wandaZywsCheck.getCheckType()));
            //无项目名称时按年份、单位名和检测类型生成
            if (StringUtils.isEmpty(wandaZywsCheck.getProjectName()) && wandCheckDateBegin != null) {
                // The check type was set just above, so it is never null here.
                if (checkPlan.getCheckType().longValue() == 2L) {
                    checkPlan.setCheckWorkName(wandCheckDateBegin.getYear() + wandaZywsCheck.getComName2() + "定期检测");
                    checkPlan.setProjectName(wandCheckDateBegin.getYear() + wandaZywsCheck.getComName2() + "定期检测");
                } else if (checkPlan.getCheckType().longValue() == 3L) {
                    checkPlan.setCheckWorkName(wandCheckDateBegin.getYear() + wandaZywsCheck.getComName2() + "现状评价");
                    checkPlan.setProjectName(wandCheckDateBegin.getYear() + wandaZywsCheck.getComName2() + "现状评价");
                } else if (checkPlan.getCheckType().longValue() == 4L) {
                    checkPlan.setCheckWorkName(wandCheckDateBegin.getYear() + wandaZywsCheck.getComName2() + "控制效果评价");
                    checkPlan.setProjectName(wandCheckDateBegin.getYear() + wandaZywsCheck.getComName2() + "控制效果评价");
                }
            }
        }

        checkPlan.setTargetStandardId(wandaZywsCheck.getTargetStandardId());
        checkPlan.setProjectAreaId(wandaZywsCheck.getProjectAreaId());
        checkPlan.setProjectAddress(wandaZywsCheck.getProjectAddress());
        // The report date and register time are only overwritten when the source has them, so an
        // existing value survives an empty field.
        if (StringUtils.isNotEmpty(wandaZywsCheck.getReportDate())) {
            checkPlan.setGiveReportDate(DateUtil.parseDateTime(wandaZywsCheck.getReportDate() + " 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        }
        // Goes through byteValue(), so a null risk level throws.
        checkPlan.setRiskLevel((int) wandaZywsCheck.getRiskLevel().byteValue());

        //附件
        checkPlan.setCheckReportFileIds(wandaZywsCheck.getReportFile());
        checkPlan.setContractFileIds(wandaZywsCheck.getContractFile());
        checkPlan.setCheckPointMapFileIds(wandaZywsCheck.getPointMapFile());

        checkPlan.setRegisterName(wandaZywsCheck.getRegisterName());
        if (StringUtils.isNotEmpty(wandaZywsCheck.getRegisterTime())) {
            checkPlan.setReportDate(DateUtil.parseDateTime(wandaZywsCheck.getRegisterTime() + " 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * 设置检测结果的值
     */
    private List<CheckResult> settingCheckResultValue(WandaZywsCheckFactors wandaZywsCheckFactors
            , CheckPlan checkPlan) {
        // Builds every result row for one factor. All rows share one resultNo, which groups them
        // as a single result, and targetId says which field each row holds.
        List<CheckResult> checkResultList = new ArrayList<>();
        //checkplanID
        Long checkId = checkPlan.getId();
        //单位CID
        Long cid = checkPlan.getCid();
        //ResultID
        long resultNo = idworker.nextId();

        //检测点
        CheckResult checkPoint = this.getResultBaseInfo(checkId, cid, resultNo);
        // The base rows go into the list before the switch sets their target ids; this works
        // because the list holds the same objects the switch later changes.
        checkPoint.setCheckValue(wandaZywsCheckFactors.getCheckPoint());
        checkResultList.add(checkPoint);

        //接害工种
        CheckResult work = this.getResultBaseInfo(checkId, cid, resultNo);
        work.setCheckValue(wandaZywsCheckFactors.getWorkName());
        checkResultList.add(work);

        //车间
        CheckResult workshop = this.getResultBaseInfo(checkId, cid, resultNo);
        workshop.setCheckValue(wandaZywsCheckFactors.getWorkshop());
        checkResultList.add(workshop);

        //人数
        CheckResult workNum = this.getResultBaseInfo(checkId, cid, resultNo);
        workNum.setCheckValue(wandaZywsCheckFactors.getWorkNum());
        checkResultList.add(workNum);


        //判定结果
        CheckResult resultJudge = this.getResultBaseInfo(checkId, cid, resultNo);

        // Item ids with no case here, such as 10, leave the four base rows without a target id and
        // add no judge row.
        switch (wandaZywsCheckFactors.getItemId()) {
            case 1:
                //化学因素
                checkPoint.setTargetId(1);
                // Target ids are fixed per item and the work and workshop order is not uniform
                // (item 1 has workshop 124 and work 125, item 3 has work 133 and workshop 132), so
                // copy ids per case rather than by pattern.
                workshop.setTargetId(124);
                work.setTargetId(125);
                workNum.setTargetId(126);
                resultJudge.setTargetId(10);
                // A null judge result throws here. Items 2, 5 and 15 add no judge row in this
                // method.
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                //获取化学因素剩余数据
                this.getChemistryResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;
            case 2:
                //粉尘
                checkPoint.setTargetId(11);
                workshop.setTargetId(128);
                work.setTargetId(129);
                workNum.setTargetId(130);
                this.getDustCheckResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 3:
                //噪声
                checkPoint.setTargetId(24);
                work.setTargetId(133);
                workshop.setTargetId(132);
                workNum.setTargetId(134);
                resultJudge.setTargetId(32);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                //获取噪声剩余数据
                this.getNoisesResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 4:
                //高温
                checkPoint.setTargetId(33);
                work.setTargetId(137);
                workshop.setTargetId(136);
                workNum.setTargetId(138);
                resultJudge.setTargetId(37);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                //获取高温剩余数据
                this.getHotResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 5:
                checkPoint.setTargetId(38);
                workshop.setTargetId(140);
                work.setTargetId(141);
                workNum.setTargetId(142);
                this.getZYFSResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 6:
                //高频电磁场
                checkPoint.setTargetId(53);
                work.setTargetId(145);
                workshop.setTargetId(144);
                workNum.setTargetId(146);
                resultJudge.setTargetId(56);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                //获取高频电磁场剩余数据
                this.getGPDCResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 7:
                //微波辐射
                checkPoint.setTargetId(57);
                workshop.setTargetId(148);
                work.setTargetId(149);
                workNum.setTargetId(150);
                resultJudge.setTargetId(63);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                //获取微波辐射剩余数据
                this.getWBFSResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;
            case 8:
                checkPoint.setTargetId(64);
                workshop.setTargetId(152);
                work.setTargetId(153);
                workNum.setTargetId(154);
                resultJudge.setTargetId(69);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                this.getGPDCCResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;
            case 9:
                checkPoint.setTargetId(70);
                workshop.setTargetId(156);
                work.setTargetId(157);
                workNum.setTargetId(158);
                resultJudge.setTargetId(75);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                this.getCGPFSResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 11:
                checkPoint.setTargetId(84);
                workshop.setTargetId(164);
                work.setTargetId(165);
                workNum.setTargetId(166);
                resultJudge.setTargetId(87);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                this.getSCZDResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 12:
                checkPoint.setTargetId(88);
                workshop.setTargetId(168);
                work.setTargetId(169);
                workNum.setTargetId(170);
                resultJudge.setTargetId(96);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                this.getJGFSResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;
            case 13:
                //生物因素
                checkPoint.setTargetId(97);
                workshop.setTargetId(172);
                work.setTargetId(173);
                workNum.setTargetId(174);
                resultJudge.setTargetId(104);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                //获取生物因素剩余数据
                this.getSWYSResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;
            case 14:
                checkPoint.setTargetId(105);
                workshop.setTargetId(176);
                work.setTargetId(177);
                workNum.setTargetId(178);
                resultJudge.setTargetId(107);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                // The value row is added only when a check value is present. The range type is
                // read from the raw text before its label is stripped, and max and min both hold
                // the same single value.
                if(StringUtils.isNotEmpty(wandaZywsCheckFactors.getCheckValue())){
                    CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
                    data.setTargetId(106);
                    data.setCheckValueRangeType(this.valueDataGetRangType(wandaZywsCheckFactors.getCheckValue()));
                    String value = this.valueDataRemoveLabel(wandaZywsCheckFactors.getCheckValue());
                    data.setCheckValue(value);
                    data.setCheckValueMax(value);
                    data.setCheckValueMin(value);
                    checkResultList.add(data);
                }
                break;

            case 15:
                checkPoint.setTargetId(108);
                workshop.setTargetId(180);
                work.setTargetId(181);
                workNum.setTargetId(182);
                this.getWXQHResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;
            case 16:
                checkPoint.setTargetId(115);
                workshop.setTargetId(187);
                work.setTargetId(184);
                workNum.setTargetId(185);
                resultJudge.setTargetId(120);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                this.getXFLResultData(checkResultList,wandaZywsCheckFactors, checkId, cid, resultNo);
                break;

            case 17:
                checkPoint.setTargetId(121);
                workshop.setTargetId(191);
                work.setTargetId(188);
                workNum.setTargetId(189);
                resultJudge.setTargetId(123);
                resultJudge.setCheckValue(wandaZywsCheckFactors.getJudgeResult().toString());
                checkResultList.add(resultJudge);
                if(StringUtils.isNotEmpty(wandaZywsCheckFactors.getCheckValue())){
                    CheckResult data = this.getResultBaseInfo(checkId, cid, resultNo);
                    data.setTargetId(122);
                    data.setCheckValueRangeType(this.valueDataGetRangType(wandaZywsCheckFactors.getCheckValue()));
                    String value = this.valueDataRemoveLabel(wandaZywsCheckFactors.getCheckValue());
                    data.setCheckValue(value);
                    data.setCheckValueMax(value);
                    data.setCheckValueMin(value);
                    checkResultList.add(data);
                }
                break;
        }
        return checkResultList;
    }

}
