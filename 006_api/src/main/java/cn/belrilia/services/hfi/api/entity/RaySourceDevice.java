/*
 * Records one radiation source with its nuclide, activity figures and checkId; Lombok adds chained
 * setters and equality that includes inherited BaseEntity fields.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * @name: RaySourceDevice
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class RaySourceDevice extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private Long checkId;
    private String name; // 射线源名称
    private String raySourceNo; // 射线源编号
    private String signNo; // 铭牌编号
    private String nucleusEl; // 所含核素元素
    /**
     * Activity is stored as text, so this class never parses or compares it as a number.
     */
    private String nowActiveDegree; // 当前放射性物质活度（Bq）
    private String factoryActiveDegree; // 出厂时放射性物质活度（Bq）
    private String installLocation; // 安装地点
    private String workshopName; // 车间名称
    private String workName; // 工位名称
    private Integer harmStaffCount; // 受照人员数量
}
