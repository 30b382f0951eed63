/*
 * Serializable value object carrying a company's ids, name, credit code, supervising area and
 * unit, and two flags.
 */
package cn.belrilia.services.wanda.api.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * The two flags are Boolean wrappers, so they can be null, and Lombok names their getters
 * getIsPropose and getIsResolve.
 */
@Data
public class RiskCompanyBaseVo implements Serializable {


    private Long workId;
    /**
     * 企业id
     */
    private Long cid;
    /**
     * 企业名字
     */
    private String name;
    /**
     * 统一社会信用代码
     */
    private String unifiedSocialCc;
    /**
     * 监管区县
     */
    private String areaName;
    /**
     * 区县监管单位
     */
    private String supervisionUnitName;
    /**
     * 是否联系到负责人
     */
    private Boolean isPropose;
    /**
     * 是否下达整改指令书
     */
    private Boolean isResolve;


}
