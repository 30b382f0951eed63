/*
 * Accepts real-time readings for one device from the logged-in client and stores them through the
 * real-data service. report checks the request and the user's cid. convertOnlineDeviceRealData
 * then turns each value into an OnlineDeviceRealData after checking the device, its linked factors
 * and the data type. A Redis key per device, factor and data type drops readings repeated within
 * five minutes, and the service's count is returned with a message saying whether any were
 * filtered.
 */
package cn.belrilia.services.onlinemonitoring.controller.realdata;

import cn.belrilia.common.framework.redis.RedisClient;
import cn.belrilia.modules.health.onlineMonitoring.entity.realdata.OnlineMonitorRealData;
import cn.belrilia.modules.health.onlineMonitoring.service.device.IOnlineMonitorDeviceFactorService;
import cn.belrilia.modules.health.supervise.entity.onlineMonitoring.OnlineDevice;
import cn.belrilia.modules.health.supervise.entity.onlineMonitoring.OnlineDeviceRealData;
import cn.belrilia.modules.health.supervise.service.onlineMonitoring.IOnlineDeviceRealDataService;
import cn.belrilia.modules.health.supervise.service.onlineMonitoring.IOnlineDeviceService;
import cn.belrilia.services.onlinemonitoring.entity.user.UserInfo;
import cn.belrilia.services.onlinemonitoring.vo.OnlineMonitorRealFormData;
import cn.belrilia.services.support.ResponseData2;
import cn.belrilia.services.support.UserUtils;
import cn.belrilia.util.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.cn.smarthse.modules.health.exception.BusinessException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api/online/monitor")
public class RealDataController {

    @DubboReference
    IOnlineDeviceRealDataService realDataService;

    @DubboReference
    IOnlineDeviceService onlineDeviceService;

    @DubboReference
    IOnlineMonitorDeviceFactorService deviceFactorService;

    @Autowired
    RedisClient redisClient;

    private static final String DEVICE_REALDATA_LIMITKEY = "device_realdata_limitkey";

    /**
     * These are the accepted data type codes. A value with any other type aborts the whole
     * conversion.
     */
    List<Integer> dataList = Arrays.asList(1002, 1003, 2001, 3001, 4001, 4002, 5001, 9001);

    /**
     * 实时监测数据上报
     */
    @PostMapping("/report")
    public ResponseData2<Integer> report(@RequestBody OnlineMonitorRealFormData realData) throws BusinessException {
        if (realData == null) {
            return ResponseData2.fail("参数不能为空");
        }

        UserInfo currentUser = UserUtils.getCurrentUser();
        // The client's cid scopes the device lookup, so a user without one cannot report.
        if (currentUser.getCid() == null) {
            return ResponseData2.fail("缺失cid参数");
        }

        if (CollectionUtils.isEmpty(realData.getValue())) {
            return ResponseData2.fail("值参数不能为空");
        }

        // Conversion throws on the first invalid value, so one bad entry rejects the whole request
        // and nothing is stored.
        List<OnlineDeviceRealData> onlineMonitorRealData = convertOnlineDeviceRealData(realData, currentUser.getCid());

        if (CollectionUtils.isEmpty(onlineMonitorRealData)) {
            return ResponseData2.success(0, "上报数据为空");
        }

        int total = onlineMonitorRealData.size();

        //过滤2两次上报间隔小于5分钟的数据
        List<OnlineDeviceRealData> limitRealData = onlineMonitorRealData.stream().filter(f -> {
            Long deviceId = f.getDeviceId() == null ? 0 : f.getDeviceId();
            Long factorId = f.getFactorId() == null ? 0 : f.getFactorId();
            Integer dataType = f.getDataType() == null ? 0 : f.getDataType();
            // The key joins the prefix and the three ids with no separator, and null ids count as
            // 0. For example, device 12, factor 7 and type 2001 give
            // device_realdata_limitkey1272001.
            String redisKey = DEVICE_REALDATA_LIMITKEY + deviceId + factorId + dataType;
            redisClient.get(redisKey);
            // An existing key means this combination was reported in the last five minutes. The
            // key is set as soon as a reading passes, so a second identical combination in the
            // same request is also dropped.
            if (redisClient.hasKey(redisKey)) {
                log.info("设备【{}】存在连续数据上报，需间隔5分钟进行数据上报", deviceId);
                return false;
            } else {
                // The five-minute expiry is what reopens reporting for this combination.
                redisClient.set(redisKey, 1, 5, TimeUnit.MINUTES);
                return true;
            }
        }).collect(Collectors.toList());

        int limitTotal = limitRealData.size();

        int i = realDataService.handleRealMonitorData(limitRealData);
        // The message compares counts before and after filtering. For example, 4 readings with 1
        // dropped send 3 to the service and return the filtered message.
        return ResponseData2.success(i, total == limitTotal ? "上报成功" : "存在连续上报数据（同个设备数据需间隔5分钟再上报），已过滤");
    }

    public List<OnlineDeviceRealData> convertOnlineDeviceRealData(OnlineMonitorRealFormData realData, Long cid) throws BusinessException {
        // Returns null when there are no values, a case report has already rejected.
        if (CollectionUtils.isNotEmpty(realData.getValue())) {
            String deviceNo = realData.getDeviceNo();
            //设备信息
            OnlineDevice onlineDevice = onlineDeviceService.getCacheByDeviceNo(deviceNo, cid);

            if (onlineDevice == null) {
                throw new BusinessException("设备编号【" + deviceNo + "】不存在，请先添加设备信息");
            }
            // Devices of type 3 are refused before any factors are read.
            if (Objects.equals(onlineDevice.getType(), (byte) 3)) {
                throw new BusinessException("设备编号【" + deviceNo + "】为监控设备，无法上报监测数据");
            }
            //设备关联的危害因素
            Set<Long> factorIdSet = deviceFactorService.getFactorMapByDeviceId(onlineDevice.getId());
            // A device with no linked factors could accept no value, so it fails up front rather
            // than per entry.
            if (CollectionUtils.isEmpty(factorIdSet)) {
                throw new BusinessException("设备id【" + onlineDevice.getId() + "】设备编号【" + deviceNo + "】未关联危害因素");
            }

            List<OnlineMonitorRealData> realDataList = realData.getValue();
            if (CollectionUtils.isNotEmpty(realDataList)) {
                List<OnlineDeviceRealData> result = new ArrayList<>();
                for (OnlineMonitorRealData r : realDataList) {
                    OnlineDeviceRealData rd = new OnlineDeviceRealData();
                    if (r.getDataValue() == null) {
                        throw new BusinessException("设备编号【" + deviceNo + "】危害因素【" + r.getFactorId() + "】监测值不能为空");
                    }
                    rd.setVData(r.getDataValue().toString());

                    Date date = new Date();
                    // Every value shares the request's time, read as epoch milliseconds. Without
                    // it, each value gets the current time at conversion.
                    if (realData.getTime() != null) {
                        date = new Date(realData.getTime());
                    }
                    rd.setMonitorTime(date);
                    rd.setDataSource(2);

                    //校验上报值的危害因素和关联设备的危害因素是否一致
                    if (!factorIdSet.contains(r.getFactorId())) {
                        throw new BusinessException("设备id【" + onlineDevice.getId() + "】设备编号【" + deviceNo + "】危害因素【" + r.getFactorId() + "】与设备对应的危害因素【" + StringUtils.join(factorIdSet, ",") + "】不一致");
                    }
                    rd.setFactorId(r.getFactorId());

                    //校验上报值的值类型合法性
                    if (!dataList.contains(r.getDataType())) {
                        throw new BusinessException("监测类型【" + r.getDataType() + "】填写错误");
                    }
                    rd.setDataType(r.getDataType());
                    rd.setDeviceId(onlineDevice.getId());
                    result.add(rd);
                }
                return result;
            }
        }
        return null;
    }

}
