/*
 * Receives batches of risk records from an outside source, checks each record's status and
 * evidence lists, downloads the linked files, stores them as file records, and writes the risk,
 * reform/acceptance, file and derived reform-item rows in one manually controlled transaction.
 * appendData drives that path: it validates and builds entities first, then calls
 * uploadMultipartFileToOss (which chains to addSysFile and add) for each file, and finally calls
 * putDataIntoReformTable. That last step must run after the uploads, because the uploads replace
 * each file's id. The rest of the class serves dashboard queries: regional risk rankings, company
 * lists, pages and a twelve-month trend. The ranking methods share areaCache, which holds area
 * lists used to fill in regions that have no data rows.
 */
package cn.belrilia.services.bx.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.crypto.digest.MD5;
import cn.belrilia.common.config.Global;
import cn.belrilia.common.framework.beans.OssClientBean;
import cn.belrilia.common.framework.file.FileUploadSimple;
import cn.belrilia.common.framework.file.UploadFileParameter;
import cn.belrilia.common.framework.file.UploadFilePathEnum;
import cn.belrilia.common.framework.jqgrid.JqGridParam;
import cn.belrilia.common.util.BeanUtils;
import cn.belrilia.common.util.PageUtil;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.modules.datacentre.model.system.SysFileModel;
import cn.belrilia.modules.datacentre.provider.system.ISysAreaProvideService;
import cn.belrilia.modules.health.bx.entity.BxFileInfo;
import cn.belrilia.modules.health.bx.entity.BxFxhj;
import cn.belrilia.modules.health.bx.entity.BxReformAccept;
import cn.belrilia.modules.health.bx.model.CompanyRegionModel;
import cn.belrilia.modules.health.bx.param.BxFileInfoParam;
import cn.belrilia.modules.health.bx.param.BxFxhjAppendParam;
import cn.belrilia.modules.health.bx.param.BxFxhjSearchParam;
import cn.belrilia.modules.health.bx.param.BxReformAcceptParam;
import cn.belrilia.modules.health.bx.service.IBxFileInfoService;
import cn.belrilia.modules.health.bx.service.IBxFxhjService;
import cn.belrilia.modules.health.bx.service.IBxReformAcceptService;
import cn.belrilia.modules.health.entity.sys.SysArea;
import cn.belrilia.modules.health.entity.work.reform.ReformItemAcceptanceRecord;
import cn.belrilia.modules.health.entity.work.reform.ReformItemBasic;
import cn.belrilia.modules.health.enums.reform.ReformGenerationSourceEnum;
import cn.belrilia.modules.health.enums.reform.ReformItemTypeEnum;
import cn.belrilia.modules.health.enums.reform.ReformSourceLiteEnum;
import cn.belrilia.modules.health.enums.reform.ReformStatusEnum;
import cn.belrilia.modules.health.enums.sys.StatusEnum;
import cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring.OnlineDeviceHomeData;
import cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring.RiskWarningCompanyArea;
import cn.belrilia.modules.health.vo.work.HomeIndexSearchVo;
import cn.belrilia.modules.platform.model.AreaModel;
import cn.belrilia.modules.platform.sys.model.SysFile;
import cn.belrilia.modules.sys.enumd.BusinessStatusEnum;
import cn.belrilia.modules.uploader.FileResourceEnum;
import cn.belrilia.services.bx.mapper.BxFxhjMapper;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.smarthse.exception.ServiceException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * Exposed both as a Spring bean named bxFxhjService and as a Dubbo service. It inherits
 * MyBatis-Plus CRUD for BxFxhj through ServiceImpl, so baseMapper and bxFxhjMapper refer to the
 * same mapper type.
 */
@Slf4j
@Service("bxFxhjService")
@DubboService
public class BxFxhjServiceImpl extends ServiceImpl<BxFxhjMapper, BxFxhj> implements IBxFxhjService {

    /**
     * Pool with 4 core threads, up to 30 threads, a two-minute idle timeout for extra threads and
     * a bounded queue of 50 tasks. Under AbortPolicy a task submitted when all 30 threads are busy
     * and the queue is full is rejected with RejectedExecutionException rather than run.
     */
    private ThreadPoolExecutor homeCountThreadpool = new ThreadPoolExecutor(4,
            30, 2, TimeUnit.MINUTES,
            new ArrayBlockingQueue<>(50),
            Executors.defaultThreadFactory(),
            new ThreadPoolExecutor.AbortPolicy());

    /**
     * Used for the custom statements: file records, reform-item batch inserts, reform source
     * lookups and region lookups.
     */
    @Autowired
    private BxFxhjMapper bxFxhjMapper;

    @Autowired
    private IBxReformAcceptService bxReformAcceptService;

    @Autowired
    private IBxFileInfoService bxFileInfoService;

    /**
     * appendData takes its transaction from this manager by hand, so it does not rely on a
     * Transactional annotation.
     */
    @Autowired
    private DataSourceTransactionManager txManager;

    /**
     * Supplies the local storage root, the asynchronous-upload switch, the object-store put call
     * and the conversion from a relative path to a full access URL.
     */
    @Autowired
    private OssClientBean ossClientBean;

    /**
     * Remote area service, pinned to version 1.0.0. It is called only when areaCache has no
     * non-empty list for a key, and by the head-row fallback in getMonitorRiskDataHeadRank.
     */
    @DubboReference(version = "1.0.0")
    private ISysAreaProvideService sysAreaProvideService;

    /**
     * Entries expire two days after being written. The size bound of Integer.MAX_VALUE means
     * eviction by size is effectively never reached. Keys are a level prefix plus the parent area
     * id, for example areaInfocity plus the province id; level 6 uses a single key with no id.
     */
    public Cache<String, List<AreaModel>> areaCache = Caffeine.newBuilder()
            .expireAfterWrite(2, TimeUnit.DAYS)
            .maximumSize(Integer.MAX_VALUE)
            .build();

    /**
     * Works in two phases. The first phase only builds entities in memory and returns a message on
     * the first invalid record, so nothing is written when input is rejected. The second phase
     * downloads and uploads files, then writes everything inside one REQUIRES_NEW transaction.
     * Success returns BusinessStatusEnum.SUCCESS's name; every failure returns a readable message
     * or an exception string instead of throwing.
     */
    @Override
    public String appendData(List<BxFxhjAppendParam> paramList, HttpServletRequest request, HttpServletResponse response) {
        // One timestamp is shared by every row built in this call, so all risk, reform, file and
        // reform-item rows carry identical create and update dates.
        Date nowDate = new Date();

        // 出现错误的id
        List<Long> failIds = new ArrayList<>();
        // The reform-item loop runs in a lambda, which cannot assign a local variable, so
        // validation messages from inside it are passed out through this holder.
        AtomicReference<String> msg = new AtomicReference<>();

        // Rows collect across all incoming records. Files are kept in four lists by kind so they
        // can later be joined in a fixed order: reform evidence, acceptance evidence, background
        // images, video.
        List<BxFxhj> bxFxhjList = new ArrayList<>();
        List<BxReformAccept> bxReformAcceptList = new ArrayList<>();
        List<BxFileInfo> bxReformList = new ArrayList<>();
        List<BxFileInfo> bxAcceptList = new ArrayList<>();
        List<BxFileInfo> bxBackgroundList = new ArrayList<>();
        List<BxFileInfo> bxRiskVedioList = new ArrayList<>();

        // 为空校验
        for (BxFxhjAppendParam param : paramList) {
            BxFxhj bxFxhj = new BxFxhj();
            BeanUtils.copyBeanProp(bxFxhj,param);
            // Only the completed-type statuses WC, WXZG and QDZF are accepted. The Integer status
            // is narrowed with a byte cast so it can be compared with the enum's Byte values. A
            // null status fails this check too.
            boolean complete = bxFxhj.getStatus() != null && (
                    Objects.equals(ReformStatusEnum.WC.getValue(),Byte.valueOf((byte)bxFxhj.getStatus().intValue()))
                            || Objects.equals(ReformStatusEnum.WXZG.getValue(),Byte.valueOf((byte)bxFxhj.getStatus().intValue()))
                            || Objects.equals(ReformStatusEnum.QDZF.getValue(),Byte.valueOf((byte)bxFxhj.getStatus().intValue())));

            // Returning here abandons the whole batch, including records already checked, because
            // nothing has been saved yet.
            if (!complete){
                return  "无法接收此整改状态：" + bxFxhj.getStatus();
            }

            // The id is taken from IdWorker before insert so reform rows and file rows can store
            // it as their foreign key. saveOrUpdateBatch later receives rows that already have
            // ids.
            bxFxhj.setId(IdWorker.getId());
            bxFxhj.setCreateDate(nowDate);
            bxFxhj.setUpdateDate(nowDate);
            bxFxhj.setIsValid(true);
            // Audit user fields are fixed at 0 for every row this method creates.
            bxFxhj.setCreateBy(0L);
            bxFxhj.setUpdateBy(0L);

            // A null reform list rejects the batch. An empty list passes and produces a risk row
            // with no reform or acceptance rows.
            if (param.getReformList() == null ){
                return "整改及验收信息不可为空！";
            }

            List<BxReformAcceptParam> reformAcceptListParam = param.getReformList();

            // Each reform/acceptance entry becomes a BxReformAccept whose riskId points at the
            // parent risk row. Its own id becomes the fkId of its evidence files.
            reformAcceptListParam.forEach(reformAcceptParam -> {
                BxReformAccept reformAccept = new BxReformAccept();
                BeanUtils.copyBeanProp(reformAccept,reformAcceptParam);
                reformAccept.setId(IdWorker.getId());
                reformAccept.setRiskId(bxFxhj.getId());
                reformAccept.setCreateDate(nowDate);
                reformAccept.setUpdateDate(nowDate);
                reformAccept.setIsValid(true);
                reformAccept.setCreateBy(0L);
                reformAccept.setUpdateBy(0L);
                bxReformAcceptList.add(reformAccept);

                // The return only leaves this lambda iteration, so later reform entries are still
                // processed. The message is acted on after the loop, and it also skips this
                // entry's acceptance files.
                if (reformAcceptParam.getReformFiles() == null){
                    msg.set("整改佐证材料不可为空！");
                    return;
                }

                List<BxFileInfoParam> reformFileListParam = reformAcceptParam.getReformFiles();
                reformFileListParam.forEach(reformFileParam -> {
                    BxFileInfo reformFile = new BxFileInfo();
                    BeanUtils.copyBeanProp(reformFile,reformFileParam);
                    reformFile.setId(IdWorker.getId());
                    // Type 1 marks reform evidence tied to the reform/acceptance row.
                    // putDataIntoReformTable filters on this type and fkId to build the
                    // reform-finished file list.
                    reformFile.setType(1);
                    reformFile.setFkId(reformAccept.getId());
                    reformFile.setCreateDate(nowDate);
                    reformFile.setUpdateDate(nowDate);
                    reformFile.setIsValid(true);
                    reformFile.setCreateBy(0L);
                    reformFile.setUpdateBy(0L);
                    bxReformList.add(reformFile);
                });

                // A null acceptance file list sets the message, but the reform files already added
                // for this entry stay in the lists until the batch is rejected below.
                if (reformAcceptParam.getAcceptanceFiles() == null){
                    msg.set("验收佐证材料不可为空！");
                    return;
                }

                List<BxFileInfoParam> acceptanceFileListParam = reformAcceptParam.getAcceptanceFiles();
                acceptanceFileListParam.forEach(acceptanceFileParam -> {
                    BxFileInfo acceptanceFile = new BxFileInfo();
                    BeanUtils.copyBeanProp(acceptanceFile,acceptanceFileParam);
                    acceptanceFile.setId(IdWorker.getId());
                    // Type 2 marks acceptance evidence, also keyed by the reform/acceptance row
                    // id.
                    acceptanceFile.setType(2);
                    acceptanceFile.setFkId(reformAccept.getId());
                    acceptanceFile.setCreateDate(nowDate);
                    acceptanceFile.setUpdateDate(nowDate);
                    acceptanceFile.setIsValid(true);
                    acceptanceFile.setCreateBy(0L);
                    acceptanceFile.setUpdateBy(0L);
                    bxAcceptList.add(acceptanceFile);
                });
            });

            // Any message set inside the reform loop rejects the whole batch at this point, before
            // the background check.
            if (msg.get() != null) {
                return msg.get();
            }

            // Background images are required. An empty list is allowed and simply adds no type 3
            // files.
            if (param.getRiskBackgroud() == null) {
                return "产生风险时的相关图片不可为空！";
            }

            List<BxFileInfoParam> backgroundListParam = param.getRiskBackgroud();
            backgroundListParam.forEach(backgroundParam -> {
                BxFileInfo background = new BxFileInfo();
                BeanUtils.copyBeanProp(background,backgroundParam);
                background.setId(IdWorker.getId());
                // Type 3 files hang directly off the risk row, not off a reform row.
                background.setType(3);
                background.setFkId(bxFxhj.getId());
                background.setCreateDate(nowDate);
                background.setUpdateDate(nowDate);
                background.setIsValid(true);
                background.setCreateBy(0L);
                background.setUpdateBy(0L);
                bxBackgroundList.add(background);
            });

            // The video is optional and is a single file, not a list. When present it becomes a
            // type 4 file keyed to the risk row.
            if (param.getRiskVedio() != null){
                BxFileInfoParam riskVideoParam = param.getRiskVedio();
                BxFileInfo riskVideo = new BxFileInfo();
                BeanUtils.copyBeanProp(riskVideo,riskVideoParam);
                riskVideo.setId(IdWorker.getId());
                riskVideo.setType(4);
                riskVideo.setFkId(bxFxhj.getId());
                riskVideo.setCreateDate(nowDate);
                riskVideo.setUpdateDate(nowDate);
                riskVideo.setIsValid(true);
                riskVideo.setCreateBy(0L);
                riskVideo.setUpdateBy(0L);
                bxRiskVedioList.add(riskVideo);
            }

            // A risk row is added only after all of its required child lists have passed, so
            // bxFxhjList holds fully validated records.
            bxFxhjList.add(bxFxhj);
        }

        // 手动事务
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        // REQUIRES_NEW suspends any transaction the caller may hold, so the commit and rollback
        // calls below affect only this unit of work.
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        // From here on, every exit path must call commit or rollback on this status. Each early
        // return below therefore rolls back first.
        TransactionStatus status = txManager.getTransaction(def);

        try {
            // 风险辨识信息入库
            int totalSize = bxFxhjList.size();
            int batchSize = 1000;
            // The rows are saved in slices of 1000. For example, 2500 rows become the slices
            // 0–999, 1000–1999 and 2000–2499. A failing slice is caught so its ids can be
            // gathered, but any failure still rolls back everything.
            for (int i = 0; i < totalSize; i += batchSize) {
                List<BxFxhj> batch = bxFxhjList.subList(i, Math.min(i + batchSize, totalSize));
                try {
                    // 批量插入或更新当前批次的数据
                    this.saveOrUpdateBatch(batch, batchSize);
                } catch (Exception e) {
                    failIds.addAll(batch.stream().map(BxFxhj::getId).collect(Collectors.toList()));
                }
            }
            // When any slice fails, no file downloads or uploads take place.
            if (!failIds.isEmpty()) {
                txManager.rollback(status);
                return "对接数据完成，存储业务数据失败";
            }

            // 文件列表处理，并进行入库
            List<BxFileInfo> bxFileInfoList = new ArrayList<>();
            // The joined list keeps references to the same BxFileInfo objects, so the id and URL
            // updates made in the loop below are visible to the later database writes and to
            // putDataIntoReformTable.
            bxFileInfoList.addAll(bxReformList);
            bxFileInfoList.addAll(bxAcceptList);
            bxFileInfoList.addAll(bxBackgroundList);
            bxFileInfoList.addAll(bxRiskVedioList);

            // Each file is downloaded from its given URL, re-stored through
            // uploadMultipartFileToOss, and then its BxFileInfo is pointed at the stored copy.
            for (BxFileInfo bxFileInfo : bxFileInfoList) {
                String fileUrl = bxFileInfo.getFileUrl();
                String fileName = bxFileInfo.getFileName();

                //通过连接获取文件输入流
                InputStream fileUrlIs = getInputStreamByUrl(fileUrl);
                if (fileUrlIs == null) {
                    txManager.rollback(status);
                    return fileUrl + " 文件地址解析失败！";
                }
                // The buffered bytes are copied into an array, because MockMultipartFile needs the
                // whole content as a byte array.
                ByteArrayOutputStream baOs = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int bytesRead = -1;
                //将输入流写入到字节数组输出流中
                while ((bytesRead = fileUrlIs.read(buffer)) != -1) {
                    baOs.write(buffer, 0, bytesRead);
                }

                //获取字节数组
                byte[] fileBytes = baOs.toByteArray();
                // 根据文件地址情况数据入库、
                if (!ObjectUtils.isEmpty(fileUrlIs)) {
                    // The extension is taken after the last dot, so the name part keeps any
                    // earlier dots. For example, a.b.jpg gives the name a.b. A name with no dot
                    // rolls back the batch.
                    int dotIdx = fileName.lastIndexOf(".");
                    if (dotIdx == -1) {
                        txManager.rollback(status);
                        return "请传入文件后缀名！["+fileName+"]";
                    }
                    String name = fileName.substring(0, dotIdx);

                    //覆盖原文件名，输出一个新的MultipartFile对象
                    MultipartFile multipartFile = new MockMultipartFile(name, fileName, "", fileBytes);

                    // After the upload, the file row takes the stored file record's id and its
                    // full access URL. The ids joined into the reform-item rows are therefore
                    // those record ids.
                    SysFileModel ossFile = uploadMultipartFileToOss(request, multipartFile);
                    bxFileInfo.setId(ossFile.getId());
                    bxFileInfo.setFileUrl(ossFile.getOssUrl());
                    bxFileInfo.setFileName(ossFile.getFileName());
                }
            }

            // 整改及验收信息入库
            List<Long> errIds1 = bxReformAcceptService.saveOrUpdateData(bxReformAcceptList);

            // 文件信息入库
            List<Long> errIds2 = bxFileInfoService.saveOrUpdateData(bxFileInfoList);

            if (!errIds1.isEmpty() || !errIds2.isEmpty()) {
                txManager.rollback(status);
                return "对接数据完成，存储业务数据失败";
            }

            // Runs inside the same transaction and only after the upload loop, because the file
            // ids it joins into strings are the ones replaced during upload.
            putDataIntoReformTable(bxFxhjList, bxReformAcceptList, bxFileInfoList, nowDate);

            txManager.commit(status);
        } catch (Exception e) {
            // Any exception in the second phase, including download read errors, upload IO errors
            // or null-unboxing inside putDataIntoReformTable, rolls back and returns the
            // exception's text to the caller.
            txManager.rollback(status);
            e.printStackTrace();
            log.error("error",e);
            return e.toString();
        }
        return BusinessStatusEnum.SUCCESS.getName();
    }

    /**
     * 以随机文件名存储文件到本地目录
     * @param file 上传的文件
     */
    public void saveFileByDirectory(MultipartFile file) {
        // Writes the upload under a random UUID name that keeps the original extension. A name
        // with no extension ends in a bare dot. An IOException is logged and not rethrown, so
        // callers cannot tell success from failure.
        try {
            // 生成随机文件名
            String uuid = UUID.randomUUID().toString();

            // 获取文件扩展名
            String originalName = file.getOriginalFilename();
            // FilenameUtils.getExtension returns text after the last dot only, so a.tar.gz is
            // saved with .gz.
            String ext = "." + FilenameUtils.getExtension(originalName);
            // 用UUID作为文件名
            String fileName = uuid + ext;
            // 指定保存文件的目录
            File targetFile = new File("C:\\Users\\demo\\Pictures\\files", fileName);

            // 写入文件
            FileUtils.writeByteArrayToFile(targetFile, file.getBytes());

        } catch (IOException e) {
            log.error("保存文件到服务器（本地）失败", e);
        }
    }

    /**
     * Stores the bytes under the local storage root, optionally pushes them to object storage, and
     * inserts a file record. It returns a model whose ossUrl is the full access URL and whose id
     * is the new record id.
     */
    public SysFileModel uploadMultipartFileToOss(HttpServletRequest request, @RequestPart("file") MultipartFile fileData) throws IOException {
        // The MD5 hex digest of the whole content is saved as the record's fileHash. getFileByHash
        // rejects an empty hash with a ServiceException.
        String fileHash = String.valueOf(MD5.create().digestHex(fileData.getBytes()));
        //查询文件是否已存在
        getFileByHash(fileHash);

        // The stored name comes from FileUploadSimple.getNumberName and keeps the original suffix,
        // so two uploads with the same original name do not share a path.
        String ossFileName = FileUploadSimple.getNumberName(FileUtil.getSuffix(fileData.getOriginalFilename()));

        // The directory is built from the base upload path, the supervise_05 resource code, the
        // common path segment and FileUploadSimple.getDataPath, joined with the platform separator
        // and ending in a separator.
        String uploadDir = (UploadFileParameter.FILE_PATH + FileResourceEnum.supervise_05.getCode()
                + File.separator + UploadFilePathEnum.Common.getPath()
                + File.separator + FileUploadSimple.getDataPath()
                + File.separator);
        // realPath is where the bytes land on local disk. ossUrl is the same relative location
        // with backslashes turned into forward slashes, so it works as a URL path on any platform.
        String realPath = (ossClientBean.getLocal() + uploadDir) + ossFileName;
        String ossUrl = (uploadDir + ossFileName).replace("\\", "/");
        // The local write always happens first. An object-store upload, when enabled, reads from
        // this local file.
        cn.belrilia.common.framework.file.FileUtil.writeFromStream(fileData.getInputStream(), realPath);

        SysFileModel file = new SysFileModel();
        file.setResource(FileResourceEnum.supervise_05.getValue());
        file.setFileName(fileData.getOriginalFilename());
        file.setFileSize(String.valueOf(fileData.getSize()));
        file.setFileExt(FileUtil.getSuffix(fileData.getOriginalFilename()));
        file.setFileHash(fileHash);
        file.setCreatorIp(StringUtils.getRemoteAddr(request));
        file.setOssUrl(ossUrl);
        log.debug("上传文件：{}", file.getFileName());
        // In asynchronous mode the local file is sent to object storage and then deleted.
        // Otherwise the local copy is kept and serves as the stored file.
        if (ossClientBean.isAsynch()) {
            ossClientBean.OSSPutObject(ossFileName, new File(realPath), uploadDir, file.getFileName());
            log.debug("删除临时文件：{}", realPath);
            FileUtil.del(realPath);
        }
        // The record is inserted with creator id 0. The returned model replaces fileModel, which
        // now carries the new id and the full URL.
        file = addSysFile(file, 0L);
        return file;
    }

    /**
     * Copies the model into a SysFile entity, inserts it through add, and writes the generated id
     * and the full access URL back onto the same model, which is then returned.
     */
    public SysFileModel addSysFile(SysFileModel fileModel, Long adminId) {
        SysFile sysFile = new SysFile();
        org.springframework.beans.BeanUtils.copyProperties(fileModel, sysFile);
        SysFile result = add(sysFile, adminId);
        if (result != null) {
            fileModel.setId(result.getId());
        }
        // result.getOssUrl still holds the relative path copied from the model, so getUrl turns it
        // into the full URL. That URL then overwrites ossUrl too, making both fields equal.
        fileModel.setFullOssurl(ossClientBean.getUrl(result.getOssUrl()));
        fileModel.setOssUrl(fileModel.getFullOssurl());
        return fileModel;
    }

    /**
     * Any id already on the entity is replaced with a new IdWorker id. Create and update audit
     * fields both get createBy and the same timestamp before the mapper insert. The same entity
     * object is returned.
     */
    public SysFile add(SysFile entity, Long createBy) {

        Date date = new Date();
        entity.setId(IdWorker.getId());
        entity.setCreateBy(createBy);
        entity.setCreateDate(date);
        entity.setUpdateBy(createBy);
        entity.setUpdateDate(date);
        entity.setIsValid(Global.TRUE);
        bxFxhjMapper.insertSysFile(entity);
        return entity;
    }

    /**
     * An empty hash throws ServiceException, and a hash with no valid record returns null.
     * Otherwise the full access URL is attached and the entity is converted to a model.
     */
    public SysFileModel getFileByHash(String fileHash) {
        if (StringUtils.isEmpty(fileHash)) {
            throw new ServiceException("文件hash值为空！");
        }
        SysFile sysFile = getFileByHash1(fileHash);
        if (sysFile == null) {
            return null;
        }
        //ossurl需要拼入file.host作为访问路径
        sysFile.setFullOssurl(ossClientBean.getUrl(sysFile.getOssUrl()));
        return toggleSysFile(sysFile);
    }

    /**
     * Matches only records flagged valid. When several records share the hash, the first row the
     * mapper returns is used.
     */
    public SysFile getFileByHash1(String filehash) {
        SysFile file = new SysFile();
        file.setFileHash(filehash);
        file.setIsValid(true);
        List<SysFile> sysFiles = bxFxhjMapper.selectSysFileCondition(file);
        return CollectionUtils.isEmpty(sysFiles) ? null : sysFiles.get(0);
    }

    /**
     * Copies only id, name, size, extension, URLs and dates into the model. Fields such as hash,
     * resource and creator IP are not carried over.
     */
    private SysFileModel toggleSysFile(SysFile record) {
        if (record == null) {
            return null;
        }
        SysFileModel model = new SysFileModel();
        model.setId(record.getId());
        model.setFileName(record.getFileName());
        model.setFileSize(record.getFileSize());
        model.setFileExt(record.getFileExt());
        model.setOssUrl(record.getOssUrl());
        model.setFullOssurl(record.getFullOssurl());
        model.setOssUrl(record.getOssUrl());
        model.setCreateDate(record.getCreateDate());
        model.setUpdateDate(record.getUpdateDate());
        return model;
    }

    /**
     * Downloads the whole response body with a GET request, buffers it, and returns it as an
     * in-memory stream. This lets the connection be closed in finally without cutting off the
     * caller's reads.
     */
    public static InputStream getInputStreamByUrl(String strUrl) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            // 设置请求方式为GET请求
            conn.setRequestMethod("GET");
            // 设置请求超时时间,毫秒为单位
            conn.setConnectTimeout(1500);
            // Both the connect and read timeouts are 1500 ms. A slow host causes an exception,
            // which is logged and turned into a null return.
            conn.setReadTimeout(1500);
            // 创建字节输出流
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // 利用IOUtils 下载
            IOUtils.copy(conn.getInputStream(), output);
            // HttpURLConnection.getInputStream throws for HTTP error statuses, so only successful
            // responses reach this line. Any other exception, such as a malformed URL, also ends
            // in null.
            return new ByteArrayInputStream(output.toByteArray());
        } catch (Exception e) {
            log.error("根据地址获得数据的输入流异常 Exception，", e);
            return null;
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                log.error("断开输入流异常 Exception，", e);
            }
        }
    }

    /**
     * 整治数据入库
     * @param bxFxhjList
     * @param bxReformAcceptList
     * @param bxFileInfoList
     * @param nowDate
     */
    private void putDataIntoReformTable(List<BxFxhj> bxFxhjList,
                                        List<BxReformAccept> bxReformAcceptList,
                                        List<BxFileInfo> bxFileInfoList,
                                        Date nowDate){

        // 获取所有的企业id
        List<Long> cidList = bxFxhjList.stream().map(BxFxhj::getCid).collect(Collectors.toList());
        // 将需要加入的项目进行拉取
        List<ReformItemBasic> allTypeList = bxFxhjMapper.getReformItemSourceList2(cidList);

        // 按最大时间过滤一次
        allTypeList = allTypeList.parallelStream().filter(Objects::nonNull)
                .peek(item -> {
                    // For each reform item fetched for the batch's companies, invalid acceptance
                    // records are dropped and the rest are keyed by cid. When a cid repeats, the
                    // record with the later create date wins, and on equal dates the second one is
                    // kept. For example, records for cid 5 created at times 2 and 9 keep the one
                    // at 9. The item then takes the record matching its own cid, or null if there
                    // is none.
                    if (CollectionUtils.isNotEmpty(item.getAceptanceList())) {
                        // 最大项
                        Map<Long, ReformItemAcceptanceRecord> collect = item.getAceptanceList().parallelStream()
                                // 有效性过滤
                                .filter(temp -> temp != null && temp.getCreateDate() != null && temp.getCid() != null)
                                // 创建时间最新的一条
                                .collect(Collectors.toMap(ReformItemAcceptanceRecord::getCid, Function.identity(), (k1, k2) -> k1.getCreateDate().after(k2.getCreateDate()) ? k1 : k2));
                        item.setAcceptance(collect.get(item.getCid()));
                    }
                }).collect(Collectors.toList());

        // Maps each company id to its region row. Duplicate cids keep the first row. When no cids
        // are present the query is skipped and the map stays empty, so every reform item is left
        // without area ids.
        Map<Long, CompanyRegionModel> comRegionMap = new HashMap<>();
        if (CollUtil.isNotEmpty(cidList)) {
            List<CompanyRegionModel> comRegionList = bxFxhjMapper.getRegionByCidBatch(cidList);
            comRegionMap = comRegionList.stream().collect(Collectors.toMap(CompanyRegionModel::getCid, Function.identity(), (v1, v2) -> v1));
        }

        List<ReformItemBasic> reformBasicList = new ArrayList<>();
        List<ReformItemAcceptanceRecord> reformAcceptList = new ArrayList<>();
        // 开始进行入库的导流
        for (BxFxhj bxFxhj : bxFxhjList) {
            // Produces one reform item per risk record and one acceptance record per
            // reform/acceptance entry of that risk, matched by the ids set in appendData.
            Long cid = bxFxhj.getCid();

            // A null riskType falls back to the ZXJCJK generation source, and a null
            // reformItemSource falls back to the ZXJCJK lite source. Both Integer values are
            // narrowed to bytes; the status is narrowed without a null fallback.
            ReformItemBasic basic = new ReformItemBasic();

            // The new item id becomes the reformItemId of every acceptance record built for this
            // risk below.
            basic.setId(IdWorker.getId());
            basic.setCid(cid);
            // 整改项目名称
            basic.setName(bxFxhj.getRiskName());

            // 企业所属区域
            CompanyRegionModel cr = comRegionMap.get(cid);
            // A company with no region row, or a region row with no SysArea, leaves all five area
            // id fields null.
            if (cr != null) {
                SysArea region = cr.getRegion();
                if (region != null) {
                    basic.setAreaId(region.getId());
                    basic.setAreaId1(region.getProvinceId());
                    basic.setAreaId2(region.getCityId());
                    basic.setAreaId3(region.getAreaId());
                    basic.setAreaId4(region.getStreetId());
                }
            }

            // 发现人
            basic.setFinderName(bxFxhj.getFinder());
            // 发现时间
            basic.setFindTime(bxFxhj.getFindTime());

            // 整改项目产生来源
            basic.setGenerationSource(bxFxhj.getRiskType() == null ? ReformGenerationSourceEnum.ZXJCJK.getValue().byteValue() : (byte)bxFxhj.getRiskType().intValue());

            // 整改项目描述
            basic.setDescription(bxFxhj.getRiskDesc());
            // 整改项目状态
            basic.setStatus((byte)bxFxhj.getStatus().intValue());

            // 整改项目来源
            basic.setReformItemSource(bxFxhj.getReformItemSource() == null ? ReformSourceLiteEnum.ZXJCJK.getValue().byteValue() : (byte)bxFxhj.getReformItemSource().intValue());

            // 创建时间
            basic.setCreateDate(nowDate);
            // 修改时间
            basic.setUpdateDate(nowDate);
            // 是否有效
            basic.setIsValid(true);

            // 挂载文件信息
            String reformItemFiles = bxFileInfoList.stream()
                    .filter(f -> Objects.equals(f.getFkId(),bxFxhj.getId()))
                    .map(f -> String.valueOf(f.getId()))
                    .collect(Collectors.joining(","));
            // Only files whose fkId is the risk id match here: background images and the video,
            // types 3 and 4. Reform and acceptance evidence point at reform/acceptance ids
            // instead. The ids are joined with commas, for example 11,12, and the string is empty
            // when no file matches.
            basic.setReformItemFiles(reformItemFiles);

            reformBasicList.add(basic);

            // The children of this risk are picked by riskId from the flat batch list. Every risk
            // record gets its own acceptance records even when several share a company.
            List<BxReformAccept> bxReformAcceptSubList =
                    bxReformAcceptList.stream()
                            .filter(bxRa -> Objects.equals(bxRa.getRiskId(),bxFxhj.getId()))
                            .collect(Collectors.toList());

            for (BxReformAccept bxRa : bxReformAcceptSubList) {
                // getAcceptanceResult and getStatus are unboxed with intValue, so a null in either
                // throws NullPointerException. appendData's catch then rolls back the whole batch.
                ReformItemAcceptanceRecord acce = new ReformItemAcceptanceRecord();

                // 整改验收主键id
                acce.setId(IdWorker.getId());
                // 企业id
                acce.setCid(basic.getCid());
                // 整改项目id
                acce.setReformItemId(basic.getId());
                // 整改负责人
                acce.setReformDirectorName(bxRa.getReformDirector());
                // 整改措施
                acce.setReformMeasure(bxRa.getReformSolution());
                // 要求完成时间
                acce.setRequireFinishTime(bxRa.getRequireFinishTime());
                // 实际完成时间
                acce.setActualFinishTime(bxRa.getActualFinishTime());
                // 验收负责人
                acce.setAcceptanceDirectorName(bxRa.getAcceptanceDirector());
                // 验收时间
                acce.setAcceptanceDate(bxRa.getAcceptanceDate());
                // 验收结果
                acce.setAcceptanceResult((byte)bxRa.getAcceptanceResult().intValue());
                // 状态
                acce.setStatus((byte)bxRa.getStatus().intValue());
                // 创建时间
                acce.setCreateDate(nowDate);
                // 修改时间
                acce.setUpdateDate(nowDate);
                // 是否有效
                acce.setIsValid(true);

                // Type 1 files of this reform/acceptance row become the comma-joined list of
                // reform-finished files.
                String reformFinishedFiles = bxFileInfoList.stream()
                        .filter(f -> Objects.equals(f.getFkId(),bxRa.getId()) && Objects.equals(f.getType(),1))
                        .map(f -> String.valueOf(f.getId()))
                        .collect(Collectors.joining(","));

                // Type 2 files of the same row become the comma-joined acceptance file list.
                // Either list is an empty string when the entry had no files of that type.
                String acceptanceFiles = bxFileInfoList.stream()
                        .filter(f -> Objects.equals(f.getFkId(),bxRa.getId()) && Objects.equals(f.getType(),2))
                        .map(f -> String.valueOf(f.getId()))
                        .collect(Collectors.joining(","));

                acce.setReformFinishedFiles(reformFinishedFiles);
                acce.setAcceptanceFiles(acceptanceFiles);
                reformAcceptList.add(acce);
            }
        }
        // Both batch inserts run only after every item is built, and item rows are inserted before
        // the acceptance rows that reference them.
        bxFxhjMapper.insertReformItemBasicBatch(reformBasicList);
        bxFxhjMapper.insertReformItemAcceptanceRecordBatch(reformAcceptList);
    }

    /**
     * 业务流程处理与自动生成整改项目
     * @Description 对于不同来源，进行不同的处理
     */
    public void processDataAndAutoGenerateReform(List<ReformItemBasic> reformBasicList,
                                                 List<ReformItemAcceptanceRecord> reformAcceptList,
                                                 List<ReformItemBasic> allTypeList){

        // Changes the given lists in place: each reform item gets fixed automatic-generation
        // flags, and its acceptance records get status 3. Then the acceptance object and, for some
        // sources, the item type or position name are chosen by generation source.
        for (ReformItemBasic basic : reformBasicList) {
            basic.setBusinessStatus(StatusEnum.none.getValue());//非有效流程
            basic.setReformItemSourceId(null);
            basic.setIsAutoGeneration(true);
            // 数据来源
            basic.setDataSource((byte) 10);
            basic.setIsShowInReformModular(true);

            // 描述补充内容
            String descriptionMore = "";

            // If getByType returns null for an unknown byte, the switch below throws
            // NullPointerException, because Java cannot switch on a null enum.
            ReformGenerationSourceEnum source = ReformGenerationSourceEnum.getByType(basic.getGenerationSource());

            // Acceptance records are matched to the item by reformItemId. The status change
            // therefore reaches only records built for this item.
            List<ReformItemAcceptanceRecord> reformAcceptSubList =
                    reformAcceptList.stream()
                            .filter(ra -> Objects.equals(ra.getReformItemId(),basic.getId()))
                            .collect(Collectors.toList());

            for (ReformItemAcceptanceRecord acce : reformAcceptSubList) {
                // 验收状态
                acce.setStatus((byte)3);
            }

            // Acceptance object by source: ZRZC and the standard pre-generated group use 1, SFTG
            // uses 3, and every other listed case uses 2. JCCB also sets the workplace item type,
            // the JJZ/FC/YSZYB/ZYB group sets the employees type, and ZXJC and ZXJK set the
            // position name to a slash.
            switch (source){
                case ZRZC :{
                    basic.setAcceptanceObject((byte)1);
                    break;
                }
                case SFTG :{
                    basic.setAcceptanceObject((byte)3);
                    break;
                }
                case JCCB:{
                    basic.setAcceptanceObject((byte)2);
                    basic.setReformItemType(ReformItemTypeEnum.workPlace.getValue());
                    basic.setIsShowInReformModular(true);
                    break;
                }
                case JJZ:
                case FC:
                case YSZYB:
                case ZYB:
                {
                    basic.setAcceptanceObject((byte)2);
                    basic.setReformItemType(ReformItemTypeEnum.employees.getValue());
                    break;
                }

                case ZXJC: {
                    basic.setAcceptanceObject((byte)2);
                    // 暂无
                    basic.setReformItemPositionName("/");
                    break;
                }

                case ZXJK: {
                    basic.setAcceptanceObject((byte)2);
                    // 暂无
                    basic.setReformItemPositionName("/");
                    break;
                }

                case TJ:
                case DECLARE:
                case THREE_TIME:
                case DETECTION:
                case PROTECTION:
                case WARNING_SIGNS:
                case TRAIN:
                case ARCHIVES:
                case NOZYFZR:
                case NOGLRY:{
                    /* 标准预生成项目： TJ,
                    DECLARE, THREE_TIME,DETECTION,PROTECTION,WARNING_SIGNS,TRAIN,ARCHIVES,NOZYFZR,NOGLRY*/
                    basic.setAcceptanceObject((byte)1);
                    // 补充说明字段
                    basic.setDescription(basic.getDescription() + descriptionMore);
                    break;
                }
                // Sources with no case keep the common flags set above but get no acceptance
                // object or item type.
                default:{
                    break;
                }
            }
        }
    }

    /**
     * Lists the ten generation sources that getReformItemSourceList2 treats as system-generated
     * and groups with related items. A new source added here changes which branch that method
     * takes.
     */
    public List<Byte> getGenerationSourceValue(){
        // 系统自动生成的类型
        return Arrays.asList(ReformGenerationSourceEnum.TJ.getValue(),
                ReformGenerationSourceEnum.DECLARE.getValue(),
                ReformGenerationSourceEnum.THREE_TIME.getValue(),
                ReformGenerationSourceEnum.DETECTION.getValue(),
                ReformGenerationSourceEnum.PROTECTION.getValue(),
                ReformGenerationSourceEnum.WARNING_SIGNS.getValue(),
                ReformGenerationSourceEnum.TRAIN.getValue(),
                ReformGenerationSourceEnum.ARCHIVES.getValue(),
                ReformGenerationSourceEnum.NOZYFZR.getValue(),
                ReformGenerationSourceEnum.NOGLRY.getValue());

    }

    /*
    type 0 - 同类型的全部项目
    type 1 - 来源不为7的项目，加上来源为7中发现时间最晚的一条
    type 2 - 来源为7且与当前项目id一致的项目
    结果中的发现时间统一为其中最早的发现时间
    */
    public List<ReformItemBasic> getReformItemSourceList2(ReformItemBasic reform, Integer type, List<ReformItemBasic> allTypeList) {
        // A null item, cid or generation source returns an empty immutable list. Callers must not
        // add to the result in that case.
        if (reform == null || reform.getCid() == null || reform.getGenerationSource() == null) return Collections.emptyList();

        // 不可编辑的类型值
        List<Byte> generationSourceValueList = getGenerationSourceValue();
        // 体检项目类型值
        List<Byte> tjGenerationSourceValueList = getTjGenerationSourceValue();

        // 过滤后的整改来源列表
        List<ReformItemBasic> list = new ArrayList<>();

        // 系统生成
        if (generationSourceValueList.contains(reform.getGenerationSource())) {

            // 查出所有类型子项
            List<ReformItemBasic> allList = allTypeList.parallelStream()
                    .filter(Objects::nonNull)
                    .filter(item -> {
                        // 本级以及子集
                        if (item.getCid().equals(reform.getCid())
                                && item.getGenerationSource() != null
                                && reform.getGenerationSource() != null
                                && item.getGenerationSource().equals(reform.getGenerationSource())) {
                            // 类型一致
                            return reform.getBatchNum() == null || (reform.getBatchNum() != null && reform.getBatchNum().equals(item.getBatchNum()));
                        }
                        return false;
                    }).collect(Collectors.toList());

            // Matched items are removed from the caller's allTypeList. A later call that passes
            // the same list will not see them again, so each item is grouped at most once per
            // list.
            if (CollectionUtils.isEmpty(allList)) {
                allList = new ArrayList<>();
            } else {
                // 将查出的两级值提前去除
                allTypeList.removeAll(allList);
            }

            // type 0 keeps all matches. type 1 keeps those with a non-null source other than 7,
            // plus only the latest-found item with source 7. type 2 keeps source-7 items with the
            // same id as reform. Any other type value leaves the list empty.
            if (type == 0) {
                list = allList;
            } else if (type == 1) {
                list = allList.stream().filter(item -> item.getReformItemSource() != null && item.getReformItemSource() != 7).collect(Collectors.toList());
                // Example: A (source 3, found at 5), B (source 7, found at 2) and C (source 7,
                // found at 4). type 1 yields A and C, since C is the latest source-7 item.
                ReformItemBasic townshipReform = allList.stream().filter(item -> item.getReformItemSource() != null && item.getReformItemSource() == 7).max((o1, o2) -> o1.getFindTime().compareTo(o2.getFindTime())).orElse(null);
                if (townshipReform != null) {
                    list.add(townshipReform);
                }
            } else if (type == 2) {
                list = allList.stream().filter(item -> item.getReformItemSource() != null && item.getReformItemSource() == 7 && Objects.equals(item.getId(), reform.getId())).collect(Collectors.toList());
            }

            // 统一为最早的发现时间
            Date date = list.stream().map(ReformItemBasic::getFindTime).min(Comparator.comparing(x -> x)).orElse(null);
            if (date != null) {
                for (ReformItemBasic basic : list) {
                    basic.setFindTime(date);
                }
            }
        } else if (tjGenerationSourceValueList.contains(reform.getGenerationSource())) {
            list.add(reform);
        } else {
            // Any other source is also returned alone, but its display string is set to 其他 first.
            reform.setGenerationSourceStr("其他");
            list.add(reform);
        }
        return list;
    }

    /**
     * Sources listed here make getReformItemSourceList2 return the input item alone instead of
     * grouping it with related items.
     */
    private List<Byte> getTjGenerationSourceValue() {
        return Arrays.asList(ReformGenerationSourceEnum.YSZYB.getValue(),
                ReformGenerationSourceEnum.ZYB.getValue(),
                ReformGenerationSourceEnum.JJZ.getValue(),
                ReformGenerationSourceEnum.JCCB.getValue(),
                ReformGenerationSourceEnum.FC.getValue(),
                ReformGenerationSourceEnum.JCCB.getValue());
    }

    /**
     * The mapper row's computed rate string is copied into the display field, with no percent sign
     * added, unlike the ranking methods.
     */
    public OnlineDeviceHomeData getReformData(HomeIndexSearchVo searchVo) {
        OnlineDeviceHomeData reformData = baseMapper.getReformData(searchVo);
        reformData.setDefuseNumRate(reformData.getDefuseNumRateStr());
        return reformData;
    }

    /**
     * Levels 3 and above force isCurrent to true on the caller's search object before the query.
     * The flag stays set after the call returns.
     */
    public OnlineDeviceHomeData getMonitorRiskDataHeadRank(BxFxhjSearchParam searchVo) {
        if (searchVo.getAreaLevel() >= 3) {
            searchVo.setIsCurrent(true);
        }
        List<OnlineDeviceHomeData> list = baseMapper.getMonitorRiskDataHeadRank(searchVo);
        // A row counts as real data only if it has a provinceId. Otherwise the method builds a
        // zero row from the area itself.
        if (CollectionUtils.isNotEmpty(list) && list.get(0).getProvinceId() != null) {
            OnlineDeviceHomeData data = list.get(0);
            if (searchVo.getAreaLevel() == 1) {
                data.setCurrentHeadAreaName(data.getProvinceName());
                data.setCurrentHeadAreaId(data.getProvinceId());
            } else if (searchVo.getAreaLevel() == 2) {
                // At city level with isCurrent, the head shows the city name with 本级 appended and
                // is marked as covering only that level.
                if (searchVo.getIsCurrent() != null && searchVo.getIsCurrent()) {
                    data.setCurrentHeadAreaName(data.getCityName() + "本级");
                    data.setCurrentHeadAreaId(data.getCityId());
                    data.setOnlyThisLevelArea(true);
                    data.setOnlyThisLevelAreaId(data.getCityId());
                } else {
                    data.setCurrentHeadAreaName(data.getCityName());
                    data.setCurrentHeadAreaId(data.getCityId());
                }

            } else if (searchVo.getAreaLevel() == 3) {
                data.setCurrentHeadAreaName(data.getAreaName());
                data.setCurrentHeadAreaId(data.getAreaId());
            } else if (searchVo.getAreaLevel() == 4) {
                data.setCurrentHeadAreaName(data.getStreetName());
                data.setCurrentHeadAreaId(data.getStreetId());
            }
            // Rates are shown as the mapper's rate string with % appended.
            data.setDefuseNumRate(data.getDefuseNumRateStr() + "%");
            data.setLawNumRate(data.getLawNumRateStr() + "%");
            return data;
        }
        // Fallback: location names come from the remote area record, all counts are zero, rates
        // read 0.00%, and the head name and id are the area's own.
        AreaModel model = sysAreaProvideService.getAreaById(searchVo.getAreaId());
        OnlineDeviceHomeData data = new OnlineDeviceHomeData()
                .setProvinceId(model.getProvinceId())
                .setProvinceName(model.getProvinceName())
                .setCityId(model.getCityId())
                .setCityName(model.getCityName())
                .setAreaId(model.getAreaId())
                .setAreaName(model.getAreaName())
                .setStreetId(model.getStreetId())
                .setStreetName(model.getStreetName())
                .setRiskNum(0)
                .setDefuseNum(0)
                .setLawNum(0)
                .setLawCompanyNum(0)
                .setDefuseNumRate("0.00%")
                .setLawNumRate("0.00%")
                .setCurrentHeadAreaName(model.getName())
                .setCurrentHeadAreaId(model.getId());
        return data;
    }

    /**
     * Levels above 3 have nothing below them to rank, so an empty list is returned. Otherwise the
     * rows are queried, regions with no data are filled in, display labels are set, and the list
     * is sorted and numbered by setOderOnlineDeviceHomeDataList.
     */
    public List<OnlineDeviceHomeData> getMonitorRiskDataListRank(BxFxhjSearchParam searchVo) {
        if (searchVo.getAreaLevel() > 3) {
            return Collections.emptyList();
        }
        List<OnlineDeviceHomeData> list;
        // City and county modes use the all-rows query. Cities are padded at the search level, and
        // counties use level 5, which fetches every district under the parent.
        if (searchVo.getIsCity() || searchVo.getIsCounty()) {
            list = baseMapper.getMonitorRiskDataListRankAll(searchVo);
            if (searchVo.getIsCity()) {
                setSupplementAreaInfo(searchVo.getAreaId(), searchVo.getAreaLevel(), list, searchVo);
            }
            if (searchVo.getIsCounty()) {
                setSupplementAreaInfo(searchVo.getAreaId(), 5, list, searchVo);
            }
        } else {
            // At city level with isCurrent, the query result is used as-is, without padding or an
            // extra row.
            if (searchVo.getAreaLevel() == 2 && searchVo.getIsCurrent() != null && searchVo.getIsCurrent()) {
                list = baseMapper.getMonitorRiskDataListRank(searchVo);
            } else {
                list = baseMapper.getMonitorRiskDataListRank(searchVo);
                setSupplementAreaInfo(searchVo.getAreaId(), searchVo.getAreaLevel(), list, searchVo);
                // This check runs after padding. For a city search it appends one row for the
                // city's own level, labelled with the city name plus 本级 and fetched by the head
                // query with isCurrent temporarily true.
                if (CollectionUtils.isNotEmpty(list) && list.get(0).getProvinceId() != null) {
                    if (searchVo.getAreaLevel() == 2) {
                        Boolean isCurrent = searchVo.getIsCurrent();
                        searchVo.setIsCurrent(true);
                        List<OnlineDeviceHomeData> supplementList = baseMapper.getMonitorRiskDataHeadRank(searchVo);
                        if (CollectionUtils.isNotEmpty(supplementList) && supplementList.get(0).getProvinceId() != null) {
                            OnlineDeviceHomeData temp = supplementList.get(0);
                            temp.setAreaName(temp.getCityName() + "本级");
                            list.add(temp);
                        }
                        // The caller's isCurrent value is restored so the temporary change does
                        // not leak out of this method.
                        searchVo.setIsCurrent(isCurrent);
                    }
                }
            }
        }
        // Index numbers set in this loop are temporary, because setOderOnlineDeviceHomeDataList
        // renumbers after sorting.
        int i = 1;
        for (OnlineDeviceHomeData item : list) {
            if (item == null) {
                continue;
            }
            // The head is the parent region and the list label is the child region being ranked.
            // City mode and province level list cities, county mode and city level list districts,
            // and district level lists streets.
            if (searchVo.getIsCity()) {

                item.setCurrentHeadAreaName(item.getProvinceName());
                item.setCurrentHeadAreaId(item.getProvinceId());

                item.setCurrentListAreaName(item.getCityName());
                item.setCurrentListAreaId(item.getCityId());
            } else if (searchVo.getIsCounty()) {
                item.setCurrentHeadAreaName(item.getProvinceName());
                item.setCurrentHeadAreaId(item.getProvinceId());

                item.setCurrentListAreaName(item.getAreaName());
                item.setCurrentListAreaId(item.getAreaId());
            } else if (searchVo.getAreaLevel() == 1) {

                item.setCurrentHeadAreaName(item.getProvinceName());
                item.setCurrentHeadAreaId(item.getProvinceId());

                item.setCurrentListAreaName(item.getCityName());
                item.setCurrentListAreaId(item.getCityId());
            } else if (searchVo.getAreaLevel() == 2) {
                item.setCurrentHeadAreaName(item.getCityName());
                item.setCurrentHeadAreaId(item.getCityId());
                // With isCurrent at city level, rows are listed by street and flagged as covering
                // only this level.
                if (searchVo.getIsCurrent() != null && searchVo.getIsCurrent()) {
                    item.setOnlyThisLevelArea(true);

                    item.setCurrentListAreaName(item.getStreetName());
                    item.setCurrentListAreaId(item.getStreetId());
                    item.setOnlyThisLevelAreaId(item.getStreetId());
                } else {
                    item.setCurrentListAreaName(item.getAreaName());
                    item.setCurrentListAreaId(item.getAreaId());
                }

            } else if (searchVo.getAreaLevel() == 3) {
                item.setCurrentHeadAreaName(item.getAreaName());
                item.setCurrentHeadAreaId(item.getAreaId());

                item.setCurrentListAreaName(item.getStreetName());
                item.setCurrentListAreaId(item.getStreetId());
            }

            item.setIdx(i++);
            // Both rates are rebuilt from the row's rate strings with % appended, so the padded
            // rows from setSupplementAreaInfo go through the same formatting.
            item.setDefuseNumRate(item.getDefuseNumRateStr() + "%");
            item.setLawNumRate(item.getLawNumRateStr() + "%");
        }
        return setOderOnlineDeviceHomeDataList(list, searchVo);
    }

    /**
     * With no sort key the rows are ordered by list area id ascending. For lawCompanyNum, lawNum
     * and defuseNumRate, a sortOrder of 2 means descending and any other value ascending. An
     * unknown key keeps the incoming order.
     */
    private List<OnlineDeviceHomeData> setOderOnlineDeviceHomeDataList(List<OnlineDeviceHomeData> list, BxFxhjSearchParam searchVo) {
        if (StringUtils.isBlank(searchVo.getSort())) {
            list = list.parallelStream()
                    .filter(Objects::nonNull)
                    .sorted(Comparator.comparing(OnlineDeviceHomeData::getCurrentListAreaId))
                    .collect(Collectors.toList());
        } else if (searchVo.getSort().equals("lawCompanyNum")) {
            if (searchVo.getSortOrder() == 2) {
                list = list.parallelStream()
                        .filter(Objects::nonNull)
                        .sorted(Comparator.comparing(OnlineDeviceHomeData::getLawCompanyNum).reversed())
                        .collect(Collectors.toList());
            } else {
                list = list.parallelStream()
                        .filter(Objects::nonNull)
                        .sorted(Comparator.comparing(OnlineDeviceHomeData::getLawCompanyNum))
                        .collect(Collectors.toList());
            }

        } else if (searchVo.getSort().equals("lawNum")) {
            if (searchVo.getSortOrder() == 2) {
                list = list.parallelStream()
                        .filter(Objects::nonNull)
                        .sorted(Comparator.comparing(OnlineDeviceHomeData::getLawNum).reversed())
                        .collect(Collectors.toList());
            } else {
                list = list.parallelStream()
                        .filter(Objects::nonNull)
                        .sorted(Comparator.comparing(OnlineDeviceHomeData::getLawNum))
                        .collect(Collectors.toList());
            }
        } else if (searchVo.getSort().equals("defuseNumRate")) {
            if (searchVo.getSortOrder() == 2) {
                // The rate is compared as a number after removing %, so 12.50% sorts as 12.5 and
                // 9.00% comes before it in ascending order. Plain text ordering would put 9.00%
                // after 12.50%.
                list = list.parallelStream()
                        .filter(Objects::nonNull)
                        .sorted(Comparator.comparing(v -> Double.parseDouble(v.getDefuseNumRate().replace("%", "")), Comparator.reverseOrder()))
                        .collect(Collectors.toList());
            } else {
                list = list.parallelStream()
                        .filter(Objects::nonNull)
                        .sorted(Comparator.comparing(v -> Double.parseDouble(v.getDefuseNumRate().replace("%", ""))))
                        .collect(Collectors.toList());
            }
        }
        // Positions are renumbered from 1 after sorting, replacing the numbers set earlier in
        // getMonitorRiskDataListRank.
        int i = 1;
        for (OnlineDeviceHomeData item : list) {
            item.setIdx(i++);
        }
        return list;
    }

    /**
     * Adds a zero-valued row for each child region of parentId that has no row in list. Levels 1,
     * 2 and 3 list cities, districts and streets, and levels 5 and 6 list all districts. Lists
     * come from areaCache, and the remote service is called on a miss.
     */
    private void setSupplementAreaInfo(Long parentId, Integer areaLevel, List<OnlineDeviceHomeData> list, BxFxhjSearchParam searchParam) {
        List<AreaModel> areaInfo = new ArrayList<>();
        Set<Long> collect = new HashSet<>();
        if (areaLevel == 1) {
            areaInfo = areaCache.getIfPresent("areaInfocity" + parentId);
            // A missing or empty cached list triggers a remote fetch, and the result is cached
            // under the same key. A parent with no children is therefore fetched again on every
            // call.
            if (CollectionUtils.isEmpty(areaInfo)) {
                areaInfo = sysAreaProvideService.getCityList(parentId);
                areaCache.put("areaInfocity" + parentId, areaInfo);
            }
            // Region ids already present in the data rows. Padding compares against this set.
            collect = list.stream().filter(Objects::nonNull).map(OnlineDeviceHomeData::getCityId).collect(Collectors.toSet());
        } else if (areaLevel == 2) {
            areaInfo = areaCache.getIfPresent("areaInfoarea" + parentId);
            if (CollectionUtils.isEmpty(areaInfo)) {
                areaInfo = sysAreaProvideService.getAreaList(parentId);
                areaCache.put("areaInfoarea" + parentId, areaInfo);
            }
            collect = list.stream().filter(Objects::nonNull).map(OnlineDeviceHomeData::getAreaId).collect(Collectors.toSet());
        } else if (areaLevel == 3) {
            areaInfo = areaCache.getIfPresent("areaInfostreet" + parentId);
            if (CollectionUtils.isEmpty(areaInfo)) {
                areaInfo = sysAreaProvideService.getStreetList(parentId);
                areaCache.put("areaInfostreet" + parentId, areaInfo);
            }
            collect = list.stream().filter(Objects::nonNull).map(OnlineDeviceHomeData::getStreetId).collect(Collectors.toSet());
        } else if (areaLevel == 5) {
            areaInfo = areaCache.getIfPresent("areaInfoareaAll" + parentId);
            if (CollectionUtils.isEmpty(areaInfo)) {
                areaInfo = sysAreaProvideService.getListByLevel(parentId, (byte) 3, (byte) 1);
                areaCache.put("areaInfoareaAll" + parentId, areaInfo);
            }
            collect = list.stream().filter(Objects::nonNull).map(OnlineDeviceHomeData::getAreaId).collect(Collectors.toSet());
        } else if (areaLevel == 6) {
            // Level 6 shares one cache key no matter what parentId is, so the first fetched list
            // serves all later callers until it expires.
            areaInfo = areaCache.getIfPresent("areaInfoareaAll");
            if (CollectionUtils.isEmpty(areaInfo)) {
                areaInfo = sysAreaProvideService.getListByLevel(parentId, (byte) 3, (byte) 1);
                areaCache.put("areaInfoareaAll", areaInfo);
            }
            collect = list.stream().filter(Objects::nonNull).map(OnlineDeviceHomeData::getAreaId).collect(Collectors.toSet());
            // 关键字过滤
            areaInfo = areaInfo.stream()
                    .filter(item -> {
                        if (item == null) {
                            return false;
                        }
                        // Keeps areas whose name contains the search keyword and that sit under
                        // the searched area at that area's own level. For example, at level 2 an
                        // area's cityId must equal the searched id.
                        if (item.getAreaName().contains(searchParam.getKeyWord())) {
                            if (searchParam.getAreaLevel() == 1 && searchParam.getAreaId().equals(item.getProvinceId())) {
                                return true;
                            }
                            if (searchParam.getAreaLevel() == 2 && searchParam.getAreaId().equals(item.getCityId())) {
                                return true;
                            }
                            if (searchParam.getAreaLevel() == 3 && searchParam.getAreaId().equals(item.getAreaId())) {
                                return true;
                            }
                            if (searchParam.getAreaLevel() == 4 && searchParam.getAreaId().equals(item.getStreetId())) {
                                return true;
                            }
                        }
                        return false;
                    }).collect(Collectors.toList());
        }
        // Equal counts are taken to mean every region is already present, and padding is skipped.
        // An unhandled level such as 4 leaves both collections empty, so it returns here too.
        if (areaInfo.size() == collect.size()) {
            return;
        }

        for (AreaModel model : areaInfo) {
            if (model == null) {
                continue;
            }
            // The child id is taken from the field for the level being listed: cities at level 1,
            // districts at 2, 5 and 6, and streets at 3.
            Long area = null;
            if (areaLevel == 1) {
                area = model.getCityId();
            } else if (areaLevel == 2 || areaLevel == 5 || areaLevel == 6) {
                area = model.getAreaId();
            } else if (areaLevel == 3) {
                area = model.getStreetId();
            }

            if (!collect.contains(area)) {
                // Padding rows get zero counts and rate strings of 0.00, and their head name is
                // the area's own name. The caller's loop later fills in labels, rates and index.
                OnlineDeviceHomeData data = new OnlineDeviceHomeData()
                        .setProvinceId(model.getProvinceId())
                        .setProvinceName(model.getProvinceName())
                        .setCityId(model.getCityId())
                        .setCityName(model.getCityName())
                        .setAreaId(model.getAreaId())
                        .setAreaName(model.getAreaName())
                        .setStreetId(model.getStreetId())
                        .setStreetName(model.getStreetName())
                        .setRiskNum(0)
                        .setDefuseNum(0)
                        .setLawNum(0)
                        .setLawCompanyNum(0)
                        .setDefuseNumRate("0.00")
                        .setLawNumRate("0.00")
                        .setCurrentHeadAreaName(model.getName());
                list.add(data);
            }
        }
    }

    public PageInfo<OnlineDeviceHomeData> getMonitorRiskDataPageListRank(JqGridParam jqGridParam, BxFxhjSearchParam searchVo) {
        List<OnlineDeviceHomeData> list = getMonitorRiskDataListRank(searchVo);
        // The full ranked list is built first and then sliced in memory by page and rows, so the
        // total reflects every padded region.
        return PageUtil.getPageInfo(list, jqGridParam.getPage(), jqGridParam.getRows());
    }

    public List<OnlineDeviceHomeData> getMonitorRiskDataCompanyNum(BxFxhjSearchParam searchVo) {
        return baseMapper.getMonitorRiskDataCompanyNum(searchVo);
    }

    public PageInfo<OnlineDeviceHomeData> getMonitorRiskDataCompanyNumPage(JqGridParam jqGridParam, BxFxhjSearchParam searchVo) {
        // A total of -1 starts paging without a count query. PageHelper applies to the next query
        // run on this thread, so getMonitorRiskDataCompanyNum must follow immediately.
        if (jqGridParam.getTotal() == -1) {
            PageHelper.startPage(jqGridParam.getPage(), jqGridParam.getRows(), false);
        } else {
            PageHelper.startPage(jqGridParam.getPage(), jqGridParam.getRows());
        }
        List<OnlineDeviceHomeData> list = getMonitorRiskDataCompanyNum(searchVo);
        return new PageInfo<>(list);
    }

    public List<RiskWarningCompanyArea> warningCompanyArea(HomeIndexSearchVo searchVo) {
        // 首页需要的企业告警信息
        List<RiskWarningCompanyArea> warningCompanyAreaList = new ArrayList<>();
        BxFxhjSearchParam searchParam = new BxFxhjSearchParam().setAreaId(searchVo.getAreaId())
                .setAreaLevel(searchVo.getAreaLevel()).setIsCurrent(searchVo.getIsCurrent())
                .setBelongType(searchVo.getBelongType());
        // Fetches the first eight rows with no count query. Each company's lawNum is reported as
        // its alert number, in the order the mapper returns.
        PageHelper.startPage(1, 8, false);
        List<OnlineDeviceHomeData> list = getMonitorRiskDataCompanyNum(searchParam);
        for (OnlineDeviceHomeData item : list) {
            if (item == null) {
                continue;
            }
            RiskWarningCompanyArea temp = new RiskWarningCompanyArea().setCid(item.getCid())
                    .setCompanyName(item.getCompanyName())
                    .setNum(item.getLawNum());
            warningCompanyAreaList.add(temp);
        }
        return warningCompanyAreaList;
    }

    public Integer waitRiskCompanyNum(HomeIndexSearchVo searchVo) {
        return baseMapper.waitRiskNum(searchVo);
    }

    public List<OnlineDeviceHomeData> getRiskChangeTrend(HomeIndexSearchVo searchVo) {
        List<OnlineDeviceHomeData> list = baseMapper.getRiskChangeTrend(searchVo);
        // Months already present in the query result. Any month from 1 to 12 that is missing gets
        // a zero row, so the trend always covers all twelve.
        Set<Integer> collect = list.parallelStream().filter(Objects::nonNull).map(OnlineDeviceHomeData::getMonth).collect(Collectors.toSet());
        for (int i = 1; i < 13; i++) {
            if (!collect.contains(i)) {
                OnlineDeviceHomeData data = new OnlineDeviceHomeData().setMonth(i)
                        .setRiskNum(0)
                        .setDefuseNum(0)
                        .setLawNum(0)
                        .setLawCompanyNum(0);
                // For example, data for months 3 and 7 gains ten zero rows, giving twelve rows
                // after sorting by month.
                list.add(data);
            }
        }
        // Rate display fields are filled from the computed rate strings for both real and zero
        // rows, without a percent sign.
        list.forEach(item -> {
            item.setLawNumRate(item.getLawNumRateStr());
            item.setDefuseNumRate(item.getDefuseNumRateStr());
        });
        return list.stream()
                .filter(Objects::nonNull)
                .sorted(Comparator.comparing(OnlineDeviceHomeData::getMonth))
                .collect(Collectors.toList());
    }

    /**
     * Runs in a Spring transaction that rolls back on any exception. The audit user fields are set
     * to 0, and the create and update dates come from two separate clock reads.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveOne(BxFxhj bxFxhj) {
        bxFxhj.setIsValid(true);
        bxFxhj.setCreateBy(0L);
        bxFxhj.setCreateDate(new Date());
        bxFxhj.setUpdateBy(0L);
        bxFxhj.setUpdateDate(new Date());
        this.save(bxFxhj);
    }
}
