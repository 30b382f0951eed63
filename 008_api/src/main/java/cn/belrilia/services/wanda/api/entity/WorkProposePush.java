/*
 * Links a push work (workId) to one company (cid) suggested for it, as a row of
 * chuangde_work_propose_push. Each row has a validity flag and records who created and last
 * updated it, and when.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 推送工作下建议推送的企业
 */
@Data
@TableName("chuangde_work_propose_push")
public class WorkProposePush implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;

    /**
     * 推送工作id
     */
    private Long workId;

    /**
     * 企业id
     */
    private Long cid;

    private Boolean isValid;

    private Long createBy;

    private Date createDate;

    private Long updateBy;

    private Date updateDate;
}
