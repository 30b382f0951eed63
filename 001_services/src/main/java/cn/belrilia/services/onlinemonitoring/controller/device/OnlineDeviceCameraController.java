/*
 * Registers and maintains online-monitoring devices for the company of the logged-in user. The two
 * add endpoints build an OnlineDeviceVo from the request: monitoring devices get per-type harm
 * factor lists and warning setup, and cameras get a fixed type. Both then go through saveDevice,
 * which validates identifiers, stamps the session's cid, client id and company type, and saves
 * through the remote device service. Binding, state changes and number changes forward the request
 * together with the session's cid and client id.
 */
package cn.belrilia.services.onlinemonitoring.controller.device;

import cn.hutool.core.util.NumberUtil;
import cn.belrilia.common.annotation.Log;
import cn.belrilia.common.util.CommonUtil;
import cn.belrilia.modules.health.onlineMonitoring.service.device.IOnlineMonitorDeviceFactorService;
import cn.belrilia.modules.health.onlineMonitoring.service.device.IOnlineMonitorWarningService;
import cn.belrilia.modules.health.supervise.entity.onlineMonitoring.OnlineDeviceVo;
import cn.belrilia.modules.health.supervise.enums.onlinedevice.DeviceTypeEnum;
import cn.belrilia.modules.health.supervise.service.onlineMonitoring.IOnlineDeviceService;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceBindVo;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceCameraVo;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceMonitorVo;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceStateVo;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceUpdateNoVo;
import cn.belrilia.services.onlinemonitoring.entity.user.UserInfo;
import cn.belrilia.services.onlinemonitoring.serviceimp.company.CompanyServiceImpl;
import cn.belrilia.services.support.ResponseData2;
import cn.belrilia.services.support.UserUtils;
import cn.belrilia.util.common.StringUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.cn.smarthse.modules.health.exception.BusinessException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 在线监测监测设备、AI视频监控设备
 *
 */
@RestController
@RequestMapping("/api/online")
@Slf4j
public class OnlineDeviceCameraController {

    /**
     * Used only to look up the company type by cid when saving.
     */
    @Autowired
    private CompanyServiceImpl companyService;
    /**
     * Remote service that performs saves, binding, state changes and device number updates.
     */
    @DubboReference
    private IOnlineDeviceService onlineDeviceService;
    @DubboReference
    private IOnlineMonitorDeviceFactorService onlineMonitorDeviceFactorService;

    /**
     * Creates the warning settings for a device type and its harm factors; failures here are
     * logged, not rethrown.
     */
    @DubboReference
    private IOnlineMonitorWarningService onlineMonitorWarningService;

    /**
     * 在线监测-监测设备接口
     *
     * @param onlineDevice
     * @return
     */
    @Log(title = "在线监测-监测设备添加")
    @PostMapping(value = "/monitor/addDevice")
    public ResponseData2<OnlineDeviceVo> monitorAddDevice(@RequestBody OnlineDeviceMonitorVo onlineDevice) throws BusinessException {
        // Harm factors arrive either as a JSON array of per-type entries in deviceTypeHarmIdsJson
        // or as one harmFactorIds string paired with the top-level deviceType.
        OnlineDeviceVo vo = new OnlineDeviceVo();
        String deviceTypeHarmIdsJson = onlineDevice.getDeviceTypeHarmIdsJson();
        List<OnlineDeviceMonitorVo> deviceTypeHarmMap = new ArrayList<>();
        if (StringUtils.isNotBlank(deviceTypeHarmIdsJson)) {
            deviceTypeHarmMap = JSON.parseArray(deviceTypeHarmIdsJson, OnlineDeviceMonitorVo.class);
            //字段数据校验
            deviceTypeHarmMap = deviceTypeHarmMap.stream().filter(m -> {
                Integer deviceType = m.getDeviceType();
                String harmFactorIds = m.getHarmFactorIds();
                List<Long> harmIdList = CommonUtil.str2LongList(harmFactorIds);
                // Bad entries are dropped, not rejected:
                // [{deviceType:1,harmFactorIds:"5,6"},{deviceType:null,harmFactorIds:"7"}] keeps
                // only the first.
                return CollectionUtils.isNotEmpty(harmIdList) && deviceType != null;
            }).collect(Collectors.toList());

            vo.setDeviceTypeFactorIdList(deviceTypeHarmMap);
        }

        // Fails only when both sources are empty; a blank JSON string leaves the list empty, so
        // the single-type fields must be filled.
        if (StringUtils.isBlank(onlineDevice.getHarmFactorIds()) && CollectionUtils.isEmpty(deviceTypeHarmMap)) {
            return ResponseData2.fail("监测的危害因素的id不能为空");
        }

        String harmFactorIds = onlineDevice.getHarmFactorIds();
        List<Long> harmIdList = CommonUtil.str2LongList(harmFactorIds);
        // Flattens every remaining entry's ids into one list, used only for the emptiness check
        // below.
        List<Long> harmIdList2 = deviceTypeHarmMap.stream().map(m -> CommonUtil.str2LongList(m.getHarmFactorIds())).flatMap(Collection::stream).collect(Collectors.toList());
        //即使都有值，也要判断至少一个不能为空
        if (CollectionUtils.isEmpty(harmIdList) && CollectionUtils.isEmpty(harmIdList2)) {
            return ResponseData2.fail("监测的危害因素的id输入非法");
        }

        // The copy runs after the per-type list is set and before the type string is written, so
        // the deviceType written below is the one kept.
        BeanUtils.copyProperties(onlineDevice, vo);
        if (CollectionUtils.isNotEmpty(deviceTypeHarmMap)) {
            StringBuffer sb = new StringBuffer("");
            for (OnlineDeviceMonitorVo onlineDeviceMonitorVo : deviceTypeHarmMap) {
                // An unknown key throws BusinessException and nothing is saved; otherwise the
                // entry's type is overwritten with the enum value.
                DeviceTypeEnum typeEnum = DeviceTypeEnum.getThisEnumByKey(onlineDeviceMonitorVo.getDeviceType());
                if (typeEnum == null)
                    throw new BusinessException("设备类型【" + onlineDeviceMonitorVo.getDeviceType() + "】错误");
                onlineDeviceMonitorVo.setDeviceType(typeEnum.getValue());
                sb.append(typeEnum.getValue()).append(",");
            }
            // This branch guarantees at least one entry, so a trailing comma always exists; enum
            // values 1 and 2 give "1,2".
            sb.deleteCharAt(sb.length() - 1);

            vo.setDeviceType(sb.toString());

            try {
                // Runs after the conversion loop, so assertAndInsert receives enum values rather
                // than request keys.
                for (OnlineDeviceMonitorVo d : deviceTypeHarmMap) {
                    Integer deviceTypeTemp = d.getDeviceType();
                    String harmFactorIdsTemp = d.getHarmFactorIds();
                    onlineMonitorWarningService.assertAndInsert(harmFactorIdsTemp, deviceTypeTemp);
                }
            } catch (Exception e) {
                // A warning setup failure does not stop the device from being saved.
                log.error("添加设备对应的设置出错：", e);
            }

        } else {

            // Single-type path: the top-level deviceType must map to an enum, and vo.deviceType
            // becomes that value as a string.
            DeviceTypeEnum typeEnum = DeviceTypeEnum.getThisEnumByKey(onlineDevice.getDeviceType());
            if (typeEnum == null) throw new BusinessException("设备类型错误");

            vo.setDeviceType("" + typeEnum.getValue());

            try {
                // Here assertAndInsert gets the request's own deviceType key and the raw
                // harmFactorIds string.
                onlineMonitorWarningService.assertAndInsert(harmFactorIds, onlineDevice.getDeviceType());
            } catch (Exception e) {
                log.error("添加设备对应的设置出错：", e);
            }

            //单一设备类型对应的危害因素列表
            List<OnlineDeviceMonitorVo> deviceTypeHarmMap2 = new ArrayList<>();
            // A one-entry list means vo carries a per-type factor list in both branches.
            OnlineDeviceMonitorVo vo2 = new OnlineDeviceMonitorVo();
            vo2.setDeviceType(typeEnum.getValue());
            vo2.setHarmFactorIds(harmFactorIds);

            deviceTypeHarmMap2.add(vo2);
            vo.setDeviceTypeFactorIdList(deviceTypeHarmMap2);
        }

        return saveDevice(vo);
    }


    /**
     * 在线监测-监控设备接口
     *
     * @param onlineDevice
     * @return
     */
    @Log(title = "在线监测-监控设备添加")
    @PostMapping(value = "/camera/addDevice")
    public ResponseData2<OnlineDeviceVo> cameraAddDevice(@RequestBody OnlineDeviceCameraVo onlineDevice) throws BusinessException {

        // Cameras skip harm factor checks and warning setup; only the fixed type string is added
        // before saving.
        OnlineDeviceVo vo = new OnlineDeviceVo();
        BeanUtils.copyProperties(onlineDevice, vo);
        //监控设备
        vo.setDeviceType("3");

        return saveDevice(vo);
    }

    /**
     * 在线监测-上传绑定状态
     *
     * @param deviceBindVo
     * @return
     */
    @PostMapping(value = "/monitor/bindDevice")
    @Log(title = "在线监测-监测监控设备绑定")
    public ResponseData2<String> bindDevice(@RequestBody OnlineDeviceBindVo deviceBindVo) throws BusinessException {
        // cid and client id come from the session, not the request, and any exception from the
        // service leaves this method.
        onlineDeviceService.bindDevice(deviceBindVo, UserUtils.getCurrentUser().getCid(), UserUtils.getCurrentUser().getClientId());
        return new ResponseData2<>("绑定成功");
    }

    /**
     * 在线监测-监测设备状态更新
     */
    @Log(title = "在线监测-设备状态修改接口")
    @PostMapping(value = "/device/state")
    public ResponseData2<String> updatestate(@RequestBody OnlineDeviceStateVo stateVo) throws BusinessException {

        // The success message is fixed and does not reflect how many records changed.
        onlineDeviceService.updatestate(stateVo, UserUtils.getCurrentUser().getCid(), UserUtils.getCurrentUser().getClientId());

        return new ResponseData2<>("修改成功");
    }

    /**
     * Checks run in order, so deviceId "12a" fails the numeric check before the device number
     * check.
     */
    private ResponseData2<OnlineDeviceVo> saveDevice(OnlineDeviceVo onlineDevice) throws BusinessException {
        if (onlineDevice == null) {
            return ResponseData2.fail("参数不能为空");
        }
        if (StringUtils.isNotBlank(onlineDevice.getDeviceId()) && !NumberUtil.isNumber(onlineDevice.getDeviceId())) {
            return ResponseData2.fail("deviceId参数传入错误");
        }
        if (StringUtils.isBlank(onlineDevice.getDeviceNo()) && StringUtils.isBlank(onlineDevice.getDeviceId())) {
            return ResponseData2.fail("设备编号不能为空");
        }

        UserInfo currentUser = UserUtils.getCurrentUser();
        if (currentUser.getCid() == null) {
            return ResponseData2.fail("缺失cid参数");
        }

        // Set from the session after copying, so they override the same fields sent by the client.
        onlineDevice.setCid(currentUser.getCid());
        onlineDevice.setCreateBy(currentUser.getClientId());
        onlineDevice.setCompanyType(companyService.getCompanyTypeByCid(currentUser.getCid()));

        // The object the remote service returns replaces the local one and is what the caller
        // receives.
        onlineDevice = onlineDeviceService.saveOrUpdateDevice(onlineDevice);
        return ResponseData2.success(onlineDevice);
    }

    @Log(title = "在线监测-更新监测设备编号")
    @PostMapping(value = "/monitor/updateDeviceNo")
    public ResponseData2<String> updateDeviceNo(@RequestBody OnlineDeviceUpdateNoVo onlineDevice) throws BusinessException {
        UserInfo currentUser = UserUtils.getCurrentUser();
        if (currentUser.getCid() == null) {
            return ResponseData2.fail("缺失cid参数");
        }
        // cid comes from the session before the field checks, replacing any cid in the request.
        onlineDevice.setCid(currentUser.getCid());
        if (StringUtils.isBlank(onlineDevice.getDeviceNo())) {
            return ResponseData2.fail("设备编号不能为空");
        }
        if (StringUtils.isBlank(onlineDevice.getNewDeviceNo())) {
            return ResponseData2.fail("设备新编号不能为空");
        }

        onlineDevice.setUpdateBy(currentUser.getClientId());
        // The service returns an affected-row count, and a count of 0 still yields success with
        // the message 更新0条数据.
        int updater = onlineDeviceService.updateDeviceNo(onlineDevice);

        return ResponseData2.success(String.format("更新%d条数据", updater));
    }

}
