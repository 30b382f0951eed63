/*
 * Log row of wanda_check_back_push_log for pushing one WandaCheckReturn. sourceId names the return
 * record, whose check id, type, reason and deal state are copied here. The push status and push
 * time record the outcome of that push.
 */
package cn.belrilia.services.wanda.api.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import jakarta.persistence.Id;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 万达仓检测数据退回推送日志
 */
@Data
@TableName("wanda_check_back_push_log")
public class WandaCheckBackPushLog implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Long id;

    /**
     * 万达仓检测id
     */
    private String checkId;

    /**
     * 推送的退回记录id（WandaCheckReturn.id）
     */
    private Long sourceId;

    /**
     * 退回类型 WandCheckBackTypeEnm.code
     */
    private Integer type;

    /**
     * 退回原因
     */
    private String reason;

    /**
     * 处理状态 WandDealStateEnm.code
     */
    private String dealState;

    /**
     * 推送状态：0 待推送, 1 已推送, 2 推送失败
     */
    private Integer status;

    /**
     * 推送时间
     */
    private Date pushDate;

    /**
     * The validity flag, followed by the row's creation and update times.
     */
    private Boolean isValid;

    private Date createDate;

    private Date updateDate;
}
