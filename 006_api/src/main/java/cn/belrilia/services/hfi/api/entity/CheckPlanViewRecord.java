package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;

/**
 * 采样计划查看记录表接口
 */
@Data
public class CheckPlanViewRecord extends BaseEntity {

    /**
     * 采样计划ID
     */
    private Long checkId;

    /**
     * 员工ID
     */
    private Long staffId;
}
