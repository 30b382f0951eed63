/*
 * Serializable record that carries one case's worker identity, two parallel sets of employer
 * details, hazard exposure, diagnosis, death and reporting data, plus two timestamps. Lombok's
 * @Data produces the accessors, equals, hashCode and toString, so the class has no logic of its
 * own.
 */
package cn.belrilia.services.wanda.api.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class WandaZywsOdcBaseModel implements Serializable {

    private String id;

    private String name;

    private String idcardType;

    private String idcardCode;

    private String sexCode;

    private Date birthday;

    private String telPhone;

    private String creditCode;

    private String employerName;

    private String economicTypeCode;

    private String industryCategoryCode;

    private String enterpriseSizeCode;

    private String areaCode;

    private String areaName;

    private String address;

    private String addressZipCode;

    private String contactPerson;

    private String employerPhone;

    /**
     * This second employer group repeats the fields at 26 to 38 with an Employer suffix;
     * ygdwhylbdm sits where industryCategoryCode sits in the first group.
     */
    private String creditCodeEmployer;

    private String employerNameEmployer;

    private String economicTypeCodeEmployer;

    private String ygdwhylbdm;

    private String enterpriseSizeCodeEmployer;

    private String areaCodeEmployer;

    private String areaNameEmployer;

    private Date applyDiagnoseDate;

    private String hazardCode;

    private Date hazardStartDate;

    /**
     * Years and months are kept as strings beside the hazardStartDate Date, and nothing here
     * converts between them.
     */
    private String hazardYear;

    private String hazardMonth;

    private String diseaseTypeCode;

    private String diseaseCode;

    private Date diagnoseDate;

    private Date dieDate;

    private String dieReasonCode;

    private String zddwmc;

    private String diagnosePerson;

    private String zdysdw;

    private String reportPerson;

    private String reportPersonTel;

    private Date reportDate;

    private String reportUnit;

    /**
     * Neither timestamp is filled in by this class; callers must set both.
     */
    private Date bizTime;

    private Date loadTime;
}
