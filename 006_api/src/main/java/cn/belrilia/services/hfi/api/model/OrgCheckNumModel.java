/*
 * Serializable pair of an organization id and its check count, with Lombok accessors.
 */
package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;

import lombok.Data;

/**
 *@Description 统计总机构的检查人数
 **/
@Data
public class OrgCheckNumModel implements Serializable {
    private Long orgId;
    private Integer checkNum;
}
