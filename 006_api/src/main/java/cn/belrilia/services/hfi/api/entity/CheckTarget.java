/*
 * Entity of a check target: the check item it belongs to and the standard it holds under, where
 * standardId 0 marks a target common to all standards.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 检测项目的检测指标（check_result.targetId 指向本表 id）
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class CheckTarget extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**检测项目id*/
    private Long itemId;

    /**检测标准id，0 为各标准通用*/
    private Long standardId;
}
