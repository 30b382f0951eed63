/*
 * Health examination record pulled from the Wanda warehouse. It holds the worker's identity and
 * contact, the employer and the examining organization. It also holds coded job, check type,
 * conclusion, hazard and result fields, plus conversion and duplicate flags. The create, update,
 * validity and load-time columns come from WandaBaseData, whose latest load time drives the next
 * pull. The id number is marked with EncryptField in ACCURATE mode. The @Transient fields below
 * carry display data: the reason a card was not converted and the matching system reference.
 */
package cn.belrilia.services.wanda.api.entity;

import cn.belrilia.framework.encrypt.annotation.EncryptField;
import cn.belrilia.framework.encrypt.enumd.DataProcessingMethodsType;

import jakarta.persistence.Id;
import jakarta.persistence.Transient;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 健康档案（体检主表）
 */
@Data
@Accessors(chain = true)
public class WandaHealthCard extends WandaBaseData implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;

    /**
     * 源库标识
     */
    private String sourceId;

    /**
     * 姓名
     */
    private String name;

    /**
     * 证件类型
     */
    private String idcardType;

    /**
     * 证件号码，加密存储
     */
    @EncryptField(dataProcessingMethodsType = DataProcessingMethodsType.ACCURATE)
    private String idcardCode;

    /**
     * 性别编码
     */
    private String sexCode;

    /**
     * 联系电话
     */
    private String telPhone;

    /**
     * 统一社会信用代码
     */
    private String creditCode;

    /**
     * 用工单位统一社会信用代码
     */
    private String creditCodeEmployer;

    /**
     * 用工单位名称
     */
    private String employerNameEmployer;

    /**
     * 体检机构编码
     */
    private String orgCode;

    /**
     * 体检机构名称
     */
    private String orgName;

    /**
     * 地区编码
     */
    private String areaCode;

    /**
     * 工种编码
     */
    private String jobCode;

    /**
     * 其他工种名称
     */
    private String otherJobName;

    /**
     * 检查类型编码
     */
    private String checkType;

    /**
     * 体检类型编码
     */
    private String bodyCheckType;

    /**
     * 体检结论编码
     */
    private String conclusion;

    /**
     * 职业禁忌证
     */
    private String cdtId;

    /**
     * 疑似职业病
     */
    private String sptId;

    /**
     * 接触危害因素编码
     */
    private String contactHazardCode;

    /**
     * 体检结果
     */
    private String checkResultCode;

    /**
     * 主检建议
     */
    private String suggest;

    /**
     * 体检日期
     */
    private String checkTime;

    /**
     * 是否已转换，0 未转换
     */
    private Byte isConverted;

    /**
     * 是否重复，1 重复
     */
    private Integer isRepeated;

    /**
     * 未转换的原因, not a column: read with the card's exception record.
     */
    @Transient
    private String reason;

    /**
     * 系统参考信息, filled for display.
     */
    @Transient
    private String sysReference;

    /**
     * Company name of the system reference shown beside the card, transient like the other display
     * fields.
     */
    @Transient
    private String sysReferenceCompanyName;

    /**
     * Credit code of that same system reference, also transient.
     */
    @Transient
    private String sysReferenceCreditCode;
}
