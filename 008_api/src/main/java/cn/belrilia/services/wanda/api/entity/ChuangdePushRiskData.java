/*
 * Maps one pushed risk record to the chuangde_push_risk_data table through MyBatis-Plus and to
 * JSON through Jackson, with Lombok @Data generating accessors, equals, hashCode and toString.
 * Fields marked @JsonIgnore, such as id, companyId, workId and errorMessage, are skipped when JSON
 * is read or written, so they must be set in code or loaded from the table. The fields with
 * @TableField(exist = false), namely urls, count and pageSize, have no column and act only in
 * memory or as query parameters. riskDate is read and written as yyyy-MM-dd HH:mm:ss and
 * handleDate as yyyy-MM-dd, both in GMT+8. New instances start with isDelete 0, count 1 and
 * pageSize 100.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
* 
* 接收数据实体
* 
*/
@TableName("chuangde_push_risk_data")
@Data
public class ChuangdePushRiskData extends ChuangdePullBaseEntity implements Serializable{

	/**
	 * Fixes the serialization version so that instances serialized earlier still deserialize after
	 * compatible field changes; changing this value breaks that.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 主键id
	 */
	@JsonIgnore
	private Long id;
	/**
	 * 对接单位唯一code
	 */
	private String systemId;
	/**
	 * 风险规则id
	 */
	private String ruleId;
	/**
	 * 每一条风险唯⼀id
	 */
	private String uniqueId;
	/**
	 * 我这边的企业ID
	 */
	@JsonIgnore
	private Long companyId;
	/**
	 * 我这边的企业名称
	 */
	@JsonIgnore
	private String companyName;
	/**
	 * 发生时间
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date riskDate;
	/**
	 * 单位编码
	 */
	private String creditCode;
	/**
	 * 风险点或⻛险部位
	 */
	private String riskLocation;
	/**
	 * 风险选择的区域
	 */
	private String riskArea;
	/**
	 * 风险关联的⼈员idCard
	 */
	private String riskMainpartId;
	/**
	 * 风险关联的⼈员名称
	 */
	private String riskMainpartName;
	/**
	 * 风险标题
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
	 * 文件路径
	 */
	private String fileUrl;
	/**
	 * 行政区划
	 */
	private String regionCode;
	/**
	 * 机构编码
	 */
	private String orgcode;
	/**
	 * 处置时间
	 */
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date handleDate;
	/**
	 * 处置⼈电话
	 */
	private String handlePersonPhone;
	/**
	 * （图像）直接推图片地址
	 */
	private String solidUrls;
	/**
	 * （文件）直接推附件地址
	 */
	@JsonIgnore
	@TableField(exist = false)
	private String urls;
	/**
	 * 是否删除       0:未删除   1:删除
	 */
	private Integer isDelete = 0;
	/**
	 * 对象类型
	 */
	private Integer objectType;
	/**
	 * 身份证
	 */
	private String idCard;
	
	/**
	 * 错误原因
	 */
	@JsonIgnore
	private String errorMessage;

	/**
	 * 生成来源
	 */
	@JsonIgnore
	private String generationSource;

	/**
	 * 我这边的企业分区ID
	 */
	@JsonIgnore
	private Long companyAreaId;
	
	/**
	 * 后台赋值
	 */
	@JsonIgnore
	private Long workId;
	
	// --------------   查询参数字段    ------------------
	@JsonIgnore
	@TableField(exist = false)
	private Integer count = 1;
	
	/**
	 * 每页条数
	 */
	@JsonIgnore
	@TableField(exist = false)
	private Integer pageSize = 100;// 默认100
}
