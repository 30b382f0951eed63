// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.model.home.v3223.onlineMonitoring;

import java.io.Serializable;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 在线监测首页统计
 */
@Accessors(chain = true)
@Data
public class OnlineDeviceHomeData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long provinceId;

    private String provinceName;

    private Long cityId;

    private String cityName;

    private Long areaId;

    private String areaName;

    private Long streetId;

    private String streetName;

    private Long cid;

    private String companyName;

    private Integer month;

    /** 风险数 */
    private Integer riskNum;

    /** 化解数 */
    private Integer defuseNum;

    /** 执法数 */
    private Integer lawNum;

    /** 执法企业数 */
    private Integer lawCompanyNum;

    private String defuseNumRate;

    private String defuseNumRateStr;

    private String lawNumRate;

    private String lawNumRateStr;

    private String currentHeadAreaName;

    private Long currentHeadAreaId;

    private String currentListAreaName;

    private Long currentListAreaId;

    private Boolean onlyThisLevelArea;

    private Long onlyThisLevelAreaId;

    private Integer idx;
}
