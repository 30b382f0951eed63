/*
 * Pulls enforcement feedback for one uniqueId from two remote HTTP endpoints and hands the merged
 * record to ExelawFeedbackServiceImpl for saving. processData calls getData, which first asks the
 * check endpoint for a status label and maps it to a WandaFeedbackStatusEnum code, then asks the
 * feedback endpoint for the full record. Both calls go through getDataFromUrl, which POSTs
 * {"uniqueId": ...} as JSON on one static pooled HttpClient; every instance of the class shares
 * that client, and a JVM shutdown hook closes it. HTTP failures are logged and become null, so
 * when one endpoint yields nothing the other's data is still used.
 */
package cn.belrilia.services.chuangde.pulldata.service.impl.exelawfeedback;

import cn.belrilia.modules.health.supervise.enums.wanda.WandaFeedbackStatusEnum;
import cn.belrilia.services.chuangde.pulldata.mapper.exelawfeedback.ExelawFeedbackMapper;
import cn.belrilia.services.wanda.api.entity.feedback.ExelawFeedback;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackHandle;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackHandleCheck;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackHandleLower;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackHandleWarn;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackResult;
import cn.belrilia.services.wanda.api.entity.feedback.FeedbackUnHandle;
import cn.belrilia.services.wanda.api.model.feedback.FeedbackIdModel;
import cn.belrilia.util.common.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import lombok.extern.slf4j.Slf4j;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class PullFeedbackDataServiceImpl {

    /**
     * Used only to look up the id of feedback already stored for a uniqueId, so that saving
     * updates it.
     */
    @Autowired
    ExelawFeedbackMapper feedbackMapper;

    /**
     * Endpoint that returns the full feedback record, nested as a JSON string under value.data.
     */
    @Value("${chuangde.riskFeedbackUrl}")
    private String riskFeedbackUrl;
    /**
     * Endpoint that returns only the current processing status label under value.status.
     */
    @Value("${chuangde.riskFeedbackCheckUrl}")
    private String riskFeedbackCheckUrl;

    @Autowired
    ExelawFeedbackServiceImpl feedbackService;

    /**
     * Static, so one connection pool serves all requests: at most 10 connections per route and 20
     * in total, and connections idle for more than 60 seconds are closed in the background.
     */
    private static CloseableHttpClient httpClient = HttpClients.custom().
            setRetryHandler(new HttpRequestRetryHandler() {
                @Override
                public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
                    log.error("数据接口请求异常：http请求重试次数：{}, IOException:", executionCount, exception);
                    // 如果请求被认为是幂等的，那么就重试。即重复执行不影响程序其他效果的
                    if (executionCount >= 2) {// 如果超过最大重试次数,那么就不要继续了
                        return false;
                    } else if (exception instanceof NoHttpResponseException) {// 如果服务器丢掉了连接，那么就重试
                        return true;
                    } else if (exception instanceof SSLHandshakeException) {// 不要重试SSL握手异常
                        return false;
                    } else if (exception instanceof InterruptedIOException) {// 超时
                        return true;
                    } else if (exception instanceof UnknownHostException) {// 目标服务器不可达
                        return false;
                    } else if (exception instanceof ConnectTimeoutException) {// 连接超时
                        return true;
                    } else if (exception instanceof SSLException) {// SSL异常
                        return false;
                    }

                    // Exception types not listed above reach this point, and the decision depends
                    // on the request type.
                    HttpClientContext clientContext = HttpClientContext.adapt(context);
                    HttpRequest request = clientContext.getRequest();
                    // 如果请求是幂等的，就再次尝试
                    if (!(request instanceof HttpEntityEnclosingRequest)) {
                        return true;
                    }
                    return false;
                }
            })
            .setMaxConnPerRoute(10)               //每个路由默认最大连接数
            .setMaxConnTotal(20)              //总连接池最大连接数
            .evictIdleConnections(60L, TimeUnit.SECONDS)    // 清除空闲连接的idleTime, 为60秒
            .build();

    static {
        // 添加JVM退出前的关闭钩子, 关闭连接池
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                httpClient.close();
            } catch (IOException e) {
            }
        }));
    }

    /**
     * Returns the raw response body. It returns null when uniqueId is blank, in which case no
     * request is sent, or when execution throws; a blank body is logged but still returned.
     */
    private String getDataFromUrl(String url, String uniqueId) throws UnsupportedEncodingException, InterruptedException {

        // 使用 HttpClient 获取响应类容
        if (StringUtils.isBlank(uniqueId)) {
            return null;
        }

        HttpPost httpPost = new HttpPost(url);

        // 设置请求头，如果需要
        httpPost.setHeader("Content-Type", "application/json");

        // 设置 POST 请求参数
        JSONObject body = new JSONObject();
        body.put("uniqueId", uniqueId);
        // The JSON body goes into a StringEntity, and that constructor is what declares
        // UnsupportedEncodingException.
        StringEntity entity = new StringEntity(body.toJSONString());
        httpPost.setEntity(entity);

        // The response body is read in full before try-with-resources closes the response, which
        // releases the connection back to the shared pool.
        try (CloseableHttpResponse response = httpClient.execute(httpPost)) {
            String responseText = EntityUtils.toString(response.getEntity());
            if (StringUtils.isBlank(responseText)) {
                log.error("没有返回请求内容..");
            }

            return responseText;
        } catch (NoHttpResponseException ex) {
            // Reached once the retry handler gives up on a dropped connection.
            log.error("NoHttpResponseException, 请求参数：uniqueId{} ex：", uniqueId, ex);
        } catch (Exception ex) {
            log.error("读取数据接口错误, 请求参数：uniqueId{} ex：", uniqueId, ex);
        }

        return null;
    }


    /**
     * 获取下状态
     * @param uniqueId
     * @return
     */
    private ExelawFeedback handCheckResponse(String uniqueId) {
        // A blank response, parse failure, success=false or a missing value return null.
        ExelawFeedback exelawFeedback = new ExelawFeedback();
        exelawFeedback.setUniqueid(uniqueId);
        try {
            // A blank reply ends the lookup here.
            String checkResponseText = getDataFromUrl(riskFeedbackCheckUrl, uniqueId);
            if (StringUtils.isBlank(checkResponseText)) {
                return null;
            }

            JSONObject jsonObject = JSONObject.parseObject(checkResponseText);
            if (jsonObject == null) {
                log.info("checkResponseText:{}", checkResponseText);
                return null;
            }

            // getBooleanValue returns false when "success" is absent, so a reply without the flag
            // counts as a failure.
            boolean success = jsonObject.getBooleanValue("success");
            JSONObject value = jsonObject.getJSONObject("value");

            if (success == false) {
                log.warn("接口请求失败， checkResponseText响应内容：{}", checkResponseText);
                return null;
            }
            if (value == null) {
                return null;
            }

            // status may be absent and come back null; the object is still returned, and getData
            // then skips the label mapping.
            String status = value.getString("status");
            exelawFeedback.setCdStatus(status);
            return exelawFeedback;
        } catch (UnsupportedEncodingException e) {
            // Checked exceptions from getDataFromUrl are rethrown unchecked, so callers see a
            // RuntimeException.
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the parsed feedback record, or null for a blank reply, a missing value or data that
     * cannot be used. Unlike the check call, success=false is only logged, and parsing goes on
     * when value is present.
     */
    private ExelawFeedback handFeedbackResponse(String uniqueId) throws UnsupportedEncodingException, InterruptedException {

        String responseText = getDataFromUrl(riskFeedbackUrl, uniqueId);

        if (StringUtils.isBlank(responseText)) {
            return null;
        }

        JSONObject jsonObject = JSONObject.parseObject(responseText);
        if (jsonObject != null) {
            boolean success = jsonObject.getBooleanValue("success");
            JSONObject value = jsonObject.getJSONObject("value");
            if (success == false) {
                log.warn("接口请求失败， 响应内容：{}", responseText);
            }
            if(value==null){
                return null;
            }

            // The record is a JSON string nested inside value, so it is parsed a second time
            // below.
            String data = value.getString("data");

            // A plain-text message in data is not valid JSON and makes this return null.
            boolean valid = com.alibaba.fastjson.JSON.isValid(data);
            if (valid == false) {
                return null;
            }
            if("该唯一标识对应执法结果记录为空!".equalsIgnoreCase(data)){
                return null;
            }
            // Fields are bound by name; uniqueid can come back blank, and getData fills it in when
            // merging.
            ExelawFeedback data1 = com.alibaba.fastjson.JSON.parseObject(data, ExelawFeedback.class);

            return data1;
        }

        return null;
    }

    /**
     * Merges the two lookups. If only one returned data, that object is returned as it is. If both
     * did, the full record takes the check's label and, when one was mapped, the check's status
     * code.
     */
    private ExelawFeedback getData(String uniqueId) {
        try {
            ExelawFeedback check = handCheckResponse(uniqueId);
            if(check!=null){
                String cdStatus = check.getCdStatus();
                if (StringUtils.isNotBlank(cdStatus)) {
                    // Example: the label "处置中" matches the ING branch, so check.status becomes
                    // ING's code and later overrides the status parsed from the full record.
                    if (Objects.equals(cdStatus, "已处置-执法完成")) {
                        check.setStatus(WandaFeedbackStatusEnum.FINISH.getCode());
                    }else if (Objects.equals(cdStatus, "已处置-解除风险")) {
                        check.setStatus(WandaFeedbackStatusEnum.DISARM.getCode());
                    }else if (Objects.equals(cdStatus, "已处置-无须处置")) {
                        check.setStatus(WandaFeedbackStatusEnum.NO_REQUIRED.getCode());
                    }else if (Objects.equals(cdStatus, "待质控") || Objects.equals(cdStatus, "处置中") || Objects.equals(cdStatus, "执法中")) {
                        check.setStatus(WandaFeedbackStatusEnum.ING.getCode());
                    }else if (Objects.equals(cdStatus, "上报失败") || Objects.equals(cdStatus, "待上报")) {

                    }else if (Objects.equals(cdStatus, "已取消")) {

                    }
                }
            }
            // Fetched whether or not the check call succeeded.
            ExelawFeedback result = handFeedbackResponse(uniqueId);
            if (check==null && result==null) {
                return null;
            }
            // Only the check result exists: it carries uniqueId, cdStatus and possibly a mapped
            // status, but no handles or results.
            if(result==null){
                return check;
            }
            if(check == null){
                return result;
            }
            //比对状态
            result.setCdStatus(check.getCdStatus());
            //后台处理状态
            if(check!=null && check.getStatus()!=null){
                result.setStatus(check.getStatus());
            }
            // Ensures the saved record can be matched back to the uniqueId requested.
            if(StringUtils.isBlank(result.getUniqueid())){
                result.setUniqueid(uniqueId);
            }
            return result;
        } catch (UnsupportedEncodingException e) {
            // Only the encoding failure is logged before it is rethrown; an interruption is
            // rethrown without a log entry.
            log.error("请求数据出错：", e);
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Nothing is saved when neither endpoint returns data. saveData gets the id of the feedback
     * stored for the uniqueId (an empty FeedbackIdModel when there is none), so a stored feedback is
     * updated.
     */
    public void processData(String uniqueId) {
        ExelawFeedback data = getData(uniqueId);
        if (data == null) {
            return;
        }

        // When nothing is stored yet, an empty FeedbackIdModel is passed instead of null.
        FeedbackIdModel idModel = feedbackMapper.getFeedbackId(uniqueId);
        feedbackService.saveData(data, idModel == null ? new FeedbackIdModel() : idModel);
    }

    /**
     * Builds an ExelawFeedback with one handle that holds check, lower-level, warning and
     * unhandled parts. It then returns the JSON that handFeedbackResponse expects:
     * {"success":"true","value":{"data":"<record JSON>"}}.
     */
    private String getVirtData(String uniqueId) {
        ExelawFeedback data = new ExelawFeedback();
        data.setStatus(1);
        data.setRiskSystemId("systeimId");
        data.setUniqueid(uniqueId);
        data.setAccTime(new Date());
        data.setReportUrl("www.baidu.com");
        FeedbackResult result = new FeedbackResult();
        result.setPerson("嘻嘻嘻");
        result.setDeptName("部门");
        result.setTime(new Date());
        List<FeedbackHandle> handles = new ArrayList<>();
        FeedbackHandle handle = new FeedbackHandle();
        handle.setDeptName("部门11");
        handle.setType(2);
        handle.setTime(new Date());
        FeedbackUnHandle unhandle = new FeedbackUnHandle();
        unhandle.setFileUrls("www.baidu.com/111");
        unhandle.setReasonText("responseText...");
        unhandle.setReasonType(1);
        FeedbackHandleWarn warn = new FeedbackHandleWarn();
        warn.setWarnContent("content");
        warn.setWarnDeptNames("部门");
        warn.setWarnDue(new Date());
        FeedbackHandleCheck check = new FeedbackHandleCheck();
        check.setCheckDue(new Date());
        check.setCheckDeptName("部门 check");
        check.setTaskCheckContent("content");
        check.setTaskContactTel("135448888");
        check.setJoinDeptNames("部门111");
        check.setLeadDeptName("部门000");
        check.setTaskType(1);
        check.setFileUrls("wwww");
        check.setCheckPerson("person");


        FeedbackHandleLower lower = new FeedbackHandleLower();
        lower.setBeSendedDeptName("部门");
        lower.setCurDeptName("部门22");
        lower.setHandleDue(new Date());
        handle.setHandleCheck(check);
        handle.setHandlelower(lower);
        handle.setHandleWarn(warn);
        handle.setUnhandle(unhandle);
        handles.add(handle);
        data.setHandles(handles);
        // The record is serialized to a string and stored as the string value of "data", matching
        // the double encoding that handFeedbackResponse unpacks.
        String jsonString = com.alibaba.fastjson.JSON.toJSONString(data);

        Map<String, Object> map = new HashMap<>();
        // success is the string "true"; fastjson's getBooleanValue converts it to the boolean
        // true.
        map.put("success", "true");
        Map<String, String> value = new HashMap<>();

        value.put("data", jsonString);
        map.put("value", value);
        String resultStr = com.alibaba.fastjson.JSON.toJSONString(map);
        System.out.println(resultStr);
        return resultStr;
    }


    /**
     * Parses a literal feedback document twice, first into a plain Map with fastjson and then into
     * ExelawFeedback with fastjson2, and prints each step.
     */
    public static void main(String[] args) {

        String json= "{\"checkResults\":[],\"handles\":[{\"deptName\":\"示例市示例县卫生健康局\",\"handleCheck\":{\"checkDeptName\":\"示例市示例县卫生健康局\",\"checkDue\":1702742400000,\"checkPerson\":\"张三,李四\",\"fileUrls\":\"\",\"joinDeptNames\":\"\",\"leadDeptName\":\"\",\"taskCheckContent\":\"\",\"taskContactPerson\":\"张三,李四\",\"taskContactTel\":\"\",\"taskType\":\"1\"},\"person\":\"张三,李四\",\"time\":1700184256000,\"type\":3}],\"reportUrl\":\"\",\"riskType\":\"70-A\",\"status\":1,\"uniqueId\":\"000030030u013988082923898003\"}";
        System.out.println(json);
        Map map = com.alibaba.fastjson.JSON.parseObject(json, Map.class);
        System.out.println(map);
        // This is fastjson2, while the rest of the class parses with the fastjson 1 API, so the
        // two libraries' field binding can be compared on the same input.
        ExelawFeedback data1 = com.alibaba.fastjson2.JSON.parseObject(json, ExelawFeedback.class);
        System.out.println(data1);
    }
}
