/*
 * Stores the ID of a risk point that has not yet been rectified, along with its detection batch
 * and result number, as a MyBatis-Plus entity with chained Lombok setters and equality that
 * includes the superclass.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 存未整改风险点ID
 *
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class HaveAddReformCheckPoint extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 风险点ID
     */
    private Long cid;

    /**
     * 检测批次
     */
    private Long batchNo;

    /**
     * 检测No
     */
    private Long resultNo;

}
