/*
 * One MyBatis-Plus row of chuangde_risk_org: an area id paired with the code and name of one
 * organization.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * 风险线索推送的地区机构
 */
@TableName("chuangde_risk_org")
@Data
public class ChuangdeRiskOrg implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 地区id
     */
    private Long areaId;

    /**
     * 机构编码
     */
    private String orgCode;

    /**
     * 机构名称
     */
    private String orgName;
}
