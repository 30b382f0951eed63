// Stand-in for the maker's framework library (cn.belrilia.db.common), which no registry serves.
package cn.belrilia.db.common.entity;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Common columns of the MyBatis-Plus entities: id, who and when created / updated, and the logical-delete flag.
 */
@Data
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long createBy;

    private Long updateBy;

    private LocalDateTime createDate;

    private LocalDateTime updateDate;

    private Boolean isValid;
}
