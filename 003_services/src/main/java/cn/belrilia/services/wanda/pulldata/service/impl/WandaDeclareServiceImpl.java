/*
 * Stores declaration rows pulled from an outside source and links each row to a company record,
 * creating or updating that company through remote supervision services. Incoming batches pass
 * through batchInsert, which drops duplicates by sourceId. Several import routines then match rows
 * to companies by unified social credit code, and sometimes by name, and make sure each matched
 * company has a manager account. The class also serves area statistics pages, paged lists and a
 * detail view, and runs a manual declaration flow that validates input, writes the company and
 * logs each changed field. Dictionary labels sit in a shared Caffeine cache, and economic-type ids
 * sit in a static map shared by every instance. Each paged query relies on PageHelper.startPage
 * being the last call before the mapper query it pages.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.belrilia.common.config.Global;
import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.common.framework.redis.RedisClient;
import cn.belrilia.common.util.DateUtils;
import cn.belrilia.common.util.Digests;
import cn.belrilia.common.util.Encodes;
import cn.belrilia.common.util.IDCardUtil;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.common.util.number.NumberUtil;
import cn.belrilia.framework.encrypt.MD5;
import cn.belrilia.framework.sensitive.utils.DesensitizationUtils;
import cn.belrilia.modules.busilog.RecordOperationLog;
import cn.belrilia.modules.busilog.RecordOperationTypeEnum;
import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.modules.datacentre.enums.CompanyBelongTypeEnum;
import cn.belrilia.modules.datacentre.enums.CompanyBusinessState;
import cn.belrilia.modules.datacentre.enums.CompanyDataSourceEnum;
import cn.belrilia.modules.datacentre.enums.CompanyGradeReasonEnum;
import cn.belrilia.modules.datacentre.enums.CompanyIsBestEnum;
import cn.belrilia.modules.datacentre.enums.CompanySizeEnum;
import cn.belrilia.modules.datacentre.enums.CompanyStorageReasonEnum;
import cn.belrilia.modules.datacentre.enums.CompanyinspectionClassificationEnum;
import cn.belrilia.modules.datacentre.enums.SysParamGroupEnum;
import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.model.system.IndustryModel;
import cn.belrilia.modules.datacentre.model.system.SysFileModel;
import cn.belrilia.modules.datacentre.model.system.SysParamModel;
import cn.belrilia.modules.datacentre.provider.ICompanyBaseInfoChangeRecordsProviderService;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideByHSEService;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideBySuperviseService;
import cn.belrilia.modules.datacentre.provider.system.ICompanyStorageProvideService;
import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.datacentre.provider.system.ISysFileProvideService;
import cn.belrilia.modules.datacentre.provider.system.ISysParamProvideService;
import cn.belrilia.modules.datacentre.provider.system.IndustryProvideService;
import cn.belrilia.modules.health.companyChange.v3.entity.CompanyChangeInfoDetailV3;
import cn.belrilia.modules.health.companyChange.v3.provider.ICompanyChangeV3ProviderService;
import cn.belrilia.modules.health.compliance.enums.ComplianceCodeEnum;
import cn.belrilia.modules.health.compliance.model.ComplianceCompanyDeclareModel;
import cn.belrilia.modules.health.compliance.service.IBusinessDataUpdateRefreshService;
import cn.belrilia.modules.health.entity.base.company.CompanyReportInfo;
import cn.belrilia.modules.health.entity.base.selfjudge.SelfInspectionRiskAssessmentReportInfo;
import cn.belrilia.modules.health.entity.base.staff.StaffBasicInfo;
import cn.belrilia.modules.health.entity.base.staff.StaffInfo;
import cn.belrilia.modules.health.entity.sys.SecUserRole;
import cn.belrilia.modules.health.entity.sys.SysUser;
import cn.belrilia.modules.health.enums.staff.StaffAddFromEnum;
import cn.belrilia.modules.health.param.SearchParam;
import cn.belrilia.modules.health.service.base.company.CompanyReportInfoService;
import cn.belrilia.modules.health.service.base.company.ICompanyFunctionalOrganizationService;
import cn.belrilia.modules.health.service.base.selfjudge.ISelfInspectionRiskAssessmentReportInfoService;
import cn.belrilia.modules.health.service.base.staff.IStaffInfoService;
import cn.belrilia.modules.health.service.sys.ISecUserRoleService;
import cn.belrilia.modules.health.service.sys.ISysUserService;
import cn.belrilia.modules.health.supervise.entity.statistics.DeclareAreaModel;
import cn.belrilia.modules.health.supervise.enums.companyChange.CompanyChangeTypeEnum;
import cn.belrilia.modules.health.supervise.model.CreateUserModel;
import cn.belrilia.modules.health.supervise.service.company.grade.ICompanyGradeV3Service;
import cn.belrilia.modules.health.supervise.service.sys.ISysUserThirdService;
import cn.belrilia.modules.health.thirdOrganization.util.StringUtil;
import cn.belrilia.modules.health.vo.base.company.gradev3.ComBusinessCountVo;
import cn.belrilia.modules.health.vo.base.company.gradev3.GradeSearchV314;
import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.services.wanda.api.entity.WandaDeclare;
import cn.belrilia.services.wanda.api.entity.WandaDeclareNeedImport;
import cn.belrilia.services.wanda.api.entity.WandaDictValue;
import cn.belrilia.services.wanda.api.model.WandaDeclareVo;
import cn.belrilia.services.wanda.api.service.IWandaDeclareNeedImportService;
import cn.belrilia.services.wanda.api.service.IWandaDeclareService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaDeclareMapper;
import cn.belrilia.services.wanda.pulldata.mapper.WandaHealthCardMapper;
import cn.belrilia.snowflake.IdWorker;

import com.alibaba.dubbo.rpc.RpcContext;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.cn.smarthse.modules.health.exception.HealthException;
import javax.smarthse.exception.ServiceException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import tk.mybatis.mapper.entity.Example;

/**
 * 万达申报数据接口实现类
 */
@Service
@DubboService
public class WandaDeclareServiceImpl extends BaseServiceImpl<WandaDeclareMapper, WandaDeclare> implements IWandaDeclareService {
    /**
     * Used only for dictionary reads through getDictValue, keyed by a group name. In this class
     * its sole job is to fill declareCache, either in bulk or one group at a time on a cache miss.
     */
    @Autowired
    private WandaHealthCardMapper wandaHealthCardMapper;
    /** the first password of the manager accounts created for declared companies */
    @Value("${wanda.default-password:<DEFAULT_PASSWORD>}")
    private String defaultPassword;
    /**
     * Remote user service. The import routines call getUserManager to decide whether createUser
     * must run. createUser looks up existing accounts with getUserByuserameAndCid and saves new
     * ones with add.
     */
    @DubboReference
    private ISysUserService userService;
    /**
     * Only createUser uses it, to save the staff record first. The new account's staffId points to
     * that saved staff record.
     */
    @DubboReference
    IStaffInfoService staffInfoService;
    /**
     * Only createUser uses it, to attach role id 1 to each manager account it creates.
     */
    @DubboReference
    ISecUserRoleService secUserRoleService;
    /**
     * Writes storage-reason entries in batch. It is called for companies imported from complaints
     * and for companies created or updated by the manual declaration flow.
     */
    @DubboReference(version = "1.0.0")
    ICompanyStorageProvideService companyStorageProvideService;
    /**
     * Local service over the need-import table. It supplies the credit codes whose rows
     * refreshOldWandaDeclareData re-runs, and it stores the company id found for each entry.
     */
    @Autowired
    IWandaDeclareNeedImportService wandaDeclareNeedImportService;
    /**
     * Main write path for company records. Every routine here uses it to look up, add, update,
     * batch-save, batch-update or roll back companies, always passing operator id 0 except in the
     * manual flow.
     */
    @DubboReference(version = "1.0.0")
    private ICompanyProvideBySuperviseService companyProvideBySuperviseService;
    /**
     * Used by the manual declaration flow to create accounts, to roll back accounts this call
     * created, and to disable a company's accounts after a region change.
     */
    @DubboReference
    private ISysUserThirdService sysUserThirdService;
    /**
     * Resolves areas by numeric id or by name. Area ids come from area codes padded to twelve
     * digits by concatAreaId.
     */
    @DubboReference(version = "1.0.0")
    private ISysAreaProvideService sysAreaProvideService;
    /**
     * Reads parameter groups by group value, mainly register_type for economic types and
     * national_econ_type for industries. It also fetches single parameters by id.
     */
    @DubboReference(version = "1.0.0")
    private ISysParamProvideService sysParamProvideService;
    /**
     * Only checkCompanyInfo uses it, to require that the chosen industry is a leaf.
     */
    @DubboReference(version = "1.0.0")
    private IndustryProvideService industryProvideService;
    /**
     * Used only in the manual update path. It reads the existing company before changes are
     * compared, and it removes clue cards when the region changes.
     */
    @DubboReference(version = "1.0.0")
    private ICompanyProvideByHSEService companyProvideByHSEService;
    /**
     * Notified in the manual update path when the industry category changes, so that the dependent
     * compliance checks are refreshed.
     */
    @DubboReference
    private IBusinessDataUpdateRefreshService businessDataUpdateRefreshService;
    @DubboReference
    private ICompanyBaseInfoChangeRecordsProviderService companyBaseInfoChangeRecordsProviderService;
    /**
     * Checked in the manual update path before a street change. It lists the formal change
     * processes a company is in, and deletes them when all of them are migrations.
     */
    @DubboReference
    private ICompanyChangeV3ProviderService companyChangeV3ProviderService;
    /**
     * Reads and saves the report-info record attached to a company, which holds
     * management-organisation and legal-ID data.
     */
    @DubboReference
    private CompanyReportInfoService companyReportInfoService;
    /**
     * Receives a copy of company and report-info data after each manual update, built by
     * convertSelfInspectionRiskAssessmentReportInfo.
     */
    @DubboReference
    private ISelfInspectionRiskAssessmentReportInfoService riskAssessmentReportInfoService;
    /**
     * Given the management-organisation flag and its file ids during a manual update.
     */
    @DubboReference
    private ICompanyFunctionalOrganizationService functionalOrganizationService;
    /**
     * Used only by the detail view, to load management-organisation files by id.
     */
    @Autowired
    private ISysFileProvideService sysFileProvideService;
    /**
     * Supplies the business-state company counts that the statistics methods turn into completion
     * rates.
     */
    @Autowired
    private ICompanyGradeV3Service companyGradeV3Service;
    /**
     * Source of new primary keys for companies, report infos, supervise rows and change-log
     * entries. The manual flow and the complaint import assign ids here, before saving.
     */
    @Autowired
    protected IdWorker idworker;
    /**
     * 申报数据缓存
     */
    public Cache<String, List<WandaDictValue>> declareCache = Caffeine.newBuilder().expireAfterWrite(2, TimeUnit.DAYS).build();

    /**
     * Drops every entry, then reloads the four dictionary groups used for label translation, each
     * keyed by its group name. Callers run it when estimatedSize() reports 0, for example after
     * the two-day write expiry has removed the entries. One reload therefore restarts the expiry
     * clock for all four groups together.
     */
    public void getDeclareCache() {
        declareCache.invalidateAll();
        declareCache.cleanUp();
        // These keys must match the literals in convertWandaDeclare and
        // getComplianceCompanyDeclareModel. The first of those loads a missing key on demand. The
        // second uses getIfPresent, so under a renamed key it would find nothing and leave the
        // declare type unset.
        declareCache.put("申报类型编码", wandaHealthCardMapper.getDictValue("申报类型编码"));
        declareCache.put("企业规模编码", wandaHealthCardMapper.getDictValue("企业规模编码"));
        declareCache.put("行业类别编码", wandaHealthCardMapper.getDictValue("行业类别编码"));
        declareCache.put("经济类型编码", wandaHealthCardMapper.getDictValue("经济类型编码"));
    }

    private static int repeatNum = 0;

    /**
     * 经济代码转换
     */
    private static Map<String, Long> economicMap = new HashMap<>();

    @Autowired
    private RedisClient redisClient;

    public static final String HOME_GRADE_V3_CACHE_NAME = "Supervise-HomeGradeV3Controller";

    /**
     * Passes straight through to the mapper query of the same name. Any null result, such as one
     * from an empty table, is returned unchanged.
     */
    @Override
    public Date getMaxBizDate() {
        return dao.getMaxBizDate();
    }

    /**
     * Ingests one pulled batch. delAndDistinct removes stored rows with the same sourceIds, keeps
     * their ids and reduces duplicates. Each survivor is then inserted through mapper.insert, and
     * the mapper marks the linked companies as reported. Example: three rows with sourceIds A, A
     * and B insert two rows and return 2.
     */
    @Override
    @Transactional(readOnly = false)
    public int batchInsert(List<WandaDeclare> list) {
        // A null or empty batch returns before delAndDistinct runs, so an empty pull never deletes
        // stored rows.
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        //去重，取时间最大的数据入库
        List<WandaDeclare> addList = delAndDistinct(list);
        if (CollectionUtils.isNotEmpty(addList)) {
            // batchUpdateOrInsert applies the lambda to each row in turn, and its returned count
            // is what this method reports and logs.
            int i = batchUpdateOrInsert(addList, WandaDeclareMapper.class, (item, mapper) -> mapper.insert(item));
            // Receives exactly the de-duplicated rows just inserted. It runs only when at least
            // one row survived.
            dao.updateCompanyIsReport(addList);
            logger.info("插入了：{}条数据", i);
            return i;
        }
        return 0;
    }

    /**
     * 校验及添加企业
     */
    private void checkAndAddCompanyInfo(List<WandaDeclare> list) {
        for (WandaDeclare wandaDeclare : list) {
            // Stays empty when an already-visible company is reused, including the case where cid
            // was set and isDec was true. createUser then receives an empty username for that
            // company.
            String username = "";
            if (Objects.isNull(wandaDeclare.getCid())) {
                List<CompanySuperviseModel> cidByCode = this.getCidByCode(wandaDeclare.getCreditCode(), wandaDeclare.getEmpName());
                if (CollectionUtils.isNotEmpty(cidByCode)) {
                    CompanySuperviseModel company = cidByCode.stream().filter(CompanyBaseInfoModel::getIsDec).findFirst().orElse(null);
                    if (company != null) {
                        wandaDeclare.setCid(company.getId());
                    } else {
                        //不存在可见状态的企业
                        company = cidByCode.get(0);
                        wandaDeclare.setCid(company.getId());
                        company.setIsDec(true);
                        //计算企业是否是当期企业
                        setIsDecIsCurrentYear(wandaDeclare, company);
                        companyProvideBySuperviseService.updateCompanyBaseInfo(company, 0L);
                        username = company.getName();
                    }
                } else {
                    CompanySuperviseModel company = convertInfo(wandaDeclare);
                    if (Objects.isNull(company)) {
                        logger.info("数据有误：区域Id：{}，行业代码", wandaDeclare.getAreaCode(), wandaDeclare.getIndustryCode());
                        continue;
                    }
                    // If addCompanyInfo throws, the message and the row's name and code are
                    // logged. The row is skipped with no cid and no manager account.
                    try {
                        company = companyProvideBySuperviseService.addCompanyInfo(company, 0L);
                        wandaDeclare.setCid(company.getId());
                        username = company.getName();
                    } catch (Exception e) {
                        logger.info("e:{}", e.getMessage());
                        logger.info("企业名称：{},统一信用代码：{}", company.getName(), company.getUnifiedSocialCc());
                        continue;
                    }
                }
            } else {
                // A row that already carries a cid but is not marked visible has its company
                // reloaded by id, made visible, given the current-year flag and saved.
                if (!wandaDeclare.getIsDec()) {
                    CompanySuperviseModel company = companyProvideBySuperviseService.getCompanyInfoById(wandaDeclare.getCid());
                    company.setIsDec(true);
                    //计算企业是否是当期企业
                    setIsDecIsCurrentYear(wandaDeclare, company);
                    companyProvideBySuperviseService.updateCompanyBaseInfo(company, 0L);
                    username = company.getName();
                }
            }
            // Runs for every row not skipped above, whether its company was found, created or
            // already visible. createUser itself also returns early when a user with that name
            // exists.
            List<SysUser> userManager = userService.getUserManager(wandaDeclare.getCid());
            if (CollectionUtils.isEmpty(userManager)) {
                createUser(username, wandaDeclare.getCid());
            }
        }
    }

    /**
     * 检查是否存在可申报企业
     */
    private void checkAndImportCompany(List<WandaDeclare> list) {
        // Sorting newest first and collecting into a TreeSet keyed by credit code keeps the first
        // row met for each code, which is the newest. Example: rows for code C declared in March
        // and in May leave only the May row. Every row must have a declareTime and a creditCode,
        // because the comparators read both.
        List<WandaDeclare> newList = list.stream()
                .sorted(Comparator.comparing(WandaDeclare::getDeclareTime).reversed())
                .collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(WandaDeclare::getCreditCode))),
                        ArrayList::new));
        Set<WandaDeclareNeedImport> importList = new HashSet<>();
        for (WandaDeclare wandaDeclare : newList) {
            //区分老数据与导入数据
            if (StringUtils.isNotEmpty(wandaDeclare.getCreditCode())) {
                WandaDeclareNeedImport needImport = wandaDeclareNeedImportService.getByUnifiedSocialCc(wandaDeclare.getCreditCode());
                if (Objects.nonNull(needImport)) {
                    // From here on the row carries the entry's code and name. The cid copy at the
                    // end compares against that code ignoring case, and createUser uses the
                    // entry's name.
                    wandaDeclare.setCreditCode(needImport.getUnifiedSocialCc());
                    wandaDeclare.setEmpName(needImport.getCompanyName());
                    //进入了老数据处理流程
                    List<CompanySuperviseModel> cidByCode = this.getCidByCode(needImport.getUnifiedSocialCc(), null);
                    if (CollectionUtils.isNotEmpty(cidByCode)) {
                        CompanySuperviseModel company = cidByCode.stream().filter(CompanyBaseInfoModel::getIsDec).findFirst().orElse(null);
                        if (Objects.isNull(company)) {
                            company = cidByCode.get(0);
                            // Makes the chosen company visible, with business state 1 (the value
                            // other paths label normal), belong type 0 and reported. The
                            // current-year flag is then set from the row before saving.
                            company.setIsDec(true);
                            company.setBusinessState((byte) 1);
                            company.setBelongType(0);
                            company.setIsReport(true);
                            //计算企业是否是当期企业
                            setIsDecIsCurrentYear(wandaDeclare, company);
                            companyProvideBySuperviseService.updateCompanyBaseInfo(company, 0L);
                            wandaDeclare.setCid(company.getId());
                            needImport.setCid(company.getId());
                            importList.add(needImport);
                        } else {
                            wandaDeclare.setCid(company.getId());
                            needImport.setCid(company.getId());
                            importList.add(needImport);
                        }
                    } else {
                        // convertInfo returns null when the area code or industry code is not
                        // numeric. The row is then skipped and gets neither a cid nor an account.
                        CompanySuperviseModel company = convertInfo(wandaDeclare);
                        if (Objects.isNull(company)) {
                            logger.info("数据有误：区域Id：{}，行业代码", wandaDeclare.getAreaCode(), wandaDeclare.getIndustryCode());
                            continue;
                        }
                        try {
                            company = companyProvideBySuperviseService.addCompanyInfo(company, 0L);
                            wandaDeclare.setCid(company.getId());
                            needImport.setCid(company.getId());
                            importList.add(needImport);
                        } catch (Exception e) {
                            logger.info("e:{}", e.getMessage());
                            logger.info("企业名称：{},统一信用代码：{}", company.getName(), company.getUnifiedSocialCc());
                            continue;
                        }
                    }
                    // Reached only for rows that got a company above. The account is named after
                    // the need-import entry's company name.
                    List<SysUser> userManager = userService.getUserManager(wandaDeclare.getCid());
                    if (CollectionUtils.isEmpty(userManager)) {
                        createUser(needImport.getCompanyName(), wandaDeclare.getCid());
                    }
                }
            }

        }
        // Copies each representative's cid to all input rows with that code, ignoring case,
        // including older rows of the same code. A representative that was skipped passes on the
        // cid it already held, so those rows are rewritten with their earlier value.
        for (WandaDeclare declare : newList) {
            list.forEach(item -> {
                if (item.getCreditCode().equalsIgnoreCase(declare.getCreditCode())) {
                    item.setCid(declare.getCid());
                }
            });
        }
        // Entries are saved by id first. Then every input row is rewritten with
        // updateByPrimaryKey, which in tk.mybatis writes all columns, nulls included, from the row
        // as it is in memory.
        wandaDeclareNeedImportService.updateBatchById(importList);
        batchUpdateOrInsert(list, WandaDeclareMapper.class, (item, mapper) -> mapper.updateByPrimaryKey(item));
    }

    /**
     * 计算是否当期企业
     */
    private void setIsDecIsCurrentYear(WandaDeclare wandaDeclare, CompanySuperviseModel company) {
        Date date = DateUtils.parseDate("2023-01-01 00:00:00");
        if (date.before(wandaDeclare.getDeclareTime())) {
            company.setIsDecCurrentYear(false);
        } else {
            company.setIsDecCurrentYear(true);
        }
    }


    /**
     * 重刷老数据
     */
    @Override
    @Transactional(readOnly = false)
    public void refreshOldWandaDeclareData(String creditCode) {
        Example example = new Example(WandaDeclare.class);
        if (StringUtil.isEmpty(creditCode)) {
            List<WandaDeclareNeedImport> needImport = wandaDeclareNeedImportService.getNeedImportData(creditCode);
            Set<String> set = needImport.stream().map(WandaDeclareNeedImport::getUnifiedSocialCc).collect(Collectors.toSet());
            example.createCriteria().andIn("creditCode", set);
        } else {
            example.createCriteria().andEqualTo("creditCode", creditCode);
        }
        // This order fixes the order of the final row updates. checkAndImportCompany re-sorts by
        // declareTime on its own to choose one row per code.
        example.orderBy("creditCode").desc().orderBy("loadTime").desc();
        List<WandaDeclare> list = this.getListByExample(example);
        checkAndImportCompany(list);
    }



    /**
     * 同步申报企业数据入库
     */
    @Transactional
    public void warehousingDeclare20240223(String creditCode) {
        // This list and the correction map below are literals in the code. Changing which codes
        // are treated specially here means editing them.
        List<String> badDataList = Arrays.asList("91330185MA2J163E37","91330301MA2865RB6L","92330324MA296B2R5J","91330681MA2JQ91X0R","91330400MA2JGRB41W",
                "91330185MA28M3647M","91331023MA2HHAR75N","91330421MA2JFKWT5T","91330521MA7C7NM798","91330185MAC37JBYX2","91330802MABT8F6U10","91330201MA282Q3Q1T",
                "91330301MA2865RB6L","91330226MA2CK6357W","913301042554697168","91330382MA2L5JAP7E","91330185MACBAJT93W","913311263439919264","91331081MA2K777P53","91331081692362829X",
                "91330421551754351E","91330383MA2HC3N9XQ","91330185MA2HYK0W80","91330203MA2H82WW0D");
        // Keys are codes as they appear in declaration rows, and values are the codes to use
        // instead. A row is redirected only when its own code matches no company at all.
        Map<String, String> updayeCrditCodeMap = new HashMap<>(); //有误的统一社会信用代码与修正后的代码
        updayeCrditCodeMap.put("91330624MA7CG7XC58","91573345UR1MNSG39");
        updayeCrditCodeMap.put("91330327MA7JKQJ24R","92497298MM7H13XK7V");
        updayeCrditCodeMap.put("91330225MA7K01GR3A","913302257503552653");
        updayeCrditCodeMap.put("91330226MA2J4B8B09","91330226761489621N");
        updayeCrditCodeMap.put("91330206764524971G","91330306764524971G");
        updayeCrditCodeMap.put("91330381MA7DNTCR3B","92328100NC7PXEEM7A");
        updayeCrditCodeMap.put("91331081MA2AP4E065","9151210TW9OK4V981");
        updayeCrditCodeMap.put("91330185MA28XQTL57","91330185699809734Q");
        updayeCrditCodeMap.put("91331021MABWUB0690","92173713SE72QFQN71");
        updayeCrditCodeMap.put("91330200053824361N","91330200053824361M");
        updayeCrditCodeMap.put("91330226MA2J4LHN32","913302265953673964");
        updayeCrditCodeMap.put("91330481MA2JHPCF87","92351872PV7XV2B31T");
        updayeCrditCodeMap.put("92330681MA2BEQ7P75","92238922KQ89VFAL9D");
        updayeCrditCodeMap.put("91330302MACG6UFW5A","91330302753970597M");
        updayeCrditCodeMap.put("91330300MA2J8U6E6M","913303001450320890");
        updayeCrditCodeMap.put("91330500MA2B57269G","91554586LN4Q06857V");
        updayeCrditCodeMap.put("91330304MA2H9H503Y","92219103BQ0H6VAWIA");
        updayeCrditCodeMap.put("91331021MA2MA1LJ72","92837470PF0ZPFNY8N");

        List<WandaDeclare> updateList = new ArrayList<>();
        List<WandaDeclare> list = dao.getDeclare20240223List(creditCode,badDataList);
        for (WandaDeclare wandaDeclare : list) {
            List<CompanySuperviseModel> cidByCode = getCidByCode(wandaDeclare.getCreditCode(),null);
            if (CollectionUtils.isEmpty(cidByCode)) {
                // Redirect branch: the company is taken from the corrected code. That code must
                // match at least one company, because get(0) on an empty result throws and ends
                // the whole method.
                if(updayeCrditCodeMap.containsKey(wandaDeclare.getCreditCode())){ //存在需要更改的统一社会信用代码
                    List<CompanySuperviseModel> modelList = getCidByCode(updayeCrditCodeMap.get(wandaDeclare.getCreditCode()),null);
                    wandaDeclare.setCid(modelList.get(0).getId());
                    //修改申报数据的统一社会信用代码
                    dao.updateCreditCode(wandaDeclare.getCreditCode(),updayeCrditCodeMap.get(wandaDeclare.getCreditCode()));
                    updateList.add(wandaDeclare);
                } else {
                    // Builds a new company from the row with the batch-specific flags and
                    // belong-type rule. If the add fails, the row is logged and skipped, including
                    // its account check.
                    CompanySuperviseModel company = convertInfoDECLARE_20240203(wandaDeclare);
                    try {
                        company = companyProvideBySuperviseService.addCompanyInfo(company, 0L);
                        wandaDeclare.setCid(company.getId());
                        wandaDeclare.setIsImport(true);  // 已经导入企业
                        updateList.add(wandaDeclare);
                    } catch (Exception e) {
                        logger.info("e:{}", e.getMessage());
                        logger.info("企业名称：{},统一信用代码：{}", company.getName(), company.getUnifiedSocialCc());
                        continue;
                    }
                }
            }  else {
                // When some match is already visible, the row takes the first match's id, which
                // need not be the visible one. The row is also not queued, so its stored cid and
                // import flag are not updated here.
                CompanySuperviseModel company = cidByCode.stream().filter(CompanyBaseInfoModel::getIsDec).findFirst().orElse(null);
                wandaDeclare.setCid(cidByCode.get(0).getId());
                if (Objects.isNull(company)) {  //企业不是被申报企业
                    company = cidByCode.get(0); //取第一条匹配的企业
                    company.setIsDec(true);
                    company.setBusinessState((byte) 1);
                    company.setBelongType(0);
                    company.setIsReport(true);
                    // Here the current-year flag is always true, unlike the paths that derive it
                    // from declareTime through setIsDecIsCurrentYear.
                    company.setIsDecCurrentYear(true); //是否当期申报企业
                    companyProvideBySuperviseService.updateCompanyBaseInfo(company, 0L);
                    wandaDeclare.setCid(company.getId());
                    wandaDeclare.setIsImport(true);  // 已经导入企业
                    updateList.add(wandaDeclare);
                }
            }
            List<SysUser> userManager = userService.getUserManager(wandaDeclare.getCid());
            if (CollectionUtils.isEmpty(userManager)) {
                createUser(wandaDeclare.getEmpName(), wandaDeclare.getCid());
            }
        }
        // Two passes over the same rows, one through updateCid and one through updateImportStatus,
        // each applied row by row.
        if (CollectionUtils.isNotEmpty(updateList)) {  //更新申报数据的 cid 及导入状态
            batchUpdateOrInsert(updateList, WandaDeclareMapper.class, (item, mapper) -> mapper.updateCid(item));
            batchUpdateOrInsert(updateList, WandaDeclareMapper.class, (item, mapper) -> mapper.updateImportStatus(item));
        }
    }

    /**
     * 同步申报企业数据入库
     */
    @Override
    @Transactional
    public void importCompanyDeclare20240730(String creditCode) {
        List<WandaDeclare> list = dao.getDeclare20240730List(creditCode);
        // queryEconomicMapper runs on every call. The static economicMap is filled from it only
        // while the map is empty, so once filled it keeps its first contents for the life of the
        // process. On duplicate economic names the first id wins.
        List<WandaDeclare> economicList = dao.queryEconomicMapper();
        //企业定期申报，经济类型
        if (MapUtils.isEmpty(economicMap)) {
            economicMap = economicList.stream().collect(Collectors.toMap(WandaDeclare::getEconomic, WandaDeclare::getId, (o1, o2) -> o1));
        }
        List<String> creditCodeList = list.stream().map(WandaDeclare::getCreditCode).collect(Collectors.toList());
        // One query covers all codes. An empty result gives an empty map, so every row then takes
        // the create path.
        Map<String, List<CompanySuperviseModel>> companyMap = getCompanyMapByCodes(creditCodeList);
        List<WandaDeclare> updateList = new ArrayList<>();
        for (WandaDeclare wandaDeclare : list) {
            List<CompanySuperviseModel> cidByCode = companyMap.get(wandaDeclare.getCreditCode());
            if (CollectionUtils.isEmpty(cidByCode)) {
                logger.info("企业名：{}，信用代码：{} 不存在系统，执行入库操作", wandaDeclare.getEmpName(), wandaDeclare.getCreditCode());
                // The company is built before the try block, so a failure inside
                // convertInfoDECLARE_20240730's lookups is not caught here and ends the method.
                CompanySuperviseModel company = convertInfoDECLARE_20240730(wandaDeclare);
                try {
                    company.setGradeReason(CompanyGradeReasonEnum.DECLARATIONIMPORT.getValue()); // 等级
                    company.setInsertCompanyType((byte) 3); // 标识特殊数据
                    // The operator_name attachment is swapped for a fixed label just around
                    // addCompanyInfo, so the remote side records that label for the insert. The
                    // previous value is then put back.
                    String operatorName = RpcContext.getContext().getAttachments().get("operator_name"); // 操作人
                    RpcContext.getContext().setAttachment("operator_name", "定时申报企业入库"); // 操作人
                    company = companyProvideBySuperviseService.addCompanyInfo(company, 0L);
                    RpcContext.getContext().setAttachment("operator_name", operatorName); // 设置回默认值
                    wandaDeclare.setCid(company.getId());
                    wandaDeclare.setIsImport(true);  // 已经导入企业
                    updateList.add(wandaDeclare);
                } catch (Exception e) {
                    logger.error("e:{}", e.getMessage());
                    logger.error("企业名称：{},统一信用代码：{}", company.getName(), company.getUnifiedSocialCc());
                    continue;
                }
            } else {
                // 同时根据统一社会信用代码和名称匹配
                Map<String, CompanySuperviseModel> nameMap = cidByCode.stream().filter(c -> ObjectUtil.isNotNull(c.getName())).collect(Collectors.toMap(CompanyBaseInfoModel::getName, c -> c, (c1, c2) -> c1));
                // Without an exact name match the row is skipped: nothing is created, and no cid
                // or account is set.
                if (MapUtils.isEmpty(nameMap) || !nameMap.containsKey(wandaDeclare.getEmpName())) {
                    logger.error("该条申报数据异常,统一信用代码重复并且不能匹配到名称相同的企业：企业名称：{},统一信用代码：{}", wandaDeclare.getEmpName(), wandaDeclare.getCreditCode());
                    continue;
                }
                // 匹配到则取监管系统匹配到的那条的企业id
                CompanySuperviseModel companySuperviseModel = nameMap.get(wandaDeclare.getEmpName());
                // An already-visible company counts as an error for this import. Only companies
                // not yet visible are taken over by a declaration row.
                if (ObjectUtil.isNotNull(companySuperviseModel.getIsDec()) && companySuperviseModel.getIsDec()) {
                    logger.error("该条申报数据异常,该企业属于监管系统可见企业：企业名称：{},统一信用代码：{}", wandaDeclare.getEmpName(), wandaDeclare.getCreditCode());
                    continue;
                }
                wandaDeclare.setCid(companySuperviseModel.getId());
                //修改企业标签和可见程度等级
                CompanySuperviseModel company = dao.getCompanyUpdateInfo(companySuperviseModel.getId());
                company.setIsDec(true);  //监管系统申报企业
                company.setBusinessState((byte) 1); // 正常
                company.setBelongType(0);
                company.setIsReport(true); //是否有效数据
                company.setIsDecCurrentYear(false); //置为非当期企业
                company.setIsDecOld(false);
                company.setIsSupervise(false); //监管系统可见状态
                company.setDataSource(CompanyDataSourceEnum.DECLARE_IMPORT.getValue()); //数据来源
                company.setImportBatchNo(wandaDeclare.getImportBatchNo());
                setCompanyBaseInfoNew(wandaDeclare, company);
                // 监管平台导入数据成功后 更新
                company.setGradeReason(CompanyGradeReasonEnum.DECLARATIONIMPORT.getValue());
                company.setGradeCreateDate(new Date());
                // The grade reason and grade date are set just before this call, so they are saved
                // together with the other changes.
                companyProvideBySuperviseService.updateCompanyBaseInfoGrade(company, 0L);
                wandaDeclare.setCid(company.getId());
                wandaDeclare.setIsImport(true);  // 已经导入企业
                updateList.add(wandaDeclare);
            }
            // 创建使用人员
            List<SysUser> userManager = userService.getUserManager(wandaDeclare.getCid());
            if (CollectionUtils.isEmpty(userManager)) {
                createUser(wandaDeclare.getEmpName(), wandaDeclare.getCid());
            }
        }
        if (CollectionUtils.isNotEmpty(updateList)) {  //更新申报数据的 cid 及导入状态
            batchUpdateOrInsert(updateList, WandaDeclareMapper.class, (item, mapper) -> mapper.updateCid(item));
            batchUpdateOrInsert(updateList, WandaDeclareMapper.class, (item, mapper) -> mapper.updateImportStatus(item));
        }
    }

    /**
     * 匹配历史万达数据
     *
     * @param code
     */
    @Override
    public void matchWandaDeclareHistoryDate(String code) {
        List<WandaDeclare> wandaDeclares = dao.selectAllNotMatchWandaDeclare(code);
        if (CollectionUtils.isEmpty(wandaDeclares)) {
            logger.error("没有需要匹配的历史万达申报数据");
            return;
        }
        // Rows with a null code are left out of the query. Later they find no list in companyMap
        // and stay unmatched.
        Set<String> codeList = wandaDeclares.stream().filter(w -> ObjectUtil.isNotNull(w.getCreditCode())).map(WandaDeclare::getCreditCode).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(codeList)) {
            logger.error("没有需要匹配的历史万达申报数据");
            return;
        }
        List<CompanySuperviseModel> companyByCodes = dao.getCompanyByCodes(new ArrayList<>(codeList));
        if (CollectionUtils.isEmpty(companyByCodes)) {
            logger.error("没有匹配的企业信息");
            return;
        }
        Map<String, List<CompanySuperviseModel>> companyMap = companyByCodes.stream().collect(Collectors.groupingBy(CompanyBaseInfoModel::getUnifiedSocialCc));
        if (MapUtils.isEmpty(companyMap)) {
            logger.error("没有匹配的企业信息");
            return;
        }
        List<WandaDeclare> updateList = new ArrayList<>();
        for (WandaDeclare wandaDeclare : wandaDeclares) {
            String creditCode = wandaDeclare.getCreditCode();
            List<CompanySuperviseModel> companySuperviseModelList = companyMap.get(creditCode);
            if (CollectionUtils.isNotEmpty(companySuperviseModelList)) {
                //同时根据统一社会信用代码和名称匹配
                List<CompanySuperviseModel> models = companySuperviseModelList.stream().filter(c -> StringUtils.isNotEmpty(c.getName()) && c.getName().equals(wandaDeclare.getEmpName())).collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(models)) {
                    CompanySuperviseModel companySuperviseModel = models.stream().filter(CompanyBaseInfoModel::getIsDec).findFirst().orElse(null);
                    if (Objects.nonNull(companySuperviseModel)) {
                        wandaDeclare.setCid(companySuperviseModel.getId());
                    } else {
                        wandaDeclare.setCid(models.get(0).getId());
                    }
                    updateList.add(wandaDeclare);
                }
            }
        }
        // updateCompanyIsReport receives the rows with their new cid set. updateCidById then
        // stores each row's cid separately.
        if (CollectionUtils.isNotEmpty(updateList)) {
            dao.updateCompanyIsReport(updateList);
            logger.error("匹配万达申报数据数" + updateList.size());
            for (WandaDeclare wandaDeclare : updateList) {
                dao.updateCidById(wandaDeclare);
            }
        }
    }

    /**
     * Fills a reloaded company from a declaration row. Name and code are always replaced, while
     * contacts, addresses, scale, area, industry and register type are set only where the company
     * has no value yet. Industry is looked up by exact name among national_econ_type parameters,
     * then through the mapper's industry list. Register type comes from economicMap, then from
     * register_type parameters by name. Returns the same object it was given.
     */
    private CompanySuperviseModel setCompanyBaseInfoNew(WandaDeclare wandaDeclare, CompanySuperviseModel company) {
        company.setUnifiedSocialCc(wandaDeclare.getCreditCode());
        company.setName(wandaDeclare.getEmpName());
        if (StringUtils.isEmpty(company.getLegalTel())) {
            company.setLegalTel(wandaDeclare.getLegalPhone());
        }
        if (StringUtils.isEmpty(company.getLegalName())) {
            company.setLegalName(wandaDeclare.getLegalPerson());
        }
        if (StringUtils.isEmpty(company.getRegisterAddress())) {
            company.setRegisterAddress(wandaDeclare.getRegAddr());
        }
        if (StringUtils.isEmpty(company.getWorkAddress())) {
            company.setWorkAddress(wandaDeclare.getWorkAddrDetail());
        }
        if (StringUtils.isEmpty(company.getMainLeaderName())) {
            company.setMainLeaderName(wandaDeclare.getHealthManager());
        }
        if (StringUtils.isEmpty(company.getMainLeaderTel())) {
            company.setMainLeaderTel(wandaDeclare.getHealthManagerPhone());
        }

        // getScaleByName turns descriptive size text into a CompanySizeEnum code string. Empty
        // text gives null, and an unknown size gives "".
        if (StringUtils.isEmpty(company.getScale())) {
            company.setScale(getScaleByName(wandaDeclare.getEnterpriseSize()));
        }
        //设置地区
        AreaModel areaByName = sysAreaProvideService.getAreaByName(wandaDeclare.getArea());
        if (areaByName != null) {
            if (ObjectUtil.isNull(company.getAreaId())) {
                company.setAreaId(areaByName.getId());
            }
            if (ObjectUtil.isNull(company.getRegisterAddressRegionId())) {
                company.setRegisterAddressRegionId(areaByName.getId());
            }
        }
        //设置行业分类
        if (ObjectUtil.isNull(company.getIndustryCategory())) {
            List<SysParamModel> sysParamListByChildren = sysParamProvideService.getSysParamListByChildren(SysParamGroupEnum.national_econ_type.getValue());
            // Sorting by level descending and then collecting into a TreeSet keyed by paramValue
            // keeps the highest-level entry for each name. Example: two parameters named X at
            // levels 2 and 4 leave the level-4 one. Keys are therefore unique, so toMap below
            // cannot meet a duplicate.
            ArrayList<SysParamModel> collect =
                    sysParamListByChildren.stream().
                            sorted(Comparator.comparing(SysParamModel::getLevel).reversed()).
                            collect(Collectors.collectingAndThen(
                                    Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(SysParamModel::getParamValue))),
                                    ArrayList::new));
            Map<String, SysParamModel> map = collect.stream().collect(Collectors.toMap(SysParamModel::getParamValue, k -> k));
            SysParamModel sysParamModel = map.get(wandaDeclare.getIndustry());
            if (sysParamModel != null) {
                company.setIndustryCategory(sysParamModel.getId());
            }
        }
        // Fallback when no parameter name matched: the first id from the mapper's industry query
        // is used, and nothing is set if that query finds none.
        if (ObjectUtil.isNull(company.getIndustryCategory()) &&
                StringUtils.isNotEmpty(wandaDeclare.getIndustry())) {
            List<Long> industryIds = dao.selectIndustryList(wandaDeclare.getIndustry());
            if (CollectionUtils.isNotEmpty(industryIds)) {
                company.setIndustryCategory(industryIds.get(0));
            }
        }

        // economicMap is tried first. When it misses, register_type parameters are mapped by name,
        // keeping the first id on duplicates. If both miss, register type is set to null, which it
        // already was.
        if (ObjectUtil.isNull(company.getRegisterType())) {
            Long aLong = economicMap.get(wandaDeclare.getEconomic());
            if (ObjectUtil.isNull(aLong)) { //判断是否需要查库
                List<SysParamModel> registerTypeList = sysParamProvideService.getSysParamListByChildren(SysParamGroupEnum.register_type.getValue());
                if (CollectionUtils.isNotEmpty(registerTypeList)) {
                    Map<String, Long> registerTypeMap = registerTypeList.stream().collect(Collectors.toMap(SysParamModel::getParamValue, SysParamModel::getId, (i1, i2) -> i1));
                    if (MapUtils.isNotEmpty(registerTypeMap)) {
                        aLong = registerTypeMap.get(wandaDeclare.getEconomic());
                    }
                }
            }
            company.setRegisterType(aLong);
        }
        return company;
    }


    /**
     * Imports the companies listed by the mapper for storage with a complaint reason, optionally
     * for one code. A code with no company becomes a new company with its own report info. A code
     * whose companies include a visible one is skipped. Otherwise the listed row takes the first
     * company's id and is queued for update. Inserts, updates, report infos and storage reasons
     * are each written as one batch at the end.
     */
    @Override
    @Transactional
    public void importCompanyWithReason(String creditCode) {
        List<CompanySuperviseModel> importList = dao.queryimportCompanyWithReason(creditCode);
        List<CompanySuperviseModel> insertList = new ArrayList<>();
        List<CompanySuperviseModel> updateList = new ArrayList<>();
        List<CompanyBaseInfoModel> reasonList = new ArrayList<>();
        List<CompanyReportInfo> reportInfoList = new ArrayList<>();
        List<SysParamModel> sysParamListByChildren = sysParamProvideService.getSysParamListByChildren(SysParamGroupEnum.register_type.getValue());
        // Register types are keyed by display name, and on duplicates the last id wins, unlike the
        // first-wins maps used elsewhere in this class.
        Map<String, Long> registerMap = sysParamListByChildren.stream().collect(Collectors.toMap(SysParamModel::getParamValue, SysParamModel::getId, (oldValue, newValue) -> newValue));
        List<SysParamModel> industryMappingList = dao.queryIndustryMapping();
        // Both maps are keyed by paramCode exactly as the mapper returns it. They are looked up
        // with the row's name fields, and a miss leaves the id null.
        Map<String, Long> industryMappingMap = industryMappingList.stream().collect(Collectors.toMap(SysParamModel::getParamCode, SysParamModel::getId, (oldValue, newValue) -> newValue));
        List<SysParamModel> areaMappingList = dao.queryAreaMapping();
        Map<String, Long> areaMap = areaMappingList.stream().collect(Collectors.toMap(SysParamModel::getParamCode, SysParamModel::getId, (oldValue, newValue) -> newValue));
        if (CollectionUtils.isNotEmpty(importList)) {
            // Codes are de-duplicated for the lookup only. Rows in importList can still repeat a
            // code, which the createdCodes set handles for the create path.
            List<String> UnifiedSocialCcList = importList.stream().map(CompanyBaseInfoModel::getUnifiedSocialCc).distinct().collect(Collectors.toList());
            Map<String, List<CompanySuperviseModel>> companyMap = getCompanyMapByCodes(UnifiedSocialCcList);
            Set<String> createdCodes = new HashSet<>();
            for (CompanySuperviseModel companySuperviseModel : importList) {
                List<CompanySuperviseModel> companyList = companyMap.get(companySuperviseModel.getUnifiedSocialCc());
                if (CollectionUtils.isEmpty(companyList)) {
                    // A code reported more than once in this run gets one company.
                    if (!createdCodes.add(companySuperviseModel.getUnifiedSocialCc())) {
                        continue;
                    }
                    // The new snowflake id is set on the listed row itself, so the storage reason
                    // and report info below refer to it.
                    Long cid = idworker.nextId();  //给企业id
                    companySuperviseModel.setId(cid);
                    // A name missing from its lookup map gives null, so area, registered region,
                    // register type or industry stays empty on the new company.
                    companySuperviseModel.setAreaId(areaMap.get(companySuperviseModel.getAreaName()));
                    companySuperviseModel.setRegisterAddressRegionId(areaMap.get(companySuperviseModel.getRegisterAreaName()));
                    companySuperviseModel.setRegisterType(registerMap.get(companySuperviseModel.getRegisterTypeName()));
                    companySuperviseModel.setIndustryCategory(industryMappingMap.get(companySuperviseModel.getIndustryCategoryName()));
                    // Closure and normal operation are both read from businessStateNameStr.
                    // Any other value, or none, leaves businessState unset.
                    if ("关闭".equals(companySuperviseModel.getBusinessStateNameStr())) {
                        companySuperviseModel.setBusinessState((byte) 0);
                    } else if ("正常营业".equals(companySuperviseModel.getBusinessStateNameStr())) {
                        companySuperviseModel.setBusinessState((byte) 1);
                    }
                    // Same text-to-code mapping as elsewhere: empty text gives null, and an
                    // unknown size gives "".
                    companySuperviseModel.setScale(getScaleByName(companySuperviseModel.getScaleNameStr()));
                    CompanyReportInfo reportInfo = new CompanyReportInfo();
                    companySuperviseModel.setIsDec(true);
                    companySuperviseModel.setDataSource(CompanyDataSourceEnum.SUPERVISE.getValue());
                    // Every insert and update in this method carries the same fixed batch label.
                    companySuperviseModel.setImportBatchNo("2024-12-26 举报投诉入库");
                    reportInfo.setId(idworker.nextId());
                    reportInfo.setCid(cid);
                    reportInfo.setLegalCardId(companySuperviseModel.getLegalIdCard());
                    if (StringUtils.isNotBlank(companySuperviseModel.getLegalIdCardType())) {
                        // Maps the ID type text to numbers 1 to 5. Any other text, or blank text,
                        // leaves the legal card type unset.
                        switch (companySuperviseModel.getLegalIdCardType()) {
                            case "居民身份证":
                                reportInfo.setLegalCardType(1);
                                break;
                            case "护照":
                                reportInfo.setLegalCardType(2);
                                break;
                            case "港澳台居民通行证":
                                reportInfo.setLegalCardType(3);
                                break;
                            case "回乡证":
                                reportInfo.setLegalCardType(4);
                                break;
                            case "军官证":
                                reportInfo.setLegalCardType(5);
                                break;
                        }
                    }
                    reportInfo.setManageMajorStaffCount(companySuperviseModel.getManageMajorStaffCount());
                    reportInfo.setManagePluralityStaffCount(companySuperviseModel.getManagePluralityStaffCount());
                    reportInfoList.add(reportInfo);
                    insertList.add(companySuperviseModel);
                } else {
                    // A code whose companies include any visible one is skipped entirely. No
                    // update is made and no storage reason is recorded for that row.
                    CompanySuperviseModel company = companyList.stream().filter(CompanyBaseInfoModel::getIsDec).findFirst().orElse(null);
                    if (company != null) {
                        logger.error("已存在分类对象，跳过：{},{}", company.getName(), company.getUnifiedSocialCc());
                        continue;
                    }
                    // The listed row replaces the first matching company by id. Unlike the create
                    // path, area, register type, industry, business state and scale are not
                    // resolved here.
                    company = companyList.get(0);
                    companySuperviseModel.setId(company.getId());
                    companySuperviseModel.setIsDec(true);
                    companySuperviseModel.setDataSource(CompanyDataSourceEnum.SUPERVISE.getValue());
                    companySuperviseModel.setImportBatchNo("2024-12-26 举报投诉入库");
                    updateList.add(companySuperviseModel);
                }
                // Added for both created and updated companies, under the id set just above.
                CompanyBaseInfoModel companyModel = new CompanyBaseInfoModel();  //添加企业入库原因
                companyModel.setCid(companySuperviseModel.getId());
                companyModel.setStorageReason(CompanyStorageReasonEnum.REPORTCOMPLAINTS.getValue());
                reasonList.add(companyModel);
            }
            if (CollectionUtils.isNotEmpty(insertList)) {
                logger.error("本次入库{}家企业", insertList.size());
                // Companies are saved first. setIsImport then marks the source rows by code, and
                // after that each new company gets a manager account if it has none.
                companyProvideBySuperviseService.saveCompanyAndCompanySuperviseByList(insertList, 0L);
                List<String> unifiedSocialCcList = insertList.stream().map(CompanyBaseInfoModel::getUnifiedSocialCc).distinct().collect(Collectors.toList());
                dao.setIsImport(unifiedSocialCcList);
                for (CompanySuperviseModel model : insertList) {
                    List<SysUser> userManager = userService.getUserManager(model.getId());
                    if (CollectionUtils.isEmpty(userManager)) {
                        createUser(model.getName(), model.getId());
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(updateList)) {
                logger.error("本次更新{}家企业", updateList.size());
                companyProvideBySuperviseService.updateCompanyAndCompanySuperviseByList(updateList, 0L);
                List<String> unifiedSocialCcList = updateList.stream().map(CompanyBaseInfoModel::getUnifiedSocialCc).distinct().collect(Collectors.toList());
                dao.setIsImport(unifiedSocialCcList);
                for (CompanySuperviseModel model : updateList) {
                    List<SysUser> userManager = userService.getUserManager(model.getId());
                    if (CollectionUtils.isEmpty(userManager)) {
                        createUser(model.getName(), model.getId());
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(reportInfoList)) {
                // Report infos are inserted after the companies they point to have been saved.
                dao.insertCompanyReportList(reportInfoList);
            }
            if (CollectionUtils.isNotEmpty(reasonList)) {
                // Storage reasons are written last, in one batch covering both inserted and
                // updated companies.
                companyStorageProvideService.saveOrUpdateCompanyStorageBatch(reasonList, 0L, true);
            }
        }
    }

    /**
     * Groups companies by their stored credit code. An empty query result gives an empty map, and
     * a lookup with a code that differs in case from the stored one finds nothing.
     */
    private Map<String, List<CompanySuperviseModel>> getCompanyMapByCodes(List<String> creditCodeList) {
        List<CompanySuperviseModel> list = dao.getCompanyByCodes(creditCodeList);
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyMap();
        }
        return list.stream().collect(Collectors.groupingBy(CompanyBaseInfoModel::getUnifiedSocialCc));
    }

    /**
     * 申报数量
     */
    public Map<Long, Integer> countByCids(List<Long> cids) {
        if (CollectionUtils.isEmpty(cids)) {
            return Collections.emptyMap();
        }
        List<WandaDeclare> list = dao.countByCids(cids);
        return list.stream().collect(Collectors.toMap(WandaDeclare::getCid, WandaDeclare::getCount));
    }

    /**
     * 获取合规数据
     */
    public List<ComplianceCompanyDeclareModel> getComplianceCompanyDeclareModel(List<Long> cids) {
        if (CollectionUtils.isEmpty(cids)) {
            return Collections.emptyList();
        }
        // Only valid rows are read, and they are grouped by cid, so each map entry has at least
        // one row and findFirst below always finds one.
        List<WandaDeclare> listByExample = getListByCidList(cids);
        Map<Long, List<WandaDeclare>> declareMap = listByExample.stream().collect(Collectors.groupingBy(WandaDeclare::getCid));
        List<ComplianceCompanyDeclareModel> list = new ArrayList<>();
        for (Long cid : declareMap.keySet()) {
            List<WandaDeclare> declareList = declareMap.get(cid);
            // Picks the company's newest declaration: sorted by declareTime descending, findFirst
            // returns the newest row whatever its credit code.
            WandaDeclare wandaDeclare = declareList.stream().sorted(Comparator.comparing(WandaDeclare::getDeclareTime).reversed())
                    .findFirst().orElse(null);
            Date declareTime = wandaDeclare.getDeclareTime();
            ComplianceCompanyDeclareModel model = new ComplianceCompanyDeclareModel();
            model.setCid(cid);
            model.setDeclareId(wandaDeclare.getId());
            model.setLastDeclareTime(declareTime);
            model.setLastDeclareYear(wandaDeclare.getDeclareYear());
            // Compares each row's declareYear with a year literal, ignoring case. The flag follows
            // that literal until the literal itself is edited.
            boolean isYearlyUpdate = declareList.stream().anyMatch(d -> "2024".equalsIgnoreCase(d.getDeclareYear()));
            model.setIsYearlyUpdate(isYearlyUpdate);
            // Checked once per cid. A reload happens only when the cache reports no entries at
            // all.
            if (declareCache.estimatedSize() == 0) {
                getDeclareCache();
            }
            // getIfPresent does not load. If this group is missing, declareType and hasChange stay
            // unset for this summary.
            List<WandaDictValue> declareTypeList = declareCache.getIfPresent("申报类型编码");
            if (CollectionUtils.isNotEmpty(declareTypeList)) {
                for (WandaDictValue wandaDictValue : declareTypeList) {
                    // Matches the code to the dictionary value ignoring case. If several entries
                    // match, the last one in list order sets the label.
                    if (wandaDictValue.getValue().equalsIgnoreCase(wandaDeclare.getDeclareType())) {
                        model.setDeclareType(wandaDictValue.getValueLabel());
                    }
                }
                WandaDeclare dc = declareList.stream().filter(d -> "1".equalsIgnoreCase(d.getDeclareType())).findFirst().orElse(null);
                model.setHasChange(Objects.nonNull(dc));
            }
            list.add(model);
        }
        return list;
    }

    /**
     * Selects valid rows whose cid is in the list. Callers pass a non-empty list;
     * getComplianceCompanyDeclareModel checks this before calling.
     */
    public List<WandaDeclare> getListByCidList(List<Long> cidList) {
        Example example = new Example(WandaDeclare.class);
        example.createCriteria().andEqualTo("isValid", true).andIn("cid", cidList);
        return this.getListByExample(example);
    }
    /**
     * Null or empty input returns an empty list without querying. Otherwise only valid rows whose
     * code is in the list are returned.
     */
    public List<WandaDeclare> getListByCreditCodeList(List<String> creditCodeList) {
        if (CollectionUtils.isEmpty(creditCodeList)) {
            return Collections.emptyList();
        }
        Example example = new Example(WandaDeclare.class);
        example.createCriteria().andEqualTo("isValid", true).andIn("creditCode", creditCodeList);
        return this.getListByExample(example);
    }

    /**
     * 批量更新申报数据的cid
     */
    @Transactional
    public int updateCidBatch(List<WandaDeclare> list) {
        return batchUpdateOrInsert(list, WandaDeclareMapper.class, (item, mapper) -> mapper.updateCid(item));
    }

    /**
     * 申报统计头数据
     */
    public DeclareAreaModel statisticsDeclareAreaHeadData(SearchParam searchParam) {
        return dao.statisticsDeclareAreaHeadData(searchParam);
    }

    /**
     * 申报统计头数据 需要调用接口的数据处理
     */
    public DeclareAreaModel processHeadOtherFieldsNeedReturn(DeclareAreaModel declareHead, GradeSearchV314 searchAll, GradeSearchV314 searchPass) {
        if (declareHead != null) {
            // A null total count from the grade service counts as 0.
            int allCnt = Optional.ofNullable(companyGradeV3Service.getBusinessStateComCount(searchAll).getTotalCount()).orElse(0);
            int passCnt = Optional.ofNullable(companyGradeV3Service.getBusinessStateComCount(searchPass).getTotalCount()).orElse(0);
            declareHead.setNeedClassNewDeclareCompanyNum(declareHead.getMore3NUm() + declareHead.getNullNum());
            declareHead.setDeclareCompanyClassCompleteNum(passCnt);
            allCnt = declareHead.getNeedClassNewDeclareCompanyNum();
            // A zero denominator gives "0.00%" instead of dividing. Otherwise the quotient is
            // rounded HALF_UP to four places before it is scaled to a percentage.
            declareHead.setDeclareCompanyClassCompleteRate(
                    allCnt == 0 ? "0.00%" :
                            new BigDecimal(passCnt).divide(new BigDecimal(allCnt), 4, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP) + "%"
            );
        }
        return declareHead;
    }

    /**
     * 申报统计列表详细数据
     */
    public List<DeclareAreaModel> statisticsDeclareAreaListData(SearchParam searchParam) {
        return dao.statisticsDeclareAreaListData(searchParam);
    }

    /**
     * 申报统计列表详细数据分页
     */
    public PageInfo<DeclareAreaModel> statisticsDeclareAreaListPage(SearchParam searchParam) {
        Byte level = searchParam.getLevel();
        if (ObjectUtil.isNotNull(level) && level > 3) {
            return new PageInfo();
        } else if (ObjectUtil.isNotNull(level) && level.equals(new Byte("2"))) {
            List<Long> cids = dao.judgeContainCompanyType(searchParam);
            if (cids.size() > 0) {
                searchParam.setContainCompanyType(true);
            }
        }
        PageHelper.startPage(searchParam.getPageNum(), searchParam.getPageSize());
        return new PageInfo(statisticsDeclareAreaListData(searchParam));
    }

    /**
     * Fills the same completion figures as the head version for each row of the page, using counts
     * fetched in batch and keyed by region id; on duplicate regions the later value wins. A region
     * missing from the pass counts gets 0. Example: needed 8 and no pass count give 0/8, shown as
     * 0.00%.
     */
    public PageInfo<DeclareAreaModel> processListOtherFieldsNeedReturn(PageInfo<DeclareAreaModel> declarePage, GradeSearchV314 searchAll, GradeSearchV314 searchPass) {
        List<DeclareAreaModel> declareList = declarePage.getList();
        if (CollUtil.isEmpty(declareList)) {
            return declarePage;
        }
        // 批量查询所有统计数据
        Map<Long, Integer> allCounts = companyGradeV3Service.getBusinessStateComCountBatch(searchAll)
                .stream().collect(Collectors.toMap(ComBusinessCountVo::getRegionId, ComBusinessCountVo::getTotalCount, (v1, v2) -> v2));
        Map<Long, Integer> passCounts = companyGradeV3Service.getBusinessStateComCountBatch(searchPass)
                .stream().collect(Collectors.toMap(ComBusinessCountVo::getRegionId, ComBusinessCountVo::getTotalCount, (v1, v2) -> v2));

        declareList.forEach(declare -> {
            int allCnt = allCounts.getOrDefault(declare.getAreaId(), 0);
            int passCnt = passCounts.getOrDefault(declare.getAreaId(), 0);
            declare.setNeedClassNewDeclareCompanyNum(declare.getMore3NUm() + declare.getNullNum());
            declare.setDeclareCompanyClassCompleteNum(passCnt);
            // 计算完成率
            allCnt = declare.getNeedClassNewDeclareCompanyNum();
            declare.setDeclareCompanyClassCompleteRate(
                    allCnt == 0 ? "0.00%" : new BigDecimal(passCnt).divide(new BigDecimal(allCnt), 4, RoundingMode.HALF_UP)
                            .multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP) + "%"
            );
        });
        // The rows were changed in place, so this puts the same list back and returns the page
        // given.
        declarePage.setList(declareList);
        return declarePage;
    }

    /**
     * 申报统计列表数据分页（历史数据）
     */
    public PageInfo<DeclareAreaModel> statisticsDeclareAreaListHistoryPage(SearchParam searchParam) {
        Byte level = searchParam.getLevel();
        if (ObjectUtil.isNotNull(level) && level > 2) {
            return new PageInfo();
        }
        PageHelper.startPage(searchParam.getPageNum(), searchParam.getPageSize());
        return new PageInfo(statisticsDeclareAreaListHistoryData(searchParam));
    }

    /**
     * 申报统计列表数据（历史数据）
     */
    public List<DeclareAreaModel> statisticsDeclareAreaListHistoryData(SearchParam searchParam) {
        return dao.statisticsDeclareAreaListHistoryPage(searchParam);
    }

    /**
     * 获取归属地区名称列表（历史数据）
     */
    public List<AreaModel> listHistoryAreaName(SearchParam searchParam) {
        Byte level = searchParam.getLevel();
        if (ObjectUtil.isNotNull(level) && level > 2) {
            return new ArrayList<>();
        }
        List<AreaModel> areaModels = dao.listHistoryAreaName(searchParam);
        for (AreaModel areaModel : areaModels) {
            if (ObjectUtil.isNotNull(areaModel.getLevel()) && areaModel.getLevel().equals(new Byte("3"))) {
                areaModel.setHasSon(false);
            }
        }
        return areaModels;
    }

    /**
     * 申报统计头数据（历史数据）
     */
    public DeclareAreaModel statisticsDeclareAreaHeadDataHistory(SearchParam searchParam) {
        Byte level = searchParam.getLevel();
        if (ObjectUtil.isNotNull(level) && level > 3) {
            return null;
        }
        return dao.statisticsDeclareAreaHeadDataHistory(searchParam);
    }

    /**
     * 获取未匹配且可转单数据列表分页数据
     */
    public PageInfo<WandaDeclare> getNoMatchedConvertList(JqGridParam jparam, SearchParam searchParam, Boolean isCount) {
        Long areaId = searchParam.getAreaId();
        if (ObjectUtil.isNotNull(areaId)) {
            AreaModel areaModel = sysAreaProvideService.getAreaById(areaId);
            if (ObjectUtil.isNotNull(areaModel) && ObjectUtil.isNotNull(areaModel.getLevel())) {
                searchParam.setLevel(areaModel.getLevel());
            }
        }
        PageHelper.startPage(jparam.getPage(), jparam.getRows(), isCount);
        List<WandaDeclare> list = dao.selectNoMatchedConvertList(searchParam);
        list.forEach(item -> convertWandaDeclare(item, false));
        return new PageInfo(list);
    }

    /**
     * 查询申报详情信息
     */
    public WandaDeclareVo getWandaDeclareDetailsInfo(Long declareId) {
        if (ObjectUtil.isNull(declareId)) {
            return new WandaDeclareVo();
        }
        WandaDeclareVo wandaDeclareVo = dao.selectWandaDeclareStagingVoById(declareId);
        if (ObjectUtil.isNotNull(wandaDeclareVo) && ObjectUtil.isNotNull(wandaDeclareVo.getId())) {

            String cardId = wandaDeclareVo.getLegalCardId();
            Integer legalCardType = wandaDeclareVo.getLegalCardType();
            // The unmasked number is kept in legalCardIdFull before masking, and legalCardId then
            // holds the masked form.
            wandaDeclareVo.setLegalCardIdFull(wandaDeclareVo.getLegalCardId());
            if (ObjectUtil.isNotNull(legalCardType) && StringUtils.isNotBlank(cardId)) {
                // ID type 1 longer than six characters keeps its first three and last three
                // characters around "****". Any other number of three or more characters keeps its
                // first and last character. Shorter numbers keep only the first. Example:
                // "AB12345" of type 2 becomes "A****5".
                if (legalCardType.equals(1) && cardId.length() > 6) {
                    cardId = cardId.substring(0, 3) + "****" + cardId.substring(cardId.length() - 3);
                } else if (cardId.length() >= 3) {
                    cardId = cardId.charAt(0) + "****" + cardId.substring(cardId.length() - 1);
                } else {
                    cardId = cardId.charAt(0) + "****";
                }
            }
            wandaDeclareVo.setLegalCardId(cardId);
            if (StringUtils.isEmpty(wandaDeclareVo.getIndustryCategoryName())) {
                //行业类型找不到对应的行业
                wandaDeclareVo.setIndustryCode(null);
            }

            // The work-area fields are filled from workAddr and the register-area fields from
            // areaCode; the local variable names are the other way round. Example: code "3301" is
            // padded to 330100000000 before the lookup.
            String areaCode = wandaDeclareVo.getWorkAddr();
            AreaModel area = sysAreaProvideService.getAreaById(StringUtils.isEmpty(areaCode) ? null : concatAreaId(areaCode));
            if (area != null) {
                wandaDeclareVo.setAreaId(area.getAreaId());
                wandaDeclareVo.setAreaName(area.getAreaName());
                wandaDeclareVo.setCityId(area.getCityId());
                wandaDeclareVo.setCityName(area.getCityName());
                wandaDeclareVo.setStreetId(area.getStreetId());
                wandaDeclareVo.setStreetName(area.getStreetName());
                wandaDeclareVo.setProvinceId(area.getProvinceId());
                wandaDeclareVo.setProvinceName(area.getProvinceName());
                wandaDeclareVo.setAreaLevel(area.getLevel());
            }
            // Set from the padded code even when the area lookup found nothing. It is null only
            // when the code is empty.
            wandaDeclareVo.setAreaDetailId(StringUtils.isEmpty(areaCode) ? null : concatAreaId(areaCode));

            String workAddr = wandaDeclareVo.getAreaCode();
            AreaModel registerArea = sysAreaProvideService.getAreaById(StringUtils.isEmpty(workAddr) ? null : concatAreaId(workAddr));
            if (registerArea != null) {
                wandaDeclareVo.setRegisterAreaId(registerArea.getAreaId());
                wandaDeclareVo.setRegisterAreaName(registerArea.getAreaName());
                wandaDeclareVo.setRegisterCityId(registerArea.getCityId());
                wandaDeclareVo.setRegisterCityName(registerArea.getCityName());
                wandaDeclareVo.setRegisterStreetId(registerArea.getStreetId());
                wandaDeclareVo.setRegisterStreetName(registerArea.getStreetName());
                wandaDeclareVo.setRegisterProvinceId(registerArea.getProvinceId());
                wandaDeclareVo.setRegisterProvinceName(registerArea.getProvinceName());
                wandaDeclareVo.setRegisterAreaLevel(registerArea.getLevel());
            }
            wandaDeclareVo.setRegisterAreaDetailId(StringUtils.isEmpty(workAddr) ? null : concatAreaId(workAddr));

            String scale = wandaDeclareVo.getEnterpriseSize();
            // An empty size becomes "5", and scaleName is then taken from CompanySizeEnum for that
            // number. A non-numeric size keeps its text with no name.
            scale = StringUtils.isEmpty(scale) ? "5" : scale;
            wandaDeclareVo.setScale(scale);
            if (StringUtils.isNotEmpty(scale) && NumberUtil.isNumber(scale)) {
                wandaDeclareVo.setScaleName(CompanySizeEnum.getName(NumberUtil.toInt(scale)));
            }

            String economic = wandaDeclareVo.getEconomic();
            // Here economic holds a parameter id. An id with no parameter clears economic, and a
            // known id sets the register type name.
            if (StringUtils.isNotEmpty(economic) && NumberUtil.isNumber(economic)) {
                SysParamModel byId = sysParamProvideService.getById(NumberUtil.toLong(economic));
                if (ObjectUtil.isNull(byId)) {
                    wandaDeclareVo.setEconomic(null);
                } else {
                    wandaDeclareVo.setRegisterTypeName(ObjectUtil.isNull(byId) ? null : byId.getParamValue());
                }
            }

            List<SysFileModel> sysFiles = new ArrayList<>();
            // Files are loaded only when manageOrg is "1". The ids are split on commas, and
            // non-numeric ids and files that are not found are skipped.
            if ("1".equals(wandaDeclareVo.getManageOrg()) && StringUtils.isNotEmpty(wandaDeclareVo.getManageOrgFiles())) {
                String[] split = wandaDeclareVo.getManageOrgFiles().split(",");
                for (String s : split) {
                    if (NumberUtil.isNumber(s)) {
                        SysFileModel file = sysFileProvideService.getFileById(NumberUtil.toLong(s));
                        if (ObjectUtil.isNotNull(file)) {
                            sysFiles.add(file);
                        }
                    }
                }
            }
            wandaDeclareVo.setManageOrgFileList(sysFiles);
            return wandaDeclareVo;
        }

        // Used only when no staging record with an id was found. If this finds nothing either, its
        // result, possibly null, is returned.
        wandaDeclareVo = dao.selectWandaDeclareVoById(declareId);
        if (ObjectUtil.isNotNull(wandaDeclareVo) && ObjectUtil.isNotNull(wandaDeclareVo.getId())) {
            String areaCode = wandaDeclareVo.getWorkAddr();
            AreaModel area = sysAreaProvideService.getAreaById(StringUtils.isEmpty(areaCode) ? null : concatAreaId(areaCode));
            if (area != null) {
                wandaDeclareVo.setAreaId(area.getAreaId());
                wandaDeclareVo.setAreaName(area.getAreaName());
                wandaDeclareVo.setCityId(area.getCityId());
                wandaDeclareVo.setCityName(area.getCityName());
                wandaDeclareVo.setStreetId(area.getStreetId());
                wandaDeclareVo.setStreetName(area.getStreetName());
                wandaDeclareVo.setProvinceId(area.getProvinceId());
                wandaDeclareVo.setProvinceName(area.getProvinceName());
                wandaDeclareVo.setAreaLevel(area.getLevel());
            }
            wandaDeclareVo.setAreaDetailId(StringUtils.isEmpty(areaCode) ? null : concatAreaId(areaCode));

            String workAddr = wandaDeclareVo.getAreaCode();
            AreaModel registerArea = sysAreaProvideService.getAreaById(StringUtils.isEmpty(workAddr) ? null : concatAreaId(workAddr));
            if (registerArea != null) {
                wandaDeclareVo.setRegisterAreaId(registerArea.getAreaId());
                wandaDeclareVo.setRegisterAreaName(registerArea.getAreaName());
                wandaDeclareVo.setRegisterCityId(registerArea.getCityId());
                wandaDeclareVo.setRegisterCityName(registerArea.getCityName());
                wandaDeclareVo.setRegisterStreetId(registerArea.getStreetId());
                wandaDeclareVo.setRegisterStreetName(registerArea.getStreetName());
                wandaDeclareVo.setRegisterProvinceId(registerArea.getProvinceId());
                wandaDeclareVo.setRegisterProvinceName(registerArea.getProvinceName());
                wandaDeclareVo.setRegisterAreaLevel(registerArea.getLevel());
            }
            wandaDeclareVo.setRegisterAreaDetailId(StringUtils.isEmpty(workAddr) ? null : concatAreaId(workAddr));

            if (StringUtils.isEmpty(wandaDeclareVo.getIndustryCategoryName())) {
                //行业类型找不到对应的行业
                wandaDeclareVo.setIndustryCode(null);
            }

            // The declaration row stores three-digit size codes, which getScaleBySize maps to enum
            // codes. Example: "003" gives the Medium code, while an unknown "001" gives "" and
            // then the default "5".
            String scale = getScaleBySize(wandaDeclareVo.getEnterpriseSize());
            scale = StringUtils.isEmpty(scale) ? "5" : scale;
            wandaDeclareVo.setScale(scale);
            if (StringUtils.isNotEmpty(scale) && NumberUtil.isNumber(scale)) {
                wandaDeclareVo.setScaleName(CompanySizeEnum.getName(NumberUtil.toInt(scale)));
            }

            String economic = wandaDeclareVo.getEconomic();
            if (StringUtils.isNotEmpty(economic)) {
                // Here economic holds a name. It is replaced by the id of the register_type
                // parameter with that name, or cleared when none matches.
                SysParamModel byId = sysParamProvideService.getSysParamByNameGroupCode(null, null, SysParamGroupEnum.register_type, economic);
                if (ObjectUtil.isNull(byId)) {
                    wandaDeclareVo.setEconomic(null);
                } else {
                    wandaDeclareVo.setEconomic(byId.getId().toString());
                    wandaDeclareVo.setRegisterTypeName(ObjectUtil.isNull(byId) ? null : byId.getParamValue());
                }
            }
        }
        return wandaDeclareVo;
    }

    /**
     * 查询统一信用代码相应的企业名称列表
     */
    public PageInfo<Company> getComopanyByUnitCode(JqGridParam jparam, SearchParam searchParam) {
        List<Company> companyList = null;
        if (StringUtils.isEmpty(searchParam.getKeywords())) {
            companyList = new ArrayList<>();
        } else {
            PageHelper.startPage(jparam.getPage(), jparam.getRows());
            companyList = dao.selectComopanyByUnitCode(searchParam);
        }
        return new PageInfo(companyList);
    }

    /**
     * 查询人工申报时所关联的企业列表
     */
    public PageInfo<CompanySuperviseModel> getComopanyManualDeclare(JqGridParam jparam, SearchParam searchParam, Boolean isCount) {
        PageHelper.startPage(jparam.getPage(), jparam.getRows(), isCount);
        List<CompanySuperviseModel> companyList = dao.selectComopanyManualDeclare(searchParam);
        return new PageInfo(companyList);
    }

    /**
     * 人工申报数据生成
     */
    @Transactional(readOnly = false)
    public void wandaDeclareInfoGenerate(CompanySuperviseModel company, Long loginUserId, String loginUserName, String ip) {
        Date submitTime = new Date();
        // Validation runs before anything is written. A failure throws HealthException and leaves
        // no changes.
        checkCompanyInfo(company);
        company.setCid(company.getId());
        Long declareId = company.getDeclareId();
        // Upper-cased before the duplicate checks, so the code is both compared and stored in
        // upper case.
        company.setUnifiedSocialCc(company.getUnifiedSocialCc().toUpperCase());
        Integer companyByNameAndTypeCount = dao.selectCompanyByNameAndType(null, company.getName(), company.getId());
        if (companyByNameAndTypeCount > 0) {
            throw new HealthException("已存在相同的企业名称");
        }
        List<CompanySuperviseModel> companyAndCompanySuperviseByUnitCodeExcludeDelete = companyProvideBySuperviseService.getCompanyAndCompanySuperviseByUnitCodeExcludeDelete(ListUtil.toList(company.getUnifiedSocialCc()));
        if (CollUtil.isNotEmpty(companyAndCompanySuperviseByUnitCodeExcludeDelete)) {
            throw new ServiceException("此信用代码已存在于浙里卫企，不可提交！");
        }
        if (ObjectUtil.isNull(company.getId())) { //不关联企业直接点确认按钮 增加至监管和HSE
            List<Long> idList = new ArrayList<>();
            // Records whether this call created the account, so that a rollback removes only an
            // account made here.
            Boolean falg = false;
            try {
                // The new id is generated here and added to idList before any save, so the
                // rollback in the catch block knows which company to undo.
                company.setId(this.idworker.nextId());
                company.setBusinessState(CompanyBusinessState.NORMAL.getCode().byteValue());
                company.setAreaDetailId(company.getAreaId());
                company.setIsReport(true);
                company.setGradeCreateDate(submitTime);
                company.setGradeReason(CompanyGradeReasonEnum.DECLARATIONIMPORT.getValue());

                idList.add(company.getId());
                if (ObjectUtil.isNotNull(company.getId())) {
                    company.setInsertCompanyType((byte) 3); // 标识特殊数据
                    companyProvideBySuperviseService.saveCompanyAndCompanySuperviseByList(Arrays.asList(company), loginUserId);
                    //保存企业申报信息
                    CompanyReportInfo companyReportInfo = new CompanyReportInfo();
                    companyReportInfo.setCid(company.getId());
                    companyReportInfo.setManageOrg(company.getManageOrg());
                    companyReportInfo.setManageOrgFiles(company.getManageOrgFiles());
                    companyReportInfo.setManageMajorStaffCount(company.getManageMajorStaffCount());
                    companyReportInfo.setManagePluralityStaffCount(company.getManagePluralityStaffCount());
                    companyReportInfo.setLegalCardType(company.getLegalCardType());
                    companyReportInfo.setLegalCardId(company.getLegalCardId());
                    companyReportInfoService.addCompanyReportInfo(companyReportInfo, loginUserId, companyReportInfo.getCid(), "1");

                    List<SysUser> userManager = this.userService.getUserManager(company.getId());
                    SysUser userByuserameAndCid = this.userService.getUserByuserameAndCid(company.getName(), company.getId());
                    // An account is created only when the company has no manager and no user named
                    // after the company.
                    if (CollectionUtils.isEmpty(userManager) && ObjectUtil.isNull(userByuserameAndCid)) {
                        falg = true;
                        CreateUserModel createUserModel = new CreateUserModel();
                        createUserModel.setCid(company.getId());
                        createUserModel.setUsername(company.getName());
                        createUserModel.setPassword(defaultPassword);
                        createUserModel.setCreateBy(loginUserId);
                        this.sysUserThirdService.create(Arrays.asList(createUserModel));
                    }
                    //万达申报抽取的企业标识
                    wandaDeclareBindingCompany(company.getId(), company.getUnifiedSocialCc(), loginUserId);
                    CompanyBaseInfoModel companyModel = new CompanyBaseInfoModel();
                    companyModel.setCid(company.getId());
                    companyModel.setStorageReason(CompanyStorageReasonEnum.DECLARATIONIMPORT.getValue());
                    companyModel.setIsManualDeclare(true);
                    companyModel.setManualDeclareBy(loginUserId);
                    this.companyStorageProvideService.saveOrUpdateCompanyStorageBatch(Arrays.asList(companyModel), loginUserId, true);

                    if (ObjectUtil.isNotNull(declareId)) {
                        dao.delWandaDeclareConversion(declareId, loginUserId);
                    }
                }
            } catch (Exception e) {
                this.companyProvideBySuperviseService.rollbackImportCompanyAndCompanySuperviseData(idList);
                if (falg) {
                    this.sysUserThirdService.rollbackImportUserData(idList);
                }
                throw e;
            }
        } else {  //万达申报企业数据
            // Only companies whose stored data source is 10 or 5 may be linked. A null data source
            // is rejected the same way.
            Byte dataSource = dao.selectCompanyDataSourceById(company.getId());
            if (ObjectUtil.isNull(dataSource) || (!dataSource.equals(new Byte("10")) && !dataSource.equals(new Byte("5")))) {
                throw new HealthException("关联企业不是东阳或培训系统企业，请再次确认");
            }
            Boolean falg = false;
            List<Long> idList = new ArrayList<>();
            idList.add(company.getId());
            // If the company service returns no company with an id, the method returns quietly,
            // without changes or an error.
            CompanyBaseInfoModel old = this.companyProvideByHSEService.getCompanyById(company.getId());
            if (!ObjectUtil.isNotNull(old) || !ObjectUtil.isNotNull(old.getId())) {
                return;
            }
            //镇街变更时校验企业是否处于信息变更正式流程中：仅迁移流程允许，并删除其待办；其他流程不允许提交
            AreaModel area = this.sysAreaProvideService.getAreaById(company.getAreaId());
            if (!company.getAreaId().equals(old.getStreetId())) {
                List<CompanyChangeInfoDetailV3> companyIsFormalProcess = this.companyChangeV3ProviderService.getCompanyIsFormalProcessListByCidList(Collections.singletonList(company.getId()));
                if (CollUtil.isNotEmpty(companyIsFormalProcess)) {
                    List<CompanyChangeInfoDetailV3> companyIsFormalProcessFilterList = companyIsFormalProcess.stream().filter(i -> Objects.equals(i.getChangeType(), CompanyChangeTypeEnum.crossMigration.getCode())
                            || Objects.equals(i.getChangeType(), CompanyChangeTypeEnum.intraMigration.getCode())
                            || Objects.equals(i.getChangeType(), CompanyChangeTypeEnum.districtMigration.getCode())
                    ).collect(Collectors.toList());
                    if (CollUtil.isEmpty(companyIsFormalProcessFilterList)) {
                        throw new HealthException("该企业正处于信息变更（非迁移）正式流程中");
                    } else if (companyIsFormalProcess.size() > companyIsFormalProcessFilterList.size()) {
                        throw new HealthException("该企业正处于信息变更（非迁移）正式流程中");
                    } else {
                        this.companyChangeV3ProviderService.delCompanyIsFormalProcessByCid(company.getId(), company.getName(), company.getAreaId(), loginUserId, loginUserName);
                    }
                }
            }

            //根据镇街变更移除线索卡，返回的moveLevel为1时停用企业账户
            if (ObjectUtil.isNotNull(old.getAreaDetailId())) {
                AreaModel areaModel = this.sysAreaProvideService.getAreaById(old.getAreaDetailId());
                if (ObjectUtil.isNotNull(areaModel.getId())) {
                    Byte moveLevel = this.companyProvideByHSEService.regionChangeRemoveClueCard(old, area, loginUserId);
                    if (Objects.equals(moveLevel, (byte) 1)) {
                        this.sysUserThirdService.disableOrEnableUserByCidList(CollUtil.toList(old.getId()), 1, loginUserId);
                    }
                }
            }

            // Other companies with the same code, leaving out this id, set the next seq: the
            // highest existing seq plus one, or 0 when there are none. Example: existing seqs 0
            // and 2 give 3.
            List<CompanySuperviseModel> unifiedCcModelList = dao.getOnlyCompanyByUnitCode(company.getUnifiedSocialCc(), company.getId());
            Map<String, Integer> unifiedCcModelMap = new HashMap<>();
            if (CollUtil.isNotEmpty(unifiedCcModelList)) {
                unifiedCcModelMap = unifiedCcModelList.stream().collect(Collectors.groupingBy(CompanySuperviseModel::getUnifiedSocialCc, Collectors.collectingAndThen(Collectors.maxBy(Comparator.comparingInt(CompanySuperviseModel::getSeq)), optionalMax -> optionalMax.map(max -> max.getSeq() + 1).orElse(0))));
            }
            //若信用代码不为空 则获取信用代码对应的编号
            if (StrUtil.isNotBlank(company.getUnifiedSocialCc())) {
                company.setSeq(unifiedCcModelMap.getOrDefault(company.getUnifiedSocialCc(), 0));
            }
            // The data source is switched first, then all submitted fields are written. Both use
            // the operator id for the update record.
            dao.updateCompanyDataSourceById(company.getId(), CompanyDataSourceEnum.SUPERVISE.getValue(), loginUserId);
            dao.updateCompanyDataById(company, loginUserId);

            //更新安监是否可见状态
            Integer count = dao.getCompanySuperviseBycidCount(company.getId());
            if (count > 0) {
                dao.updCompanySuperviseBycid(ObjectUtil.isNull(company.getBelongType()) ? 0 : company.getBelongType(), company.getId(), loginUserId, submitTime);
            } else {
                CompanySuperviseModel s = new CompanySuperviseModel();
                s.setId(this.idworker.nextId());
                s.setCid(company.getId());
                s.setBelongType(company.getBelongType());
                if (Objects.isNull(s.getInspectionClassification())) {
                    s.setInspectionClassification(CompanyinspectionClassificationEnum.NO.getValue());
                }
                if (Objects.isNull(s.getIsBest())) {
                    s.setIsBest(CompanyIsBestEnum.FALSE.getCode());
                }
                if (Objects.isNull(s.getGovern())) {
                    s.setGovern(Boolean.FALSE);
                }
                if (Objects.isNull(s.getBelongType())) {
                    s.setBelongType(CompanyBelongTypeEnum.NO.getValue());
                }
                if (Objects.isNull(s.getSuperviseIsHide())) {
                    s.setSuperviseIsHide(Boolean.FALSE);
                }
                if (Objects.isNull(s.getSuperviseIsDel())) {
                    s.setSuperviseIsDel(Boolean.FALSE);
                }
                if (Objects.isNull(s.getBusinessState())) {
                    s.setBusinessState(CompanyBusinessState.NORMAL.getCode().byteValue());
                }
                s.setIsValid(Boolean.TRUE);
                s.setGradeCreateDate(submitTime);
                s.setGradeReason(CompanyGradeReasonEnum.DECLARATIONIMPORT.getValue());
                dao.insertCompanySupervise(s, loginUserId);
            }

            //日志变更
            List<RecordOperationLog> logList = new ArrayList<>();
            String name = company.getName();
            String oldName = old.getName();
            if (!StringUtils.equals(name, oldName)) {
                RecordOperationTypeEnum change = RecordOperationTypeEnum.COM_NAME_CHANGE;
                RecordOperationLog log = new RecordOperationLog();
                log.setChangeField(change.getColumn());
                log.setLogType(1);
                log.setBusiType(change.getKey());
                log.setLogTitle("由 " + oldName + " 变更为 " + name);
                log.setBeforeInfo(oldName);
                log.setAfterInfo(name);
                logList.add(log);
            }
            if (!area.getStreetName().equals(old.getStreetName())) {
                //镇街变更不记录日志
            }
            // One timestamp is shared by every entry written in this call.
            long current = System.currentTimeMillis();
            Long areaDetailId = old.getAreaDetailId();
            Long areaId = company.getAreaId();
            String workAddress = old.getWorkAddress();
            String workAddressNew = company.getWorkAddress();
            Long registerAreaDetailId = old.getRegisterAreaDetailId();
            Long registerAreaId = company.getRegisterAddressRegionId();
            String registerAddress = old.getRegisterAddress();
            String registerAddressNew = company.getRegisterAddress();
            String scale = old.getScale();
            String scaleNew = company.getScale();
            Long industryCategory = old.getIndustryCategory();
            Long industryCode = company.getIndustryCategory();
            Long registerType = old.getRegisterType();
            Long registerTypeNew = company.getRegisterType();
            String legalName = old.getLegalName();
            String legalNameNew = company.getLegalName();
            String unifiedSocialCc = old.getUnifiedSocialCc();
            String unifiedSocialCcNew = company.getUnifiedSocialCc();
            if (!StringUtils.equals(unifiedSocialCcNew, unifiedSocialCc)) {
                RecordOperationTypeEnum change = RecordOperationTypeEnum.UCC_CHANGE;
                RecordOperationLog log = new RecordOperationLog();
                log.setChangeField(change.getColumn());
                log.setLogType(1);
                log.setBusiType(change.getKey());
                log.setLogTitle("由 " + unifiedSocialCc + " 变更为 " + unifiedSocialCcNew);
                log.setBeforeInfo(unifiedSocialCc);
                log.setAfterInfo(unifiedSocialCcNew);
                logList.add(log);
            }
            // company.getAreaId() is non-null here because checkCompanyInfo rejects a missing
            // area. The same holds for registered region, industry and register type in the later
            // comparisons.
            if (!areaId.equals(areaDetailId)) {
                RecordOperationTypeEnum change = RecordOperationTypeEnum.REGION_CHANGE;
                RecordOperationLog log = new RecordOperationLog();
                log.setChangeField(change.getColumn());
                log.setLogType(1);
                log.setBusiType(change.getKey());
                log.setLogTitle("由 " + areaDetailId + " 变更为 " + areaId);
                log.setBeforeInfo(areaDetailId + "");
                log.setAfterInfo(areaId + "");
                logList.add(log);
            }

            if (!StringUtils.equals(workAddress, workAddressNew)) {
                RecordOperationTypeEnum change = RecordOperationTypeEnum.WORK_ADDRESS_CHANGE;
                // Single and double quotes are removed from both values before they are logged. A
                // null value stays null and appears as "null" in the title.
                String before = workAddress;
                if (ObjectUtil.isNotNull(workAddress)) {
                    before = workAddress.replace("'", "").replace("\"", "");
                }

                String after = workAddressNew;
                if (ObjectUtil.isNotNull(workAddressNew)) {
                    after = workAddressNew.replace("'", "").replace("\"", "");
                }
                RecordOperationLog log = new RecordOperationLog();
                log.setChangeField(change.getColumn());
                log.setLogType(1);
                log.setBusiType(change.getKey());
                log.setLogTitle("由 " + before + " 变更为 " + after);
                log.setBeforeInfo(before);
                log.setAfterInfo(after);
                logList.add(log);
            }

            if (!registerAreaId.equals(registerAreaDetailId)) {
                RecordOperationTypeEnum change = RecordOperationTypeEnum.REGISTER_ADDRESS_ID;
                RecordOperationLog log = new RecordOperationLog();
                log.setChangeField(change.getColumn());
                log.setLogType(1);
                log.setBusiType(change.getKey());
                log.setLogTitle("由 " + registerAreaDetailId + " 变更为 " + registerAreaId);
                log.setBeforeInfo(registerAreaDetailId + "");
                log.setAfterInfo(registerAreaId + "");
                logList.add(log);
            }

            if (!StringUtils.equals(registerAddressNew, registerAddress)) {
                RecordOperationTypeEnum change = RecordOperationTypeEnum.REGISTER_DETAIL;
                String before = registerAddress;
                if (ObjectUtil.isNotNull(registerAddress)) {
                    before = registerAddress.replace("'", "").replace("\"", "");
                }
                String after = registerAddressNew;
                if (ObjectUtil.isNotNull(registerAddressNew)) {
                    after = registerAddressNew.replace("'", "").replace("\"", "");
                }
                RecordOperationLog log = new RecordOperationLog();
                log.setChangeField(change.getColumn());
                log.setLogType(1);
                log.setBusiType(change.getKey());
                log.setLogTitle("由 " + before + " 变更为 " + after);
                log.setBeforeInfo(before);
                log.setAfterInfo(after);
                logList.add(log);
            }

            if (!StringUtils.equals(scale, scaleNew)) {
                RecordOperationTypeEnum change = RecordOperationTypeEnum.SCALE_CHANGE;
                RecordOperationLog log = new RecordOperationLog();
                log.setChangeField(change.getColumn());
                log.setLogType(1);
                log.setBusiType(change.getKey());
                log.setLogTitle("由 " + scale + " 变更为 " + scaleNew);
                log.setBeforeInfo(scale);
                log.setAfterInfo(scaleNew);
                logList.add(log);
            }

            if (!industryCode.equals(industryCategory)) {
                RecordOperationTypeEnum change = RecordOperationTypeEnum.INDUSTRY_CATEGORY_CHANGE;
                RecordOperationLog log = new RecordOperationLog();
                log.setChangeField(change.getColumn());
                log.setLogType(1);
                log.setBusiType(change.getKey());
                log.setLogTitle("由 " + industryCategory + " 变更为 " + industryCode);
                log.setBeforeInfo(industryCategory + "");
                log.setAfterInfo(industryCode + "");
                logList.add(log);
            }

            if (!registerTypeNew.equals(registerType)) {
                RecordOperationTypeEnum change = RecordOperationTypeEnum.REGISTER_TYPE_CHANGE;
                RecordOperationLog log = new RecordOperationLog();
                log.setChangeField(change.getColumn());
                log.setLogType(1);
                log.setBusiType(change.getKey());
                log.setLogTitle("由 " + registerType + " 变更为 " + registerTypeNew);
                log.setBeforeInfo(registerType + "");
                log.setAfterInfo(registerTypeNew + "");
                logList.add(log);
            }

            if (!StringUtils.equals(legalName, legalNameNew)) {
                RecordOperationTypeEnum change = RecordOperationTypeEnum.LEGAL_NAME;
                String before = legalName;
                if (ObjectUtil.isNotNull(legalName)) {
                    before = legalName.replace("'", "").replace("\"", "");
                }
                String after = legalNameNew;
                if (ObjectUtil.isNotNull(legalNameNew)) {
                    after = legalNameNew.replace("'", "").replace("\"", "");
                }

                RecordOperationLog log = new RecordOperationLog();
                log.setChangeField(change.getColumn());
                log.setLogType(1);
                log.setBusiType(change.getKey());
                log.setLogTitle("由 " + before + " 变更为 " + after);
                log.setBeforeInfo(before);
                log.setAfterInfo(after);
                logList.add(log);
            }

            // Logged whenever the old data source was anything other than SUPERVISE, since the
            // update above has just set SUPERVISE.
            Integer dataSourceOld = old.getDataSource();
            if (!CompanyDataSourceEnum.SUPERVISE.getValue().equals(dataSourceOld)) {
                RecordOperationTypeEnum change = RecordOperationTypeEnum.DATA_SOURCE_CHANGE;
                RecordOperationLog log = new RecordOperationLog();
                log.setChangeField(change.getColumn());
                log.setLogType(1);
                log.setBusiType(change.getKey());
                log.setLogTitle("由 " + dataSourceOld + " 变更为 " + CompanyDataSourceEnum.SUPERVISE.getValue());
                log.setBeforeInfo(dataSourceOld + "");
                log.setAfterInfo(CompanyDataSourceEnum.SUPERVISE.getValue() + "");
                logList.add(log);
            }

            // A company without report info gets a new empty one. The legal-ID comparisons below
            // then start from null values.
            CompanyReportInfo companyReportInfo = this.companyReportInfoService.getCompanyReportInfoByCid(company.getId());
            if (ObjectUtil.isNull(companyReportInfo)) {
                companyReportInfo = new CompanyReportInfo();
            }

            // Stays null unless the register type parameter is named 个体工商户 or 私营企业. Only in that
            // case are legal ID changes logged, and "1" is passed when the report info is saved.
            String loginUserType = null;
            if (ObjectUtil.isNotNull(company.getRegisterType())) {
                SysParamModel byId = this.sysParamProvideService.getById(company.getRegisterType());
                // 个体工商户或私营企业时记录法人证件变更
                if (ObjectUtil.isNotNull(byId) && ("个体工商户".equals(byId.getParamValue()) || "私营企业".equals(byId.getParamValue()))) {
                    loginUserType = "1";
                    // 判断 法人证件类型
                    Integer legalCardType = companyReportInfo.getLegalCardType(); // 原始法人证件类型
                    Integer legalCardTypeNew = company.getLegalCardType(); // 最新的法人证件类型
                    if (legalCardType != legalCardTypeNew) {  // 法人证件类型不相同 则 记录日志
                        RecordOperationTypeEnum change = RecordOperationTypeEnum.LEGAL_CARD_TYPE_CHANGE;
                        RecordOperationLog log = new RecordOperationLog();
                        log.setChangeField(change.getColumn());
                        log.setLogType(1);

                        log.setTableName("company_report_info"); // 被修改的表
                        log.setBusiType(change.getKey());
                        log.setLogTitle("由 " + legalCardType + " 变更为 " + legalCardTypeNew);
                        log.setBeforeInfo(legalCardType + "");
                        log.setAfterInfo(legalCardTypeNew + "");
                        logList.add(log);
                    }

                    // 判断 法人证件号码
                    String legalCardId = companyReportInfo.getLegalCardId(); // 原始法人证件号码
                    String legalCardIdNew = company.getLegalCardId(); // 最新的法人证件号码
                    if (!StringUtils.equals(legalCardId, legalCardIdNew)) {  // 法人证件号码不相同 则 记录日志
                        RecordOperationTypeEnum change = RecordOperationTypeEnum.LEGAL_CARD_ID_CHANGE;
                        RecordOperationLog log = new RecordOperationLog();
                        log.setChangeField(change.getColumn());
                        log.setLogType(1);

                        log.setTableName("company_report_info"); // 被修改的表
                        log.setBusiType(change.getKey());
                        log.setLogTitle("由 " + legalCardId + " 变更为 " + legalCardIdNew);
                        log.setBeforeInfo(legalCardId);
                        log.setAfterInfo(legalCardIdNew);
                        logList.add(log);
                    }
                }
            }
            // Fills the fields shared by all entries. The table name defaults to "company" unless
            // a block set company_report_info.
            for (RecordOperationLog recordOperationLog : logList) {
                recordOperationLog.setId(idworker.nextId());
                if (ObjectUtil.isNull(recordOperationLog.getTableName())) {
                    recordOperationLog.setTableName("company");
                }
                recordOperationLog.setCompanyId(company.getId());
                recordOperationLog.setIp(ip);
                recordOperationLog.setCreateBy(loginUserId);
                recordOperationLog.setTimestamp(current);
                recordOperationLog.setCreateDate(new Date());
                recordOperationLog.setCreateByName(loginUserName);
            }
            if (CollectionUtils.isNotEmpty(logList)) {
                dao.addRecordOperationLog(logList);
            }

            // A changed industry queues a compliance refresh for two codes. An old null industry
            // also counts as a change.
            if (!company.getIndustryCategory().equals(old.getIndustryCategory())) {
                this.businessDataUpdateRefreshService.addBusinessDataUpdateMsg(company.getId(), null, new ComplianceCodeEnum[]{ComplianceCodeEnum.CODE11, ComplianceCodeEnum.CODE08});
            }
            //更新安全生产管理机构
            functionalOrganizationService.setEstablishFile(company.getId(), company.getManageOrgFiles(), company.getManageOrg(), loginUserId);
            //更新企业申报信息
            companyReportInfo.setManageOrg(company.getManageOrg());
            companyReportInfo.setManageOrgFiles(company.getManageOrgFiles());
            companyReportInfo.setManageMajorStaffCount(company.getManageMajorStaffCount());
            companyReportInfo.setManagePluralityStaffCount(company.getManagePluralityStaffCount());
            companyReportInfo.setLegalCardType(company.getLegalCardType());
            companyReportInfo.setLegalCardId(company.getLegalCardId());
            // These attachments are set just before addCompanyReportInfo, so that remote call
            // carries the operator's ip, id and name.
            RpcContext context = RpcContext.getContext();
            if (ObjectUtil.isNotNull(context)) {
                context.setAttachment("ip_addr", ip);
                context.setAttachment("operator_id", loginUserId + "");
                context.setAttachment("operator_name", loginUserName);
            }
            companyReportInfoService.addCompanyReportInfo(companyReportInfo, loginUserId, company.getId(), loginUserType);

            //沿用原企业的上级单位和联系电话
            company.setFatherDept(old.getFatherDept());
            company.setCompanyContactTel(old.getCompanyContactTel());
            //同步自查风险评估报告信息
            SelfInspectionRiskAssessmentReportInfo info = this.convertSelfInspectionRiskAssessmentReportInfo(company, companyReportInfo);
            this.riskAssessmentReportInfoService.synCompanyReportInfo(info);

            // A failure while checking or creating the account rolls back the account if it was
            // created here. It then throws a generic HealthException in place of the original
            // exception.
            try {
                List<SysUser> userManager = this.userService.getUserManager(company.getId());
                SysUser userByuserameAndCid = this.userService.getUserByuserameAndCid(company.getName(), company.getId());
                if (CollectionUtils.isEmpty(userManager) && ObjectUtil.isNull(userByuserameAndCid)) {
                    falg = true;
                    CreateUserModel createUserModel = new CreateUserModel();
                    createUserModel.setCid(company.getId());
                    createUserModel.setUsername(company.getName());
                    createUserModel.setPassword(defaultPassword);
                    createUserModel.setCreateBy(loginUserId);
                    this.sysUserThirdService.create(Arrays.asList(createUserModel));
                }
            } catch (Exception e) {
                if (falg) {
                    this.sysUserThirdService.rollbackImportUserData(idList);
                }
                throw new HealthException("新增账号失败");
            }
            wandaDeclareBindingCompany(company.getId(), company.getUnifiedSocialCc(), loginUserId);
            CompanyBaseInfoModel companyModel = new CompanyBaseInfoModel();
            companyModel.setCid(company.getId());
            companyModel.setStorageReason(CompanyStorageReasonEnum.DECLARATIONIMPORT.getValue());
            companyModel.setIsManualDeclare(true);
            companyModel.setManualDeclareBy(loginUserId);
            this.companyStorageProvideService.saveOrUpdateCompanyStorageBatch(Arrays.asList(companyModel), loginUserId, true);

            if (ObjectUtil.isNotNull(declareId)) {
                dao.delWandaDeclareConversion(declareId, loginUserId);
            }
        }

    }

    /**
     * Copies the report info into a new risk-report object by matching property names, then
     * overwrites the company fields. Scale is parsed only when it is all digits. Example: "3"
     * becomes 3L, while an empty or null scale leaves the field unset.
     */
    private SelfInspectionRiskAssessmentReportInfo convertSelfInspectionRiskAssessmentReportInfo(CompanySuperviseModel company, CompanyReportInfo companyReportInfo) {
        SelfInspectionRiskAssessmentReportInfo info = new SelfInspectionRiskAssessmentReportInfo();
        BeanUtils.copyProperties(companyReportInfo, info);
        info.setCid(company.getId());
        info.setCompanyName(company.getName());
        info.setUniformSocialCreditCode(company.getUnifiedSocialCc());
        info.setRegisterAddDetail(company.getRegisterAddress());
        info.setLocationAddDetail(company.getWorkAddress());
        if (org.apache.commons.lang3.StringUtils.isNumeric(company.getScale())) {
            info.setCompanyScale(Long.parseLong(company.getScale()));
        }
        info.setIndustryClassification(company.getIndustryCategory());
        info.setSuperiorUnit(company.getFatherDept());
        info.setLegalRepresentative(company.getLegalName());
        info.setContactNumber(company.getCompanyContactTel());
        return info;
    }

    /**
     * 人工申报暂存至草稿状态
     */
    @Transactional(readOnly = false)
    public void wandaDeclareInfoDraft(CompanySuperviseModel company, Long loginUserId) {
        company.setIsValid(true);
        dao.insertOrUpdateWandaDeclareConversion(company, loginUserId);
    }

    /**
     * 查询万达申报表中可用数量
     */
    public List<WandaDeclare> countWandaDeclareValid(List<Long> cidList) {
        if (CollectionUtils.isEmpty(cidList)) {
            return Collections.emptyList();
        }
        return dao.countWandaDeclareValid(cidList);
    }

    @Override
    public List<CompanySuperviseModel> getCompanyNameRecord(String code, String name) {
        return dao.getCompanyNameRecord(code, name);
    }

    /**
     * 万达申报与企业关联
     */
    @Transactional(readOnly = false)
    public void wandaDeclareBindingCompany(Long id, String unifiedSocialCc, Long loginUserId) {
        if (ObjectUtil.isNull(id) || StringUtils.isEmpty(unifiedSocialCc)) {
            return;
        }
        dao.wandaDeclareBindingCompany(id, unifiedSocialCc, loginUserId);
    }

    /**
     * 校验企业信息
     */
    public void checkCompanyInfo(CompanySuperviseModel company) {
        //企业名称
        if (ObjectUtil.isNull(company.getName()) || StringUtils.isEmpty(company.getName().trim())) {
            throw new HealthException("企业名称不能为空");
        }
        //信用代码
        String regex = "^(([0-9A-Za-z]{15})|([0-9A-Za-z]{18})|([0-9A-Za-z]{20}))$";
        // Example: a code of 11 characters fails the pattern, and so does one of 18 characters
        // containing a hyphen. Letter case is not checked, because the caller upper-cases the code
        // afterwards.
        if (ObjectUtil.isNull(company.getUnifiedSocialCc()) || StringUtils.isEmpty(company.getUnifiedSocialCc().trim()) ||
                !company.getUnifiedSocialCc().matches(regex)) {
            throw new HealthException("统一信用代码不正确或者为空");
        }
        //行政区划，工作场所详细地址
        if (ObjectUtil.isNull(company.getAreaId()) || ObjectUtil.isNull(company.getWorkAddress()) ||
                StringUtils.isEmpty(company.getWorkAddress().trim())) {
            throw new HealthException("行政区划、工作场所详细地址不能为空");
        }
        //注册地址区划，注册地址详细地址
        if (ObjectUtil.isNull(company.getRegisterAddressRegionId()) || ObjectUtil.isNull(company.getRegisterAddress()) ||
                StringUtils.isEmpty(company.getRegisterAddress().trim())) {
            throw new HealthException("注册地址区划、注册地址详细地址不能为空");
        }
        AreaModel area = sysAreaProvideService.getAreaById(company.getAreaId());
        AreaModel areaRegister = sysAreaProvideService.getAreaById(company.getRegisterAddressRegionId());
        // Each area must exist and sit at level 4. Missing either area gives the matching message.
        if (ObjectUtil.isNull(area) || !new Byte("4").equals(area.getLevel())) {
            throw new HealthException("行政区划需精确到街道");
        }

        if (ObjectUtil.isNull(areaRegister) || !new Byte("4").equals(areaRegister.getLevel())) {
            throw new HealthException("注册地址需精确到街道");
        }

        if (StringUtils.isEmpty(company.getScale())) {
            throw new HealthException("企业规模不能为空");
        }
        if (ObjectUtil.isNull(company.getRegisterType())) {
            throw new HealthException("经济类型不能为空");
        }

        if (StringUtils.isEmpty(company.getManageOrg())) {
            throw new HealthException("未明确是否有职业卫生监督机构");
        }
        //主要负责人、法定代表人可空
        if (ObjectUtil.isNull(company.getIndustryCategory())) {
            throw new HealthException("行业分类不能为空");
        } else {
            IndustryModel model = industryProvideService.getIndustryById(company.getIndustryCategory());
            // isLeaf must equal 1. A missing industry or a missing flag also fails.
            if (ObjectUtil.isNull(model) || ObjectUtil.isNull(model.getIsLeaf()) || model.getIsLeaf() != 1) {
                throw new HealthException("行业分类未精确到最后一级");
            }
        }
        //法定代表人证件校验
        if (ObjectUtil.isNotNull(company.getLegalCardType())) {
            if (company.getLegalCardType() == 1) {
                if (!IDCardUtil.isIDCard(company.getLegalCardId())) {
                    throw new HealthException("身份证格式不正确");
                }
            } else {
                if (StringUtils.isEmpty(company.getLegalCardId())) {
                    throw new HealthException("证件号码不能为空");
                }
            }
        }
    }

    public PageInfo<WandaDeclare> pageInfo(int pageNum, int pageSize) {
        PageHelper.startPage(pageNum, pageSize);
        Example example = new Example(WandaDeclare.class);
        return new PageInfo<>(getListByExample(example));
    }

    /**
     * 新增企业管理员账号
     *
     * @return
     */
    private synchronized SysUser createUser(String username, Long cid) {
        SysUser userByuserameAndCid = userService.getUserByuserameAndCid(username, cid);
        if (userByuserameAndCid != null) {
            return userByuserameAndCid;
        }
        // 1.保存到人员基础信息表
        StaffInfo staffForm = new StaffInfo();
        staffForm.setCid(cid);
        staffForm.setIsThirdParty(Global.FALSE);
        staffForm.setIsValid(Global.TRUE);
        staffForm.setCreateDate(new Date());
        staffForm.setUpdateDate(new Date());
        staffForm.setCreateBy(0L);
        staffForm.setUpdateBy(0L);
        staffForm.setAddFrom((int) StaffAddFromEnum.supervise_manager_or_single_add1.getValue());

        //保存人员基础信息表
        StaffBasicInfo bas = new StaffBasicInfo();
        bas.setCid(cid);
        bas.setRealName(username);
        bas.setCid(cid);
        bas.setIsValid(Global.TRUE);
        bas.setCreateDate(new Date());
        bas.setUpdateDate(new Date());
        bas.setCreateBy(0L);
        bas.setUpdateBy(0L);
        staffForm.setStaffBasicInfo(bas);
        // The saved staff record is returned with its id, which the new account then references.
        staffForm = staffInfoService.addStaffInfoSubmit(staffForm);

        // 2.保存到sys_user表
        SysUser user = new SysUser();
        user.setStaffId(staffForm.getId());
        user.setCid(cid);
        user.setUsername(username);
        user.setFullname(username);
        user.setIsManger(false);
        user.setIsForbidden(Global.FALSE);

        user.setUsername(username);
        // Overrides the false set above, so every account made here is saved as a manager.
        user.setIsManger(true);
        user.setCreateBy(0L);
        user.setCreateDate(new Date());
        user.setUpdateDate(new Date());
        user.setUpdateBy(0L);
        //设置和保存密码
        entryptPassword(user, MD5.MD5Encode(defaultPassword));
        user = userService.add(user);
        // 3.保存到sec_user_role表
        SecUserRole userRole = new SecUserRole();
        userRole.setIsValid(Global.TRUE);
        userRole.setSecRoleId(1L);
        userRole.setSysUserId(user.getId());
        userRole.setCreateBy(0L);
        userRole.setCreateDate(new Date());
        userRole.setUpdateDate(new Date());
        userRole.setUpdateBy(0L);
        secUserRoleService.add(userRole, null, cid);

        return user;
    }

    /**
     * 设置密码安全认证的hash算法迭代次数为1024
     *
     * @param inputPass 传入原始密码
     * @return 加密后的密码，不是原始密码
     */
    public SysUser entryptPassword(SysUser user, String inputPass) {
        String plainPassword = Encodes.unescapeHtml(inputPass);
        byte[] salt = Digests.generateSalt(8);
        user.setSalt(Encodes.hexEncode(salt));

        byte[] hashPassword = Digests.sha1(plainPassword.getBytes(), salt, 1024);

        user.setPassword(Encodes.hexEncode(hashPassword));
        return user;
    }


    /**
     * 去除老数据
     */
    public List<WandaDeclare> delAndDistinct(List<WandaDeclare> list) {
        // Null sourceIds are kept in this set and passed to deleteBatch as they are. Only the
        // non-empty ones are used to look up stored ids.
        Set<String> idSet = list.stream().map(item -> item.getSourceId()).collect(Collectors.toSet());
        Set<String> isNotNullIdSet = idSet.stream().filter(i1 -> StringUtils.isNotEmpty(i1)).collect(Collectors.toSet());
        if (CollectionUtils.isNotEmpty(isNotNullIdSet)) {
            List<WandaDeclare> oldWandaDeclares = dao.selectIdBySourceIds(isNotNullIdSet);
            if (CollectionUtils.isNotEmpty(oldWandaDeclares)) {
                Map<String, Long> sourceIdMap = oldWandaDeclares.stream().collect(Collectors.toMap(WandaDeclare::getSourceId, WandaDeclare::getId, (i1, i2) -> i1));
                // A row whose sourceId is already stored takes the stored id, so the insert after
                // the delete recreates it under the same key. Example: stored row 42 with sourceId
                // S gives the pulled S row id 42.
                for (WandaDeclare wandaDeclare : list) {
                    String sourceId = wandaDeclare.getSourceId();
                    if (StringUtils.isNotEmpty(sourceId) && ObjectUtil.isNotNull(sourceIdMap.get(sourceId))) {
                        wandaDeclare.setId(sourceIdMap.get(sourceId));
                    }
                }
            }
        }
        // The delete happens before de-duplication and inside batchInsert's transaction. If the
        // inserts then fail, the delete is rolled back with them.
        int i = dao.deleteBatch(idSet);
        logger.info("申报删除：{}条数据", i);
        // Keeps one record per sourceId: the reducer returns the record with the greater loadTime,
        // and on equal loadTime the later one in list order wins. Example: two rows with sourceId
        // S loaded at 09:00 and 10:00 reduce to the 10:00 row. A group is never empty, so
        // Optional::get always has a value. Records without a sourceId are each kept as they are.
        Map<String, WandaDeclare> collect = list.stream().filter(item -> item.getSourceId() != null).collect(Collectors.groupingBy(WandaDeclare::getSourceId, Collectors.collectingAndThen(
                Collectors.reducing((c1, c2) -> c1.getLoadTime().compareTo(c2.getLoadTime()) > 0 ? c1 : c2),
                Optional::get)));
        List<WandaDeclare> result = new ArrayList<>(collect.values());
        result.addAll(list.stream().filter(item -> item.getSourceId() == null).collect(Collectors.toList()));
        return result;
    }

    /**
     * 检查唯一主键在数据库与集合中是否存在
     *
     * @param updateList
     * @param addList
     * @param card
     */
    private void checkSourceIdExist(List<WandaDeclare> updateList, List<WandaDeclare> addList, WandaDeclare card) {
        List<WandaDeclare> collect = addList.stream().filter(item -> item.getSourceId().equalsIgnoreCase(card.getSourceId())).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(collect)) {
            WandaDeclare old = collect.get(0);
            addList.remove(old);
            card.setId(idworker.nextId());
            card.setCreateDate(new Date());
            addList.add(card);
        } else {
            WandaDeclare dbData = getWandaDeclareDetailsWithoutConvert(card.getSourceId());
            if (Objects.nonNull(dbData)) {
                card.setUpdateDate(new Date());
                card.setId(dbData.getId());
                updateList.add(card);
            } else {
                card.setId(idworker.nextId());
                card.setCreateDate(new Date());
                addList.add(card);
            }
        }
    }

    /**
     * Builds a new company from a declaration row, or returns null when the area code or industry
     * code is not numeric. The area id is the padded area code, and the industry id is the
     * industry code itself. Staff and victim counts treat "" as 0. Example: "25" gives 25, while a
     * null or non-numeric count throws NumberFormatException.
     */
    private CompanySuperviseModel convertInfo(WandaDeclare wandaDeclare) {
        if (!StringUtils.isNumber(wandaDeclare.getAreaCode()) || !StringUtils.isNumber(wandaDeclare.getIndustryCode())) {
            return null;
        }
        CompanySuperviseModel company = new CompanySuperviseModel();
        company.setDataSource(CompanyDataSourceEnum.WANDA_DECLARE.getValue());
        company.setUnifiedSocialCc(wandaDeclare.getCreditCode());
        company.setName(wandaDeclare.getEmpName());
        company.setLegalTel(wandaDeclare.getLegalPhone());
        company.setLegalName(wandaDeclare.getLegalPerson());
        company.setAreaId(concatAreaId(wandaDeclare.getAreaCode()));
        company.setRegisterAddress(wandaDeclare.getRegAddr());
        company.setWorkAddress(wandaDeclare.getWorkAddr());
        company.setIndustryCategory(Long.parseLong(wandaDeclare.getIndustryCode()));
        company.setStaffCount("".equalsIgnoreCase(wandaDeclare.getStaffNum()) ? 0 : Integer.parseInt(wandaDeclare.getStaffNum()));
        company.setPickupCount("".equalsIgnoreCase(wandaDeclare.getVictimsNum()) ? 0 : Integer.parseInt(wandaDeclare.getVictimsNum()));
        company.setScale(getScaleBySize(wandaDeclare.getEnterpriseSize()));
        company.setOccManagerName(wandaDeclare.getHealthManager());
        company.setOccManagerTel(wandaDeclare.getHealthManagerPhone());
        company.setCreateDate(new Date());
        company.setBusinessState((byte) 1); // 正常
        company.setBelongType(0);
        company.setCompanyType(1);
        company.setIsReport(true);
        company.setIsDec(true);
        setIsDecIsCurrentYear(wandaDeclare, company); //判断企业是否是当期填报企业
        company.setReportDate(wandaDeclare.getDeclareTime());
        company.setReportType(wandaDeclare.getDeclareType());
        return company;
    }




    /**
     * Starts from setCompanyBaseInfo, then marks the company as a declaration import that is not
     * current, not old and not supervise-visible, tagged with the row's batch number.
     */
    private CompanySuperviseModel convertInfoDECLARE_20240730(WandaDeclare wandaDeclare) {
        CompanySuperviseModel company = setCompanyBaseInfo(wandaDeclare);
        company.setDataSource(CompanyDataSourceEnum.DECLARE_IMPORT.getValue());
        company.setIsDecCurrentYear(false);
        company.setIsDecOld(false);
        company.setIsSupervise(false);
        company.setImportBatchNo(wandaDeclare.getImportBatchNo());
        return company;
    }
    /**
     * Builds a new company from a row by the same lookups as setCompanyBaseInfoNew. Here every
     * field is set unconditionally, since the company is new. Area, industry and register type
     * stay null when no lookup matches.
     */
    private CompanySuperviseModel setCompanyBaseInfo(WandaDeclare wandaDeclare) {
        CompanySuperviseModel company = new CompanySuperviseModel();
        company.setUnifiedSocialCc(wandaDeclare.getCreditCode());
        company.setName(wandaDeclare.getEmpName());
        company.setLegalTel(wandaDeclare.getLegalPhone());
        company.setLegalName(wandaDeclare.getLegalPerson());
        company.setRegisterAddress(wandaDeclare.getRegAddr());
        company.setWorkAddress(wandaDeclare.getWorkAddrDetail());
        company.setMainLeaderName(wandaDeclare.getHealthManager());
        company.setMainLeaderTel(wandaDeclare.getHealthManagerPhone());
        company.setCreateDate(new Date());
        company.setBusinessState((byte) 1); // 正常
        company.setBelongType(0);
        company.setIsReport(true);
        company.setCompanyType(1);
        company.setIsDec(true);
        company.setReportDate(wandaDeclare.getDeclareTime());
        company.setReportType(wandaDeclare.getDeclareType());

        company.setScale(getScaleByName(wandaDeclare.getEnterpriseSize()));
        //设置地区
        AreaModel areaByName = sysAreaProvideService.getAreaByName(wandaDeclare.getArea());
        if (areaByName != null) {
            company.setAreaId(areaByName.getId());
            company.setRegisterAddressRegionId(areaByName.getId());
        }
        //设置行业分类
        List<SysParamModel> sysParamListByChildren = sysParamProvideService.getSysParamListByChildren(SysParamGroupEnum.national_econ_type.getValue());
        ArrayList<SysParamModel> collect =
                sysParamListByChildren.stream().
                        sorted(Comparator.comparing(SysParamModel::getLevel).reversed()).
                        collect(Collectors.collectingAndThen(
                                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(SysParamModel::getParamValue))),
                                ArrayList::new));
        Map<String, SysParamModel> map = collect.stream().collect(Collectors.toMap(SysParamModel::getParamValue, k -> k));
        SysParamModel sysParamModel = map.get(wandaDeclare.getIndustry());
        if (sysParamModel != null) {
            company.setIndustryCategory(sysParamModel.getId());
        }
        if (ObjectUtil.isNull(company.getIndustryCategory()) &&
                StringUtils.isNotEmpty(wandaDeclare.getIndustry())) {
            List<Long> industryIds = dao.selectIndustryList(wandaDeclare.getIndustry());
            if (CollectionUtils.isNotEmpty(industryIds)) {
                company.setIndustryCategory(industryIds.get(0));
            }
        }
        //获取经济类型
        Long aLong = economicMap.get(wandaDeclare.getEconomic());
        if (ObjectUtil.isNull(aLong)) { //判断是否需要查库
            List<SysParamModel> registerTypeList = sysParamProvideService.getSysParamListByChildren(SysParamGroupEnum.register_type.getValue());
            if (CollectionUtils.isNotEmpty(registerTypeList)) {
                Map<String, Long> registerTypeMap = registerTypeList.stream().collect(Collectors.toMap(SysParamModel::getParamValue, SysParamModel::getId, (i1, i2) -> i1));
                if (MapUtils.isNotEmpty(registerTypeMap)) {
                    aLong = registerTypeMap.get(wandaDeclare.getEconomic());
                }
            }
        }
        company.setRegisterType(aLong);
        return company;
    }
    /**
     * Starts from setCompanyBaseInfo, then sets this batch's data source and marks the company as
     * current. Belong type becomes 2 when the area's name is in the fixed list or equals the extra
     * name compared ignoring case; otherwise it keeps the 0 set earlier.
     */
    private CompanySuperviseModel convertInfoDECLARE_20240203(WandaDeclare wandaDeclare) {
        CompanySuperviseModel company = setCompanyBaseInfo(wandaDeclare);
        List<String> belongTypeList = Arrays.asList("龙山镇", "太湖街道", "新新街道", "荷花街道",
                "双港街道", "衢化街道", "花园街道", "黄家乡", "黄家乡", "樟潭街道", "浮石街道", "廿里镇", "高家镇", "城东街道",
                "临城街道", "岑港街道", "双桥街道", "千岛街道", "白泉镇", "沈家门街道", "东港街道", "六横镇", "普陀山镇", "紫金街道",
                "岩泉街道", "万象街道", "白云街道", "南明山街道", "红星街道", "剑池街道");
        company.setDataSource(CompanyDataSourceEnum.DECLARE_20240203.getValue()); //数据来源
        company.setIsReport(true);
        company.setIsDec(true);
        company.setIsDecCurrentYear(true); //是否当期申报企业
        company.setReportDate(wandaDeclare.getDeclareTime());
        company.setReportType(wandaDeclare.getDeclareType());
        //设置地区
        AreaModel areaByName = sysAreaProvideService.getAreaByName(wandaDeclare.getArea());
        if (areaByName != null) {
            company.setAreaId(areaByName.getId());
            String name = areaByName.getName();
            if (belongTypeList.contains(name) || name.equalsIgnoreCase("柯城区")) {
                company.setBelongType(2);
            }
        }
        return company;
    }
    /**
     * 获取企业规模
     */
    private String getScaleBySize(String size) {
        if (StringUtil.isEmpty(size)) {
            return null;
        }
        String name = "";
        switch (size) {
            case "002":
                name = CompanySizeEnum.Large.getCode().toString();
                break;
            case "003":
                name = CompanySizeEnum.Medium.getCode().toString();
                break;
            case "004":
                name = CompanySizeEnum.Small.getCode().toString();
                break;
            case "005":
                name = CompanySizeEnum.Undivided.getCode().toString();
                break;
            case "006":
                name = CompanySizeEnum.Micro.getCode().toString();
                break;
            default:
                break;
        }
        return name;
    }



    /**
     * 获取企业规模
     */
    private String getScaleByName(String name) {
        if (StringUtil.isEmpty(name)) {
            return null;
        }
        if (name.contains("大")) {
            name = "大型企业";
        }
        if (name.contains("中")) {
            name = "中型企业";
        }
        if (name.contains("小")) {
            name = "小型企业";
        }
        if (name.contains("微")) {
            name = "微型企业";
        }
        if (name.contains("不详")) {
            name = "未划分";
        }
        Integer codeByName = CompanySizeEnum.getCodeByName(name);
        if (codeByName == null) {
            return "";
        }
        return codeByName.toString();
    }

    /**
     * Pages the mapper query, then translates each row with falg true, so unmatched rows without a
     * reason get the placeholder.
     */
    public PageInfo<WandaDeclare> getWandaDeclareList(JqGridParam jparam, SearchParam searchParam) {
        PageHelper.startPage(jparam.getPage(), jparam.getRows());
        List<WandaDeclare> list = dao.getWandaDeclareList(searchParam);
        list.forEach(item -> convertWandaDeclare(item, true));
        return new PageInfo(list);
    }

    /**
     * The mapper returns a map whose values are rows. The result maps each row's cid to its
     * declareTime, and a duplicate cid or a null time throws from toMap.
     */
    public Map<Long, Date> getEarliestList(List<Long> cidList, Map<String, Object> map) {
        return dao.getEarliestList(cidList).values().stream().collect(Collectors.toMap(WandaDeclare::getCid, WandaDeclare::getDeclareTime));
    }


    /**
     * A null cid counts every row in the table, and a given cid counts that company's rows.
     * Neither case filters on isValid.
     */
    public int countWandaDeclare(Long cid) {
        Example example = new Example(WandaDeclare.class);
        Example.Criteria criteria = example.createCriteria();
        if (cid != null) {
            criteria.andEqualTo("cid", cid);
        }
        int count = dao.selectCountByExample(example);
        return count;
    }

    /**
     * Returns the cids of valid rows loaded at or after the given time, reading only the cid
     * column. A null time returns an empty set without querying.
     */
    public Set<Long> getLastUpdateCid(Date updateDate) {
        if (updateDate == null) {
            return Collections.emptySet();
        }
        Example example = new Example(WandaDeclare.class);

        example.createCriteria()
                .andEqualTo("isValid", true).andGreaterThanOrEqualTo("loadTime", updateDate);
        example.selectProperties("cid");
        List<WandaDeclare> wandaDeclares = dao.selectByExample(example);
        if (CollectionUtils.isNotEmpty(wandaDeclares)) {
            return wandaDeclares.stream().map(WandaDeclare::getCid)
                    .collect(Collectors.toSet());
        }
        return Collections.emptySet();
    }

    /**
     * 获取详情
     */
    public WandaDeclare getWandaDeclareDetails(Long declareId) {
        WandaDeclare wandaDeclare = dao.selectByPrimaryKey(declareId);
        convertWandaDeclare(wandaDeclare, true);
        DesensitizationUtils.setDesensitizationFieldFromObject(wandaDeclare);
        return wandaDeclare;
    }

    /**
     * 获取详情
     */
    public WandaDeclare getWandaDeclareDetailsWithoutConvert(String sourceId) {

        Example example = new Example(WandaDeclare.class);
        example.createCriteria().andEqualTo("sourceId", sourceId).andEqualTo("isValid", true);
        WandaDeclare declare = dao.selectOneByExample(example);
        if (declare == null) {
            return null;
        }
        return declare;
    }

    /**
     * Takes the newest row for the cid by declare_time, valid or not. It returns that row only if
     * its declareYear is set, and otherwise null, even when older rows carry a year.
     */
    public WandaDeclare getLastOneWandaDeclareByCid(Long cid) {
        Example example = new Example(WandaDeclare.class);
        example.createCriteria().andEqualTo("cid", cid);
        example.setOrderByClause("declare_time desc");
        List<WandaDeclare> list = dao.selectByExample(example);
        if (list != null && list.size() > 0 && !list.isEmpty()) {
            if (StringUtils.isNotEmpty(list.get(0).getDeclareYear())) {
                return list.get(0);
            }
        }
        return null;
    }

    @Override
    public List<CompanySuperviseModel> getCidByCode(String code, String name) {
        return dao.getCidByCode(code, name);
    }

    private List<WandaDeclare> getListWithoutCid() {
        Example example = new Example(WandaDeclare.class);
        example.createCriteria().andIsNull("cid");
        return dao.selectByExample(example);
    }

    /**
     * Replaces codes in the row with dictionary labels in place and fills area display names. A
     * match means the dictionary value contains the row's code, not equals it. Example: code "2"
     * matches values "2", "12" and "20". After the first match the field holds the label, so later
     * entries are compared against the label.
     */
    public WandaDeclare convertWandaDeclare(WandaDeclare wandaDeclare, Boolean falg) {
        if (declareCache.estimatedSize() == 0) {
            getDeclareCache();
        }
        // get loads a missing group by itself on demand, unlike the bulk reload above.
        List<WandaDictValue> scaleTypeList = declareCache.get("企业规模编码", k -> wandaHealthCardMapper.getDictValue(k));
        List<WandaDictValue> industryTypeList = declareCache.get("行业类别编码", k -> wandaHealthCardMapper.getDictValue(k));
        List<WandaDictValue> declareTypeList = declareCache.get("申报类型编码", k -> wandaHealthCardMapper.getDictValue(k));
        List<WandaDictValue> economicTypeList = declareCache.get("经济类型编码", k -> wandaHealthCardMapper.getDictValue(k));
        //处理申报类型编码
        if (StringUtils.isNotBlank(wandaDeclare.getDeclareType())) {
            declareTypeList.forEach(item -> {
                if (item.getValue() != null && item.getValue().contains(wandaDeclare.getDeclareType())) {
                    wandaDeclare.setDeclareType(item.getValueLabel());
                }
            });
        }
        //处理企业规模
        if (StringUtils.isNotBlank(wandaDeclare.getEnterpriseSize())) {
            scaleTypeList.forEach(item -> {
                if (item.getValue() != null && item.getValue().contains(wandaDeclare.getEnterpriseSize())) {
                    wandaDeclare.setEnterpriseSize(item.getValueLabel());
                }
            });
        }

        //处理行业
        if (StringUtils.isNotBlank(wandaDeclare.getIndustryCode())) {
            industryTypeList.forEach(item -> {
                if (item.getValue() != null && item.getValue().contains(wandaDeclare.getIndustryCode())) {
                    wandaDeclare.setIndustryCode(item.getValueLabel());
                }
            });
        }

        //处理经济编码
        if (StringUtils.isNotBlank(wandaDeclare.getEconomic())) {
            economicTypeList.forEach(item -> {
                if (item.getValue() != null && item.getValue().contains(wandaDeclare.getEconomic())) {
                    wandaDeclare.setEconomic(item.getValueLabel());
                }
            });
        }
        //区划编码
        if (StringUtils.isNotBlank(wandaDeclare.getAreaCode()) && StringUtils.isNumber(wandaDeclare.getAreaCode())) {
            AreaModel areaModel = sysAreaProvideService.getAreaById(concatAreaId(wandaDeclare.getAreaCode()));
            if (areaModel != null) {
                wandaDeclare.setAreaStr(areaModel.getFullname());
            }
        }
        //工作区域编码
        if (StringUtils.isNotBlank(wandaDeclare.getWorkAddr()) && StringUtils.isNumber(wandaDeclare.getWorkAddr())) {
            AreaModel areaModel = sysAreaProvideService.getAreaById(concatAreaId(wandaDeclare.getWorkAddr()));
            if (areaModel != null) {
                wandaDeclare.setWorkAddrStr(areaModel.getFullname());
            }
        }
        // Only list views pass falg true. A row with no cid and no reason then shows a placeholder
        // reason.
        if (Objects.isNull(wandaDeclare.getCid()) && falg && StringUtils.isEmpty(wandaDeclare.getNoMatchReason())) {
            wandaDeclare.setNoMatchReason("同步更新中");
        }
        return wandaDeclare;
    }

    /**
     * 根据cid获取申报数据
     */
    public Map<Long, WandaDeclare> getDeclareMapByCid(List<Long> cidList) {
        if (CollectionUtils.isEmpty(cidList)) {
            return new HashMap<>();
        }
        return dao.getDeclareMapByCid(cidList);
    }


    /**
     * 区划编码右补0至12位后转为区域id
     */
    private Long concatAreaId(String areaCode) {
        int length = areaCode.length();
        for (int i = 0; i < 12 - length; i++) {
            areaCode = areaCode + "0";
        }
        return Long.parseLong(areaCode);
    }
}
