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

    /** the check plan the snapshot was taken of */
    private Long checkId;

    /** the company of that check plan */
    private Long cid;

    /** the snapshot: the CheckHistoryDataModel (plan and results) as JSON */
    private String content;
}
