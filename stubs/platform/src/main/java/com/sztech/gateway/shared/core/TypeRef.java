// Stand-in for the IRS gateway SDK (com.sztech.gateway), which no registry serves.
package com.sztech.gateway.shared.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type for reading a gateway reply: new TypeRef&lt;GatewayResult&lt;Object&gt;&gt;() {}.
 */
public abstract class TypeRef<T> {

    private final Type type;

    protected TypeRef() {
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
