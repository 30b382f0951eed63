/*
 * Extends the risk exposure evaluation entity with display fields, including a text label derived
 * from the numeric report status.
 */
package cn.belrilia.services.hfi.api.pojo.vo.riskev;

import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluate;

import lombok.Data;

@Data
public class RiskExposeEvaluateVo extends RiskExposeEvaluate {

    private String comName;

    private String orgName;

    private String reportStatusStr;

    private String orgName1;

    private Integer reportStatus1;

    private String orgName2;

    private Integer reportStatus2;

    private Integer tableType = 1;

    /**
     * Replaces the Lombok getter and ignores the stored field: codes 4 and 5 share one label, and
     * any other unmatched code gives an empty string.
     */
    public String getReportStatusStr() {
        switch(getReportStatus()) {
            case 1: return "待提交";
            case 2: return "待审核";
            case 3: return "被退回待提交";
            case 4: return "审核完成";
            case 5: return "审核完成";
            case 10: return "已退回";
            default: return "";
        }
    }
}
