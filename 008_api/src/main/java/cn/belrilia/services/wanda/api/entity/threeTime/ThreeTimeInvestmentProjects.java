/*
 * Serializable record of a reported construction project: license and project codes, name, total
 * price, start and completion flags, planned and actual dates, plus audit fields. Lombok @Data
 * generates the accessors, equals, hashCode and toString. Planned start and end times are kept as
 * strings mapped to explicit columns, while the actual times are Dates.
 */
package cn.belrilia.services.wanda.api.entity.threeTime;

import jakarta.persistence.Column;
import jakarta.persistence.Id;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * <p>
 * 三同时建设项目信息(报备)
 * </p>
 *
 */
@Data
public class ThreeTimeInvestmentProjects implements Serializable {

    /**
     * Fixed version id keeps serialized instances compatible across builds of this class.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    @Id
    private Long id;

    /**
     * 施工许可证号
     */
    private String constructLicenseCode;

    /**
     * 是否完成
     */
    private String fundComplete;

    /**
     * 款项是否收到
     */
    private String fundReceive;

    /**
     * 结工时间
     */
    private Date jgTime;

    /**
     * 开工时间
     */
    private Date kgTime;

    /**
     * 项目编号
     */
    private String projectCode;

    /**
     * 计划竣工时间
     */
    @Column(name = "project_end_time")
    private String projectEndTime;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 计划开工时间
     */
    @Column(name = "project_start_time")
    private String projectStartTime;

    /**
     * 是否开工
     */
    private String startFlag;

    /**
     * 工程总价
     */
    private String totalMoney;


    private Date createDate;


    private Long createBy;


    private Date updateDate;


    private Long updateBy;


    private Boolean isValid;

}
