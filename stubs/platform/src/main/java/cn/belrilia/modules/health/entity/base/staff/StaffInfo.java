// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.base.staff;

import java.util.Date;
import java.io.Serializable;

import lombok.Data;

/**
 * A staff member of a company.
 */
@Data
public class StaffInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long cid;

    private Boolean isThirdParty;

    private Boolean isValid;

    private Integer addFrom;

    private StaffBasicInfo staffBasicInfo;

    private Date createDate;

    private Date updateDate;

    private Long createBy;

    private Long updateBy;
}
