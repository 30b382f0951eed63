/*
 * Holds one flat record of a person's occupational-disease diagnosis report: identity, employer
 * and contract or labour-dispatch employer, hazard exposure, diagnosis, and who filed the report.
 * Each property maps to an upper-case XML element name through Jackson's XML annotations, so the
 * Java field names never appear on the wire; renaming an element means changing the localName, not
 * the field. Every value, dates and exposure years included, is kept as a String, so no format
 * checking or parsing happens here and callers get exactly the text that was read or set. Lombok
 * generates the accessors, toString, equals and hashCode, with callSuper set so the fields
 * inherited from WandaBaseData also take part in equality. Only idcardCode carries the
 * EncryptField annotation, with the ACCURATE processing type, so it is the one field the
 * framework's encryption handling is pointed at.
 */
package cn.belrilia.services.wanda.api.entity;

import cn.belrilia.framework.encrypt.annotation.EncryptField;
import cn.belrilia.framework.encrypt.enumd.DataProcessingMethodsType;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>Description: SODBASE BLOCK2</p>
 * <p>Package: cn.belrilia.services.wanda.api.entity </p>
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class SodBase2Wanda extends WandaBaseData implements Serializable {

	/**
	 * The version is pinned at 1 rather than computed, so Java serialization still accepts older
	 * streams after compatible changes such as adding a field. Removing a field or changing its
	 * type needs a new value here, or old and new forms will be mixed without error.
	 */
	private static final long serialVersionUID = 1L;

	// 数据ID
	@JacksonXmlProperty(localName = "ID")
	private String id;
	
	// 姓名
	@JacksonXmlProperty(localName = "NAME")
	private String name;
	
	// 证件类型
	@JacksonXmlProperty(localName = "IDCARD_TYPE")
	private String idcardType;
	
	// 证件号码
	@JacksonXmlProperty(localName = "IDCARD_CODE")
	@EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
	private String idcardCode;
	
	// 性别代码
	@JacksonXmlProperty(localName = "SEX_CODE")
	private String sexCode;
	
	// 出生日期
	@JacksonXmlProperty(localName = "BIRTHDAY")
	private String birthday;
	
	// 电话号码
	@JacksonXmlProperty(localName = "TEL_PHONE")
	private String telPhone;
	
	// 社会统一信用代码
	@JacksonXmlProperty(localName = "CREDIT_CODE")
	private String creditCode;
	
	// 单位名称
	@JacksonXmlProperty(localName = "EMPLOYER_NAME")
	private String employerName;
	
	// 经济类型代码
	@JacksonXmlProperty(localName = "ECONOMIC_TYPE_CODE")
	private String economicTypeCode;
	
	// 行业类别代码
	@JacksonXmlProperty(localName = "INDUSTRY_CATEGORY_CODE")
	private String industryCategoryCode;
	
	// 企业规模代码
	@JacksonXmlProperty(localName = "ENTERPRISE_SIZE_CODE")
	private String enterpriseSizeCode;
	
	// 用人单位所在地区代码
	@JacksonXmlProperty(localName = "AREA_CODE")
	private String areaCode;
	
	// 用人单位所在地区名称
	@JacksonXmlProperty(localName = "AREA_NAME")
	private String areaName;
	
	// 单位地址
	@JacksonXmlProperty(localName = "ADDRESS")
	private String address;
	
	// 邮政编码
	@JacksonXmlProperty(localName = "ADDRESS_ZIP_CODE")
	private String addressZipCode;
	
	// 单位联系人
	@JacksonXmlProperty(localName = "CONTACT_PERSON")
	private String contactPerson;
	
	// 单位电话
	@JacksonXmlProperty(localName = "EMPLOYER_PHONE")
	private String employerPhone;
	
	// 合同单位/劳务派遣单位--统一社会信用代码
	@JacksonXmlProperty(localName = "CREDIT_CODE_EMPLOYER")
	private String creditCodeEmployer;
	
	// 合同单位/劳务派遣单位
	@JacksonXmlProperty(localName = "EMPLOYER_NAME_EMPLOYER")
	private String employerNameEmployer;
	
	// 合同单位/劳务派遣单位--经济类型代码
	@JacksonXmlProperty(localName = "ECONOMIC_TYPE_CODE_EMPLOYER")
	private String economicTypeCodeEmployer;
	
	// 用工单位行业类别代码
	@JacksonXmlProperty(localName = "YGDWHYLBDM")
	private String ygdwhylbdm;
	
	// 合同单位/劳务派遣单位--企业规模代码
	@JacksonXmlProperty(localName = "ENTERPRISE_SIZE_CODE_EMPLOYER")
	private String enterpriseSizeCodeEmployer;
	
	// 合同单位/劳务派遣单位--用人单位所在地区代码
	@JacksonXmlProperty(localName = "AREA_CODE_EMPLOYER")
	private String areaCodeEmployer;
	
	// 合同单位/劳务派遣单位--用人单位所在地区名称
	@JacksonXmlProperty(localName = "AREA_NAME_EMPLOYER")
	private String areaNameEmployer;
	
	// 职业病危害因素代码
	@JacksonXmlProperty(localName = "HAZARD_CODE")
	private String hazardCode;
	
	// 其他危害因素名称
	@JacksonXmlProperty(localName = "OTHER_HAZARD_NAME")
	private String otherHazardName;
	
	// 接害日期
	@JacksonXmlProperty(localName = "HAZARD_START_DATE")
	private String hazardStartDate;
	
	// 接害年限
	@JacksonXmlProperty(localName = "HAZARD_YEAR")
	private String hazardYear;
	
	// 职业病分类代码
	@JacksonXmlProperty(localName = "DISEASE_TYPE_CODE")
	private String diseaseTypeCode;
	
	// 诊断结论
	@JacksonXmlProperty(localName = "DISEASE_CODE")
	private String diseaseCode;
	
	// 诊断时间
	@JacksonXmlProperty(localName = "DIAGNOSE_DATE")
	private String diagnoseDate;
	
	// 信息来源
	@JacksonXmlProperty(localName = "INFOR_SOURCE_CODE")
	private String inforSourceCode;
	
	// 诊断单位名称
	@JacksonXmlProperty(localName = "DIAGNOSE_UNIT_NAME")
	private String diagnoseUnitName;
	
	// 诊断（鉴定）医生签名
	@JacksonXmlProperty(localName = "DIAGNOSE_PERSON")
	private String diagnosePerson;
	
	// 填报人
	@JacksonXmlProperty(localName = "REPORT_PERSON")
	private String reportPerson;
	
	// 填报人电话
	@JacksonXmlProperty(localName = "REPORT_PERSON_TEL")
	private String reportPersonTel;
	
	// 填报日期
	@JacksonXmlProperty(localName = "REPORT_DATE")
	private String reportDate;
	
	// 填报单位
	@JacksonXmlProperty(localName = "REPORT_UNIT")
	private String reportUnit;
}
