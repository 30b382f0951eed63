package cn.belrilia.services.wanda.api.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Common columns of the data pulled from the Wanda warehouse: when the row was created and updated here, whether it
 * is still valid, and the warehouse's load time of the record (the latest load time held drives the next pull).
 */
@Data
public class WandaBaseData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 更新时间
     */
    private Date updateDate;

    /**
     * 是否有效
     */
    private Boolean isValid;

    /**
     * 万达仓入库时间
     */
    private Date loadTime;
}
