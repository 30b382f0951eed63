/*
 * Persists cipher-text to plain-text pairs in a local RocksDB store configured from RocksDBConfig,
 * serving as a disk-backed decryption cache. Spring calls init after construction to open the
 * database and shutdown before disposal to close it, and the other methods use the shared db
 * handle in between. get reads the store first, and on a miss it decrypts through
 * SpringEncryptUtils and writes a non-blank result back. getDb reads without decrypting. Keys and
 * values are stored as UTF-8 bytes.
 */
package cn.belrilia.services.encryptcache.storage;

import cn.hutool.core.util.StrUtil;
import cn.belrilia.encrypt.spring.utils.SpringEncryptUtils;
import cn.belrilia.services.encryptcache.config.RocksDBConfig;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.rocksdb.CompressionType;
import org.rocksdb.Options;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class RocksDBEncryptCache {

    // RocksDB 实例
    private RocksDB db;

    private final RocksDBConfig rocksDBConfig;

    /**
     * 构造函数注入 RocksDBConfig
     */
    @Autowired
    public RocksDBEncryptCache(RocksDBConfig rocksDBConfig) {
        this.rocksDBConfig = rocksDBConfig;
    }

    /**
     * Any failure here, including a compression type name that CompressionType.valueOf does not
     * recognise, is rethrown as a RuntimeException, and the bean then fails to start.
     */
    @PostConstruct
    public void init() {
        // 配置 RocksDB 选项
        try (final Options options = new Options()) {
            // 初始化 RocksDB
            RocksDB.loadLibrary();
            // 设置 RocksDB 的配置参数
            options.setCreateIfMissing(true);
            // setMaxOpenFiles 是 RocksDB 配置中的一个参数，用于控制 RocksDB 在运行时同时打开的文件数量。
            options.setMaxOpenFiles(rocksDBConfig.getMaxOpenFiles());
            // 设置每个 MemTable 的最大写入缓冲区大小
            options.setWriteBufferSize(rocksDBConfig.getWriteBufferSize());
            // 设置最大 MemTable 数量
            options.setMaxWriteBufferNumber(rocksDBConfig.getMaxWriteBufferNumber());
            // 设置目标文件大小
            options.setTargetFileSizeBase(rocksDBConfig.getTargetFileSizeBase());
            // 设置压缩方式
            options.setCompressionType(CompressionType.valueOf(rocksDBConfig.getCompressionType()));
            // 设置最底层文件的压缩方式
            options.setBottommostCompressionType(CompressionType.valueOf(rocksDBConfig.getBottommostCompressionType()));
            // 确保路径存在
            File dir = new File(rocksDBConfig.getPath());
            // The directory is made before open, and createIfMissing above lets RocksDB start a
            // new database there when none exists.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 打开 RocksDB 数据库
            db = RocksDB.open(options, rocksDBConfig.getPath());
        } catch (Exception e) {
            throw new RuntimeException("打开 RocksDB 失败！", e);
        }
    }

    /**
     * 向 RocksDB 插入或更新 wcspText-sm4Text 键值对数据
     *
     * @param wcspText wcspText 键的
     * @param sm4Text sm4Text 值的
     */
    public void put(String wcspText, String sm4Text) {
        // 校验非空
        if (StrUtil.isBlank(wcspText) || StrUtil.isBlank(sm4Text)) {
            // Null, empty or whitespace-only keys and values are refused with
            // IllegalArgumentException rather than stored.
            throw new IllegalArgumentException("键/值不可为空！");
        }
        try {
            // 使用 put 方法将数据写入 RocksDB
            db.put(wcspText.getBytes(StandardCharsets.UTF_8), sm4Text.getBytes(StandardCharsets.UTF_8));
        } catch (RocksDBException e) {
            throw new RuntimeException("将数据放入 RocksDB 失败！", e);
        }
    }

    /**
     * 根据加密密文从数据库中获取解密明文
     *
     * @param wcspText 密文
     * @return 明文
     */
    public String get(String wcspText) {
        try {
            byte[] key = wcspText.getBytes(StandardCharsets.UTF_8);
            // db.get returns null only when the key is absent, and only that case leads to
            // decryption.
            byte[] value = db.get(key);
            // 如果缓存中没有，则进行sm4解密，并存入数据库
            if (value == null) {
                String plainText = SpringEncryptUtils.decrypt(wcspText);
                // A blank result is returned but not stored, so the same cipher text is decrypted
                // again on every later call.
                if (StrUtil.isNotBlank(plainText)) {
                    put(wcspText, plainText);
                }
                return plainText;
            }
            return new String(value, StandardCharsets.UTF_8);
        } catch (RocksDBException e) {
            throw new RuntimeException("从 RocksDB 获取数据失败！", e);
        }
    }

    /**
     * Read-only counterpart of get: a miss returns null, and nothing is decrypted or written.
     */
    public String getDb(String wcspText) {
        try {
            byte[] key = wcspText.getBytes(StandardCharsets.UTF_8);
            byte[] value = db.get(key);
            // 如果缓存中没有，不进行sm4解密
            if (value == null) {
                return null;
            }
            return new String(value, StandardCharsets.UTF_8);
        } catch (RocksDBException e) {
            throw new RuntimeException("从 RocksDB 获取数据失败！", e);
        }
    }

    /**
     * Each entry goes through get, so misses are decrypted and stored one at a time. Duplicate
     * inputs collapse into one key, and a null collection throws NullPointerException in the loop.
     */
    public Map<String, String> get(Collection<String> wcspTextTexts) {
        Map<String, String> result = new HashMap<>();
        for (String cipherText : wcspTextTexts) {
            result.put(cipherText, get(cipherText));
        }
        return result;
    }

    public long size() {
        try {
            // RocksDB's key count is an estimate rather than an exact count; -1 below signals that
            // the property read failed.
            return db.getLongProperty("rocksdb.estimate-num-keys");
        } catch (RocksDBException e) {
            log.error("获取数据库大小失败", e);
            return -1;
        }
    }

    @PreDestroy
    public void shutdown() {
        // 关闭 RocksDB 数据库
        if (db != null) {
            db.close();
        }
    }

    /**
     * 压缩整个数据库
     */
    public void compact() {
        try {
            // With no range arguments the whole key space is compacted, and the caller waits until
            // compaction finishes.
            db.compactRange();
        } catch (RocksDBException e) {
            throw new RuntimeException("压缩 RocksDB 失败！", e);
        }
    }

}
