// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.util;

/**
 * Bean property copies: those of Spring's BeanUtils, plus a copy with the target first.
 */
public class BeanUtils extends org.springframework.beans.BeanUtils {

    /** copies the readable properties of src onto the same-named writable properties of dest */
    public static void copyBeanProp(Object dest, Object src) {
        copyProperties(src, dest);
    }
}
