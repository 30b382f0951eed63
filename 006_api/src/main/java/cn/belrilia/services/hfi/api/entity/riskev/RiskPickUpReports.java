/*
 * Holds the summary counts for one company risk check, with location ids, a check date and a link
 * to riskId. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package cn.belrilia.services.hfi.api.entity.riskev;

import java.time.LocalDateTime;

import lombok.Data;

/**
 *  @Description 实体类
 */
@Data
public class RiskPickUpReports {

    private Long id;

    private Long cid;

    private LocalDateTime checkDate;

    private Integer belongType;

    private Long provinceId;

    private Long cityId;

    private Long areaId;

    private Long streetId;

    private Integer staffCount;

    private Integer harmOverNum;

    /**
     * The counters from here on start at 0, so a count that is never set reads as zero, while
     * staffCount and harmOverNum stay null.
     */
    private Integer total = 0;

    private Integer hx = 0;

    private Integer fc = 0;

    private Integer wl = 0;

    private Integer fs = 0;

    private Integer sw = 0;

    private Integer qt = 0;

    private Integer qtzdy = 0;

    private Integer xcNum = 0;

    private Integer mcNum = 0;

    private Integer smcNum = 0;

    private Integer qNum = 0;

    private Integer bNum = 0;

    private Integer zsNum = 0;

    private LocalDateTime createDate;

    private Long riskId;

    private Integer zy = 0;
    
    private Integer jhrs = 0;
    
    private Integer serious = 0;
    
    private Integer normal = 0;
}
