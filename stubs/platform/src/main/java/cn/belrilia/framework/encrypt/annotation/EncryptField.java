// Stand-in for the maker's field encryption library (cn.belrilia.framework.encrypt), which no registry serves.
package cn.belrilia.framework.encrypt.annotation;

import cn.belrilia.framework.encrypt.enumd.DataProcessingMethodsType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field whose value is stored encrypted and read back decrypted.
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EncryptField {

    /** how the value is encrypted */
    DataProcessingMethodsType dataProcessingMethodsType();
}
