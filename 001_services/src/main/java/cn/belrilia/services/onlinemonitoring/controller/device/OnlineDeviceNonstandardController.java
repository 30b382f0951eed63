/*
 * Receives AI risk-warning reports from cameras for the logged-in user's company. addNonstandard
 * checks, in order, the body, the session cid, the device number, the image field, the risk type
 * and the find time. Along the way it turns the risk type from its API code into an internal code
 * through RiskwarringTypeEnum. Once every check passes it returns success with a null payload and
 * a fixed message, and neither injected service is called.
 */
package cn.belrilia.services.onlinemonitoring.controller.device;

import cn.belrilia.common.annotation.Log;
import cn.belrilia.modules.health.onlineMonitoring.service.device.IOnlineMonitorNonstandardService;
import cn.belrilia.modules.health.supervise.entity.onlineMonitoring.OnlineDeviceAiwarning;
import cn.belrilia.modules.health.supervise.enums.onlinedevice.RiskwarringTypeEnum;
import cn.belrilia.modules.health.supervise.service.onlineMonitoring.IOnlineDeviceAiwarningService;
import cn.belrilia.services.onlinemonitoring.entity.user.UserInfo;
import cn.belrilia.services.support.ResponseData2;
import cn.belrilia.services.support.UserUtils;
import cn.belrilia.util.common.StringUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.cn.smarthse.modules.health.exception.BusinessException;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * AI风险预警数据
 *
 */
@RestController
@RequestMapping("/api/online")
public class OnlineDeviceNonstandardController {
    @DubboReference
    private IOnlineMonitorNonstandardService onlineDeviceNonstandardService;

    @DubboReference
    private IOnlineDeviceAiwarningService aiwarningService;

    /**
     * Accepted API codes for dataType; a value must be listed here and must also map through
     * RiskwarringTypeEnum.
     */
    private List<Integer> dataTypeList = Arrays.asList(1001, 1002, 1003, 2001, 2002, 2003, 2004, 3001);

    /**
     * 风险预警数据上报
     *
     * @param onlineDeviceAlarm
     * @return
     * @throws IOException
     */
    @Log(title = "在线监测-风险预警数据上报")
    @PostMapping(value = "/camera/addNonstandardData")
    public ResponseData2<OnlineDeviceAiwarning> addNonstandard(@RequestBody OnlineDeviceAiwarning onlineDeviceAlarm) throws IOException, BusinessException {
        if (onlineDeviceAlarm == null) {
            return ResponseData2.fail("参数不能为空");
        }

        // The session cid is checked before any report field, so a session without cid is refused
        // even for a complete report.
        UserInfo currentUser = UserUtils.getCurrentUser();
        if (currentUser.getCid() == null) {
            return ResponseData2.fail("缺失cid参数");
        }

        if (StringUtils.isBlank(onlineDeviceAlarm.getDeviceNo())) {
            return ResponseData2.fail("缺失设备编号参数");
        }

        if (StringUtils.isBlank(onlineDeviceAlarm.getBackgroud())) {
            return ResponseData2.fail("缺失风险图片参数");
        }

        if (onlineDeviceAlarm.getDataType() == null) {
            return ResponseData2.fail("缺失风险类型参数");
        }

        //防止出现0之类的情况
        if (!dataTypeList.contains(onlineDeviceAlarm.getDataType())) {
            return ResponseData2.fail("风险类型【" + onlineDeviceAlarm.getDataType() + "】参数错误");
        }
        // Second stage of the type check: a listed code that still has no internal mapping yields
        // null and is refused, with the received value quoted.
        Integer codeByApiCode = RiskwarringTypeEnum.getCodeByApiCode(onlineDeviceAlarm.getDataType());
        if (codeByApiCode == null) {
            return ResponseData2.fail("风险类型【" + onlineDeviceAlarm.getDataType() + "】参数错误");
        }
        // dataType is overwritten in place, so from here on the object carries the internal code
        // instead of the API code.
        onlineDeviceAlarm.setDataType(codeByApiCode);

        // findTime is checked only after the conversion, so a report missing it fails with
        // dataType already rewritten.
        if (onlineDeviceAlarm.getFindTime() == null) {
            return ResponseData2.fail("缺失发现（风险）时间参数");
        }

        if (StringUtils.isBlank(onlineDeviceAlarm.getDeviceNo())) {
            return ResponseData2.fail("缺失设备编号参数");
        }

        // Reaching this line means every check passed; the reply is success with null data and a
        // fixed message.
        return ResponseData2.success(null, "该接口暂未开通，请与管理人员联系");
    }

}
