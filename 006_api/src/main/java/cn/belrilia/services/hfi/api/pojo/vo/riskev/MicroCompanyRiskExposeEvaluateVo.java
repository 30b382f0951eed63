/*
 * Extends the risk expose evaluation entity with display fields and turns the numeric report
 * status into a Chinese label.
 */
package cn.belrilia.services.hfi.api.pojo.vo.riskev;

import cn.belrilia.services.hfi.api.entity.riskev.RiskExposeEvaluate;

import lombok.Data;

@Data
public class MicroCompanyRiskExposeEvaluateVo extends RiskExposeEvaluate {
	/** 单位名称 **/
	private String comName;
	private String orgName;
	private String reportStatusStr;
	
	private String orgName1;
	private Integer reportStatus1;
	private String orgName2;
	private Integer reportStatus2;
	
	private Integer tableType = 1;
	
	/**
	 * 审核状态 1待提交 2待审核 3被退回待提交 4审核完成 5 审核完成 10已退回
	 */
	public String getReportStatusStr(){
		// Unboxes the inherited report status, so a null status throws NullPointerException;
		// statuses 4 and 5 share one label and any other code gives an empty string.
		switch(getReportStatus()){
		case 1:return "待提交";
		case 2:return "待审核";
		case 3:return "被退回待提交";
		case 4:return "审核完成";
		case 5:return "审核完成";
		case 10:return "已退回";
		default:return "";
		}
	}
}
