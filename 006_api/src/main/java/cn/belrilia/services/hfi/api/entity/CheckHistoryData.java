package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 检测数据历史快照
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class CheckHistoryData extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
