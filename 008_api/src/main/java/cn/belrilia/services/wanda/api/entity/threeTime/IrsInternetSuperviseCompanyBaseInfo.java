/*
 * Serializable record of a company's registration details plus audit fields; Lombok's @Data
 * generates getters, setters, equals, hashCode and toString from all fields.
 */
package cn.belrilia.services.wanda.api.entity.threeTime;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class IrsInternetSuperviseCompanyBaseInfo implements Serializable {

    private Long id;

    /**
     * Capital amounts are Double, so binary floating-point rounding applies to them.
     */
    private Double actualCap;

    private Date apprDate;

    private String dom;

    private String entName;

    private String entTypeCn;

    private Date estDate;

    private String industryCategory;

    private String leRep;

    private Date opFrom;

    private String opLoc;

    private String opScope;

    private String opScotypeCn;

    private Date opTo;

    private Integer personnelScale;

    private String postEntName;

    private Double regCap;

    private String region;

    private String regOrgCn;

    private String regStateCn;

    private String stockCode;

    private Date stockOnDate;

    private String uniScid;

    private String unitName;

    private Date createDate;

    private Long createBy;

    private Date updateDate;

    private Long updateBy;

    /**
     * Boolean wrapper can be null; Lombok names its accessors getIsValid and setIsValid.
     */
    private Boolean isValid;

}
