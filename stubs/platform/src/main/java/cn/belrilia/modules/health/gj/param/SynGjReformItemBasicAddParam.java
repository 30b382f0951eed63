// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.gj.param;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import java.io.Serializable;
import lombok.Data;

/**
 * 服务管家风险整改验收添加参数
 */
@Data
public class SynGjReformItemBasicAddParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 整改项 */
    @Valid
    @NotNull
    private Reform reform;

    /**
     * 整改项: reformItemSn 为整改项编号
     */
    @Data
    public static class Reform implements Serializable {

        private static final long serialVersionUID = 1L;

        @NotBlank
        private String reformItemSn;

        /** 企业id */
        @NotNull
        private Long cid;

        /** 风险名称 */
        private String riskName;

        /** 整改措施 */
        private String reformSolution;

        /** 要求完成时间 yyyy-MM-dd */
        private String requireFinishTime;
    }
}
