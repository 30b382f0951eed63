/*
 * Turns a ciphertext into its SM4-encrypted plaintext through three sources in order. decrypt
 * tries the RocksDB store first, then an Elasticsearch index of ciphertext/plaintext rows, and
 * last the SDK, whose plaintext it re-encrypts with the local SM4 key. encrypt does the reverse
 * search in the index only. fill writes a new pair to both RocksDB and the index, and the
 * remaining public methods pass straight through to RocksDBEncryptCache.
 */
package cn.belrilia.services.encryptcache.component;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.ListUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;
import cn.belrilia.encrypt.utils.EncryptUtils;
import cn.belrilia.es.esservice.IOrigiCipIdEsService;
import cn.belrilia.es.model.OrigiCipIdModel;
import cn.belrilia.es.model.OrigiCipIdParamModel;
import cn.belrilia.modules.common.cache.IEncryptCacheService;
import cn.belrilia.services.encryptcache.storage.RocksDBEncryptCache;

import com.github.pagehelper.PageInfo;
import com.xxl.job.core.context.XxlJobHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Slf4j
@DubboService
@Service
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class EncryptCacheServiceImpl implements IEncryptCacheService {

    private final RocksDBEncryptCache rocksDBEncryptCache;

    /**
     * SM4 key used by encryptLocalSm4, taken from the first entry of
     * mybatis-encryptor.groupConfigs. The placeholder has no default, so startup fails when the
     * property is absent.
     */
    @Value("${mybatis-encryptor.groupConfigs[0].password}")
    private String password;

    /**
     * Remote proxy for the index, set by Dubbo field injection; the generated constructor only
     * takes rocksDBEncryptCache.
     */
    @DubboReference
    private IOrigiCipIdEsService origiCipIdEsService;

    public String get(String wcspText) {
        return rocksDBEncryptCache.get(wcspText);
    }

    @Override
    public String decrypt(String wcspText, Boolean showLog) {
        // Null, empty or whitespace input returns null before any source is queried.
        if (CharSequenceUtil.isBlank(wcspText)) {
            return null;
        }

        // 查库
        String dbPlaintextSM4 = rocksDBEncryptCache.getDb(wcspText);
        // A blank stored value counts as a miss, so the lookup falls through to the index.
        if (CharSequenceUtil.isNotBlank(dbPlaintextSM4)) {
            if (Boolean.TRUE.equals(showLog)) {
                XxlJobHelper.log("日志打印::命中RocksDB::解密成功::[ {} -> {} ]", wcspText, dbPlaintextSM4);
                log.error("日志打印::命中RocksDB::解密成功::[ {} -> {} ]", wcspText, dbPlaintextSM4);
            }
            return dbPlaintextSM4;
        }
        // 查ES
        OrigiCipIdParamModel esParam = new OrigiCipIdParamModel();
        esParam.setCipDatas(ListUtil.toList(wcspText));
        // Only the first element of the returned list is read; any further matches for the same
        // ciphertext are ignored.
        PageInfo<OrigiCipIdModel> esPage = origiCipIdEsService.pageByCiphertextList(esParam, 1, 1, Boolean.FALSE);
        List<OrigiCipIdModel> esList = esPage.getList();
        String esPlaintextSM4 = CollUtil.isEmpty(esList) ? null : esList.get(0).getOrgiData();
        if (CharSequenceUtil.isNotBlank(esPlaintextSM4)) {
            if (Boolean.TRUE.equals(showLog)) {
                XxlJobHelper.log("日志打印::命中ES::解密成功::[ {} -> {} ]", wcspText, esPlaintextSM4);
                log.error("日志打印::命中ES::解密成功::[ {} -> {} ]", wcspText, esPlaintextSM4);
            }
            return esPlaintextSM4;
        }
        // 查SDK
        String sdkPlaintext = SpringEncryptUtils.decrypt(wcspText);
        // The SDK returns raw plaintext, which is re-encrypted with the local SM4 key so the
        // caller gets SM4 text as from the other sources. If the SDK yields a blank value or SM4
        // fails, the result is null.
        String sdkPlaintextSM4 = encryptLocalSm4(sdkPlaintext);
        if (Boolean.TRUE.equals(showLog)) {
            XxlJobHelper.log("日志打印::命中SDK::解密成功::[ {} -> {} ]", wcspText, sdkPlaintextSM4);
            log.error("日志打印::命中SDK::解密成功::[ {} -> {} ]", wcspText, sdkPlaintextSM4);
        }
        return sdkPlaintextSM4;
    }

    /**
     * 按SM4明文查询ES，返回对应的密文
     */
    @Override
    public String encrypt(String plaintextSM4, Boolean showLog) {
        OrigiCipIdParamModel esParam = new OrigiCipIdParamModel();
        esParam.setOrgiDatas(ListUtil.toList(plaintextSM4));
        // Searches the index by SM4 plaintext and returns the first row's ciphertext, or null when
        // nothing matches. RocksDB is skipped because fill keys it by ciphertext.
        PageInfo<OrigiCipIdModel> esPage = origiCipIdEsService.pageByPlaintextList_base(esParam, 1, 1, Boolean.FALSE, Boolean.FALSE);
        List<OrigiCipIdModel> esList = esPage.getList();
        return CollUtil.isEmpty(esList) ? null : esList.get(0).getCipData();
    }

    public Map<String, String> get(Collection<String> wcspTextTexts) {
        return rocksDBEncryptCache.get(wcspTextTexts);
    }

    /**
     * Runs the full single-value chain for each element. The HashMap collapses duplicate inputs
     * into one key, and inputs that resolve to nothing map to null.
     */
    public Map<String, String> decrypt(Collection<String> wcspTexts) {
        Map<String, String> plaintextMap = new HashMap<>();
        for (String wcspText : wcspTexts) {
            plaintextMap.put(wcspText, decrypt(wcspText, Boolean.FALSE));
        }
        return plaintextMap;
    }

    public void put(String wcspText, String sm4Text) {
        rocksDBEncryptCache.put(wcspText, sm4Text);
    }

    public long size() {
        return rocksDBEncryptCache.size();
    }

    @Override
    public void fill(String plaintextSM4, String ciphertext) {
        // 存DB
        this.put(ciphertext, plaintextSM4);
        // 存ES
        OrigiCipIdModel model = new OrigiCipIdModel();
        model.setOrgiData(plaintextSM4);
        model.setCipData(ciphertext);
        origiCipIdEsService.save(model);
    }

    private String encryptLocalSm4(String plaintext) {
        // Blank plaintext, including a null from the SDK, yields null without calling SM4.
        if (CharSequenceUtil.isBlank(plaintext)) {
            return null;
        }
        String ciphertext = null;
        try {
            ciphertext = EncryptUtils.encryptBySm4(plaintext, password);
        } catch (Exception e) {
            log.error("SM4加密失败", e);
        }
        return ciphertext;
    }

    /**
     * 根据sm4加密后的秘文数据
     */
    private String decryptLocalSm4(String ciphertext) {
        if (CharSequenceUtil.isBlank(ciphertext)) {
            return null;
        }
        String plaintext = null;
        try {
            plaintext = EncryptUtils.decryptBySm4(ciphertext, password);
        } catch (Exception e) {
        }
        return plaintext;
    }


}
