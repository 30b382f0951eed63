// Stand-in for the maker's field encryption library (cn.belrilia.encrypt.spring), which no registry serves.
package cn.belrilia.encrypt.spring.service;

/**
 * Where the field encryptor looks up and stores plain text / cipher text pairs, reached over Dubbo.
 */
public interface EsEncryptService {

    /** checks that the service can be used */
    void selfInspection();

    /** the SM4-form plain text of this cipher text */
    String getPlaintext(String ciphertext);

    /** the cipher text of this SM4-form plain text, or null */
    String getCiphertext(String plaintextSM4);

    /** stores the pair */
    void addCiphertext(String plaintextSM4, String ciphertext);
}
