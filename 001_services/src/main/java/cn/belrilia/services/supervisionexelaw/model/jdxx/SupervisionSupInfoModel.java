/*
 * Holds one row of base supervision data for an enterprise (identity, credit code, supervision
 * date, responsible inspectors and check results) as a plain value object, with Lombok generating
 * the accessors, equality and toString, and with setters that return the object so assignments can
 * be chained.
 */
package cn.belrilia.services.supervisionexelaw.model.jdxx;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * <p> 基础信息表 </p>
 *
 */
@Data
@Accessors(chain = true)
public class SupervisionSupInfoModel implements Serializable {
    /**
     * Fixed at 1 so that Java serialization uses this version id rather than one computed from the
     * class's shape, which would change when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键ID
     */
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * 企业ID
     */
    private Long cid;

    /**
     * 企业名称
     */
    private String compName;

    /**
     * 统一社会信用代码
     */
    private String creditCode;

    /**
     * 监督运营状态
     */
    private String jdYyzt;

    /**
     * 监督日期
     */
    private LocalDateTime supervisionDate;

    /**
     * 检查频次任务类型
     */
    private String taskType;

    /**
     * 监督检查责任人（甲）
     */
    private String supervisionPerson1;

    /**
     * 监督检查责任人（乙）
     */
    private String supervisionPerson2;

    /**
     * 运营单位检查结果
     */
    private String yrdwJcjg;

    private String cqxw;

    /**
     * 检查项
     */
    private String jcx;

    private LocalDateTime updateTime;
    private LocalDateTime createTime;
    /**
     * Lombok derives the accessors from this name as getROrgname and setROrgname.
     */
    private String rOrgname;
}
