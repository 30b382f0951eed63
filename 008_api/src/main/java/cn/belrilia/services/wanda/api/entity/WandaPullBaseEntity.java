package cn.belrilia.services.wanda.api.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Push state of a record sent to the Wanda warehouse. Every field is JSON-ignored, so none of them is written into
 * the pushed data.
 */
@Data
public class WandaPullBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 源数据id
     */
    @JsonIgnore
    private String sourceId;

    /**
     * 是否需要推送
     */
    @JsonIgnore
    private Integer needPull;

    /**
     * 处理状态
     */
    @JsonIgnore
    private Integer isProc;

    /**
     * 是否新增
     */
    @JsonIgnore
    private Boolean isAdd;

    @JsonIgnore
    private Boolean isValid;

    @JsonIgnore
    private Date createDate;

    @JsonIgnore
    private Date updateDate;

    /**
     * 最后推送时间
     */
    @JsonIgnore
    private Date lastPullDate;
}
