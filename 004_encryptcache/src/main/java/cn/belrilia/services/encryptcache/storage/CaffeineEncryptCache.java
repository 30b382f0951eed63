/*
 * Keeps an in-memory map from cipher text to plain text in a Caffeine cache with statistics
 * recording turned on. On a miss, the single-key lookup decrypts through SpringEncryptUtils and
 * stores the result, so a successful decryption is reused on later calls. The batch lookup calls
 * the single-key lookup for each key. No size bound or expiry is set, so entries stay until clear
 * is called.
 */
package cn.belrilia.services.encryptcache.storage;

import cn.hutool.core.map.MapUtil;
import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.stats.CacheStats;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;

@Slf4j
public class CaffeineEncryptCache {

    /**
     * recordStats makes stats() report hit, miss and load counts; without it Caffeine keeps those
     * counters at zero.
     */
    Cache<String, String> cache = Caffeine
            .newBuilder()
            .recordStats()
            .build();

    public void put(String cipherText, String plainText) {
        cache.put(cipherText, plainText);
    }

    public long size() {
        // Caffeine returns an estimate here, which may still count entries that are pending
        // cleanup.
        return cache.estimatedSize();
    }

    public void clear() {
        cache.invalidateAll();
    }

    public String stats() {
        CacheStats stats = cache.stats();
        return stats.toString();
    }

    public String get(String cipherText) {
        try {
            // On a miss the mapping function decrypts the key and Caffeine stores what it returns;
            // a null result is not stored and comes back as null. The value held here is the
            // cached or freshly decrypted plain text.
            String compressed = cache.get(cipherText, key -> {
                // 缓存未命中时解密
                return SpringEncryptUtils.decrypt(key);
            });
            return compressed;
        } catch (Exception e) {
            log.error("获取缓存失败", e);
            return null;
        }
    }

    public Map<String, String> get(Collection<String> cipherTexts) {
        // Null and empty input both return the immutable empty map.
        if(CollectionUtils.isEmpty(cipherTexts)) {
            return Collections.emptyMap();
        }

        Map<String, String> resultMap = MapUtil.newHashMap(cipherTexts.size());
        for (String cipherText : cipherTexts) {
            // Duplicate cipher texts collapse into one entry, and a failed lookup is kept as a
            // null value under its key.
            resultMap.put(cipherText, get(cipherText));
        }
        return resultMap;
    }

    /**
     * Deflates at the highest compression level; finish() writes the remaining compressed bytes
     * into the buffer before toByteArray reads it.
     */
    private byte[] compress(byte[] data) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
             DeflaterOutputStream deflaterOut = new DeflaterOutputStream(out, new Deflater(Deflater.BEST_COMPRESSION))) {
            deflaterOut.write(data);
            deflaterOut.finish();
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("压缩失败", e);
        }
    }

    /**
     * Inverse of compress: inflates in 1024-byte reads until the stream returns -1, so output of
     * any length is collected.
     */
    private byte[] decompress(byte[] data) {
        try (ByteArrayInputStream in = new ByteArrayInputStream(data);
             InflaterInputStream inflaterIn = new InflaterInputStream(in);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inflaterIn.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("解压失败", e);
        }
    }

}
