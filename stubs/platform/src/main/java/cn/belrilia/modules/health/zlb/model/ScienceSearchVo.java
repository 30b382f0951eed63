// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.zlb.model;

import java.io.Serializable;
import lombok.Data;

/**
 * Search conditions of the popular-science article list.
 */
@Data
public class ScienceSearchVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer pageNum;

    private Integer pageSize;

    /** 标题关键字 */
    private String title;
}
