/*
 * Links a detection, a factor and a risk point by their IDs as a MyBatis-Plus entity. itemName is
 * excluded from the table by exist = false and is only carried in memory, and Lombok's
 * equals/hashCode include BaseEntity's fields.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 检测因子实体类
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class CheckSelectItem extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 检测Id
     */
    private Long checkId;

    /**
     * 因子Id
     */
    private Integer itemId;

    /**
     * 风险点ID
     */
    private Long cid;

    /**
     * 因子名称
     */
    @TableField(exist = false)
    private String itemName;

}
