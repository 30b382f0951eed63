// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.enums.reform;

/**
 * What a rectification item concerns.
 */
public enum ReformItemTypeEnum {
    /** 作业场所 */
    workPlace((byte) 1),
    /** 劳动者 */
    employees((byte) 2);

    private final Byte value;

    ReformItemTypeEnum(Byte value) {
        this.value = value;
    }

    public Byte getValue() {
        return value;
    }
}
