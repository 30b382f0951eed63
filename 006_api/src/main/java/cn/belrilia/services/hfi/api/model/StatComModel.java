/*
 * Holds a company's region hierarchy and classification codes as a serializable bean, with Lombok
 * @Data generating accessors, equals, hashCode and toString.
 */
package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 企业统计数据模型
 */
@Data
public class StatComModel implements Serializable {

    private Long cid;
    private Long comAreaId;
    /**
     * Each region level, from province down to street, carries both an id and a display name.
     */
    private Long provinceId;
    private String provinceName;
    private Long cityId;
    private String cityName;
    private Long areaId;
    private String areaName;
    private Long streetId;
    private String streetName;
    private Byte belongType;
    private Long registerType;
    private Long industryCategory;
    private Long companyType;
    private Long occupationalRiskClassify;

}
