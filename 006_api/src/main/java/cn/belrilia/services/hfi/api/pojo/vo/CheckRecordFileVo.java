/*
 * Serializable view of one check record for a company: check point, factor, report ids and dates,
 * workshop staffing and judge results. Lombok @Data generates its accessors, equals, hashCode and
 * toString.
 */
package cn.belrilia.services.hfi.api.pojo.vo;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class CheckRecordFileVo implements Serializable {

    private Long cid;
    private String comName;//公司名称

    private String checkPointName;//检测点名称

    private String factorName;//因子名称

    private String showJudgeResult;//综合评价

    private String checkCycle;//检测周期

    private Long checkId;//检测结果报告主键id

    private LocalDateTime checkDate;//检测时间

    private Long itemId;//检测因子主键id

    private Long resultNo;//检测结果报告编号

    private String factorId;//因子id

    private String judgeResult;//检测结果记录判定结果

    private List<CheckRecordFileCheckResultVo> resultList;

    private String workshop;//车间

    private String workName;//工作名称

    private Integer workNum;//工人数量

    private String sourceId;//来源id



}
