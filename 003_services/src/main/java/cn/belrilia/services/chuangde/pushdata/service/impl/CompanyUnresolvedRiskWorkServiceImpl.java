/*
 * Manages risk work records from creation to confirmation. It creates a work at push status 1 and
 * pages or lists works, flagging which ones can be examined and attaching file details. It lists
 * the companies in a work's scope and syncs the per-company push rows, and it soft-deletes works
 * and moves their push status while writing an operate log. It also attaches an upload file and
 * hard-deletes a work's test data across four tables. The status values used are 1 on creation and
 * 2, 3 and 4 for report, back and pass. Works can only be deleted or given a file at 1 or 3, and a
 * work at 4 refuses any further status change.
 */
package cn.belrilia.services.chuangde.pushdata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.modules.datacentre.model.system.SysFileModel;
import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.datacentre.provider.system.ISysFileProvideService;
import cn.belrilia.modules.health.supervise.enums.WorkOperateLogEnum;
import cn.belrilia.modules.health.supervise.enums.WorkOperateLogStatusEnum;
import cn.belrilia.modules.health.supervise.service.operate.IWorkOperateLogService;
import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.services.chuangde.pushdata.mapper.CompanyUnresolvedRiskWorkMapper;
import cn.belrilia.services.chuangde.pushdata.mapper.WorkProposePushMapper;
import cn.belrilia.services.wanda.api.entity.ChuangdePullRiskClue;
import cn.belrilia.services.wanda.api.entity.CompanyUnresolvedRiskWork;
import cn.belrilia.services.wanda.api.entity.CompanyUnresolvedRiskWorkVo;
import cn.belrilia.services.wanda.api.entity.WorkProposePush;
import cn.belrilia.services.wanda.api.model.CompanyUnresolvedRiskWorkModel;
import cn.belrilia.services.wanda.api.service.ICompanyUnresolvedRiskWorkService;
import cn.belrilia.services.wanda.api.service.IRiskClueCollectCdService;
import cn.belrilia.services.wanda.api.service.IRiskCluePushCdService;
import cn.belrilia.services.wanda.api.vo.RiskCompanyBaseVo;
import cn.belrilia.snowflake.IdWorker;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.github.pagehelper.page.PageMethod;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.cn.smarthse.modules.health.exception.HealthException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Each public method runs in a transaction that rolls back on RuntimeException, and the class is
 * exported over Dubbo with a 600 * 1000 ms timeout, which is 600 seconds.
 */
@Service
@Transactional(rollbackFor = RuntimeException.class)
@DubboService(timeout = 600 * 1000)
public class CompanyUnresolvedRiskWorkServiceImpl extends ServiceImpl<CompanyUnresolvedRiskWorkMapper, CompanyUnresolvedRiskWork> implements ICompanyUnresolvedRiskWorkService {
    @Autowired
    private CompanyUnresolvedRiskWorkMapper companyUnresolvedRiskWorkMapper;
    @Autowired
    private WorkProposePushMapper workProposePushMapper;
    /**
     * Read only to find which works already have pulled risk clue rows, keyed by workId.
     */
    @Autowired
    private IRiskClueCollectCdService collectCdService;
    @Autowired
    private IRiskCluePushCdService pushCdService;
    @Autowired
    private ISysFileProvideService sysFileService;
    @Resource
    private ISysAreaProvideService sysAreaProvideService;
    /**
     * Remote Dubbo service; updatePushStatus writes its log through it only after the status
     * update has succeeded.
     */
    @DubboReference
    private IWorkOperateLogService operateLogService;
    /**
     * Supplies the primary key for every new work row and push row, since ids are set before
     * insert rather than generated by the database.
     */
    @Autowired
    protected IdWorker idworker;

    /**
     * Only rows with isValid true are returned, so a soft-deleted work looks missing here, and
     * removeRiskWork and updatePushStatus then report it as not found.
     */
    @Override
    public CompanyUnresolvedRiskWork selectById(Long workId) {
        if (workId == null) {
            return null;
        }
        return lambdaQuery().eq(CompanyUnresolvedRiskWork::getId, workId).eq(CompanyUnresolvedRiskWork::getIsValid, true).one();
    }

    public PageInfo<CompanyUnresolvedRiskWorkVo> getRiskWorkPage(CompanyUnresolvedRiskWorkModel model) {
        // PageHelper pages only the next query on this thread, so this call must stay right before
        // the mapper query; the later clue query is then not paged.
        PageMethod.startPage(model.getPage(), model.getRows());
        List<CompanyUnresolvedRiskWorkVo> list = companyUnresolvedRiskWorkMapper.selectRiskWorkListByCnameAndCuni(model);
        // 已采集过的workId，这些记录不可评判整改文件
        Set<Long> isCanNotExamine = new HashSet<>();
        // 当前页的workId
        List<Long> collect = list.stream().filter(Objects::nonNull).map(CompanyUnresolvedRiskWork::getId)
                .collect(Collectors.toList());
        // Skipped when the page is empty so no query runs with an empty IN list, and every row
        // then keeps its default examine flag.
        if (CollectionUtils.isNotEmpty(collect)) {
            isCanNotExamine = collectCdService.lambdaQuery()
                    .in(ChuangdePullRiskClue::getWorkId, collect)
                    .select(ChuangdePullRiskClue::getWorkId)
                    .list()
                    .stream()
                    .filter(Objects::nonNull)
                    .map(ChuangdePullRiskClue::getWorkId)
                    .collect(Collectors.toSet());
        }

        // A row is flagged examinable only if it is pushed (status 2) and has no pulled clue row.
        // For example, with A at status 2 and no clue, B at status 2 with a clue and C at status
        // 1, only A gets true.
        for (CompanyUnresolvedRiskWorkVo riskWorkVo : list) {
            if (riskWorkVo == null) {
                continue;
            }
            // 1.把未推送的排出去
            if (riskWorkVo.getPushStatus() != 2) {
                continue;
            }
            // 2.把已采集的排除去
            if (isCanNotExamine.contains(riskWorkVo.getId())) {
                continue;
            }
            riskWorkVo.setIsCanExamine(true);
        }
        // The list is the page object PageHelper returned, so PageInfo picks up its total and page
        // numbers.
        return new PageInfo<>(list);
    }

    @Override
    public List<CompanyUnresolvedRiskWorkVo> getRiskWorkList(Long workId) {
        if (ObjectUtil.isNull(workId)) {
            return null;
        }
        CompanyUnresolvedRiskWorkModel model = new CompanyUnresolvedRiskWorkModel();
        model.setWorkId(workId);
        List<CompanyUnresolvedRiskWorkVo> companyUnresolvedRiskWorkVos = companyUnresolvedRiskWorkMapper.selectRiskWorkListByCnameAndCuni(model);
        if (companyUnresolvedRiskWorkVos.size() > 0) {
            // 填充附件信息
            for (CompanyUnresolvedRiskWorkVo companyUnresolvedRiskWorkVo : companyUnresolvedRiskWorkVos) {
                // Each row with a pushFile id costs one file-service call; rows without one keep
                // pushFileSys unset.
                Long pushFile = companyUnresolvedRiskWorkVo.getPushFile();
                if (ObjectUtil.isNotNull(pushFile)) {
                    SysFileModel file = sysFileService.getFileById(pushFile);
                    companyUnresolvedRiskWorkVo.setPushFileSys(file);
                }
            }
        }
        return companyUnresolvedRiskWorkVos;
    }

    @Override
    public Long addRiskWork(Long loginUserId, String ruleId, Long loginUserAreaId) {
        if (ObjectUtil.isNull(loginUserId)) {
            throw new HealthException("未登录或者登录失效");
        }
        if (StringUtils.isEmpty(ruleId)) {
            throw new HealthException("必须选择风险类型");
        }
        CompanyUnresolvedRiskWork companyUnresolvedRiskWork = new CompanyUnresolvedRiskWork();
        companyUnresolvedRiskWork.setId(idworker.nextId());
        // 向工作表新增一条记录
        companyUnresolvedRiskWork.setPushStatus(1);
        if (ObjectUtil.isNotEmpty(loginUserAreaId)) {
            // Takes the first org linked to the area as the supervision unit; with no org found,
            // or no area id, the unit stays unset while the area id is still stored below.
            List<Long> orgIds = companyUnresolvedRiskWorkMapper.selectOrgByAreaId(loginUserAreaId);
            if (orgIds.size() > 0) {
                companyUnresolvedRiskWork.setSupervisionUnit(orgIds.get(0));
            }
        }
        companyUnresolvedRiskWork.setRuleId(ruleId);
        companyUnresolvedRiskWork.setSupervisionAreaId(loginUserAreaId);
        companyUnresolvedRiskWork.setSubmissionTime(new Date());
        companyUnresolvedRiskWork.setCreateBy(loginUserId);
        companyUnresolvedRiskWork.setCreateDate(new Date());
        companyUnresolvedRiskWork.setUpdateBy(loginUserId);
        companyUnresolvedRiskWork.setUpdateDate(new Date());
        companyUnresolvedRiskWork.setIsValid(true);

        boolean save = this.save(companyUnresolvedRiskWork);
        if (save) {
            return companyUnresolvedRiskWork.getId();
        } else {
            throw new HealthException("新增未化解风险推送记录失败");
        }
    }

    @Override
    public PageInfo<RiskCompanyBaseVo> getPageRiskCompanyList(CompanyUnresolvedRiskWorkModel model) {
        if (ObjectUtil.isNull(model.getWorkId())) {
            throw new HealthException("未指定风险工作");
        }
        PageHelper.startPage(model.getPage(), model.getRows(), false);
        List<RiskCompanyBaseVo> dataList = getRiskCompanyList(model);
        return new PageInfo<>(dataList);
    }

    /**
     * 查询原始风险点清洗后的最终需求的公司
     *
     * @param model 风险点
     * @return 结果
     */
    public List<RiskCompanyBaseVo> getRiskCompanyList(CompanyUnresolvedRiskWorkModel model) {
        return companyUnresolvedRiskWorkMapper.selectRiskCompanyList(model);
    }

    @Override
    public List<RiskCompanyBaseVo> getRiskCompanyListByCid(Long workId, List<Long> cidAllList) {
        if (workId == null || CollUtil.isEmpty(cidAllList)) {
            throw new HealthException("未指定风险工作和企业");
        }
        CompanyUnresolvedRiskWork riskWork = getById(workId);
        if (riskWork == null) {
            throw new HealthException("未找到数据");
        }
        AreaModel areaModel = sysAreaProvideService.getAreaById(riskWork.getSupervisionAreaId());
        if (ObjectUtil.isNull(areaModel)) {
            throw new HealthException("未找到指定风险工作所属supervisedAreaId");
        }
        CompanyUnresolvedRiskWorkModel model = new CompanyUnresolvedRiskWorkModel();
        model.setWorkId(workId);
        model.setCids(cidAllList);
        model.setLoginUserAreaId(areaModel.getId());
        model.setLoginAreaLevle(areaModel.getLevel());
        // Level 1 puts no limit on the query. Any other level sets isCurrent, and companyLevel is
        // 2 only for level 2. For example, level 3 gives isCurrent true and companyLevel 0, and a
        // null level is also limited with companyLevel 0.
        if (!Objects.equals(model.getLoginAreaLevle(), Byte.valueOf((byte) 1))) {
            // 这里查市、区县的场合则予以限制
            model.setIsCurrent(true);
            model.setCompanyLevel(Objects.equals(model.getLoginAreaLevle(), Byte.valueOf((byte) 2)) ? 2 : 0);
        }
        return getRiskCompanyList(model);
    }

    /**
     * 查询企业数量
     *
     * @param model 参数
     * @return 数量
     */
    public Integer getRiskCompanyListCount(CompanyUnresolvedRiskWorkModel model) {
        if (ObjectUtil.isNull(model.getWorkId())) {
            throw new HealthException("未指定风险工作");
        }
        return companyUnresolvedRiskWorkMapper.selectRiskCompanyListCount(model);
    }

    /**
     * Ensures that each given company id has a valid push row for the work. It returns null for
     * empty input and 0 otherwise.
     */
    public Integer batchUpdateWorkProposePush(Set<Long> finalDataList, Long workId, Long userId) {
        if (CollectionUtils.isEmpty(finalDataList)) {
            return null;
        } else {
            if (ObjectUtil.isNull(workId)) {
                throw new HealthException("未指定低风险区");
            }
            LambdaQueryWrapper<WorkProposePush> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(WorkProposePush::getWorkId, workId);
            queryWrapper.in(WorkProposePush::getCid, finalDataList);
            List<WorkProposePush> workProposePushes = workProposePushMapper.selectList(queryWrapper);
            // Existing rows are keyed by cid, and for a duplicate cid the first row wins, so only
            // that one can be restored.
            Map<Long, WorkProposePush> workProposePushMap = workProposePushes.stream().collect(Collectors.toMap(WorkProposePush::getCid, w -> w, (w1, w2) -> w1));
            // 不存在的需要新增，已逻辑删除(isValid=false)的需要恢复
            Set<Long> addList = new HashSet<>();
            Set<Long> updList = new HashSet<>();

            // A cid with no row is inserted, a cid whose row has isValid false is restored, and a
            // valid row is left alone. For example, with input {10, 11, 12}, 10 valid and 11
            // invalid, 11 is restored, 12 is inserted and 10 is unchanged.
            for (Long aLong : finalDataList) {
                if (MapUtils.isNotEmpty(workProposePushMap)) {
                    WorkProposePush workProposePush = workProposePushMap.get(aLong);
                    if (ObjectUtil.isNull(workProposePush)) {
                        addList.add(aLong);
                    } else {
                        if (workProposePush.getIsValid().equals(false)) {
                            updList.add(aLong);
                        }
                    }
                } else {
                    addList.add(aLong);
                }
            }
            // 逻辑删除=false的需要数据恢复
            if (updList.size() > 0) {
                if (MapUtils.isNotEmpty(workProposePushMap)) {
                    for (Long aLong : updList) {
                        WorkProposePush workProposePush = workProposePushMap.get(aLong);
                        if (ObjectUtil.isNotNull(workProposePush)) {
                            workProposePush.setIsValid(true);
                            workProposePush.setUpdateBy(userId);
                            workProposePush.setUpdateDate(new Date());
                            workProposePushMapper.updateById(workProposePush);
                        }
                    }
                }

            }
            if (addList.size() > 0) {
                // Inserts one row at a time, each with its own generated id and with creator and
                // updater both set to userId.
                for (Long aLong : addList) {
                    WorkProposePush workProposePush = new WorkProposePush();
                    workProposePush.setId(idworker.nextId());
                    workProposePush.setWorkId(workId);
                    workProposePush.setCid(aLong);
                    workProposePush.setCreateBy(userId);
                    workProposePush.setUpdateBy(userId);
                    workProposePush.setCreateDate(new Date());
                    workProposePush.setUpdateDate(new Date());
                    workProposePush.setIsValid(true);
                    workProposePushMapper.insert(workProposePush);
                }
            }
            return 0;
        }
    }

    @Override
    public void removeRiskWork(Long workId, Long loginUserId, Long loginUserAreaId) {
        if (ObjectUtil.isNull(workId)) {
            throw new HealthException("记录id不能为空");
        }
        CompanyUnresolvedRiskWork companyUnresolvedRiskWork = selectById(workId);
        if (companyUnresolvedRiskWork == null) {
            throw new HealthException("未找到数据");
        }
        // 只有状态为1或3的工作才能删除
        if (companyUnresolvedRiskWork.getPushStatus() != 1 &&
                companyUnresolvedRiskWork.getPushStatus() != 3) {
            throw new HealthException("当前状态不能删除");
        }
        // 同一监管区域的账号才能删除
        if (!Objects.equals(loginUserAreaId, companyUnresolvedRiskWork.getSupervisionAreaId())) {
            throw new HealthException("账号权限异常，不能删除");
        }
        companyUnresolvedRiskWork.setIsValid(false);
        companyUnresolvedRiskWork.setUpdateDate(new Date());
        companyUnresolvedRiskWork.setUpdateBy(loginUserId);
        // Push rows and data rows for the work are left as they are; only the work row is marked
        // invalid.
        companyUnresolvedRiskWorkMapper.updateById(companyUnresolvedRiskWork);
    }

    /**
     * 更新工作的推送状态，并记录操作日志
     */
    @Transactional
    @Override
    public void updatePushStatus(Long workId, Integer status, String resaon, Long operateId, String operateName, String organizationName) {
        if (ObjectUtil.isNull(workId) || ObjectUtil.isNull(status)) {
            throw new HealthException("记录id或状态不能为空");
        }
        CompanyUnresolvedRiskWork riskWork = selectById(workId);
        if (riskWork == null) {
            throw new HealthException("未找到数据");
        }
        if (Objects.equals(riskWork.getPushStatus(), Integer.valueOf(4))) {
            throw new HealthException("该记录已推送确认成功，不能修改当前状态");
        }
        // 上报的时候，先判断是否添加过附件
        if (status == 2) {
            if (riskWork.getPushFile() == null) {
                throw new HealthException("请先上传附件");
            }
        }
        if (status == 2) {
        }
        LambdaUpdateWrapper<CompanyUnresolvedRiskWork> updateWrapper = Wrappers.lambdaUpdate();
        // 指定id
        updateWrapper.eq(CompanyUnresolvedRiskWork::getId, workId);
        // 指定状态不相等
        updateWrapper.ne(CompanyUnresolvedRiskWork::getPushStatus, status);
        updateWrapper.eq(CompanyUnresolvedRiskWork::getIsValid, true);
        // 设置状态、修改人、修改时间
        updateWrapper.set(CompanyUnresolvedRiskWork::getPushStatus, status);
        updateWrapper.set(CompanyUnresolvedRiskWork::getUpdateBy, operateId);
        updateWrapper.set(CompanyUnresolvedRiskWork::getUpdateDate, new Date());
        // The submission time is refreshed on each report, so it shows the last report rather than
        // the creation time set in addRiskWork.
        if (status == 2) {
            updateWrapper.set(CompanyUnresolvedRiskWork::getSubmissionTime, new Date());
        }
        boolean update = update(updateWrapper);
        if (!update) {
            throw new HealthException("更新失败");
        }
        //加入日志
        WorkOperateLogStatusEnum statusEnum;
        if (status == 2) {
            statusEnum = WorkOperateLogStatusEnum.report;
        } else if (status == 3) {
            statusEnum = WorkOperateLogStatusEnum.back;
        } else if (status == 4) {
            statusEnum = WorkOperateLogStatusEnum.pass;
        } else {
            throw new HealthException("状态异常");
        }
        operateLogService.addOperateLog(workId, WorkOperateLogEnum.unresolvedRisk.getTypeVal(), resaon, operateId, operateName, statusEnum, organizationName);

    }

    @Override
    public void addPushFile(Long fileId, Long workId, Long loginUserId, Byte loginAreaLevle) {
        if (ObjectUtil.isNotNull(fileId) && ObjectUtil.isNotNull(workId)) {
            CompanyUnresolvedRiskWork companyUnresolvedRiskWork = companyUnresolvedRiskWorkMapper.selectById(workId);
            if (ObjectUtil.isNotNull(companyUnresolvedRiskWork)) {
                // 只有状态为1或3的工作记录可上传附件
                if (companyUnresolvedRiskWork.getPushStatus() == 1 ||
                        companyUnresolvedRiskWork.getPushStatus() == 3) {
                    // At status 3 the caller's area level must equal the level of the work's area.
                    // For example, a level-2 work rejects a level-3 caller and accepts a level-2
                    // one. At status 1 any level may upload, and a missing area or level skips the
                    // check.
                    AreaModel areaModel = sysAreaProvideService.getAreaById(companyUnresolvedRiskWork.getSupervisionAreaId());
                    if (ObjectUtil.isNotNull(areaModel) && ObjectUtil.isNotNull(areaModel.getLevel())) {
                        if (companyUnresolvedRiskWork.getPushStatus() == 3) {
                            // 只能同级逐级更新
                            if (!areaModel.getLevel().equals(loginAreaLevle)) {
                                throw new HealthException("当前状态不能上传");
                            }
                        }
                    }
                } else {
                    throw new HealthException("当前状态不能上传");
                }
                // Overwrites any earlier file id; the previous file itself is not touched.
                companyUnresolvedRiskWork.setPushFile(fileId);
                companyUnresolvedRiskWork.setUpdateDate(new Date());
                companyUnresolvedRiskWork.setUpdateBy(loginUserId);
                companyUnresolvedRiskWorkMapper.updateById(companyUnresolvedRiskWork);
            }
        }
    }

    /**
     * 删除测试数据
     */
    @Transactional
    @Override
    public void deleteTestData(Long workId) {
        if (workId == null) {
            return;
        }
        // 走工作的表的删除：工作表、工作企业表、报文表（两张）
        baseMapper.deleteTestData(workId, "chuangde_company_unresolved_risk_work");
        baseMapper.deleteTestData(workId, "chuangde_work_propose_push");
        baseMapper.deleteTestData(workId, "chuangde_push_risk_data");
        baseMapper.deleteTestData(workId, "chuangde_pull_risk_clue");
    }
}
