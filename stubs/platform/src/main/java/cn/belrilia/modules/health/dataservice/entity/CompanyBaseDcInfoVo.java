// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.dataservice.entity;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * A company of the push list (filled by the mapper).
 */
@Data
public class CompanyBaseDcInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    private String unifiedSocialCc;

    private String workAddressCode;

    private Integer grade;

    private Integer isDel;

    private Date updateTime;
}
