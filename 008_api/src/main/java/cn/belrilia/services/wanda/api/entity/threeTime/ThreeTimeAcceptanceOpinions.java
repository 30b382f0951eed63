/*
 * Data holder for one acceptance-opinion record, carrying project, department, work-licence and
 * special-plan details, PDF and document signature material, and audit fields. Lombok generates
 * its accessors, equality, builder and constructors, and jakarta.persistence annotations mark its
 * key and a column mapping.
 */
package cn.belrilia.services.wanda.api.entity.threeTime;

import jakarta.persistence.Column;
import jakarta.persistence.Id;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Data supplies getters, setters, equals, hashCode and toString over every instance field; Builder
 * builds through the all-args constructor, while the no-args constructor allows an empty instance
 * to be filled by setters.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ThreeTimeAcceptanceOpinions implements Serializable {
    /**
     * Marks id as the primary key; approvalItemId is the only field here given an explicit column
     * name.
     */
    @Id
    private Long id;

    /**
     * 反馈记录ID
     */
    private Long cid;

    /**
     * 审批原文ID
     */
    @Column(name = "approval_item_id")
    private String approvalItemId;

    /**
     * data的json
     */
    private String data;

    /**
     * 部门编号
     */
    private String deptCode;

    /**
     * 部门名称
     */
    private String deptName;

    /**
     * 作业证编号
     */
    private String elcLicenceCode;

    /**
     * 作业票的-证的会签部门名称
     */
    private String elcLicenceDept;

    /**
     * 作业票图片
     */
    private String elcLicenceFile;

    /**
     * 作业票图片路径
     */
    private String elcLicenceFileUrl;

    /**
     * 作业证名称
     */
    private String elcLicenceName;

    /**
     * 作业证层级
     */
    private String elcLicenceStruct;

    /**
     * 专项方案的表单定类code-证件的指定证件库code
     */
    private String itemCode;

    /**
     * 专项方案的表单定类名称-证件的指定证件库name
     */
    private String itemName;

    /**
     * 签字日期
     */
    private Date pfDate;

    /**
     * 专项方案编号
     */
    private String pfDocNum;

    /**
     * 专项方案名
     */
    private String pfName;

    /**
     * 关联项目code
     */
    private String projectCode;

    /**
     * 关联项目名称
     */
    private String projectName;

    /**
     * 关联可委托单位个org名称
     */
    private String projectOrgName;

    /**
     * pdf签名证书
     */
    private String fileSignCert;

    /**
     * pdf签名值
     */
    private String fileSignValue;

    /**
     * pdf原文时间戳证书
     */
    private String fileTsa;

    /**
     * doc签名证书
     */
    private String dataSignCert;

    /**
     * doc签名值
     */
    private String dataSignValue;

    /**
     * doc时间戳证书
     */
    private String dataTsa;

    /**
     * 状态
     */
    private String status;

    /**
     * 可委托单位code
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
     * 修改时间
     */
    private Date updateDate;

    /**
     * 修改人
     */
    private Long updateBy;

    /**
     * 是否有效
     */
    private Boolean isValid;

    /**
     * Java serialization checks this value when reading an instance back, so changing it makes
     * instances serialized earlier fail to load.
     */
    @Transient
    private static final long serialVersionUID = 1L;

}
