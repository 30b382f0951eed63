/*
 * Holds one supervision enforcement record as a MyBatis-Plus entity; Lombok generates its
 * accessors and toString, and the chained setters return the object itself so several fields can
 * be set in one expression.
 */
package cn.belrilia.services.supervisionexelaw.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Generated equals and hashCode compare every field, id included, so two instances are equal only
 * when all their values match.
 */
@Data
@Accessors(chain = true)
public class SupervisionExeLawInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus fills in a generated numeric id on insert when this field is
     * still null.
     */
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private Long id;

    private Long cid;

    private String compName;

    private String creditCode;

    private String busAddr;

    private String recordDate;

    private String ay;

    private String rOrgname;

    private String supervisionPerson1;

    private String supervisionPerson2;

    private String punishimentprocedure;

    private String disciplineSource;

    private LocalDateTime closedDate;

    private String deside;

    private String actualPenalty;

    private String closedStatus;

    private String result;

    private String punishmentBasis;

    private LocalDateTime sourceUpdateTime;

    private LocalDateTime sourceCreateTime;

    private String sourceId;

    private LocalDateTime createDate;

    private LocalDateTime updateDate;

}
