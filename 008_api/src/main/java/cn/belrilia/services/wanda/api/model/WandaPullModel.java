/*
 * Serializable holder for a fastjson array, its page total and one untyped extra value.
 */
package cn.belrilia.services.wanda.api.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

import lombok.Data;

@Data
public class WandaPullModel implements Serializable {

    private JSONArray jsonArray;

    private Integer pageTotal;

    /**
     * Declared as Object, so callers must cast whatever they store here.
     */
    private Object object;

}
