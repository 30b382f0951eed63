// Stand-in for the maker's utility library (cn.belrilia.util.common), which no registry serves.
package cn.belrilia.util.common;

import com.alibaba.fastjson.JSON;

/**
 * JSON text of objects.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJsonString(Object obj) {
        return JSON.toJSONString(obj);
    }
}
