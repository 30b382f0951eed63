/*
 * Provides two XXL-JOB handlers for the encryption cache. The first copies cipher-text/plain-text
 * pairs from the Dubbo service IOrigiCipIdEsService into the local cache page by page, starting
 * each page from the last record of the one before. The second decrypts a single value through
 * IEncryptCacheService and writes the result to the job log and the application log. Arguments
 * left blank fall back to fields of the JSON job parameter.
 */
package cn.belrilia.services.encryptcache.tasks;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.belrilia.es.esservice.IOrigiCipIdEsService;
import cn.belrilia.es.model.OrigiCipIdModel;
import cn.belrilia.es.model.OrigiCipIdParamModel;
import cn.belrilia.modules.common.cache.IEncryptCacheService;
import cn.belrilia.services.encryptcache.component.EncryptCacheServiceImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.rocksdb.RocksDBException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 从es加载到本地加密缓存
 */
@Component
@Slf4j
public class LoadEncryptCacheTask {

    @DubboReference
    IOrigiCipIdEsService esService;

    @Autowired
    EncryptCacheServiceImpl encryptCacheHolder;

    @Autowired
    IEncryptCacheService encryptCacheService;

    /**
     * Rows requested per deepPage call; a page shorter than this is treated as the last one.
     */
    int pageSize = 10000;

    @XxlJob("LoadEncryptCacheTask-loadEncrypt2Cache")
    public void loadEncrypt2Cache() throws RocksDBException {
        OrigiCipIdParamModel paras = new OrigiCipIdParamModel();
        // Counts pages only for the progress log; paging itself is driven by the start id set on
        // paras.
        int pageNum = 0;
        while (true) {
            // Example with 25,000 rows: the calls return 10,000, 10,000 and 5,000 rows, and the
            // loop stops on the short page. With exactly 20,000 rows a third call returns an empty
            // list, and that ends the loop.
            List<OrigiCipIdModel> origiCipIdModels = esService.deepPage(paras, pageSize);
            if (CollectionUtils.isEmpty(origiCipIdModels)) {
                break;
            }
            for (OrigiCipIdModel origiCipIdModel : origiCipIdModels) {
                // The cipher text becomes the cache key and the original data its value.
                encryptCacheHolder.put(origiCipIdModel.getCipData(), origiCipIdModel.getOrgiData());
            }
            pageNum++;
            XxlJobHelper.log("加载完成第{}页数据, offset:{}, size:{}"
                    , pageNum
                    , origiCipIdModels.get(origiCipIdModels.size() - 1).getOrgiData()
                    , origiCipIdModels.size());
            log.error("加载完成第{}页数据, offset:{}, size:{}"
                    , pageNum
                    , origiCipIdModels.get(origiCipIdModels.size() - 1).getOrgiData()
                    , origiCipIdModels.size());
            if (origiCipIdModels.size() < pageSize) {
                break;
            } else {
                // The next call starts from the last row's original data, the same value logged as
                // offset above.
                paras.setStartId(origiCipIdModels.get(origiCipIdModels.size() - 1).getOrgiData());
            }
        }
    }

    @XxlJob("LoadEncryptCacheTask-decrypt")
    public void decrypt(String decrypt, String showLog) {

        // Blank arguments are read from the job parameter JSON under the keys decrypt and showLog.
        if (CharSequenceUtil.isBlank(decrypt)) {
            decrypt = getParamValue("decrypt");
        }
        if (CharSequenceUtil.isBlank(showLog)) {
            showLog = getParamValue("showLog");
        }

        // showLog is converted with hutool Convert.toBool, so a string such as true becomes a
        // boolean flag.
        String encrypt = encryptCacheService.decrypt(decrypt, Convert.toBool(showLog));

        XxlJobHelper.log(encrypt);
        log.error(encrypt);
    }

    /**
     * Returns null when the job parameter is blank, parses to null, or has no such key.
     */
    private String getParamValue(String paramName) {
        String paramValue = null;
        String jobParam = XxlJobHelper.getJobParam();
        if (CharSequenceUtil.isNotBlank(jobParam)) {
            JSONObject jsonObj = JSON.parseObject(jobParam);
            if (jsonObj != null) {
                paramValue = jsonObj.getString(paramName);
            }
        }
        return paramValue;
    }
}
