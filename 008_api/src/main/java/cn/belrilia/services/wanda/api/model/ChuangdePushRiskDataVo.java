package cn.belrilia.services.wanda.api.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field, so two records with
 * the same id but any other differing field are unequal. Both dates are written in GMT+8. pushNum
 * is a primitive, so it reads as 0 rather than null when absent; isDelete starts at 0.
 */
@Data
public class ChuangdePushRiskDataVo implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * Boxed, so it stays null until assigned.
	 */
	private Long id;
    /**
     * 系统表示
     */
    private String systemId;
    /**
     * 规则ID
     */
    private String ruleId;
    /**
     * 业务ID
     */
    private String uniqueId;
    /**
     * 繁星企业ID
     */
    private Long companyId;
    /**
     * 企业名称
     */
    private String companyName;
    /**
     * 风险发送日期(隐患日期)
     */
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss" ,timezone="GMT+8")
    private Date riskDate;
    /**
     * 社会信用代码
     */
    private String creditCode;
    /**
     * 风险发送地
     */
    private String riskLocation;
    /**
     * 风险发送地区域(用区域码表示)
     */
    private String riskArea;
    /**
     * 主体ID
     */
    private String riskMainpartId;
    /**
     * 主体名称
     */
    private String riskMainpartName;
    /**
     * 风险描述
     */
    private String riskTitle;
    /**
     * 风险内容
     */
    private String riskContent;
    /**
     * 风险来源
     */
    private String riskResource;
    /**
     * 文件Url
     */
    private String fileUrl;
    /**
     * 地区编码
     */
    private String regionCode;
    /**
     * 机构编码
     */
    private String orgcode;
    /**
     * 处置日期
     */
    @JsonFormat(pattern="yyyy-MM-dd" ,timezone="GMT+8")
    private Date handleDate;
    /**
     * 任务联系人联系电话
     */
    private String handlePersonPhone;
    /**
     * 住/承租社区URL
     */
    private String solidUrls;
    /**
     * 结构化URL
     */
    private String urls;
    /**
     * 是否删除
     */
    private Integer isDelete=0;
    /**
     * 隐患对象
     */
    private Integer objectType;
    /**
     * 身份证号
     */
    private String idCard;
    /**
     * 错误信息原因
     */
    private String errorMessage;
    /**
     * 隐患来源(manual为手动生成；work为生产生成)
     */
    private String generationSource;
    /**
     * 企业部门ID
     */
    private Long companyAreaId;
    /**
     * 隐患工单ID
     */
    private Long workId;
    /**
     * 是否处理
     */
    private Integer isProc;
    /**
     * 新增标示
     */
    private Boolean isAdd;
    /**
     * 是否需要拉取风险详情
     */
    private Integer needPull;
    /**
     * 最后一次拉取时间
     */
    private Date lastPullDate;
    /**
     *创建时间
     */
    private Date createDate;
    /**
     * 创建人
     */
    private Long createBy;
    /**
     * 更新时间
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
     * 上报ID
     */
    private String sourceId;

    /**
     * 上报次数
     */
    private int pushNum;
    /**
     * 创推机构名称
     */
    private String cdOrgCodeName;
    /**
     * 创推地区名称
     */
    private String cdAreaName;
    /**
     * 行业主管中文
     */
    private String supervisionUnitName;
    /**
     * 企业所在地区中文
     */
    private String areaName;
    /**
     * 实时的企业名称
     */
    private String companyNameCurr;
    /**
     * 实时的社会信用代码
     */
    private String creditCodeCurr;


}
