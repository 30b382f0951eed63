// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.framework.mapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON text of objects, through Jackson (java.time types included).
 */
public class JsonMapper {

    private static final ObjectMapper MAPPER = com.fasterxml.jackson.databind.json.JsonMapper.builder().findAndAddModules().build();

    private JsonMapper() {
    }

    /** the JSON text of the object ("null" for null); an object Jackson cannot write throws IllegalArgumentException */
    public static String toJsonString(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("cannot write JSON of " + object.getClass().getName(), e);
        }
    }
}
