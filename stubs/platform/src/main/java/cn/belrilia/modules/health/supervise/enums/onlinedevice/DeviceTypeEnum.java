// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.enums.onlinedevice;

/**
 * Types of monitoring device: the key a partner sends and the value the platform stores (3 is the camera).
 */
public enum DeviceTypeEnum {
    /** 粉尘监测 */
    DUST(1, 1),
    /** 噪声监测 */
    NOISE(2, 2),
    /** 有毒有害气体监测 */
    TOXIC_GAS(4, 4);

    private final Integer key;

    private final Integer value;

    DeviceTypeEnum(Integer key, Integer value) {
        this.key = key;
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    /** the type with this key, or null */
    public static DeviceTypeEnum getThisEnumByKey(Integer key) {
        for (DeviceTypeEnum e : values()) {
            if (e.key.equals(key)) {
                return e;
            }
        }
        return null;
    }
}
