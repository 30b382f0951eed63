package cn.belrilia.services.wanda.api.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 推送接口对象（体检信息）
 *
 */
@Data
public class WandaPullPhyEmployee implements Serializable {
	

	/**
	 * 体检编号(体检  ID)
	 */
	@JacksonXmlProperty(localName = "ID")
	private String id;

	/**
	 * 体检人姓名
	 */
	@JacksonXmlProperty(localName = "TRUE_NAME")
	private String trueName;

	/**
	 * 证件类型 (身份证运行 I、护照 P、港澳通行证 T)
	 */
	@JacksonXmlProperty(localName = "ID_CARD_TYPE")
	private String idCardType;

	/**
	 * 证件号码
	 */
	@JacksonXmlProperty(localName = "ID_CARD")
	private String idCard;
	
	/**
	 * 检查项目（固定:Z）
	 */
	@JacksonXmlProperty(localName = "EXAMINATION_TYPE")
	private String examinationType;
	
	/**
	 * 性别：(男：M 女：F)
	 */
	@JacksonXmlProperty(localName = "SEX")
	private String sex;
	/**
	 * 年龄
	 */
	@JacksonXmlProperty(localName = "AGE")
	private Integer age;
	
	/**
	 * 危害级别：(1  2  2+  3  4  5)
	 */
	@JacksonXmlProperty(localName = "HURT_AGE")
	private String hurtAge;
	
	/**
	 * 单位编号(礼包唯一标识 由平台提供)
	 */
	@JacksonXmlProperty(localName = "U_CODE")
	private String uCode;
	
	/**
	 * 单位名称
	 */
	@JacksonXmlProperty(localName = "ENTERPRISE")
	private String enterprise;
	
	/**
	 * 体检机构(dev:plus:plugin-system:sys_org组织编码)
	 */
	@JacksonXmlProperty(localName = "AREA")
	private String area;
	
	/**
	 * 体检地点(dev:plus:plugin-system:sys_org组织名称)
	 */
	@JacksonXmlProperty(localName = "ADDRESS")
	private String address;
	
	/**
	 * 体检结果简述  体检结果简述-结论=1看这条数据，其它看单位的（dev:plus:plugin-system:ktbl_main_data）
	 */
	@JacksonXmlProperty(localName = "CHECK_RESULT_CODE")
	private String checkResultCode;

	/**
	 * 是否已处理
	 */
	private Integer isProc;

	/**
	 * 是否已新增
	 */
	private Boolean isAdd;

	/**
	 * 需要调用拉取接口
	 */
	private Integer needPull;

	/**
	 * 最后一次成功拉取时间
	 */
	private Date lastPullDate;

	/**
	 * 创建时间
	 */
	private Date createDate;
	
	/**
	 * 创建人
	 */
	private Long createBy;
	 /**
     * 记录更新时间 
     */
    private Date updateDate;
    
    /**
     * 更新人
     */
    private Long updateBy;
    
	
	/**
	 * 是否有效
	 */
	private Boolean isValid;
	

	/**
	 * 用于保存对应excel的唯一标识
	 */
	private String loadTime;
	
	/**
	 * 推送次数
	 */
	private int pushNum;
}
