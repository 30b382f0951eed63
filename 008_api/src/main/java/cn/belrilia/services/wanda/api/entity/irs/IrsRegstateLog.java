/*
 * Logs one change of a market entity's registration state. The entity is identified by its unified
 * social credit code, and each entry keeps the states before and after and when the change was
 * logged.
 */
package cn.belrilia.services.wanda.api.entity.irs;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 市场主体登记状态变更日志
 */
@Data
public class IrsRegstateLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    private Long id;

    /**
     * 统一社会信用代码
     */
    private String uniscid;

    /**
     * 变更前登记状态，"--" 表示此前无记录
     */
    private String beforeRegstate;

    /**
     * 变更后登记状态
     */
    private String afterRegstate;

    /**
     * 创建时间
     */
    private Date createTime;
}
