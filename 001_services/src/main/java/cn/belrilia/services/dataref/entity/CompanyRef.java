/*
 * Maps one row of the company_ref table through MyBatis-Plus, with id1 as the key column. Each row
 * is a per-company occupational-health summary linked to the company by cid: staff and exposure
 * counts, yes/no contact flags, pre-declaration fields and the managers' contacts. Counts, flags
 * and the declaration and update times are all held as strings, so any numeric comparison or date
 * parsing is left to the reader. Name and phone fields hold encrypted values, per their comments;
 * nothing in this class decrypts them.
 */
package cn.belrilia.services.dataref.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * <p>
 * 单位综合统计表
 * </p>
 */
@Data
@TableName("company_ref")
public class CompanyRef implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键(雪花算法)
     */
    @TableId("id1")
    private Long id1;

    /**
     * 企业ID
     */
    private Long cid;

    /**
     * 规模
     */
    private String scale;

    /**
     * 法人姓名(加密)
     */
    private String legalName;

    /**
     * 法人电话(加密)
     */
    private String legalTel;

    /**
     * 职业卫生管理人员姓名(加密)
     */
    private String occManagerName;

    /**
     * 职业卫生管理人员电话(加密)
     */
    private String occManagerTel;

    /**
     * 主要负责人姓名(加密)
     */
    private String mainLeaderName;

    /**
     * 主要负责人电话(加密)
     */
    private String mainLeaderTel;

    /**
     * 主要负责人是否培训
     */
    private String mainLeaderTrain;

    /**
     * 职业卫生管理人员是否培训
     */
    private String occManagerTrain;

    /**
     * 专职人数
     */
    private String fullTimeNum;

    /**
     * 兼职人数
     */
    private String partTimeNum;

    /**
     * 职工总数
     */
    private String staffCount;

    /**
     * 接害人数
     */
    private String harmStaffCount;

    /**
     * 是否有职业卫生管理机构
     */
    private String occManage;

    /**
     * 是否接触粉尘
     */
    private String contactDust;

    /**
     * 是否接触化学因素
     */
    private String contactChemistry;

    /**
     * 是否接触物理因素
     */
    private String contactPhysics;

    /**
     * 是否接触放射因素
     */
    private String contactRadiation;

    /**
     * 是否接触生物因素
     */
    private String contactBiology;

    /**
     * 是否接触其他因素
     */
    private String contactOther;

    /**
     * 是否存在职业病危害因素
     */
    private String containOcc;

    /**
     * 预申报类型
     */
    private String decalareType;

    /**
     * 预申报时间
     */
    private String declareTime;

    /**
     * 是否预申报
     */
    private String isDecalare;

    /**
     * 最近更新时间
     */
    private String updateTime;

    /**
     * Unlike the string updateTime above, these two are real dates, mapped to columns by the
     * configured naming rule since they carry no annotation.
     */
    private Date createDate;

    /**
     * Kept apart from updateTime: this is a Date of the row itself, while updateTime is a string
     * copied from the source.
     */
    private Date updateDate;
}
