/*
 * Carries one real-time report from a monitoring device: its number, the measurement time in
 * milliseconds, and every value measured at that moment, as a list.
 */
package cn.belrilia.services.onlinemonitoring.vo;

import cn.belrilia.modules.health.onlineMonitoring.entity.realdata.OnlineMonitorRealData;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 实时监测数据上报参数
 */
@Data
public class OnlineMonitorRealFormData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 设备编号
     */
    private String deviceNo;

    /**
     * 监测时间(毫秒)
     */
    private Long time;

    /**
     * 监测值
     */
    private List<OnlineMonitorRealData> value;
}
