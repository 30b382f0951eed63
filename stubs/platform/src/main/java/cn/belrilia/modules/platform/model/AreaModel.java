// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.platform.model;

import lombok.Data;

import java.io.Serializable;

/**
 * An administrative area with the ids and names of its province, city, county and street.
 */
@Data
public class AreaModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    private String areaName;

    /** 全称 */
    private String fullname;

    /** 级别：1 省, 2 市, 3 区县, 4 街道 */
    private Byte level;

    private Long provinceId;

    private String provinceName;

    private Long cityId;

    private String cityName;

    private Long areaId;

    private Long streetId;

    private String streetName;

    /** 是否有下级 */
    private Boolean hasSon;
}
