// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.uploader;

/**
 * Where a stored file came from: its value in sys_file.resource and its folder in the file store.
 */
public enum FileResourceEnum {
    supervise_05(5, "supervise");

    private final Integer value;

    private final String code;

    FileResourceEnum(Integer value, String code) {
        this.value = value;
        this.code = code;
    }

    public Integer getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }
}
