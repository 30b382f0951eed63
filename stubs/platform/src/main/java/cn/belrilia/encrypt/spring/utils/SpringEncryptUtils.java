// Stand-in for the maker's field encryption library (cn.belrilia.encrypt.spring), which no registry serves.
package cn.belrilia.encrypt.spring.utils;

import cn.belrilia.encrypt.spring.properties.FieldEncryptorProperties;
import cn.belrilia.framework.encrypt.core.EncryptContext;
import cn.belrilia.framework.encrypt.core.EncryptorManager;
import cn.belrilia.framework.encrypt.enumd.AlgorithmType;
import cn.belrilia.framework.encrypt.enumd.DataProcessingMethodsType;

/**
 * Static access to the Spring context's field encryptor, with the settings' newest key group. The bean is made by
 * FieldEncryptorAutoConfig.
 */
public class SpringEncryptUtils {

    private static EncryptorManager encryptorManager;

    private static FieldEncryptorProperties fieldEncryptorProperties;

    public SpringEncryptUtils(EncryptorManager encryptorManager, FieldEncryptorProperties fieldEncryptorProperties) {
        SpringEncryptUtils.encryptorManager = encryptorManager;
        SpringEncryptUtils.fieldEncryptorProperties = fieldEncryptorProperties;
    }

    /**
     * The plain text of a cipher text. A value that is not a cipher text (null, blank, or a value stored before the
     * field was encrypted) is returned as it is.
     */
    public static String decrypt(String value) {
        if (!EncryptorManager.isEncrypted(value)) {
            return value;
        }
        return encryptorManager.decrypt(value, encryptContext());
    }

    /**
     * The cipher text of a plain text (the same text always gives the same cipher text, so cipher texts can be
     * searched for). Null or blank is returned as it is.
     */
    public static String encrypt(String value) {
        if (value == null || value.isBlank()) {
            return value;
        }
        return encryptorManager.encrypt(value, encryptContext());
    }

    private static EncryptContext encryptContext() {
        FieldEncryptorProperties.GroupConfig groupConfig = fieldEncryptorProperties.getMaxVersionGroupConfig();
        EncryptContext encryptContext = new EncryptContext();
        encryptContext.setDataProcessingMethodsType(DataProcessingMethodsType.ACCURATE);
        encryptContext.setMiddlewareEnabled(fieldEncryptorProperties.getMiddlewareEnabled());
        encryptContext.setAlgorithm(AlgorithmType.getByName(fieldEncryptorProperties.getAlgorithm()));
        encryptContext.setVersion(groupConfig.getVersion());
        encryptContext.setPassword(groupConfig.getPassword());
        encryptContext.setPublicKey(groupConfig.getPublicKey());
        encryptContext.setPrivateKey(groupConfig.getPrivateKey());
        return encryptContext;
    }
}
