/*
 * Records one X-ray device along with its checkId; Lombok adds chained setters and an equality
 * check that includes inherited BaseEntity fields.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * @name: X射线设备
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class RayDevice extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private Long checkId;
    private String name; // 射线装置名称
    private String modelNo; // 型号
    private String capacity; // 容量
    private String checkCondition; // 可否正常检查
    private String siteName; // 厂区名称
    private String workshopName; // 车间名称
    private String workName; // 工位名称
    /**
     * This is a boxed Integer, so it stays null when no count is set.
     */
    private Integer harmStaffCount; // 受照人员数量
}
