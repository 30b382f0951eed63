/*
 * Carries one check's file data: the check id and name, the checker, the producer id and name, the
 * check date and a list of per-point record files. The totalLine getter recounts from that list
 * whenever the list is non-empty, so the stored value only shows when the list is null or empty.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * 检测文件
 */
@Data
public class CheckFileVo implements Serializable {
    /**
     * 检测工作ID
     */
    private Long checkId;
    /**
     * 检测计划或者工作名称
     */
    private String checkWorkName;
    /**
     * 检测人
     */
    private String managerName;

    List<CheckRecordFileVo> pointResults;

    /**
     * 总行数
     */
    private Integer totalLine = 0;

    /**
     * 生产商ID（雇主ID）
     */
    private Long cid;

    /**
     * 生产商名称
     */
    private String comName;

    /**
     * 检测日期
     */
    private LocalDateTime checkDate;

    public Integer getTotalLine() {
        // With no points, the current field value is returned unchanged, whether that is the
        // default 0 or a value passed to setTotalLine.
        if (pointResults != null && !pointResults.isEmpty()) {
            // Reset before summing so repeated calls don't add onto the last total; two points
            // with 3 and 2 results give 5.
            totalLine = 0;
            pointResults.forEach(p -> {
                List<CheckRecordFileCheckResultVo> resultList = p.getResultList();
                if (resultList != null && !resultList.isEmpty()) {
                    // Points whose result list is null or empty add nothing.
                    totalLine += resultList.size();
                }
            });
        }
        return totalLine;
    }
}
