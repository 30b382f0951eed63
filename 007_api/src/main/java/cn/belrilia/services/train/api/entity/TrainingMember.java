/*
 * Holds one person's training record, with identity, job, yearly hour targets, hours completed and
 * exam results, as a plain data object whose getters, setters, equals, hashCode and toString come
 * from Lombok's @Data. The Swagger annotation documents it as an API model. Because @Data does not
 * call the superclass by default, the generated equals and hashCode compare only the fields
 * declared here, not those inherited from BaseEntity.
 */
package cn.belrilia.services.train.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import io.swagger.annotations.ApiModel;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * 培训人员实体类
 **/
@Data
@ApiModel(value = "TraningMember对象", description = "培训人员表")
public class TrainingMember extends BaseEntity {

    /**
     * Fixed serialization version; changing it stops earlier serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;


    /**
     * ID
     */
    private Long id;


    /**
     * Boxed like the other ids, so it stays null until set.
     */
    private Long cid;
    /**
     * 类型
     */
    private Byte role;

    /**
     * 员工表ID
     */
    private Long staffId;

    /**
     * 员工名称
     */
    private String staffName;

    /**
     * 企业名称
     */
    private String companyName;

    /**
     * 行业类别
     */
    private Long industryCategory;

    /**
     * 地区ID
     */
    private Long areaId;

    /**
     * 性别
     */
    private Byte gender;

    /**
     * 工种ID
     */
    private Long staffWorkId;

    /**
     * 工种名称
     */
    private String staffWorkName;
    /**
     * 身份证号码
     */
    private String idcard;
    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 培训类型
     */
    private Byte trainingType;

    /**
     * 培训年度
     */
    private Integer trainingYear;


    /**
     * 要求课时
     */
    private BigDecimal requireHour;

    /**
     * 已培训课时
     */
    private BigDecimal trainedHour;


    /**
     * 测试考核状态
     */
    private Byte testExamState;

    /**
     * 测试考核时间
     */
    private LocalDateTime testExamTime;

    /**
     * 考核状态
     */
    private Byte examState;

    /**
     * 考核时间
     */
    private LocalDateTime examTime;

    /**
     * 是否有效
     */
    private Boolean isValid;

    /**
     * 创建人
     */
    private Long createBy;
    /**
     * 创建日期
     */
    private LocalDateTime createDate;
    /**
     * 修改人
     */
    private Long updateBy;
    /**
     * 修改日期
     */
    private LocalDateTime updateDate;


}
