/*
 * Holds one change record for a natural village, pairing current values (code, neighborhood name,
 * parent cascade name) with their old counterparts, plus change type, operation, load time and
 * audit fields; the parent org number is bound explicitly to the p_org_no column through
 * MyBatis-Plus.
 */
package cn.belrilia.services.wanda.api.entity.irs.fileLevelOrg;

import com.baomidou.mybatisplus.annotation.TableField;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from every field; for pOrgNo
 * the accessors come out as getPOrgNo and setPOrgNo, so renaming that field changes them.
 */
@Data
public class IrsVillageHistory implements Serializable {
    /**
     * 自然村变更ID
     */
    private Long id;
    /**
     * 组织id
     */
    private String orgId;
    /**
     * 上级部门编码
     */
    @TableField(value = "p_org_no")
    private String pOrgNo;
    /**
     * 自然村名称
     */
    private String orgName;
    /**
     * 自然村编码
     */
    private String orgCode;
    /**
     * 原自然村编码
     */
    private String oldOrgCode;
    /**
     * 自然村类型
     */
    private String orgType;
    /**
     * 自然村名称
     */
    private String neighborhoodName;
    /**
     * 原自然村名称
     */
    private String oldNeighborhoodName;
    /**
     * 统一社会信用码
     */
    private String creditCode;
    /**
     * 上级级联名称
     */
    private String cascadePorgName;
    /**
     * 原上级级联名称
     */
    private String oldCascadePorgName;
    /**
     * 变更类型
     */
    private String adjustType;
    /**
     * 操作类型
     */
    private String op;
    /**
     * 加载时间
     */
    private Date loadTime;
    /**
     * 创建时间
     */
    private Date createDate;
    /**
     * 创建者
     */
    private Long createBy;
    /**
     * 更新时间
     */
    private Date updateDate;
    /**
     * 更新者
     */
    private Long updateBy;
    /**
     * 是否有效
     */
    private Boolean isValid;
}
