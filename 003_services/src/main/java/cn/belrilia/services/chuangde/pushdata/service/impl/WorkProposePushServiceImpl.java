/*
 * Keeps per-work-area company proposal rows, removing them by clearing an isValid flag rather than
 * deleting them. addWorkProposePush and removeWorkProposePush first call isUpdateRiskWord and
 * throw HealthException when the work area is missing, invalid or has push status 4. Adding
 * revives invalid rows and inserts rows with snowflake ids for cids that have none; removing marks
 * valid rows invalid. The read methods return proposals as RiskCompanyBaseVo, either paged through
 * PageHelper or whole, and return the cids of valid proposals.
 */
package cn.belrilia.services.chuangde.pushdata.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.belrilia.services.chuangde.pushdata.mapper.CompanyUnresolvedRiskWorkMapper;
import cn.belrilia.services.chuangde.pushdata.mapper.WorkProposePushMapper;
import cn.belrilia.services.wanda.api.entity.CompanyUnresolvedRiskWork;
import cn.belrilia.services.wanda.api.entity.WorkProposePush;
import cn.belrilia.services.wanda.api.model.CompanyUnresolvedRiskWorkModel;
import cn.belrilia.services.wanda.api.service.IRiskClueCollectCdService;
import cn.belrilia.services.wanda.api.service.IRiskCluePushCdService;
import cn.belrilia.services.wanda.api.service.IWorkProposePushService;
import cn.belrilia.services.wanda.api.vo.RiskCompanyBaseVo;
import cn.belrilia.snowflake.IdWorker;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.cn.smarthse.modules.health.exception.HealthException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@DubboService(timeout = 600000)
public class WorkProposePushServiceImpl extends ServiceImpl<WorkProposePushMapper, WorkProposePush> implements IWorkProposePushService {
    /**
     * Used directly for selects and the list query, while writes go through the inherited
     * ServiceImpl batch methods.
     */
    @Autowired
    private WorkProposePushMapper workProposePushMapper;

    /**
     * Read only by isUpdateRiskWord to decide whether proposals of a work area may still change.
     */
    @Autowired
    private CompanyUnresolvedRiskWorkMapper companyUnresolvedRiskWorkMapper;

    @Autowired
    private IRiskClueCollectCdService collectCdService;

    @Autowired
    private IRiskCluePushCdService pushCdService;

    /**
     * Supplies primary keys for newly inserted proposal rows.
     */
    @Autowired
    protected IdWorker idworker;

    /**
     * 添加企业提议，若企业存在提议表中则更新，否则添加至提议表
     * @param workId 作业区ID
     * @param cids 企业ID
     * @param loginUserId 当前用户ID
     */
    @Override
    @Transactional(rollbackFor = RuntimeException.class)
    public void addWorkProposePush(Long workId, List<Long> cids, Long loginUserId) {
        // A null workId or an empty cids list is rejected before any query runs.
        if (ObjectUtil.isNull(workId) || CollectionUtils.isEmpty(cids)) {
            throw new HealthException("参数错误");
        }
        //判断能否保存
        if (isUpdateRiskWord(workId)) {
            throw new HealthException("推送记录不存在或者不可修改");
        }

        // upd collects cids whose existing row is invalid and must be revived, and add collects
        // cids with no row yet; the sets drop duplicate cids from the input.
        Set<Long> upd = new HashSet<Long>();
        Set<Long> add = new HashSet<Long>();

        //查询已有的提议记录
        LambdaQueryWrapper<WorkProposePush> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(WorkProposePush::getWorkId, workId);
        queryWrapper.in(WorkProposePush::getCid, cids);
        List<WorkProposePush> workProposePushes = workProposePushMapper.selectList(queryWrapper);
        List<Long> collect = workProposePushes.stream().map(WorkProposePush::getCid).collect(Collectors.toList());
        // The merge function keeps the first row when one cid has several rows for this workId,
        // which avoids toMap throwing on duplicate keys.
        Map<Long, WorkProposePush> workProposePushMap = workProposePushes.stream().collect(Collectors.toMap(WorkProposePush::getCid, w -> w, (w1, w2) -> w1));
        for (Long cid : cids) {
            // Example: cids [1,2,3] with a valid row for 1 and an invalid row for 2; cid 1 is left
            // untouched, 2 goes to upd and 3 goes to add.
            boolean contains = collect.contains(cid);
            if (contains) {
                WorkProposePush workProposePush = workProposePushMap.get(cid);
                if (ObjectUtil.isNotEmpty(workProposePush) && !workProposePush.getIsValid()) {
                    upd.add(cid);
                }
            } else {
                add.add(cid);
            }
        }
        //有更新
        if (upd.size() > 0) {
            // Taking the rows from the original query keeps their ids, so updateBatchById changes
            // existing rows; if several rows share a revived cid, all of them are reactivated.
            List<WorkProposePush> updWPList = workProposePushes.stream().filter(w -> upd.contains(w.getCid())).distinct().collect(Collectors.toList());
            for (WorkProposePush workProposePush : updWPList) {
                workProposePush.setIsValid(true);
                workProposePush.setUpdateBy(loginUserId);
                workProposePush.setUpdateDate(new Date());
            }
            // Runs inside the transaction, so a RuntimeException here or in saveBatch rolls back
            // both the updates and the inserts.
            this.updateBatchById(updWPList);
        }
        //有新增
        if (add.size() > 0) {
            List<WorkProposePush> addWorkProposePushList = new ArrayList<>();
            for (Long aLong : add) {
                WorkProposePush workProposePush = new WorkProposePush();
                // New rows get explicit ids, both create and update audit fields, and isValid
                // true.
                workProposePush.setId(idworker.nextId());
                workProposePush.setWorkId(workId);
                workProposePush.setCid(aLong);
                workProposePush.setCreateBy(loginUserId);
                workProposePush.setUpdateBy(loginUserId);
                workProposePush.setCreateDate(new Date());
                workProposePush.setUpdateDate(new Date());
                workProposePush.setIsValid(true);
                addWorkProposePushList.add(workProposePush);
            }
            this.saveBatch(addWorkProposePushList);
        }
    }

    /**
     * 删除企业提议
     * @param workId 作业区ID
     * @param cids 企业ID
     * @param loginUserId 当前用户ID
     */
    @Override
    @Transactional(rollbackFor = RuntimeException.class)
    public void removeWorkProposePush(Long workId, List<Long> cids, Long loginUserId) {
        if (ObjectUtil.isNull(workId) || CollectionUtils.isEmpty(cids)) {
            throw new HealthException("参数错误");
        }
        //判断能否删除
        if (isUpdateRiskWord(workId)) {
            throw new HealthException("推送记录不存在或者不可修改");
        }
        //查询ID
        LambdaQueryWrapper<WorkProposePush> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(WorkProposePush::getWorkId, workId);
        // Only valid rows are selected, so cids that are already removed or have no row are
        // skipped without error.
        wrapper.eq(WorkProposePush::getIsValid, true);
        wrapper.in(WorkProposePush::getCid, cids);
        List<WorkProposePush> workProposePushes = workProposePushMapper.selectList(wrapper);
        //删除
        for (WorkProposePush workProposePush : workProposePushes) {
            workProposePush.setIsValid(false);
            //更改时间
            workProposePush.setUpdateDate(new Date());
            //更改人
            workProposePush.setUpdateBy(loginUserId);
        }
        // The rows stay in the table and a later addWorkProposePush for the same cid revives them.
        this.updateBatchById(workProposePushes);
    }

    /**
     * 根据风险区 作业区 企业提议数据（分页）
     * @param model 查询条件，须含作业区ID
     * @return 企业提议
     */
    @Override
    public PageInfo<RiskCompanyBaseVo> getWorkProposePushList(CompanyUnresolvedRiskWorkModel model) {
        // model must be non-null; only the work id is checked here.
        if (ObjectUtil.isNull(model.getWorkId())) {
            throw new HealthException("未指定风险区");
        }
        // PageHelper pages the next query on this thread, so startPage must come directly before
        // the mapper call; PageInfo reads the total from the returned list.
        PageHelper.startPage(model.getPage(), model.getRows());
        List<RiskCompanyBaseVo> dataList = workProposePushMapper.getWorkProposePushList(model);
        return new PageInfo<>(dataList);
    }

    /**
     * 根据风险区 作业区 企业提议数据
     * @param model 查询条件，须含作业区ID
     * @return 企业提议
     */
    @Override
    public List<RiskCompanyBaseVo> getWorkProposePushList2(CompanyUnresolvedRiskWorkModel model) {
        if (ObjectUtil.isNull(model.getWorkId())) {
            throw new HealthException("未指定风险区");
        }
        // Same query as the paged variant but returns every match.
        List<RiskCompanyBaseVo> dataList = workProposePushMapper.getWorkProposePushList(model);
        return dataList;
    }

    /**
     * 检查作业区是否不可更改：作业区已失效或推送状态为4时返回true，作业区ID为空或作业区不存在时同样返回true
     * @param workId 作业区
     */
    @Override
    public Boolean isUpdateRiskWord(Long workId) {
        // True means locked, which makes add and remove throw.
        if (ObjectUtil.isNull(workId)) {
            return true;
        }
        // A work id with no stored work area row counts as locked as well.
        if (ObjectUtil.isNull(companyUnresolvedRiskWorkMapper.selectById(workId))) {
            return true;
        }
        // The and(...) groups the or, so the count matches only when id = workId AND (isValid =
        // false OR pushStatus = 4).
        LambdaQueryWrapper<CompanyUnresolvedRiskWork> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(CompanyUnresolvedRiskWork::getId, workId);
        lambdaQueryWrapper.and(wapper -> wapper.eq(CompanyUnresolvedRiskWork::getIsValid,false).or().eq(CompanyUnresolvedRiskWork::getPushStatus,4));
        Long integer = companyUnresolvedRiskWorkMapper.selectCount(lambdaQueryWrapper);
        return integer > 0L;
    }


    /**
     * 获取企业提议的企业ID
     */
    @Override
    public List<Long> getWorkProposePushCidList(Long workId,List<Long> companyIdList) {
        LambdaQueryWrapper<WorkProposePush> wrapper = new LambdaQueryWrapper<>();
        // A null or empty companyIdList adds no cid filter, so every valid proposal cid of the
        // work area is returned.
        if (ObjectUtil.isNotEmpty(companyIdList)){
            wrapper.in(WorkProposePush::getCid,companyIdList);
        }
        wrapper.eq(WorkProposePush::getWorkId, workId);
        wrapper.eq(WorkProposePush::getIsValid, true);
        // Only the cid column is selected, which listObjs returns as the first column of each row.
        wrapper.select(WorkProposePush::getCid);
        // Nulls are dropped, then each value goes through toString and parseLong, so the result is
        // Long whatever numeric type the row value has.
        return listObjs(wrapper).stream().filter(Objects::nonNull)
                .map(obj -> Long.parseLong(obj.toString()))
                .collect(Collectors.toList());
    }
}
