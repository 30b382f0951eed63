// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.supervise.entity.onlineMonitoring;

import java.io.Serializable;
import lombok.Data;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceMonitorVo;
import java.util.List;

/**
 * 在线监测设备保存参数
 */
@Data
public class OnlineDeviceVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 设备id */
    private String deviceId;

    /** 设备编号 */
    private String deviceNo;

    /** 设备类型, 多个以逗号分隔 */
    private String deviceType;

    /** 各设备类型对应的危害因素 */
    private List<OnlineDeviceMonitorVo> deviceTypeFactorIdList;

    private Long cid;

    /** 1 企业 2 技术服务机构 */
    private Integer companyType;

    private Long createBy;
}
