// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.dataservice.entity;

import java.io.Serializable;
import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModelNoEncrypt;
import lombok.Data;
import lombok.EqualsAndHashCode;
import java.util.Date;

/**
 * 创得推送企业的来源数据
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CompanyBaseDcInfoModel extends CompanyBaseInfoModelNoEncrypt implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String unifiedSocialCc;

    /** 工作地点区域 */
    private Long areaId;

    private Long provinceId;

    private String workAddress;

    private Long registerAddressRegionId;

    private String registerAddress;

    private Long industryCategory;

    private Long registerType;

    private String scale;

    private Byte businessState;

    /** 主体类型 */
    private Integer companyType;

    /** 隶属类型 */
    private Integer belongType;

    private Integer staffCount;

    /** 接害人数 */
    private Integer pickupCount;

    /** 受害人员标志 1 未识别出 2 已识别出 */
    private Integer victimsIdentify;

    /** 实际识别人数 */
    private Integer identifyRealNum;

    private String legalName;

    private String legalTel;

    private Integer legalCardType;

    private String legalCardId;

    private String mainLeaderName;

    private String mainLeaderTel;

    private String occManagerName;

    private String occManagerTel;

    private String manageOrg;

    private Long manageMajorStaffCount;

    private Long managePluralityStaffCount;

    private Integer grade;

    private Integer gradeSource;

    /** 接害因素 */
    private String type;

    private Integer silicaDustCount;

    private Integer coalDustCount;

    private Integer asbestosDustCount;

    private Integer leadCount;

    private Integer benzeneCount;

    private Integer noiseCount;

    private Integer radiationCount;

    private Integer biologyCount;

    private Integer otherCount;

    private Boolean isReport;

    private Boolean isDec;

    private Boolean isTest;

    private Boolean isValid;

    /** 区域是否有效 */
    private Boolean aIsValid;

    /** 监管信息是否有效 */
    private Boolean csIsValid;

    /** 监管是否可见 */
    private Integer isRegulationVisible;

    private Boolean superviseIsDel;

    private Boolean superviseIsHide;

    /** 入库原因 */
    private Integer storageReason;

    /** 入库日期 */
    private Date storageDate;

    private Date createDate;

    /** 企业信息更新时间 */
    private Date cUpdateDate;

    /** 监管信息更新时间 */
    private Date csUpdateDate;

    /** 人员基础信息更新时间 */
    private Date criUpdateDate;

    /** 检测因素更新时间 */
    private Date cftUpdateDate;

    /** 职业健康信息更新时间 */
    private Date cgvrUpdateDate;

    /** 接害人数更新时间 */
    private Date rpurUpdateDate;

    private Date cviRiskPickupDate;

    private Date cviIdentifyInvalidTime;

    private Date cviIdentifyTime;
}
