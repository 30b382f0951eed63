// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.dataservice.entity;

import java.io.Serializable;
import lombok.Data;
import java.util.Date;

/**
 * 创得三方企业基础信息(推送企业表)
 */
@Data
public class CompanyBaseDcInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 企业id */
    private Long id;

    /** 企业名称 */
    private String name;

    /** 统一社会信用代码 */
    private String unifiedSocialCc;

    /** 工作地点区域编号 */
    private String workAddressCode;

    /** 工作地点 */
    private String workAddress;

    /** 注册地点区域编号 */
    private String registerAddressCode;

    /** 注册地点 */
    private String registerAddress;

    /** 所属行业编号 */
    private String industryCategoryCode;

    /** 注册类型 */
    private Long registerType;

    /** 企业规模 */
    private String scale;

    /** 经营状态 */
    private Byte businessState;

    /** 法人(加密) */
    private String legalName;

    /** 法人电话(加密) */
    private String legalTel;

    /** 法人证件类型 */
    private String legalCardType;

    /** 法人证件号码 */
    private String legalCardNo;

    /** 现有作业人员 */
    private Integer staffCount;

    /** 接害人数 */
    private String harmStaffCount;

    /** 所属高(省)风险行业 1 否 0 是 */
    private Integer occHazardProject;

    /** 负责人(加密) */
    private String occLeaderName;

    /** 负责人电话(加密) */
    private String occLeaderTel;

    /** 管理人员(加密) */
    private String occManagerName;

    /** 管理人员电话(加密) */
    private String occManagerTel;

    /** 是否有管理机构 */
    private String occManageOrg;

    /** 管理机构专职人数 */
    private Long manageMajorStaffCount;

    /** 管理机构兼职人数 */
    private Long managePluralityStaffCount;

    /** 主要负责人是否取证 */
    private Integer hasMainManagTrain;

    /** 管理人员是否取证 */
    private Integer hasHseManagTrain;

    private Integer hasDust;

    private Integer hasChemistry;

    private Integer hasPhysics;

    private Integer hasRadiation;

    private Integer hasBiology;

    private Integer hasOther;

    /** 矽尘接害人数 */
    private Integer silicaDustCount;

    /** 煤尘接害人数 */
    private Integer coalDustCount;

    /** 石棉尘接害人数 */
    private Integer asbestosDustCount;

    /** 铅接害人数 */
    private Integer leadCount;

    /** 苯接害人数 */
    private Integer benzeneCount;

    /** 噪声接害人数 */
    private Integer noiseCount;

    /** 放射接害人数 */
    private Integer radiationCount;

    /** 生物因素接害人数 */
    private Integer biologyCount;

    /** 其他因素接害人数 */
    private Integer otherCount;

    /** 是否申报 0 未申报 1 已申报 */
    private Integer isDeclare;

    /** 申报类型 */
    private String declareType;

    /** 申报年度 */
    private String declareYear;

    /** 申报日期 */
    private Date declareTime;

    /** 申报单位名称 */
    private String declareOrgName;

    /** 申报单位编号 */
    private String declareOrgCode;

    /** 企业风险等级 */
    private Integer grade;

    /** 企业风险等级数据来源 */
    private Integer gradeSource;

    /** 电子档创建时间 */
    private Date createTime;

    /** 数据最后更新时间 */
    private Date updateTime;

    /** 是否推送 */
    private Integer isPush;

    /** 是否删除 */
    private Integer isDel;

    /** 是否推送删除 */
    private Integer isDelPush;

    private Date createDate;

    private Date updateDate;

    private Boolean isValid;
}
