/*
 * Extends the X-ray detection device entity with the position, result type, result text and judged
 * columns used for export.
 */
package cn.belrilia.services.hfi.api.model.result;

import cn.belrilia.services.hfi.api.entity.RayDevice;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * X射线-检测设备
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class RayDeviceExportModel extends RayDevice {
    private String position;
    private Integer checkResultType;
    private String checkResult;
    private String judged;
}
