package cn.belrilia.services.hfi.api.model.belrilia;

import java.io.Serializable;

import lombok.Data;

/**
 * 用于检测量统计的模型
 */
@Data
public class CheckPlanResultCountMdoel implements Serializable {
    /**
     * 本年开展检测批次
     */
    private Integer yearChecks;
    /**
     * 本年未达标
     */
    private Integer yearFails;
    /**
     * 开展检测总次数
     */
    private Integer totalChecks;
}
