/*
 * Builds one report row (CompanyBaseDcInfo) per company from several source queries, writes the
 * rows in batches through the mapper's updateBatch, and serves paged listings with decrypted
 * contact fields. regularlyUpdateData first loads shared lookup maps (certificates, supervise
 * organisations, areas) in parallel on dcThreadPoolExecutor, splits all company ids into batches,
 * and loads three per-company maps for each batch in parallel. updateChuangDe then turns each
 * company into a row through processingData, which calls companyCalculation,
 * certificateStaffDetailCalculation, checkFactorTempCalculation and chuangdeOrgCalculation, and
 * uses compareTime to keep the latest source timestamp in a per-row valueMap. The keyword and id
 * variants do the same work one step at a time on a pool thread and return 0 at once. The two
 * paged listings cache their row total in Redis for one minute so that repeated identical queries
 * skip the count query.
 */
package cn.belrilia.services.dataservice.service.impl;

import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.common.util.DateUtils;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;
import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModelNoEncrypt;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseSearchModel;
import cn.belrilia.modules.health.bx.model.CompanyRefVo;
import cn.belrilia.modules.health.dataservice.entity.ChuangdeSystemHealthSuperviseOrg;
import cn.belrilia.modules.health.dataservice.entity.CompanyBaseDcInfo;
import cn.belrilia.modules.health.dataservice.entity.CompanyBaseDcInfoModel;
import cn.belrilia.modules.health.dataservice.entity.CompanyBaseDcInfoVo;
import cn.belrilia.modules.health.dataservice.service.ICompanyBaseDcInfoService;
import cn.belrilia.modules.health.entity.base.company.WandaDeclare;
import cn.belrilia.modules.health.entity.base.selfjudge.CompanyHsePreventionControlSelfJudge;
import cn.belrilia.modules.health.entity.sys.SysArea;
import cn.belrilia.modules.health.entity.work.certificate.CertificateStaffDetail;
import cn.belrilia.modules.health.enums.home.grade.GradeSourceEnum;
import cn.belrilia.services.dataservice.mapper.CompanyBaseDcInfoMapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.github.pagehelper.page.PageMethod;

import jakarta.annotation.Resource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Year;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.cn.smarthse.modules.health.exception.HealthException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.redisson.api.RAtomicLong;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 服务实现类
 */
@Service
@DubboService
public class CompanyBaseDcInfoServiceImpl extends ServiceImpl<CompanyBaseDcInfoMapper, CompanyBaseDcInfo> implements ICompanyBaseDcInfoService {

    /**
     * Every read and write in this class goes through this mapper, including the pool-thread
     * tasks, which share the injected instance.
     */
    @Autowired
    private CompanyBaseDcInfoMapper companyBaseDcInfoMapper;

    /**
     * Receives both the parallel read tasks of the scheduled update and the fire-and-forget
     * updates. Tasks are passed to execute, so an exception thrown inside a task never reaches the
     * method that submitted it.
     */
    @Resource
    private ExecutorService dcThreadPoolExecutor;

    /**
     * Used only to hold the cached row totals of the two paged listings. Each distinct combination
     * of query arguments gets its own counter key.
     */
    @Autowired
    private RedissonClient redisClient;

    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 创得三方基础数据更新
     */
    @Override
    @Transactional
    public void regularlyUpdateData() throws Exception {

        //并行查询数据，减少时间
        CountDownLatch downLatch = new CountDownLatch(2);
        // One flag is shared by every pool task of a run, including the per-batch tasks further
        // down. Nothing resets it, so a single failed read stops the run at the next check after
        // an await.
        AtomicBoolean readFailed = new AtomicBoolean(false);

        //查询创得-企业证书
        Map<Long, List<CertificateStaffDetail>> certificateStaffDetailMap = new HashMap<>();
        // Loads every certificate detail and groups the ones in force by company id. The grouped
        // map is read later by certificateStaffDetailCalculation for each batch.
        dcThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<CertificateStaffDetail> certificateStaffDetails = companyBaseDcInfoMapper.selectCertificateStaffDetail();
                    Date date = new Date();
                    // Both filters compare against the same instant. A certificate is kept only if
                    // it was created on or before now and stays valid until now or later. For
                    // example, one created yesterday that expires tomorrow is kept, while one that
                    // expired an hour ago or has a null date is dropped.
                    certificateStaffDetails = certificateStaffDetails.stream().filter(item -> item.getCertCreateDate() != null && item.getCertCreateDate().compareTo(date) <= 0).collect(Collectors.toList());
                    certificateStaffDetails = certificateStaffDetails.stream().filter(item -> item.getValidityDate() != null && item.getValidityDate().compareTo(date) >= 0).collect(Collectors.toList());

                    // These maps are filled on a pool thread and read on the calling thread. The
                    // countDown in finally and the await further down make those writes visible,
                    // so the maps must only be read after the await. A failed query still counts
                    // down and marks readFailed, so this method stops after the await instead of
                    // writing rows from an empty map.
                    certificateStaffDetailMap.putAll(certificateStaffDetails.stream().collect(Collectors.groupingBy(CertificateStaffDetail::getCid)));
                    logger.info("创得三方企业基础信息更新>>>>查询企业证书详情结束共： {} 条end-->{}", certificateStaffDetails.size(), DateUtils.formatDate(new Date()));
                } catch (Exception e) {
                    e.printStackTrace();
                    readFailed.set(true);
                    // This exception only ends the pool task and goes to the executor's own
                    // handling. The calling thread learns of the failure only through readFailed.
                    throw new HealthException("创得三方企业基础信息更新>>>>人员证书相关信息查询错误");
                } finally {
                    // Counting down in finally means the await below returns even when the query
                    // throws, instead of blocking the run forever.
                    downLatch.countDown();
                }
            }
        });

        //查询创得-卫生监督机构信息、系统地区表

        Map<Long, ChuangdeSystemHealthSuperviseOrg> chuangdeSystemHealthSuperviseOrgMap = new HashMap<>();
        Map<Long, Long> areaMap = new HashMap<>();
        Map<Long, SysArea> sysAreaMap = new HashMap<>();
        // Second parallel read: supervise organisations keyed by area id, plus the area table
        // loaded twice over, as child-to-parent links and as full rows.
        dcThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ChuangdeSystemHealthSuperviseOrg> chuangdeSystemHealthSuperviseOrgs = companyBaseDcInfoMapper.selectChuangdeSystemHealthSuperviseOrg();
                    // If two organisations share an area id, the merge function keeps the first
                    // one returned. Collectors.toMap rejects null values, so a null map value
                    // makes this task fail and stops the run.
                    chuangdeSystemHealthSuperviseOrgMap.putAll(chuangdeSystemHealthSuperviseOrgs.stream().collect(Collectors.toMap(ChuangdeSystemHealthSuperviseOrg::getAreaId, c -> c, (c1, c2) -> c1)));
                    List<SysArea> sysAreas = companyBaseDcInfoMapper.selectSysAreaParent();
                    // areaMap only feeds the parent walk in chuangdeOrgCalculation. A null parent
                    // id makes toMap throw, which the catch below turns into a stopped run.
                    areaMap.putAll(sysAreas.stream().collect(Collectors.toMap(SysArea::getId, SysArea::getParentId, (a1, a2) -> a1)));
                    // sysAreaMap gives the names used to strip the address in companyCalculation
                    // and the levels used by the belong-type-2 walk in chuangdeOrgCalculation.
                    sysAreaMap.putAll(sysAreas.stream().collect(Collectors.toMap(SysArea::getId, a -> a, (a1, a2) -> a1)));
                    logger.info("创得三方企业基础信息更新>>>>查询创得系统管理-卫生监督机构共:{}条，区域划分共： {} 条end-->{}", chuangdeSystemHealthSuperviseOrgs.size(), sysAreas.size(), DateUtils.formatDate(new Date()));
                } catch (Exception e) {
                    e.printStackTrace();
                    readFailed.set(true);
                    throw new HealthException("创得三方企业基础信息更新>>>>卫生监督组织表、系统地区表相关信息查询错误");
                } finally {
                    downLatch.countDown();
                }
            }
        });

        // Runs on the calling thread while the two tasks above are still running. The full list is
        // also what the delete call near the end of the method receives.
        List<Long> cids = companyBaseDcInfoMapper.selectAllCids();
        logger.error("创得三方企业基础信息更新>>>>查询统计企业共 {} 条", cids.size());

        //分割每批数量
        List<List<Long>> cidsList = new ArrayList<>();
        if (!cids.isEmpty()) {
            // Splits the ids into batches of at most 10000. For example, 25,000 ids give three
            // batches of 10000, 10000 and 5000, and each batch later starts three queries.
            cidsList = ListUtil.partition(cids, 10000);
        }
        // Zero only when no ids were found. In that case the method returns after the await
        // without deleting anything or rebuilding the inspection list.
        int count = cidsList.size();

        //等待并行执行的线程完成
        downLatch.await();
        // Checked only after the await, so the shared maps are complete or the run stops. No batch
        // is processed on partial lookup data.
        if (readFailed.get()) {
            throw new HealthException("创得三方企业基础信息更新>>>>并行查询数据错误");
        }
        // Stops after the lookup tasks have finished, so no pool task is left writing into these
        // maps after the method returns.
        if (count == 0) {
            logger.error("创得三方企业基础信息更新>>>>没有查询到推送企业");
            return;
        }
        //分批查询分析
        for (int i = 0; i < count; i++) {

            // A new latch for each batch, sized to the three queries started for it. The flag from
            // the first phase is reused rather than replaced.
            CountDownLatch countDownLatchT = new CountDownLatch(3);

            List<Long> cidListT = cidsList.get(i);
            // The three manual count downs stand in for the three tasks that are not started,
            // which keeps the latch arithmetic the same on both branches.
            if (CollectionUtils.isEmpty(cidListT)) {
                countDownLatchT.countDown();
                countDownLatchT.countDown();
                countDownLatchT.countDown();
            } else {
                //查询万达
                Map<Long, List<WandaDeclare>> wandaDeclareMapT = new HashMap<>();
                // Loads the declare records for the batch. A company may have many, so they are
                // grouped into lists by company id.
                dcThreadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<WandaDeclare> wandaDeclares = companyBaseDcInfoMapper.selectWandaDeclare(cidListT);
                            // Companies without declare rows get no map entry. companyCalculation
                            // then falls back on the company's own report flag.
                            wandaDeclareMapT.putAll(wandaDeclares.stream().collect(Collectors.groupingBy(WandaDeclare::getCid)));
                            logger.info("创得三方企业基础信息更新>>>>查询万达数据共：{} 条 end-->{}", wandaDeclares.size(), DateUtils.formatDate(new Date()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            readFailed.set(true);
                            throw new HealthException("创得三方企业基础信息更新>>>>万达表相关信息查询错误");
                        } finally {
                            countDownLatchT.countDown();
                        }
                    }
                });

                // The company model map decides which ids in the batch get a row at all. An id
                // that the query does not return produces nothing.
                Map<Long, CompanyBaseDcInfoModel> companyBaseDcInfoModelMapT = new HashMap<>();
                dcThreadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<CompanyBaseDcInfoModel> companies = companyBaseDcInfoMapper.selectCompanyAbout(cidListT);
                            // Duplicate ids keep the first model returned. The log line reports
                            // the size of the id batch, not the number of rows returned.
                            companyBaseDcInfoModelMapT.putAll(companies.stream().collect(Collectors.toMap(CompanyBaseInfoModelNoEncrypt::getId, c -> c, (c1, c2) -> c1)));
                            logger.info("创得三方企业基础信息更新>>>>查询企业相关数据 {} 条", cidListT.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            readFailed.set(true);
                            throw new HealthException("创得三方企业基础信息更新>>>>企业表相关信息查询错误");
                        } finally {
                            countDownLatchT.countDown();
                        }
                    }
                });

                //企业自查的数据
                Map<Long, CompanyHsePreventionControlSelfJudge> selfJudgeMapT = new HashMap<>();
                // Loads self-judge records for the batch. processingData reads them only in the
                // storage-reason part of its push decision.
                dcThreadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<CompanyHsePreventionControlSelfJudge> selfJudges = companyBaseDcInfoMapper.selectSelfJudgeByCids(cidListT);
                            // One record per company: when the query returns several for the same
                            // cid, the first one wins.
                            selfJudgeMapT.putAll(selfJudges.stream().collect(Collectors.toMap(CompanyHsePreventionControlSelfJudge::getCid, c -> c, (c1, c2) -> c1)));
                            logger.error("创得三方企业基础信息更新>>>>查询企业自查通过的数据 {} 条", selfJudges.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            readFailed.set(true);
                            throw new HealthException("创得三方企业基础信息更新>>>>企业自查通过的数据查询错误");
                        } finally {
                            countDownLatchT.countDown();
                        }
                    }
                });

                //等待并行执行的线程完成
                countDownLatchT.await();
                // Same check as after the first await. Batches processed before a failed batch
                // have already been written through updateBatch by this point.
                if (readFailed.get()) {
                    throw new HealthException("创得三方企业基础信息更新>>>>并行查询数据错误");
                }

                // A batch is written only when the company query returned rows. A failed query
                // in the batch ends the update above before anything is written.
                if (!MapUtils.isEmpty(companyBaseDcInfoModelMapT)) {
                    //新的创得企业信息统计报表
                    List<CompanyBaseDcInfo> newCompanyBaseDcInfoList = new ArrayList<>();

                    // Builds and writes the rows for this batch. The shared lookup maps are only
                    // read here, so they can serve every batch in turn.
                    updateChuangDe(certificateStaffDetailMap, chuangdeSystemHealthSuperviseOrgMap, areaMap, wandaDeclareMapT, companyBaseDcInfoModelMapT, newCompanyBaseDcInfoList, sysAreaMap, selfJudgeMapT);

                    // These maps are declared inside the loop, so clearing them only drops their
                    // entries once the batch has been written. The next batch makes new ones.
                    companyBaseDcInfoModelMapT.clear();
                    wandaDeclareMapT.clear();
                    selfJudgeMapT.clear();
                    newCompanyBaseDcInfoList.clear();
                }
            }
        }
        //删除创得的企业数据
        Integer integer = companyBaseDcInfoMapper.delAllCompanyBaseDcInfo(cids);

        // The delete call above receives every id collected at the start of the run, not only the
        // ids whose rows were written, and its returned count is logged here.
        logger.error("创得三方企业基础信息更新>>>>进行企业删除数据共：{} 条 end-->{}", integer, DateUtils.formatDate(new Date()));

        // The inspection list is cleared and then generated again. Both steps happen only after
        // every batch has been written in this run.
        logger.error("创得三方企业基础信息更新>>>>需要巡查的企业开始");
        // Deleting first means generateBxCompanyBxNeedInspection starts from an empty set instead
        // of adding to what the previous run produced.
        companyBaseDcInfoMapper.delBxCompanyBxNeedInspection();
        //生成巡查企业
        companyBaseDcInfoMapper.generateBxCompanyBxNeedInspection();
        logger.error("创得三方企业基础信息更新>>>>需要巡查的企业结束");
    }


    /**
     * 数据列表分页查询
     */

    @Override
    public PageInfo<CompanyBaseDcInfo> getCompanyBaseDcInfoServicePage(Integer pageSize, Integer pageNum, String queryPara, Long cid, String cname, String unifiedSocialCc) {
        // Both stay null when queryPara is empty or lacks the keys, and the mapper then gets no
        // date bounds.
        String startDate = null;
        String endDate = null;

        //条件选择
        try {
            if (StringUtils.isNotEmpty(queryPara)) {
                // queryPara must be a JSON object. Its keys updateStartDate and updateEndDate are
                // cast to String, so a numeric value throws ClassCastException. The catch turns
                // that into a HealthException, as it does for malformed JSON.
                JSONObject jsonObject = JSON.parseObject(queryPara);
                if (jsonObject != null) {
                    startDate = (String) jsonObject.get("updateStartDate");
                    endDate = (String) jsonObject.get("updateEndDate");
                }
            }
        } catch (Exception e) {
            throw new HealthException("传入queryPara查询参数错误");
        }

        // The key joins all four arguments, and null ones appear as the text null. For example,
        // queryPara null, cid 5 and the rest null give a key ending in
        // queryPara:nullcid:5cname:nullunifiedSocialCc:null.
        RAtomicLong atomicLong = redisClient.getAtomicLong("CHUANGDEPUSHCOMPANYTOTAL:queryPara:" + queryPara + "cid:" + cid + "cname:" + cname + "unifiedSocialCc:" + unifiedSocialCc);

        // A Redisson atomic long reads as 0 when its key does not exist, so a missing cache entry
        // and a cached total of 0 behave the same way.
        Long aLong = atomicLong.get();

        // True means PageHelper runs its count query. It is false only when a positive total is
        // cached, so a cached 0 or -1 always leads to a fresh count.
        Boolean falg = ObjectUtil.isNull(aLong) ? true : (aLong == -1 || aLong == 0 ? true : false);

        // PageHelper keeps this setting in a thread-local and applies it to the next query on the
        // thread. Nothing may run a query between this line and the mapper call.
        PageMethod.startPage(pageNum, pageSize, falg);

        // Because of startPage, the returned list is a PageHelper Page. The cast further down
        // relies on that.
        List<CompanyBaseDcInfo> companyBaseDcInfoList = this.companyBaseDcInfoMapper.getCompanyBaseDcInfoServicePage(startDate, endDate, cid, cname, unifiedSocialCc);

        // Six contact fields are stored encrypted and are decrypted row by row before they are
        // returned.
        if (companyBaseDcInfoList.size() > 0) {
            for (CompanyBaseDcInfo companyBaseDcInfo : companyBaseDcInfoList) {
                //企业法人
                companyBaseDcInfo.setLegalName(SpringEncryptUtils.decrypt(companyBaseDcInfo.getLegalName()));
                //企业法人电话
                companyBaseDcInfo.setLegalTel(SpringEncryptUtils.decrypt(companyBaseDcInfo.getLegalTel()));
                //负责人name
                companyBaseDcInfo.setOccLeaderName(SpringEncryptUtils.decrypt(companyBaseDcInfo.getOccLeaderName()));
                //负责人tel
                companyBaseDcInfo.setOccLeaderTel(SpringEncryptUtils.decrypt(companyBaseDcInfo.getOccLeaderTel()));
                //管理人员name
                companyBaseDcInfo.setOccManagerName(SpringEncryptUtils.decrypt(companyBaseDcInfo.getOccManagerName()));
                //管理人员tel
                companyBaseDcInfo.setOccManagerTel(SpringEncryptUtils.decrypt(companyBaseDcInfo.getOccManagerTel()));
                //企业规模
                String scale = companyBaseDcInfo.getScale();
                // Reverses the scale code: 1 becomes 3, 2 stays 2, 3 becomes 1 and 4 becomes 0.
                // Null or any other value becomes 4.
                if ("1".equals(scale) || "2".equals(scale) || "3".equals(scale) || "4".equals(scale)) {
                    companyBaseDcInfo.setScale(String.valueOf(4 - Integer.parseInt(scale)));
                } else {
                    companyBaseDcInfo.setScale("4");
                }
                //所属高（省）风险行业1：否 0:是
                companyBaseDcInfo.setOccHazardProject(ObjectUtil.isNull(companyBaseDcInfo.getOccHazardProject()) ? 1 : (companyBaseDcInfo.getOccHazardProject() == 2 ? 0 : 1));
            }
        }
        // PageInfo reads the total from the Page. When the count query was skipped, that total is
        // not the real one yet.
        PageInfo<CompanyBaseDcInfo> data = new PageInfo<>(companyBaseDcInfoList);
        // A fresh count is stored for one minute. Otherwise the cached total is set on the Page
        // and PageInfo is built again so its page count follows it. For example, a cached 250 rows
        // at page size 20 gives 13 pages.
        if (ObjectUtil.isNull(aLong) || aLong == -1 || aLong == 0) {
            // A count of 0 is stored but is read back as needing a recount, so empty results are
            // counted again on every call.
            atomicLong.set(data.getTotal());
            // The expiry is set after the value on each refresh, so a changed row count is picked
            // up at most a minute later.
            atomicLong.expire(1, TimeUnit.MINUTES);
        } else {
            ((Page<CompanyBaseDcInfo>) companyBaseDcInfoList).setTotal(aLong);
            // The cast holds only because startPage came directly before the mapper call.
            data = new PageInfo<>(companyBaseDcInfoList);
        }
        return data;
    }

    /**
     * Follows the same parse, cache, page and decrypt steps as the listing above, but uses a
     * separate Redis key prefix and adds text labels for the training, management and grade-source
     * codes.
     */
    @Override
    public PageInfo<CompanyRefVo> listBxCompany(Integer pageSize, Integer pageNum, String queryPara, Long cid, String cname, String unifiedSocialCc) {
        // Null unless queryPara carries the two update date keys.
        String startDate = null;
        String endDate = null;

        //条件选择
        try {
            // Parse errors and non-string date values are reported as a HealthException, as in the
            // method above.
            if (StringUtils.isNotEmpty(queryPara)) {
                JSONObject jsonObject = JSON.parseObject(queryPara);
                if (jsonObject != null) {
                    startDate = (String) jsonObject.get("updateStartDate");
                    endDate = (String) jsonObject.get("updateEndDate");
                }
            }
        } catch (Exception e) {
            throw new HealthException("传入queryPara查询参数错误");
        }

        // Its own prefix keeps these totals apart from the other listing's, even for identical
        // arguments.
        RAtomicLong atomicLong = redisClient.getAtomicLong("BXPUSHCOMPANYTOTAL:queryPara:" + queryPara + "cid:" + cid + "cname:" + cname + "unifiedSocialCc:" + unifiedSocialCc);

        Long aLong = atomicLong.get();

        // A count query runs unless a positive total is cached for these arguments.
        Boolean falg = ObjectUtil.isNull(aLong) ? true : (aLong == -1 || aLong == 0 ? true : false);

        // Must stay directly before the mapper call because of PageHelper's thread-local page
        // setting.
        PageMethod.startPage(pageNum, pageSize, falg);

        // The Page returned here is cast back further down when the cached total is applied.
        List<CompanyRefVo> companyBaseDcInfoList = this.companyBaseDcInfoMapper.listBxCompany(startDate, endDate, cid, cname, unifiedSocialCc);

        if (companyBaseDcInfoList.size() > 0) {
            // Decrypts six contact fields, then turns the code fields into the text shown to the
            // caller.
            for (CompanyRefVo companyBaseDcInfo : companyBaseDcInfoList) {
                //企业法人
                companyBaseDcInfo.setLegalName(SpringEncryptUtils.decrypt(companyBaseDcInfo.getLegalName()));
                //企业法人电话
                companyBaseDcInfo.setLegalTel(SpringEncryptUtils.decrypt(companyBaseDcInfo.getLegalTel()));

                // This listing decrypts the manager and main leader fields, where the other
                // listing decrypts its occLeader fields.
                companyBaseDcInfo.setOccManagerName(SpringEncryptUtils.decrypt(companyBaseDcInfo.getOccManagerName()));

                // Decrypted in place, replacing the stored value on the returned object.
                companyBaseDcInfo.setOccManagerTel(SpringEncryptUtils.decrypt(companyBaseDcInfo.getOccManagerTel()));

                // Main leader name and phone are decrypted like the legal person fields.
                companyBaseDcInfo.setMainLeaderName(SpringEncryptUtils.decrypt(companyBaseDcInfo.getMainLeaderName()));

                // Last of the six decrypted fields.
                companyBaseDcInfo.setMainLeaderTel(SpringEncryptUtils.decrypt(companyBaseDcInfo.getMainLeaderTel()));
                //企业规模
                String scale = String.valueOf(companyBaseDcInfo.getScale());
                // The scale is an Integer here, so a null becomes the text null and falls to 4.
                // Values 1 to 4 map to 3, 2, 1 and 0.
                if ("1".equals(scale) || "2".equals(scale) || "3".equals(scale) || "4".equals(scale)) {
                    companyBaseDcInfo.setScale(4 - Integer.parseInt(scale));
                } else {
                    companyBaseDcInfo.setScale(4);
                }
                //主要负责人是否为培训班，
                String mainLeaderTrain = companyBaseDcInfo.getMainLeaderTrain();
                //1是，是培训班
                if("1".equals(mainLeaderTrain)){
                    // Only the exact string 1 gives 是; null and every other value give 否.
                    companyBaseDcInfo.setMainLeaderTrain("是");
                }else {
                    // Covers null as well as any code other than 1.
                    companyBaseDcInfo.setMainLeaderTrain("否");
                }
                //(职业卫生)是否有管理人员是培训班
                String occManagerTrain = companyBaseDcInfo.getOccManagerTrain();
                // Same rule as the main leader flag: only 1 gives 是.
                if ("1".equals(occManagerTrain)){
                    // Replaces the stored code with its label.
                    companyBaseDcInfo.setOccManagerTrain("是");
                }else {
                    // Null and any other code give 否.
                    companyBaseDcInfo.setOccManagerTrain("否");
                }
                //是否有专门管理
                String occManager = companyBaseDcInfo.getOccManage();
                // Only 1 gives 有; null or any other value gives 无.
                if ("1".equals(occManager)){
                    // Replaces the stored code with its label.
                    companyBaseDcInfo.setOccManage("有");
                }else {
                    // Null and any other code give 无.
                    companyBaseDcInfo.setOccManage("无");
                }
                //gradeSource的编号转枚举字段
                String gradeSource = companyBaseDcInfo.getGradeSource();

                // Only numeric text is looked up in GradeSourceEnum. Blank or non-numeric values
                // are returned unchanged.
                if (StringUtils.isNotBlank(gradeSource) && NumberUtil.isNumber(gradeSource)) {
                    // The parsed code is replaced by the name the enum gives for it.
                    String name = GradeSourceEnum.getName(Integer.parseInt(gradeSource));
                    // The label replaces the code on the returned object.
                    companyBaseDcInfo.setGradeSource(name);
                }
            }
        }
        // Total handling matches the first listing: a fresh count is cached for a minute,
        // otherwise the cached value is applied.
        PageInfo<CompanyRefVo> data = new PageInfo<>(companyBaseDcInfoList);
        // Null, -1 and 0 all mean no usable cached total.
        if (ObjectUtil.isNull(aLong) || aLong == -1 || aLong == 0) {
            // Stores the counted total under this listing's own key.
            atomicLong.set(data.getTotal());
            // The expiry is renewed on each refresh.
            atomicLong.expire(1, TimeUnit.MINUTES);
        } else {
            ((Page<CompanyRefVo>) companyBaseDcInfoList).setTotal(aLong);
            // Rebuilt so the page count follows the cached total set on the Page.
            data = new PageInfo<>(companyBaseDcInfoList);
        }
        return data;
    }

    /**
     * 按关键字查询企业并更新数据
     */
    @Override
    public Integer updateChuangdePushInfo(String keyWord) throws Exception {

        // A blank keyword starts nothing, and the method still returns 0.
        if (StringUtils.isNotBlank(keyWord)) {

            // The task runs later on the pool, so the caller gets 0 before any row is built, and
            // an exception inside the task never reaches the caller.
            dcThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Only companies matching the keyword are rebuilt. An empty match ends the
                    // task without any query or write.
                    List<Long> cids = companyBaseDcInfoMapper.selectCidsByKeyWord(keyWord);
                    if (cids.size() > 0) {

                        // The same company query as the scheduled job, limited to the matched ids.
                        List<CompanyBaseDcInfoModel> companyBaseDcInfoModels = companyBaseDcInfoMapper.selectCompanyAbout(cids);
                        // Duplicate ids keep the first model, as in the batch path.
                        Map<Long, CompanyBaseDcInfoModel> companyBaseDcInfoModelMap = companyBaseDcInfoModels.stream().collect(Collectors.toMap(CompanyBaseInfoModelNoEncrypt::getId, c -> c, (c1, c2) -> c1));

                        // Only certificates of the matched companies are read, rather than the
                        // full table the scheduled job loads.
                        List<CertificateStaffDetail> certificateStaffDetails = companyBaseDcInfoMapper.selectCertificateStaffDetailByCids(cids);
                        Date date = new Date();
                        // The same validity window as the scheduled job: created on or before now
                        // and valid until now or later, with nulls dropped.
                        certificateStaffDetails = certificateStaffDetails.stream().filter(item -> item.getCertCreateDate() != null && item.getCertCreateDate().compareTo(date) <= 0).collect(Collectors.toList());
                        certificateStaffDetails = certificateStaffDetails.stream().filter(item -> item.getValidityDate() != null && item.getValidityDate().compareTo(date) >= 0).collect(Collectors.toList());

                        // Grouped by company id, ready for certificateStaffDetailCalculation.
                        Map<Long, List<CertificateStaffDetail>> certificateStaffDetailMap = certificateStaffDetails.stream().collect(Collectors.groupingBy(CertificateStaffDetail::getCid));

                        // The organisation and area tables are read in full on every call, because
                        // the upward area walk may leave the matched companies' own areas.
                        List<ChuangdeSystemHealthSuperviseOrg> chuangdeSystemHealthSuperviseOrgs = companyBaseDcInfoMapper.selectChuangdeSystemHealthSuperviseOrg();
                        // First organisation per area id wins.
                        Map<Long, ChuangdeSystemHealthSuperviseOrg> chuangdeSystemHealthSuperviseOrgMap = chuangdeSystemHealthSuperviseOrgs.stream().collect(Collectors.toMap(ChuangdeSystemHealthSuperviseOrg::getAreaId, c -> c, (c1, c2) -> c1));


                        // Both area maps come from this one query, as in the scheduled job.
                        List<SysArea> sysAreas = companyBaseDcInfoMapper.selectSysAreaParent();
                        // The parent links feed the up-to-six-step walk in chuangdeOrgCalculation.
                        Map<Long, Long> areaMap = sysAreas.stream().collect(Collectors.toMap(SysArea::getId, SysArea::getParentId, (a1, a2) -> a1));
                        // Full area rows for the address stripping and the level-based walk.
                        Map<Long, SysArea> sysAreaMap = sysAreas.stream().collect(Collectors.toMap(SysArea::getId, a -> a, (a1, a2) -> a1));

                        // Declare records grouped by company id. Companies without records fall
                        // back on their report flag.
                        Map<Long, List<WandaDeclare>> wandaDeclareMap = companyBaseDcInfoMapper.selectWandaDeclare(cids).stream().collect(Collectors.groupingBy(WandaDeclare::getCid));

                        // At most one self-judge record per company is kept.
                        Map<Long, CompanyHsePreventionControlSelfJudge> selfJudgeMap = companyBaseDcInfoMapper.selectSelfJudgeByCids(cids).stream().collect(Collectors.toMap(CompanyHsePreventionControlSelfJudge::getCid, c -> c, (c1, c2) -> c1));

                        //新的创得企业信息统计报表
                        List<CompanyBaseDcInfo> newCompanyBaseDcInfoList = new ArrayList<>();

                        // Writes the matched companies through the same builder as the scheduled
                        // job. The delete and inspection steps of that job are not run here.
                        updateChuangDe(certificateStaffDetailMap, chuangdeSystemHealthSuperviseOrgMap, areaMap, wandaDeclareMap, companyBaseDcInfoModelMap, newCompanyBaseDcInfoList, sysAreaMap, selfJudgeMap);
                    }
                }
            });
        }
        // The return value does not reflect any work, since the task may not have started yet.
        return 0;
    }

    /**
     * Same flow as the keyword version, but the caller supplies the company ids directly.
     */
    public Integer updateChuangdePushInfoByCid(List<Long> cids) throws Exception {

        // A null or empty list starts nothing and returns 0.
        if (CollectionUtils.isNotEmpty(cids)) {

            // The task keeps a reference to the caller's list and reads it later on a pool thread,
            // so the list must not change after this call.
            dcThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the pool thread, where the list is actually read.
                    if (cids.size() > 0) {

                        // All queries below use the ids exactly as the caller gave them.
                        List<CompanyBaseDcInfoModel> companyBaseDcInfoModels = companyBaseDcInfoMapper.selectCompanyAbout(cids);
                        // Duplicate ids keep the first model.
                        Map<Long, CompanyBaseDcInfoModel> companyBaseDcInfoModelMap = companyBaseDcInfoModels.stream().collect(Collectors.toMap(CompanyBaseInfoModelNoEncrypt::getId, c -> c, (c1, c2) -> c1));

                        // Certificates limited to the given ids.
                        List<CertificateStaffDetail> certificateStaffDetails = companyBaseDcInfoMapper.selectCertificateStaffDetailByCids(cids);
                        Date date = new Date();
                        // Same validity window as the other rebuild paths.
                        certificateStaffDetails = certificateStaffDetails.stream().filter(item -> item.getCertCreateDate() != null && item.getCertCreateDate().compareTo(date) <= 0).collect(Collectors.toList());
                        certificateStaffDetails = certificateStaffDetails.stream().filter(item -> item.getValidityDate() != null && item.getValidityDate().compareTo(date) >= 0).collect(Collectors.toList());

                        // Grouped by company id for the per-row calculation.
                        Map<Long, List<CertificateStaffDetail>> certificateStaffDetailMap = certificateStaffDetails.stream().collect(Collectors.groupingBy(CertificateStaffDetail::getCid));

                        // Loaded in full for the upward area walk.
                        List<ChuangdeSystemHealthSuperviseOrg> chuangdeSystemHealthSuperviseOrgs = companyBaseDcInfoMapper.selectChuangdeSystemHealthSuperviseOrg();
                        // First organisation per area id wins.
                        Map<Long, ChuangdeSystemHealthSuperviseOrg> chuangdeSystemHealthSuperviseOrgMap = chuangdeSystemHealthSuperviseOrgs.stream().collect(Collectors.toMap(ChuangdeSystemHealthSuperviseOrg::getAreaId, c -> c, (c1, c2) -> c1));

                        // Both area maps come from one query.
                        List<SysArea> sysAreas = companyBaseDcInfoMapper.selectSysAreaParent();
                        // Child-to-parent links for the walk.
                        Map<Long, Long> areaMap = sysAreas.stream().collect(Collectors.toMap(SysArea::getId, SysArea::getParentId, (a1, a2) -> a1));
                        // Area rows by id for the address and level logic.
                        Map<Long, SysArea> sysAreaMap = sysAreas.stream().collect(Collectors.toMap(SysArea::getId, a -> a, (a1, a2) -> a1));

                        // Declare records grouped by company.
                        Map<Long, List<WandaDeclare>> wandaDeclareMap = companyBaseDcInfoMapper.selectWandaDeclare(cids).stream().collect(Collectors.groupingBy(WandaDeclare::getCid));

                        // At most one self-judge record per company.
                        Map<Long, CompanyHsePreventionControlSelfJudge> selfJudgeMap = companyBaseDcInfoMapper.selectSelfJudgeByCids(cids).stream().collect(Collectors.toMap(CompanyHsePreventionControlSelfJudge::getCid, c -> c, (c1, c2) -> c1));

                        //新的创得企业信息统计报表
                        List<CompanyBaseDcInfo> newCompanyBaseDcInfoList = new ArrayList<>();

                        // Writes only the given companies. Nothing is deleted and the inspection
                        // list is left as it is.
                        updateChuangDe(certificateStaffDetailMap, chuangdeSystemHealthSuperviseOrgMap, areaMap, wandaDeclareMap, companyBaseDcInfoModelMap, newCompanyBaseDcInfoList, sysAreaMap, selfJudgeMap);
                    }
                }
            });
        }
        // Always 0, whatever the task later does.
        return 0;
    }

    /**
     * 获取推送职卫企业列表
     */
    public PageInfo<CompanyBaseDcInfoVo> getCompanyBaseInfoPushList(CompanySuperviseSearchModel model, JqGridParam jqGridParam) {
        // No count flag is passed, so PageHelper runs its count query on every call. Nothing may
        // run a query between this line and the mapper call.
        PageHelper.startPage(jqGridParam.getPage(), jqGridParam.getRows());
        List<CompanyBaseDcInfoVo> companyBaseDcInfoVoList = this.companyBaseDcInfoMapper.selectCompanyBaseInfoPushList(model);
        // The total comes from the count query that startPage set up.
        return new PageInfo<>(companyBaseDcInfoVoList);
    }


    /**
     * 查询自查通过的数据
     */
    public List<CompanyHsePreventionControlSelfJudge> getSelfReportPassByCids(List<Long> cids) {
        // A null or empty list returns a new empty list without querying.
        if (CollectionUtils.isEmpty(cids)) {
            return new ArrayList<>();
        }
        // Returns the mapper's list as is.
        return companyBaseDcInfoMapper.selectSelfJudgeByCids(cids);
    }

    /**
     * 循环处理数据
     */
    private void processingData(Map<Long, List<CertificateStaffDetail>> certificateStaffDetailMap,
                                Map<Long, List<WandaDeclare>> wandaDeclareMap,
                                Map<Long, ChuangdeSystemHealthSuperviseOrg> chuangdeSystemHealthSuperviseOrgMap,
                                Map<Long, Long> areaMap, Long id, CompanyBaseDcInfoModel company,
                                CompanyBaseDcInfo companyBaseDcInfo, Map<String, Date> valueMap, Map<Long, SysArea> sysAreaMap, Map<Long, CompanyHsePreventionControlSelfJudge> selfJudgeMap) {

        //企业信息计算
        if (ObjectUtil.isNotNull(company)) {
            // companyCalculation puts the company's own update date into updateTime, replacing any
            // value, so it must run before every compareTime call below or their results would be
            // lost.
            companyCalculation(companyBaseDcInfo, valueMap, company, id, wandaDeclareMap, sysAreaMap);
        }
        // 编号 - 登记注册
        companyBaseDcInfo.setBusinessState(company.getBusinessState());

        //来源企业信息最后 更新时间
        Date csUpdateDate = company.getCsUpdateDate();
        // Each compareTime call below only moves updateTime later. The stored timestamp is
        // therefore the latest of all the source dates that are present.
        compareTime(valueMap, csUpdateDate);

        //是否有管理机构
        String manageOrg = company.getManageOrg();
        // Only the string 1 counts as having a management organisation; null and any other value
        // give 0.
        if ("1".equals(manageOrg)) {
            companyBaseDcInfo.setOccManageOrg("1");
        } else {
            companyBaseDcInfo.setOccManageOrg("0");
        }

        //管理机构人员  -  专兼职
        companyBaseDcInfo.setManageMajorStaffCount(ObjectUtil.isNull(company.getManageMajorStaffCount()) ? 0L : (company.getManageMajorStaffCount() > Long.valueOf(Integer.MAX_VALUE) ? Long.valueOf(Integer.MAX_VALUE) : company.getManageMajorStaffCount()));
        //管理机构人员 -  兼职
        companyBaseDcInfo.setManagePluralityStaffCount(ObjectUtil.isNull(company.getManagePluralityStaffCount()) ? 0L : (company.getManagePluralityStaffCount() > Long.valueOf(Integer.MAX_VALUE) ? Long.valueOf(Integer.MAX_VALUE) : company.getManagePluralityStaffCount()));
        //来源人员基础信息最后更新时间
        Date criUpdateDate = company.getCriUpdateDate();
        // Staff base-data update time, merged the same way as the others.
        compareTime(valueMap, criUpdateDate);

        //人员证书详情及主管人员培训计算
        certificateStaffDetailCalculation(certificateStaffDetailMap, companyBaseDcInfo, valueMap);

        //作业环境检测信息接害因素计算
        checkFactorTempCalculation(companyBaseDcInfo, company, valueMap);

        //职业健康信息  - 编号
        Date cgvrUpdateDate = company.getCgvrUpdateDate();
        // Health information update time.
        compareTime(valueMap, cgvrUpdateDate);


        //企业风险等级
        companyBaseDcInfo.setGrade(ObjectUtil.isNull(company.getGrade()) ? 0 : company.getGrade());
        //编号-企业风险等级数据来源，来源7按6推送
        companyBaseDcInfo.setGradeSource(ObjectUtil.isNull(company.getGradeSource()) ? 0 :
                (company.getGradeSource() == 7 ? 6 : company.getGradeSource()));

        //创得组织机构
        chuangdeOrgCalculation(companyBaseDcInfo, chuangdeSystemHealthSuperviseOrgMap, areaMap, company, sysAreaMap);

        //数据最后更新日期  -   用于同步时间戳
        companyBaseDcInfo.setUpdateTime(valueMap.get("updateTime"));


        //是否推送（1:推送，0：不推送）

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        // The current year is compared with the storage date formatted by sdf. Both use the
        // default time zone.
        Year year = Year.now();
        String currentYear = year.toString();
        //企业自查通过的数据
        CompanyHsePreventionControlSelfJudge selfJudge = selfJudgeMap.get(id);
        // Pushed when every validity flag is true, the supervision record is neither deleted nor
        // hidden, regulation visibility is 1, the province id and type (1 to 3) match, it is not a
        // test and has declared. Storage excludes it only when reason 1 falls in the current year
        // without a self-judge record. Two fixed ids always pass. Boolean.TRUE.equals treats null
        // as false, and each null check sits before the unboxing it protects.
        if ((Boolean.TRUE.equals(company.getAIsValid()) &&
                ObjectUtil.isNotNull(company.getIsRegulationVisible()) &&
                Boolean.TRUE.equals(company.getCsIsValid()) &&
                Boolean.TRUE.equals(company.getIsValid()) &&
                Boolean.FALSE.equals(company.getSuperviseIsDel()) &&
                1 == company.getIsRegulationVisible() &&
                ObjectUtil.isNotNull(company.getProvinceId()) &&
                ObjectUtil.isNotNull(company.getCompanyType()) &&
                Boolean.FALSE.equals(company.getIsTest())
                && 330000000000L == company.getProvinceId()
                && (company.getCompanyType() == 1 || company.getCompanyType() == 3 || company.getCompanyType() == 2) &&
                Boolean.FALSE.equals(company.getSuperviseIsHide()) &&
                Boolean.TRUE.equals(company.getIsDec()) &&
                (ObjectUtil.isNull(company.getStorageReason()) || ObjectUtil.isNull(company.getStorageDate()) || !sdf.format(company.getStorageDate()).equals(currentYear) || company.getStorageReason() != 1 || ObjectUtil.isNotNull(selfJudge))) || (company.getId() == 1904103536297811969L || company.getId() == 1877755020780797954L)) {
            // isDelPush is set to 0 only on this branch. The failing branch sets it below.
            companyBaseDcInfo.setIsPush(1);
            companyBaseDcInfo.setIsDelPush(0);
        } else {
            companyBaseDcInfo.setIsPush(0);
        }

        // Every row leaves here with isPush 1. A row that passed gets isDel 0, and a row that
        // failed is marked isDel 1 and isDelPush 1, so it is sent on as a deletion instead of
        // being left out.
        if (companyBaseDcInfo.getIsPush() == 1) {
            companyBaseDcInfo.setIsDel(0);
        } else {
            companyBaseDcInfo.setIsDel(1);
            companyBaseDcInfo.setIsPush(1);
            companyBaseDcInfo.setIsDelPush(1);
        }
    }

    /**
     * 比较时间大小
     */
    public void compareTime(Map<String, Date> valueMap, Date date) {

        // A missing source date never changes the stored timestamp.
        if (ObjectUtil.isNull(date)) {
            return;
        }

        Date updateTime = valueMap.get("updateTime");

        // The first date seen becomes the stored value.
        if (ObjectUtil.isNull(updateTime)) {
            valueMap.put("updateTime", date);
            return;
        }
        int result = updateTime.compareTo(date);
        // Only a later date replaces the stored one. For example, with a stored 3rd and a new 5th
        // of the same month the 5th is kept, while a new 1st is ignored.
        if (result < 0) {
            valueMap.put("updateTime", date);
        }
    }

    /**
     * 企业信息计算
     */
    public void companyCalculation(CompanyBaseDcInfo companyBaseDcInfo, Map valueMap, CompanyBaseDcInfoModel company, Long id, Map<Long, List<WandaDeclare>> wandaDeclareMap, Map<Long, SysArea> sysAreaMap) {


        //计算此企业使用更新基础数据的详细信息
        if (ObjectUtil.isNotNull(company)) {
            //取值用来比较时间大小
            valueMap.put("updateTime", company.getCUpdateDate());

            // 编号 - 企业名称
            companyBaseDcInfo.setName(ObjectUtil.isNull(company.getName()) ? "" : company.getName());
            //注册地点 - 编号
            companyBaseDcInfo.setWorkAddressCode(ObjectUtil.isNull(company.getAreaId()) ? "" : company.getAreaId().toString());
            // 去掉详细地址中与行政区域重合的部分
            if (MapUtils.isNotEmpty(sysAreaMap)) {
                // The address is stripped only when area rows exist. Otherwise the raw address is
                // copied below.
                String workAddress = company.getWorkAddress();
                // An empty or null address is stored as an empty string.
                if (StringUtils.isEmpty(workAddress)) {
                    // The empty string is kept without any stripping.
                    workAddress = "";
                } else {
                    // The code was just built from the company's area id, so it holds only digits
                    // or is empty.
                    String workAddressCode = companyBaseDcInfo.getWorkAddressCode();
                    if (StringUtils.isNotEmpty(workAddressCode)) {
                        // An area id missing from the map means nothing is stripped.
                        SysArea sysArea = sysAreaMap.get(Long.parseLong(workAddressCode));
                        if (ObjectUtil.isNotEmpty(sysArea)) {
                            String streetName = sysArea.getStreetName();
                            if (StringUtils.isNotEmpty(streetName)) {
                                // Removes street, area, city and province names in that order,
                                // each wherever it occurs. For example, an address made of a
                                // province, city and district name followed by a road and number
                                // keeps only the road and number.
                                workAddress = workAddress.replace(streetName, "");
                            }
                            String areaName = sysArea.getAreaName();
                            // Skipped when the area has no name.
                            if (StringUtils.isNotEmpty(areaName)) {
                                workAddress = workAddress.replace(areaName, "");
                            }
                            String cityName = sysArea.getCityName();
                            // Skipped when the area has no city name.
                            if (StringUtils.isNotEmpty(cityName)) {
                                workAddress = workAddress.replace(cityName, "");
                            }
                            String provinceName = sysArea.getProvinceName();
                            // Skipped when the area has no province name.
                            if (StringUtils.isNotEmpty(provinceName)) {
                                workAddress = workAddress.replace(provinceName, "");
                            }
                        }
                    }
                }
                // Stores the stripped address, or an empty string.
                companyBaseDcInfo.setWorkAddress(workAddress);

            } else {
                // Without area rows the address is copied unchanged, with null stored as empty.
                companyBaseDcInfo.setWorkAddress(ObjectUtil.isNull(company.getWorkAddress()) ? "" : company.getWorkAddress());
            }
            //注册地点 - 注册地点
            companyBaseDcInfo.setRegisterAddressCode(ObjectUtil.isNull(company.getRegisterAddressRegionId()) ? "" : company.getRegisterAddressRegionId().toString());
            //注册地点 - 注册地点详细
            companyBaseDcInfo.setRegisterAddress(ObjectUtil.isNull(company.getRegisterAddress()) ? "" : company.getRegisterAddress());
            //所属行业 - 编号 - 所属行业
            companyBaseDcInfo.setIndustryCategoryCode(ObjectUtil.isNull(company.getIndustryCategory()) ? "" : company.getIndustryCategory().toString());
            //信用循环码
            companyBaseDcInfo.setUnifiedSocialCc(ObjectUtil.isNull(company.getUnifiedSocialCc()) ? "" : company.getUnifiedSocialCc());
            //注册类型
            companyBaseDcInfo.setRegisterType(ObjectUtil.isNull(company.getRegisterType()) ? 900L : company.getRegisterType());
            //编号-企业规模
            String scale = company.getScale();
            // Same scale reversal as the listing: 1 to 3, 2 to 2, 3 to 1, 4 to 0, anything else 4.
            if ("1".equals(scale) || "2".equals(scale) || "3".equals(scale) || "4".equals(scale)) {
                // Stored as text.
                companyBaseDcInfo.setScale(String.valueOf(4 - Integer.parseInt(scale)));
            } else {
                // Covers null and codes outside 1 to 4.
                companyBaseDcInfo.setScale("4");
            }
            //企业法人信息
            companyBaseDcInfo.setLegalName(ObjectUtil.isNull(company.getLegalName()) ? "" : company.getLegalName());
            // Null becomes an empty string.
            companyBaseDcInfo.setLegalTel(ObjectUtil.isNull(company.getLegalTel()) ? "" : company.getLegalTel());
            //企业现有作业人员
            if (ObjectUtil.isNull(company.getStaffCount())) {
                // A null head count is stored as 0.
                companyBaseDcInfo.setStaffCount(0);
            } else {
                // Copied as is.
                companyBaseDcInfo.setStaffCount(company.getStaffCount());
            }
            //统计接害人数
            // 受害人员标志 : 1 未识别出受害人员  2 已识别出受害人员      起初标识为空时 显示 接害人员累计、
            Integer victimsIdentify = company.getVictimsIdentify();
            // A pick-up date on or before a fixed cutoff is set to null on the company model
            // itself, so it no longer counts toward updateTime. Because after is strict, a date
            // equal to the cutoff is also cleared.
            if (ObjectUtil.isNotNull(company.getCviRiskPickupDate())) {
                String endTime = "2024-01-20 00:00:00";
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    boolean check = company.getCviRiskPickupDate().after(format.parse(endTime));
                    if (!check) {
                        company.setCviRiskPickupDate(null);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    company.setCviRiskPickupDate(null);
                    logger.error("CviRiskPickupDate日期比较异常-->{}", DateUtils.formatDate(new Date()));
                }
            }
            // Same rule with a later fixed cutoff for the invalid-identify time, which is also
            // cleared on the model.
            if (ObjectUtil.isNotNull(company.getCviIdentifyInvalidTime())) {
                String endTime = "2025-01-20 00:00:00";
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    boolean check = company.getCviIdentifyInvalidTime().after(format.parse(endTime));
                    if (!check) {
                        company.setCviIdentifyInvalidTime(null);
                    }
                } catch (ParseException e) {
                    company.setCviIdentifyInvalidTime(null);
                    logger.error("CviIdentifyInvalidTime日期比较异常-->{}", DateUtils.formatDate(new Date()));
                }
            }
            // The identify time uses the same later cutoff.
            if (ObjectUtil.isNotNull(company.getCviIdentifyTime())) {
                String endTime = "2025-01-20 00:00:00";
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    boolean check = company.getCviIdentifyTime().after(format.parse(endTime));
                    if (!check) {
                        company.setCviIdentifyTime(null);
                    }
                } catch (ParseException e) {
                    company.setCviIdentifyTime(null);
                    logger.error("CviIdentifyTime日期比较异常-->{}", DateUtils.formatDate(new Date()));
                }
            }
            // With flag 2 a count is shown only from 3 up. For example, 5 gives 5, while 2 or null
            // gives an empty string. The three dates that survived the cutoffs also count toward
            // updateTime.
            if (ObjectUtil.isNotNull(victimsIdentify) && victimsIdentify == 2) {
                //识别出受害人员；
                compareTime(valueMap, company.getCviRiskPickupDate());

                compareTime(valueMap, company.getCviIdentifyInvalidTime());

                compareTime(valueMap, company.getCviIdentifyTime());
                //若识别人数大于等于3，显示实际识别数
                if (ObjectUtil.isNotNull(company.getIdentifyRealNum()) && company.getIdentifyRealNum() >= 3) {
                    //将实际识别人数推送
                    companyBaseDcInfo.setHarmStaffCount(company.getIdentifyRealNum().toString());
                } else {
                    // Counts below 3 are hidden under flag 2.
                    companyBaseDcInfo.setHarmStaffCount("");
                }
            } else if (ObjectUtil.isNotNull(victimsIdentify) && victimsIdentify == 1) {
                //若识别出来的人员小于3 则实际识别人数
                compareTime(valueMap, company.getCviRiskPickupDate());

                compareTime(valueMap, company.getCviIdentifyInvalidTime());

                compareTime(valueMap, company.getCviIdentifyTime());
                // With flag 1 a count below 3 is shown as is and anything else becomes <3. For
                // example, 1 gives 1, while 4 or null gives <3.
                if (ObjectUtil.isNotNull(company.getIdentifyRealNum()) && company.getIdentifyRealNum() < 3) {
                    //将实际识别人数推送
                    companyBaseDcInfo.setHarmStaffCount(company.getIdentifyRealNum().toString());
                } else {
                    // Any other flag value, including null, uses the pick-up count in the branch
                    // below, shown as empty when absent.
                    companyBaseDcInfo.setHarmStaffCount("<3");
                }
            } else {
                //未识别出受害人员；
                companyBaseDcInfo.setHarmStaffCount(ObjectUtil.isNull(company.getPickupCount()) ? "" : company.getPickupCount().toString());
            }
            //所属高（省）风险行业 1：否 0:是 编号 - 所属高（省）风险行业
            companyBaseDcInfo.setOccHazardProject(ObjectUtil.isNull(company.getCompanyType()) ? 1 : (company.getCompanyType() == 2 ? 0 : 1));

            //负责人信息
            companyBaseDcInfo.setOccLeaderName(ObjectUtil.isNull(company.getMainLeaderName()) ? "" : company.getMainLeaderName());
            // The main leader name and phone are copied into the occLeader fields, with null
            // stored as empty.
            companyBaseDcInfo.setOccLeaderTel(ObjectUtil.isNull(company.getMainLeaderTel()) ? "" : company.getMainLeaderTel());
            //企业申报：取最近一次申报记录，有值设置为已申报 0：未申报、1：已申报
            //申报方式
            //申报日期
            if (MapUtils.isNotEmpty(wandaDeclareMap)) {
                // Only the declare records for this company are used.
                List<WandaDeclare> wandaDeclareList = wandaDeclareMap.get(id);
                // A company with no records takes the report-flag fallback below.
                if (CollectionUtils.isNotEmpty(wandaDeclareList)) {
                    // Sorted newest first, so the first element is the latest declaration. The
                    // natural-order comparator does not accept a null declareTime.
                    List<WandaDeclare> collect = wandaDeclareList.stream().sorted(Comparator.comparing(WandaDeclare::getDeclareTime, Comparator.reverseOrder())).collect(Collectors.toList());
                    // The list is not empty here, so the latest record is always taken.
                    if (collect.size() != 0) {
                        // Only the latest record sets type, year and date.
                        WandaDeclare wandaDeclare = collect.get(0);
                        Date updateDate = wandaDeclare.getUpdateDate();
                        // Its update date also counts toward updateTime.
                        compareTime(valueMap, updateDate);
                        //状态
                        companyBaseDcInfo.setIsDeclare(1);
                        //业务申报类型  0:初次申报 1:变更申报 2:年度申报
                        String type = wandaDeclare.getDeclareType();
                        if (StringUtils.isNotEmpty(type)) {
                            // Codes 0, 1 and 2 become labels. Any other code, or an empty one,
                            // gives an empty string.
                            if (type.equals("0")) {
                                companyBaseDcInfo.setDeclareType("初次申报");
                            } else if (type.equals("1")) {
                                companyBaseDcInfo.setDeclareType("变更申报");
                            } else if (type.equals("2")) {
                                companyBaseDcInfo.setDeclareType("年度更新");
                            } else {
                                companyBaseDcInfo.setDeclareType("");
                            }
                        } else {
                            companyBaseDcInfo.setDeclareType("");
                        }
                        // Date.getYear counts years from 1900, so adding 1900 gives the calendar
                        // year, stored as text.
                        companyBaseDcInfo.setDeclareYear(ObjectUtil.isNull(wandaDeclare.getDeclareTime()) ? "" : (wandaDeclare.getDeclareTime().getYear() + 1900) + "");
                        //申报日期
                        companyBaseDcInfo.setDeclareTime(wandaDeclare.getDeclareTime());
                    } else {
                        //状态
                        companyBaseDcInfo.setIsDeclare(0);
                        //业务申报类型  0:初次申报 1:变更申报 2:年度申报
                        companyBaseDcInfo.setDeclareType("");
                        // Only reachable on an empty sorted list. The declare date is left unset.
                        companyBaseDcInfo.setDeclareYear("");
                    }
                } else {
                    //企业详情申报
                    //状态
                    Boolean isReport = company.getIsReport();
                    // Without declare records, a true report flag marks the company as declared
                    // with the first-declare label and a fixed year string. False or null leaves
                    // it undeclared.
                    if (ObjectUtil.isNotNull(isReport) && isReport) {
                        companyBaseDcInfo.setIsDeclare(1);
                        //业务申报类型  0:初次申报 1:变更申报 2:年度申报
                        companyBaseDcInfo.setDeclareType("初次申报");
                        // The year is a fixed literal, not taken from any record.
                        companyBaseDcInfo.setDeclareYear("2020");
                    } else {
                        companyBaseDcInfo.setIsDeclare(0);
                        //业务申报类型  0:初次申报 1:变更申报 2:年度申报
                        companyBaseDcInfo.setDeclareType("");
                        // Undeclared: type and year stay empty.
                        companyBaseDcInfo.setDeclareYear("");
                    }
                }
            } else {
                //企业详情申报
                //状态
                Boolean isReport = company.getIsReport();
                // Same fallback as above, used when the batch has no declare records at all.
                if (ObjectUtil.isNotNull(isReport) && isReport) {
                    companyBaseDcInfo.setIsDeclare(1);
                    //业务申报类型  0:初次申报 1:变更申报 2:年度申报
                    companyBaseDcInfo.setDeclareType("初次申报");
                    // Same fixed year literal as the other fallback.
                    companyBaseDcInfo.setDeclareYear("2020");
                } else {
                    companyBaseDcInfo.setIsDeclare(0);
                    //业务申报类型  0:初次申报 1:变更申报 2:年度申报
                    companyBaseDcInfo.setDeclareType("");
                    // Undeclared companies get empty type and year.
                    companyBaseDcInfo.setDeclareYear("");
                }
            }

            //电子档创建时间
            companyBaseDcInfo.setCreateTime(company.getCreateDate());

            //管理人员信息
            companyBaseDcInfo.setOccManagerName(ObjectUtil.isNull(company.getOccManagerName()) ? "" : company.getOccManagerName());
            // Null becomes an empty string.
            companyBaseDcInfo.setOccManagerTel(ObjectUtil.isNull(company.getOccManagerTel()) ? "" : company.getOccManagerTel());
            //法人证件类型
            Integer legalCardType = company.getLegalCardType();
            // Only card types 1 to 5 are kept, as text. Null or any other value gives an empty
            // string.
            if (ObjectUtil.isNotNull(legalCardType) && (legalCardType == 1 || legalCardType == 2 || legalCardType == 3 || legalCardType == 4 || legalCardType == 5)) {
                // Stored as text.
                companyBaseDcInfo.setLegalCardType(legalCardType.toString());
            } else {
                // Covers null and values outside 1 to 5.
                companyBaseDcInfo.setLegalCardType("");
            }
            //法人证件号码
            String legalCardId = company.getLegalCardId();
            // An empty or null card number is stored as an empty string.
            if (StringUtils.isNotEmpty(legalCardId)) {
                // Copied as is when present.
                companyBaseDcInfo.setLegalCardNo(legalCardId);
            } else {
                // Keeps the field non-null.
                companyBaseDcInfo.setLegalCardNo("");
            }
        }
    }


    /**
     * 人员证书详情计算
     */
    private void certificateStaffDetailCalculation(Map<Long, List<CertificateStaffDetail>> certificateStaffDetailMap, CompanyBaseDcInfo companyBaseDcInfo, Map valueMap) {

        //编号 -  主要负责人是否具有安全生产知识和管理能力考核合格证书 0：未取证，1：已取证
        companyBaseDcInfo.setHasMainManagTrain(0);
        //编号 -  管理人员是否具有安全生产知识和管理能力考核合格证书 0：未取证，1：已取证
        companyBaseDcInfo.setHasHseManagTrain(0);

        // Both flags start at 0 and can only be raised to 1 below, so a company without
        // certificates ends with both at 0.
        if (MapUtils.isNotEmpty(certificateStaffDetailMap)) {
            // Uses the id that updateChuangDe set on the row before calling processingData. Moving
            // that setId after this call would match no certificates.
            Long id = companyBaseDcInfo.getId();

            // Only certificates that passed the validity filter are in the map.
            List<CertificateStaffDetail> certificateStaffDetails = certificateStaffDetailMap.get(id);
            // A company without certificates keeps both flags at 0.
            if (CollectionUtils.isNotEmpty(certificateStaffDetails)) {
                for (CertificateStaffDetail certificateStaffDetail : certificateStaffDetails) {
                    Date updateDate = certificateStaffDetail.getUpdateDate();
                    // Every certificate in force counts toward updateTime, whatever its certId.
                    compareTime(valueMap, updateDate);
                    //编号 - 主管人员培训
                    Long certId = certificateStaffDetail.getCertId();
                    // certId 12 raises the first flag, and the continue skips the check for 13,
                    // which could not match anyway.
                    if (ObjectUtil.isNotNull(certId) && certId == 12L) {
                        companyBaseDcInfo.setHasMainManagTrain(1);
                        continue;
                    }
                    // certId 13 raises the second flag. Other ids change neither flag.
                    if (ObjectUtil.isNotNull(certId) && certId == 13L) {
                        companyBaseDcInfo.setHasHseManagTrain(1);
                    }
                }
            }
        }
    }

    /**
     * 作业环境检测信息接害因素计算
     * 编号 - 接害因素类型
     * 编号 - 粉尘/化学因素/物理因素/放射因素/生物因素/其他因素
     */
    public void checkFactorTempCalculation(CompanyBaseDcInfo companyBaseDcInfo, CompanyBaseDcInfoModel company, Map valueMap) {
        //编号 - 0: 无 1: 粉尘 2: 化学因素 3: 物理因素 4: 放射因素 5: 生物因素 6: 其他因素
        companyBaseDcInfo.setHasDust(0);
        // All six factor flags are reset, so only factors found in the type text below are marked.
        companyBaseDcInfo.setHasChemistry(0);
        companyBaseDcInfo.setHasPhysics(0);
        companyBaseDcInfo.setHasRadiation(0);
        companyBaseDcInfo.setHasBiology(0);
        companyBaseDcInfo.setHasOther(0);

        // This date always counts toward updateTime. The other date counts only when a factor
        // matches.
        Date cftUpdateDate = company.getCftUpdateDate();
        compareTime(valueMap, cftUpdateDate);

        // 接害因素
        String type = company.getType();

        // Counted once for each factor that matches. Repeating the same date does not change the
        // result.
        Date rpurUpdateDate = company.getRpurUpdateDate();

        // Matching is by substring, so one type string can raise several flags. For example,
        // 粉尘,物理因素 sets hasDust and hasPhysics, with missing counts stored as 0, and leaves the
        // other four flags at 0.
        if (StringUtils.isNotEmpty(type)) {
            if (type.contains("粉尘")) {
                // The dust counts are copied only when dust matches, with null stored as 0.
                companyBaseDcInfo.setHasDust(1);

                // Null becomes 0.
                companyBaseDcInfo.setSilicaDustCount(ObjectUtil.defaultIfNull(company.getSilicaDustCount(), 0));

                // Null becomes 0.
                companyBaseDcInfo.setCoalDustCount(ObjectUtil.defaultIfNull(company.getCoalDustCount(), 0));

                // Null becomes 0.
                companyBaseDcInfo.setAsbestosDustCount(ObjectUtil.defaultIfNull(company.getAsbestosDustCount(), 0));
                // Dust data makes this date count.
                compareTime(valueMap, rpurUpdateDate);
            }
            if (type.contains("化学因素")) {
                // Lead and benzene counts are copied only when this factor matches.
                companyBaseDcInfo.setHasChemistry(1);

                // Null becomes 0.
                companyBaseDcInfo.setLeadCount(ObjectUtil.defaultIfNull(company.getLeadCount(), 0));

                // Null becomes 0.
                companyBaseDcInfo.setBenzeneCount(ObjectUtil.defaultIfNull(company.getBenzeneCount(), 0));
                // Same date as the other factors.
                compareTime(valueMap, rpurUpdateDate);
            }
            if (type.contains("物理因素")) {
                // The noise count is copied only for this factor.
                companyBaseDcInfo.setHasPhysics(1);

                // Null becomes 0.
                companyBaseDcInfo.setNoiseCount(ObjectUtil.defaultIfNull(company.getNoiseCount(), 0));
                // Counted only because this factor matched.
                compareTime(valueMap, rpurUpdateDate);
            }
            if (type.contains("放射因素")) {
                // The radiation count is copied only for this factor.
                companyBaseDcInfo.setHasRadiation(1);

                // Null becomes 0.
                companyBaseDcInfo.setRadiationCount(ObjectUtil.defaultIfNull(company.getRadiationCount(), 0));
                // Counted only because this factor matched.
                compareTime(valueMap, rpurUpdateDate);
            }
            if (type.contains("生物因素")) {
                // The biology count is copied only for this factor.
                companyBaseDcInfo.setHasBiology(1);

                // Null becomes 0.
                companyBaseDcInfo.setBiologyCount(ObjectUtil.defaultIfNull(company.getBiologyCount(), 0));
                // Counted only because this factor matched.
                compareTime(valueMap, rpurUpdateDate);
            }
            if (type.contains("其他因素")) {
                // The other-factor count is copied only for this factor.
                companyBaseDcInfo.setHasOther(1);

                // Null becomes 0.
                companyBaseDcInfo.setOtherCount(ObjectUtil.defaultIfNull(company.getOtherCount(), 0));
                // Counted only because this factor matched.
                compareTime(valueMap, rpurUpdateDate);
            }
        }
    }

    /**
     * 创得组织机构计算：按当前地区查找监督机构，不存在则向上级地区查找
     */
    private void chuangdeOrgCalculation(CompanyBaseDcInfo companyBaseDcInfo,
                                        Map<Long, ChuangdeSystemHealthSuperviseOrg> chuangdeSystemHealthSuperviseOrgMap,
                                        Map<Long, Long> areaMap, CompanyBaseDcInfoModel company, Map<Long, SysArea> sysAreaMap
    ) {
        // Both fields start empty, so a company with no matching organisation is still written
        // with empty values, never null.
        companyBaseDcInfo.setDeclareOrgName("");
        // Also reset to empty.
        companyBaseDcInfo.setDeclareOrgCode("");

        //编号-隶属类型
        Integer belongType = company.getBelongType();

        // With no organisations loaded, both fields stay empty.
        if (MapUtils.isNotEmpty(chuangdeSystemHealthSuperviseOrgMap)) {
            //区/县
            String workAddressCode = companyBaseDcInfo.getWorkAddressCode();
            // Digits only, so parseLong below gets no letters or signs. A non-numeric code skips
            // the lookup.
            if (StringUtils.isNotEmpty(workAddressCode) && workAddressCode.chars().allMatch(Character::isDigit)) {
                // The lookup starts from the company's own area.
                Long areaId = Long.parseLong(workAddressCode);
                //隶属类型为2时，按地区等级向上查找到第2级
                if (ObjectUtil.isNotNull(belongType) && belongType == 2) {

                    // The walk needs the company's own area row. Without it the fields stay empty.
                    if (MapUtils.isNotEmpty(sysAreaMap) && ObjectUtil.isNotNull(sysAreaMap.get(areaId))) {
                        // Holds the area currently reached by the walk.
                        SysArea sysArea = sysAreaMap.get(areaId);
                        //获取等级
                        Byte level = sysArea.getLevel();
                        // A null level skips the lookup for this belong type.
                        if (ObjectUtil.isNotNull(level)) {
                            // Climbs level - 2 parents so that it stops at level 2. For example,
                            // an area at level 4 climbs two steps, while level 2 or lower does not
                            // climb and uses its own area.
                            for (Byte i = 0; i < level - 2; i++) {
                                if (ObjectUtil.isNotNull(sysArea)) {
                                    areaId = sysArea.getParentId();
                                } else {
                                    // A parent missing from the map ends the walk on the next
                                    // check.
                                    areaId = null;
                                }
                                // Only a found id is looked up again.
                                if (ObjectUtil.isNotNull(areaId)) {
                                    sysArea = sysAreaMap.get(areaId);
                                } else {
                                    //跳出循环
                                    break;
                                }
                            }
                            // Only the organisation of the area reached is used. Unlike the other
                            // branch, this path does not climb further.
                            if (ObjectUtil.isNotNull(areaId)) {
                                // An area with no organisation leaves both fields empty.
                                ChuangdeSystemHealthSuperviseOrg chuangdeSystemHealthSuperviseOrg = chuangdeSystemHealthSuperviseOrgMap.get(areaId);
                                // Null name or code is stored as empty.
                                if (ObjectUtil.isNotNull(chuangdeSystemHealthSuperviseOrg)) {
                                    //申报单位名称
                                    companyBaseDcInfo.setDeclareOrgName(ObjectUtil.isNull(chuangdeSystemHealthSuperviseOrg.getJgmc()) ? "" : chuangdeSystemHealthSuperviseOrg.getJgmc());
                                    //申报单位编号
                                    companyBaseDcInfo.setDeclareOrgCode(ObjectUtil.isNull(chuangdeSystemHealthSuperviseOrg.getJgid()) ? "" : chuangdeSystemHealthSuperviseOrg.getJgid());
                                }
                            }
                        }
                    }
                } else {
                    // Every other belong type, including null, first tries the company's own area.
                    ChuangdeSystemHealthSuperviseOrg chuangdeSystemHealthSuperviseOrg = chuangdeSystemHealthSuperviseOrgMap.get(areaId);
                    // Without parent links only that direct match can succeed.
                    if (MapUtils.isNotEmpty(areaMap)) {
                        //最多向上查找6级
                        for (int i = 0; i < 6; i++) {
                            // Stops at the first area that has an organisation. For example, an
                            // area without one whose parent has one finds it on the first step.
                            // The walk climbs at most six parents.
                            if (ObjectUtil.isNotNull(chuangdeSystemHealthSuperviseOrg)) {
                                break;
                            }
                            // A missing parent link also ends the walk.
                            areaId = areaMap.get(areaId);
                            if (ObjectUtil.isNull(areaId)) {
                                break;
                            }
                            // Looked up again for the parent area.
                            chuangdeSystemHealthSuperviseOrg = chuangdeSystemHealthSuperviseOrgMap.get(areaId);
                        }
                    }
                    // If nothing matched within six steps, both fields stay empty.
                    if (ObjectUtil.isNotNull(chuangdeSystemHealthSuperviseOrg)) {
                        //申报单位名称
                        companyBaseDcInfo.setDeclareOrgName(ObjectUtil.isNull(chuangdeSystemHealthSuperviseOrg.getJgmc()) ? "" : chuangdeSystemHealthSuperviseOrg.getJgmc());
                        //申报单位编号
                        companyBaseDcInfo.setDeclareOrgCode(ObjectUtil.isNull(chuangdeSystemHealthSuperviseOrg.getJgid()) ? "" : chuangdeSystemHealthSuperviseOrg.getJgid());
                    }
                }
            }
        }
    }


    //更新创得企业信息统计报表
    private void updateChuangDe(Map<Long, List<CertificateStaffDetail>> certificateStaffDetailMap, Map<Long, ChuangdeSystemHealthSuperviseOrg> chuangdeSystemHealthSuperviseOrgMap, Map<Long, Long> areaMap, Map<Long, List<WandaDeclare>> wandaDeclareMap, Map<Long, CompanyBaseDcInfoModel> companyBaseDcInfoModelMap, List<CompanyBaseDcInfo> newCompanyBaseDcInfoList, Map<Long, SysArea> sysAreaMap, Map<Long, CompanyHsePreventionControlSelfJudge> selfJudgeMap) {
        // An empty company map writes nothing and logs nothing.
        if (MapUtils.isNotEmpty(companyBaseDcInfoModelMap)) {
            // One row is built for each company id. Map order decides the order of the rows.
            for (Long id : companyBaseDcInfoModelMap.keySet()) {

                // A null model is skipped, so that id gets no row.
                CompanyBaseDcInfoModel company = companyBaseDcInfoModelMap.get(id);
                //若公司为空跳出当前循环
                if (ObjectUtil.isNull(company)) continue;

                // A new row for each company, so no field carries over from the company before.
                CompanyBaseDcInfo companyBaseDcInfo = new CompanyBaseDcInfo();

                // Has to be set before processingData, because certificateStaffDetailCalculation
                // reads the id from the row.
                companyBaseDcInfo.setId(id);

                //用来比较所有数据直接最新的时间
                Map<String, Date> valueMap = new HashMap<>();

                //循环处理数据
                processingData(certificateStaffDetailMap, wandaDeclareMap, chuangdeSystemHealthSuperviseOrgMap, areaMap, id, company, companyBaseDcInfo, valueMap, sysAreaMap, selfJudgeMap);

                // Both write timestamps are the time of this build. The source-based time is in
                // updateTime.
                companyBaseDcInfo.setUpdateDate(new Date());
                // The creation date is also set to now on every build.
                companyBaseDcInfo.setCreateDate(new Date());
                // Every built row is marked valid. Deletion is marked through isDel instead.
                companyBaseDcInfo.setIsValid(true);

                //填充数据到集合
                newCompanyBaseDcInfoList.add(companyBaseDcInfo);
            }

            //进行插入
            if (CollectionUtils.isNotEmpty(newCompanyBaseDcInfoList)) {
                // Writes in chunks of at most 1000 rows. For example, 2,500 rows give three
                // updateBatch calls of 1000, 1000 and 500.
                List<List<CompanyBaseDcInfo>> partition = ListUtil.partition(newCompanyBaseDcInfoList, 1000);
                // The chunks are written in order, one updateBatch call each.
                for (List<CompanyBaseDcInfo> companyBaseDcInfoList : partition) {
                    // Only non-empty chunks reach the mapper.
                    if (CollectionUtils.isNotEmpty(companyBaseDcInfoList)) {
                        //创得企业信息统计报表  更新或者添加
                        companyBaseDcInfoMapper.updateBatch(companyBaseDcInfoList);
                    }
                }
            }
            // The list belongs to the caller and is left filled. The scheduled job clears it after
            // this call, while the other rebuild paths let it go out of scope.
            logger.info("创得三方企业基础信息更新>>>>更新或新增创得企业信息统计报表共：{} 条 end-->{}", newCompanyBaseDcInfoList.size(), DateUtils.formatDate(new Date()));
        }
    }

}
