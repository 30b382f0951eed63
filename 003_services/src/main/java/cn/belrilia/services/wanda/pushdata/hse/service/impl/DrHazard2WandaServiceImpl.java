/*
 * Turns paged detection-factor rows into WandaPullDrHazard records and records the outcome of
 * pushing them. pageMainTableById pages factor rows from WandaDrHazardMapper and fills their
 * non-persistent fields from target attribute rows. It then splits some factors into one record
 * per judged sub-result, giving each a suffixed id. setNeedFalse takes a pushed page and a set of
 * failed record ids, cuts each record id back to its first 19 characters as the factor id, updates
 * factor rows as failed or successful and writes one push log per record. The two methods share
 * only this id scheme: an unsplit record keeps the factor id, and a split one appends a
 * four-character suffix.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.wanda.api.entity.WandaPullDrHazard;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckFactors;
import cn.belrilia.services.wanda.api.entity.WandaZywsCheckTarget;
import cn.belrilia.services.wanda.api.entity.log.WandaZywsCheckPushLog;
import cn.belrilia.services.wanda.pushdata.hse.dao.WandaDrHazardMapper;
import cn.belrilia.snowflake.IdWorker;

import com.baomidou.mybatisplus.annotation.TableField;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Supplies the WandaBaseServiceImpl overrides for this data set; apart from constants and
 * delegation, the page building and result recording below are its only logic.
 */
@Service
public class DrHazard2WandaServiceImpl extends WandaBaseServiceImpl<WandaPullDrHazard> {

    /**
     * Source of ids for the push log rows built in setNeedFalse.
     */
    @Autowired
    protected IdWorker idworker;

    @Autowired
    private WandaDrHazardMapper drHazardMapper;

    /**
     * Returns the same instance unchanged; no dictionary mapping is applied to these records.
     */
    @Override
    public WandaPullDrHazard mappingDict(WandaPullDrHazard source){
        return  source;
    }
    @Override
    public String appKey() {
        return "BIZ_037_OHOL_DR_HAZARD";
    }

    @Override
    public String dataKey() {
        return "ID";
    }

    /**
     * Takes the largest record id by String.compareTo, so ids compare character by character: for
     * equal lengths this matches numeric order, but a suffixed id such as X+"2002" sorts after the
     * plain factor id X. An empty list gives null.
     */
    @Override
    public Object nextTimeStart(List<WandaPullDrHazard> mainTableList) {
        return mainTableList.stream().map(WandaPullDrHazard::getId).max(String::compareTo).orElse(null);
    }

    /**
     * Delegates to the mapper's getMinValue query; nothing is computed here.
     */
    @Override
    public String getMinValue() {
        return drHazardMapper.getMinValue();
    }

    /**
     * Returns a page whose paging fields come from the factor query while its list holds the
     * converted records, so total and pages count factor rows, not records; one factor can yield
     * zero to three records.
     */
    @Override
    public PageInfo<WandaPullDrHazard> pageMainTableById(String startValue, Integer page, Integer pageSize) {
        List<WandaPullDrHazard> drHazardList= new ArrayList<>();
        //开启分页
        PageHelper.startPage(page, pageSize);
        // pageDetectData has to be the first query after startPage, since PageHelper pages only
        // the next query on this thread; the target lookup below therefore runs unpaged.
        List<WandaZywsCheckFactors> factorsList = drHazardMapper.pageDetectData(startValue);
        PageInfo<WandaZywsCheckFactors> pageInfo = new PageInfo<>(factorsList);

        // Targets are fetched only for factors with item id 15, 5 or 2, the items that are split
        // into sub-results further down.
        List<String> factorsSourceId = factorsList.stream().filter(v -> v.getItemId() == 15 || v.getItemId() == 5 || v.getItemId() == 2)
                .map(WandaZywsCheckFactors::getId).collect(Collectors.toList());
        List<WandaZywsCheckTarget> targetList = new ArrayList<>();
        // Skips the query when no factor qualifies, leaving targetList empty so the grouping
        // yields an empty map.
        if (CollectionUtils.isNotEmpty(factorsSourceId)){
            targetList = drHazardMapper.getTargetByFactorsId(factorsSourceId);
        }
        // Groups targets by factor id so each factor finds its attribute rows in one lookup; a
        // factor without targets gets null and keeps its fields as loaded.
        Map<String, List<WandaZywsCheckTarget>> map = targetList.stream().collect(Collectors.groupingBy(WandaZywsCheckTarget::getFactorsId));
        for (WandaZywsCheckFactors fa : factorsList) {
            if (fa == null){
                continue;
            }
            List<WandaZywsCheckTarget> list = map.get(fa.getId());
            if (CollectionUtils.isNotEmpty(list)){
                for (WandaZywsCheckTarget t : list) {
                    if (t == null){
                        continue;
                    }
                    String attrName = t.getAttrName();
                    String attrValue = t.getAttrValue();

                    //使用反射进行动态赋值
                    Field[] fields = fa.getClass().getDeclaredFields();

                    // Each target sets at most one field: the first declared field marked
                    // @TableField(exist = false) whose name equals attrName receives attrValue,
                    // and persistent fields or unmatched names are left alone. Example: a target
                    // with attrName "x" and value "3" sets field x to "3" only if x is declared
                    // with exist = false.
                    for (Field field : fields) {
                        field.setAccessible(true);
                        try {
                            TableField exits = field.getAnnotation(TableField.class);
                            if(exits != null && !exits.exist()) {
                                String name = field.getName();
                                if (name.equals(attrName)){
                                    field.set(fa,attrValue);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // A failure while setting a field, such as a field type that cannot
                            // take the String value, is printed and the loop moves on to the next
                            // field.
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Created once per factor and used for the first emitted record; each further record
            // of a split gets its own new instance, because settingValue adds the object itself to
            // the list.
            WandaPullDrHazard drHazard = new WandaPullDrHazard();
            // Item 15 emits up to three records, suffixed 2000, 2001 and 2002 for the temperature,
            // wind-speed and relative-humidity results, each name tagged with that part in
            // parentheses.
            if(fa.getItemId() == 15){
                //按位标记存在的判定结果：1温度、2风速、4相对湿度
                int num = 0;
                // A bit counts when its result is non-empty, and num 0 matches no branch, so nothing
                // is emitted. Example: temperature and humidity give 1 + 4 =
                // 5, which emits ids id+"2000" and id+"2002".
                num  = num + (StringUtils.isNotEmpty(fa.getTempJudgeResult())?1:0);
                num  = num + (StringUtils.isNotEmpty(fa.getWindJudgeResult())?2:0);
                num  = num + (StringUtils.isNotEmpty(fa.getHumiJudgeResult())?4:0);
                if (num == 1) {
                    settingValue(drHazardList, drHazard,fa.getId() + "2000", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（温度）",String.valueOf(fa.getTempJudgeResult()), String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                }else if (num == 2) {
                    settingValue(drHazardList, drHazard,fa.getId() + "2001", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（风速）",String.valueOf(fa.getWindJudgeResult()), String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                }else if(num == 4){
                    settingValue(drHazardList, drHazard,fa.getId() + "2002", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（相对湿度）",String.valueOf(fa.getHumiJudgeResult()), String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                }else if(num == 3){
                    settingValue(drHazardList, drHazard,fa.getId()+ "2000",Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（温度）",String.valueOf(fa.getTempJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                    // A second instance keeps the wind-speed record from overwriting the
                    // temperature record already added to the list.
                    WandaPullDrHazard ultrRay = new WandaPullDrHazard();
                    settingValue(drHazardList, ultrRay,fa.getId()+"2001", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（风速）",String.valueOf(fa.getWindJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                }else if(num == 5){
                    settingValue(drHazardList, drHazard,fa.getId()+"2000", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（温度）", String.valueOf(fa.getTempJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                    WandaPullDrHazard ultrRay = new WandaPullDrHazard();
                    settingValue(drHazardList, ultrRay,fa.getId() +"2002", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（相对湿度）", String.valueOf(fa.getHumiJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                }else if(num == 6){
                    settingValue(drHazardList, drHazard,fa.getId()+ "2001",Long.parseLong(fa.getCheckId()), fa.getFactorName()+"（风速）", String.valueOf(fa.getWindJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                    WandaPullDrHazard ultrRay = new WandaPullDrHazard();
                    settingValue(drHazardList, ultrRay,fa.getId() +"2002", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（相对湿度）",String.valueOf(fa.getHumiJudgeResult()), String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                }else if(num == 7){
                    settingValue(drHazardList, drHazard,fa.getId()+"2000", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（温度）", String.valueOf(fa.getTempJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                    WandaPullDrHazard ultrRay1 = new WandaPullDrHazard();
                    settingValue(drHazardList, ultrRay1,fa.getId()+"2001", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（风速）", String.valueOf(fa.getWindJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                    WandaPullDrHazard ultrRay2 = new WandaPullDrHazard();
                    settingValue(drHazardList, ultrRay2,fa.getId()+"2002", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（相对湿度）", String.valueOf(fa.getHumiJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                }
            }else if(fa.getItemId() == 5){
                //按罩内眼部、罩内面部、无防护分别拆分
                if (fa.getFactorId() == 627) {
                    // Only factor 627 under item 5 is split, with the same bit scheme as item 15:
                    // 1 in-mask eye, 2 in-mask face, 4 no protection, suffixes 2000, 2001 and
                    // 2002; a sum of 0 emits nothing.
                    int num = 0;
                    num = num + (StringUtils.isNotEmpty(fa.getEyeJudgeResult())?1:0);
                    num = num + (StringUtils.isNotEmpty(fa.getFaceJudgeResult())?2:0);
                    num = num + (StringUtils.isNotEmpty(fa.getNoneJudgeResult())?4:0);
                    if(num == 1){
                        settingValue(drHazardList, drHazard,fa.getId()+"2000", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（罩内眼部）", String.valueOf(fa.getEyeJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                    }else if(num == 2){
                        settingValue(drHazardList, drHazard,fa.getId()+"2001", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（罩内面部）", String.valueOf(fa.getFaceJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                    }else if(num == 4){
                        settingValue(drHazardList, drHazard,fa.getId()+"2002", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（无防护）", String.valueOf(fa.getNoneJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                    }else if(num == 3){
                        settingValue(drHazardList, drHazard,fa.getId()+"2000", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（罩内眼部）",String.valueOf(fa.getEyeJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                        WandaPullDrHazard ultrRay = new WandaPullDrHazard();
                        settingValue(drHazardList, ultrRay,fa.getId()+"2001", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（罩内面部）",String.valueOf(fa.getFaceJudgeResult()), String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                    }else if(num == 5){
                        settingValue(drHazardList, drHazard,fa.getId()+"2000", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（罩内眼部）", String.valueOf(fa.getEyeJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                        WandaPullDrHazard ultrRay = new WandaPullDrHazard();
                        settingValue(drHazardList, ultrRay,fa.getId()+"2002", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（无防护）",String.valueOf(fa.getNoneJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                    }else if(num == 6){
                        settingValue(drHazardList, drHazard,fa.getId()+"2001", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（罩内面部）",String.valueOf(fa.getFaceJudgeResult()), String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                        WandaPullDrHazard ultrRay = new WandaPullDrHazard();
                        settingValue(drHazardList, ultrRay,fa.getId()+"2002", Long.parseLong(fa.getCheckId()), fa.getFactorName()+"（无防护）",String.valueOf(fa.getNoneJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                    }else if(num == 7){
                        settingValue(drHazardList, drHazard,fa.getId()+"2000", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（罩内眼部）",String.valueOf(fa.getEyeJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                        WandaPullDrHazard ultrRay1 = new WandaPullDrHazard();
                        settingValue(drHazardList, ultrRay1,fa.getId()+"2001", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（罩内面部）",String.valueOf(fa.getFaceJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                        WandaPullDrHazard ultrRay2 = new WandaPullDrHazard();
                        settingValue(drHazardList, ultrRay2,fa.getId() +"2002", Long.parseLong(fa.getCheckId()), fa.getFactorName()+"（无防护）",String.valueOf(fa.getNoneJudgeResult()),String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                    }
                }else {
                    // Other item-5 factors produce one record under the plain factor id from the
                    // general judge result.
                    settingValue(drHazardList, drHazard,fa.getId(), Long.parseLong(fa.getCheckId()),fa.getFactorName(), String.valueOf(fa.getJudgeResult()),  String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                }
            }else if(fa.getItemId() == 2){
                //粉尘：按总尘、呼尘分别拆分
                int num = 0;
                // Dust uses two bits: 1 for a total-dust result, 2 for a respirable one. Example:
                // both present gives 3 and two records suffixed 1001 and 1002; neither gives 0 and
                // no record.
                num = num +(StringUtils.isNotEmpty(fa.getTotalJudgeResult())?1:0);
                num = num +(StringUtils.isNotEmpty(fa.getRespirableJudgeResult())?2:0);

                if (num == 3){
                    // Dust results are passed as they are rather than through String.valueOf; in
                    // getTouchLevel both null and the text "null" map to "2", so the level comes
                    // out the same.
                    settingValue(drHazardList, drHazard,fa.getId()+"1001", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（总尘）", fa.getTotalJudgeResult(),  String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                    WandaPullDrHazard dust = new WandaPullDrHazard();
                    settingValue(drHazardList, dust,fa.getId()+"1002", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（呼尘）", fa.getRespirableJudgeResult(),  String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                }else if(num == 1){
                    settingValue(drHazardList, drHazard,fa.getId()+"1001", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（总尘）",fa.getTotalJudgeResult(), String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                }else if(num == 2){
                    settingValue(drHazardList, drHazard,fa.getId()+"1002", Long.parseLong(fa.getCheckId()),fa.getFactorName()+"（呼尘）",fa.getRespirableJudgeResult(), String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
                }
            }else {
                // Any other item keeps a single record under the unchanged factor id.
                settingValue(drHazardList, drHazard,fa.getId(), Long.parseLong(fa.getCheckId()),fa.getFactorName(), fa.getJudgeResult(),  String.valueOf(fa.getOccuHazardType()),String.valueOf(fa.getArea()),fa.getFactorId());
            }
        }
        PageInfo<WandaPullDrHazard> wandaPullDrHazardPageInfo = new PageInfo<>();
        // Copies the PageInfo paging properties such as page number, size and total from the
        // factor page, excluding list, which is replaced by the converted records below.
        BeanUtils.copyProperties(pageInfo,wandaPullDrHazardPageInfo, "list");
        //清除分页参数
        PageHelper.clearPage();
        wandaPullDrHazardPageInfo.setList(drHazardList);
        return wandaPullDrHazardPageInfo;
    }

    /**
     * Maps a judge result of "3" to touch level "1" and anything else, including null or the text
     * "null", to "2".
     */
    private String getTouchLevel(String judgeResult) {
        if ("3".equals(judgeResult)){
            return "1";
        }else {
            return "2";
        }
    }

    /**
     * Fills drHazard and appends it to list, so callers must pass a fresh instance for each
     * record. An empty id or a null factorId leaves id or occuHazardId as they were, and the
     * touchLevel argument is a raw judge result that getTouchLevel converts.
     */
    private void settingValue(List<WandaPullDrHazard> list, WandaPullDrHazard drHazard, String id, Long detectReportId, String occuHazardName, String touchLevel,String occuHazardType,String area,Long factorId) {
        if(StringUtils.isNotEmpty(id)){
            drHazard.setId(id);
        }

        if (factorId != null){
            drHazard.setOccuHazardId(factorId.toString());
        }

        drHazard.setDetectReportId(detectReportId);
        drHazard.setOccuHazardName(occuHazardName);
        drHazard.setTouchLevel(getTouchLevel(touchLevel));
        drHazard.setOccuHazardType(occuHazardType);
        drHazard.setArea(area);
        list.add(drHazard);
    }

    /**
     * idSet holds ids of records that failed, matching ids in pageInfo's list. Example: records
     * A2000, A2002 and B1001, where A and B are 19-character factor ids, with idSet {A2002}, give
     * failIds [A], remaining ids [A2000, B1001] and successList [B]. They also give logs for A2002
     * with status 2 and for A2000 and B1001 with status 1.
     */
    @Override
    public void setNeedFalse(PageInfo<WandaPullDrHazard> pageInfo, Set<String> idSet) {
        List<WandaPullDrHazard> list = pageInfo.getList();
        List<WandaZywsCheckPushLog> logList = new ArrayList<>();
        // Keyed by record id; when ids repeat, the first record is kept.
        Map<String, WandaPullDrHazard> map = list.stream().collect(Collectors.toMap(WandaPullDrHazard::getId, v -> v, (v1, v2) -> v1));
        Date date = new Date();
        List<String> ids = list.stream().map(WandaPullDrHazard::getId).distinct().collect(Collectors.toList());
        //报错数据
        if (CollectionUtils.isNotEmpty(idSet)) {
            // substring(0, 19) recovers the factor id from a record id, so every failed id must be
            // at least 19 characters long or substring throws.
            List<String> failIds = idSet.stream().map(v-> v.substring(0,19)).distinct().collect(Collectors.toList());
            // Full suffixed ids are removed. A factor with one failed and one successful record
            // therefore lands in failIds, and successList below leaves that factor out.
            ids.removeAll(idSet);
            // Marks the failed factors with the same timestamp the success update uses.
            drHazardMapper.updateFailDataBatchIds(failIds, date);
            // One status-2 log per failed record id, with checkId taken from that record's detect
            // report id; the id is looked up in map, so it has to be one of this page's record
            // ids.
            for (String failId : idSet) {
                WandaPullDrHazard drHazard = map.get(failId);
                WandaZywsCheckPushLog log = new WandaZywsCheckPushLog();
                log.setId(idworker.nextId());
                log.setCheckId(""+drHazard.getDetectReportId());
                log.setFactorsId(failId);
                log.setStatus((byte) 2);
                log.setPushDate(new Date());
                log.setCreateDate(new Date());
                log.setUpdateDate(new Date());
                log.setIsValid(true);
                logList.add(log);
            }
        }
        if (CollectionUtils.isNotEmpty(ids)) {
            // A factor counts as successful only when no failed record id starts with it; with
            // idSet null or empty, every factor in ids qualifies.
            List<String> successList = ids.stream().map(v-> v.substring(0,19)).distinct()
                    .filter(v -> idSet == null || idSet.stream().noneMatch(f -> f.startsWith(v))).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(successList)) {
                drHazardMapper.updateBatchIds(successList, date);
            }
            // Status-1 logs are written for every remaining record id, including records whose
            // factor was left out of successList.
            for (String id : ids) {
                WandaPullDrHazard drHazard = map.get(id);
                WandaZywsCheckPushLog log = new WandaZywsCheckPushLog();
                log.setId(idworker.nextId());
                log.setCheckId(""+drHazard.getDetectReportId());
                log.setFactorsId(id);
                log.setStatus((byte) 1);
                log.setPushDate(new Date());
                log.setCreateDate(new Date());
                log.setUpdateDate(new Date());
                log.setIsValid(true);
                logList.add(log);
            }
        }
        // All logs go in one batch insert, which is skipped when there are none, for example with
        // an empty page and an empty idSet.
        if (CollectionUtils.isNotEmpty(logList)) {
            drHazardMapper.insertBatchPushLog(logList);
        }
    }
}
