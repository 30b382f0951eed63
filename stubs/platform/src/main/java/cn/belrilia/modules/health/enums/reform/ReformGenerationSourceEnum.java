// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.enums.reform;

/**
 * Where a rectification item was generated (reform_item_basic.generation_source).
 */
public enum ReformGenerationSourceEnum {
    ZRZC((byte) 1),
    SFTG((byte) 2),
    TJ((byte) 3),
    DECLARE((byte) 4),
    THREE_TIME((byte) 5),
    DETECTION((byte) 6),
    PROTECTION((byte) 7),
    WARNING_SIGNS((byte) 8),
    TRAIN((byte) 9),
    ARCHIVES((byte) 10),
    NOZYFZR((byte) 11),
    NOGLRY((byte) 12),
    JCCB((byte) 13),
    JJZ((byte) 14),
    FC((byte) 15),
    YSZYB((byte) 16),
    ZYB((byte) 17),
    ZXJC((byte) 18),
    ZXJK((byte) 19),
    ZXJCJK((byte) 21);

    private final Byte value;

    ReformGenerationSourceEnum(Byte value) {
        this.value = value;
    }

    public Byte getValue() {
        return value;
    }

    /** the source with this value, or null */
    public static ReformGenerationSourceEnum getByType(Byte value) {
        for (ReformGenerationSourceEnum e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
