// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.param;

import java.io.Serializable;
import lombok.Data;
import java.util.List;

/**
 * 职业病查询条件
 */
@Data
public class FcythSearchParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 数据来源 1 职业病 2 鉴定 */
    private Integer dataSources;

    private List<Long> cidList;

    private Integer page;

    private Integer rows;
}
