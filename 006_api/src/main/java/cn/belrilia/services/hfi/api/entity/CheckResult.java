/*
 * Holds one measured value for a detection linked to a risk point, with its judgement range, unit,
 * source codes and exceedance reason, as a MyBatis-Plus entity built on BaseEntity. Lombok
 * generates its accessors, setters that return this so calls can be chained, and equals/hashCode
 * that also compare the superclass fields. harmName and radiationArr are marked exist = false, so
 * they travel with the object in memory but are not mapped to table columns.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 检测结果和风险点关系对象 checkresult
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class CheckResult extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 检测关联风险点Id
     */
    private Long checkId;

    /**
     * 风险点ID
     */
    private Long cid;

    /**
     * 检测ID
     */
    private Long resultNo;

    /**
     * 目标物ID
     */
    private Integer targetId;

    /**
     * 检测数值
     */
    private String checkValue;

    /**
     * 判别类型
     */
    private Integer checkValueRangeType;

    /**
     * 数值最小值
     */
    private String checkValueMin;

    /**
     * 数值最大值
     */
    private String checkValueMax;

    /**
     * 单位
     */
    private String unit;

    /**
     * 关联编码
     */
    private String sourceId;

    /**
     * 关联父编号
     */
    private String sourceCheckId;

    /**
     * 风险点操作状态0 新增，1 变更，2 删除
     */
    private String itemOpState;

    /**
     * 变更前风险点编号
     */
    private String oldItemId;

    /**
     * 结果编码
     */
    private String checkCode;

    /**
     * 超标原因
     */
    private String reason;

    /**
     * Because this is a Boolean wrapper and not a primitive boolean, Lombok names its accessors
     * getIsRisk and setIsRisk, and the value can be null when it was never set.
     */
    private Boolean isRisk;

    /**
     * 关联表中获取
     */
    @TableField(exist = false)
    private String harmName;

    /**
     * 放射源临时存储类
     */
    @TableField(exist = false)
    private String[] radiationArr;

}
