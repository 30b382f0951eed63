/*
 * Gathers the search criteria for a check-record query in one serializable object: staff and
 * departments, a keyword, check and report-issue time ranges, and several status codes.
 */
package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * Departments come both as a list of ids and as the single string queryDeptIds, and the class does
 * not derive one from the other; every field may be null.
 */
@Data
public class ComCheckQueryModel implements Serializable {

    /**
     * 人员Id
     */
    private Long staffId;

    /**
     * 人员对照部门ID
     */
    private Long deptId;

    /**
     * 查询部门ID
     */
    private List<Long> deptIds;

    /**
     * 检测类型
     */
    private List<Long> checkTypes;

    /**
     * 查询部门ID
     */
    private String queryDeptIds;

    /**
     * 委托点CID
     */
    private Long cid;

    /**
     * 关键字查询
     */
    private String keyword;

    /**
     * 检测时间起
     */
    private LocalDateTime checkStartDate;

    /**
     * 检测时间止
     */
    private LocalDateTime checkEndDate;

    /**
     * 报告签发时间起
     */
    private LocalDateTime reportStartDate;

    /**
     * 报告签发时间止
     */
    private LocalDateTime reportEndDate;

    /**
     * 类型 0个人 1单位
     */
    private Integer checkServiceType;

    /**
     * 编辑状态
     */
    private Integer editStatus;

    /**
     * 报送状态
     */
    private Integer reportStatus;

    /**
     * 体检项目关联状态
     */
    private Integer relevanceStatus;
}
