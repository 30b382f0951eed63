/*
 * Serializable model of where a company lies: ids and names of its province, city, district and
 * street, plus its belong type.
 */
package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 企业所在地区模型
 */
@Data
public class ComAreaModel implements Serializable {

    private Long cid;
    private Long provinceId;
    private String provinceName;
    private Long cityId;
    private String cityName;
    private Long areaId;
    private String areaName;
    private Long streetId;
    private String streetName;
    private Byte belongType;
}
