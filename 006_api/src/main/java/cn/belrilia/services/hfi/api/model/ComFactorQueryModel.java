package cn.belrilia.services.hfi.api.model;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 企业检测危害因素查询模型
 * <p>
 * Holds the parameters of the deprecated ICheckFactorService.getComFactorIds(startDate, endDate,
 * reportStatus, checkType) that this model replaces.
 */
@Data
public class ComFactorQueryModel implements Serializable {

    private LocalDateTime startDate;
    private LocalDateTime endDate;
    private Integer reportStatus;
    private Integer checkType;
}
