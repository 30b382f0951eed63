/*
 * Holds one design approval filing record, linked to a base record through cid, as a plain
 * serializable data object. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString from every instance field, so adding or removing a field changes all of them. The id
 * field is marked as the persistence identifier. Status is kept as a string code whose meanings
 * are listed on that field. Audit fields record who created and updated the record and when, and
 * isValid flags whether it counts.
 */
package cn.belrilia.services.wanda.api.entity.threeTime;

import jakarta.persistence.Id;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 
 * 设计审批备案信息
 */
@Data
public class ThreeTimeDesignApproval implements Serializable {
    /**
     * 主键ID
     */
    @Id
    private Long id;

    /**
     * 三同时基础信息ID
     */
    private Long cid;

    /**
     * 审批备案项目ID
     */
    private String approvalItemId;

    /**
     * 状态变更返回的内容
     */
    private String data;

    /**
     * 部门代码
     */
    private String deptCode;

    /**
     * 部门名称
     */
    private String deptName;

    /**
     * 按排污许可证模块填写许可证号
     */
    private String elcLicenceCode;

    /**
     * 按排污许可证模块填写发证机关
     */
    private String elcLicenceDept;

    /**
     * 按排污许可证模块填写许可证附件
     */
    private String elcLicenceFile;

    /**
     * 许可证附件
     */
    private String elcLicenceFileUrl;

    /**
     * 按排污许可证模块填写证书名称
     */
    private String elcLicenceName;

    /**
     * 按排污许可证模块填写数据结构
     */
    private String elcLicenceStruct;

    /**
     * 按照排污许可证模块填写电子证照标识
     */
    private String elc;

    /**
     * 按照排污许可证编号上链填写电子证书文件签名证书信息
     */
    private String elcFileSignCert;

    /**
     * 按照排污许可证编号上链填写电子证书文档签名证书值
     */
    private String elcFileSignValue;

    /**
     * 项目分类（保存的是id）
     */
    private String itemCode;

    /**
     * 项目分类名称
     */
    private String itemName;

    /**
     * 备案通过日期
     */
    private Date pfDate;

    /**
     * 备案文件编号
     */
    private String pfDocNum;

    /**
     * 备案文件名称
     */
    private String pfName;

    /**
     * 项目ID（保存的是id）
     */
    private String projectCode;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 建设单位
     */
    private String projectOrgName;

    /**
     * 证书结构化数据签名证书值
     */
    private String structDataSignCert;

    /**
     * 证书结构化数据签名值
     */
    private String structDataSignValue;

    /**
     * 状态 0： 未检查，1：存在，2 ：不存在，3：存在参数错误，5：异常，6：结果未返回，9：相关部门未对接
     */
    private String status;

    /**
     * 返回的时间戳
     */
    private String tsa;

    /**
     * 社会统一信用代码
     */
    private String unscid;

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 创建人
     */
    private Long createBy;

    /**
     * 更新日期
     */
    private Date updateDate;

    /**
     * 更新人
     */
    private Long updateBy;

    /**
     * 是否有效（0：无效，1：有效）
     */
    private Integer isValid;

    /**
     * Being static, this value is not serialized or mapped as instance state. Keeping it fixed at
     * 1L lets streams written earlier still deserialize after compatible field changes.
     */
    @Transient
    private static final long serialVersionUID = 1L;
}
