/*
 * Describes one sampling point whose check result went over its limit. It holds the company,
 * check, result, point, item and factor ids, the check name, point name and project name, the time
 * the excess was found and the check start time. getReformName builds a rectification title from
 * the start year, point name and project name.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class CheckOverPointVo implements Serializable {
    /**
     * 企业ID
     */
    private Long cid;

    /**
     * 检测工作ID
     */
    private Long checkId;

    /**
     * 检测工作名称或计划名称
     */
    private String checkWorkName;

    /**
     * 检测结果ID
     */
    private Long resultId;

    /**
     * 结果编号
     */
    private Long resultNo;

    /**
     * 采样点ID
     */
    private Long targetId;

    /**
     * 检测项目ID
     */
    private Long itemId;

    /**
     * 采样点名称
     */
    private String checkPointName;

    /**
     * 项目名称
     */
    private String checkProject;

    /**
     * 因子ID
     */
    private Long factorId;

    /**
     * 发现超标时间
     */
    private LocalDateTime findTime;

    /**
     * 检测开始时间
     */
    private LocalDateTime checkDateBegin;

    /**
     * 整改名称
     * 检测开始时间中的年、采样点名称、项目名称，以“-”连接
     */
    public String getReformName() {
        // With a start time the year leads, so point "A" and project "B" give "<year>-A-B-浓强度超标".
        if (this.checkDateBegin != null) {
            return this.checkDateBegin.getYear() + "-" + this.checkPointName + "-" + this.checkProject + "-浓强度超标";
        }
        // Without a start time the year part is dropped, and a null point or project name appears
        // as the text "null".
        return this.checkPointName + "-" + this.checkProject + "-浓强度超标";
    }
}
