/*
 * Holds one employer's occupational-health declaration record as a Lombok data object that extends
 * WandaBaseData. Lombok generates the getters, setters that return this so calls can be chained, a
 * no-argument constructor, toString, equals and hashCode. The equals and hashCode that @Data
 * generates compare only the fields declared in this class, not those inherited from
 * WandaBaseData. The id field is the JPA primary key, and the fields marked @Transient are left
 * out of persistence mapping. The legal-person and health-manager name and phone fields are
 * annotated for NAME or MOBILE_PHONE desensitization and for ACCURATE-type field encryption.
 * Headcounts, training totals and exceed-point counts are all stored as String, so no numeric
 * range or sum between them is checked here.
 */
package cn.belrilia.services.wanda.api.entity;

import cn.belrilia.framework.encrypt.annotation.EncryptField;
import cn.belrilia.framework.encrypt.enumd.DataProcessingMethodsType;
import cn.belrilia.framework.sensitive.annotation.Desensitization;
import cn.belrilia.framework.sensitive.enumd.DesensitizationType;

import jakarta.persistence.Id;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * 申报信息数据
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
public class WandaDeclare extends WandaBaseData implements Serializable {

    /**
     * The class is Serializable, so this fixed value is checked when a stream is read back. If it
     * is changed, instances serialized under 1L fail to deserialize with InvalidClassException.
     * Adding or removing fields while leaving it at 1L keeps old streams readable, and fields
     * missing from a stream get their default value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @Id
    private Long id;

    /**
     * 单位ID
     */
    private Long cid;

    /**
     * 来源数据ID
     */
    private String sourceId;

    /**
     * 申报时间
     */
    private Date declareTime;

    /**
     * 申报年份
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
     * 用人单位名称
     */
    private String empName;

    /**
     * 统一社会信用代码
     */
    private String creditCode;

    /**
     * 企业注册地区
     */
    private String areaCode;

    /**
     * 企业注册地址
     */
    private String regAddr;

    /**
     * 用人单位经营地点
     */
    private String workAddr;

    /**
     * 用人单位经营地点详细地址
     */
    private String workAddrDetail;

    /**
     * 用人单位规模
     */
    private String enterpriseSize;

    /**
     * 所属行业
     */
    private String industryCode;

    /**
     * 经济类型
     */
    private String economic;

    /**
     * 法人代表
     */
    @Desensitization(type = DesensitizationType.NAME)
    @EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String legalPerson;

    /**
     * 法人电话
     */
    @Desensitization(type = DesensitizationType.MOBILE_PHONE)
    @EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String legalPhone;

    /**
     * 职业健康管理人员
     */
    @Desensitization(type = DesensitizationType.NAME)
    @EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String healthManager;

    /**
     * 职业健康管理人员电话
     */
    @Desensitization(type = DesensitizationType.MOBILE_PHONE)
    @EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String healthManagerPhone;

    /**
     * 从业人员数（在册人员）
     */
    private String staffNum;

    /**
     * 外协人员数
     */
    private String externalNum;

    /**
     * 受害人数
     */
    private String victimsNum;

    /**
     * 职业病病人数
     */
    private String occDiseasesNum;

    /**
     * 主要负责人培训人数
     */
    private String leadersTrain;

    /**
     * 管理人员培训人数
     */
    private String managersTrain;

    /**
     * 总计
     */
    private String trainSum;

    /**
     * 是否开展检测
     */
    private String isCheck;

    /**
     * 检测报告编号
     */
    private String jcbgbh;

    /**
     * 检测机构名称
     */
    private String jcjgmc;

    /**
     * 是否开展职业健康检查
     */
    private String isDevelop;

    /**
     * 体检报告编号
     */
    private String reportCode;

    /**
     * 体检机构名称
     */
    private String tjjgmc;

    /**
     * 是否为军工企业
     */
    private String isMilitary;

    /**
     * 是否有粉尘类
     */
    private String isExistDust;

    /**
     * 粉尘类接危作业人数
     */
    private String dustContactNum;

    /**
     * 粉尘类上岗前体检人数
     */
    private String dustExamNum;

    /**
     * 粉尘类在岗体检人数
     */
    private String dustCheckNum;

    /**
     * 粉尘类检测超标点个数
     */
    private String dustDetectExceedPoints;

    /**
     * 是否有化学物质类
     */
    private String isExistChemistry;

    /**
     * 化学物质类接危作业人数
     */
    private String chemistryContactNum;

    /**
     * 化学物质类上岗前体检人数
     */
    private String chemistryExamNum;

    /**
     * 化学物质类在岗体检人数
     */
    private String chemistryCheckNum;

    /**
     * 化学物质类检测超标点个数
     */
    private String chemistryDetectExceedPoints;

    /**
     * 是否有物理因素类
     */
    private String isExistPhysics;

    /**
     * 物理因素类接危作业人数
     */
    private String physicsContactNum;

    /**
     * 物理因素类上岗前体检人数
     */
    private String physicsExamNum;

    /**
     * 物理因素类在岗体检人数
     */
    private String physicsCheckNum;

    /**
     * 物理因素类检测超标点个数
     */
    private String physicsDetectExceedPoints;

    /**
     * 是否有放射性物质类
     */
    private String isExistRadiation;

    /**
     * 放射性物质类接危作业人数
     */
    private String radiationContactNum;

    /**
     * 放射性物质类上岗前体检人数
     */
    private String radiationExamNum;

    /**
     * 放射性物质类在岗体检人数
     */
    private String radiationCheckNum;

    /**
     * 放射性物质类检测超标点个数
     */
    private String radiationDetectExceedPoints;

    /**
     * 是否有生物因素类
     */
    private String isExistBiology;

    /**
     * 生物因素类接危作业人数
     */
    private String biologyContactNum;

    /**
     * 生物因素类上岗前体检人数
     */
    private String biologyExamNum;

    /**
     * 生物因素类在岗体检人数
     */
    private String biologyCheckNum;

    /**
     * 生物因素类检测超标点个数
     */
    private String biologyDetectExceedPoints;

    /**
     * 是否有其他因素类
     */
    private String isExistOtherFactor;

    /**
     * 其他因素类接危作业人数
     */
    private String otherFactorContactNum;

    /**
     * 其他因素类上岗前体检人数
     */
    private String otherFactorExamNum;

    /**
     * 其他因素类在岗体检人数
     */
    private String otherFactorCheckNum;

    /**
     * 其他因素类检测超标点个数
     */
    private String qtysjccbds;

    /**
     * 接危作业人数总计
     */
    private String contactNum;

    /**
     * 是否已申报
     */
    @Transient
    private Boolean isDec;

    /**
     * 企业注册地区名称
     */
    @Transient
    private String areaStr;

    /**
     * 用人单位经营地点名称
     */
    @Transient
    private String workAddrStr;

    /**
     * 地区名称
     */
    @Transient
    private String area;

    /**
     * 所属行业名称
     */
    @Transient
    private String industry;

    /**
     * 申报数据归属类型
     */
    @Transient
    private Integer belongType;

    /**
     * 是否导入的申报数据
     */
    @Transient
    private Boolean isImport;

    /**
     * 导入批次号
     */
    @Transient
    private String importBatchNo;

    /**
     * 数量
     */
    @Transient
    private Integer count;

    @Transient
    private String operationStatus;

    @Transient
    private String noMatchReason;

    /**
     * This field is separate from area, areaStr and workAddrStr, and nothing in this class derives
     * one of them from the others or from areaCode. Each one must be filled on its own by whatever
     * code builds the object. It is null until set and is not persisted.
     */
    @Transient
    private String areaDetailName;
}
