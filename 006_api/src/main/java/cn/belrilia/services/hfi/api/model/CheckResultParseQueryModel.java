/*
 * Holds the criteria for a query over parsed check results, such as time bounds, status and factor
 * ids.
 */
package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import lombok.Data;

/**
 * Factor ids are kept in a Set, so a repeated id counts once, and every field may be null.
 */
@Data
public class CheckResultParseQueryModel implements Serializable {

    /**
     * 委托点cid
     */
    private Long cid;

    /**
     * 检测类型
     */
    private List<Long> checkTypes;

    /**
     * 检测开始时间
     */
    private LocalDateTime checkBeginStart;

    /**
     * 检测结束时间
     */
    private LocalDateTime checkBeginEnd;

    /**
     * 检测ID
     */
    private Long checkId;

    /**
     * 报送状态
     */
    private Integer reportStatus;

    /**
     * 因子ID
     */
    private Set<Long> factorIds;

}
