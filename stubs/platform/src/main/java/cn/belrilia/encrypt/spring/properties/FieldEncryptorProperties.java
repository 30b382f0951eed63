// Stand-in for the maker's field encryption library (cn.belrilia.encrypt.spring), which no registry serves.
package cn.belrilia.encrypt.spring.properties;

import cn.hutool.core.collection.CollUtil;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The field encryptor's settings: mybatis-encryptor.algorithm, .middlewareEnabled and the key groups
 * .groupConfigs[n].{version,password,publicKey,privateKey}.
 */
@Data
@ConfigurationProperties(prefix = "mybatis-encryptor")
public class FieldEncryptorProperties {

    private Boolean middlewareEnabled;

    /** name of an AlgorithmType */
    private String algorithm;

    private List<GroupConfig> groupConfigs;

    /** the key group with the highest version: new values are encrypted with it */
    public GroupConfig getMaxVersionGroupConfig() {
        return CollUtil.emptyIfNull(groupConfigs).stream()
                .max(Comparator.comparing(GroupConfig::getVersion, Comparator.nullsFirst(Comparator.naturalOrder())))
                .orElse(null);
    }

    /** the key group of this version, or null */
    public GroupConfig getGroupConfig(Integer version) {
        return CollUtil.emptyIfNull(groupConfigs).stream()
                .filter(groupConfig -> Objects.equals(groupConfig.getVersion(), version))
                .findFirst()
                .orElse(null);
    }

    @Data
    public static class GroupConfig {

        private Integer version;

        /** the SM4 key, 16 bytes */
        private String password;

        private String publicKey;

        private String privateKey;
    }
}
