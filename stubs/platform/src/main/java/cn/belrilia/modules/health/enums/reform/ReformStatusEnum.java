// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.enums.reform;

/**
 * End states of a rectification item that a partner system may report.
 */
public enum ReformStatusEnum {
    /** 完成 */
    WC((byte) 2),
    /** 无需整改 */
    WXZG((byte) 3),
    /** 确定作废 */
    QDZF((byte) 4);

    private final Byte value;

    ReformStatusEnum(Byte value) {
        this.value = value;
    }

    public Byte getValue() {
        return value;
    }
}
