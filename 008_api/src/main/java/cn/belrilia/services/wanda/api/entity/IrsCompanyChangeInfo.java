/*
 * MyBatis-Plus row of irs_company_change_info. It holds a company's id and name, with its legal
 * person and its registered address each as a pair of strings from before and after the change.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * 企业法人、注册地址变更记录（与IRS企业基本信息比对所得）
 */
@Data
@TableName("irs_company_change_info")
public class IrsCompanyChangeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 企业id
     */
    private Long cid;

    /**
     * 企业名称
     */
    private String companyName;

    /**
     * 变更前法人
     */
    private String beforeFr;

    /**
     * 变更后法人
     */
    private String afterFr;

    /**
     * 变更前注册地址
     */
    private String beforeAddress;

    /**
     * 变更后注册地址
     */
    private String afterAddress;
}
