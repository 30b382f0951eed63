// Stand-in for the maker's service-butler library (cn.belrilia.fwgj), which no registry serves.
package cn.belrilia.fwgj.syn.param;

import java.io.Serializable;
import lombok.Data;

/**
 * 服务管家巡查记录添加参数
 */
@Data
public class SynGjCheckAddParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 调用方 */
    private String appKey;

    /** 巡查记录 */
    private Check check;

    /**
     * 巡查记录: sourceId 为来源系统中的巡查id
     */
    @Data
    public static class Check implements Serializable {

        private static final long serialVersionUID = 1L;

        private String sourceId;
    }
}
