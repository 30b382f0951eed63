/*
 * Holds bookkeeping for pulled records: processing and pull flags, audit dates and users,
 * validity, source id and a push count. Each field is JsonIgnore, so Jackson leaves all of them
 * out of JSON.
 */
package cn.belrilia.services.wanda.api.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class ChuangdePullBaseEntity implements Serializable {
    @JsonIgnore
    private Integer isProc;
    @JsonIgnore
    private Boolean isAdd;
    @JsonIgnore
    private Integer needPull;
    @JsonIgnore
    private Date lastPullDate;
    @JsonIgnore
    private Date createDate;
    @JsonIgnore
    private Long createBy;
    @JsonIgnore
    private Date updateDate;
    @JsonIgnore
    private Long updateBy;
    @JsonIgnore
    private Boolean isValid;
    @JsonIgnore
    private String sourceId;


    /**
     * Primitive, so it reads 0 until set.
     */
    @JsonIgnore
    private int pushNum;
}
