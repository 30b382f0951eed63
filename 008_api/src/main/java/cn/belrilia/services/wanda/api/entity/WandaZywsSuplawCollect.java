package cn.belrilia.services.wanda.api.entity;

import jakarta.persistence.Id;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 企业监督执法年度汇总
 */
@Data
public class WandaZywsSuplawCollect implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;

    /**
     * 企业id
     */
    private Long cid;

    /**
     * 年份 of a supervision or enforcement record, read by the collecting queries; not a column.
     */
    @Transient
    private Integer yeardata;

    /**
     * 监督状态：1 当年有监督记录, 2 仅往年有
     */
    private Integer supState;

    /**
     * 执法状态：1 当年有执法记录, 2 仅往年有
     */
    private Integer lawState;

    private Date createDate;

    private Date updateDate;
}
