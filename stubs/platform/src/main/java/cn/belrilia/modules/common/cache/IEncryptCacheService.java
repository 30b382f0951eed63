// Stand-in for the maker's platform service API (cn.belrilia.modules.common), which no registry serves.
package cn.belrilia.modules.common.cache;

/**
 * The platform's cache of cipher text to SM4-form plain text, reached over Dubbo.
 */
public interface IEncryptCacheService {

    /** the SM4 form of the plain text of this cipher text */
    String decrypt(String wcspText, Boolean showLog);

    /** the cipher text of this SM4-form plain text, or null */
    String encrypt(String plaintextSM4, Boolean showLog);

    /** stores the pair */
    void fill(String plaintextSM4, String ciphertext);
}
