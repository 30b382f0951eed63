// Stand-in for the maker's masking library (cn.belrilia.framework.sensitive), which no registry serves.
package cn.belrilia.framework.sensitive.serializer;

import cn.belrilia.framework.sensitive.annotation.Desensitization;
import cn.belrilia.framework.sensitive.enumd.DesensitizationType;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;

import java.io.IOException;

/**
 * Writes a String masked by the {@link Desensitization} type of its field.
 */
public class DesensitizationSerializer extends JsonSerializer<String> implements ContextualSerializer {

    private final DesensitizationType type;

    public DesensitizationSerializer() {
        this(null);
    }

    public DesensitizationSerializer(DesensitizationType type) {
        this.type = type;
    }

    @Override
    public void serialize(String value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeString(type == null ? value : type.mask(value));
    }

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider prov, BeanProperty property) {
        Desensitization annotation = property == null ? null : property.getAnnotation(Desensitization.class);
        return annotation == null ? this : new DesensitizationSerializer(annotation.type());
    }
}
