// Stand-in for the maker's web library (cn.belrilia.web.common), which no registry serves.
package cn.belrilia.web.common.util;

import cn.belrilia.web.common.exception.FieldValueIllegalException;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * Checks that the named fields of a request object hold a value.
 */
public final class FieldCheckUtils {

    private FieldCheckUtils() {
    }

    /**
     * @throws FieldValueIllegalException for the first named field that is null, a blank string or an empty
     *                                    collection or map, or that the object's class does not have
     */
    public static void checkEmptyFields(Object obj, String[] fieldNames) throws FieldValueIllegalException {
        if (obj == null) {
            throw new FieldValueIllegalException("参数不能为空");
        }
        for (String name : fieldNames) {
            Field field = findField(obj.getClass(), name);
            if (field == null) {
                throw new FieldValueIllegalException("字段" + name + "不存在");
            }
            Object value;
            try {
                field.setAccessible(true);
                value = field.get(obj);
            } catch (IllegalAccessException e) {
                throw new FieldValueIllegalException("字段" + name + "无法读取");
            }
            if (value == null
                    || value instanceof CharSequence && value.toString().trim().isEmpty()
                    || value instanceof Collection && ((Collection<?>) value).isEmpty()
                    || value instanceof Map && ((Map<?, ?>) value).isEmpty()) {
                throw new FieldValueIllegalException(name + "不能为空");
            }
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
