/*
 * Moves table columns between plaintext and ciphertext in bulk, and keeps an ES store that maps
 * the SM4 form of each plaintext value (orgiData) to its ciphertext (cipData). The three entry
 * points each load a list of columns and run one task per column on the shared pool. A semaphore
 * limits how many of these tasks do work at once, and a latch makes the caller wait for all of
 * them. Each per-column worker reads rows after a primary-key cursor, one transaction per batch.
 * It uses the ES store to reuse ciphertexts or find plaintexts, and writes results to ES or to a
 * temp table. When all batches finish, the worker copies the temp table into the business table
 * and sets the column's flags. All threads share one encryptContext, built at startup, and its
 * password is also the SM4 key used for every ES lookup.
 */
package cn.belrilia.services.datasync.service.encrypt.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;
import cn.belrilia.encrypt.spring.properties.FieldEncryptorProperties;
import cn.belrilia.encrypt.utils.EncryptUtils;
import cn.belrilia.es.esservice.IOrigiCipIdEsService;
import cn.belrilia.es.model.OrigiCipIdModel;
import cn.belrilia.es.model.OrigiCipIdParamModel;
import cn.belrilia.framework.encrypt.core.EncryptContext;
import cn.belrilia.framework.encrypt.core.EncryptorManager;
import cn.belrilia.framework.encrypt.enumd.AlgorithmType;
import cn.belrilia.framework.encrypt.enumd.DataProcessingMethodsType;
import cn.belrilia.services.datasync.dao.encrypt.NeedEncryptFieldMapper;
import cn.belrilia.services.datasync.pojo.model.NeedEncryptFieldParam;
import cn.belrilia.services.datasync.pojo.model.UpdateEncryptFieldDto;
import cn.belrilia.services.datasync.pojo.vo.NeedEncryptFieldVo;
import cn.belrilia.services.datasync.service.encrypt.ICryptoService;
import cn.belrilia.services.datasync.service.encrypt.INeedEncryptFieldService;

import com.github.pagehelper.PageInfo;
import com.xxl.job.core.context.XxlJobContext;
import com.xxl.job.core.context.XxlJobHelper;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Exported as a Dubbo service. Lombok builds a constructor for the final fields
 * (transactionTemplate, threadPoolExecutor, needEncryptFieldService). The remaining collaborators
 * are injected into fields by Spring or Dubbo.
 */
@Slf4j
@DubboService
@RequiredArgsConstructor
public class CryptoServiceImpl implements ICryptoService {

    /**
     * Rows per cursor batch in processEncryptValueToEs, and the page size of its ES lookup.
     * Because the lookup page matches the batch, it can return one entry for every row read.
     */
    private static final Integer SDK_BATCH_SIZE = 2000;
    /**
     * Rows per batch in esConvert and in the non-batch temp methods. It is also the ES page size
     * for each partition lookup and the chunk size for splitting ES saves, temp-table inserts and
     * business updates in the batch methods.
     */
    private static final Integer BATCH_SIZE = 10000;
    /**
     * Rows read per cursor step in the batch methods. A read that returns fewer rows than this is
     * treated as the last one, so the do-while loop stops after it.
     */
    private static final Integer MYSQL_BATCH_SIZE = 100000;
    /**
     * Serves as both the thread count of each per-batch inner pool and the number of slices
     * partitionList makes. For example, a read of 100,000 rows becomes 10 slices of 10,000, one
     * per thread.
     */
    private static final Integer INNER_BATCH_SIZE = 10;
    /**
     * Offset step and batch size for processValueToBusiness. A temp table of 45,000 rows is copied
     * in three calls, at offsets 0, 20,000 and 40,000.
     */
    private static final Integer TABLE_JOIN_BATCH_SIZE = 20000;
    private static final long LOG_INTERVAL = 10000;    // 日志输出间隔
    /**
     * Sets the number of permits in concurrentSemaphore. Up to this many column tasks, across all
     * concurrent calls to the three entry points, can work at once. The rest block on acquire
     * inside pool threads.
     */
    private static final int MAX_CONCURRENT_TASKS = 50; // 最大并发任务数
    /**
     * Set as encryptPrefix on every parameter passed to count and select. In the batch workers,
     * values starting with it are skipped as already encrypted. In decryption, only values
     * starting with it are looked up and decrypted.
     */
    private static final String PREFIX = "VI*D#S";

    /**
     * Optional injection, but initEncryptContext dereferences it without a null check, so startup
     * only succeeds when these properties are present.
     */
    @Autowired(required = false)
    private FieldEncryptorProperties fieldEncryptionProperties;

    /**
     * Performs the real encryption and decryption with encryptContext. encryptData, decryptData
     * and all the workers call it without a null check.
     */
    @Autowired(required = false)
    private EncryptorManager encryptorManager;

    private FieldEncryptorProperties.GroupConfig maxVersionGroupConfig;

    /**
     * Built once in init and read by every worker thread; nothing in this class reassigns it
     * afterwards. Its password is the SM4 key for every EncryptUtils call, so the SM4 values
     * computed here match the orgiData already stored in ES.
     */
    private EncryptContext encryptContext;

    /**
     * One instance-wide semaphore, so the limit of 50 is shared by all three entry points and any
     * overlapping calls to them, not applied per call.
     */
    private final Semaphore concurrentSemaphore = new Semaphore(MAX_CONCURRENT_TASKS);

    /**
     * Each cursor step runs inside its own execute call. A failing step marks only that step's
     * transaction for rollback, and earlier committed batches stay as they are.
     */
    private final TransactionTemplate transactionTemplate;

    /**
     * Outer pool that runs one task per column. Inner per-batch pools are created separately with
     * Executors.newFixedThreadPool and shut down after each batch.
     */
    private final ThreadPoolExecutor threadPoolExecutor;

    /**
     * Used directly only by the two business-update methods, for reading primary keys and cursor
     * data from the temp table.
     */
    @Autowired
    private NeedEncryptFieldMapper needEncryptFieldMapper;

    /**
     * Supplies the column lists, counts, cursor selects, temp-table create/insert/drop,
     * business-table updates and the flag writes (putFlag) that mark a column as finished.
     */
    private final INeedEncryptFieldService needEncryptFieldService;

    /**
     * ES store. Lookups by orgiData take the SM4 form of a plaintext, lookups by cipData take a
     * stored ciphertext, and batchSave writes new orgiData/cipData pairs.
     */
    @DubboReference
    IOrigiCipIdEsService origiCipIdEsService;

    /**
     * 将提交线程的XxlJob上下文传递到工作线程，使日志能写入当前任务
     */
    private static class XxlJobLogRunnable implements Runnable {
        private final Runnable task;
        private final XxlJobContext jobContext;

        public XxlJobLogRunnable(Runnable task) {
            this.task = task;
            // The context is captured in the constructor. That runs on the submitting thread
            // inside forEach, so the worker logs into the job that started it. If the context is
            // null, the worker's own context is left as it is while the task runs. The worker's
            // context is cleared once the task ends.
            this.jobContext = XxlJobContext.getXxlJobContext();
        }

        @Override
        public void run() {
            if (jobContext != null) {
                XxlJobContext.setXxlJobContext(jobContext);
            }
            try {
                task.run();
            } finally {
                XxlJobContext.setXxlJobContext(null);
            }
        }
    }

    /**
     * Runs once after injection. encryptContext must exist before any encrypt, decrypt or SM4 call
     * in this class.
     */
    @PostConstruct
    public void init() {
        initEncryptContext();
    }

    @Override
    public void setBooleanFlagValue(String ids, Integer i, Boolean b) {
        if (StrUtil.isBlank(ids) || i == null || b == null) {
            return;
        } else {
            needEncryptFieldService.setBooleanFlagValue(ids, i, b);
        }
    }

    @Override
    public String encryptData(String encrypt) {
        if (StrUtil.isBlank(encrypt)) {
            return "";
        }
        return encryptorManager.encrypt(encrypt, encryptContext);
    }

    @Override
    public String decryptData(String decrypt) {
        if (StrUtil.isBlank(decrypt)) {
            return "";
        }
        return encryptorManager.decrypt(decrypt, encryptContext);
    }

    @Override
    public void esConvert(String plaintext) {

        int pageNum = 1;
        boolean hasMore = Boolean.TRUE;
        long totalProcessed = 0L;
        // Count of all ES entries. It is the divisor for every progress percentage below and sets
        // how many rounds the loop may run.
        Long totalCount = origiCipIdEsService.count();
        long process;
        // Upper bound on rounds: the count divided by 10,000, rounded up. For example, 25,000
        // entries give 3, so the loop stops after three rounds even if page 1 still returns data.
        int i = (int) Math.ceil(totalCount / (double) BATCH_SIZE);
        // With a single plaintext, the job log reports 1 as the total. The application log below
        // always reports the full ES count.
        XxlJobHelper.log("开始转换所有明文ID为SM4加密格式::总记录数{}", StrUtil.isNotBlank(plaintext) ? 1 : totalCount);
        log.error("开始转换所有明文ID为SM4加密格式::总记录数{}", totalCount);

        while (hasMore) {

            try {
                OrigiCipIdParamModel param = new OrigiCipIdParamModel();
                if (StrUtil.isNotBlank(plaintext)) {
                    param.setOrgiDatas(ListUtil.toList(plaintext));
                }
                // 查询当前批次数据
                PageInfo<OrigiCipIdModel> esPage = origiCipIdEsService.pageByPlaintextList_base(param, 1, BATCH_SIZE, Boolean.TRUE, Boolean.TRUE);
                List<OrigiCipIdModel> esList = esPage.getList();
                // Ends the loop when the page is empty or the round bound is passed. The continue
                // goes straight to the while check, but the finally block still increments
                // pageNum.
                if (CollUtil.isEmpty(esList) || pageNum > i) {
                    hasMore = false;
                    XxlJobHelper.log("所有数据转换完成::共处理{}页::总计{}条数据::进度100%", pageNum - 1, totalProcessed);
                    log.error("所有数据转换完成::共处理{}页::总计{}条数据::进度100%", pageNum - 1, totalProcessed);
                    continue;
                }

                // 处理数据
                List<String> idsToDelete = new ArrayList<>();
                List<OrigiCipIdModel> modelsToSave = new ArrayList<>();
                int batchCount = 0;

                for (OrigiCipIdModel es : esList) {
                    String esId = es.getOrgiData();
                    if (CharSequenceUtil.isNotBlank(esId)) {
                        // 检查是否已经是SM4加密格式
                        if (isAlreadyEncrypted(esId)) {
                            continue;
                        }
                        try {
                            String esIdSM4 = EncryptUtils.encryptBySm4(esId, encryptContext.getPassword());
                            // The plaintext id goes into the delete list at the same position as
                            // its replacement in modelsToSave, so the two lists stay the same
                            // length.
                            idsToDelete.add(es.getOrgiData()); // ID字段存明文用于批量删除
                            OrigiCipIdModel encryptedModel = new OrigiCipIdModel();
                            // Copies every other field from the original, so only orgiData, the
                            // converted flag and the update date differ from the entry being
                            // replaced.
                            BeanUtils.copyProperties(es, encryptedModel);

                            // 新的模型对象保存加密后的数据
                            encryptedModel.setOrgiData(esIdSM4);
                            encryptedModel.setIsIdConverted(Boolean.TRUE);
                            encryptedModel.setUpdateDate(new Date());
                            modelsToSave.add(encryptedModel);
                            batchCount++;
                            totalProcessed++;
                        } catch (Exception e) {
                            XxlJobHelper.log("加密失败::原始数据{}::错误{}", esId, e.getMessage());
                            log.error("加密失败::原始数据{}::错误{}", esId, e.getMessage());
                        }
                    }
                }
                // Deletes and saves are sent together in one call, and only when at least one
                // entry was converted.
                if (batchCount > 0) {
                    // 执行批量操作
                    origiCipIdEsService.executeBatchOperation(idsToDelete, modelsToSave);
                    // 计算进度
                    process = (totalProcessed * 100) / totalCount;
                    XxlJobHelper.log("第{}批处理完成::成功加密{}条数据::总计已处理{}::进度{}%", pageNum, batchCount, totalProcessed, process);
                    log.error("第{}批处理完成::成功加密{}条数据::总计已处理{}::进度{}%", pageNum, batchCount, totalProcessed, process);
                } else {
                    // 计算进度
                    process = (totalProcessed * 100) / totalCount;
                    XxlJobHelper.log("第{}批无需要处理的数据::进度{}%", pageNum, process);
                    log.error("第{}批无需要处理的数据::进度{}%", pageNum, process);
                }
            } catch (Exception e) {
                process = (totalProcessed * 100) / totalCount;
                XxlJobHelper.log("第{}批处理失败::{}::当前进度{}%", pageNum, e.getMessage(), process);
                log.error("第{}批处理失败::{}::当前进度{}%", pageNum, e.getMessage(), process, e);
            }
            finally {
                pageNum++;
            }
        }
        XxlJobHelper.log("所有数据转换完成::总计处理{}条数据", totalProcessed);
        log.error("所有数据转换完成::总计处理{}条数据", totalProcessed);

    }

    /**
     * 检查ID是否已经是SM4加密格式
     */
    private boolean isAlreadyEncrypted(String esId) {
        try {
            // 尝试解密，解密成功且结果非空说明已经是加密格式
            String tryDecryptValue = EncryptUtils.decryptBySm4(esId, encryptContext.getPassword());
            return CharSequenceUtil.isNotBlank(tryDecryptValue);
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    /**
     * es数据加密存储
     */
    @Override
    public void encryptToEs(NeedEncryptFieldParam param) {
        long startTime = System.currentTimeMillis();
        // 1. 查询需要加密的数据列信息
        if (param == null) {
            param = new NeedEncryptFieldParam();
        }
        Boolean hg = param.getHg();
        // Columns whose values should be written to ES. An empty list ends the call before any
        // task is started.
        List<NeedEncryptFieldVo> needEsEncryptFieldList = needEncryptFieldService.getNeedEsEncryptFieldList(param);
        boolean doBatch = "batch".equalsIgnoreCase(param.getRemark());
        if (CollUtil.isEmpty(needEsEncryptFieldList)) {
            XxlJobHelper.log("日志打印::没有数据列需加密存入ES");
            log.error("日志打印::没有数据列需加密存入ES");
            return;
        }

        // 2. 多线程执行加密任务
        CountDownLatch latch = new CountDownLatch(needEsEncryptFieldList.size());
        needEsEncryptFieldList
                .forEach(vo -> threadPoolExecutor.execute(new XxlJobLogRunnable(() -> {
                    try {
                        // Blocks until one of the 50 shared permits is free. It is released in the
                        // finally block, together with the latch count-down.
                        concurrentSemaphore.acquire();
                        NeedEncryptFieldParam fieldParam = new NeedEncryptFieldParam();
                        // Each task gets its own parameter object, because the workers write the
                        // cursor, limit, prefix and flags into it. Sharing one object across
                        // threads would mix up those values.
                        BeanUtils.copyProperties(vo, fieldParam);
                        fieldParam.setHg(hg);
                        if (doBatch) {
                            this.processEncryptValueToEsBatch(fieldParam);
                        } else {
                            this.processEncryptValueToEs(fieldParam);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        XxlJobHelper.log("异常打印::密文存入ES，发生中断。", e);
                        log.error("异常打印::密文存入ES，发生中断。", e);
                    } catch (Exception e) {
                        XxlJobHelper.log("异常打印::密文存入ES，发生异常。", e);
                        log.error("异常打印::密文存入ES，发生异常。", e);
                    } finally {
                        concurrentSemaphore.release();
                        latch.countDown();
                    }
                })));
        // 3. 等待所有任务完成
        try {
            // The caller blocks until every column task has ended. If interrupted, it restores the
            // interrupt flag and throws, while tasks already submitted keep running.
            latch.await();
            XxlJobHelper.log("日志打印::所有字段值均已转为密文并存入ES::总耗时[{}]毫秒", System.currentTimeMillis() - startTime);
            log.error("日志打印::所有字段值均已转为密文并存入ES::总耗时[{}]毫秒", System.currentTimeMillis() - startTime);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("密文存入ES中断", e);
        }
    }

    /**
     * 业务数据加密
     */
    @Override
    public void encryptToBusiness(NeedEncryptFieldParam param) {
        long startTime = System.currentTimeMillis();
        // 1. 查询需要加密的数据列信息
        if (param == null) {
            param = new NeedEncryptFieldParam();
        }
        Boolean hg = param.getHg();
        List<NeedEncryptFieldVo> needBusinessEncryptFieldList = needEncryptFieldService.getNeedBusinessEncryptFieldList(param);
        boolean doBatch = "batch".equalsIgnoreCase(param.getRemark());
        if (CollUtil.isEmpty(needBusinessEncryptFieldList)) {
            XxlJobHelper.log("日志打印::没有需要加密的字段");
            log.error("日志打印::没有需要加密的字段");
            return;
        }

        // 2. 多线程执行加密任务
        CountDownLatch latch = new CountDownLatch(needBusinessEncryptFieldList.size());
        needBusinessEncryptFieldList
                .forEach(vo -> threadPoolExecutor.execute(new XxlJobLogRunnable(() -> {
                    try {
                        concurrentSemaphore.acquire();
                        NeedEncryptFieldParam fieldParam = new NeedEncryptFieldParam();
                        BeanUtils.copyProperties(vo, fieldParam);
                        fieldParam.setHg(hg);
                        // processEncryptValueToTempBatch updates the business table through the
                        // two-step method; processEncryptValueToTemp uses processValueToBusiness.
                        if (doBatch) {
                            this.processEncryptValueToTempBatch(fieldParam);
                        } else {
                            this.processEncryptValueToTemp(fieldParam);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        XxlJobHelper.log("异常打印::加密处理中断", e);
                        log.error("异常打印::加密处理中断", e);
                    } catch (Exception e) {
                        XxlJobHelper.log("异常打印::加密处理异常", e);
                        log.error("异常打印::加密处理异常", e);
                    } finally {
                        concurrentSemaphore.release();
                        latch.countDown();
                    }
                })));
        // 3. 等待所有任务完成
        try {
            latch.await();
            XxlJobHelper.log("日志打印::所有字段均已加密完成::总耗时[{}]毫秒", System.currentTimeMillis() - startTime);
            log.error("日志打印::所有字段均已加密完成::总耗时[{}]毫秒", System.currentTimeMillis() - startTime);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("加密处理中断", e);
        }
    }

    @Override
    public void decryptToBusiness(NeedEncryptFieldParam param) {
        long startTime = System.currentTimeMillis();
        // 1. 查询需要解密的数据列信息
        if (param == null) {
            param = new NeedEncryptFieldParam();
        }
        Boolean hg = param.getHg();
        List<NeedEncryptFieldVo> needBusinessEncryptFieldList = needEncryptFieldService.getNeedBusinessDecryptFieldList(param);
        boolean doBatch = "batch".equalsIgnoreCase(param.getRemark());
        if (CollUtil.isEmpty(needBusinessEncryptFieldList)) {
            XxlJobHelper.log("日志打印::没有需要解密的字段");
            log.error("日志打印::没有需要解密的字段");
            return;
        }
        // 2. 多线程执行解密任务（批量模式不处理）
        CountDownLatch latch = new CountDownLatch(needBusinessEncryptFieldList.size());
        needBusinessEncryptFieldList
                .forEach(vo -> threadPoolExecutor.execute(new XxlJobLogRunnable(() -> {
                    try {
                        concurrentSemaphore.acquire();
                        NeedEncryptFieldParam fieldParam = new NeedEncryptFieldParam();
                        BeanUtils.copyProperties(vo, fieldParam);
                        fieldParam.setHg(hg);
                        // Only the sequential decryption worker is called, and only when the batch
                        // remark is absent.
                        if (!doBatch) {
                            this.processDecryptValueToTemp(fieldParam);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        XxlJobHelper.log("异常打印::解密处理中断", e);
                        log.error("异常打印::解密处理中断", e);
                    } catch (Exception e) {
                        XxlJobHelper.log("异常打印::解密处理异常", e);
                        log.error("异常打印::解密处理异常", e);
                    } finally {
                        concurrentSemaphore.release();
                        latch.countDown();
                    }
                })));
        // 3. 等待所有任务完成
        try {
            // Blocks until all decryption tasks have ended. If interrupted, it restores the flag
            // and throws.
            latch.await();
            XxlJobHelper.log("日志打印::所有字段均已解密完成::总耗时[{}]毫秒", System.currentTimeMillis() - startTime);
            log.error("日志打印::所有字段均已解密完成::总耗时[{}]毫秒", System.currentTimeMillis() - startTime);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("解密处理中断", e);
        }
    }

    /**
     * 处理加密值存储到ES（生成指纹）
     * 主要流程是：MYSQL分批查询数据，然后去查询ES，如果ES对应条目密文列为空，对该数据列列值进行密文存入
     */
    public void processEncryptValueToEs(NeedEncryptFieldParam fieldParam) {

        // Throws IllegalArgumentException before any counting or logging if schema, table or
        // column is null.
        judgeSchemaTableColumn(fieldParam);
        String schemaName = fieldParam.getSchemaName();
        String tableName = fieldParam.getTableName();
        String columnName = fieldParam.getColumnName();
        AtomicLong selectedCount = new AtomicLong(0);
        AtomicLong processedCount = new AtomicLong(0);
        AtomicLong skippedCount = new AtomicLong(0);
        AtomicLong errorCount = new AtomicLong(0);
        // Starts as null for the first select. After each batch it holds the primary key of the
        // last row read, which becomes lastPkValue for the next select.
        AtomicReference<Long> lastProcessedIdRef = new AtomicReference<>(null);
        long startTime = System.currentTimeMillis();

        try {
            // 2.1 统计需处理的总条数
            fieldParam.setEncryptPrefix(PREFIX);
            long totalCount = needEncryptFieldService.count(fieldParam);
            // Nothing to process: the column is marked as stored in ES and the method returns. The
            // finally block still logs a summary of zeros.
            if (totalCount == 0) {
                fieldParam.setEsEncrypt(Boolean.TRUE);
                needEncryptFieldService.putFlag(fieldParam);
                XxlJobHelper.log("日志打印::[{}.{}.{}]::没有需加密存入ES的数据", schemaName, tableName, columnName);
                log.error("日志打印::[{}.{}.{}]::没有需加密存入ES的数据", schemaName, tableName, columnName);
                return;
            }

            boolean hasMore;

            // 2.2 循环分批查询列值
            do {

                // Each batch runs in its own transaction. Boolean.TRUE.equals also treats a null
                // result as "no more", so only an explicit TRUE starts another batch.
                hasMore = Boolean.TRUE.equals(transactionTemplate.execute(status -> {

                    // 2.3 MYSQL分批查询列值
                    fieldParam.setLastPkValue(lastProcessedIdRef.get());
                    fieldParam.setLimit(SDK_BATCH_SIZE);

                    try {

                        long l1 = System.currentTimeMillis();
                        List<NeedEncryptFieldVo> rowList = needEncryptFieldService.batchSelectColumnValueList(fieldParam);
                        // An empty read ends the loop without moving the cursor.
                        if (CollUtil.isEmpty(rowList)) {
                            return Boolean.FALSE;
                        }
                        long l2 = System.currentTimeMillis();

                        long l3 = System.currentTimeMillis();
                        // 2.5 查询明文ES
                        List<String> originalList = rowList.stream().map(NeedEncryptFieldVo::getColumnValue).toList();
                        OrigiCipIdParamModel esParam = new OrigiCipIdParamModel();
                        // 以SM4密文作为查询参数
                        originalList = originalList.stream().map(e -> fieldParam.getNeedUpper() ? CharSequenceUtil.toUpperCase(e) : e).map(e -> EncryptUtils.encryptBySm4(e, encryptContext.getPassword())).toList();
                        esParam.setOrgiDatas(originalList);
                        PageInfo<OrigiCipIdModel> origiModelPage = origiCipIdEsService.pageByPlaintextList(esParam, 1, SDK_BATCH_SIZE);

                        List<OrigiCipIdModel> origiModelList = (origiModelPage != null && origiModelPage.getList() != null) ? origiModelPage.getList() : Collections.emptyList();
                        // Keyed by orgiData. When two entries share a key, the first one kept
                        // wins.
                        Map<String, OrigiCipIdModel> origiMap = origiModelList.stream()
                                .filter(e -> e != null && e.getOrgiData() != null)
                                .collect(Collectors.toMap(
                                        OrigiCipIdModel::getOrgiData,
                                        e -> e,
                                        (existing, replacement) -> existing
                                ));

                        // 2.6 密文加密
                        List<OrigiCipIdModel> putToEsList = rowList.stream().map(e -> {

                            Long pkValue = e.getPkValue();
                            String columnValue = e.getColumnValue();
                            if (fieldParam.getNeedUpper()) {
                                columnValue = CharSequenceUtil.toUpperCase(columnValue);
                            }

                            try {
                                // 2.7 ES已存储该值的密文则跳过
                                String columnValueSM4 = EncryptUtils.encryptBySm4(columnValue, encryptContext.getPassword());
                                OrigiCipIdModel nowEsModel = origiMap.get(columnValueSM4);
                                // The value already has a ciphertext in ES, so no entry is
                                // produced; the null is removed by the filter below.
                                if (nowEsModel != null && nowEsModel.getCipData() != null) {
                                    return null;
                                }
                                // 2.8 数据密文处理
                                String encryptedValue = encryptorManager.encrypt(columnValue, encryptContext);
                                OrigiCipIdModel saveEsModel = new OrigiCipIdModel();
                                saveEsModel.setOrgiData(columnValueSM4);
                                saveEsModel.setCipData(encryptedValue);
                                return saveEsModel;
                            } catch (Exception ex) {
                                errorCount.incrementAndGet();
                                XxlJobHelper.log("异常打印::[{}.{}.{}]::PK/数据[{}/{}]::此条数据ES加密失败！其余数据正常处理中。", schemaName, tableName, columnName, pkValue, columnValue, ex);
                                log.error("异常打印::[{}.{}.{}]::PK/数据[{}/{}]::此条数据ES加密失败！其余数据正常处理中。", schemaName, tableName, columnName, pkValue, columnValue, ex);
                            }
                            return null;

                        }).filter(Objects::nonNull).toList();
                        long l4 = System.currentTimeMillis();
                        long t1 = l2 - l1;
                        long t2 = l4 - l3;
                        // Counts every row read, including rows skipped because ES already had
                        // them, so the percentage follows rows scanned rather than rows written.
                        long currentSelected = selectedCount.addAndGet(rowList.size());
                        if (CollUtil.isNotEmpty(putToEsList)) {
                            long l5 = System.currentTimeMillis();
                            // If the save throws, the catch below marks rollback and rethrows.
                            // That ends the loop, and the column is left without its ES flag.
                            origiCipIdEsService.batchSave(putToEsList);
                            long l6 = System.currentTimeMillis();
                            processedCount.addAndGet(putToEsList.size());
                            long t3 = l6 - l5;
                            // Percentage of rows scanned. For example, 4,000 out of 10,000 gives
                            // 40.
                            XxlJobHelper.log("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::ES加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, t3, currentSelected, totalCount, currentSelected * 100 / totalCount);
                            log.error("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::ES加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, t3, currentSelected, totalCount, currentSelected * 100 / totalCount);
                        } else {
                            XxlJobHelper.log("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::批次({},+{}]已在ES加密,无操作::ES加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, 0, fieldParam.getLastPkValue(), SDK_BATCH_SIZE, currentSelected, totalCount, currentSelected * 100 / totalCount);
                            log.error("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::批次({},+{}]已在ES加密,无操作::ES加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, 0, fieldParam.getLastPkValue(), SDK_BATCH_SIZE, currentSelected, totalCount, currentSelected * 100 / totalCount);
                        }

                        // 更新游标
                        lastProcessedIdRef.set(rowList.get(rowList.size() - 1).getPkValue());
                        // A full batch of 2,000 means there may be more rows. For example, with
                        // 10,000 rows, five full batches return true, and the sixth read is empty
                        // and returns false.
                        return rowList.size() >= SDK_BATCH_SIZE;
                    } catch (Exception e) {
                        // Marks the batch's transaction for rollback, then rethrows. The exception
                        // passes out of execute, breaks the do-while loop and reaches the outer
                        // catch.
                        status.setRollbackOnly();
                        errorCount.incrementAndGet();
                        XxlJobHelper.log("异常打印::[{}.{}.{}]::密文存入ES失败::批次({},+{}]出错", schemaName, tableName, columnName, fieldParam.getLastPkValue(), SDK_BATCH_SIZE, e);
                        log.error("异常打印::[{}.{}.{}]::密文存入ES失败::批次({},+{}]出错", schemaName, tableName, columnName, fieldParam.getLastPkValue(), SDK_BATCH_SIZE, e);
                        throw new RuntimeException("密文存入ES失败", e);
                    }
                }));

            } while (hasMore);

            // 该列已完成加密并存储至ES，打标志！
            fieldParam.setEsEncrypt(Boolean.TRUE);
            needEncryptFieldService.putFlag(fieldParam);

        } catch (Exception e) {
            XxlJobHelper.log("异常打印::[{}.{}.{}]::密文存入ES过程中发生严重错误！", schemaName, tableName, columnName, e);
            log.error("异常打印::[{}.{}.{}]::密文存入ES过程中发生严重错误！", schemaName, tableName, columnName, e);
            throw new RuntimeException("密文存入ES过程中断", e);
        } finally {
            long totalMillis = System.currentTimeMillis() - startTime;
            XxlJobHelper.log("----------> ✅ 密文存入ES完毕::[{}.{}.{}]::扫描[{}]处理[{}]跳过[{}]失败[{}]::耗时{}毫秒",
                    schemaName, tableName, columnName,
                    selectedCount.get(), processedCount.get(),
                    skippedCount.get(), errorCount.get(),
                    totalMillis);
            log.error("----------> ✅ 密文存入ES完毕::[{}.{}.{}]::扫描[{}]处理[{}]跳过[{}]失败[{}]::耗时{}毫秒",
                    schemaName, tableName, columnName,
                    selectedCount.get(), processedCount.get(),
                    skippedCount.get(), errorCount.get(),
                    totalMillis);
        }
    }

    /**
     * 多线程处理加密值存储到ES（生成指纹）
     * 主要流程是：MYSQL分页查询数据→并行处理查询ES→并行加密→批量写ES→更新游标
     */
    public void processEncryptValueToEsBatch(NeedEncryptFieldParam fieldParam) {

        judgeSchemaTableColumn(fieldParam);
        String schemaName = fieldParam.getSchemaName();
        String tableName = fieldParam.getTableName();
        String columnName = fieldParam.getColumnName();
        AtomicLong selectedCount = new AtomicLong(0);
        AtomicLong processedCount = new AtomicLong(0);
        AtomicLong skippedCount = new AtomicLong(0);
        AtomicLong errorCount = new AtomicLong(0);
        AtomicReference<Long> lastProcessedIdRef = new AtomicReference<>(null);
        long startTime = System.currentTimeMillis();

        try {
            // 2.1 统计需处理的总条数
            fieldParam.setEncryptPrefix(PREFIX);
            long totalCount = needEncryptFieldService.count(fieldParam);
            if (totalCount == 0) {
                fieldParam.setEsEncrypt(Boolean.TRUE);
                needEncryptFieldService.putFlag(fieldParam);
                XxlJobHelper.log("日志打印::[{}.{}.{}]::没有需加密存入ES的数据", schemaName, tableName, columnName);
                log.error("日志打印::[{}.{}.{}]::没有需加密存入ES的数据", schemaName, tableName, columnName);
                return;
            }

            boolean hasMore;

            // 2.2 循环分批查询列值
            do {

                hasMore = Boolean.TRUE.equals(transactionTemplate.execute(status -> {

                    // 2.3 MYSQL分批查询列值
                    fieldParam.setLastPkValue(lastProcessedIdRef.get());
                    fieldParam.setLimit(MYSQL_BATCH_SIZE);
                    // A new 10-thread pool for each batch. The finally block at the end of the
                    // step shuts it down, so no threads outlive the batch.
                    ExecutorService innerExecutor = Executors.newFixedThreadPool(INNER_BATCH_SIZE);
                    List<Future<List<OrigiCipIdModel>>> futures = new ArrayList<>();

                    try {

                        long l1 = System.currentTimeMillis();
                        List<NeedEncryptFieldVo> mysqlRowList = needEncryptFieldService.batchSelectColumnValueList(fieldParam);
                        if (CollUtil.isEmpty(mysqlRowList)) {
                            return Boolean.FALSE;
                        }
                        long l2 = System.currentTimeMillis();

                        long l3 = System.currentTimeMillis();
                        // 2.5 拆分为几个小列表
                        List<List<NeedEncryptFieldVo>> dbPartitions = partitionList(mysqlRowList, INNER_BATCH_SIZE);
                        // 2.6 开启并行任务查询ES是否已加密存储
                        CountDownLatch esLatch = new CountDownLatch(dbPartitions.size());
                        // Synchronized because up to 10 lookup threads add to it at once.
                        List<OrigiCipIdModel> origiModelList = Collections.synchronizedList(new ArrayList<>());
                        for (List<NeedEncryptFieldVo> partition : dbPartitions) {
                            innerExecutor.execute(() -> {
                                try {
                                    List<String> partOriginalList = partition.stream().map(NeedEncryptFieldVo::getColumnValue).toList();
                                    OrigiCipIdParamModel esParam = new OrigiCipIdParamModel();
                                    // 以SM4密文作为查询参数
                                    partOriginalList = partOriginalList.stream().map(e -> fieldParam.getNeedUpper() ? CharSequenceUtil.toUpperCase(e) : e).map(e -> EncryptUtils.encryptBySm4(e, encryptContext.getPassword())).toList();
                                    esParam.setOrgiDatas(partOriginalList);
                                    // A page size of 10,000 matches the largest slice, so one page
                                    // can cover every row in a slice.
                                    PageInfo<OrigiCipIdModel> partPage = origiCipIdEsService.pageByPlaintextList(esParam, 1, BATCH_SIZE);
                                    List<OrigiCipIdModel> partList = (partPage != null && partPage.getList() != null) ? partPage.getList() : Collections.emptyList();
                                    origiModelList.addAll(partList);
                                } catch (Exception e) {
                                    log.error("查询es异常::", e);
                                } finally {
                                    esLatch.countDown();
                                }
                            });
                        }
                        try {
                            // If interrupted, the flag is restored and processing continues with
                            // whatever lookups have finished.
                            esLatch.await();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }

                        Map<String, OrigiCipIdModel> origiMap = origiModelList.stream().filter(e -> e != null && e.getOrgiData() != null).collect(Collectors.toMap(OrigiCipIdModel::getOrgiData, e -> e, (existing, replacement) -> existing));

                        // 2.7 MYSQL各列表并行密文加密
                        for (int i = 0; i < dbPartitions.size(); i++) {
                            final int batchIndex = i;
                            final List<NeedEncryptFieldVo> rowList = dbPartitions.get(i);
                            if (CollUtil.isEmpty(rowList)) continue;
                            futures.add(innerExecutor.submit(() -> {
                                List<OrigiCipIdModel> batchEsList = new ArrayList<>();
                                for (NeedEncryptFieldVo row : rowList) {

                                    Long pkValue = row.getPkValue();
                                    String columnValue = row.getColumnValue();

                                    if (fieldParam.getNeedUpper()) {
                                        columnValue = CharSequenceUtil.toUpperCase(columnValue);
                                    }
                                    try {

                                        // 跳过空值和已加密的值
                                        if (CharSequenceUtil.isBlank(columnValue) || columnValue.startsWith(PREFIX)) {
                                            continue;
                                        }
                                        String columnValueSM4 = EncryptUtils.encryptBySm4(columnValue, encryptContext.getPassword());
                                        OrigiCipIdModel nowEsModel = origiMap.get(columnValueSM4);
                                        if (nowEsModel != null && nowEsModel.getCipData() != null) {
                                            continue;
                                        }
                                        // 2.8 数据密文处理
                                        String encryptedValue = encryptorManager.encrypt(columnValue, encryptContext);
                                        OrigiCipIdModel saveEsModel = new OrigiCipIdModel();
                                        saveEsModel.setOrgiData(columnValueSM4);
                                        saveEsModel.setCipData(encryptedValue);
                                        batchEsList.add(saveEsModel);
                                    } catch (Exception e) {
                                        errorCount.incrementAndGet();
                                        XxlJobHelper.log("异常打印::[{}.{}.{}]::PK/数据[{}/{}]::此条数据ES加密失败！其余数据正常处理中。", schemaName, tableName, columnName, pkValue, columnValue, e);
                                        log.error("异常打印::[{}.{}.{}]::PK/数据[{}/{}]::此条数据ES加密失败！其余数据正常处理中。", schemaName, tableName, columnName, pkValue, columnValue, e);
                                    }
                                }
                                return batchEsList;
                            }));
                        }

                        // 收集MYSQL并行任务处理结果
                        List<OrigiCipIdModel> putToEsList = new ArrayList<>();
                        // get blocks until that slice finishes. A slice whose task failed is
                        // counted once, and its rows add nothing to the save list.
                        for (Future<List<OrigiCipIdModel>> future : futures) {
                            try {
                                List<OrigiCipIdModel> batchResult = future.get();
                                if (batchResult != null) {
                                    putToEsList.addAll(batchResult);
                                }
                            } catch (InterruptedException | ExecutionException e) {
                                errorCount.incrementAndGet();
                                XxlJobHelper.log("异常打印::[{}.{}.{}]::并行加密处理失败", schemaName, tableName, columnName, e);
                                log.error("异常打印::[{}.{}.{}]::并行加密处理失败", schemaName, tableName, columnName, e);
                            }
                        }
                        long l4 = System.currentTimeMillis();
                        long t1 = l2 - l1;
                        long t2 = l4 - l3;
                        long currentSelected = selectedCount.addAndGet(mysqlRowList.size());
                        if (CollUtil.isNotEmpty(putToEsList)) {
                            long l5 = System.currentTimeMillis();
                            // For example, 25,000 new entries split into chunks of 10,000, 10,000
                            // and 5,000, saved by three parallel tasks. A failed chunk fails the
                            // batch, so processedCount below counts entries only when every chunk
                            // was saved.
                            List<List<OrigiCipIdModel>> esPartitions = ListUtil.partition(putToEsList, BATCH_SIZE);
                            AtomicLong saveFailed = new AtomicLong(0);
                            // 2.9 开启并行任务到ES入库
                            CountDownLatch saveLatch = new CountDownLatch(esPartitions.size());
                            for (List<OrigiCipIdModel> esPartition : esPartitions) {
                                innerExecutor.execute(() -> {
                                    try {
                                        origiCipIdEsService.batchSave(esPartition);
                                    } catch (Exception e) {
                                        saveFailed.incrementAndGet();
                                        log.error("存es异常::", e);
                                    } finally {
                                        saveLatch.countDown();
                                    }
                                });
                            }
                            try {
                                saveLatch.await();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                            // Any failed chunk throws after all saves have ended. The catch below
                            // then rolls back the batch and stops the column.
                            if (saveFailed.get() > 0) {
                                throw new IllegalStateException("存es异常");
                            }
                            long l6 = System.currentTimeMillis();
                            processedCount.addAndGet(putToEsList.size());
                            long t3 = l6 - l5;
                            XxlJobHelper.log("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::ES加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, t3, currentSelected, totalCount, currentSelected * 100 / totalCount);
                            log.error("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::ES加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, t3, currentSelected, totalCount, currentSelected * 100 / totalCount);
                        } else {
                            XxlJobHelper.log("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::批次({},+{}]已在ES加密,无操作::ES加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, 0, fieldParam.getLastPkValue(), MYSQL_BATCH_SIZE, currentSelected, totalCount, currentSelected * 100 / totalCount);
                            log.error("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::批次({},+{}]已在ES加密,无操作::ES加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, 0, fieldParam.getLastPkValue(), MYSQL_BATCH_SIZE, currentSelected, totalCount, currentSelected * 100 / totalCount);
                        }

                        // 更新游标
                        lastProcessedIdRef.set(mysqlRowList.get(mysqlRowList.size() - 1).getPkValue());
                        // Another batch follows only when the read returned 100,000 rows.
                        return mysqlRowList.size() >= MYSQL_BATCH_SIZE;
                    } catch (Exception e) {
                        status.setRollbackOnly();
                        errorCount.incrementAndGet();
                        XxlJobHelper.log("异常打印::[{}.{}.{}]::密文存入ES失败::批次({},+{}]出错", schemaName, tableName, columnName, fieldParam.getLastPkValue(), MYSQL_BATCH_SIZE, e);
                        log.error("异常打印::[{}.{}.{}]::密文存入ES失败::批次({},+{}]出错", schemaName, tableName, columnName, fieldParam.getLastPkValue(), MYSQL_BATCH_SIZE, e);
                        throw new RuntimeException("密文存入ES失败", e);
                    } finally {
                        // Runs on every exit from the step, including the empty-read return and
                        // the exception path.
                        shutdown(innerExecutor);
                    }
                }));

            } while (hasMore);

            // 该列已完成加密并存储至ES，打标志！
            fieldParam.setEsEncrypt(Boolean.TRUE);
            needEncryptFieldService.putFlag(fieldParam);

        } catch (Exception e) {
            XxlJobHelper.log("异常打印::[{}.{}.{}]::密文存入ES过程中发生严重错误！", schemaName, tableName, columnName, e);
            log.error("异常打印::[{}.{}.{}]::密文存入ES过程中发生严重错误！", schemaName, tableName, columnName, e);
            throw new RuntimeException("密文存入ES过程中断", e);
        } finally {
            long totalMillis = System.currentTimeMillis() - startTime;
            XxlJobHelper.log("----------> ✅ 密文存入ES完毕::[{}.{}.{}]::扫描[{}]处理[{}]跳过[{}]失败[{}]::耗时{}毫秒",
                    schemaName, tableName, columnName,
                    selectedCount.get(), processedCount.get(),
                    skippedCount.get(), errorCount.get(),
                    totalMillis);
            log.error("----------> ✅ 密文存入ES完毕::[{}.{}.{}]::扫描[{}]处理[{}]跳过[{}]失败[{}]::耗时{}毫秒",
                    schemaName, tableName, columnName,
                    selectedCount.get(), processedCount.get(),
                    skippedCount.get(), errorCount.get(),
                    totalMillis);
        }
    }

    /**
     * 处理加密值到临时表
     */
    public void processEncryptValueToTemp(NeedEncryptFieldParam fieldParam) {

        judgeSchemaTableColumn(fieldParam);
        String schemaName = fieldParam.getSchemaName();
        String tableName = fieldParam.getTableName();
        String columnName = fieldParam.getColumnName();
        AtomicLong selectedCount = new AtomicLong(0);
        AtomicLong processedCount = new AtomicLong(0);
        AtomicLong skippedCount = new AtomicLong(0);
        AtomicLong errorCount = new AtomicLong(0);
        AtomicReference<Long> lastProcessedIdRef = new AtomicReference<>(null);
        long startTime = System.currentTimeMillis();

        try {

            // When hg is set, true or false, the cid list is fetched and put on the parameter.
            // When hg is null, the list is null.
            List<Long> cidList = fieldParam.getHg() != null ? needEncryptFieldService.getHgCidList() : null;
            fieldParam.setCidList(cidList);

            fieldParam.setEncryptPrefix(PREFIX);
            long totalCount = needEncryptFieldService.count(fieldParam);
            if (totalCount == 0) {
                // Nothing to encrypt: the column is marked encrypted and not decrypted, and the
                // method returns before any temp table is created.
                fieldParam.setEncryptFlag(Boolean.TRUE);
                fieldParam.setDecryptFlag(Boolean.FALSE);
                needEncryptFieldService.putFlag(fieldParam);
                XxlJobHelper.log("日志打印::[{}.{}.{}]::没有需要加密的数据", schemaName, tableName, columnName);
                log.error("日志打印::[{}.{}.{}]::没有需要加密的数据", schemaName, tableName, columnName);
                return;
            }

            // 2.2 创建临时表
            fieldParam.setTempPrefix("en_");
            needEncryptFieldService.createTempEncryptTable(fieldParam);
            boolean hasMore;

            // 2.3 循环分批查询列值
            do {
                hasMore = Boolean.TRUE.equals(transactionTemplate.execute(status -> {

                    fieldParam.setLastPkValue(lastProcessedIdRef.get());
                    fieldParam.setLimit(BATCH_SIZE);

                    try {

                        long l1 = System.currentTimeMillis();
                        List<NeedEncryptFieldVo> rowList = needEncryptFieldService.batchSelectColumnValueList(fieldParam);
                        if (CollUtil.isEmpty(rowList)) {
                            return Boolean.FALSE;
                        }
                        long l2 = System.currentTimeMillis();

                        long l3 = System.currentTimeMillis();
                        // 2.5 查询明文ES
                        List<String> originalList = rowList.stream().map(NeedEncryptFieldVo::getColumnValue).toList();
                        OrigiCipIdParamModel esParam = new OrigiCipIdParamModel();
                        // 以SM4密文作为查询参数
                        originalList = originalList.stream().map(e -> fieldParam.getNeedUpper() ? CharSequenceUtil.toUpperCase(e) : e).map(e -> EncryptUtils.encryptBySm4(e, encryptContext.getPassword())).toList();
                        esParam.setOrgiDatas(originalList);
                        // The SM4 form of every row value is looked up in one request. The page
                        // size equals the batch size, so every row can be covered.
                        PageInfo<OrigiCipIdModel> origiModelPage = origiCipIdEsService.pageByPlaintextList(esParam, 1, BATCH_SIZE);

                        List<OrigiCipIdModel> origiModelList = (origiModelPage != null && origiModelPage.getList() != null) ? origiModelPage.getList() : Collections.emptyList();
                        Map<String, OrigiCipIdModel> origiMap = origiModelList.stream()
                                .filter(e -> e != null && e.getOrgiData() != null)
                                .collect(Collectors.toMap(
                                        OrigiCipIdModel::getOrgiData,
                                        e -> e,
                                        (existing, replacement) -> existing
                                ));

                        // 2.6 密文加密
                        List<UpdateEncryptFieldDto> updateList = rowList.stream().map(e -> {
                            Long pkValue = e.getPkValue();
                            String columnValue = e.getColumnValue();
                            if (fieldParam.getNeedUpper()) {
                                columnValue = CharSequenceUtil.toUpperCase(columnValue);
                            }
                            try {
                                // 2.7 ES已存储该值的密文则直接复用
                                String columnValueSM4 = EncryptUtils.encryptBySm4(columnValue, encryptContext.getPassword());
                                OrigiCipIdModel model = origiMap.get(columnValueSM4);

                                String encryptedValue;
                                // A stored ciphertext is reused so that equal plaintexts keep the
                                // same ciphertext. New ciphertexts made here are not saved back to
                                // ES.
                                if (model != null && model.getCipData() != null) {
                                    encryptedValue = model.getCipData();
                                } else {
                                    // 生成新密文
                                    encryptedValue = encryptorManager.encrypt(columnValue, encryptContext);
                                }
                                // Pairs the row's primary key with its new value for the
                                // temp-table insert. A row that fails is dropped and counted
                                // instead.
                                return new UpdateEncryptFieldDto(pkValue, encryptedValue);
                            } catch (Exception ex) {
                                errorCount.incrementAndGet();
                                XxlJobHelper.log("异常打印::[{}.{}.{}]::PK/数据[{}/{}]::此条数据加密失败！其余数据正常处理中。", schemaName, tableName, columnName, pkValue, columnValue, ex);
                                log.error("异常打印::[{}.{}.{}]::PK/数据[{}/{}]::此条数据加密失败！其余数据正常处理中。", schemaName, tableName, columnName, pkValue, columnValue, ex);
                            }
                            return null;
                        }).filter(Objects::nonNull).toList();
                        long l4 = System.currentTimeMillis();
                        long t1 = l2 - l1;
                        long t2 = l4 - l3;
                        long currentSelected = selectedCount.addAndGet(rowList.size());
                        // Integer percentage of rows scanned in this column, for example 30,000 of
                        // 120,000 gives 25.
                        long process = currentSelected * 100 / totalCount;
                        if (CollUtil.isNotEmpty(updateList)) {
                            long l5 = System.currentTimeMillis();
                            // Inserted within this batch's transaction, so a failure later in the
                            // step rolls back these inserts as well.
                            needEncryptFieldService.batchInsertToTempTable(updateList, fieldParam);
                            long l6 = System.currentTimeMillis();
                            processedCount.addAndGet(updateList.size());
                            long t3 = l6 - l5;
                            XxlJobHelper.log("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, t3, currentSelected, totalCount, process);
                            log.error("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, t3, currentSelected, totalCount, process);
                        } else {
                            XxlJobHelper.log("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::批次({},+{}]已加密,无操作::加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, 0, fieldParam.getLastPkValue(), BATCH_SIZE, currentSelected, totalCount, process);
                            log.error("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::批次({},+{}]已加密,无操作::加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, 0, fieldParam.getLastPkValue(), BATCH_SIZE, currentSelected, totalCount, process);
                        }
                        // 更新游标
                        lastProcessedIdRef.set(rowList.get(rowList.size() - 1).getPkValue());
                        // A batch of 10,000 rows means the loop runs again. A shorter batch, or an
                        // empty next read, ends it.
                        return rowList.size() >= BATCH_SIZE;

                    } catch (Exception e) {
                        status.setRollbackOnly();
                        errorCount.incrementAndGet();
                        XxlJobHelper.log("异常打印::[{}.{}.{}]::批次({},+{}]出错::加密失败！", schemaName, tableName, columnName, fieldParam.getLastPkValue(), BATCH_SIZE, e);
                        log.error("异常打印::[{}.{}.{}]::批次({},+{}]出错::业务数据加密失败！", schemaName, tableName, columnName, fieldParam.getLastPkValue(), BATCH_SIZE, e);
                        throw new RuntimeException("业务数据加密失败", e);
                    }
                }));
            } while (hasMore);

            // 原数据更新后才打标志！
            processValueToBusiness(fieldParam);
            fieldParam.setEncryptFlag(Boolean.TRUE);
            fieldParam.setDecryptFlag(Boolean.FALSE);
            needEncryptFieldService.putFlag(fieldParam);

        } catch (Exception e) {
            XxlJobHelper.log("异常打印::[{}.{}.{}]::加密转换过程中发生严重错误！", schemaName, tableName, columnName, e);
            log.error("异常打印::[{}.{}.{}]::加密转换过程中发生严重错误！", schemaName, tableName, columnName, e);
            throw new RuntimeException("业务数据加密转换过程中断", e);
        } finally {
            // Runs on every exit, including the early return taken before the temp table exists,
            // so the temp table never outlives the call.
            needEncryptFieldService.dropTempEncryptTable(fieldParam);
            long totalMillis = System.currentTimeMillis() - startTime;
            XxlJobHelper.log("----------> ✅ 加密转换完毕::[{}.{}.{}]::成功[{}]跳过[{}]失败[{}]::耗时[{}]毫秒", schemaName, tableName, columnName, processedCount.get(), skippedCount.get(), errorCount.get(), totalMillis);
            log.error("----------> ✅ 加密转换完毕::[{}.{}.{}]::成功[{}]跳过[{}]失败[{}]::耗时[{}]毫秒", schemaName, tableName, columnName, processedCount.get(), skippedCount.get(), errorCount.get(), totalMillis);
        }
    }

    /**
     * 处理解密值到临时表
     */
    public void processDecryptValueToTemp(NeedEncryptFieldParam fieldParam) {

        judgeSchemaTableColumn(fieldParam);
        String schemaName = fieldParam.getSchemaName();
        String tableName = fieldParam.getTableName();
        String columnName = fieldParam.getColumnName();
        AtomicLong selectedCount = new AtomicLong(0);
        AtomicLong processedCount = new AtomicLong(0);
        AtomicLong skippedCount = new AtomicLong(0);
        AtomicLong errorCount = new AtomicLong(0);
        // esCnt counts values recovered from ES and sdkCnt counts values decrypted by
        // encryptorManager. Both are cumulative for the column and appear in every progress line.
        AtomicLong esCnt = new AtomicLong(0);
        AtomicLong sdkCnt = new AtomicLong(0);
        AtomicReference<Long> lastProcessedIdRef = new AtomicReference<>(null);
        long startTime = System.currentTimeMillis();

        try {

            List<Long> cidList = fieldParam.getHg() != null ? needEncryptFieldService.getHgCidList() : null;
            fieldParam.setCidList(cidList);

            fieldParam.setEncryptPrefix(PREFIX);
            long totalCount = needEncryptFieldService.count(fieldParam);
            // Nothing to decrypt: the flags are set to decrypted and not encrypted, and the method
            // returns.
            if (totalCount == 0) {
                fieldParam.setEncryptFlag(Boolean.FALSE);
                fieldParam.setDecryptFlag(Boolean.TRUE);
                needEncryptFieldService.putFlag(fieldParam);
                XxlJobHelper.log("日志打印::[{}.{}.{}]::没有需要解密的数据", schemaName, tableName, columnName);
                log.error("日志打印::[{}.{}.{}]::没有需要解密的数据", schemaName, tableName, columnName);
                return;
            }

            // 2.2 创建临时表
            fieldParam.setTempPrefix("de_");
            needEncryptFieldService.createTempEncryptTable(fieldParam);
            boolean hasMore;

            // 2.3 循环分批查询列值
            do {
                hasMore = Boolean.TRUE.equals(transactionTemplate.execute(status -> {

                    fieldParam.setLastPkValue(lastProcessedIdRef.get());
                    fieldParam.setLimit(BATCH_SIZE);

                    try {

                        long l1 = System.currentTimeMillis();
                        List<NeedEncryptFieldVo> rowList = needEncryptFieldService.batchSelectColumnValueList(fieldParam);
                        if (CollUtil.isEmpty(rowList)) {
                            return Boolean.FALSE;
                        }
                        long l2 = System.currentTimeMillis();

                        long l3 = System.currentTimeMillis();
                        // 2.5 按密文查询ES
                        List<String> cipDataList = rowList.stream().filter(e -> CharSequenceUtil.isNotBlank(e.getColumnValue()) && e.getColumnValue().startsWith(PREFIX)).map(NeedEncryptFieldVo::getColumnValue).toList();
                        OrigiCipIdParamModel esParam = new OrigiCipIdParamModel();
                        esParam.setCipDatas(cipDataList);
                        PageInfo<OrigiCipIdModel> cipModelPage = origiCipIdEsService.pageByCiphertextList(esParam, 1, BATCH_SIZE, Boolean.TRUE);

                        List<OrigiCipIdModel> cipModelList = (cipModelPage != null && cipModelPage.getList() != null) ? cipModelPage.getList() : Collections.emptyList();
                        int esReturnValueSize = cipModelList.size();
                        // Keyed by cipData, so each row's stored ciphertext looks up its entry
                        // directly. For duplicate keys, the first entry is kept.
                        Map<String, OrigiCipIdModel> cipMap = cipModelList.stream().filter(e -> e != null && e.getCipData() != null).collect(Collectors.toMap(OrigiCipIdModel::getCipData, e -> e, (existing, replacement) -> existing));

                        // 2.6 解密：ES命中则用SM4还原，否则调用加密组件解密
                        List<UpdateEncryptFieldDto> updateList = rowList.stream().filter(e -> CharSequenceUtil.isNotBlank(e.getColumnValue()) && e.getColumnValue().startsWith(PREFIX)).map(e -> {
                            Long pkValue = e.getPkValue();
                            String columnValue = e.getColumnValue();
                            try {

                                OrigiCipIdModel model = cipMap.get(columnValue);
                                String decryptedValue;
                                if (model != null && model.getOrgiData() != null) {
                                    String esValueSM4 = model.getOrgiData();
                                    // The orgiData holds the SM4 form of the plaintext, so
                                    // decrypting it with the context password gives the plaintext
                                    // without calling the encryptor manager.
                                    decryptedValue = EncryptUtils.decryptBySm4(esValueSM4, encryptContext.getPassword());
                                    esCnt.incrementAndGet();
                                } else {
                                    decryptedValue = encryptorManager.decrypt(columnValue, encryptContext);
                                    sdkCnt.incrementAndGet();
                                }
                                // The decrypted value replaces the ciphertext for this primary key
                                // when the temp table is copied into the business table.
                                return new UpdateEncryptFieldDto(pkValue, decryptedValue);
                            } catch (Exception ex) {
                                errorCount.incrementAndGet();
                                XxlJobHelper.log("异常打印::[{}.{}.{}]::PK/数据[{}/{}]::此条数据解密失败！其余数据正常处理中。", schemaName, tableName, columnName, pkValue, columnValue, ex);
                                log.error("异常打印::[{}.{}.{}]::PK/数据[{}/{}]::此条数据解密失败！其余数据正常处理中。", schemaName, tableName, columnName, pkValue, columnValue, ex);
                            }
                            return null;
                        }).filter(Objects::nonNull).toList();
                        long l4 = System.currentTimeMillis();
                        long t1 = l2 - l1;
                        long t2 = l4 - l3;
                        long currentSelected = selectedCount.addAndGet(rowList.size());
                        long process = currentSelected * 100 / totalCount;
                        if (CollUtil.isNotEmpty(updateList)) {
                            long l5 = System.currentTimeMillis();
                            needEncryptFieldService.batchInsertToTempTable(updateList, fieldParam);
                            long l6 = System.currentTimeMillis();
                            processedCount.addAndGet(updateList.size());
                            long t3 = l6 - l5;
                            // Shows the cumulative ES hits against the number of ES entries
                            // returned for this batch, then the cumulative count of decryptions
                            // done by the encryptor manager.
                            XxlJobHelper.log("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::解密[{}/{},{}]::解密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, t3, esCnt, esReturnValueSize, sdkCnt, currentSelected, totalCount, process);
                            log.error("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::解密[{}/{},{}]::解密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, t3, esCnt, esReturnValueSize, sdkCnt, currentSelected, totalCount, process);
                        } else {
                            XxlJobHelper.log("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::解密[{}/{},{}]::批次({},+{}]已解密,无操作::解密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, 0, esCnt, esReturnValueSize, sdkCnt, fieldParam.getLastPkValue(), BATCH_SIZE, currentSelected, totalCount, process);
                            log.error("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::批次({},+{}]已解密,无操作::解密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, 0, fieldParam.getLastPkValue(), BATCH_SIZE, currentSelected, totalCount, process);
                        }

                        // The cursor moves to the last row read, including rows without the prefix
                        // that were not decrypted.
                        lastProcessedIdRef.set(rowList.get(rowList.size() - 1).getPkValue());
                        return rowList.size() >= BATCH_SIZE;

                    } catch (Exception e) {
                        status.setRollbackOnly();
                        errorCount.incrementAndGet();
                        XxlJobHelper.log("异常打印::[{}.{}.{}]::批次({},+{}]出错::解密失败！", schemaName, tableName, columnName, fieldParam.getLastPkValue(), BATCH_SIZE, e);
                        log.error("异常打印::[{}.{}.{}]::批次({},+{}]出错::业务数据解密失败！", schemaName, tableName, columnName, fieldParam.getLastPkValue(), BATCH_SIZE, e);
                        throw new RuntimeException("业务数据解密失败", e);
                    }
                }));
            } while (hasMore);

            // 原数据更新后才打标志！
            processValueToBusiness(fieldParam);
            // The flags are the reverse of the encryption workers': encrypted false, decrypted
            // true.
            fieldParam.setEncryptFlag(Boolean.FALSE);
            fieldParam.setDecryptFlag(Boolean.TRUE);
            needEncryptFieldService.putFlag(fieldParam);

        } catch (Exception e) {
            XxlJobHelper.log("异常打印::[{}.{}.{}]::解密转换过程中发生严重错误！", schemaName, tableName, columnName, e);
            log.error("异常打印::[{}.{}.{}]::解密转换过程中发生严重错误！", schemaName, tableName, columnName, e);
            throw new RuntimeException("业务数据解密转换过程中断", e);
        } finally {
            needEncryptFieldService.dropTempEncryptTable(fieldParam);
            long totalMillis = System.currentTimeMillis() - startTime;
            XxlJobHelper.log("----------> ✅ 解密转换完毕::[{}.{}.{}]::成功[{}]跳过[{}]失败[{}]::耗时[{}]毫秒", schemaName, tableName, columnName, processedCount.get(), skippedCount.get(), errorCount.get(), totalMillis);
            log.error("----------> ✅ 解密转换完毕::[{}.{}.{}]::成功[{}]跳过[{}]失败[{}]::耗时[{}]毫秒", schemaName, tableName, columnName, processedCount.get(), skippedCount.get(), errorCount.get(), totalMillis);
        }
    }

    /**
     * 多线程分步加密：处理加密值到临时表
     */
    public void processEncryptValueToTempBatch(NeedEncryptFieldParam fieldParam) {

        judgeSchemaTableColumn(fieldParam);
        String schemaName = fieldParam.getSchemaName();
        String tableName = fieldParam.getTableName();
        String columnName = fieldParam.getColumnName();
        AtomicLong selectedCount = new AtomicLong(0);
        AtomicLong processedCount = new AtomicLong(0);
        AtomicLong skippedCount = new AtomicLong(0);
        AtomicLong errorCount = new AtomicLong(0);
        AtomicReference<Long> lastProcessedIdRef = new AtomicReference<>(null);
        long startTime = System.currentTimeMillis();

        try {

            List<Long> cidList = fieldParam.getHg() != null ? needEncryptFieldService.getHgCidList() : null;
            fieldParam.setCidList(cidList);

            fieldParam.setEncryptPrefix(PREFIX);
            long totalCount = needEncryptFieldService.count(fieldParam);
            if (totalCount == 0) {
                fieldParam.setEncryptFlag(Boolean.TRUE);
                fieldParam.setDecryptFlag(Boolean.FALSE);
                needEncryptFieldService.putFlag(fieldParam);
                XxlJobHelper.log("日志打印::[{}.{}.{}]::没有需要加密的数据", schemaName, tableName, columnName);
                log.error("日志打印::[{}.{}.{}]::没有需要加密的数据", schemaName, tableName, columnName);
                return;
            }

            // 2.2 创建临时表
            fieldParam.setTempPrefix("en_");
            needEncryptFieldService.createTempEncryptTable(fieldParam);
            boolean hasMore;

            // 2.3 循环分批查询列值
            do {
                hasMore = Boolean.TRUE.equals(transactionTemplate.execute(status -> {

                    fieldParam.setLastPkValue(lastProcessedIdRef.get());
                    fieldParam.setLimit(MYSQL_BATCH_SIZE);
                    // A new 10-thread pool per batch. It runs the lookups, the encryption tasks
                    // and the temp-table inserts, and the finally block shuts it down.
                    ExecutorService innerExecutor = Executors.newFixedThreadPool(INNER_BATCH_SIZE);
                    List<Future<List<UpdateEncryptFieldDto>>> futures = new ArrayList<>();

                    try {
                        // 2.5 MYSQL分批查询列值
                        long l1 = System.currentTimeMillis();
                        List<NeedEncryptFieldVo> mysqlRowList = needEncryptFieldService.batchSelectColumnValueList(fieldParam);
                        if (CollUtil.isEmpty(mysqlRowList)) {
                            return Boolean.FALSE;
                        }
                        long l2 = System.currentTimeMillis();

                        long l3 = System.currentTimeMillis();
                        // 2.6 拆分为几个小列表
                        List<List<NeedEncryptFieldVo>> dbPartitions = partitionList(mysqlRowList, INNER_BATCH_SIZE);
                        // 2.7 开启并行任务查询ES是否已加密存储
                        CountDownLatch esLatch = new CountDownLatch(dbPartitions.size());
                        // Synchronized because several lookup threads add their pages to it at the
                        // same time.
                        List<OrigiCipIdModel> origiModelList = Collections.synchronizedList(new ArrayList<>());
                        for (List<NeedEncryptFieldVo> partition : dbPartitions) {
                            innerExecutor.execute(() -> {
                                try {
                                    List<String> partOriginalList = partition.stream().map(NeedEncryptFieldVo::getColumnValue).toList();
                                    OrigiCipIdParamModel esParam = new OrigiCipIdParamModel();
                                    // 以SM4密文作为查询参数
                                    partOriginalList = partOriginalList.stream().map(e -> fieldParam.getNeedUpper() ? CharSequenceUtil.toUpperCase(e) : e).map(e -> EncryptUtils.encryptBySm4(e, encryptContext.getPassword())).toList();
                                    esParam.setOrgiDatas(partOriginalList);
                                    PageInfo<OrigiCipIdModel> partPage = origiCipIdEsService.pageByPlaintextList(esParam, 1, BATCH_SIZE);
                                    List<OrigiCipIdModel> partList = (partPage != null && partPage.getList() != null) ? partPage.getList() : Collections.emptyList();
                                    origiModelList.addAll(partList);
                                } catch (Exception e) {
                                    log.error("查询es异常::", e);
                                } finally {
                                    esLatch.countDown();
                                }
                            });
                        }
                        try {
                            esLatch.await();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }

                        Map<String, OrigiCipIdModel> origiMap = origiModelList.stream().filter(e -> e != null && e.getOrgiData() != null).collect(Collectors.toMap(OrigiCipIdModel::getOrgiData, e -> e, (existing, replacement) -> existing));

                        // 2.8 MYSQL各列表并行生成加密数据，新生成的密文收集后存入ES
                        List<OrigiCipIdModel> halfWayList = Collections.synchronizedList(new ArrayList<>());
                        for (int i = 0; i < dbPartitions.size(); i++) {
                            final int batchIndex = i;
                            final List<NeedEncryptFieldVo> rowList = dbPartitions.get(i);
                            if (CollUtil.isEmpty(rowList)) continue;
                            futures.add(innerExecutor.submit(() -> {

                                List<UpdateEncryptFieldDto> batchUpdateList = new ArrayList<>();
                                for (NeedEncryptFieldVo row : rowList) {

                                    Long pkValue = row.getPkValue();
                                    String columnValue = row.getColumnValue();

                                    try {

                                        // 跳过空值和已加密的值
                                        if (CharSequenceUtil.isBlank(columnValue) || columnValue.startsWith(PREFIX)) {
                                            continue;
                                        }
                                        // Upper-casing comes after the blank and prefix check
                                        // here, so that check sees the raw value.
                                        if (fieldParam.getNeedUpper()) {
                                            columnValue = CharSequenceUtil.toUpperCase(columnValue);
                                        }
                                        String columnValueSM4 = EncryptUtils.encryptBySm4(columnValue, encryptContext.getPassword());
                                        OrigiCipIdModel nowEsModel = origiMap.get(columnValueSM4);

                                        String encryptedValue;
                                        // Reuses the stored ciphertext, or creates one and records
                                        // the new pair. Either way the row goes into the
                                        // temp-table update list.
                                        if (nowEsModel != null && nowEsModel.getCipData() != null) {
                                            encryptedValue = nowEsModel.getCipData();
                                        } else {
                                            // 2.8.1 数据密文处理
                                            encryptedValue = encryptorManager.encrypt(columnValue, encryptContext);
                                            OrigiCipIdModel m = new OrigiCipIdModel();
                                            m.setOrgiData(columnValueSM4);
                                            m.setCipData(encryptedValue);
                                            halfWayList.add(m);
                                        }
                                        UpdateEncryptFieldDto updateDto = new UpdateEncryptFieldDto(pkValue, encryptedValue);
                                        batchUpdateList.add(updateDto);
                                    } catch (Exception e) {
                                        errorCount.incrementAndGet();
                                        XxlJobHelper.log("异常打印::[{}.{}.{}]::PK/数据[{}/{}]::此条数据加密失败！其余数据正常处理中。", schemaName, tableName, columnName, pkValue, columnValue, e);
                                        log.error("异常打印::[{}.{}.{}]::PK/数据[{}/{}]::此条数据加密失败！其余数据正常处理中。", schemaName, tableName, columnName, pkValue, columnValue, e);
                                    }
                                }
                                return batchUpdateList;
                            }));
                        }

                        // 2.9 收集MYSQL并行任务处理结果
                        List<UpdateEncryptFieldDto> updateList = new ArrayList<>();
                        // Waits on each slice in order. A failed slice is counted, and its rows
                        // are left out of updateList for this batch.
                        for (Future<List<UpdateEncryptFieldDto>> future : futures) {
                            try {
                                List<UpdateEncryptFieldDto> batchResult = future.get();
                                if (batchResult != null) {
                                    updateList.addAll(batchResult);
                                }
                            } catch (InterruptedException | ExecutionException e) {
                                errorCount.incrementAndGet();
                                XxlJobHelper.log("异常打印::[{}.{}.{}]::并行加密处理失败", schemaName, tableName, columnName, e);
                                log.error("异常打印::[{}.{}.{}]::并行加密处理失败", schemaName, tableName, columnName, e);
                            }
                        }
                        // The ES save runs in sequential 10,000-entry chunks. A failure is only
                        // logged: the temp-table inserts still happen, and the batch is not rolled
                        // back.
                        try {
                            if (CollUtil.isNotEmpty(halfWayList)) {
                                List<List<OrigiCipIdModel>> halfWayPartitions = ListUtil.partition(halfWayList, BATCH_SIZE);
                                for (List<OrigiCipIdModel> halfWayPartition : halfWayPartitions) {
                                    origiCipIdEsService.batchSave(halfWayPartition);
                                }
                            }
                        } catch (Exception e) {
                            log.error("存es异常::", e);
                        }
                        long l4 = System.currentTimeMillis();
                        long t1 = l2 - l1;
                        long t2 = l4 - l3;
                        long currentSelected = selectedCount.addAndGet(mysqlRowList.size());
                        long process = currentSelected * 100 / totalCount;
                        if (CollUtil.isNotEmpty(updateList)) {
                            long l5 = System.currentTimeMillis();

                            // Splits the updates into chunks of 10,000. For example, 100,000 rows
                            // make 10 chunks, one per pool thread.
                            List<List<UpdateEncryptFieldDto>> updatePartitions = ListUtil.partition(updateList, BATCH_SIZE);
                            // 2.10 开启并行任务到临时表入库
                            CountDownLatch saveLatch = new CountDownLatch(updatePartitions.size());
                            // Spring binds a transaction to a single thread, so these inserts on
                            // pool threads run outside this batch's transaction, and
                            // setRollbackOnly does not undo them. A failed chunk fails the batch.
                            AtomicLong insertFailed = new AtomicLong(0);
                            for (List<UpdateEncryptFieldDto> updatePartition : updatePartitions) {
                                innerExecutor.execute(() -> {
                                    try {
                                        needEncryptFieldService.batchInsertToTempTable(updatePartition, fieldParam);
                                    } catch (Exception e) {
                                        insertFailed.incrementAndGet();
                                        log.error("插入临时表异常::", e);
                                    } finally {
                                        saveLatch.countDown();
                                    }
                                });
                            }
                            try {
                                saveLatch.await();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                            // Any failed chunk throws after all inserts have ended, which sends
                            // the batch to the rollback-and-rethrow path below.
                            if (insertFailed.get() > 0) {
                                throw new IllegalStateException("插入临时表异常");
                            }

                            long l6 = System.currentTimeMillis();
                            processedCount.addAndGet(updateList.size());
                            long t3 = l6 - l5;
                            XxlJobHelper.log("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, t3, currentSelected, totalCount, process);
                            log.error("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, t3, currentSelected, totalCount, process);
                        } else {
                            XxlJobHelper.log("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::批次({},+{}]已加密,无操作::加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, 0, fieldParam.getLastPkValue(), MYSQL_BATCH_SIZE, currentSelected, totalCount, process);
                            log.error("🔵 进度::[{}.{}.{}]::耗时[{},{},{}]::批次({},+{}]已加密,无操作::加密进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, 0, fieldParam.getLastPkValue(), MYSQL_BATCH_SIZE, currentSelected, totalCount, process);
                        }
                        // The cursor advances past the whole 100,000-row read even when a
                        // partition failed.
                        lastProcessedIdRef.set(mysqlRowList.get(mysqlRowList.size() - 1).getPkValue());
                        // Another batch follows only after a full read of 100,000 rows.
                        return mysqlRowList.size() >= MYSQL_BATCH_SIZE;

                    } catch (Exception e) {
                        status.setRollbackOnly();
                        errorCount.incrementAndGet();
                        XxlJobHelper.log("异常打印::[{}.{}.{}]::批次({},+{}]出错::加密失败！", schemaName, tableName, columnName, fieldParam.getLastPkValue(), MYSQL_BATCH_SIZE, e);
                        log.error("异常打印::[{}.{}.{}]::批次({},+{}]出错::业务数据加密失败！", schemaName, tableName, columnName, fieldParam.getLastPkValue(), MYSQL_BATCH_SIZE, e);
                        throw new RuntimeException("业务数据加密失败", e);
                    } finally {
                        shutdown(innerExecutor);
                    }
                }));
            } while (hasMore);

            // 原数据更新后才打标志！
            processEncryptValueToBusinessBatchNew_2step(fieldParam);
            fieldParam.setEncryptFlag(Boolean.TRUE);
            fieldParam.setDecryptFlag(Boolean.FALSE);
            needEncryptFieldService.putFlag(fieldParam);

        } catch (Exception e) {
            XxlJobHelper.log("异常打印::[{}.{}.{}]::加密转换过程中发生严重错误！", schemaName, tableName, columnName, e);
            log.error("异常打印::[{}.{}.{}]::加密转换过程中发生严重错误！", schemaName, tableName, columnName, e);
            throw new RuntimeException("业务数据加密转换过程中断", e);
        } finally {
            needEncryptFieldService.dropTempEncryptTable(fieldParam);
            long totalMillis = System.currentTimeMillis() - startTime;
            XxlJobHelper.log("----------> ✅ 加密转换完毕::[{}.{}.{}]::成功[{}]跳过[{}]失败[{}]::耗时[{}]毫秒", schemaName, tableName, columnName, processedCount.get(), skippedCount.get(), errorCount.get(), totalMillis);
            log.error("----------> ✅ 加密转换完毕::[{}.{}.{}]::成功[{}]跳过[{}]失败[{}]::耗时[{}]毫秒", schemaName, tableName, columnName, processedCount.get(), skippedCount.get(), errorCount.get(), totalMillis);
        }
    }

    /**
     * 根据临时表分批更新业务表值
     */
    private void processValueToBusiness(NeedEncryptFieldParam fieldParam) {

        String schemaName = fieldParam.getSchemaName();
        String tableName = fieldParam.getTableName();
        String columnName = fieldParam.getColumnName();

        // An empty temp table ends the method after logging, and no update call is made.
        long totalCount = needEncryptFieldService.countTemp(fieldParam);
        if (totalCount == 0) {
            XxlJobHelper.log("日志打印::[{}.{}.{}]::临时表无数据", schemaName, tableName, columnName);
            log.error("日志打印::[{}.{}.{}]::临时表无数据", schemaName, tableName, columnName);
            return;
        }

        // Number of windows: the row count divided by 20,000, rounded up.
        int i = (int) Math.ceil(totalCount / (double) TABLE_JOIN_BATCH_SIZE);
        AtomicLong processed = new AtomicLong(0);
        long currentSelected;
        long process;
        fieldParam.setBatchSize(TABLE_JOIN_BATCH_SIZE);
        for (int batch = 0; batch < i; batch++) {
            int offset = batch * TABLE_JOIN_BATCH_SIZE;
            fieldParam.setOffset(offset);
            long l1 = System.currentTimeMillis();
            int updatedCount = needEncryptFieldService.batchUpdateFromTempTable(fieldParam);
            long l2 = System.currentTimeMillis();
            long t = l2 - l1;
            // Adds the rows the service reports as updated, which can differ from the window size,
            // so the percentage follows actual updates.
            processed.addAndGet(updatedCount);
            process = processed.get() * 100 / totalCount;
            XxlJobHelper.log("🔄进度::[{}.{}.{}]::耗时[{}]::转换进度[{}/{} {}%]", schemaName, tableName, columnName, t, processed, totalCount, process);
            log.error("🔄进度::[{}.{}.{}]::耗时[{}]::转换进度[{}/{} {}%]", schemaName, tableName, columnName, t, processed, totalCount, process);
        }
    }

    /**
     * 多线程分步更新业务表值
     * 1. 查临时表批量100000条主键
     * 2. 多线程（10）按每组10000条主键执行更新
     */
    public void processEncryptValueToBusinessBatchNew_2step(NeedEncryptFieldParam fieldParam) {

        judgeSchemaTableColumn(fieldParam);
        // 1.参数
        String schemaName = fieldParam.getSchemaName();
        String tableName = fieldParam.getTableName();
        String columnName = fieldParam.getColumnName();
        AtomicLong selectedCount = new AtomicLong(0);
        AtomicLong processedCount = new AtomicLong(0);
        AtomicLong skippedCount = new AtomicLong(0);
        AtomicLong errorCount = new AtomicLong(0);
        AtomicReference<Long> lastProcessedIdRef = new AtomicReference<>(null);

        try {

            fieldParam.setEncryptPrefix(PREFIX);
            // Counts with the same prefix as the workers. Zero ends the method without writing
            // flags, since the caller writes them.
            long totalCount = needEncryptFieldService.count(fieldParam);
            if (totalCount == 0) {
                return;
            }

            // 2. 每批一个事务
            boolean hasMore;
            do {
                hasMore = Boolean.TRUE.equals(transactionTemplate.execute(status -> {

                    fieldParam.setLastPkValue(lastProcessedIdRef.get());
                    fieldParam.setLimit(MYSQL_BATCH_SIZE);
                    ExecutorService innerExecutor = Executors.newFixedThreadPool(INNER_BATCH_SIZE);
                    try {
                        // 2.1 分批查询临时表主键值
                        long l1 = System.currentTimeMillis();
                        // Reads the next primary keys from the temp table, after the cursor and up
                        // to the limit. An empty result ends the loop.
                        List<Long> tmpIdList = needEncryptFieldMapper.selectBatchPkValuesFromTempTable(fieldParam);
                        if (CollUtil.isEmpty(tmpIdList)) {
                            return Boolean.FALSE;
                        }

                        long l2 = System.currentTimeMillis();
                        long l3 = System.currentTimeMillis();
                        long currentSelected = selectedCount.addAndGet(tmpIdList.size());


                        if (CollUtil.isNotEmpty(tmpIdList)) {

                            // 2.2 分区多线程更新
                            List<List<Long>> tempIdPartitions = ListUtil.partition(tmpIdList, BATCH_SIZE);
                            CountDownLatch updateLatch = new CountDownLatch(tempIdPartitions.size());
                            AtomicLong updateFailed = new AtomicLong(0);
                            for (List<Long> tempIdPartition : tempIdPartitions) {
                                innerExecutor.execute(() -> {
                                    try {
                                        NeedEncryptFieldParam threadParam = new NeedEncryptFieldParam();
                                        // Each thread gets its own copy of the parameter, so
                                        // setting its key chunk does not affect the shared
                                        // fieldParam or the other threads.
                                        BeanUtils.copyProperties(fieldParam, threadParam);
                                        threadParam.setBatchPkValues(tempIdPartition);
                                        // 批量更新符合条件的行
                                        needEncryptFieldService.batchUpdateFromTempTableByPkValues(threadParam);
                                    } catch (Exception e) {
                                        // A failed update is logged and fails the batch once
                                        // all updates have finished.
                                        updateFailed.incrementAndGet();
                                        log.error("更新业务异常::", e);
                                    } finally {
                                        updateLatch.countDown();
                                    }
                                });
                            }
                            try {
                                updateLatch.await();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                            // Throws only after every chunk has finished, which rolls back the
                            // batch's transaction and stops the column.
                            if (updateFailed.get() > 0) {
                                throw new IllegalStateException("更新业务异常");
                            }
                            long l4 = System.currentTimeMillis();
                            long t1 = l2 - l1;
                            long t2 = l4 - l3;
                            XxlJobHelper.log("🔄 进度::[{}.{}.{}]::耗时[{},{}]::转换进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, currentSelected, totalCount, currentSelected * 100 / totalCount);
                            log.error("🔄 进度::[{}.{}.{}]::耗时[{},{}]::转换进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, currentSelected, totalCount, currentSelected * 100 / totalCount);
                        }
                        // 更新游标
                        lastProcessedIdRef.set(tmpIdList.get(tmpIdList.size() - 1));
                        return tmpIdList.size() >= MYSQL_BATCH_SIZE;
                    } catch (Exception e) {
                        status.setRollbackOnly();
                        errorCount.incrementAndGet();
                        XxlJobHelper.log("异常打印::[{}.{}.{}]::转换失败::批次({},+{}]出错", schemaName, tableName, columnName, fieldParam.getLastPkValue(), MYSQL_BATCH_SIZE, e);
                        log.error("异常打印::[{}.{}.{}]::转换失败::批次({},+{}]出错", schemaName, tableName, columnName, fieldParam.getLastPkValue(), MYSQL_BATCH_SIZE, e);
                        throw new RuntimeException("转换失败", e);
                    } finally {
                        shutdown(innerExecutor);
                    }
                }));
            } while (hasMore);
        } catch (Exception e) {
            XxlJobHelper.log("异常打印::[{}.{}.{}]::转换过程中发生严重错误！", schemaName, tableName, columnName, e);
            log.error("异常打印::[{}.{}.{}]::转换过程中发生严重错误！", schemaName, tableName, columnName, e);
            throw new RuntimeException("转换过程中断", e);
        }
    }

    /**
     * 分步更新业务表值：按临时表游标每次更新100000条
     */
    public void processEncryptValueToBusinessBatchNew_1step(NeedEncryptFieldParam fieldParam) {

        judgeSchemaTableColumn(fieldParam);
        // 1.参数
        String schemaName = fieldParam.getSchemaName();
        String tableName = fieldParam.getTableName();
        String columnName = fieldParam.getColumnName();
        AtomicLong selectedCount = new AtomicLong(0);
        AtomicLong processedCount = new AtomicLong(0);
        AtomicLong skippedCount = new AtomicLong(0);
        AtomicLong errorCount = new AtomicLong(0);
        AtomicReference<Long> lastProcessedIdRef = new AtomicReference<>(null);

        try {

            fieldParam.setEncryptPrefix(PREFIX);
            long totalCount = needEncryptFieldService.count(fieldParam);
            if (totalCount == 0) {
                fieldParam.setEsEncrypt(Boolean.TRUE);
                needEncryptFieldService.putFlag(fieldParam);
                XxlJobHelper.log("日志打印::[{}.{}.{}]::没有需加密存入ES的数据", schemaName, tableName, columnName);
                log.error("日志打印::[{}.{}.{}]::没有需加密存入ES的数据", schemaName, tableName, columnName);
                return;
            }

            // 2. 每批一个事务
            boolean hasMore;
            do {
                hasMore = Boolean.TRUE.equals(transactionTemplate.execute(status -> {

                    fieldParam.setLastPkValue(lastProcessedIdRef.get());
                    fieldParam.setLimit(MYSQL_BATCH_SIZE);
                    ExecutorService innerExecutor = Executors.newFixedThreadPool(INNER_BATCH_SIZE);
                    try {
                        // 2.1 查询临时表下一批次的游标信息
                        long l1 = System.currentTimeMillis();
                        // The result carries the boundary id, the window's row count and whether
                        // the window holds data. A null id means nothing remains and ends the
                        // loop.
                        NeedEncryptFieldVo temInf = needEncryptFieldMapper.selectNextPkFromTempTable(fieldParam);
                        if (temInf.getId() == null) {
                            return Boolean.FALSE;
                        }
                        long l2 = System.currentTimeMillis();
                        long l3 = System.currentTimeMillis();
                        // 批次数据，ID最大值视为游标批量边界
                        long currentSelected = selectedCount.addAndGet(temInf.getTemBatchSize());
                        // The update runs only when the window is reported to hold data. Otherwise
                        // the cursor still moves to the returned id.
                        if (temInf.getHasFullBatchData()) {
                            try {
                                NeedEncryptFieldParam threadParam = new NeedEncryptFieldParam();
                                BeanUtils.copyProperties(fieldParam, threadParam);
                                // 批量更新符合条件的行
                                needEncryptFieldMapper.batchUpdateFromTempTableByPkValuesNew(threadParam);
                            } catch (Exception e) {
                                log.error("更新业务异常::", e);
                            }
                            long l4 = System.currentTimeMillis();
                            long t1 = l2 - l1;
                            long t2 = l4 - l3;
                            XxlJobHelper.log("🔄 进度::[{}.{}.{}]::耗时[{},{}]::转换进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, currentSelected, totalCount, currentSelected * 100 / totalCount);
                            log.error("🔄 进度::[{}.{}.{}]::耗时[{},{}]::转换进度[{}/{} {}%]", schemaName, tableName, columnName, t1, t2, currentSelected, totalCount, currentSelected * 100 / totalCount);
                        }
                        // 更新游标
                        lastProcessedIdRef.set(temInf.getId());
                        // A window of 100,000 rows means another round follows; a smaller one ends
                        // the loop.
                        return temInf.getTemBatchSize() >= MYSQL_BATCH_SIZE;
                    } catch (Exception e) {
                        status.setRollbackOnly();
                        errorCount.incrementAndGet();
                        XxlJobHelper.log("异常打印::[{}.{}.{}]::转换失败::批次({},+{}]出错", schemaName, tableName, columnName, fieldParam.getLastPkValue(), MYSQL_BATCH_SIZE, e);
                        log.error("异常打印::[{}.{}.{}]::转换失败::批次({},+{}]出错", schemaName, tableName, columnName, fieldParam.getLastPkValue(), MYSQL_BATCH_SIZE, e);
                        throw new RuntimeException("转换失败", e);
                    } finally {
                        shutdown(innerExecutor);
                    }
                }));
            } while (hasMore);
        } catch (Exception e) {
            XxlJobHelper.log("异常打印::[{}.{}.{}]::转换过程中发生严重错误！", schemaName, tableName, columnName, e);
            log.error("异常打印::[{}.{}.{}]::转换过程中发生严重错误！", schemaName, tableName, columnName, e);
            throw new RuntimeException("转换过程中断", e);
        }
    }

    /**
     * Checks only for null, so empty names pass. The exception is thrown before any counters or
     * temp tables exist.
     */
    private static void judgeSchemaTableColumn(NeedEncryptFieldParam fieldParam) {
        if (fieldParam.getSchemaName() == null || fieldParam.getTableName() == null || fieldParam.getColumnName() == null) {
            XxlJobHelper.log("异常打印::字段参数不能为空：schemaName、tableName、columnName");
            log.error("异常打印::字段参数不能为空：schemaName、tableName、columnName");
            throw new IllegalArgumentException("字段参数不能为空！");
        }
    }

    /**
     * Always returns exactly partitions lists, as views over the input list. Each is ceil(size /
     * partitions) long except the last non-empty one, and slices past the end are empty. For
     * example, 25 rows and 10 slices: eight slices of 3, one of 1, and one empty. An empty input
     * gives all empty slices.
     */
    private <T> List<List<T>> partitionList(List<T> list, int partitions) {
        List<List<T>> result = new ArrayList<>();
        int size = list.size();
        int batchSize = (int) Math.ceil((double) size / partitions);
        for (int i = 0; i < partitions; i++) {
            int fromIndex = i * batchSize;
            int toIndex = Math.min(fromIndex + batchSize, size);
            if (fromIndex < size) {
                result.add(list.subList(fromIndex, toIndex));
            } else {
                result.add(new ArrayList<>());
            }
        }
        return result;
    }

    /**
     * Stops new work and waits up to 60 seconds for running tasks, then forces a stop. If the wait
     * is interrupted, it forces a stop and restores the interrupt flag for the caller.
     */
    private static void shutdown(ExecutorService executor) {
        executor.shutdown();
        try {
            if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Uses accurate processing mode, the configured middleware setting and algorithm, and the
     * highest-version key group's version, password and key pair. Every encrypt and decrypt call,
     * and every SM4 call here, depends on these values.
     */
    private void initEncryptContext() {
        // 初始化加密上下文
        encryptContext = new EncryptContext();
        // 数据处理方式
        encryptContext.setDataProcessingMethodsType(DataProcessingMethodsType.ACCURATE);
        // 中间件加密模式
        encryptContext.setMiddlewareEnabled(fieldEncryptionProperties.getMiddlewareEnabled());
        // 设置算法
        encryptContext.setAlgorithm(AlgorithmType.getByName(fieldEncryptionProperties.getAlgorithm()));
        // 最高版本密钥组
        FieldEncryptorProperties.GroupConfig maxVersionGroupConfig = fieldEncryptionProperties.getMaxVersionGroupConfig();
        // Only the highest-version group is used, so new ciphertexts carry that version.
        encryptContext.setVersion(maxVersionGroupConfig.getVersion());
        encryptContext.setPassword(maxVersionGroupConfig.getPassword());
        encryptContext.setPublicKey(maxVersionGroupConfig.getPublicKey());
        encryptContext.setPrivateKey(maxVersionGroupConfig.getPrivateKey());
    }

    /**
     * Null, empty or whitespace-only input returns FALSE. Otherwise only the last character after
     * trimming is checked.
     */
    public static Boolean endsWithX(String idCard) {
        if (idCard == null || idCard.isEmpty()) {
            return Boolean.FALSE;
        }

        // 去除可能的空格
        idCard = idCard.trim();
        // Catches strings that were only whitespace, which are empty once trimmed.
        if (idCard.isEmpty()) {
            return Boolean.FALSE;
        }

        // 检查最后一个字符
        char lastChar = idCard.charAt(idCard.length() - 1);

        // 位运算转为小写后判断是否为x（'x' = 120, 'X' = 88）
        return (lastChar | 0x20) == 'x';
    }

    /**
     * Null or empty input returns false. Character.isDigit accepts any Unicode decimal digit, not
     * only ASCII 0 to 9.
     */
    public static boolean isAllDigits(String idCard) {
        // 检查null和空字符串
        if (idCard == null || idCard.isEmpty()) {
            return false;
        }

        // 遍历每个字符进行数字判断
        for (int i = 0; i < idCard.length(); i++) {
            if (!Character.isDigit(idCard.charAt(i))) {
                return false;
            }
        }

        return true;
    }
}
