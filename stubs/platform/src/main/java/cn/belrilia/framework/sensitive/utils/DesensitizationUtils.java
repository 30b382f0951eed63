// Stand-in for the maker's framework library (cn.belrilia.framework), which no registry serves.
package cn.belrilia.framework.sensitive.utils;

import cn.belrilia.framework.sensitive.annotation.Desensitization;

import java.lang.reflect.Field;

/**
 * Masks the {@link Desensitization} fields of an object in place.
 */
public class DesensitizationUtils {

    /** replaces each String field marked {@link Desensitization} (on the class and its superclasses) by its masked value */
    public static void setDesensitizationFieldFromObject(Object object) {
        if (object == null) {
            return;
        }
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Desensitization annotation = field.getAnnotation(Desensitization.class);
                if (annotation == null || field.getType() != String.class) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(object, annotation.type().mask((String) field.get(object)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
