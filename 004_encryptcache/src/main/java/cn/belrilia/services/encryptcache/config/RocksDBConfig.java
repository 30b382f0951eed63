/*
 * Binds rocksdb.* properties into tuning settings for the RocksDB store. Every field except path
 * has a default, and both sizes default to 64 * 1024 * 1024 = 67,108,864 bytes. Compression types
 * are held as name strings.
 */
package cn.belrilia.services.encryptcache.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "rocksdb")
public class RocksDBConfig {

    /**
     * RocksDB文件存储路径
     */
    private String path;

    /**
     * 最大打开文件数
     */
    private Integer maxOpenFiles = 10000;

    /**
     * 写缓冲区大小(64MB)
     */
    private Long writeBufferSize = 64 * 1024 * 1024L;

    /**
     * 最大写缓冲区数量
     */
    private Integer maxWriteBufferNumber = 3;

    /**
     * 目标文件大小基数
     */
    private Long targetFileSizeBase = 64 * 1024 * 1024L;

    /**
     * 压缩类型
     */
    private String compressionType = "LZ4_COMPRESSION";

    /**
     * 底部压缩类型
     */
    private String bottommostCompressionType = "ZSTD_COMPRESSION";
}
