/*
 * Declares manually triggered XXL-JOB handlers for field encryption, decryption and Elasticsearch
 * conversion, each delegating the real work to ICryptoService or, for the ciphertext lookup, to
 * the Dubbo IOrigiCipIdEsService. A handler takes its inputs from its method arguments; when an
 * argument is blank or null it falls back to the same-named key in the job's JSON parameter, read
 * by getParamValue. Most handlers write start and end banners to the job log, and the timed ones
 * also log the elapsed milliseconds from System.currentTimeMillis taken before and after the
 * service call. The "batch" variants differ from the plain ones only by setting remark "batch" on
 * the NeedEncryptFieldParam.
 */
package cn.belrilia.services.datasync.task;

import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.belrilia.es.esservice.IOrigiCipIdEsService;
import cn.belrilia.es.model.OrigiCipIdModel;
import cn.belrilia.es.model.OrigiCipIdParamModel;
import cn.belrilia.services.datasync.pojo.model.NeedEncryptFieldParam;
import cn.belrilia.services.datasync.service.encrypt.ICryptoService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class EncryptFieldTask {

    /**
     * Performs every encrypt, decrypt, conversion and flag operation these handlers trigger.
     */
    @Autowired
    private ICryptoService cryptoComService;

    @DubboReference
    private IOrigiCipIdEsService origiCipIdEsService;

    /**
     * 设置加密布尔值
     *
     * @param ids      表多个id以,隔开
     * @param i        字段值
     * @param b        查询值
     */
    @XxlJob("cryptoTask-flag")
    public void setBooleanFlagValue(String ids, String i, String b) {
        // ids falls back when blank, but i and b fall back only when null, so an empty string for
        // them is passed on to Convert as is.
        ids = CharSequenceUtil.isBlank(ids) ? getParamValue("ids") : ids;
        i = i == null ? getParamValue("i") : i;
        b = b == null ? getParamValue("b") : b;

        // Hutool converts leniently: with job parameter {"ids":"t1,t2","i":"1","b":"false"} this
        // calls setBooleanFlagValue("t1,t2", 1, false); text Convert cannot parse becomes null
        // rather than throwing.
        cryptoComService.setBooleanFlagValue(ids, Convert.toInt(i), Convert.toBool(b));

        XxlJobHelper.log("设置加密布尔值完成");
    }

    /**
     * 加密数据
     *
     * @param encrypt 表纯文
     */
    @XxlJob("cryptoTask-encrypt")
    public void encryptData(String encrypt) {
        XxlJobHelper.log("--------------------> 加密开始 <--------------------");

        encrypt = CharSequenceUtil.isBlank(encrypt) ? getParamValue("encrypt") : encrypt;

        // The service result is written both to the job log and to the application log so it can
        // be read from either place.
        String decrypt = cryptoComService.encryptData(encrypt);

        XxlJobHelper.log(decrypt);
        log.error(decrypt);

        XxlJobHelper.log("--------------------> 加密结束 <--------------------");
    }

    /**
     * 解密数据
     *
     * @param decrypt 表纯文
     */
    @XxlJob("cryptoTask-decrypt")
    public void decryptData(String decrypt) {
        XxlJobHelper.log("--------------------> 解密开始 <--------------------");

        decrypt = CharSequenceUtil.isBlank(decrypt) ? getParamValue("decrypt") : decrypt;

        // Mirror of encryptData: the service's decryption result is logged to both the job log and
        // the application log.
        String encrypt = cryptoComService.decryptData(decrypt);

        XxlJobHelper.log(encrypt);
        log.error(encrypt);

        XxlJobHelper.log("--------------------> 解密结束 <--------------------");
    }

    /**
     * es转换
     *
     * @param plaintext 明文
     */
    @XxlJob("es-convert-1")
    public void esConvert_1(String plaintext) {
        XxlJobHelper.log("--------------------> 转换1条开始 <--------------------");

        // A single value is converted when given, whereas esConvert below passes null to the same
        // service method.
        plaintext = CharSequenceUtil.isBlank(plaintext) ? getParamValue("plaintext") : plaintext;

        // 转换任务
        cryptoComService.esConvert(plaintext);

        XxlJobHelper.log("--------------------> 转换1条结束 <--------------------");
    }

    /**
     * es转换
     *
     */
    @XxlJob("es-convert")
    public void esConvert() {
        XxlJobHelper.log("--------------------> 转换开始 <--------------------");

        // 转换任务
        cryptoComService.esConvert(null);

        XxlJobHelper.log("--------------------> 转换结束 <--------------------");
    }

    /**
     * cryptoTask-1,2
     *
     */
    @XxlJob("cryptoTask-总任务")
    public void encryptTask() {
        XxlJobHelper.log("--------------------> cryptoTask-总任务::开始 <--------------------");
        // Start time for the elapsed figure, which here covers both sub-tasks together.
        long l1 = System.currentTimeMillis();

        // task-1
        cryptoComService.encryptToEs(null);
        // task-2
        cryptoComService.encryptToBusiness(null);

        long l2 = System.currentTimeMillis();
        XxlJobHelper.log("--------------------> cryptoTask-总任务::结束 <--------------------");
        XxlJobHelper.log("cryptoTask-总任务::耗时[{}]毫秒", l2 - l1);

    }

    /**
     * cryptoTask-1
     *
     */
    @XxlJob("cryptoTask-1")
    public void encryptToEs() {
        XxlJobHelper.log("--------------------> cryptoTask-1::开始 <--------------------");
        long l1 = System.currentTimeMillis();

        // 加密信息放入es中
        cryptoComService.encryptToEs(null);

        long l2 = System.currentTimeMillis();
        XxlJobHelper.log("--------------------> cryptoTask-1::结束 <--------------------");
        XxlJobHelper.log("cryptoTask-1::耗时[{}]毫秒", l2 - l1);

    }

    /**
     * cryptoTask-1-batch
     *
     */
    @XxlJob("cryptoTask-1-batch")
    public void encryptToEsBatch() {
        XxlJobHelper.log("--------------------> cryptoTask-1-batch::开始 <--------------------");
        long l1 = System.currentTimeMillis();

        NeedEncryptFieldParam param = new NeedEncryptFieldParam();
        // The remark "batch" is the only difference from cryptoTask-1, letting the service choose
        // its batch path.
        param.setRemark("batch");
        // 加密信息放入es中
        cryptoComService.encryptToEs(param);

        long l2 = System.currentTimeMillis();
        XxlJobHelper.log("--------------------> cryptoTask-1-batch::结束 <--------------------");
        XxlJobHelper.log("cryptoTask-1-batch::耗时[{}]毫秒", l2 - l1);

    }

    /**
     * cryptoTask-2
     *
     */
    @XxlJob("cryptoTask-2")
    public void encryptToBusiness(Boolean hg) {
        XxlJobHelper.log("--------------------> cryptoTask-2::开始 <--------------------");
        long l1 = System.currentTimeMillis();
        // When hg comes neither as argument nor as a job-parameter key, Convert.toBool(null)
        // yields null, so the param's hg stays null.
        if (hg == null) {
            String hgValue = getParamValue("hg");
            hg = Convert.toBool(hgValue);
        }
        NeedEncryptFieldParam param = new NeedEncryptFieldParam();
        param.setHg(hg);

        cryptoComService.encryptToBusiness(param);

        long l2 = System.currentTimeMillis();
        XxlJobHelper.log("--------------------> cryptoTask-2::结束 <--------------------");
        XxlJobHelper.log("cryptoTask-2::耗时[{}]毫秒", l2 - l1);

    }

    /**
     * cryptoTask-de
     *
     */
    @XxlJob("cryptoTask-de")
    public void decryptToBusiness(Boolean hg) {
        XxlJobHelper.log("--------------------> cryptoTask-de::开始 <--------------------");
        long l1 = System.currentTimeMillis();

        // Same hg resolution as cryptoTask-2, then the decryption counterpart of encryptToBusiness
        // runs.
        if (hg == null) {
            String hgValue = getParamValue("hg");
            hg = Convert.toBool(hgValue);
        }
        NeedEncryptFieldParam param = new NeedEncryptFieldParam();
        param.setHg(hg);

        cryptoComService.decryptToBusiness(param);

        long l2 = System.currentTimeMillis();
        XxlJobHelper.log("--------------------> cryptoTask-de::结束 <--------------------");
        XxlJobHelper.log("cryptoTask-de::耗时[{}]毫秒", l2 - l1);

    }

    /**
     * cryptoTask-pageByCipher
     *
     */
    @XxlJob("cryptoTask-pageByCipher")
    public void testPageByCiphertextList(String ciphertext) {
        XxlJobHelper.log("--------------------> cryptoTask-pageByCipher::开始 <--------------------");
        long l1 = System.currentTimeMillis();

        ciphertext = CharSequenceUtil.isBlank(ciphertext) ? getParamValue("ciphertext") : ciphertext;

        OrigiCipIdParamModel esParam = new OrigiCipIdParamModel();
        esParam.setCipDatas(ListUtil.toList(ciphertext));
        // Asks for page 1 with page size 1, so at most the first matching record is read; the
        // final true is passed through to the service as given.
        PageInfo<OrigiCipIdModel> esPage = origiCipIdEsService.pageByCiphertextList(esParam, 1, 1, true);
        List<OrigiCipIdModel> esList = esPage.getList();
        // An empty result list is logged as null instead of raising an index error.
        OrigiCipIdModel esModel = esList.isEmpty() ? null : esList.get(0);
        XxlJobHelper.log("取es值解密[{}]", esModel);
        log.error("取es值解密[{}]", esModel);


        long l2 = System.currentTimeMillis();
        XxlJobHelper.log("--------------------> cryptoTask-pageByCipher::结束 <--------------------");
        XxlJobHelper.log("cryptoTask-pageByCipher::耗时[{}]毫秒", l2 - l1);

    }

    /**
     * Standalone entry point with no Spring context: it builds one model with fixed values and
     * logs it.
     */
    public static void main(String[] args) {
        OrigiCipIdModel origiCipIdModel = new OrigiCipIdModel();
        origiCipIdModel.setCipData("11");
        origiCipIdModel.setOrgiData("22");
        log.error("打印异常::{}", origiCipIdModel);
    }

    /**
     * cryptoTask-2-batch
     *
     */
    @XxlJob("cryptoTask-2-batch")
    public void encryptToBusinessBatch(Boolean hg) {
        XxlJobHelper.log("--------------------> cryptoTask-2-batch::开始 <--------------------");
        long l1 = System.currentTimeMillis();

        if (hg == null) {
            String hgValue = getParamValue("hg");
            hg = Convert.toBool(hgValue);
        }

        NeedEncryptFieldParam param = new NeedEncryptFieldParam();
        // Combines both switches: the batch remark of cryptoTask-1-batch and the hg handling of
        // cryptoTask-2.
        param.setRemark("batch");
        param.setHg(hg);

        cryptoComService.encryptToBusiness(param);

        long l2 = System.currentTimeMillis();
        XxlJobHelper.log("--------------------> cryptoTask-2-batch::结束 <--------------------");
        XxlJobHelper.log("cryptoTask-2-batch::耗时[{}]毫秒", l2 - l1);

    }

    /**
     * 获取值
     */
    private String getParamValue(String paramName) {
        // Stays null when the job has no parameter or the key is missing, which each caller then
        // treats as no value.
        String paramValue = null;

        // 获取前端配置的推送参数
        String jobParam = XxlJobHelper.getJobParam();
        if (CharSequenceUtil.isNotBlank(jobParam)) {
            // The job parameter must be a JSON object; text that is not JSON makes fastjson throw
            // instead of returning null.
            JSONObject jsonObj = JSON.parseObject(jobParam);
            if (jsonObj != null) {
                paramValue = jsonObj.getString(paramName);
            }
        }

        return paramValue;
    }
}
