// Stand-in for the maker's field encryption library (cn.belrilia.framework.encrypt), which no registry serves.
package cn.belrilia.framework.encrypt.core;

import cn.belrilia.encrypt.spring.properties.FieldEncryptorProperties;
import cn.belrilia.framework.encrypt.enumd.AlgorithmType;
import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SM4;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Encrypts and decrypts field values. A cipher text reads PREFIX + key group version + "#" + Base64(iv + SM4-CBC
 * cipher); the iv is taken from an HMAC-SM3 of the plain text, so the same plain text under the same key group always
 * gives the same cipher text (ACCURATE). Decryption uses the configured key group of the version the cipher text names.
 */
public class EncryptorManager {

    /** every cipher text starts with this */
    public static final String PREFIX = "VI*D#S";

    private static final String VERSION_END = "#";

    private final FieldEncryptorProperties fieldEncryptorProperties;

    public EncryptorManager(FieldEncryptorProperties fieldEncryptorProperties) {
        this.fieldEncryptorProperties = fieldEncryptorProperties;
    }

    public String encrypt(String plaintext, EncryptContext encryptContext) {
        byte[] key = key(encryptContext.getAlgorithm(), encryptContext.getPassword());
        byte[] data = plaintext.getBytes(StandardCharsets.UTF_8);
        byte[] iv = Arrays.copyOf(SmUtil.hmacSm3(key).digest(data), 16);
        byte[] cipher = new SM4(Mode.CBC, Padding.PKCS5Padding, key, iv).encrypt(data);
        return PREFIX + encryptContext.getVersion() + VERSION_END + Base64.encode(ArrayUtil.addAll(iv, cipher));
    }

    public String decrypt(String ciphertext, EncryptContext encryptContext) {
        if (!isEncrypted(ciphertext)) {
            throw new IllegalArgumentException("not a cipher text: " + ciphertext);
        }
        int versionEnd = ciphertext.indexOf(VERSION_END, PREFIX.length());
        Integer version = Integer.valueOf(ciphertext.substring(PREFIX.length(), versionEnd));
        FieldEncryptorProperties.GroupConfig groupConfig = fieldEncryptorProperties.getGroupConfig(version);
        if (groupConfig == null) {
            throw new IllegalArgumentException("no key group of version " + version);
        }
        byte[] key = key(encryptContext.getAlgorithm(), groupConfig.getPassword());
        byte[] ivAndCipher = Base64.decode(ciphertext.substring(versionEnd + 1));
        byte[] iv = Arrays.copyOf(ivAndCipher, 16);
        byte[] cipher = Arrays.copyOfRange(ivAndCipher, 16, ivAndCipher.length);
        return new String(new SM4(Mode.CBC, Padding.PKCS5Padding, key, iv).decrypt(cipher), StandardCharsets.UTF_8);
    }

    /** whether the value is a cipher text of this encryptor */
    public static boolean isEncrypted(String value) {
        return value != null && value.startsWith(PREFIX) && value.indexOf(VERSION_END, PREFIX.length()) > 0;
    }

    private static byte[] key(AlgorithmType algorithm, String password) {
        if (algorithm != AlgorithmType.SM4) {
            throw new IllegalArgumentException("unsupported algorithm: " + algorithm);
        }
        return password.getBytes(StandardCharsets.UTF_8);
    }
}
