/*
 * Entity of a check standard with its validity window; a null start or end date leaves that side
 * open, so both null means no limit.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 检测标准（新旧国标），在有效期内可用
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class CheckTargetStandard extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**启用日期，空为不限*/
    private LocalDate startDate;

    /**停用日期，空为不限*/
    private LocalDate endDate;
}
