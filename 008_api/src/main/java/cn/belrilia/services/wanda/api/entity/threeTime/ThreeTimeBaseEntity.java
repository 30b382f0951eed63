/*
 * Carries processing and pull flags, creation and update stamps, a validity flag, a source id and
 * a push count for subclasses to inherit.
 */
package cn.belrilia.services.wanda.api.entity.threeTime;

import jakarta.persistence.Transient;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over these instance fields.
 */
@Data
public class ThreeTimeBaseEntity implements Serializable {
    private Byte isProc;
    private Boolean isAdd;
    private Byte needPull;
    private Date lastPullDate;
    private Date createDate;
    private Long createBy;
    private Date updateDate;
    private Long updateBy;
    private Boolean isValid;
    private String sourceId;
    private Integer pushNum;
    @Transient
    private static final long serialVersionUID = 1L;
}
