/*
 * One check point result row with its factor, judgement and check project, exposing the check
 * start time as a day-only string.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import cn.belrilia.util.common.date.DateUtils;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class CheckPointSelectVo implements Serializable {

    private Long checkPointResultNo;

    private String checkPointName;

    private String factorName;

    private String judgeResult;

    private Long checkId;

    private String checkProjectName;

    private LocalDateTime checkDateBegin;

    private String checkDateBeginStr;

    /**
     * Derived from checkDateBegin on every read; the stored string field is not consulted.
     */
    public String getCheckDateBeginStr() {
        // Missing start time yields an empty string rather than null.
        if(checkDateBegin ==null){
            return "";
        }
       return DateUtils.formatDate(checkDateBegin,"yyyy-MM-dd");
    }
}
