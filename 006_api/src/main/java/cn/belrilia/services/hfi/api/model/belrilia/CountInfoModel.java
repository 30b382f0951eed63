/*
 * Serializable backlog count for a year; Lombok @Data generates the accessors, equals, hashCode
 * and toString.
 */
package cn.belrilia.services.hfi.api.model.belrilia;

import java.io.Serializable;

import lombok.Data;

@Data
public class CountInfoModel implements Serializable {
    /**
     * Boxed, so it can be null, while the int fields default to 0.
     */
    private Long id;
    /**
     * 积压量
     */
    private int overs;


    /**
     * 年份
     */
    private int year;
}
