/*
 * Serializable parameter carrying a task id, its push info and its state as strings, built through
 * the Lombok-generated builder and accessors.
 */
package cn.belrilia.services.wanda.api.entity;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

/**
 * @Description: 提交风险实施任务的参数实体
 */
@Data
@Builder
public class GiianUpdateParam implements Serializable {

    /**
     * Fixed explicitly so serialized instances stay compatible across class changes.
     */
    private static final long serialVersionUID = 7391319422171718879L;

    /**
     * 任务id
     */
    private String cdcId;

    /**
     * 任务推送信息
     */
    private String cdcInfo;

    /**
     * 任务状态
     */
    private String cdcState;
}
