/*
 * Holds one course-learning record for an employee: name, gender, ID-card number, course type and
 * title, credit, and begin and end dates, all kept as strings. It extends WandaBaseData and uses
 * the Long id as its persistence key.
 */
package cn.belrilia.services.wanda.api.entity;

import jakarta.persistence.Id;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * Chained setters return this. The generated equals and hashCode compare only the fields declared
 * here, because callSuper is not set, so inherited WandaBaseData fields are ignored.
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class WandaLearning extends WandaBaseData implements Serializable {
    /**
     * Keep this value unchanged, or previously serialized instances will fail to deserialize.
     */
    @Serial
    private static final long serialVersionUID = 1L;

    /**
     * 主键id
     */
    @Id
    private Long id;

    /**
     * 唯一id
     */
    private String sourceId;

    /**
     * 员工姓名
     */
    private String personnelName;

    /**
     * 性别
     */
    private String personnelGender;

    /**
     * 证件号
     */
    private String personnelIdCard;

    /**
     * 课程类型
     */
    private String courseType;

    /**
     * 课程名称
     */
    private String courseTitile;

    /**
     * 学习学分
     */
    private String learningCredit;

    /**
     * 开始日期
     */
    private String beginDate;

    /**
     * 结束日期
     */
    private String endDate;
}
