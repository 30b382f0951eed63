/*
 * Carries one selected check point's identifiers and factor names; two getters compute their
 * values from other fields.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import cn.belrilia.util.common.date.DateUtils;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class SelectPointVo implements Serializable {

    private Long checkId;
    private String pointName;
    private String reportName;

    public String getReportName() {
        return reportName;
    }

    private Integer targetId;
    private Long itemId;
    private Long resultNo;

    private String factorId;

    private String factorName;
    private String harmFactorNames;
    private String harmFactorNamesAndIds;
    private String rowId;

    private String checkStartTime;

    /**
     * Returns factorName, not the harmFactorNames field.
     */
    public String getHarmFactorNames() {
        return factorName;
    }

    /**
     * Formats checkDateBegin as yyyy-MM-dd. A null date gives an empty string, and the
     * checkStartTime field is not read.
     */
    public String getCheckStartTime() {
        if (checkDateBegin == null) {
            return "";
        }
        return DateUtils.formatDate(checkDateBegin, "yyyy-MM-dd");
    }

    private LocalDateTime checkDateBegin;


}
