// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.thirdOrganization.entity.org;

import java.util.Date;
import java.io.Serializable;

import lombok.Data;

/**
 * A third-party (technical service) organization.
 */
@Data
public class ThirdOrganization implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    private String creditCode;

    private String address;

    private String legalPerson;

    private String legalPersonPhone;

    private Long areaId;

    private Integer orgType;

    private String orgTypes;

    private Byte orgSource;

    private Byte businessStatus;

    private Integer level;

    private Long recordManageUnitDicId;

    private Boolean hidden;

    private Boolean isEnable;

    private Date createDate;

    private Date updateDate;

    private Long createBy;

    private Long updateBy;
}
