// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.model.supervise;

import cn.belrilia.modules.datacentre.model.CompanyBaseInfoModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.Date;

/**
 * A company with its supervision data (the base information fields it repeats stand for those of the base).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CompanySuperviseModel extends CompanyBaseInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 企业id */
    private Long cid;

    /** 企业名称 */
    private String name;

    /** 统一社会信用代码 */
    private String unifiedSocialCc;

    /** 同一信用代码下的序号 */
    private Integer seq;

    /** 工作地址所在地区 */
    private Long areaId;

    private Long areaDetailId;

    private String areaName;

    /** 注册地址所在地区 */
    private Long registerAddressRegionId;

    private String registerAreaName;

    /** 注册地址 */
    private String registerAddress;

    /** 工作地址 */
    private String workAddress;

    /** 行业类别 */
    private Long industryCategory;

    private String industryCategoryCode;

    private String industryCategoryName;

    /** 注册类型 */
    private Long registerType;

    private String registerTypeName;

    /** 企业规模 */
    private String scale;

    private String scaleNameStr;

    /** 从业人数 */
    private Integer staffCount;

    /** 接害人数 */
    private Integer pickupCount;

    /** 法人 */
    private String legalName;

    /** 法人电话 */
    private String legalTel;

    /** 法人证件号码 */
    private String legalIdCard;

    /** 法人证件类型名称 */
    private String legalIdCardType;

    /** 法人证件类型 */
    private Integer legalCardType;

    /** 法人证件号码 */
    private String legalCardId;

    /** 主要负责人 */
    private String mainLeaderName;

    /** 主要负责人电话 */
    private String mainLeaderTel;

    /** 职业卫生管理人员 */
    private String occManagerName;

    /** 职业卫生管理人员电话 */
    private String occManagerTel;

    /** 企业联系电话 */
    private String companyContactTel;

    /** 上级单位 */
    private String fatherDept;

    /** 职业卫生管理机构设置 */
    private String manageOrg;

    /** 管理机构文件id */
    private String manageOrgFiles;

    /** 专职管理人员数 */
    private Long manageMajorStaffCount;

    /** 兼职管理人员数 */
    private Long managePluralityStaffCount;

    /** 主体类型 */
    private Integer companyType;

    /** 入库类型 */
    private Byte insertCompanyType;

    /** 属地类型 */
    private Integer belongType;

    /** 经营状态 */
    private Byte businessState;

    private String businessStateName;

    private String businessStateNameStr;

    /** 市场主体登记状态 */
    private Byte irsBusinessState;

    private Date businessUpdateTime;

    /** 数据来源 */
    private Integer dataSource;

    private String dataSourceName;

    /** 导入批次 */
    private String importBatchNo;

    /** 申报id */
    private Long declareId;

    /** 申报时间 */
    private Date reportDate;

    /** 申报类型 */
    private String reportType;

    /** 是否申报 */
    private Boolean isDec;

    /** 是否当期申报 */
    private Boolean isDecCurrentYear;

    private Boolean isDecOld;

    private Boolean isReport;

    /** 监管系统是否可见 */
    private Boolean isSupervise;

    /** 是否存在放射性危害 */
    private Boolean isExistRadioactivity;

    /** 分级原因 */
    private Integer gradeReason;

    private Date gradeCreateDate;

    /** 监督检查分类 */
    private Integer inspectionClassification;

    private Integer isBest;

    private Boolean govern;

    private Boolean superviseIsHide;

    private Boolean superviseIsDel;

    /** 项目编码 */
    private String projectCode;

    /** 项目名称 */
    private String projectName;

    private Boolean isValid;

    private Date createDate;
}
