/*
 * Describes a check item by its name and numeric type, and ties it to one factor by ID and factor
 * category. Its equality also compares the inherited BaseEntity fields.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 检测点检测因子关联表
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class CheckItem extends BaseEntity {
    private static final long serialVersionUID = 1L;
    /**名称*/
    private String name;

    /**类型*/
    private Integer itemType;

    /**因子类型 危害因素、现场、个人、其他*/
    private String factorType;

    /**因子id*/
    private Long factorId;
}
