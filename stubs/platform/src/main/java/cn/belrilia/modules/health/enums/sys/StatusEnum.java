// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.enums.sys;

/**
 * Business flow state of a record.
 */
public enum StatusEnum {
    /** 非有效流程 */
    none((byte) 0);

    private final Byte value;

    StatusEnum(Byte value) {
        this.value = value;
    }

    public Byte getValue() {
        return value;
    }
}
