// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.work.reform;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 整改验收记录
 */
@Data
public class ReformItemAcceptanceRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long cid;

    private Long reformItemId;

    private String reformDirectorName;

    private String reformMeasure;

    private Date requireFinishTime;

    private Date actualFinishTime;

    private String acceptanceDirectorName;

    private Date acceptanceDate;

    private Byte acceptanceResult;

    private Byte status;

    private String reformFinishedFiles;

    private String acceptanceFiles;

    private Date createDate;

    private Date updateDate;

    private Boolean isValid;
}
