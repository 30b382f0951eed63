/*
 * Pushes detection-data return records to a remote web service, either one record at a time or as
 * a list. The single-record path pushes only when an active profile is pro or prod, then saves a
 * WandaCheckBackPushLog row and returns 1; it returns 0 for null input or any exception.
 * backToGiian runs that path and, when it returns 1, posts a GiianUpdateParam to giianUrl;
 * backToGiian4181 pushes under a second app key and writes no log. The list path returns the ids
 * the response reported as failed, an empty set when nothing was pushed, or a set containing 0
 * after an exception.
 */
package cn.belrilia.services.wanda.pushdata.hse.service.impl;

import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONUtil;
import cn.belrilia.services.wanda.api.entity.GiianUpdateParam;
import cn.belrilia.services.wanda.api.entity.WandaCheckBackPushLog;
import cn.belrilia.services.wanda.api.entity.WandaCheckReturn;
import cn.belrilia.services.wanda.api.enums.WandCheckBackTypeEnm;
import cn.belrilia.services.wanda.api.service.IWandaCheckBackPushLogService;
import cn.belrilia.services.wanda.api.service.IWandaCheckReturnService;
import cn.belrilia.services.wanda.pushdata.wsdl.WandaWebServiceUtils;
import cn.belrilia.services.wanda.pushdata.wsdl.res.WandaResponseReport;
import cn.belrilia.services.wanda.pushdata.wsdl.res.WandaResponseRoot;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.github.pagehelper.PageInfo;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 检测数据退回推送
 */
@Service
@DubboService(timeout = 600000)
public class WandaCheckReturnServiceImpl implements IWandaCheckReturnService {
    /**
     * The logger is created from the runtime class.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Both backToWanda overloads use appKey, and backToGiian4181 uses appKey4181.
     */
    private static final String appKey = "BIZ_037_ZYWS_CHECK_RETURN";
    private static final String appKey4181 = "BIZ_037_ZYWS_RI_RETRUN";

    @Value("${spring.profiles.active:}")
    private String environment;

    @Value("${giian.url:}")
    private String giianUrl;

    @Value("${wanda.push-secret:123456}")
    private String appSecret;

    @Autowired
    private IWandaCheckBackPushLogService backPushLogService;

    @Override
    public int backToWanda(WandaCheckReturn data) {
        // A null record counts as nothing returned, and no log row is written.
        if (data == null) {
            return 0;
        }
        try {

            // For example, the profile string "test,prod" matches on "prod".
            boolean isProEnvironment = Arrays.stream(environment.split(","))
                    .map(String::trim)
                    .anyMatch(s -> "pro".equalsIgnoreCase(s) || "prod".equalsIgnoreCase(s));

            // Outside production nothing is sent, but the log row is still saved and 1 is
            // returned.
            if (isProEnvironment) {
                WandaWebServiceUtils.pullDataSingle(data, appKey, appSecret, "ID", "add");
            }

            WandaCheckBackPushLog log = new WandaCheckBackPushLog();
            log.setCheckId(data.getCheckId());
            log.setType(data.getType());
            log.setReason(data.getReason());
            log.setDealState(data.getDealState());
            log.setStatus(1);
            log.setPushDate(new Date());
            log.setSourceId(data.getId());
            log.setCreateDate(new Date());
            log.setUpdateDate(new Date());

            // If the save throws, the catch below returns 0, even after a push has already been
            // made.
            backPushLogService.save(log);

            logger.info("\u6210\u529f\u9000\u56de\u4e00\u6761\u4e07\u8fbe\u4ed3\u68c0\u6d4b\u6570\u636e");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int backToGiian(WandaCheckReturn data) {
        // 需要退回数据中台
        int i = backToWanda(data);
        // The POST happens only after a result of 1; cdcState is "200", and cdcInfo is the name of
        // WandCheckBackTypeEnm.normal, a colon and the reason.
        if (i > 0) {
            // 退回gian
            GiianUpdateParam updateParam = GiianUpdateParam.builder().cdcId(data.getCheckId()).
                    cdcInfo(WandCheckBackTypeEnm.normal.getName() + ":" + data.getReason()).
                    cdcState("200").build();

            // This call is outside any catch in this method, so its exceptions reach the caller
            // even though the push and the log save have already finished.
            HttpRequest.post(giianUrl).body(JSONUtil.toJsonStr(updateParam)).execute();
        }
        return i;
    }

    public int backToGiian4181(WandaCheckReturn data) {
        if (data == null) {
            return 0;
        }
        try {

            boolean isProEnvironment = Arrays.stream(environment.split(","))
                    .map(String::trim)
                    .anyMatch(s -> "pro".equalsIgnoreCase(s) || "prod".equalsIgnoreCase(s));

            // As in backToWanda, outside production nothing is sent, but 1 is still returned.
            if (isProEnvironment) {
                WandaWebServiceUtils.pullDataSingle(data, appKey4181, appSecret, "ID", "add");
            }

            logger.info("\u6210\u529f\u9000\u56de\u4e00\u6761\u4e07\u8fbe\u4ed3report\u68c0\u6d4b\u6570\u636e");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Set<Long> backToWanda(List<WandaCheckReturn> list) {

        // A null or empty list returns an empty set without reading the environment.
        if (CollectionUtils.isEmpty(list)) {
            return new HashSet<>();
        }

        Set<Long> ids = new HashSet<>();

        try {
            PageInfo<WandaCheckReturn> pageInfo = new PageInfo<>(list);
            // 推动到 wanda data
            WandaResponseRoot root = null;
            // 判断环境，推送到生产环境
            boolean isProEnvironment = Arrays.stream(environment.split(","))
                    .map(String::trim)
                    .anyMatch(s -> "pro".equalsIgnoreCase(s) || "prod".equalsIgnoreCase(s));

            if (isProEnvironment) {
                // This uses the operation "back", whereas the single-record path sends "add".
                root = WandaWebServiceUtils.pullData(pageInfo, appKey, appSecret, "ID", "back");
            }

            // root is null outside production, so callers then get an empty set, the same result
            // as a push with no failures.
            if (root == null) {
                return new HashSet<>();
            }
            if (!"200".equalsIgnoreCase(root.getResponse().getCode())) {
                // 说明数据推送失败，统计失败的数据，更改状态，后期处理
                // [ID:107,ID:13,ID:099]
                WandaResponseReport report = root.getResponse().getReport();
                String failKeys = report.getFailKeys();
                // For example, "[ID:107,ID:13]" gives 107 and 13 as Long values; an id part that
                // is not a number throws and is caught below.
                String[] split = failKeys.substring(1, failKeys.length() - 1).split(",");
                for (String s : split) {
                    String id = s.split(":")[1];
                    ids.add(Long.parseLong(id));
                }

                logger.error("\u63a8\u9001\u4e07\u8fbe\u4ed3\u68c0\u6d4b\u9000\u56de\u6570\u636e\u9519\u8bef\u6570\u636e{}", ids.toString());
            }

            return ids;
        } catch (Exception e) {
            e.printStackTrace();
            // 0 in the set tells the caller an exception occurred, and it sits alongside any ids
            // parsed before the exception.
            ids.add(0L);
            return ids;
        }
    }
}
