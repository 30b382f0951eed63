// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.work.check.checkV3221;

import java.util.Date;
import java.io.Serializable;
import lombok.Data;

/**
 * A staff member's physical check result.
 */
@Data
public class PhcPhysicalStaffCheckInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long cid;

    private String cardId;

    private String idcardCode;

    private String creditCodeEmployer;

    private Date createDate;
}
