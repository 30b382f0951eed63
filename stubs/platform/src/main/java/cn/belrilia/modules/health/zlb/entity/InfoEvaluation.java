// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.zlb.entity;

import java.io.Serializable;
import lombok.Data;

/**
 * 科普文章评价
 */
@Data
public class InfoEvaluation implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 评价人 */
    private String userId;
}
