// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.param;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;
import java.util.List;

/**
 * 标玺整改及验收参数
 */
@Data
public class BxReformAcceptParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String reformDirector;

    private String reformSolution;

    private Date requireFinishTime;

    private Date actualFinishTime;

    private String acceptanceDirector;

    private Date acceptanceDate;

    private Integer acceptanceResult;

    private Integer status;

    /** 整改佐证材料 */
    private List<BxFileInfoParam> reformFiles;

    /** 验收佐证材料 */
    private List<BxFileInfoParam> acceptanceFiles;
}
