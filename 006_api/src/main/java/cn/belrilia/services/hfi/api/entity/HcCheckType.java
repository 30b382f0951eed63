/*
 * Holds one check-table category record as a Lombok data entity; setters chain by returning the
 * object, and equality also compares inherited BaseEntity fields.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * @name: HcCheckType
 * @description 检查表类别表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class HcCheckType extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private String checkTypName;
    private String description;
    private String checkTypeFlag;
}
