/*
 * Holds one test result: when a check point was tested, which post and harm factor it covers, the
 * factor code, the result text and its type, and when the data last changed.
 */
package cn.belrilia.services.hfi.api.entity;

import cn.belrilia.db.common.entity.BaseEntity;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>
 * 检测点实体前置接口   当前的接口为临时接口
 * </p>
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
public class CheckFactorTemp extends BaseEntity implements Serializable {

    /**
     * This is the fixed serialization version; changing it breaks reading instances serialized
     * earlier.
     */
    private static final long serialVersionUID = 1L;
    /**主键*/
    private Long cid;

    /**检测时间*/
    private LocalDateTime checkDate;

    /**检测点id*/
    private Long checkId;

    /**岗位ID*/
    private Long riskId;

    /**危害因素名称*/
    private String harmsName;

    /**危害因素id*/
    private String harmsId;

    /**因子代码*/
    private String paramCode;

    /**检测结果*/
    private String result;

    /**查值或者超标*/
    private String type;

    /**数据更新时间*/
    private LocalDateTime dataUpdateDate;

}
