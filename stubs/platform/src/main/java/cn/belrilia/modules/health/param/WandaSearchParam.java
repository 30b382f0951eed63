// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.param;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Paged search of health check records.
 */
@Data
public class WandaSearchParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer pageNum;

    private Integer pageSize;

    private String keywords;

    private String name;

    /** 体检类型，逗号分隔 */
    private String bodyCheckTypes;

    private List<String> bodyCheckTypeList;
}
