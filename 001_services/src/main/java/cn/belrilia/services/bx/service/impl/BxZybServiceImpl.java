/*
 * Handles occupational-disease records and the queries built on them: batch saves, dashboard
 * counts, patient lists and patient details. Most methods pass their parameters straight to the
 * mapper. The patient list merges rows from two queries, removes duplicates by name, ID card and
 * employer credit code, fills in derived fields, then sorts and pages the result in memory. Detail
 * lookups pick one of two mapper queries by data source and work out the stage labels. The
 * compliance counts first map company ids to credit codes, then write the ids back onto the rows
 * the mapper returns.
 */
package cn.belrilia.services.bx.service.impl;

import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.belrilia.common.config.Global;
import cn.belrilia.common.util.BeanUtils;
import cn.belrilia.common.util.IDCardUtil;
import cn.belrilia.common.util.PageUtil;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;
import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideService;
import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.health.bx.entity.BxZyb;
import cn.belrilia.modules.health.bx.model.BxZybDetailVo;
import cn.belrilia.modules.health.bx.model.BxZybVo;
import cn.belrilia.modules.health.bx.model.ZybCountUpdateVo;
import cn.belrilia.modules.health.bx.param.BxZybAppendParam;
import cn.belrilia.modules.health.bx.service.IBxYszybService;
import cn.belrilia.modules.health.bx.service.IBxZybService;
import cn.belrilia.modules.health.compliance.entity.ComplianceCompanyExitItem;
import cn.belrilia.modules.health.entity.base.staff.StaffInfoSearchParam;
import cn.belrilia.modules.health.newcompliance.entity.NewComplianceCompanyExitItem;
import cn.belrilia.modules.health.param.FcythSearchParam;
import cn.belrilia.modules.health.param.SearchParam;
import cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring.PneumocoPieChartData;
import cn.belrilia.modules.health.vo.work.check.OccPatientVo;
import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.services.bx.mapper.BxZybMapper;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.cn.smarthse.modules.health.exception.HealthException;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 职业病接口服务
 *
 */
@Service("bxZybService")
@DubboService
public class BxZybServiceImpl extends ServiceImpl<BxZybMapper, BxZyb> implements IBxZybService {

    @Autowired
    private IBxYszybService yszybService;

    /**
     * Remote area lookup, used only by the pie-chart query to turn the requested area id into the
     * area's id and level.
     */
    @DubboReference(version = "1.0.0")
    private ISysAreaProvideService sysAreaProvideService;

    @DubboReference
    private ICompanyProvideService companyProvideService;


    /**
     * 职业病数据接口
     *
     * @param param 实体数据
     * @return 执行失败的数据id
     */
    @Override
    @Transactional(readOnly = false)
    public List<Long> appendData(List<BxZybAppendParam> param) {
        // Collects the ids of every record in a batch that failed to save; an empty result means
        // all batches were saved.
        List<Long> failIds = new ArrayList<>();
        // Each input item is copied into a new entity and stamped with the current create and
        // update time, and marked valid before saving.
        List<BxZyb> list = param.stream().map((item) -> {
            BxZyb bxZyb = new BxZyb();
            BeanUtils.copyBeanProp(bxZyb, item);
            bxZyb.setCreateDate(new Date());
            bxZyb.setUpdateDate(new Date());
            bxZyb.setIsValid(true);
            return bxZyb;
        }).collect(Collectors.toList());

        int totalSize = list.size();
        int batchSize = 1000;

        // Saves in slices of 1000: 2500 records give slices 0–999, 1000–1999 and 2000–2499.
        for (int i = 0; i < totalSize; i += batchSize) {
            // 截取子列表，批次大小由batchSize和剩余元素数量决定
            List<BxZyb> batch = list.subList(i, Math.min(i + batchSize, totalSize));
            // Takes the transaction opened by the @Transactional annotation, so the method must be
            // called through the Spring proxy; with no active transaction this call throws.
            TransactionStatus status = TransactionAspectSupport.currentTransactionStatus();
            // A savepoint per slice lets one failing slice be undone alone while earlier slices
            // stay in the outer transaction, which commits only when the method returns.
            Object savepoint = status.createSavepoint();
            try {
                saveOrUpdateBatch(batch);
                status.releaseSavepoint(savepoint);
            } catch (Exception e) {
                // Undoes just this slice, then reports the ids of its records as they were copied
                // from the input.
                status.rollbackToSavepoint(savepoint);
                failIds.addAll(batch.stream().map(BxZyb::getId).collect(Collectors.toList()));
            }
        }
        return failIds;
    }

    /**
     * @param param 搜索条件
     * @return 尘肺病数量
     */
    public Integer getCfbNum(SearchParam param) {
        return baseMapper.getCfbNum(param);
    }

    /**
     * 获取职业病类型
     *
     * @param param 实体数据
     * @return 饼状图集合
     */
    public List<PneumocoPieChartData> pneumoconiosisPieChartData(SearchParam param) {
        //获取地区信息
        AreaModel areaModel = sysAreaProvideService.getAreaById(param.getAreaId());
        // The mapper gets the id and level of the resolved area rather than the raw parameter, so
        // the query can filter by area level.
        List<PneumocoPieChartData> pieChartDataList = baseMapper.pneumoconiosisPieChartData(areaModel.getId(), areaModel.getLevel(), param.getIsCurrent());
        // 数据较多时只保留前两项，其余合并为“其他”
        if (CollectionUtils.isNotEmpty(pieChartDataList)) {
            // Three or fewer types are kept as they are and get a zero "其他" slice, so the chart
            // always ends with that label; for example two types give three slices.
            if (pieChartDataList.size() <= 3) {
                pieChartDataList.add(new PneumocoPieChartData("其他", 0));
            } else {
                // Both are views of the mapper's list; otherNum is summed before the add, which
                // inserts into the backing list after the second item. Values 10, 8, 5, 3, 2 give
                // 10, 8 and 其他 = 10.
                List<PneumocoPieChartData> pneumocoPieChartData = pieChartDataList.subList(0, 2);
                List<PneumocoPieChartData> otherList = pieChartDataList.subList(2, pieChartDataList.size());
                Integer otherNum = otherList.stream().map(PneumocoPieChartData::getValue).reduce(0, Integer::sum);
                pneumocoPieChartData.add(new PneumocoPieChartData("其他", otherNum));
                pieChartDataList = pneumocoPieChartData;
            }
        }
        return pieChartDataList;
    }

    /**
     * 根据信用代码统计职业病人数
     * @param unifiedSocialCc
     * @return
     */
    public Integer countZybNum(String unifiedSocialCc) {
        return this.baseMapper.countZybNum(unifiedSocialCc);
    }

    /**
     * 设置新职业病危害数据
     * @param cids
     */
    public List<ComplianceCompanyExitItem> countComplianceZybNum(List<Long> cids) {
        // An empty or null id list returns at once, without querying.
        if (CollectionUtils.isEmpty(cids)){
            return Collections.emptyList();
        }
        //获取信用代码与cid的对应关系
        Map<String, Long> cidCreditCodeMap = this.getCidCreditCodeMap(cids);
        //获取信用代码
        List<String> creditCodeList = new ArrayList<>(cidCreditCodeMap.keySet());
        // Counts are grouped by credit code, the only key the mapper sees.
        List<ComplianceCompanyExitItem> list = baseMapper.countComplianceZybNum(creditCodeList);
        // 添加cid参数
        for (ComplianceCompanyExitItem complianceCompanyExitItem : list) {
            // Each row gets its company id back through the credit code; a code missing from the
            // map leaves the cid null.
            complianceCompanyExitItem.setCid(cidCreditCodeMap.get(complianceCompanyExitItem.getCreditCode()));
        }
        return list;
    }

    /**
     * 设置新职业病危害数据(新合规系统)
     *
     * @param cids
     */
    public List<NewComplianceCompanyExitItem> countNewComplianceZybNum(List<Long> cids) {
        // An empty or null id list returns at once, without querying.
        if (CollectionUtils.isEmpty(cids)) {
            return Collections.emptyList();
        }
        //获取信用代码与cid的对应关系
        Map<String, Long> cidCreditCodeMap = this.getCidCreditCodeMap(cids);
        //获取信用代码
        List<String> creditCodeList = new ArrayList<>(cidCreditCodeMap.keySet());
        List<NewComplianceCompanyExitItem> list = baseMapper.countNewComplianceZybNum(creditCodeList);
        // 添加cid参数
        for (NewComplianceCompanyExitItem complianceCompanyExitItem : list) {
            // Same credit-code-to-cid mapping as the older compliance count; a code that is not in
            // the map leaves the cid null.
            complianceCompanyExitItem.setCid(cidCreditCodeMap.get(complianceCompanyExitItem.getCreditCode()));
        }
        return list;
    }

    /**
     * 获取企业成信用代码与cid
     *
     * @param cids
     * @return
     */
    public Map<String, Long> getCidCreditCodeMap(List<Long> cids) {
        List<Company> list = baseMapper.getCreditCodeList(cids);
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyMap();
        }
        // Keys are credit codes. When two companies share a code, the later row in the query
        // result overwrites the earlier one, so only one cid is kept per code.
        Map<String, Long> map = new HashMap<>();
        for (Company company : list) {
            map.put(company.getUnifiedSocialCc(), company.getId());
        }
        return map;
    }


    /**
     * 获取患者信息
     *
     * @param param
     * @return
     */
    public PageInfo<OccPatientVo> getPatientList(FcythSearchParam param) {
        // PageHelper applies paging to the next query on this thread only, so startPage must come
        // right before the mapper call.
        PageHelper.startPage(param.getPage(), param.getRows());
        return new PageInfo<>(baseMapper.getPatientList(param));
    }

    /**
     * 获取职业病基础库中的患者信息
     *
     * @param param
     * @return
     */
    public PageInfo<BxZybVo> getZybPatientList(FcythSearchParam param, Integer type) {

        // Both queries return full, unpaged results; merging, removing duplicates and paging all
        // happen in memory below.
        List<BxZybVo> bxZybVoList = baseMapper.selectZybPatientList(param);
        List<BxZybVo> bxJdVoList = baseMapper.selectJdPatientList(param);
        // 合并两类患者数据
        bxZybVoList.addAll(bxJdVoList);
        // 根据患者姓名、身份证和用人单位信用代码进行去重
        List<BxZybVo> bxZybVos = this.distinctByNameAndIdcard(bxZybVoList);
        // For any type other than 1 or 3, the list and the PageInfo stay empty.
        List<BxZybVo> lastBxZybVos = new ArrayList<>();
        PageInfo<BxZybVo> pageInfo = new PageInfo<>();
        // 判断不同类型的集合采用不同的分页方式
        // type = 1 时补充性别、年龄、职业病名称和期数，按诊断日期倒序后在内存中分页
        if (type == 1) {
            // The stream's peek step changes each entity in place, so the entries in bxZybVos get
            // the derived fields too.
            lastBxZybVos = bxZybVos.stream().filter(ObjectUtil::isNotNull).peek((entity) -> {
                String idcard = entity.getIdcard();
                // Gender and age are read from the ID card only when it has at least 15
                // characters; shorter values leave both fields unset.
                if (StringUtils.isNotEmpty(idcard) && idcard.length() >= 15) {
                    entity.setGender(IDCardUtil.getGender(entity.getIdcard()));
                    entity.setAge(IDCardUtil.getAge(entity.getIdcard()));
                }
                String occupationalName = entity.getOccupationalName();
                // A missing name or the "--" placeholder falls back to the diagnosis disease name.
                if (StringUtils.isEmpty(occupationalName) || occupationalName.equals("--")) {
                    entity.setOccupationalName(entity.getDiagnosisOccupationalName());
                }

                // With no data source the period is left unset; determinePeriod handles only
                // sources 1 and 2.
                Integer dataSources = entity.getDataSources();
                if (ObjectUtil.isNotNull(dataSources)) {
                    String period = this.determinePeriod(entity, dataSources);
                    entity.setPeriod(period);
                }
            }).sorted((e1, e2) -> {
                // Sorts newest diagnosis first, with undated rows last: dates 2021, null and 2023
                // sort as 2023, 2021, null.
                Date date1 = e1.getDiagnosisDate();
                Date date2 = e2.getDiagnosisDate();
                // 判断 null 值并返回结果
                if (date1 == null && date2 == null) {
                    return 0;
                } else if (date1 == null) {
                    return 1;
                } else if (date2 == null) {
                    return -1;
                } else {
                    // The arguments are reversed (date2 against date1) to give descending order.
                    return date2.compareTo(date1);
                }
            }).collect(Collectors.toList());
            // 内存分页
            pageInfo = PageUtil.getPageInfo(lastBxZybVos, param.getPage(), param.getRows());
            // type = 3 时不分页，返回全部数据
        } else if (type == 3) {
            // Type 3 returns the whole de-duplicated list; total is its size and no page numbers
            // are set.
            lastBxZybVos = bxZybVos.stream().filter(ObjectUtil::isNotNull).collect(Collectors.toList());
            pageInfo.setList(lastBxZybVos);
            pageInfo.setTotal(lastBxZybVos.size());
        }
        return pageInfo;
    }

    /**
     * 根据cidList获取更新次数
     *
     * @param param 前端传入的参数
     * @return 职业病更新次数集合
     */
    public List<ZybCountUpdateVo> getZybCountUpdateLog(FcythSearchParam param) {
        List<Long> cidList = param.getCidList();
        // An empty cid list returns an empty list without running the query.
        if (CollectionUtils.isEmpty(cidList)) {
            return Collections.emptyList();
        }
        return baseMapper.getZybCountUpdateLog(param);
    }

    /**
     * 插入职业病更新数据
     *
     * @param addOrUpdList 需要设置的集合
     */
    @Transactional
    public void addOrUpdZybCountUpdate(List<ZybCountUpdateVo> addOrUpdList) {
        if (CollectionUtils.isNotEmpty(addOrUpdList)) {
            // Writes in chunks of 1000, so 2500 rows take three mapper calls (1000, 1000, 500).
            // All chunks share one transaction, so an exception rolls back every chunk.
            List<List<ZybCountUpdateVo>> partition = ListUtil.partition(addOrUpdList, 1000);
            for (List<ZybCountUpdateVo> zybCountUpdateVos : partition) {
                baseMapper.batchInsertOrUpdateAddZybCountUpdate(zybCountUpdateVos);
            }
        }
    }

    /**
     * 获取职业病患者上岗情况
     *
     * @param param 搜索条件
     * @return 职业病患者上岗情况集合
     */
    public List<ZybCountUpdateVo> getZybStaffCount(StaffInfoSearchParam param) {
        List<Long> cidList = param.getCidList();
        List<String> idCardList = param.getIdCardList();
        // Both lists must be non-empty; otherwise a new empty list is returned and no query runs.
        if (CollectionUtils.isEmpty(idCardList) || CollectionUtils.isEmpty(cidList)) {
            return new ArrayList<>();
        }

        // 调用 map() 方法对每个身份证号进行加密处理
        // 将每个身份证号加密后的结果收集到一个新的 List<String> 中
        List<String> idCardListEnc = idCardList
                .stream()
                .map(SpringEncryptUtils::encrypt)
                .collect(Collectors.toList());
        // The caller's param object is changed in place: after this call it holds the encrypted ID
        // cards, and the mapper query runs on those values.
        param.setIdCardList(idCardListEnc);
        // Whatever the caller set, advanced search, the search key and the role filter are turned
        // off, and only work status 1 is counted.
        param.setIsSeniorSearch(Global.FALSE);
        param.setSearchKey(null);
        param.setWorkRoleInfoId(null);
        param.setWorkStatus((byte) 1);
        return baseMapper.getZybStaffCount(param);
    }

    /**
     * 根据id 和 数据来源获取职业病患者详情信息
     * @param param 前端传入的参数
     * @return 详情页面的基础信息
     */
    public BxZybDetailVo getZybPatientDetailById(FcythSearchParam param) {
        Integer dataSources = param.getDataSources();
        Long id = param.getId();
        // 如果数据来源为空或者患者id为空，那么抛出异常
        if (ObjectUtil.isNull(dataSources) || ObjectUtil.isNull(id)){
            throw new HealthException("数据源未指定或未选定职业病患者");
        }
        // An empty object is used whenever the query finds no row, so the caller gets blank fields
        // instead of null.
        BxZybDetailVo bxZybDetailVo = new BxZybDetailVo();
        // 查询职业病数据
        if (dataSources == 1){
            bxZybDetailVo = ObjectUtil.defaultIfNull(baseMapper.selectBxZybDetailById(param), bxZybDetailVo);
        } else {
            // 查询间接数据
            bxZybDetailVo = ObjectUtil.defaultIfNull(baseMapper.selectBxJdDetailById(param), bxZybDetailVo);
        }
        // 对诊断期数和鉴定期数赋值
        this.assignmentPeriod(bxZybDetailVo,dataSources);
        return bxZybDetailVo;
    }

    /**
     * 获取所有的职业病患者的信用代码
     * @param unifiedSocialCcList
     * @return 获取所有的职业病患者的信用代码的集合
     */
    public List<String> getAllZybPatientUnifiedSocialCc(List<String> unifiedSocialCcList) {
        return baseMapper.getAllZybPatientUnifiedSocialCc(unifiedSocialCcList);
    }

    /**
     * 重置并更新数据
     *
     * @param addOrUpdCidList
     */
    public void setResetAndNumberUpdate(List<Long> addOrUpdCidList) {
        baseMapper.setResetAndNumberUpdate(addOrUpdCidList);
    }

    /**
     * 职业病诊断年度分组汇总表刷新
     */
    @Override
    public void bxZybDiagnosisYearGroupTableRefresh() {
        //清空表
        baseMapper.truncateBxZybDiagnosisYearGroupTable();
        //重新插入汇总数据
        baseMapper.insertBxZybDiagnosisYearGroupTable();
    }

    /**
     * 获取职业病患者登记分页
     * @param param 前端传入的参数
     * @return PageInfo<BxZybVo> BxZybVo职业病实体类分页集合
     */
    public PageInfo<BxZybVo> getStatisticZybPatientPage(FcythSearchParam param) {
        // PageHelper paging applies only to the statistics query on the next line.
        PageHelper.startPage(param.getPage(), param.getRows());
        List<BxZybVo> bxZybVos = baseMapper.getStatisticZybPatientPage(param);
        for (BxZybVo bxZybVo : bxZybVos) {
            // Source 2 is passed for every row, so the diagnosis stage comes from the string
            // fields cfb1 to cfb3.
            String period = this.determinePeriod(bxZybVo, 2);
            bxZybVo.setPeriod(period);
        }
        return new PageInfo<>(bxZybVos);
    }

    /**
     * 获取职业病患者登记-单条数据查询
     * @param param
     * @return
     */
    public BxZybDetailVo getStatisticZybDetailsById(FcythSearchParam param) {
        Integer dataSources = param.getDataSources();
        Long id = param.getId();
        // 如果数据来源为空或者患者id为空，那么抛出异常
        if (ObjectUtil.isNull(dataSources) || ObjectUtil.isNull(id)){
            throw new HealthException("数据源未指定或未选定职业病患者");
        }
        BxZybDetailVo bxZybDetailVo = new BxZybDetailVo();
        // 查询职业病数据
        if (dataSources == 1){
            // Unlike the other detail method, no stage labels are set here.
            bxZybDetailVo = ObjectUtil.defaultIfNull(baseMapper.getBxZybDetailsById(param), bxZybDetailVo);

        } else {
            // 查询间接数据
            bxZybDetailVo = ObjectUtil.defaultIfNull(baseMapper.getBxJdDetailsById(param), bxZybDetailVo);
            // For the second source the stage fields hold digit strings that are read as epoch
            // milliseconds; for example "86400000" becomes one day after the epoch. Values that
            // fail the numeric check give a null date.
            String cfb1 = bxZybDetailVo.getCfb1();
            String cfb2 = bxZybDetailVo.getCfb2();
            String cfb3 = bxZybDetailVo.getCfb3();
            // cfb1、cfb2、cfb3 为时间戳字符串时转换为日期，赋值给对应的日期属性
            bxZybDetailVo.setCfb1date(StringUtils.isNumeric(cfb1) ? new Date(Long.valueOf(cfb1)) : null);
            bxZybDetailVo.setCfb2date(StringUtils.isNumeric(cfb2) ? new Date(Long.valueOf(cfb2)) : null);
            bxZybDetailVo.setCfb3date(StringUtils.isNumeric(cfb3) ? new Date(Long.valueOf(cfb3)) : null);
        }
        return bxZybDetailVo;
    }

    /**
     * 返回对应字段的期数范围，根据dataSources不同期数所要赋值的字段也不同
     *
     * @param entity      查询实体
     * @param dataSources 数据来源
     * @return entity实体类中的期数范围字段
     */
    private String determinePeriod(BxZybVo entity, Integer dataSources) {
        // Appraisal dates win over diagnosis fields, and within each group the highest stage is
        // checked first. An entity with appraisalCf1Date and cfb3date both set gets "一期". Sources
        // other than 1 or 2, or no matching field, return null.
        String period = null;
        // 数据来源为1时，诊断期数取日期字段
        if (dataSources == 1) {
            // 获取鉴定期数字段
            Date appraisalCf3Date = entity.getAppraisalCf3Date();
            Date appraisalCf2Date = entity.getAppraisalCf2Date();
            Date appraisalCf1Date = entity.getAppraisalCf1Date();
            // 获取诊断期数字段
            Date cfb3date = entity.getCfb3date();
            Date cfb2date = entity.getCfb2date();
            Date cfb1date = entity.getCfb1date();
            // 根据字段返回对应的字段
            if (ObjectUtil.isNotNull(appraisalCf3Date)) {
                period = "三期";
            } else if (ObjectUtil.isNotNull(appraisalCf2Date)) {
                period = "二期";
            } else if (ObjectUtil.isNotNull(appraisalCf1Date)) {
                period = "一期";
            } else if (ObjectUtil.isNotNull(cfb3date)) {
                period = "三期";
            } else if (ObjectUtil.isNotNull(cfb2date)) {
                period = "二期";
            } else if (ObjectUtil.isNotNull(cfb1date)) {
                period = "一期";
            }
            // 数据来源为2时，诊断期数取字符串字段
        } else if (dataSources == 2) {
            // 获取鉴定期数字段
            Date appraisalCf3Date = entity.getAppraisalCf3Date();
            // Same order as source 1; only the diagnosis fields differ, being checked as non-empty
            // strings rather than non-null dates.
            Date appraisalCf2Date = entity.getAppraisalCf2Date();
            Date appraisalCf1Date = entity.getAppraisalCf1Date();
            // 获取诊断期数字段
            String cfb3 = entity.getCfb3();
            String cfb2 = entity.getCfb2();
            String cfb1 = entity.getCfb1();
            // 根据字段返回对应的字段
            if (ObjectUtil.isNotNull(appraisalCf3Date)) {
                period = "三期";
            } else if (ObjectUtil.isNotNull(appraisalCf2Date)) {
                period = "二期";
            } else if (ObjectUtil.isNotNull(appraisalCf1Date)) {
                period = "一期";
            } else if (StringUtils.isNotEmpty(cfb3)) {
                period = "三期";
            } else if (StringUtils.isNotEmpty(cfb2)) {
                period = "二期";
            } else if (StringUtils.isNotEmpty(cfb1)) {
                period = "一期";
            }
        }
        return period;
    }

    /**
     * 赋值诊断期数和鉴定期数字段
     *
     * @param bxZybDetailVo 实体
     * @param dataSources 数据来源
     */
    private void assignmentPeriod(BxZybDetailVo bxZybDetailVo, Integer dataSources) {
        // The appraisal stage is worked out the same way for every source; only the diagnosis
        // stage depends on dataSources.
        String appraisalPeriod = null;
        String diagnosisPeriod = null;
        // 获取鉴定期数字段
        Date appraisalCf3Date = bxZybDetailVo.getAppraisalCf3Date();
        Date appraisalCf2Date = bxZybDetailVo.getAppraisalCf2Date();
        Date appraisalCf1Date = bxZybDetailVo.getAppraisalCf1Date();
        // 根据字段返回对应的字段
        if (ObjectUtil.isNotNull(appraisalCf3Date)) {
            appraisalPeriod = "三期";
        } else if (ObjectUtil.isNotNull(appraisalCf2Date)) {
            appraisalPeriod = "二期";
        } else if (ObjectUtil.isNotNull(appraisalCf1Date)) {
            appraisalPeriod = "一期";
        }
        // For a source other than 1 or 2 the diagnosis stage stays null, while the appraisal stage
        // is still set.
        if (dataSources == 1) {
            // 获取诊断期数字段
            Date cfb3date = bxZybDetailVo.getCfb3date();
            Date cfb2date = bxZybDetailVo.getCfb2date();
            Date cfb1date = bxZybDetailVo.getCfb1date();
            // 根据字段返回对应的字段
            if (ObjectUtil.isNotNull(cfb3date)) {
                diagnosisPeriod = "三期";
            } else if (ObjectUtil.isNotNull(cfb2date)) {
                diagnosisPeriod = "二期";
            } else if (ObjectUtil.isNotNull(cfb1date)) {
                diagnosisPeriod = "一期";
            }
        } else if (dataSources == 2) {
            // 获取诊断期数字段
            String cfb3 = bxZybDetailVo.getCfb3();
            String cfb2 = bxZybDetailVo.getCfb2();
            String cfb1 = bxZybDetailVo.getCfb1();

            if (StringUtils.isNotEmpty(cfb3)) {
                diagnosisPeriod = "三期";
            } else if (StringUtils.isNotEmpty(cfb2)) {
                diagnosisPeriod = "二期";
            } else if (StringUtils.isNotEmpty(cfb1)) {
                diagnosisPeriod = "一期";
            }
        }
        // Both labels are always written, so a stage that cannot be found clears the field to
        // null.
        bxZybDetailVo.setDiagnosisPeriod(diagnosisPeriod);
        bxZybDetailVo.setAppraisalPeriod(appraisalPeriod);
    }

    /**
     * 根据患者姓名、身份证和用人单位信用代码去重
     * @param bxZybVoList 需要去重的集合
     * @return 去重后的集合
     */
    private List<BxZybVo> distinctByNameAndIdcard(List<BxZybVo> bxZybVoList) {
        // 如果为空就返回一个空数组
        if (CollectionUtils.isEmpty(bxZybVoList)) {
            // A null or empty input gives a new mutable empty list, because the caller may add to
            // the result.
            return new ArrayList<>();
        }
        // 判断集合中单元是否为空和身份证是否为空
        List<BxZybVo> validList = bxZybVoList.stream()
                .filter(b -> ObjectUtil.isNotNull(b) && StringUtils.isNotEmpty(b.getIdcard()))
                .collect(Collectors.toList());
        // 对list进行去重
        List<BxZybVo> distinctList = validList.stream()
                .collect(Collectors.toMap(
                        b -> b.getStaffName() +
                                "|" +
                                b.getIdcard()+
                                "|" +
                                b.getEmployersCreditCode(),
                        b -> b,
                        (existing, replacement) -> {
                            // 一方创建时间为空时取另一方，否则取两者中较早的时间
                            Date minCreateTime = null;
                            // Rows with the same "name|idcard|creditCode" key are merged here; a
                            // null part shows up as the text "null" in the key. Rows with a null
                            // entry or an empty ID card were already dropped.
                            Date existingCreateDate = existing.getMinCreateDate();
                            Date replacementCreateDate = replacement.getMinCreateDate();
                            if (existingCreateDate == null) {
                                minCreateTime = replacementCreateDate;
                            } else if (replacementCreateDate == null) {
                                minCreateTime = existingCreateDate;
                            } else {
                                // With both dates present the earlier one is kept; for example
                                // 2020-03 and 2021-07 give 2020-03.
                                minCreateTime = Collections.min(Arrays.asList(existingCreateDate, replacementCreateDate));
                            }
                            // 两条记录都设置为较早的创建时间
                            existing.setMinCreateDate(minCreateTime);
                            // Both rows get the earliest create date, so whichever row is kept
                            // carries it.
                            replacement.setMinCreateDate(minCreateTime);

                            // 比较两个实体类的时间，返回值最新的实体类
                            Date existingTime = existing.getDiagnosisDate();
                            Date replacementTime = replacement.getDiagnosisDate();

                            // The row with the later diagnosis date is kept; a row with no date
                            // loses, and on equal dates the existing row stays.
                            if (existingTime == null) {
                                return replacement;
                            } else if (replacementTime == null) {
                                return existing;
                            }
                            return replacementTime.after(existingTime)? replacement : existing;
                        }
                ))
                .values()
                .stream()
                .collect(Collectors.toList());
        // The values come from the hash map that toMap builds, so their order does not follow the
        // input order.
        return distinctList;
    }

    /**
     * 批量插入数据
     * @param param 要插入的集合数据
     * @return 插入失败的集合id
     */
    public List<Long> appendData1(List<BxZyb> param) {
        // Copies each item and stamps the create and update time; unlike appendData it does not
        // set the valid flag.
        List<BxZyb> list = param.stream().map(item -> {
            BxZyb bxZyb = new BxZyb();
            BeanUtils.copyBeanProp(bxZyb, item);
            bxZyb.setCreateDate(new Date());
            bxZyb.setUpdateDate(new Date());
            return bxZyb;
        }).collect(Collectors.toList());

        // Records are grouped by index divided by 1000: indexes 0–999 form group 0 and 1000–1999
        // form group 1.
        int batchSize = 1000;
        AtomicInteger successCount = new AtomicInteger(); // 成功插入的数据计数

        // 对列表元素进行分组处理，插入失败的数据按id分组
        Map<Long, List<BxZyb>> partitionedData = IntStream.range(0, list.size())
                .boxed()
                .collect(Collectors.groupingBy(i -> i / batchSize,
                        Collectors.mapping(list::get, Collectors.toList())))
                .entrySet()
                .stream()
                .flatMap(entry -> {
                    // Each group is saved on its own; a thrown exception sends that group's
                    // records on to the grouping by id, while a saved group adds nothing.
                    List<BxZyb> batch = entry.getValue();
                    try {
                        successCount.addAndGet(saveBatch(batch) ? batch.size() : 0);
                        return Stream.empty();
                    } catch (Exception e) {
                        return batch.stream();
                    }
                })
                .collect(Collectors.groupingBy(BxZyb::getId));


        // 计算插入失败的数据id
        List<Long> failIds = new ArrayList<>(partitionedData.keySet());
        failIds.removeAll(partitionedData.getOrDefault(true, Collections.emptyList()).stream().map(BxZyb::getId).collect(Collectors.toList()));
        return failIds;
    }
}
