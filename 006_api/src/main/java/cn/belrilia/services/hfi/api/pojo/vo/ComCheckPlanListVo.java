/*
 * Check-plan list row that extends the plan entity with display strings. Each getter reads the
 * inherited plan fields rather than its own field: dates become yyyy-MM-dd text, and the numeric
 * check type becomes a Chinese label. Any null source yields an empty string.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.services.hfi.api.entity.CheckPlan;

public class ComCheckPlanListVo extends CheckPlan {

    private String updateDateStr;
    private String checkDateStr;
    private String checkTypeStr;
    private String reportDateStr;
    private String relevanceDateStr;

    public String getUpdateDateStr() {
        if(getUpdateDate()!=null){
            return DateUtil.formatDate(getUpdateDate(),"yyyy-MM-dd");
        }
        return "";
    }

    public String getRelevanceDateStr() {
        if(getRelevanceDate()!=null){
            return DateUtil.formatDate(getRelevanceDate(),"yyyy-MM-dd");
        }
        return "";
    }

    @Override
    public String getCheckDateStr() {
        // Both ends must be present; they are joined with 至, and if either is null the whole range
        // is empty.
        if(getCheckDateBegin()!=null && getCheckDateEnd()!=null){
            return DateUtil.formatDate(getCheckDateBegin(),"yyyy-MM-dd")+"至"+DateUtil.formatDate(getCheckDateEnd(),"yyyy-MM-dd");
        }
        return "";
    }

    public String getReportDateStr() {
        if(getReportDate()!=null){
            return DateUtil.formatDate(getReportDate(),"yyyy-MM-dd");
        }
        return "";
    }

    public String getCheckTypeStr() {
        if(getCheckType()==null){
            return "";
        }
        // Only codes 1 to 5 have labels; any other value, such as 0 or 6, falls through to the
        // empty string.
        if(getCheckType() == 1){
            return "日常监测";
        }else if(getCheckType() == 2){
            return "定期检测";
        }else if(getCheckType() == 3){
            return "现状评价涉及的检测";
        }else if(getCheckType() == 4){
            return "控评涉及的检测";
        }else if(getCheckType() == 5){
            return "整改后检测";
        }
        return "";
    }
}
