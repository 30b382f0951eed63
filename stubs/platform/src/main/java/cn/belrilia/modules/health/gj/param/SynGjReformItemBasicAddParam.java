// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.gj.param;

import java.io.Serializable;
import lombok.Data;

/**
 * 服务管家风险整改验收添加参数
 */
@Data
public class SynGjReformItemBasicAddParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 整改项 */
    private Reform reform;

    /**
     * 整改项: reformItemSn 为整改项编号
     */
    @Data
    public static class Reform implements Serializable {

        private static final long serialVersionUID = 1L;

        private String reformItemSn;
    }
}
