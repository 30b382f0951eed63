// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.entity.base.company;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 万达申报记录
 */
@Data
public class WandaDeclare implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long cid;

    /** 0 初次申报 1 变更申报 2 年度申报 */
    private String declareType;

    private Date declareTime;

    private Date updateDate;
}
