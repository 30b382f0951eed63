/*
 * Drives the vendor endpoints over real HTTP through call(), with a token from token() and an
 * optional cid header, after platformServices() replaces each controller's platform services. The
 * replacements record what they receive in calls, reformSns and logs, so each test checks both the
 * JSON answer and what reached the services. Client 9139001 covers areas 913960 and 913970;
 * company 9139101 lies in 913960101, hospital 9139201 in 913970 and company 9139102 in 913980,
 * which decides each acceptance or refusal of the cid header. Redis limit keys are cleared before
 * each test so repeated reports are filtered only within one test.
 */
package cn.belrilia.services.onlinemonitoring;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.common.framework.redis.RedisClient;
import cn.belrilia.modules.datacentre.model.log.SysLog;
import cn.belrilia.modules.datacentre.provider.log.IShareCommonLogService;
import cn.belrilia.modules.health.gj.service.IGjReformService;
import cn.belrilia.modules.health.onlineMonitoring.service.device.IOnlineMonitorDeviceFactorService;
import cn.belrilia.modules.health.onlineMonitoring.service.device.IOnlineMonitorWarningService;
import cn.belrilia.modules.health.onlineMonitoring.service.reform.IOnlineReformService;
import cn.belrilia.modules.health.onlineMonitoring.vo.reform.ReportRiskParam;
import cn.belrilia.modules.health.supervise.entity.onlineMonitoring.OnlineDevice;
import cn.belrilia.modules.health.supervise.entity.onlineMonitoring.OnlineDeviceRealData;
import cn.belrilia.modules.health.supervise.entity.onlineMonitoring.OnlineDeviceVo;
import cn.belrilia.modules.health.supervise.service.onlineMonitoring.IOnlineDeviceRealDataService;
import cn.belrilia.modules.health.supervise.service.onlineMonitoring.IOnlineDeviceService;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceBindVo;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceStateVo;
import cn.belrilia.modules.health.supervise.vo.onlineMonitoring.device.OnlineDeviceUpdateNoVo;
import cn.belrilia.services.gj.controller.GjCheckController;
import cn.belrilia.services.interceptor.LogInterceptor;
import cn.belrilia.services.onlinemonitoring.controller.device.OnlineDeviceCameraController;
import cn.belrilia.services.onlinemonitoring.controller.realdata.RealDataController;
import cn.belrilia.services.onlinemonitoring.controller.reform.OnlineDeviceReformController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The device-vendor API: token and the cid header's area check, company/hospital/org ids, the device registry, the
 * real-time data with its rate limit, the risk report, the service butler's reform items and the request log.
 */
class VendorApiTest extends VendorApiTestBase {

    /**
     * Company 9139101, inside the client's area 913960.
     */
    static final long CID = 9139101L;

    @Autowired
    OnlineDeviceCameraController deviceController;

    @Autowired
    RealDataController realDataController;

    @Autowired
    OnlineDeviceReformController reformController;

    @Autowired
    GjCheckController gjController;

    @Autowired
    LogInterceptor logInterceptor;

    @Autowired
    RedisClient redisClient;

    /**
     * Arguments the replaced services receive, in order: saved devices, real-data items, risk
     * params, update requests and tagged lists such as warn, ids, type.
     */
    final List<Object> calls = new ArrayList<>();

    /**
     * Request log entries the interceptor hands to the log service.
     */
    final List<SysLog> logs = new ArrayList<>();

    /**
     * Reform item numbers already accepted; a repeated number makes the reform service answer 0.
     */
    final Set<String> reformSns = new HashSet<>();

    /** device 1 (DUST-1, harm factors 11 and 12) and camera 3 (CAM-1) of the company */
    final IOnlineDeviceService devices = new IOnlineDeviceService() {
        // Records the device and returns it, so the answer shows what the controller set on it.
        public OnlineDeviceVo saveOrUpdateDevice(OnlineDeviceVo device) {
            calls.add(device);
            return device;
        }

        public void bindDevice(OnlineDeviceBindVo bindVo, Long cid, Long clientId) {
            calls.add(List.of("bind", cid, clientId));
        }

        public void updatestate(OnlineDeviceStateVo stateVo, Long cid, Long clientId) {
            calls.add(List.of("state", cid, clientId));
        }

        public int updateDeviceNo(OnlineDeviceUpdateNoVo updateNoVo) {
            calls.add(updateNoVo);
            return 1;
        }

        // Numbers starting with CAM are camera 3 of type 3, any other number device 1 of type 1;
        // only company CID has devices, and NONE is never found.
        public OnlineDevice getCacheByDeviceNo(String deviceNo, Long cid) {
            OnlineDevice d = new OnlineDevice();
            d.setId(deviceNo.startsWith("CAM") ? 3L : 1L);
            d.setType(deviceNo.startsWith("CAM") ? (byte) 3 : (byte) 1);
            return cid == CID && !deviceNo.equals("NONE") ? d : null;
        }
    };

    @BeforeEach
    void platformServices() {
        // The same device service serves both controllers, so added and looked-up devices agree.
        use(deviceController, "onlineDeviceService", devices);
        use(deviceController, "onlineMonitorWarningService", (IOnlineMonitorWarningService) (ids, type) -> calls.add(List.of("warn", ids, type)));
        use(realDataController, "onlineDeviceService", devices);
        // Every device is given harm factors 11 and 12, whatever its id.
        use(realDataController, "deviceFactorService", (IOnlineMonitorDeviceFactorService) deviceId -> Set.of(11L, 12L));
        // Returns the number of items taken, which the report endpoint gives back as its result.
        use(realDataController, "realDataService", (IOnlineDeviceRealDataService) list -> {
            calls.addAll(list);
            return list.size();
        });
        // Only device 1 of company CID matches; the risk report itself is just recorded.
        use(reformController, "onlineReformService", new IOnlineReformService() {
            public Boolean deviceIdCidIsMatching(Long cid, Long deviceId) {
                return cid == CID && deviceId == 1L;
            }

            public void reportRisk(ReportRiskParam param) {
                calls.add(param);
            }
        });
        // Set.add is false for a number already seen, so a second item with the same number gets 0
        // instead of id 7.
        use(gjController, "gjReformService", (IGjReformService) p -> reformSns.add(p.getReform().getReformItemSn()) ? 7L : 0L);
        use(logInterceptor, "sysLogThirdService", (IShareCommonLogService) logs::add);
        // Clears the two real-data limit keys so the five-minute limit left by an earlier test
        // cannot filter this test's first report.
        for (String key : List.of("1111002", "1121002")) {
            redisClient.del("device_realdata_limitkey" + key);
        }
    }

    @Test
    void tokenIsGivenForTheRightSecretAndTheCidHeaderMustLieInTheClientsAreas() throws Exception {
        // A wrong secret is refused before any token is made; token() then uses the right one.
        assertThat(call("/api/online/monitor/getToken", "", null, "{\"appId\":\"test-9139\",\"appSecret\":\"wrong\"}"))
                .contains("\"FAIL\"", "appId或appSecret不正确");
        String token = token();
        // Company 9139101 lies in area 913960101 under the client's 913960, so the header passes
        // and the hospital's id comes back.
        String inArea = call("/api/online/monitor/getOrgId", token, CID, "{\"creditCode\":\"9139ORG1\"}");
        assertThat(inArea).contains("\"SUCCESS\"", "\"result\":9139201");
        // The hospital's own id also passes as the cid header, its area 913970 being one of the
        // client's.
        assertThat(call("/api/online/monitor/getOrgId", token, 9139201L, "{\"creditCode\":\"9139ORG1\"}")).contains("\"SUCCESS\"");
        // Company 9139102 in area 913980 lies outside both client areas.
        assertThat(call("/api/online/monitor/getOrgId", token, 9139102L, "{\"creditCode\":\"9139ORG1\"}"))
                .contains("\"FAIL\"", "不在账号管辖范围内");
        // A token that is not a JWT is refused on its format.
        assertThat(call("/api/online/monitor/getOrgId", "not-a-jwt", CID, "{\"creditCode\":\"9139ORG1\"}"))
                .contains("\"FAIL\"", "token 令牌格式错误");
    }

    @Test
    void companyAndHospitalIdsOnlyInsideTheClientsAreas() throws Exception {
        String token = token();
        // Type 1 looks up a company by name and credit code, and the id comes back as a string.
        assertThat(call("/api/online/monitor/getCid", token, null, "{\"type\":1,\"companyName\":\"测试甲公司\",\"unifiedCreditCode\":\"9139CODE1\"}"))
                .contains("\"SUCCESS\"", "\"result\":\"9139101\"");
        // 测试乙公司 exists but lies in 913980, outside the client's areas.
        assertThat(call("/api/online/monitor/getCid", token, null, "{\"type\":1,\"companyName\":\"测试乙公司\",\"unifiedCreditCode\":\"9139CODE2\"}"))
                .contains("\"FAIL\"", "不在账号管辖的区域内");
        // Type 2 looks up a hospital and also needs the medical code to match; with X it is not
        // found.
        assertThat(call("/api/online/monitor/getCid", token, null,
                "{\"type\":2,\"companyName\":\"测试医院\",\"unifiedCreditCode\":\"9139ORG1\",\"medicalCode\":\"MED1\"}"))
                .contains("\"SUCCESS\"", "\"result\":\"9139201\"");
        assertThat(call("/api/online/monitor/getCid", token, null, "{\"type\":2,\"companyName\":\"测试医院\",\"unifiedCreditCode\":\"9139ORG1\",\"medicalCode\":\"X\"}"))
                .contains("找不到医院信息");
        // An unknown credit code finds no organisation.
        assertThat(call("/api/online/monitor/getOrgId", token, null, "{\"creditCode\":\"9139NONE\"}")).contains("找不到机构信息");
    }

    @Test
    void devicesAreSavedWithTheTypesTheirKeysStandFor() throws Exception {
        String token = token();
        // A single deviceType 1 is stored as the string "1", with companyType 1 and the client id
        // as creator, and its harm factors go to the warning service.
        assertThat(call("/api/online/monitor/addDevice", token, CID, "{\"deviceNo\":\"DUST-1\",\"deviceType\":1,\"harmFactorIds\":\"11,12\"}"))
                .contains("\"SUCCESS\"", "\"deviceType\":\"1\"", "\"companyType\":1", "\"createBy\":9139001");
        assertThat(calls).contains(List.of("warn", "11,12", 1));
        // Cleared so the next checks see only the multi-type device's calls.
        calls.clear();
        // deviceTypeHarmIdsJson is itself a JSON string; the type 1 entry without harm factors is
        // left out of the saved types "2,4", and each other entry sends its factors to the warning
        // service.
        String multi = "{\"deviceNo\":\"MULTI-1\",\"deviceTypeHarmIdsJson\":\"[{\\\"deviceType\\\":2,\\\"harmFactorIds\\\":\\\"21\\\"},"
                + "{\\\"deviceType\\\":4,\\\"harmFactorIds\\\":\\\"41,42\\\"},{\\\"deviceType\\\":1}]\"}";
        assertThat(call("/api/online/monitor/addDevice", token, CID, multi)).contains("\"SUCCESS\"", "\"deviceType\":\"2,4\"");
        assertThat(calls).contains(List.of("warn", "21", 2), List.of("warn", "41,42", 4));
        // Type 9 is refused as a wrong device type.
        assertThat(call("/api/online/monitor/addDevice", token, CID, "{\"deviceNo\":\"X\",\"deviceType\":9,\"harmFactorIds\":\"11\"}"))
                .contains("\"FAIL\"", "设备类型错误");
        // The camera endpoint saves the device as type 3 and needs the cid header.
        assertThat(call("/api/online/camera/addDevice", token, CID, "{\"deviceNo\":\"CAM-1\"}")).contains("\"deviceType\":\"3\"");
        assertThat(call("/api/online/camera/addDevice", token, null, "{\"deviceNo\":\"CAM-1\"}")).contains("缺失cid参数");
        // Bind and state changes reach the service with the cid header and the client id from the
        // token.
        call("/api/online/monitor/bindDevice", token, CID, "{\"deviceNo\":\"DUST-1\",\"cameraDeviceNo\":\"CAM-1\",\"bindState\":1}");
        call("/api/online/device/state", token, CID, "{\"deviceNo\":\"DUST-1\",\"state\":1}");
        assertThat(calls).contains(List.of("bind", CID, 9139001L), List.of("state", CID, 9139001L));
        // The service's count of 1 is echoed in the message.
        assertThat(call("/api/online/monitor/updateDeviceNo", token, CID, "{\"deviceNo\":\"DUST-1\",\"newDeviceNo\":\"DUST-2\"}"))
                .contains("更新1条数据");
    }

    @Test
    void realTimeDataOfADeviceIsTakenOncePerFiveMinutesAndChecked() throws Exception {
        String token = token();
        // Two items for factors 11 and 12 of device DUST-1 under one timestamp.
        String report = "{\"deviceNo\":\"DUST-1\",\"time\":1700000000000,\"value\":[{\"factorId\":11,\"dataType\":1002,\"dataValue\":1.5},"
                + "{\"factorId\":12,\"dataType\":1002,\"dataValue\":0.2}]}";
        // The result 2 is the count the real-data lambda returned.
        assertThat(call("/api/online/monitor/report", token, CID, report)).contains("\"result\":2", "上报成功");
        // The first item taken carries its value as the string "1.5" and data source 2.
        OnlineDeviceRealData first = (OnlineDeviceRealData) calls.get(0);
        assertThat(first.getVData()).isEqualTo("1.5");
        assertThat(first.getDataSource()).isEqualTo(2);
        // The same report within five minutes is filtered, and 0 items are taken.
        assertThat(call("/api/online/monitor/report", token, CID, report)).contains("\"result\":0", "已过滤");
        assertThat(call("/api/online/monitor/report", token, CID, "{\"deviceNo\":\"DUST-1\",\"value\":[{\"factorId\":11,\"dataType\":1234,\"dataValue\":1}]}"))
                .contains("监测类型【1234】填写错误");
        // Factor 99 is not among the device's factors 11 and 12.
        assertThat(call("/api/online/monitor/report", token, CID, "{\"deviceNo\":\"DUST-1\",\"value\":[{\"factorId\":99,\"dataType\":1002,\"dataValue\":1}]}"))
                .contains("危害因素【99】与设备对应的危害因素");
        // CAM-1 is a camera, type 3, and takes no readings.
        assertThat(call("/api/online/monitor/report", token, CID, "{\"deviceNo\":\"CAM-1\",\"value\":[{\"factorId\":11,\"dataType\":1002,\"dataValue\":1}]}"))
                .contains("为监控设备");
        assertThat(call("/api/online/monitor/report", token, CID, "{\"deviceNo\":\"NONE\",\"value\":[{\"factorId\":11,\"dataType\":1002,\"dataValue\":1}]}"))
                .contains("不存在");
    }

    @Test
    void aReportWithAnItemWithoutAValueIsRefusedAndNothingTaken() throws Exception {
        String token = token();
        // One item lacks dataValue, so the whole report is refused.
        assertThat(call("/api/online/monitor/report", token, CID, "{\"deviceNo\":\"DUST-1\",\"value\":[{\"factorId\":11,\"dataType\":1002,\"dataValue\":1},"
                + "{\"factorId\":12,\"dataType\":1002}]}"))
                .contains("\"FAIL\"", "危害因素【12】监测值不能为空");
        // Not even the valid first item reached the real-data service.
        assertThat(calls).isEmpty();
    }

    /** a client of district 913960 has no access to its sibling district 913961 */
    @Test
    void theCidHeaderOfASiblingDistrictIsRefused() throws Exception {
        // Deleted first so a row left by an aborted run cannot block the insert.
        jdbc.update("DELETE FROM company WHERE id = 9139103");
        jdbc.update("INSERT INTO company (id, name, unified_social_cc, area_id) VALUES (9139103, '测试丙公司', '9139CODE3', 913961)");
        try {
            // 913961 starts with the same digits 91396 as the client's 913960 yet is refused, so
            // sharing leading digits is not enough.
            assertThat(call("/api/online/monitor/getOrgId", token(), 9139103L, "{\"creditCode\":\"9139ORG1\"}"))
                    .contains("\"FAIL\"", "不在账号管辖范围内");
        } finally {
            // Removed in finally so later tests never see the extra company.
            jdbc.update("DELETE FROM company WHERE id = 9139103");
        }
    }

    @Test
    void aRiskIsReportedOnlyForADeviceOfTheCompany() throws Exception {
        String token = token();
        // Device 1 belongs to CID, so the risk is reported and the answer carries the company id.
        assertThat(call("/api/online/monitor/reportRisk", token, CID, "{\"deviceId\":1,\"factorId\":11}")).contains("\"SUCCESS\"", "\"cid\":9139101");
        assertThat(call("/api/online/monitor/reportRisk", token, CID, "{\"deviceId\":2}")).contains("设备id和企业不匹配");
        // One recorded call shows the refused report never reached reportRisk.
        assertThat(calls).hasSize(1);
    }

    @Test
    void reformItemsOfTheServiceButlerOncePerNumberAndTheRequestLog() throws Exception {
        String token = token();
        String item = "{\"reform\":{\"reformItemSn\":\"9139-SN-1\",\"cid\":9139101,\"riskName\":\"除尘\"}}";
        // The first item with number 9139-SN-1 is saved and answers id 7; the repeat gets 0 and is
        // refused by its number.
        assertThat(call("/api/gj/addReformItemBasic", token, CID, item)).contains("\"SUCCESS\"", "\"result\":7");
        assertThat(call("/api/gj/addReformItemBasic", token, CID, item)).contains("\"FAIL\"", "已经存在整改项编号为“9139-SN-1”的风险");
        // An item without a number is a request error.
        assertThat(call("/api/gj/addReformItemBasic", token, CID, "{\"reform\":{\"cid\":9139101}}")).contains("REQUEST_ERROR");
        // Both getToken and the reform calls were logged; the last entry carries the client's app
        // id and the cid header.
        assertThat(logs).extracting(SysLog::getRequestUri).contains("/api/online/monitor/getToken", "/api/gj/addReformItemBasic");
        SysLog last = logs.get(logs.size() - 1);
        assertThat(last.getUsername()).isEqualTo("test-9139");
        assertThat(last.getCid()).isEqualTo(CID);
        // Cleared so only the report request could add an entry.
        logs.clear();
        call("/api/online/monitor/report", token, CID, "{\"deviceNo\":\"DUST-1\",\"value\":[{\"factorId\":11,\"dataType\":1002,\"dataValue\":1}]}");
        // Real-data reports are left out of the request log.
        assertThat(logs).extracting(SysLog::getRequestUri).doesNotContain("/api/online/monitor/report");
    }
}
