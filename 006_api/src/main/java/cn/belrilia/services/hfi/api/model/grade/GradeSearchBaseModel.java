/*
 * Serializable search criteria: current and original area with levels, a company id, a
 * map-selected area and two optional filter flags.
 */
package cn.belrilia.services.hfi.api.model.grade;

import java.io.Serializable;

import lombok.Data;

/**
 * Every field is a wrapper type, so each may stay null when unset.
 */
@Data
public class GradeSearchBaseModel implements Serializable {
    /**
     * 地区id
     */
    private Long areaId;
    /**
     * 企业id
     */
    private Long cid;
    /**
     * 地区层级
     */
    private Byte areaLevel;
    /**
     * 是否根据地区类型展示数据如药械综，true要
     */
    private Boolean isBelongType;
    /**
     * 原地区id
     */
    private Long orgAreaId;
    /**
     * 原地区层级
     */
    private Byte orgAreaLevel;
    //选择地图的地区id
    private Long chooseMapAreaId;
    //是否是食药重要企业,如果为null查询该地区全部，反之，查询是否是，0-否，1是
    private Integer isFcImportanceCompany;
}
