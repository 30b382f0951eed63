// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.sys.enumd;

/**
 * Outcome of a business operation, with the text reported for it.
 */
public enum BusinessStatusEnum {
    SUCCESS("成功");

    private final String name;

    BusinessStatusEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
