/*
 * Holds two id lists split by a threshold comparison, one for ids greater than or equal and one
 * for ids below. Both lists start empty, never null.
 */
package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class CheckComLevelClassifyResultVo implements Serializable {
    /**
     * 大于等于
     */
    private List<Long> cidsGtOrEq = new LinkedList<>();
    /**
     * 小于
     */
    private List<Long> cidsLt = new LinkedList<>();
}
