/*
 * Serializable filter object holding paging, company, keyword, area, level, time-window,
 * rectification-status, check-type and source criteria for querying hazards; Lombok generates
 * accessors whose setters return this, so criteria can be chained, and every field starts null
 * except the two trailing Boolean switches, which default to false.
 */
package cn.belrilia.services.hfi.api.model.riskev;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 电梯企业工作人员，查询隐患的查询条件
 * 
 *
 */
@Data
@Accessors(chain = true)
public class MicroCompanyEvQueryParam implements Serializable {

	/**
	 * Paging values; they have no default, so they stay null until set.
	 */
	private Integer page;
	private Integer rows;
	
	// 电梯企业id
	private Long cid;
	
	// 电梯企业id集合
	private List<Long> cidList;
	
	private Long orgId;
	private String keyWord;// 关键词
	private Long areaId;
	
	private Byte level;//隐患等级，1-一般 2-较大  3-重大
	
	/**
	 * Bounds of a time window; each is independent and may be left null.
	 */
	private LocalDateTime startTime;
	private LocalDateTime endTime;
	
	/**
	 * 整改状态
	 */
	private Integer reportStatus;
	/**
	 * 整改状态集合
	 */
	private List<Integer> reportStatusList;
	
	/**
	 * 检查类型
	 */
	private List<Long> checkTypeList;
	
	/**
	 * 是否忽略
	 */
	private Boolean isIgnore;
	/**
	 * 显示标志 
	 */
	private Integer showFlag; 
	
	/**
	 * 隐患来源|关联id，事故id，预案演练id，作业人员考试
	 */
	private List<Long> sourceIdList;
	// 公用对象查询字段
	
	/**
	 * 是否根据核准时间排序。默认为false
	 */
	Boolean isOderByCheckDate = false;
	
	/**
	 * 是否要查询隐患的其他数据，如图片，检查信息等等
	 */
	Boolean isQueryRiskData = false;


}
