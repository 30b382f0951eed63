package cn.belrilia.services.wanda.api.entity.base;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * Common columns of the data collected from the HSE tables for pushing: the row id, whether the row is new (1) or
 * changed (0), and when it was created and updated.
 */
@Data
public class HseCollectBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 1 新增, 0 更新
     */
    private Integer isAdd;

    private LocalDateTime createDate;

    private LocalDateTime updateDate;
}
