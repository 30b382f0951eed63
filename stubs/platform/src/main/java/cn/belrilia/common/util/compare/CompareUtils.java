// Stand-in for the maker's utility library (cn.belrilia.common.util), which no registry serves.
package cn.belrilia.common.util.compare;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Compares two objects of one type field by field.
 */
public class CompareUtils<T> {

    /**
     * Lists the fields (declared on the class and its superclasses, static ones left out) whose values differ, as
     * "field:old->new;" entries; "" when none differ. Each entry of ignoreFields may hold several comma-separated
     * field names, which are not compared.
     */
    public String compare(T oldObject, T newObject, List<String> ignoreFields) {
        Set<String> ignored = new HashSet<>();
        if (ignoreFields != null) {
            for (String entry : ignoreFields) {
                for (String name : entry.split(",")) {
                    ignored.add(name.trim());
                }
            }
        }
        StringBuilder differences = new StringBuilder();
        for (Class<?> type = oldObject.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || ignored.contains(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object oldValue = field.get(oldObject);
                    Object newValue = field.get(newObject);
                    if (!Objects.equals(oldValue, newValue)) {
                        differences.append(field.getName()).append(":").append(oldValue).append("->").append(newValue).append(";");
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return differences.toString();
    }
}
