/*
 * Carries the ionizing radiation results of one radiation device or source to save, together with
 * checkId, cid and the operator.
 */
package cn.belrilia.services.hfi.api.model.result;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 电离辐射检测结果表单：一个放射装置或放射源的检测结果
 */
@Data
public class RayDeviceFormModel implements Serializable {

    private Long checkId;

    private Long cid;

    /**
     * 76 放射装置（空同76），80 放射源
     */
    private Integer type;

    /**
     * 放射装置或放射源id
     */
    private Long deviceOrSourceId;

    /**
     * The result rows recorded for that device or source.
     */
    private List<IonizingRadiationListModel> list;

    /**
     * 操作人
     */
    private Long userId;
}
