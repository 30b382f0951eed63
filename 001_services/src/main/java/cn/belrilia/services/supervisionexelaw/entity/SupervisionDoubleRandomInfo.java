/*
 * Maps one row of the supervision_double_random_info table through MyBatis-Plus. Lombok generates
 * the accessors, and its chain setting makes each setter return this, so calls can be chained.
 */
package cn.belrilia.services.supervisionexelaw.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * <p>
 * 双随机信息
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@TableName("supervision_double_random_info")
public class SupervisionDoubleRandomInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID has MyBatis-Plus assign a generated id on insert when the field is left null.
     */
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private Long id;

    private Long cid;

    private Integer year;

    private String compName;

    private String creditCode;

    private String isgj;

    private String issj;

    private LocalDateTime sourceUpdateTime;

    private LocalDateTime sourceCreateTime;


    private String sourceId;

    private LocalDateTime createDate;

    private LocalDateTime updateDate;
}
