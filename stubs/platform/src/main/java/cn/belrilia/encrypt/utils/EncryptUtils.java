// Stand-in for the maker's encryption utilities (cn.belrilia.encrypt.utils), which no registry serves.
package cn.belrilia.encrypt.utils;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SM4;

import java.nio.charset.StandardCharsets;

/**
 * SM4 (ECB, PKCS5 padding) with a 16-byte password as key, written as hex. The same text and password always give
 * the same result, so the result can serve as a search key.
 */
public class EncryptUtils {

    public static String encryptBySm4(String plaintext, String password) {
        return sm4(password).encryptHex(plaintext, StandardCharsets.UTF_8);
    }

    /** throws when the text is not hex or does not decrypt with this password */
    public static String decryptBySm4(String ciphertext, String password) {
        return new String(sm4(password).decrypt(HexUtil.decodeHex(ciphertext)), StandardCharsets.UTF_8);
    }

    private static SM4 sm4(String password) {
        return SmUtil.sm4(password.getBytes(StandardCharsets.UTF_8));
    }
}
