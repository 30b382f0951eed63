/*
 * Provides manually triggered XXL-JOB handlers that save, look up and delete single
 * plaintext-to-ciphertext records in Elasticsearch through IOrigiCipIdEsService. On startup init
 * builds one EncryptContext from FieldEncryptorProperties, using the group config with the highest
 * version; esSave later uses its password to check whether the original value decrypts with SM4.
 * Inputs come from method arguments or, when blank, from the JSON job parameter; esSelect and
 * esDeleteById both read the key "orgiData", as esSave does. esSave calls esSelect before saving
 * so that it can report whether the write was an insert or an update.
 */
package cn.belrilia.services.datasync.task;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.belrilia.encrypt.spring.properties.FieldEncryptorProperties;
import cn.belrilia.encrypt.utils.EncryptUtils;
import cn.belrilia.es.esservice.IOrigiCipIdEsService;
import cn.belrilia.es.model.OrigiCipIdModel;
import cn.belrilia.es.model.OrigiCipIdParamModel;
import cn.belrilia.framework.encrypt.core.EncryptContext;
import cn.belrilia.framework.encrypt.enumd.AlgorithmType;
import cn.belrilia.framework.encrypt.enumd.DataProcessingMethodsType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class OrigiCipIdEsTask {

    @DubboReference
    private IOrigiCipIdEsService origiCipIdEsService;

    @Autowired(required = false)
    private FieldEncryptorProperties fieldEncryptionProperties;

    /**
     * 加密上下文配置信息
     */
    private EncryptContext encryptContext;

    @PostConstruct
    public void init() {
        // 初始化配置
        initEncryptContext();
    }

    /**
     * es转存任务
     *
     * @param orgiData 原始数据
     * @param cipData 加密数据
     */
    @XxlJob("es-save")
    public void esSave(String orgiData, String cipData) {
        orgiData = CharSequenceUtil.isBlank(orgiData) ? getParamValue("orgiData") : orgiData;
        cipData = CharSequenceUtil.isBlank(cipData) ? getParamValue("cipData") : cipData;

        // Both values are needed to build a record; if either is still blank after the
        // job-parameter fallback, nothing is written.
        if (CharSequenceUtil.isBlank(orgiData) || CharSequenceUtil.isBlank(cipData)) {
            XxlJobHelper.log("需入参！");
            log.error("需入参！");
            return;
        }

        List<OrigiCipIdModel> list = new ArrayList<>();
        OrigiCipIdModel e = new OrigiCipIdModel();
        e.setOrgiData(orgiData);
        e.setCipData(cipData);
        e.setIsIdConverted(true);
        // 原始数据无法用sm4解密时不标记为已转换
        try {
            // Only success matters here; the decrypted text is discarded. Any exception, such as a
            // value that is not SM4 ciphertext under this password, leaves the flag null instead
            // of true.
            EncryptUtils.decryptBySm4(orgiData, encryptContext.getPassword());
        } catch (Exception ex) {
            e.setIsIdConverted(null);
        }
        list.add(e);

        // Looked up before batchSave so the result reflects the store's state before this write; a
        // blank result means no prior ciphertext, which the log below reports as an insert.
        String esCipData = esSelect(orgiData);

        // Saves the one-element list; whether an existing record is replaced depends on the
        // service, and the log only reflects the earlier lookup.
        origiCipIdEsService.batchSave(list);

        if (CharSequenceUtil.isBlank(esCipData)) {
            XxlJobHelper.log("插入es[1]条");
            log.error("插入es[1]条");
        } else {
            XxlJobHelper.log("更新es[1]条");
            log.error("更新es[1]条");
        }

    }

    /**
     * es查询加密字段
     *
     * @param orgiDataSM4 原始sm4字段
     */
    @XxlJob("es-select")
    public String esSelect(String orgiDataSM4) {

        // Shares the "orgiData" job-parameter key with esSave, so the same parameter serves both
        // jobs.
        orgiDataSM4 = CharSequenceUtil.isBlank(orgiDataSM4) ? getParamValue("orgiData") : orgiDataSM4;

        if (CharSequenceUtil.isBlank(orgiDataSM4)) {
            XxlJobHelper.log("需入参！");
            log.error("需入参！");
            return null;
        }

        List<String> orgiDataSM4List = new ArrayList<>();
        orgiDataSM4List.add(orgiDataSM4);
        OrigiCipIdParamModel esParam = new OrigiCipIdParamModel();
        esParam.setOrgiDatas(orgiDataSM4List);
        // Looks up by original value, page 1 with page size 1, so at most the first match is read.
        PageInfo<OrigiCipIdModel> esPage = origiCipIdEsService.pageByPlaintextList(esParam, 1, 1);
        List<OrigiCipIdModel> esList = esPage.getList();

        String cipData;
        if (CollUtil.isEmpty(esList)) {
            XxlJobHelper.log("查到es结果[{}]条", 0);
            log.error("查到es结果[{}]条", 0);
            // No match returns null, which esSave treats as a blank result and logs as an insert.
            cipData = null;
        } else {
            int size = esList.size();
            OrigiCipIdModel esModel = esList.get(0);
            cipData = esModel.getCipData();
            XxlJobHelper.log("查到es结果[{}]条::值[{}]", size, cipData);
            log.error("查到es结果[{}]条::值[{}]", size, cipData);
        }

        return cipData;
    }
    /**
     * es删除
     *
     * @param orgiDataSM4 原始sm4字段
     */
    @XxlJob("es-delete")
    public void esDeleteById(String orgiDataSM4) {
        orgiDataSM4 = CharSequenceUtil.isBlank(orgiDataSM4) ? getParamValue("orgiData") : orgiDataSM4;

        if (CharSequenceUtil.isBlank(orgiDataSM4)) {
            XxlJobHelper.log("需入参！");
            log.error("需入参！");
            return;
        }

        // The original value is passed as the document id, so deletion matches on it, not on the
        // ciphertext.
        origiCipIdEsService.deleteById(orgiDataSM4);

        XxlJobHelper.log("删除es[1]条");
        log.error("删除es[1]条");
    }



    /**
     * 获取值
     */
    private String getParamValue(String paramName) {
        // Returns null when the job has no parameter or the key is missing; callers check for
        // blank values afterward.
        String paramValue = null;

        // 获取前端配置的推送参数
        String jobParam = XxlJobHelper.getJobParam();
        if (CharSequenceUtil.isNotBlank(jobParam)) {
            // Non-JSON parameter text makes fastjson throw rather than yield null.
            JSONObject jsonObj = JSON.parseObject(jobParam);
            if (jsonObj != null) {
                paramValue = jsonObj.getString(paramName);
            }
        }

        return paramValue;
    }

    /**
     * 初始化配置
     */
    private void initEncryptContext() {
        encryptContext = new EncryptContext();
        // Fixes the processing mode to ACCURATE; the remaining settings all come from
        // configuration.
        encryptContext.setDataProcessingMethodsType(DataProcessingMethodsType.ACCURATE);
        encryptContext.setMiddlewareEnabled(fieldEncryptionProperties.getMiddlewareEnabled());
        encryptContext.setAlgorithm(AlgorithmType.getByName(fieldEncryptionProperties.getAlgorithm()));
        // Version, password and both keys are taken from this single group, so records are checked
        // against the highest configured version only.
        FieldEncryptorProperties.GroupConfig maxVersionGroupConfig = fieldEncryptionProperties.getMaxVersionGroupConfig();

        encryptContext.setVersion(maxVersionGroupConfig.getVersion());
        encryptContext.setPassword(maxVersionGroupConfig.getPassword());
        encryptContext.setPublicKey(maxVersionGroupConfig.getPublicKey());
        encryptContext.setPrivateKey(maxVersionGroupConfig.getPrivateKey());
    }

}
