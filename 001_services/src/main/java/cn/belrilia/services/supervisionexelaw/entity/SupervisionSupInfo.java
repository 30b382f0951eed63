/*
 * Holds one supervision inspection task for an enterprise: its company identity and operating
 * status, the inspection time, task type, two inspectors, results, checked items, source-system
 * timestamps and this record's own creation and update times. Lombok generates the accessors, with
 * setters that return the object so calls can be chained, plus equals and hashCode over this
 * class's fields only, toString and a no-argument constructor; MyBatis-Plus maps it to a table
 * keyed by id.
 */
package cn.belrilia.services.supervisionexelaw.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.experimental.FieldDefaults;

/**
 * 监督检查任务
 */
@EqualsAndHashCode(callSuper = false)
@FieldDefaults(level= AccessLevel.PRIVATE)
@Data
@ToString
@Accessors(chain=true)
@NoArgsConstructor
public class SupervisionSupInfo implements Serializable {

    /**
     * A fixed serialization version, so stored or transmitted instances are not checked against a
     * compiler-computed value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus fills an unset id with a generated Long on insert rather than
     * leaving it to a database auto-increment column.
     */
    @TableId(value = "id",type = IdType.ASSIGN_ID)
    private Long id;
    /**
     * 企业ID
     */
    private Long cid;
    /**
     * 企业名称
     */
    private String compName;
    /**
     * 社会统一信用代码
     */
    private String creditCode;
    /**
     * 经营状态
     */
    private String jdYyzt;
    /**
     * 监督检查时间
     */
    private LocalDateTime supervisionDate;
    /**
     * 任务类型
     */
    private String taskType;
    /**
     * 监督检查人员1
     */
    private String supervisionPerson1;
    /**
     * 监督检查人员2
     */
    private String supervisionPerson2;
    /**
     * 应入单位监督检查结果
     */
    private String yrdwJcjg;
    /**
     * 重点行为
     */
    private String cqxw;
    /**
     * 检查项
     */
    private String jcx;
    /**
     * 源系统任务更新的时间
     */
    private LocalDateTime sourceUpdateTime;
    /**
     * 源系统任务创建的时间
     */
    private LocalDateTime sourceCreateTime;
    /**
     * 所属组织
     */
    private String rOrgname;
    /**
     * 校验是否重复
     */
    private String sourceId;
    /**
     * 数据创建时间
     */
    private LocalDateTime createDate;
    /**
     * 数据更新时间
     */
    private LocalDateTime updateDate;

}
