/*
 * Carries the filter and sort criteria for a check plan list query as one serializable value
 * object. Every field starts null except the harm-loading flag, which defaults to false, so unset
 * criteria stay distinguishable from explicit ones.
 */
package cn.belrilia.services.hfi.api.model.list;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all fields; chained
 * accessors make each setter return this, so a query reads as new
 * CheckPlanListParam().setAreaId(1L).setStatus(list).
 */
@Data
@Accessors(chain = true)
public class CheckPlanListParam implements Serializable {

    // 检查计划ID（主键）
    private Long cid;

    // 检查计划ID列表
    private List<Long> cids;

    // 区域ID
    private Long areaId;

    // 区域级别
    private Byte areaLevel;

    // 生产经营单位，统一社会信用代码，联系人
    private String keyword;

    // 制表时间（起始时间）
    private Date giveReportTimeBegin;

    // 制表时间（结束时间）
    private Date giveReportTimeEnd;

    // 修正后提交检查报告日期（起始时间）
    private Date reportTimeBegin;

    // 修正后提交检查报告日期（结束时间）
    private Date reportTimeEnd;

    // 是否存在超标点
    private Boolean hasOverPoint;

    // 是否存在无结果点
    private Boolean hasEemptyResult;

    // 回复情况
    private Boolean hasFeedback;

    // 状态
    private List<Integer> status;

    // 检测时间（起始时间）
    private Date checkDateBegin;

    // 检测时间（结束时间）
    private Date checkDateEnd;

    // 区域权限
    private Byte ownLevel;
    //检验方式（老版）
    private Byte checkType;
    //检验方式
    private List<Byte> checkTypeList;

    //企业编码
    private Long thirdOrgId;

    private List<Integer> reportStatusList;

    /**
     * Sort options are free strings, one per column, with no validation in this class.
     */
    private String reportStatusSortType;
    private String reportDateSortType;
    private String giveReportTimeSortType;
    private String companyNameSortType;

    private String checkBeginTimeSortType;
    private String checkPointsSortType;
    private String passPointsSortType;
    private String overPointsSortType;
    private String overRateSortType;
    /**
     * Holds Integer values, unlike checkTypeList, which holds Byte values.
     */
    private List<Integer> checkTypes;
    private String workNo;

    private Integer checkResultType;

    private List<Long> checkIds;

    // 年度
    private Integer yearFlag;
    /**
     * 是否需要加载危害信息
     */
    private Boolean ifNeedHarms = false;
}
