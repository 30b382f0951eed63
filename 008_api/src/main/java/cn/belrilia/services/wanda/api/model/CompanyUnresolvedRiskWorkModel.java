/*
 * Query criteria for company risk records, added to the grid paging fields inherited from
 * JqGridParam; Lombok's @Data generates the accessors.
 */
package cn.belrilia.services.wanda.api.model;

import cn.belrilia.common.framework.jqgrid.JqGridParam;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 企业异常风险查询
 */
@Data
public class CompanyUnresolvedRiskWorkModel extends JqGridParam implements Serializable {

    /**
     * 风险Id
     */
    private Long workId;

    /**
     * 所属市场主体
     */
    private List<Long> cids;

    /**
     * 关键字查询
     */
    private String keyWord;

    /**
     * 所属地区Id
     */
    private Long areaId;
    /**
     * 规则Id
     */
    private String ruleId;

    /**
     * 推送状态
     */
    private Integer pushStatus;

    /**
     * Byte, like loginAreaLevle, so a level must fit in -128 to 127, and it stays null until set.
     */
    private Byte areaLevel;

    /**
     * 是否已建议书推送
     */
    private Boolean isPropose;

    /**
     * 推送日期
     */
    private Integer pushDate;

    /**
     * 市场主体级别
     */
    private Integer companyLevel;

    /**
     * 登录用户的机构Id
     */
    private Long loginUserAreaId;
    /**
     * 登录用户的级别
     */
    private Byte loginAreaLevle;

    /**
     * 是否当前登录用户所属单位及下级
     */
    private Boolean isCurrent;

    /**
     * Boxed Boolean, so it has three states: null when unset, otherwise true or false.
     */
    private Boolean isRisk;
}
