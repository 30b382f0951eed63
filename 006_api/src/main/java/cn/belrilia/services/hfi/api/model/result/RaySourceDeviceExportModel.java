/*
 * Extends the X-ray radiation source entity with the position, result type, result text and judged
 * columns carried into exports.
 */
package cn.belrilia.services.hfi.api.model.result;

import cn.belrilia.services.hfi.api.entity.RaySourceDevice;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * X射线-放射源
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class RaySourceDeviceExportModel extends RaySourceDevice {
    private String position;
    private Integer checkResultType;
    private String checkResult;
    private String judged;
}
