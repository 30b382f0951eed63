// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.vo;

import java.io.Serializable;
import lombok.Data;

/**
 * 职业健康档案诊断
 */
@Data
public class HcDiagsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String conclusion;

    private String cotId;

    private String sptId;

    private String otherDisease;
}
