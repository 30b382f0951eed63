// Stand-in for the maker's field encryption library (cn.belrilia.framework.encrypt), which no registry serves.
package cn.belrilia.framework.encrypt.enumd;

/**
 * The algorithm a field encryptor uses, chosen by name in the settings (mybatis-encryptor.algorithm).
 */
public enum AlgorithmType {

    /** SM4 with the key group's password as the 16-byte key */
    SM4;

    /** the type of this name (case ignored), or null when there is none */
    public static AlgorithmType getByName(String name) {
        for (AlgorithmType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
