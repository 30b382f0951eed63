/*
 * Dubbo service that stores pushed BxLastMonthZybSummary records. Each record is marked unsynced
 * and valid, then a remote lookup by credit code plus a normalized name comparison tries to match
 * it to a company id. Records are saved in chunks of 1000, each chunk in its own new transaction,
 * and one reminder is sent when all chunks are done. The returned list holds the getRiskMainpartId
 * values of records in failed chunks. Valid records still lacking a company id can be listed with
 * listWaitInCompany and written back with updateBxLastMonthZybSummary or saveCompanyData.
 */
package cn.belrilia.services.bx.service.impl;

import cn.hutool.core.collection.ListUtil;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import cn.belrilia.modules.datacentre.model.supervise.CompanySuperviseModel;
import cn.belrilia.modules.datacentre.provider.ICompanyProvideByHSEService;
import cn.belrilia.modules.datacentre.provider.system.ISysRemindProvideService;
import cn.belrilia.modules.health.bx.entity.BxLastMonthZybSummary;
import cn.belrilia.modules.health.bx.service.IBxLastMonthZybSummaryService;
import cn.belrilia.services.bx.mapper.BxLastMonthZybSummaryMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Slf4j
@DubboService
public class BxLastMonthZybSummaryServiceImpl extends ServiceImpl<BxLastMonthZybSummaryMapper, BxLastMonthZybSummary> implements IBxLastMonthZybSummaryService {
    /**
     * Remote company lookup pinned to version 1.0.0, called once per chunk with that chunk's
     * credit codes.
     */
    @DubboReference(version = "1.0.0")
    private ICompanyProvideByHSEService companyService;

    /**
     * Used for programmatic transactions so that each chunk commits or rolls back independently.
     */
    @Autowired
    private DataSourceTransactionManager txManager;

    /**
     * Called once at the end of saveOrUpdateData, whether or not any chunk failed.
     */
    @DubboReference
    private ISysRemindProvideService remindProvideService;

    @Override
    public List<String> saveOrUpdateData(List<BxLastMonthZybSummary> lastMonthZybSummaryList) {
        // Null or empty input returns null rather than an empty list, and no reminder is sent.
        if (CollectionUtils.isEmpty(lastMonthZybSummaryList)) {
            return null;
        }
        // Changes the caller's objects in place. createDate is overwritten on every record,
        // including ones that end up updating an existing row.
        for (BxLastMonthZybSummary bxLastMonthZybSummary : lastMonthZybSummaryList) {
            bxLastMonthZybSummary.setIsSync(false);
            bxLastMonthZybSummary.setIsValid(true);
            bxLastMonthZybSummary.setCreateDate(new Date());
        }

        int batchSize = 1000;
        List<String> failIds = new ArrayList<>();
        // 查询一下是否有公司id
        for (List<BxLastMonthZybSummary> bxLastMonthZybSummaries : ListUtil.partition(lastMonthZybSummaryList, batchSize)) {
            List<String> codeList = bxLastMonthZybSummaries.stream().map(BxLastMonthZybSummary::getCreditCode).collect(Collectors.toList());
            // If the lookup returns null or an empty list, the matching step is skipped and every
            // record in the chunk keeps its existing companyId.
            List<CompanySuperviseModel> nameCodeByCodes = companyService.getNameCodeByCodes(codeList);
            if (CollectionUtils.isNotEmpty(nameCodeByCodes)) {
                // Grouped by unified social credit code because several companies can share one
                // code. A null code among the results would make groupingBy throw
                // NullPointerException.
                Map<String, List<CompanySuperviseModel>> codeCompanyList = nameCodeByCodes.stream().collect(Collectors.groupingBy(CompanyBaseInfoModel::getUnifiedSocialCc));

                // 按信用代码和公司名称匹配设置公司id
                for (BxLastMonthZybSummary bxLastMonthZybSummary : bxLastMonthZybSummaries) {
                    List<CompanySuperviseModel> companySuperviseModels = codeCompanyList.get(bxLastMonthZybSummary.getCreditCode());
                    if (companySuperviseModels == null) {
                        continue;
                    }
                    // Every candidate is compared and nothing breaks out after a match, so if
                    // several companies with the same code pass the name test, the last one's id
                    // is kept.
                    for (CompanySuperviseModel companySuperviseModel : companySuperviseModels) {
                        String companyName = companySuperviseModel.getName();
                        String companyName2 = bxLastMonthZybSummary.getCompanyName();
                        // Both names go through StringUtils.toDBC, then have full-width
                        // parentheses replaced with ASCII ones, and are trimmed before the
                        // equality test.
                        companyName = StringUtils.toDBC(companyName).replaceAll("（", "(").replaceAll("）", ")");
                        companyName2 = StringUtils.toDBC(companyName2).replaceAll("（", "(").replaceAll("）", ")");
                        if (Objects.equals(StringUtils.trim(companyName), StringUtils.trim(companyName2))) {
                            bxLastMonthZybSummary.setCompanyId(companySuperviseModel.getId());
                        }
                    }
                }
            }
            // PROPAGATION_REQUIRES_NEW starts a fresh transaction for each chunk and suspends any
            // outer one, so a committed chunk stays committed when a later chunk fails.
            DefaultTransactionDefinition def = new DefaultTransactionDefinition();
            def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
            TransactionStatus status = txManager.getTransaction(def);
            try {
                this.saveOrUpdateBatch(bxLastMonthZybSummaries, batchSize);
                txManager.commit(status);
            } catch (Exception e) {
                log.error("保存出现错误：", e);
                failIds.addAll(bxLastMonthZybSummaries.stream().map(BxLastMonthZybSummary::getRiskMainpartId).collect(Collectors.toList()));
                txManager.rollback(status);
            }
        }
        // Sent after the loop even when every chunk failed.
        remindProvideService.sendRemind("monitorservice:BxLastMonthZybSummaryServiceImpl:saveOrUpdateData",
                "【提醒】（疑似）职业病病人线索有新推送记录，请即时处理！",
                "【提醒】（疑似）职业病病人线索有新推送记录，请即时处理！");
        return failIds;
    }


    /**
     * Equality query on id through selectOne; it returns null when no row matches.
     */
    public BxLastMonthZybSummary getBxLastMonthZybSummary(Long id) {
        LambdaQueryWrapper<BxLastMonthZybSummary> queryWrapper = Wrappers.lambdaQuery(BxLastMonthZybSummary.class);
        queryWrapper.eq(BxLastMonthZybSummary::getId, id);
        return baseMapper.selectOne(queryWrapper);
    }

    /**
     * Updates the row with the same primary key as bx.
     */
    public void saveCompanyData(BxLastMonthZybSummary bx) {
        baseMapper.updateById(bx);
    }

    @Override
    public List<BxLastMonthZybSummary> listWaitInCompany() {
        // Selects valid records whose companyId is still null, which includes those the matching
        // in saveOrUpdateData could not resolve.
        LambdaQueryWrapper<BxLastMonthZybSummary> queryWrapper = Wrappers.lambdaQuery(BxLastMonthZybSummary.class);
        queryWrapper.isNull(BxLastMonthZybSummary::getCompanyId);
        queryWrapper.eq(BxLastMonthZybSummary::getIsValid,true);
        return baseMapper.selectList(queryWrapper);
    }

    @Override
    public void updateBxLastMonthZybSummary(List<BxLastMonthZybSummary> lastMonthZybSummaryList) {
        // Null or empty input does nothing. Otherwise one updateById statement runs per record, in
        // list order.
        if (CollectionUtils.isEmpty(lastMonthZybSummaryList)) {
            return;
        }
        for (BxLastMonthZybSummary bxLastMonthZybSummary : lastMonthZybSummaryList) {
            baseMapper.updateById(bxLastMonthZybSummary);
        }
    }
}
