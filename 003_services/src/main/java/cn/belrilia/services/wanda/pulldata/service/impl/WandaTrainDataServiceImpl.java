/*
 * Stores and processes training-certificate records whose data source is 2. saveList first copies
 * a cid onto each incoming record from stored rows with the same staff company code. It then
 * replaces, in one transaction, every stored row sharing a sourceId with one incoming record per
 * sourceId. mitigatingRisks works through valid, unused records that have a cid, 1000 at a time.
 * For each batch it sends certificate details to a remote sync service, triggers remote acceptance
 * and reform generation for their cids, and marks the records used. Transactions are opened and
 * ended by hand with the injected manager and definition.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.belrilia.common.framework.database.persistence.LayUiResponseResult;
import cn.belrilia.modules.health.entity.work.certificate.CertificateStaffDetail;
import cn.belrilia.modules.health.entity.work.reform.ReformItemBasic;
import cn.belrilia.modules.health.enums.certificate.ApprovalStatusEnum;
import cn.belrilia.modules.health.enums.certificate.CertificateStaffDetailDataSourceEnum;
import cn.belrilia.modules.health.enums.reform.ReformGenerationSourceEnum;
import cn.belrilia.modules.health.param.SearchParam;
import cn.belrilia.modules.health.service.work.reform.IReformItemBasicService;
import cn.belrilia.modules.health.supervise.service.trainPlan.ISyncTrainInfoService;
import cn.belrilia.modules.health.thirdOrganization.util.StringUtil;
import cn.belrilia.services.wanda.api.entity.WandaBaseData;
import cn.belrilia.services.wanda.api.entity.WandaTrainData;
import cn.belrilia.services.wanda.api.service.IWandaTrainDataService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaTrainDataMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;

/**
 * 万达培训数据 服务实现
 */
@Service("wandaTrainDataService")
@DubboService
public class WandaTrainDataServiceImpl extends ServiceImpl<WandaTrainDataMapper, WandaTrainData> implements IWandaTrainDataService {

    /**
     * Opens, commits and rolls back the hand-managed transactions in saveList and mitigatingRisks.
     */
    @Autowired
    private DataSourceTransactionManager dataSourceTransactionManager;

    /**
     * Settings passed to every getTransaction call, so each batch and each save gets a transaction
     * of this kind.
     */
    @Autowired
    private TransactionDefinition transactionDefinition;

    /**
     * Remote service; only autoAcceptance and autoGenKeyFactorReform are called, each with the
     * comma-joined cids of a batch.
     */
    @DubboReference
    private IReformItemBasicService reformItemBasicService;

    /**
     * Remote service that receives each batch of built certificate details.
     */
    @DubboReference
    private ISyncTrainInfoService syncTrainInfoService;

    /**
     * Returns all valid rows from data source 2, narrowed to one staff company code only when
     * unifiedSocialCc is non-empty.
     */
    public List<WandaTrainData> listData(SearchParam searchParam) {
        LambdaQueryWrapper<WandaTrainData> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(WandaTrainData::getIsValid, true).eq(WandaTrainData::getDataSource, 2);
        if (!StringUtil.isEmpty(searchParam.getUnifiedSocialCc())) {
            wrapper.eq(WandaTrainData::getStaffComCode, searchParam.getUnifiedSocialCc());
        }
        return this.list(wrapper);
    }

    public LayUiResponseResult<WandaTrainData> listPage(SearchParam searchParam) {
        // PageHelper pages the next query run on this thread, which is the list call inside
        // listData, so nothing may query between these two lines.
        PageHelper.startPage(searchParam.getPageNum(), searchParam.getPageSize());
        PageInfo<WandaTrainData> pageInfo = new PageInfo<>(this.listData(searchParam));
        return LayUiResponseResult.success(pageInfo);
    }

    @Override
    public Date getMaxLoadTime() {
        return baseMapper.getMaxLoadTime();
    }

    @Override
    public void saveList(List<WandaTrainData> reslutList) {
        // A null or empty list writes nothing and opens no transaction.
        if (CollectionUtil.isEmpty(reslutList)) {
            return;
        }
        Set<String> codes = reslutList.stream().map(WandaTrainData::getStaffComCode).collect(Collectors.toSet());
        if (!CollectionUtil.isEmpty(codes)) {
            // Stored rows for the incoming company codes, used only as a source of cid values.
            List<WandaTrainData> cidCodes = baseMapper.getCisListByCodes(codes);
            reslutList = reslutList.stream().map(cidCode -> {
                // Company codes are matched ignoring case and the first stored match wins; without
                // a match the record keeps whatever cid it arrived with.
                WandaTrainData wandaTrainData = cidCodes.stream().filter(item -> item.getStaffComCode().equalsIgnoreCase(cidCode.getStaffComCode())).findFirst().orElse(null);
                if (Objects.nonNull(wandaTrainData)) {
                    cidCode.setCid(wandaTrainData.getCid());
                }
                return cidCode;
            }).collect(Collectors.toList());
        }
        // Delete and insert share one transaction so a failed insert does not leave the old rows
        // deleted.
        TransactionStatus transactionStatus = dataSourceTransactionManager.getTransaction(transactionDefinition);
        try {
            reslutList = delAndDistinct(reslutList);
            this.saveBatch(reslutList);
            dataSourceTransactionManager.commit(transactionStatus);
        } catch (RuntimeException | Error e) {
            dataSourceTransactionManager.rollback(transactionStatus);
            throw e;
        }
    }

    @Override
    public void mitigatingRisks(String staffComCode) {
        List<WandaTrainData> wandaTrainData = mitigatingRisksList(staffComCode);
        // Loops until the query finds no unused rows. Each pass handles at most 1000 rows in its
        // own transaction, and the finally block always re-queries, so the loop ends once every
        // matching row has been marked used or a batch fails.
        while (!CollectionUtil.isEmpty(wandaTrainData)) {
            // 开启事务
            TransactionStatus transactionStatus = dataSourceTransactionManager.getTransaction(transactionDefinition);
            try {
                wandaTrainData.stream();
                // 按 sourceId 去重后转换为证书明细
                List<CertificateStaffDetail> details = wandaTrainData.stream().collect(Collectors.collectingAndThen(
                        Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(WandaTrainData::getSourceId))),
                        ArrayList::new)).stream().map(item -> {
                    // Details come from one record per sourceId: the TreeSet keeps the first one
                    // seen, and the query orders by load time descending, so the newest wins.
                    // Example: two rows for sourceId A loaded at 10:00 and 09:00 give one detail
                    // from the 10:00 row.
                    CertificateStaffDetail detail = new CertificateStaffDetail();
                    detail.setId(IdWorker.getId());
                    // certType must be non-null; unboxing a null here throws, which rolls back the
                    // batch and ends the loop.
                    detail.setCertId(item.getCertType().longValue());
                    detail.setValidityDate(item.getCertValidyDate());
                    detail.setStaffName(item.getStaffName());
                    detail.setCertNo(item.getCertNum());
                    detail.setCertCreateDate(item.getCertCreateDate());
                    detail.setCertDownloadUrl(item.getCertDownloadUrl());
                    detail.setCid(item.getCid());
                    detail.setDataSource(CertificateStaffDetailDataSourceEnum.WANDA.getValue().byteValue());
                    detail.setStatus(ApprovalStatusEnum.NONEEDAPPROVAL.getValue());
                    detail.setCreateDate(new Date());
                    detail.setUpdateDate(new Date());
                    detail.setCreateBy(0L);
                    detail.setUpdateBy(0L);
                    detail.setIsValid(true);
                    detail.setSourceId(item.getSourceId());
                    return detail;
                }).collect(Collectors.toList());
                syncTrainInfoService.syncBatchCertInfo(details);

                // Builds the cid list handed to both reform calls, one entry per detail with ','
                // as separator. Two details with cid 5 and one with cid 7 give three entries, 5
                // appearing twice.
                String cids = StringUtil.listToString(details.stream().map(CertificateStaffDetail::getCid).collect(Collectors.toList()), ",");
                // 自动验收
                reformItemBasicService.autoAcceptance(cids);
                // 自动生成关键因素整改
                reformItemBasicService.autoGenKeyFactorReform(cids);
                // 标记为已使用
                wandaTrainData.forEach(item -> item.setIsUsed((byte) 1));
                // Every fetched record is marked, including those dropped by the sourceId dedupe,
                // so none of them is returned again by the next query.
                this.updateBatchById(wandaTrainData);

                // 提交事务
                dataSourceTransactionManager.commit(transactionStatus);
            } catch (Exception e) {
                // 回滚事务
                e.printStackTrace();
                // Any exception rolls back this batch and stops processing; the finally block
                // still runs one more query before the loop is left.
                dataSourceTransactionManager.rollback(transactionStatus);
                break;
            } finally {
                // 查询下一批
                wandaTrainData = mitigatingRisksList(staffComCode);
            }
        }
    }

    /**
     * 根据主要负责人与管理人员是否存在筛选整改项
     *
     * @param zyfzr          主要负责人
     * @param glry           管理人员
     * @param trainReformList 所有的整改项
     * @return 筛选后的整改项
     */
    private List<ReformItemBasic> doMitigating(WandaTrainData zyfzr, WandaTrainData glry, List<ReformItemBasic> trainReformList) {
        // Neither person present yields an empty list. With one person present, items whose
        // generationSource matches none of the listed enum values are dropped.
        List<ReformItemBasic> mitigatingList = new ArrayList<>();
        if (Objects.nonNull(zyfzr) && Objects.nonNull(glry)) {
            // 两者都存在，保留全部整改项
            mitigatingList.addAll(trainReformList);
        } else if (Objects.nonNull(zyfzr)) {
            // 仅主要负责人存在，保留培训及缺少主要负责人的整改项
            List<ReformItemBasic> collect = trainReformList.stream()
                    .filter(reformItemBasic -> ReformGenerationSourceEnum.TRAIN.getValue().equals(reformItemBasic.getGenerationSource())
                            || ReformGenerationSourceEnum.NOZYFZR.getValue().equals(reformItemBasic.getGenerationSource()))
                    .collect(Collectors.toList());
            mitigatingList.addAll(collect);
        } else if (Objects.nonNull(glry)) {
            // 仅管理人员存在，保留培训及缺少管理人员的整改项
            List<ReformItemBasic> collect = trainReformList.stream()
                    .filter(reformItemBasic -> ReformGenerationSourceEnum.TRAIN.getValue().equals(reformItemBasic.getGenerationSource())
                            || ReformGenerationSourceEnum.NOGLRY.getValue().equals(reformItemBasic.getGenerationSource()))
                    .collect(Collectors.toList());
            mitigatingList.addAll(collect);
        }
        return mitigatingList;
    }

    /**
     * Selects unused, valid rows of data source 2 that already have a cid, newest load time first.
     * An empty staffComCode selects across all companies.
     */
    public List<WandaTrainData> mitigatingRisksList(String staffComCode) {
        LambdaQueryWrapper<WandaTrainData> wrapper = new LambdaQueryWrapper<>();
        if (!StringUtil.isEmpty(staffComCode)) {
            wrapper.eq(WandaTrainData::getStaffComCode, staffComCode);
        }
        wrapper.eq(WandaTrainData::getDataSource, 2)
                .eq(WandaTrainData::getIsUsed, 0)
                .isNotNull(WandaTrainData::getCid)
                .eq(WandaTrainData::getIsValid, true)
                .orderByDesc(WandaBaseData::getLoadTime);
        // Always reads from offset 0. mitigatingRisks marks each processed batch used, so
        // repeating this query reaches the next rows.
        wrapper.last("limit 0,1000");
        return this.list(wrapper);
    }

    public List<WandaTrainData> listByCertNum(List<String> certNumList) {
        // A null or empty list returns an empty list without querying, so no IN clause is built
        // with no values.
        if (CollectionUtils.isEmpty(certNumList)) {
            return Collections.emptyList();
        }
        LambdaQueryWrapper<WandaTrainData> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(WandaTrainData::getDataSource, 2).in(WandaTrainData::getCertNum, certNumList).eq(WandaTrainData::getIsValid, true);
        return this.list(wrapper);
    }

    public List<WandaTrainData> delAndDistinct(List<WandaTrainData> list) {
        // saveList only calls this with a non-empty list, so the IN clause below gets at least one
        // sourceId.
        Set<String> idSet = list.stream().map(WandaTrainData::getSourceId).collect(Collectors.toSet());
        // 先删除原有的
        LambdaQueryWrapper<WandaTrainData> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(WandaTrainData::getSourceId, idSet);
        // Removes every stored row whose sourceId is among the incoming ones, whatever its data
        // source or validity.
        this.remove(wrapper);

        // On a duplicate sourceId the record with the later loadTime is kept; on equal times the
        // later one in the list wins. Example: A at 09:00 then A at 10:00 keeps 10:00. A null
        // loadTime in a duplicate pair throws.
        Map<String, WandaTrainData> collect = list.stream().collect(Collectors.toMap(WandaTrainData::getSourceId, Function.identity(), (c1, c2) ->
                c1.getLoadTime().compareTo(c2.getLoadTime()) > 0 ? c1 : c2));
        // The result follows the map's iteration order, not the input order.
        return new ArrayList<>(collect.values());
    }
}
