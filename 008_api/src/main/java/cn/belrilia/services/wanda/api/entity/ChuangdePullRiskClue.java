/*
 * Holds one risk clue record that MyBatis-Plus maps to the chuangde_pull_risk_clue table, with
 * Lombok @Data generating accessors, equals, hashCode and toString, and more fields inherited from
 * ChuangdePullBaseEntity. Jackson annotations shape its JSON: id, companyId, companyName and
 * errorMessage are left out, riskDate is written as yyyy-MM-dd HH:mm:ss in GMT+8, and handleDate
 * is written as yyyy-MM-dd in the mapper's own time zone. The urls, areaId and cityId fields are
 * marked as non-columns, so MyBatis-Plus neither reads nor writes them. isDelete starts at 0 on
 * each new instance.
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
 * 风险线索表
 */
@Data
@TableName("chuangde_pull_risk_clue")
public class ChuangdePullRiskClue extends ChuangdePullBaseEntity implements Serializable {
    /**
     * Fixed at 1L for Java serialization, so changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Jackson ignores this key both when writing and when reading JSON, so a client-supplied id is
     * never bound here.
     */
    @JsonIgnore
    private Long id;
    /**
     * 风险来源系统ID
     */
    private String systemId;
    /**
     * 风险事件池ID
     */
    private String ruleId;
    /**
     * 线索风险记录唯一标识
     */
    private String uniqueId;
    /**
     * 企业工商编号
     */
    @JsonIgnore
    private Long companyId;

    /**
     * 企业名称
     */
    @JsonIgnore
    private String companyName;
    /**
     * 发生时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date riskDate;
    /**
     * 统一社会信用代码
     */
    private String creditCode;
    /**
     * 机动车牌
     */
    private String riskLocation;
    /**
     * 风险属地名称
     */
    private String riskArea;
    /**
     * 风险主体id
     */
    private String riskMainpartId;
    /**
     * 风险主体
     */
    private String riskMainpartName;
    /**
     * 风险名称
     */
    private String riskTitle;
    /**
     * 风险内容
     */
    private String riskContent;
    /**
     * 风险源信息
     */
    private String riskResource;
    /**
     * 附件url
     */
    private String fileUrl;
    /**
     * 地区代码
     */
    private String regionCode;
    /**
     * 机构码
     */
    private String orgcode;
    /**
     * 处置时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date handleDate;
    /**
     * 处置人员电话
     */
    private String handlePersonPhone;
    /**
     * 固化地址
     */
    private String solidUrls;

    /**
     * 不作为表字段
     * 附件url
     */
    @TableField(exist = false)
    private String urls;
    /**
     * 是否删除
     */
    private Integer isDelete = 0;

    /**
     * 0企业1司机
     */
    private Integer objectType;
    /**
     * 身份证号
     */
    private String idCard;
    /**
     * 错误信息
     */
    @JsonIgnore
    private String errorMessage;
    /**
     * 生成来源 1:java脚本捞取 2:数据库脚本
     */
    private String generationSource;

    /**
     * 地区id
     */
    private Long companyAreaId;

    /**
     * 项目id
     */
    private Long workId;
    /**
     * 区id
     */
    @TableField(exist = false)
    private Long areaId;
    /**
     * 市id
     */
    @TableField(exist = false)
    private Long cityId;
}
