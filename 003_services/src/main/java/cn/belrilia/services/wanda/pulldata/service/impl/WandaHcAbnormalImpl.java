/*
 * Pulls abnormal health-card rows from the mapper, stamps them with snowflake ids and stores them,
 * and keeps a backup table and an error-company table in step with the cards found in a date
 * range. The class runs read-only by default, so each write path either opens its own REQUIRES_NEW
 * transaction through the injected transaction manager or carries its own writable @Transactional.
 * updateBakDbData drives the longest path: it selects error cards, derives error-company records
 * from them, upserts the cards into the backup table in batches, then rebuilds the error-company
 * table. The paged list queries start a PageHelper page immediately before the mapper call.
 */
package cn.belrilia.services.wanda.pulldata.service.impl;

import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.modules.health.param.WandaErrorSearchParam;
import cn.belrilia.services.wanda.api.entity.WandaHcAbnormal;
import cn.belrilia.services.wanda.api.entity.WandaHcAbnormalByWeek;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;
import cn.belrilia.services.wanda.api.entity.WandaHealthCardErrorCom;
import cn.belrilia.services.wanda.api.service.IWandaHcAbnormalService;
import cn.belrilia.services.wanda.pulldata.mapper.WandaHcAbnormalMapper;
import cn.belrilia.snowflake.IdWorker;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * 健康档案异常数据 处理逻辑
 */
@Slf4j
@Transactional(readOnly = true)
@DubboService
public class WandaHcAbnormalImpl implements IWandaHcAbnormalService {

    /**
     * Source of the snowflake ids given to each abnormal row before it is inserted.
     */
    protected @Autowired
    IdWorker idworker;
    @Autowired
    private WandaHcAbnormalMapper wandaHcAbnormalMapper;

    /**
     * Drives the programmatic REQUIRES_NEW transactions that let this otherwise read-only service
     * write.
     */
    @Autowired(required = false)
    private DataSourceTransactionManager transactionManager;

    private static final int FIRST_YEAR = 2022;
    /**
     * Rows per insert call, used for abnormal rows and backup-table inserts; it also caps
     * error-company batches through the min taken with UPDATE_BATCH_SIZE.
     */
    private static final int INSERT_BATCH_SIZE = 2000;
    /**
     * Rows per backup-table update call.
     */
    private static final int UPDATE_BATCH_SIZE = 1000;
    /**
     * Ids per existence check, so each id list sent to checkExistingIds holds at most 2000
     * entries.
     */
    private static final int CHECK_BATCH_SIZE = 2000;

    /**
     * Latest load time already stored, used as the default lower bound of the pull window.
     */
    public Date getAbnormalMaxLoadTime() {
        return wandaHcAbnormalMapper.getAbnormalMaxLoadTime();
    }

    @Override
    public List<WandaHcAbnormal> getAbnormalDataByYear(Date start, Date end) {
        // Returned list is built separately and filled only after the inserts commit, so a caller
        // never receives rows that were rolled back.
        List<WandaHcAbnormal> allList = new ArrayList<>();
        // A null start resumes from the latest stored load time, so repeated runs pick up only
        // rows loaded since then.
        if(start == null){
            start = getAbnormalMaxLoadTime();
        }
        List<WandaHcAbnormal> list = getAbnormalData(start, end);
        // With nothing to pull, the method returns an empty list without opening a transaction.
        if (list == null || CollectionUtils.isEmpty(list)) {
            return allList;
        }
        // The class-level read-only transaction would refuse inserts, so the writes run in a new
        // transaction that commits on its own, independent of any caller's transaction.
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        // 新开一个事务写入，独立于外层的只读事务
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        TransactionStatus status = transactionManager.getTransaction(def);
         try {
                int batchSize = INSERT_BATCH_SIZE;
                // Inserts in slices of 2000; for 4500 rows the slices are 0-2000, 2000-4000 and
                // 4000-4500, each sent as one insertList2 call.
                for (int i = 0; i < list.size(); i += batchSize) {
                    int endIdx = Math.min(i + batchSize, list.size());
                    List<WandaHcAbnormal> subList = list.subList(i, endIdx);
                    wandaHcAbnormalMapper.insertList2(subList);
                }
                transactionManager.commit(status);
            } catch (Exception e) {
                // A failure in any slice rolls back every slice inserted so far, then the original
                // exception propagates to the caller.
                transactionManager.rollback(status);
                throw e;
            }
        allList.addAll(list);
        return allList;
    }

    /**
     * Each pulled row gets a fresh snowflake id, is marked valid and gets the current time as its
     * create date before it is inserted.
     */
    private List<WandaHcAbnormal> getAbnormalData(Date start, Date end) {
        List<WandaHcAbnormal> list = wandaHcAbnormalMapper.getAbnormalData(start, end);
        list.forEach(item -> {
            item.setId(idworker.nextId());
            item.setIsValid(true);
            item.setCreateDate(new Date());
        });
        return list;
    }

    /**
     * 分页查询异常数据列表
     *
     * @param searchParam 查询参数
     * @return
     */
    public PageInfo<WandaHcAbnormal> failListData(WandaErrorSearchParam searchParam) {
        // PageHelper applies the page only to the next query on this thread, so startPage must
        // stay directly before listPage.
        PageHelper.startPage(searchParam.getPage(), searchParam.getRows());
        List<WandaHcAbnormal> list = wandaHcAbnormalMapper.listPage(searchParam);
        return new PageInfo<>(list);
    }

    /**
     * 更新备份库中信息异常的数据
     *
     * @param start
     * @param end
     */
    @Override
    public void updateBakDbData(Date start, Date end) {
        // Runs four steps in order: select error cards for the range, derive error-company
        // records, upsert the cards into the backup table, then rebuild the error-company table.
        long startTime = System.currentTimeMillis();
        log.info("开始更新备份数据库数据...");

        try {
            // 1. 查询时间范围内的异常数据
            List<WandaHealthCard> list = wandaHcAbnormalMapper.selectErrorData(start, end);
            log.info("查询到异常数据数量: {}", list.size());

            // An empty selection ends the run before any write, leaving both the backup table and
            // the error-company table as they were.
            if (list.isEmpty()) {
                log.info("没有需要处理的异常数据");
                return;
            }

            // 2. 提取错误企业数据
            List<WandaHealthCardErrorCom> newErrorCompanies = extractErrorCompaniesFromList(list);
            // Company lookups for the error records run before any write transaction opens; the
            // backup sync and the error-company rebuild then commit in two separate transactions,
            // so a failure in the rebuild leaves the committed backup rows in place.
            log.info("提取到错误企业数量: {}", newErrorCompanies.size());

            // 3. 同步数据到备份表
            syncDataToBakTable(list);

            // 4. 更新错误企业表
            updateErrorCompanyTables( newErrorCompanies);

            long endTime = System.currentTimeMillis();
            log.info("数据更新完成，总耗时: {} 毫秒", (endTime - startTime));

        } catch (Exception e) {
            // Any failure is logged and rethrown wrapped in a RuntimeException, so the caller sees
            // a single exception type.
            log.error("更新备份数据库数据失败", e);
            throw new RuntimeException("数据更新失败", e);
        }
    }

    /**
     * 获取最后一次导出时间--目前用于查询最近一次导出异常数据是什么时候
     *
     * @return
     */
    public Date getLastExportTime() {
        return wandaHcAbnormalMapper.getLastExportTime();
    }

    /**
     * 插入导出日志
     *
     * @param loginUserId
     * @param date
     * @param batchWeek
     */
    @Transactional
    public void addExportLog(Long loginUserId, Date date, Integer batchWeek) {
        // The method-level @Transactional replaces the class's read-only setting, so this insert
        // runs in a writable transaction.
        wandaHcAbnormalMapper.addExportLog(loginUserId, date, batchWeek);
    }

    public PageInfo<WandaHcAbnormalByWeek> failListDataByWeek(WandaErrorSearchParam searchParam) {
        // Same paging pattern as failListData: the page set here applies to the weekly query that
        // follows.
        PageHelper.startPage(searchParam.getPage(), searchParam.getRows());
        return new PageInfo<>(wandaHcAbnormalMapper.failListDataByWeek(searchParam));
    }

    /**
     * 同步数据到备份表
     */
    private void syncDataToBakTable(List<WandaHealthCard> list) {
        log.info("开始同步数据到备份表，总数: {}", list.size());

        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        // Timeout is in seconds: 1800 seconds is 30 minutes for the whole check, insert and update
        // sequence.
        def.setTimeout(1800); // 30分钟超时

        // One new transaction covers the existence check, all insert batches and all update
        // batches, so they commit or roll back together.
        TransactionStatus status = transactionManager.getTransaction(def);

        try {
            // 1. 分批查询哪些ID已存在
            long checkStart = System.currentTimeMillis();
            Set<Long> existingIds = batchQueryExistingIds(list);
            long checkEnd = System.currentTimeMillis();
            log.info("查询已存在ID完成，数量: {}, 耗时: {} 毫秒", existingIds.size(), (checkEnd - checkStart));

            // 2. 分离插入和更新的数据
            List<WandaHealthCard> insertList = new ArrayList<>();
            List<WandaHealthCard> updateList = new ArrayList<>();

            // Cards whose id is already in the backup table are updated and the rest inserted; for
            // ids 1, 2, 3 with only 2 existing, 1 and 3 are inserted and 2 is updated.
            for (WandaHealthCard card : list) {
                if (existingIds.contains(card.getId())) {
                    updateList.add(card);
                } else {
                    insertList.add(card);
                }
            }

            log.info("数据分离完成 - 需要插入: {} 条, 需要更新: {} 条", insertList.size(), updateList.size());

            // 3. 分别执行批量插入和更新
            if (!insertList.isEmpty()) {
                long insertStart = System.currentTimeMillis();
                batchInsertOnly(insertList);
                long insertEnd = System.currentTimeMillis();
                log.info("批量插入完成，耗时: {} 毫秒", (insertEnd - insertStart));
            }

            if (!updateList.isEmpty()) {
                long updateStart = System.currentTimeMillis();
                batchUpdateOnly(updateList);
                long updateEnd = System.currentTimeMillis();
                log.info("批量更新完成，耗时: {} 毫秒", (updateEnd - updateStart));
            }

            // Commit happens only after both the insert and the update phases finish; any
            // exception before this rolls both back.
            transactionManager.commit(status);
            log.info("数据同步事务提交成功");

        } catch (Exception e) {
            transactionManager.rollback(status);
            log.error("数据同步失败，已回滚事务", e);
            throw new RuntimeException("数据同步失败", e);
        }
    }

    /**
     * 分批查询已存在的ID（避免IN查询过大）
     */
    private Set<Long> batchQueryExistingIds(List<WandaHealthCard> list) {
        // Collects every id the backup table already holds, querying in slices of
        // CHECK_BATCH_SIZE; 4500 cards take three queries of 2000, 2000 and 500 ids.
        Set<Long> existingIds = new HashSet<>();

        for (int i = 0; i < list.size(); i += CHECK_BATCH_SIZE) {
            int end = Math.min(i + CHECK_BATCH_SIZE, list.size());
            List<Long> idBatch = list.subList(i, end).stream()
                    .map(WandaHealthCard::getId)
                    .collect(Collectors.toList());

            List<Long> existingBatch = wandaHcAbnormalMapper.checkExistingIds(idBatch);
            existingIds.addAll(existingBatch);

            log.debug("检查批次 {}-{}, 存在: {} 条", i, end, existingBatch.size());
        }

        return existingIds;
    }

    /**
     * 批量插入
     */
    private void batchInsertOnly(List<WandaHealthCard> insertList) {
        int totalInserted = 0;

        for (int i = 0; i < insertList.size(); i += INSERT_BATCH_SIZE) {
            int end = Math.min(i + INSERT_BATCH_SIZE, insertList.size());
            // Each slice is copied into its own list, so the mapper receives a standalone list
            // rather than a view over insertList.
            List<WandaHealthCard> batch = new ArrayList<>(insertList.subList(i, end));

            long batchStart = System.currentTimeMillis();
            wandaHcAbnormalMapper.batchInsertOnly(batch);
            long batchEnd = System.currentTimeMillis();

            totalInserted += batch.size();
            log.info("插入批次 {}-{} 完成, 数量: {}, 耗时: {} 毫秒",
                    i, end, batch.size(), (batchEnd - batchStart));

            // 批次之间短暂停顿
            if (i + INSERT_BATCH_SIZE < insertList.size()) {
                // The pause runs only between batches, not after the last one; an interrupt
                // restores the thread's flag and the loop carries on with the next batch.
                try {
                    Thread.sleep(10); // 10ms延迟
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        log.info("所有插入操作完成，总计: {} 条", totalInserted);
    }

    /**
     * 批量更新
     */
    private void batchUpdateOnly(List<WandaHealthCard> updateList) {
        int totalUpdated = 0;

        // Same batching as batchInsertOnly but with 1000 rows per call and a 20 ms pause between
        // calls.
        for (int i = 0; i < updateList.size(); i += UPDATE_BATCH_SIZE) {
            int end = Math.min(i + UPDATE_BATCH_SIZE, updateList.size());
            List<WandaHealthCard> batch = new ArrayList<>(updateList.subList(i, end));

            long batchStart = System.currentTimeMillis();
            wandaHcAbnormalMapper.batchUpdateOnly(batch);
            long batchEnd = System.currentTimeMillis();

            totalUpdated += batch.size();
            log.info("更新批次 {}-{} 完成, 数量: {}, 耗时: {} 毫秒",
                    i, end, batch.size(), (batchEnd - batchStart));

            if (i + UPDATE_BATCH_SIZE < updateList.size()) {
                try {
                    Thread.sleep(20); // 20ms延迟
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        log.info("所有更新操作完成，总计: {} 条", totalUpdated);
    }

    /**
     * 更新错误企业表
     */
    private void updateErrorCompanyTables(List<WandaHealthCardErrorCom> newErrorCompanies) {
        log.info("开始更新错误企业表...");

        // Clearing and regenerating the table share one new transaction, so a failure before
        // commit restores the table's previous contents.
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        TransactionStatus status = transactionManager.getTransaction(def);

        try {

            // 清空当前错误企业表
            wandaHcAbnormalMapper.delErrorCom();
            log.info("已清空 wanda_health_card_error_com 表");

            // 重新生成错误企业表数据
            wandaHcAbnormalMapper.inserErrorCom();
            log.info("已重新生成 wanda_health_card_error_com 表数据");

            // 批量插入新的历史错误数据
            if (!newErrorCompanies.isEmpty()) {
                // Records derived from this run are appended after the regenerated rows.
                batchInsertErrorCompanies(newErrorCompanies);
            }
            transactionManager.commit(status);
        } catch (Exception e) {
            transactionManager.rollback(status);
            log.error("更新错误企业表失败", e);
            throw new RuntimeException("更新错误企业表失败", e);
        }
    }

    /**
     * 批量插入错误企业数据
     */
    private void batchInsertErrorCompanies(List<WandaHealthCardErrorCom> errorCompanies) {
        log.info("开始批量插入错误企业历史数据，数量: {}", errorCompanies.size());

        // 分批插入
        int errorBatchSize = Math.min(INSERT_BATCH_SIZE, UPDATE_BATCH_SIZE);

        // Batch size is min(2000, 1000) = 1000; 2500 records go in as 0-1000, 1000-2000 and
        // 2000-2500.
        for (int i = 0; i < errorCompanies.size(); i += errorBatchSize) {
            int end = Math.min(i + errorBatchSize, errorCompanies.size());
            List<WandaHealthCardErrorCom> batchList = errorCompanies.subList(i, end);

            try {
                wandaHcAbnormalMapper.insertErrorCompanyBatch(batchList);
                log.info("错误企业批次 {}-{} 插入完成", i, end);
            } catch (Exception e) {
                // A failed batch is logged and skipped without rethrowing, so the surrounding
                // transaction still commits the batches that succeeded.
                log.error("插入错误企业批次 {}-{} 失败", i, end, e);
                // 继续处理下一个批次，不中断整个过程
            }
        }

        log.info("错误企业历史数据插入完成，总计: {} 条", errorCompanies.size());
    }

    /**
     * 从List数据中提取需要记录的错误企业信息
     */
    private List<WandaHealthCardErrorCom> extractErrorCompaniesFromList(
            List<WandaHealthCard> healthCardList) {
        // Builds at most one error record per distinct credit-code and name pair, using two
        // batched company queries instead of one query per card.
        List<WandaHealthCardErrorCom> errorList = new ArrayList<>();

        // 使用Set来存储已处理的记录，避免重复
        Set<String> processedKeys = new HashSet<>();

        // 构建查询条件：提取所有统一社会信用编码和公司名称
        Set<String> creditCodes = new HashSet<>();
        Set<String> companyNames = new HashSet<>();

        // 预处理：提取所有需要查询的统一社会信用编码和公司名称
        for (WandaHealthCard card : healthCardList) {
            // The key joins code and name with "|"; a null part becomes the text "null", so cards
            // with the same null code and same name count as one pair.
            String key = card.getCreditCodeEmployer() + "|" + card.getEmployerNameEmployer();
            if (processedKeys.contains(key)) {
                continue; // 已处理过，跳过
            }
            processedKeys.add(key);

            // Blank or null codes and names are kept out of the lookup lists, so they never reach
            // the company queries.
            if (card.getCreditCodeEmployer() != null && !card.getCreditCodeEmployer().trim().isEmpty()) {
                creditCodes.add(card.getCreditCodeEmployer());
            }

            if (card.getEmployerNameEmployer() != null && !card.getEmployerNameEmployer().trim().isEmpty()) {
                companyNames.add(card.getEmployerNameEmployer());
            }
        }

        // 批量查询Company表数据
        Map<String, Company> companyByCreditCode = new HashMap<>();
        Map<String, Company> companyByName = new HashMap<>();

        if (!creditCodes.isEmpty()) {
            List<Company> companiesByCode = wandaHcAbnormalMapper.getCompaniesByCreditCodes(
                    new ArrayList<>(creditCodes)
            );
            for (Company company : companiesByCode) {
                // When several companies share a credit code or name, the one appearing last in
                // the query result wins the map entry.
                companyByCreditCode.put(company.getUnifiedSocialCc(), company);
            }
        }

        if (!companyNames.isEmpty()) {
            List<Company> companiesByName = wandaHcAbnormalMapper.getCompaniesByNames(
                    new ArrayList<>(companyNames)
            );
            for (Company company : companiesByName) {
                companyByName.put(company.getName(), company);
            }
        }

        // 第二遍处理：构建错误企业记录
        processedKeys.clear(); // 重用Set，清空内容

        // Second pass repeats the same key dedupe, so each pair is judged once against the maps
        // built above.
        for (WandaHealthCard card : healthCardList) {
            String key = card.getCreditCodeEmployer() + "|" + card.getEmployerNameEmployer();
            if (processedKeys.contains(key)) {
                continue; // 已处理过，跳过
            }
            processedKeys.add(key);

            Company company = null;

            // 优先通过统一社会信用代码查询
            if (card.getCreditCodeEmployer() != null) {
                company = companyByCreditCode.get(card.getCreditCodeEmployer());
            }

            // Type 1: the credit code matches a company but the names differ, e.g. card code X
            // with name A while company X is named B.
            if (company != null) {
                // 找到了企业信息，检查公司名称是否匹配（类型1：名称不一致）
                if (!Objects.equals(card.getEmployerNameEmployer(), company.getName())) {
                    errorList.add(new WandaHealthCardErrorCom(
                            card.getCreditCodeEmployer(),
                            card.getEmployerNameEmployer(),
                            (byte) 1
                    ));
                }
            } else {
                // 未找到企业信息，通过公司名称查询
                company = companyByName.get(card.getEmployerNameEmployer());

                // Without a code match, a match by name records type 2 when the card has a
                // non-blank code (the code points nowhere) and type 3 when it has none; a card
                // matching neither lookup produces no record.
                if (company != null) {
                    // 找到了企业信息，记录错误类型：有信用代码为2，无信用代码为3
                    byte errorType = (card.getCreditCodeEmployer() != null &&
                            !card.getCreditCodeEmployer().trim().isEmpty()) ?
                            (byte) 2 : (byte) 3;
                    errorList.add(new WandaHealthCardErrorCom(
                            card.getCreditCodeEmployer(),
                            card.getEmployerNameEmployer(),
                            errorType
                    ));
                }
            }
        }

        return errorList;
    }



}
