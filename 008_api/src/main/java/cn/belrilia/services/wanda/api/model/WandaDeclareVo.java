/*
 * Holds one declaration record for a unit: its identity, addresses, size, industry, contact
 * people, organisation files and headcount, plus region ids and names for both the operating and
 * the registered location. The class has no logic of its own. Lombok builds its accessors and
 * value methods, and contact fields marked with EncryptField are left to that framework
 * annotation.
 */
package cn.belrilia.services.wanda.api.model;

import cn.belrilia.framework.encrypt.annotation.EncryptField;
import cn.belrilia.framework.encrypt.enumd.DataProcessingMethodsType;
import cn.belrilia.modules.datacentre.model.system.SysFileModel;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class WandaDeclareVo implements Serializable {
	/**
	 * A fixed version number stops Java serialization from deriving one from the class shape, so
	 * instances serialized earlier can still be read back after changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Marks id as the identifier property for JPA-aware code.
	 */
	@Id
	private Long id;
	/**
	 * 渠道ID
	 */
	private Long cid;
	/**
	 * 来源id，对应数据中台
	 */
	private String sourceId;
	/**
	 * 申报时间
	 */
	private Date declareTime;
	/**
	 * 申报年度
	 */
	private String declareYear;
	/**
	 * 申报类型
	 */
	private String declareType;
	/**
	 * 变更原因
	 */
	private String changeReason;
	/**
	 * 单位名称
	 */
	private String empName;
	/**
	 * 社会信用代码
	 */
	private String creditCode;
	/**
	 * 行政区划代码
	 */
	private String areaCode;
	/**
	 * 注册地址
	 */
	private String regAddr;
	/**
	 * 经营场所地址
	 */
	private String workAddr;
	/**
	 * 经营场所地址（详细）
	 */
	private String workAddrDetail;
	/**
	 * 企业规模
	 */
	private String enterpriseSize;
	private String scale;
	/**
	 * 行业类别
	 */
	private String industryCode;
	/**
	 * 经济类型
	 */
	private String economic;
	/**
	 * 法人代表
	 */
	@EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String legalPerson;
	/**
	 * 法人联系方式
	 */
	@EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String legalPhone;
	/**
	 * 安全管理人
	 */
	@EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String healthManager;
	/**
	 * 安全管理人联系方式
	 */
	@EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String healthManagerPhone;
	/**
	 * These counts are boxed Longs, so an unknown count stays null instead of defaulting to zero.
	 */
	private Long manageMajorStaffCount;
	private Long managePluralityStaffCount;
	/**
	 * 主要负责人
	 */
	@EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String mainLeaderName;
	/**
	 * 主要负责人联系方式
	 */
	@EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String mainLeaderTel;
	/**
	 * 组织机构文件信息
	 */
	private String manageOrg;
	/**
	 * 组织机构文件id
	 */
	private String manageOrgFiles;
	/**
	 * 组织机构文件list
	 */
	private List<SysFileModel> manageOrgFileList;
	/**
	 * 从业人员数
	 */
	private String staffNum;

	/**
	 * Operating-location region fields pair an id with a name at each level from province down to
	 * street; the register-prefixed group below mirrors this layout for the registered address.
	 */
	protected Long provinceId;
	protected String provinceName;
	protected Long cityId;
	protected String cityName;
	protected Long areaId;
	protected String areaName;
	protected Long streetId;
	protected String streetName;
	protected Long areaDetailId;
	protected Byte areaLevel;

	protected Long registerProvinceId;
	protected String registerProvinceName;
	protected Long registerCityId;
	protected String registerCityName;
	protected Long registerAreaId;
	protected String registerAreaName;
	protected Long registerStreetId;
	protected String registerStreetName;
	protected Long registerAreaDetailId;
	protected Byte registerAreaLevel;

	/**
	 * These label strings are included in the Lombok equals and hashCode, so two records that
	 * differ only in a label compare as unequal.
	 */
	protected String scaleName;
	protected String industryCategoryName;
	protected String registerTypeName;

	private Integer legalCardType;

	private String legalCardId;

	private String legalCardIdFull;
}
