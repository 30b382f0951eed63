/*
 * Rebuilds and serves a company-wide statistics table. A collection run loads base rows and four
 * side lists from the mapper, then indexes the side lists by company id or risk id. It resets each
 * row's flags to defaults and overlays flags, counts and the latest update time from the side
 * lists. It then deletes every stored row and reinserts the list in chunks of 1000. Reads go
 * through a paged query that filters on an optional update-time range parsed from JSON and
 * decrypts contact fields before returning.
 */
package cn.belrilia.services.dataref.service;

import cn.hutool.core.util.NumberUtil;
import cn.belrilia.common.util.DateUtils;
import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;
import cn.belrilia.services.dataref.entity.CompanyRef;
import cn.belrilia.services.dataref.mapper.CompanyRefMapper;
import cn.belrilia.services.dataref.mapper.dto.CollectCertifi;
import cn.belrilia.services.dataref.mapper.dto.CollectCheck;
import cn.belrilia.services.dataref.mapper.dto.CollectDeclare;
import cn.belrilia.services.dataref.mapper.dto.CollectReport;
import cn.belrilia.services.dataref.vo.CompanyRefQueryVo;
import cn.belrilia.snowflake.IdWorker;
import cn.belrilia.util.common.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.cn.smarthse.modules.health.exception.HealthException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 单位综合统计表
 */
@Slf4j
@Service
public class CompanyRefServiceImpl extends ServiceImpl<CompanyRefMapper, CompanyRef> {

    @Autowired
    private IdWorker snowFlake;

    @Autowired
    private CompanyRefMapper baseMapper;

    /**
     * 单位综合统计表 数据汇总
     */
    @Transactional(readOnly = false)
    public synchronized void collectCompanyRef(){
        // All five queries run before any write; synchronized keeps two runs in this instance from
        // interleaving their delete and insert, and the transaction spans the delete and every
        // chunked insert together.
        List<CompanyRef> list = baseMapper.collectCompanyRef2();
        List<CollectCertifi> certifiList = baseMapper.collectCertifi();
        List<CollectCheck> checkiList = baseMapper.collectCheck();
        List<CollectReport> reportList = baseMapper.collectReport();
        List<CollectDeclare> declareList = baseMapper.collectDeclare();
        // An empty base list skips everything, so the stored table is left as it was rather than
        // emptied.
        if(CollectionUtils.isNotEmpty(list)){
            log.info("查询统计数据：{}条", list.size());
            // 单位人员信息
            Map<String, CollectCertifi> certifiListMap = new HashMap<>();
            if(CollectionUtils.isNotEmpty(certifiList)){
                // The key is cid and certId joined as text, e.g. cid 501 with certId 12 gives
                // "50112", matching the cid + "12" and cid + "13" lookups below; on duplicate keys
                // the first record wins.
                certifiListMap = certifiList.stream().collect(Collectors.toMap(k->""+k.getCid()+k.getCertId(), v->v, (v1,v2)-> v1));
            }
            // 单位自查信息
            Map<Long, CollectCheck> riskListMap = new HashMap<>();
            if(CollectionUtils.isNotEmpty(checkiList)){
                // Indexed by riskId, not cid: a check row is reached only through the riskId of
                // the company's report row.
                riskListMap = checkiList.stream().collect(Collectors.toMap(k->k.getRiskId(), v->v, (v1,v2)-> v1));
            }
            // 单位申报信息
            Map<Long, CollectReport> reportListMap = new HashMap<>();
            if(CollectionUtils.isNotEmpty(reportList)){
                // Duplicate cids keep the first report row in list order, as in the other maps.
                reportListMap = reportList.stream().collect(Collectors.toMap(k->k.getCid(), v->v, (v1,v2)-> v1));
            }
            // 单位情况预申报信息
            Map<Long, CollectDeclare> declareListMap = new HashMap<>();
            if(CollectionUtils.isNotEmpty(declareList)){
                declareListMap = declareList.stream().collect(Collectors.toMap(k->k.getCid(), v->v, (v1,v2)-> v1));
            }

            // Defaults come first so the checks below only need to flip individual flags from "否"
            // to "是"; a row with no matching side data keeps "否" everywhere.
            for(CompanyRef companyRef : list){
                // 默认数据
                setDefaultValue(companyRef);
                companyRef.setCreateDate(new Date());
                // A new id is drawn on every run because the whole table is replaced, so ids do
                // not carry over between runs.
                companyRef.setId1(snowFlake.nextId());

                Long cid = companyRef.getCid();
                // Certificate types 12 and 13 drive the main-leader and occupational-manager
                // training flags; a missing entry or a count of zero leaves the default.
                CollectCertifi collectCertifi12 = certifiListMap.get(cid + "12");
                CollectCertifi collectCertifi13 = certifiListMap.get(cid + "13");
                CollectReport collectReport = reportListMap.get(cid);
                CollectDeclare collectDeclare = declareListMap.get(cid);
                if(collectCertifi12 != null && collectCertifi12.getNum() > 0){
                    companyRef.setMainLeaderTrain("是");
                }
                if(collectCertifi13 != null && collectCertifi13.getNum() > 0){
                    companyRef.setOccManagerTrain("是");
                }
                // Up to three candidate times are gathered here; any that stay null are passed as
                // null to the max below.
                Date reportUpdate = null, companyUpdate = null;
                if(companyRef.getUpdateDate() != null){
                    companyUpdate = companyRef.getUpdateDate();
                }
                // Counts missing from the report become "0" through long2Str rather than null.
                if(collectReport != null){
                    companyRef.setFullTimeNum(long2Str(collectReport.getFullTimeNum()));
                    companyRef.setPartTimeNum(long2Str(collectReport.getPartTimeNum()));
                    companyRef.setStaffCount(long2Str(collectReport.getStaffCount()));
                    companyRef.setHarmStaffCount(long2Str(collectReport.getHarmStaffCount()));
                    // Only the code "1" maps to "有"; null or any other value gives "无".
                    if(Objects.equals(collectReport.getOccManage(),"1")){
                        companyRef.setOccManage("有");
                    }else{
                        companyRef.setOccManage("无");
                    }
                    reportUpdate = collectReport.getUpdateDate();
                    Long riskId = collectReport.getRiskId();
                    // Hazard-contact flags are set only when a report exists and its riskId
                    // matches a check row.
                    CollectCheck collectCheck = riskListMap.get(riskId);
                    if(collectCheck != null){
                        // Each category flag becomes "是" only for a positive count; null or zero
                        // keeps "否".
                        if(collectCheck.getFc() != null && collectCheck.getFc() > 0){
                            companyRef.setContactDust("是");
                        }
                        if(collectCheck.getHx() != null && collectCheck.getHx() > 0){
                            companyRef.setContactChemistry("是");
                        }
                        if(collectCheck.getWl() != null && collectCheck.getWl() > 0){
                            companyRef.setContactPhysics("是");
                        }
                        if(collectCheck.getFs() != null && collectCheck.getFs() > 0){
                            companyRef.setContactRadiation("是");
                        }
                        if(collectCheck.getSw() != null && collectCheck.getSw() > 0){
                            companyRef.setContactBiology("是");
                        }
                        if(collectCheck.getQt() != null && collectCheck.getQt() > 0){
                            companyRef.setContactOther("是");
                        }

                        // Any non-null type marks the company as having occupational hazards,
                        // whatever the value.
                        if(collectCheck.getType() != null){
                            companyRef.setContainOcc("是");
                        }
                    }
                }
                Date declaredate = null;
                if(collectDeclare != null){
                    companyRef.setDecalareType(collectDeclare.getDeclareType());
                    companyRef.setDeclareTime(collectDeclare.getUpdateDate());
                    companyRef.setIsDecalare("是");
                    // The declare update time is copied as text and also parsed to a Date so it
                    // can be compared with the other two times.
                    declaredate = DateUtils.parseDate(collectDeclare.getUpdateDate());
                }
                // 时间
                Date maxDate = DateUtils.getMaxDate(reportUpdate, companyUpdate, declaredate);
                // The latest of the report, company and declare times is formatted into the row's
                // update time.
                companyRef.setUpdateTime(DateUtils.formatDateTime(maxDate));

                // 补数据校验处理
                String updateTime = companyRef.getUpdateTime();
                // Text that is not a valid date, or that equals the epoch string, is stored as
                // null instead.
                if(!DateUtils.isDate(updateTime) || Objects.equals(updateTime,"1970-01-01 00:00:00")){
                    companyRef.setUpdateTime(null);
                }
                String scale = companyRef.getScale();
                // Non-numeric scale text is replaced by null, so only numeric values are stored.
                if(!NumberUtil.isNumber(scale)){
                    companyRef.setScale(null);
                }
            }

            // A null condition deletes every row in the table; it runs only after all rows are
            // built, so an exception while building leaves the old data in place.
            int delete = baseMapper.delete(null);
            log.info("删除数据：{}条", delete);
            // 批量插入
            batchInsertcompanyRef(list);
        }
    }

    /**
     * 属性默认值
     * @param companyRef
     */
    public void setDefaultValue(CompanyRef companyRef){
        // Null rows are ignored; any other row gets "否" for all ten flags, which the collection
        // run then overrides where data supports it.
        if(companyRef == null){
            return;
        }
        companyRef.setContainOcc("否");
        companyRef.setContactPhysics("否");
        companyRef.setContactChemistry("否");
        companyRef.setContactBiology("否");
        companyRef.setContactOther("否");
        companyRef.setContactRadiation("否");
        companyRef.setContactDust("否");
        companyRef.setMainLeaderTrain("否");
        companyRef.setOccManagerTrain("否");
        companyRef.setIsDecalare("否");
    }

    /**
     * 处理Long类型null
     * @param l
     * @return
     */
    public String long2Str(Long l){
        // Null becomes "0" so a missing count reads as zero, e.g. null gives "0" and 7 gives "7".
        if(l != null){
            return l.toString();
        }
        return "0";
    }

    /**
     * 批量插入
     * @param gradeList
     * @return
     */
    public int batchInsertcompanyRef(List<CompanyRef> gradeList) {
        // Rows are sent in groups of at most 1000; for 2500 rows the mapper gets 1000, then 1000,
        // then 500.
        int pointsDataLimit = 1000;//限制条数
        int listSize = gradeList.size();
        //判断是否有必要分批
        int maxSize = listSize - 1;
        int n = 0;
        List<CompanyRef> newList = new ArrayList<>();
        for (int i = 0; i < gradeList.size(); i++) {
            newList.add(gradeList.get(i));
            // The second condition flushes the final partial group at the last index; an empty
            // list never enters the loop and inserts nothing.
            if (pointsDataLimit == newList.size() || i == maxSize) {
                log.info("调用批量插入：{}条", newList.size());
                // After this insert the buffer is cleared so the next group starts empty.
                baseMapper.insertcompanyRef(newList);
                //重新初始化，继续下一组的数据存储
                newList.clear();
            }
        }
        return n;
    }

    /**
     *  分页查询单位数据统计情况
     * @param queryVo
     * @return
     */
    public PageInfo<CompanyRef> queryList(final CompanyRefQueryVo queryVo) {
        String updateStartDate = null, updateEndDate = null;
        String queryPara = queryVo.getQueryPara();
        // queryPara is optional JSON; a blank value means no update-time filter.
        if(StringUtils.isNotBlank(queryPara)){
            try {
                JSONObject jsonObject = JSON.parseObject(queryPara);
                if(jsonObject != null){
                    // The casts sit inside the try, so a non-string value fails the same way as
                    // malformed JSON.
                    updateStartDate = (String) jsonObject.get("updateStartDate");
                    updateEndDate = (String) jsonObject.get("updateEndDate");
                }
            }catch (Exception e){
                // Any parse or cast failure surfaces as a HealthException with a fixed message.
                throw new HealthException("传入queryPara查询参数错误");
            }
        }
        // PageHelper applies to the next mapper query on this thread, so nothing may run between
        // this call and pageCompanyRef.
        PageHelper.startPage(queryVo.getPageNum(), queryVo.getPageSize());
        List<CompanyRef> list = baseMapper.pageCompanyRef(updateStartDate, updateEndDate);
        if(CollectionUtils.isNotEmpty(list)){
            for(CompanyRef companyRef : list){
                // Six contact fields are decrypted in place on each returned row.
                companyRef.setLegalName(SpringEncryptUtils.decrypt(companyRef.getLegalName()));
                companyRef.setLegalTel(SpringEncryptUtils.decrypt(companyRef.getLegalTel()));
                companyRef.setOccManagerName(SpringEncryptUtils.decrypt(companyRef.getOccManagerName()));
                companyRef.setOccManagerTel(SpringEncryptUtils.decrypt(companyRef.getOccManagerTel()));
                companyRef.setMainLeaderName(SpringEncryptUtils.decrypt(companyRef.getMainLeaderName()));
                companyRef.setMainLeaderTel(SpringEncryptUtils.decrypt(companyRef.getMainLeaderTel()));
            }
        }
        // PageInfo reads the paging totals from the list returned under startPage.
        return new PageInfo<>(list);
    }

    /**
     *  预申报等级统计
     */
    public List<Map<String, Object>> collectGrade() {
        // Returns the mapper rows unchanged, one map per row.
        return baseMapper.collectGrade();
    }
}
