/*
 * Publishes the encryption cache under the EsEncryptService contract in Dubbo group "dbAdapter" by
 * forwarding every call to a remote IEncryptCacheService. Lookups in both directions pass showLog
 * as FALSE, so they never write per-call logs, and adding a pair forwards to fill.
 */
package cn.belrilia.services.encryptcache.component;

import cn.belrilia.encrypt.spring.service.EsEncryptService;
import cn.belrilia.modules.common.cache.IEncryptCacheService;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;

@DubboService(group = "dbAdapter")
public class DbEncryptServiceAdapter implements EsEncryptService {

    @DubboReference
    private IEncryptCacheService encryptCacheService;

    @Override
    public void selfInspection() {

    }

    @Override
    public String getPlaintext(String ciphertext) {
        return encryptCacheService.decrypt(ciphertext, Boolean.FALSE);
    }

    @Override
    public String getCiphertext(String plaintextSM4) {
        return encryptCacheService.encrypt(plaintextSM4, Boolean.FALSE);
    }

    @Override
    public void addCiphertext(String plaintextSM4, String ciphertext) {
        encryptCacheService.fill(plaintextSM4, ciphertext);
    }
}
