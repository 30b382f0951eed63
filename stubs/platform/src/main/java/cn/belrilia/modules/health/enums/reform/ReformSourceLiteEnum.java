// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.enums.reform;

/**
 * Where a rectification item came from (reform_item_basic.reform_item_source).
 */
public enum ReformSourceLiteEnum {
    /** 在线监测监控 */
    ZXJCJK(56, "在线监测监控");

    private final Integer value;

    private final String sourceName;

    ReformSourceLiteEnum(Integer value, String sourceName) {
        this.value = value;
        this.sourceName = sourceName;
    }

    public Integer getValue() {
        return value;
    }

    /** the name of the source with this value, or null */
    public static String getSourceNameByValue(Byte value) {
        for (ReformSourceLiteEnum e : values()) {
            if (value != null && e.value == value.intValue()) {
                return e.sourceName;
            }
        }
        return null;
    }
}
