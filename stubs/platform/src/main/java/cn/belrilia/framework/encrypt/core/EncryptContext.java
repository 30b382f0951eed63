// Stand-in for the maker's field encryption library (cn.belrilia.framework.encrypt), which no registry serves.
package cn.belrilia.framework.encrypt.core;

import cn.belrilia.framework.encrypt.enumd.AlgorithmType;
import cn.belrilia.framework.encrypt.enumd.DataProcessingMethodsType;

import lombok.Data;

/**
 * What an encryption needs: the algorithm and the key group (version, password, key pair) to use.
 */
@Data
public class EncryptContext {

    private DataProcessingMethodsType dataProcessingMethodsType;

    /** whether an outside encryption middleware does the work; none exists here, the local encryptor always does */
    private Boolean middlewareEnabled;

    private AlgorithmType algorithm;

    /** the key group's version, written into each cipher text */
    private Integer version;

    private String password;

    private String publicKey;

    private String privateKey;
}
