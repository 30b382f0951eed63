/*
 * Fetches records from an IRS gateway one key at a time and stores them through subclass hooks.
 * fetchData or fetchDataByName builds a map from request key (credit code, company name or project
 * code) to cid. It calls invokeWithSdk for each key, which sends a POST signed with a request
 * secret and hands the returned datas string to parseData; the collected rows and the key map then
 * go to batchInsert inside a transaction. The request secret is kept in a static field shared by
 * every subclass and is renewed by refreshTokenByKeyWithSdk when it is absent or past its end
 * time. Scheduled runs page through the key source using the fetch log's daily count and current
 * index.
 */
package cn.belrilia.services.threeTime.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;
import cn.belrilia.common.framework.log.DebugUtils;
import cn.belrilia.common.util.date.DateUtil;
import cn.belrilia.modules.datacentre.entity.Company;
import cn.belrilia.services.wanda.api.entity.threeTime.SecretData;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeData;
import cn.belrilia.services.wanda.api.entity.threeTime.ThreeTimeFetchLog;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeDataService;
import cn.belrilia.services.wanda.api.service.threeTime.IThreeTimeFetchLogService;
import cn.belrilia.services.wanda.pushdata.hse.dao.WandaCompanyMapper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sztech.gateway.shared.core.TypeRef;
import com.sztech.gateway.shared.jackson.JacksonUtil;
import com.sztech.gateway.shared.service.core.OpenServiceClient;
import com.sztech.gateway.shared.service.info.GatewayRequest;
import com.sztech.gateway.shared.service.info.GatewayResult;
import com.sztech.gateway.shared.service.info.RefreshSecretResponse;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.smarthse.exception.ServiceException;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Subclasses supply businessName, resourceCode and the parse and insert hooks; the businessName
 * value chooses both the key query in getParam and the body field name in invokeWithSdk.
 */
@Slf4j
public abstract class ThreeTimeBaseServiceImpl<T> {

    @Autowired
    IThreeTimeFetchLogService threeTimeFetchLogService;
    @Autowired
    private WandaCompanyMapper companyMapper;
    @Autowired
    IThreeTimeDataService threeTimeDataService;
    @Autowired
    private OpenServiceClient openServiceClient;
    /** batchInsert is called on this object, past its @Transactional: the template gives it its transaction */
    @Autowired
    private TransactionTemplate transactionTemplate;

    /**
     * SDK方式缓存一个密钥
     */
    private static SecretData secretCache = null;
    /**
     * Gateway results are written to a JSON string with this mapper and read back with fastjson,
     * so code and datas can be read without depending on the result's generic type.
     */
    private final ObjectMapper objectMapper = JacksonUtil.MAPPER;

    public String appKey = "YOUR_APP_KEY";
    /**
     * Sent as-is to refreshSecretByKey each time a new request secret is needed.
     */
    public String appSecret = "YOUR_APP_SECRET";
    /**
     * These three configured values and the fixed service id are copied into the headers of every
     * gateway request.
     */
    @Value("${x.security.check.type}")
    private String xSecurityCheckType;
    @Value("${x.security.user.id}")
    private String xSecurityUserId;
    @Value("${x.security.user.ip}")
    private String xSecurityUserIp;
    private static final String X_SECURITY_SERVICE_ID = "2002327865";

    /**
     * 刷新密钥时设置计数器
     */
    private final AtomicInteger refreshTokenCount = new AtomicInteger(0);
    /**
     * 调用接口时设置计数器
     */
    private final AtomicInteger callIrsDataCount = new AtomicInteger(0);

    /**
     * 业务名称
     */
    public abstract String businessName();

    /**
     * 接口代码
     */
    public abstract String resourceCode();

    /**
     * IRS接口服务地址
     */
    public abstract String url(Long time, String sign, String appKey, String requestparam, String type);

    /**
     * 清除数据
     */
    public int removeData(List<Long> cids) {
        // The default removes nothing and reports zero; a subclass that stores rows by cid
        // overrides it.
        return 0;
    }

    /**
     * 清除数据
     */
    public int removeDataByProjectCodes(List<String> projectCodes) {
        return 0;
    }

    /**
     * 清除数据
     */
    public int removeDataByUnifiedSocialCc(List<String> unifiedSocialCcList) {
        return 0;
    }

    /**
     * 数据入库
     */
    public abstract int batchInsert(List<T> dataList, Map<String, Long> paramMap);

    /**
     * 数据转换入list
     */
    public abstract void parseData(String datasString, List<T> dataList, Long cid);

    /**
     * 抓取数据
     */
    public List<T> fetchData(String unifiedSocialCc) {
        String businessName = businessName();
        //抓取日志
        ThreeTimeFetchLog fetchLog = threeTimeFetchLogService.getLog(businessName);
        // 定义参数集合，该集合是以统一社会信用编码作为key，以cid作为value的集合，
        // 其他查询方式将重新给Key设置，规则等同weChat抓数；
        Map<String, Long> paramMap = new HashMap<>();
        //设置临时处理标识
        Boolean tempHand;
        // A key containing this marker is a manual request for a chosen company list: the map
        // comes from getSpecificCompanyList instead of the paged query, and each batch's delMap
        // gets the extra 临时处理 entry.
        if (StrUtil.isNotBlank(unifiedSocialCc) && unifiedSocialCc.contains("同步IRS指定企业信息")) {
            //临时处理
            tempHand = Boolean.TRUE;
            List<Company> companyList = companyMapper.getSpecificCompanyList(unifiedSocialCc);
            if (CollUtil.isNotEmpty(companyList)) {
                // A credit code that appears twice keeps the later company's id.
                paramMap = companyList.stream().collect(Collectors.toMap(Company::getUnifiedSocialCc, Company::getId, (v1, v2) -> v2));
            }
        } else {
            //非临时处理
            tempHand = Boolean.FALSE;
            paramMap = getParam(fetchLog, unifiedSocialCc);
        }
        Map<String, Long> finalParamMap = paramMap;
        // With no keys there are no gateway calls and no insert, and the fetch log index is left
        // as it was.
        if (MapUtils.isEmpty(finalParamMap)) {
            return Collections.emptyList();
        }
        int successNum = 0;
        List<T> dataList = new ArrayList<>();
        //按照2000条进行拆分
        List<List<String>> partition = CollUtil.split(finalParamMap.keySet(), 2000);
        for (List<String> keyList : partition) {
            // Each batch collects its rows in its own list, which is then added to the returned list.
            List<T> batchList = new ArrayList<>();
            //统一社会信用编码或企业名称单独处理：从资源表中回显数据，使不被删除更新
            Map<String, Long> delMap = new HashMap<>();
            keyList.forEach(key -> {
                Long value = finalParamMap.get(key);
                // Rows parsed from the response are appended to batchList; a call that fails or
                // returns an error code adds nothing, but its key is still put in delMap.
                invokeWithSdk(key, value, batchList);
                delMap.put(key, value);
            });
            //临时处理标识
            if (Boolean.TRUE.equals(tempHand)) {
                //临时处理key设置为固定值
                delMap.put("临时处理", 1L);
            }
            // successNum is overwritten per batch, so after the loop it holds only the last
            // batch's count.
            successNum = transactionTemplate.execute(status -> batchInsert(batchList, delMap));
            dataList.addAll(batchList);
            log.info("[{}]日志打印::成功插入[{}]条数据", businessName(), successNum);
        }
        // 以天为间隔，非手动执行，抓取数据后递增日抓取次数
        if (StrUtil.isBlank(unifiedSocialCc)) {
            // Only the scheduled run, called with a blank argument, advances the index, so the
            // next getParam starts after the page just read; manual runs leave the index alone.
            fetchLog.setCurrentIndex(fetchLog.getCurrentIndex() + 1);
            threeTimeFetchLogService.updateById(fetchLog);
        }
        return dataList;
    }

    /**
     * 根据名称抓取数据
     */
    public List<T> fetchDataByName(String companyName) {
        // Companies are looked up by name, and each distinct name costs one gateway call with its
        // two-second pause.
        List<Company> companyList = companyMapper.listCompany(companyName);
        // Duplicate names keep the first id. batchInsert gets the companies' credit codes, the keys
        // its stored rows are replaced by; the fetch log is never touched.
        Map<String, Long> nameMap = companyList.stream().collect(Collectors.toMap(Company::getName, Company::getId, (c1, c2) -> c1));
        List<T> dataList = new ArrayList<>();
        nameMap.forEach((name, cid) -> invokeWithSdk(name, cid, dataList));
        // All rows from every name are inserted in a single transaction, unlike fetchData's
        // batches of 2000.
        transactionTemplate.execute(status -> batchInsert(dataList, companyList.stream().collect(Collectors.toMap(Company::getUnifiedSocialCc, Company::getId, (c1, c2) -> c1))));
        return dataList;
    }

    /**
     * 获取参数集合的方法
     */
    private Map<String, Long> getParam(ThreeTimeFetchLog fetchLog, String unifiedSocialCc) {

        String businessName = businessName();
        // The start offset is (currentIndex - 1) * dailyNum for a scheduled run, e.g. index 3 with
        // a daily count of 500 starts at 1000; when a credit code is given, it starts at 0.
        Map<String, Long> retMap = new HashMap<>();

        // 固定值日请求数量
        int size = fetchLog.getDalyNum();
        // 定义起始值（从第几条记录开始）
        int start = StrUtil.isBlank(unifiedSocialCc) ? (fetchLog.getCurrentIndex() - 1) * size : 0;

        if (Objects.equals(businessName, "investment_projects")) {
            //投资项目处理参数集合
            //【项目代码，cid】
            List<ThreeTimeData> projectList = threeTimeDataService.listPage(unifiedSocialCc, start, size);
            if (CollUtil.isNotEmpty(projectList)) {
                // The projects fetched by the "data" business carry no cid, which toMap refuses.
                for (ThreeTimeData project : projectList) {
                    // Keyed by project code; putIfAbsent keeps the first cid for a repeated code
                    // and allows a null cid, which HashMap accepts.
                    retMap.putIfAbsent(project.getProjectCode(), project.getCid());
                }
            }
        } else if (Objects.equals(businessName, "industry")) {
            // 工业企业诚信参数
            List<Company> industryList = companyMapper.indexListPage(unifiedSocialCc, start, size);
            if (CollUtil.isNotEmpty(industryList)) {
                // Industry requests are keyed by company name (sent as qymc), and a repeated name
                // keeps the first id.
                retMap = industryList.stream().collect(Collectors.toMap(Company::getName, Company::getId, (c1, c2) -> c1));
            }
        } else if (Objects.equals(businessName, "marketEntities") && CharSequenceUtil.isNotBlank(unifiedSocialCc)) {
            // Only the given code is requested, with a null cid, so parseData receives null; with
            // a blank code this business falls through to the paged company query below.
            retMap.put(unifiedSocialCc, null);
        } else if (Objects.equals(businessName, "data") && CharSequenceUtil.isNotBlank(unifiedSocialCc)) {
            //同步资源字典参数
            retMap.put(unifiedSocialCc, null);
        } else {

            // Default path: a page of companies keyed by credit code, with the first id kept for
            // duplicates.
            List<Company> companyList = companyMapper.listPage(unifiedSocialCc, start, size);
            if (CollUtil.isNotEmpty(companyList)) {
                retMap = companyList.stream().collect(Collectors.toMap(Company::getUnifiedSocialCc, Company::getId, (c1, c2) -> c1));
            }
        }
        return retMap;
    }

    /**
     * @Description: 使用sdk进行对接
     */
    public void invokeWithSdk(String key, Long cid, List<T> dataList) {

        String businessName = businessName();
        // 客户端调用每隔间隔进行一次请求
        try {
            // A two-second pause precedes every call, so a full batch of 2000 keys takes at least
            // 4000 seconds.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            // An interrupt becomes a ServiceException, which leaves the current fetchData loop
            // before that batch is inserted.
            throw new ServiceException(e);
        }

        SecretData secretData;
        // The cached secret is reused until the end time set at refresh, ten minutes after it was
        // fetched.
        if (secretCache == null || System.currentTimeMillis() >= secretCache.getRequestSecretEndTime()) {
            //第一次或密钥过期时调用接口刷新密钥
            secretData = refreshTokenByKeyWithSdk();
        } else {
            //本地缓存返回
            secretData = secretCache;
            DebugUtils.error("日志打印::IRS[{}]::获取到缓存中密钥，过期时间[{}]。", businessName, secretCache.getRequestSecretEndTime());
        }
        if (secretData == null) {
            //获取不到密钥
            DebugUtils.error("日志打印::IRS[{}]::获取密钥出错。", businessName);
            // Without a secret the key is skipped and no rows are added.
            return;
        }

        // 设置header
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("X-SECURITY-CHECK-TYPE", xSecurityCheckType);
        headerMap.put("X-SECURITY-USER-ID", xSecurityUserId);
        headerMap.put("X-SECURITY-USER-IP", xSecurityUserIp);
        headerMap.put("X-SECURITY-SERVICE-ID", X_SECURITY_SERVICE_ID);

        // 设置body
        Map<String, Object> bodyMap = new HashMap<>();

        // A businessName not listed in the switch leaves irsKey empty, so the key is sent under an
        // empty field name.
        String irsKey = "";
        if (CharSequenceUtil.isNotBlank(businessName)) {
            switch (businessName) {
                case "investment_projects":
                    //投资项目
                    irsKey = "requestparam";
                    break;
                case "companyBaseInfo":
                    //企业基本信息
                    irsKey = "NSRSBH";
                    break;
                case "superviseCompanyBaseInfo":
                    //企业基本信息
                    irsKey = "uniScid";
                    break;
                case "marketEntities":
                    //信用监管网市场主体信息
                    irsKey = "identificationId";
                    break;
                case "industry":
                    //工业企业诚信
                    irsKey = "qymc";
                    break;
                case "acceptance_opinions":
                    //验收
                    irsKey = "unScid";
                    break;
                case "design_approval":
                    //审图意见表
                    irsKey = "unScid";
                    break;
                case "data":
                    //同步资源字典
                    irsKey = "requestparam";
                    // The dictionary request also carries type U in both the header and the body.
                    headerMap.put("type", "U");
                    bodyMap.put("type", "U");
                    break;
                default:
                    break;
            }

            // The key is placed in both the headers and the body under the same field name.
            headerMap.put(irsKey, key);
            bodyMap.put(irsKey, key);
        }

        // 构建请求
        GatewayRequest<Map<String, Object>> request =
                GatewayRequest.<Map<String, Object>>builder()
                        .resourceCode(this.resourceCode())
                        .requestSecret(secretData.getRequestSecret())
                        .contentType("json")
                        .method("POST")
                        .headers(headerMap)
                        .body(bodyMap)
                        .build();

        int count = callIrsDataCount.incrementAndGet();
        DebugUtils.error("日志打印::IRS[{}]::开始第{}次调用数据。", businessName, count);
        GatewayResult<Object> ret = openServiceClient.callGatewayService(request, new TypeRef<GatewayResult<Object>>() {
        });
        DebugUtils.error("日志打印::IRS[{}]::请求第一响应结果打印::{}", businessName, ret);
        String retString;
        try {
            // Serialising and reparsing gives a plain JSON object whose code and datas fields can
            // be read directly.
            retString = objectMapper.writeValueAsString(ret);
        } catch (Exception e) {
            throw new ServiceException(String.format("程序异常::IRS[%s]::结果解析失败::%s", businessName, e));
        }
        JSONObject retJson = JSONArray.parseObject(retString);
        if (retJson == null) {
            DebugUtils.error("日志打印::IRS[{}]::结果为空::{}", businessName, retString);
            //请求结果异常
            return;
        }
        String code = retJson.getString("code");
        // Only code 00 leads to parsing; any other code is logged and the key yields no rows.
        if (!"00".equalsIgnoreCase(code)) {
            if ("11".equalsIgnoreCase(code)) {
                //token过期，刷新密钥
                DebugUtils.error("日志打印::IRS[{}]::Token已过期/过期时间[{}]::本地时间[{}]::即将重新刷新密钥",
                        businessName, DateUtil.getDateStringByMil(secretData.getRequestSecretEndTime()), DateUtil.getDateStringByMil(System.currentTimeMillis()));
                // Code 11 replaces the static secret so that later keys use the new one; this key
                // is not requested again.
                refreshTokenByKeyWithSdk();
            }
            if ("14".equalsIgnoreCase(code)) {
                //签名错误
                DebugUtils.error("日志打印::IRS[{}]::签名错误，sign值有误，请检查！", businessName);
            }
            // A null cid means the key is a project or dictionary code, so the log labels it as
            // projectCode instead of a credit code.
            if (cid == null) {
                //数据请求出错
                DebugUtils.error("日志打印::IRS[{}]::数据请求出错/状态码[{}]::projectCode[{}]::结果值[{}]", businessName, code, key, retJson);
            } else {
                //数据请求出错
                DebugUtils.error("日志打印::IRS[{}]::数据请求出错/状态码[{}]::企业统一信用代码[{}]::cid[{}]::结果值[{}]", businessName, code, key, cid, retJson);
            }
            return;
        }
        String datasString = retJson.getString("datas");
        // hasData only chooses the log message; parseData is called even when datas is blank or an
        // empty array.
        boolean hasData = CharSequenceUtil.isNotBlank(datasString) && !"[]".equalsIgnoreCase(datasString);
        if (hasData) {
            //请求到数据
            DebugUtils.error("日志打印::IRS[{}]::请求成功/响应结果[{}]", businessName, retJson);
        } else {
            //没有数据
            DebugUtils.error("日志打印::IRS[{}]::请求成功/响应结果为空[{}]", businessName, retJson);
        }
        //入库数据
        parseData(datasString, dataList, cid);
    }

    /**
     * @Description: 根据appSecret通过SDK的方式刷新密钥
     */
    public SecretData refreshTokenByKeyWithSdk() {

        String businessName = businessName();
        // The counter is shared by all calls on this instance and numbers each refresh in the log.
        int count = refreshTokenCount.incrementAndGet();
        DebugUtils.error("日志打印::IRS[{}]::开始第{}次刷新密钥。", businessName, count);
        GatewayResult<RefreshSecretResponse> secret = openServiceClient.refreshSecretByKey(appSecret);

        String secretString;
        try {
            secretString = objectMapper.writeValueAsString(secret);
        } catch (Exception e) {
            throw new ServiceException(String.format("程序异常::IRS[%s]::密钥解析失败::%s", businessName, e));
        }
        // The SDK result is serialised and reparsed so its code and datas can be checked the same
        // way as a data call.
        JSONObject secretJson = JSONObject.parseObject(secretString);
        if (secretJson == null) {
            //密钥结果为空
            DebugUtils.error("日志打印::IRS[{}]::SDK方式根据appSecret刷新密钥::密钥结果为空::{}", businessName, secretString);
            return null;
        }
        // Any code other than 00 returns null, and invokeWithSdk then skips its key.
        if (!"00".equalsIgnoreCase(secretJson.getString("code"))) {
            //刷新密钥时请求出错
            DebugUtils.error("日志打印::IRS[{}]::SDK方式根据appSecret刷新密钥::请求出错(code!=00)::{}", businessName, secretString);
            return null;
        }
        SecretData secretData = null;
        String datasString = secretJson.getString("datas");
        if (CharSequenceUtil.isNotBlank(datasString)) {
            //jsonString To bean
            secretData = JSONUtil.toBean(datasString, SecretData.class);
        }
        // When datas is blank no secret is built, so the cache keeps its old value.
        if (secretData != null) {
            //初始化cacheTime时间,静态变量secretCache指向新的requestSecret结果值
            secretData.setCacheTime(LocalDateTime.now());
            // The end time is set locally rather than read from the response: a secret fetched at
            // time t is reused until t + 600000 ms.
            secretData.setRequestSecretEndTime(System.currentTimeMillis() + 10 * 60 * 1000L);
            // The field is static, so every subclass bean shares this secret and the next call on
            // any of them will reuse it.
            secretCache = secretData;
        }
        return secretData;
    }
}
