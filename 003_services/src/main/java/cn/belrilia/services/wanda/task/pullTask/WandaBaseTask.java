/*
 * Pulls paged JSON records from the HTTP endpoint set by wanda.url, turns each page into entities
 * of the subclass's type parameter and hands them to a persistence step. Subclasses supply the app
 * key, secret, parsing and saving, and the constructor records the concrete type argument, without
 * which every public entry point throws. fetchData builds the signed GET request and convertJson
 * extracts the data array and page count from root.request. doTask, doTask2 and checkNewData loop
 * page by page over those two, while getDataFromUrl builds, sends and parses in one method and
 * recurses to the next page. The caller's result list serves as a per-page buffer that is cleared
 * after each save.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.wanda.api.entity.WandaBaseData;
import cn.belrilia.services.wanda.api.model.WandaPullModel;
import cn.belrilia.util.common.http.HttpUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

@Slf4j
public abstract class WandaBaseTask<T extends WandaBaseData> {
    @Value("${wanda.url}")
    private String url;
    /**
     * Sent unchanged as dataType and pageSize on every request built here, so each page holds up
     * to 1000 records.
     */
    private static String dataType = "json";
    private static String pageSize = "1000";

    /**
     * Used only by doTask2, which saves through it instead of through the subclass's save.
     */
    @Autowired
    private HealthCardTask healthCardTask;

    /**
     * Stays null when the runtime class's direct superclass is not parameterized, and every public
     * entry point then throws.
     */
    private Class<T> resultType;

    public abstract String getAppkey();
    public abstract String getAppSecret();
    /**
     * Receives only the records of the current page, because callers clear the list after each
     * call.
     */
    public abstract void save(List<T> reslutList);

    /**
     * For a subclass declared as extending WandaBaseTask<WandaDeclare>, resultType becomes
     * WandaDeclare.class; the cast expects the type argument to be a plain class.
     */
    public WandaBaseTask() {
        //取子类声明的具体泛型类型
        Type t = getClass().getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            resultType = (Class<T>) ((ParameterizedType) (getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[0];
        }
    }

    /**
     * The first request only learns pageTotal, and the loop then fetches again from pageNum
     * through pageTotal, so the start page is requested twice: pageNum "1" with 3 pages gives
     * requests 1, 1, 2, 3. Each page is parsed into reslutList, saved and cleared. A non-numeric
     * pageNum throws NumberFormatException.
     */
    public void doTask(List<T> reslutList, String pageNum, Date start, Date end) throws UnsupportedEncodingException {
        if (resultType == null) {
            throw new RuntimeException("请添加具体泛型！");
        }

        String json = fetchData(pageNum, start, end);
        WandaPullModel wandaPullModel = convertJson(json);
        // convertJson returns null only for an empty response; a response without a header yields
        // pageTotal 0, so a loop starting at 1 runs no times.
        if (Objects.nonNull(wandaPullModel)) {
            int pageTotal = wandaPullModel.getPageTotal();
            int begin = Integer.parseInt(pageNum);
            for (Integer i = begin; i <= pageTotal; i++) {
                WandaPullModel model = this.convertJson(this.fetchData("" + i, start, end));
                if (model != null) {
                    this.parseData(reslutList, model.getJsonArray());
                    // The loop bound follows the page count of the latest response, so pages added
                    // or removed on the server during the run change how far it goes.
                    if (pageTotal != model.getPageTotal()) {
                        pageTotal = model.getPageTotal();
                    }
                    // Saving before clearing means each save call sees exactly one page of parsed
                    // records.
                    this.save(reslutList);
                    reslutList.clear();
                }
            }
        }
    }

    /**
     * Same paging as doTask, but each page goes to healthCardTask.save2 through a raw List cast,
     * so the subclass's save is not called.
     */
    public void doTask2(List<T> reslutList, String pageNum, Date start, Date end) throws UnsupportedEncodingException {
        if (resultType == null) {
            throw new RuntimeException("请添加具体泛型！");
        }

        String json = fetchData(pageNum, start, end);
        WandaPullModel wandaPullModel = convertJson(json);
        if (Objects.nonNull(wandaPullModel)) {
            int pageTotal = wandaPullModel.getPageTotal();
            int begin = Integer.parseInt(pageNum);
            for (Integer i = begin; i <= pageTotal; i++) {
                WandaPullModel model = this.convertJson(this.fetchData("" + i, start, end));
                if (model != null) {
                    this.parseData(reslutList, model.getJsonArray());
                    if (pageTotal != model.getPageTotal()) {
                        pageTotal = model.getPageTotal();
                    }
                    healthCardTask.save2((List) reslutList);
                    reslutList.clear();
                }
            }
        }
    }

    /**
     * Walks every page with LOAD_TIME between loadTime and now, keeps the latest record of each
     * page, then compares the overall latest with loadTime. "isNew" is true when no page has
     * records or when loadTime is not before that latest time: loadTime 10:00 with latest 10:05
     * gives false, and 10:05 with 10:05 gives true.
     */
    public Map<String, Object> checkNewData(Date loadTime) throws UnsupportedEncodingException {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("loadTime", loadTime);
        boolean flag = true;

        String pageNum = "1";
        List<T> reslutList = new ArrayList<>();
        List<T> maxList = new ArrayList<>();

        // The upper bound is taken again for each request, so later pages may use a slightly later
        // end time than the first.
        String responseText = this.fetchData(pageNum, loadTime, new Date());
        if (StringUtils.isNotEmpty(responseText)) {
            WandaPullModel wandaPullModel = convertJson(responseText);
            if (Objects.nonNull(wandaPullModel)) {
                int pageTotal = wandaPullModel.getPageTotal();
                int begin = Integer.parseInt(pageNum);
                for (int i = begin; i <= pageTotal; i++) {
                    // Cleared at the start of each page so the max below covers that page alone.
                    reslutList.clear();
                    WandaPullModel model = this.convertJson(this.fetchData("" + i, loadTime, new Date()));
                    if (model != null) {
                        this.parseData(reslutList, model.getJsonArray());
                        if (pageTotal != model.getPageTotal()) {
                            pageTotal = model.getPageTotal();
                        }
                        //每页数据的最大时间添加到lisT
                        reslutList.stream().max(Comparator.comparing(WandaBaseData::getLoadTime)).ifPresent(maxList::add);
                    }
                }
            }

            if (CollectionUtils.isNotEmpty(maxList)) {
                // maxList is non-empty here, so the stream has a maximum and get() returns it.
                Date maxLoadTime = maxList.stream().max(Comparator.comparing(WandaBaseData::getLoadTime)).get().getLoadTime();
                flag = !loadTime.before(maxLoadTime);
            }
        }
        resultMap.put("isNew", flag);
        return resultMap;
    }

    /**
     * The sign is the MD5 hex of app key, current time text and secret, taken before the time is
     * URL-encoded for strSysDatetime. A null start sends an empty queryPara, meaning no LOAD_TIME
     * filter; a null end becomes start plus one month.
     */
    private String fetchData(String pageNum, Date start, Date end) throws UnsupportedEncodingException {
        Map<String, String> param = new HashMap<>();
        String dateStr = DateUtils.formatDateTime(new Date());
        String appSecret = this.getAppSecret();
        String sign = DigestUtils.md5Hex(this.getAppkey() + dateStr + appSecret);
        dateStr = URLEncoder.encode(dateStr, "UTF-8");

        param.put("appKey", this.getAppkey());
        param.put("strSysDatetime", dateStr);
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        param.put("dataType", dataType);

        String queryPara = "";
        String startStr = "";
        String endStr = "";
        //专用于员工健康卡
        if (start != null) {
            // Only this app key gets full date-time text; every other key gets yyyyMMdd day
            // precision.
            if (this.getAppkey().equalsIgnoreCase("BIZ_037_ZYWS_HEALTH_CARD_ZJ")) {
                startStr = DateUtils.formatDateTime(start);
            } else {
                startStr = DateUtils.format(start, "yyyyMMdd");
            }
            if (end == null) {
                end = DateUtils.addMonth(start, 1);
            }
            if (this.getAppkey().equalsIgnoreCase("BIZ_037_ZYWS_HEALTH_CARD_ZJ")) {
                endStr = DateUtils.formatDateTime(end);
            } else {
                endStr = DateUtils.format(end, "yyyyMMdd");
            }
        }
        // Yields {"LOAD_TIME":"<start>,<end>"} with the two formatted times joined by a comma,
        // URL-encoded before it is sent.
        if (StringUtils.isNotBlank(startStr) && StringUtils.isNotBlank(endStr)) {
            queryPara = "{\"LOAD_TIME\":\"" + startStr + "," + endStr + "\"}";
            queryPara = URLEncoder.encode(queryPara, "UTF-8");
        }
        param.put("queryPara", queryPara);

        param.put("sign", sign);
        // An empty response is retried once with the same parameters, including the same sign and
        // timestamp.
        String responseText = HttpUtil.doGet(url, param);
        if (StringUtils.isEmpty(responseText)) {
            responseText = HttpUtil.doGet(url, param);
        }
        // Logs the full request at error level for every call, whatever the outcome.
        log.error("接口：" + url + "?appKey=" + this.getAppkey() + "&sign=" + sign + "&strSysDatetime=" + dateStr + "&pageNum=" + pageNum + "&pageSize=" + pageSize + "&dataType=" + dataType + "&queryPara=" + queryPara);
        return responseText;
    }

    /**
     * Descends root.request.body.dataList.data for the records and root.request.header.pageSum for
     * the page count. Any missing level leaves the array null, which parseData must accept, and a
     * missing count becomes 0.
     */
    private WandaPullModel convertJson(String responseText) {
        if (StringUtil.isEmpty(responseText)) {
            log.error("获取数据为空");
            return null;
        }
        WandaPullModel model = new WandaPullModel();
        JSONObject jsonObject = JSONObject.parseObject(responseText);
        //root
        if (jsonObject != null && jsonObject.containsKey("root")) {
            JSONObject root = jsonObject.getJSONObject("root");
            //root.request
            if (root.containsKey("request")) {
                JSONObject request = root.getJSONObject("request");
                //root.request.body
                if (request.containsKey("body")) {
                    JSONObject body = request.getJSONObject("body");
                    //root.request.body.dataList
                    if (body.containsKey("dataList")) {
                        JSONObject dataList = body.getJSONObject("dataList");
                        //root.request.body.dataList.data
                        if (dataList.containsKey("data")) {
                            JSONArray data = dataList.getJSONArray("data");
                            model.setJsonArray(data);
                        }
                    }
                }
                //root.request.header
                if (request.containsKey("header")) {
                    JSONObject header = request.getJSONObject("header");
                    Integer pageSum = header.getInteger("pageSum");
                    model.setPageTotal(pageSum);
                }
            }
        }
        // A page count of 0 makes the paging loops end without fetching further pages.
        if (Objects.isNull(model.getPageTotal())) {
            log.error("解析总页数失败，json数据为：{}", responseText);
            model.setPageTotal(0);
        }
        return model;
    }

    /**
     * Builds the same signed request as fetchData, except that only the app key BIZ_037_ZYWS_CHECK
     * gets full date-time text, the no-range case sends the literal "{}", and there is no retry.
     * While pageSum is at least pageNum, it saves the page, clears the list and recurses with
     * pageNum + 1. With pageSum 2 from page 1, pages 1 and 2 are saved, page 3 is fetched, and
     * anything parsed from it remains in reslutList for the caller.
     */
    public String getDataFromUrl(List<T> reslutList, String pageNum, Date start, Date end) throws UnsupportedEncodingException {
        if (resultType == null) {
            throw new RuntimeException("请添加具体泛型！");
        }

        Map<String, String> param = new HashMap<>();
        String dateStr = DateUtils.formatDateTime(new Date());
        String appSecret = this.getAppSecret();
        String sign = DigestUtils.md5Hex(this.getAppkey() + dateStr + appSecret);
        dateStr = URLEncoder.encode(dateStr, "UTF-8");

        param.put("appKey", this.getAppkey());
        param.put("strSysDatetime", dateStr);
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        param.put("dataType", dataType);

        String queryPara = "";
        String startStr = "";
        String endStr = "";
        if (start != null) {
            if (this.getAppkey().equalsIgnoreCase("BIZ_037_ZYWS_CHECK")) {
                startStr = DateUtils.formatDateTime(start);
                if (end == null) {
                    end = DateUtils.addMonth(start, 1);
                }
                endStr = DateUtils.formatDateTime(end);
            } else {
                startStr = DateUtils.format(start, "yyyyMMdd");
                if (end == null) {
                    end = DateUtils.addMonth(start, 1);
                }
                endStr = DateUtils.format(end, "yyyyMMdd");
            }
        }

        if (StringUtils.isNotBlank(startStr) && StringUtils.isNotBlank(endStr)) {
            queryPara = "{\"LOAD_TIME\":\"" + startStr + "," + endStr + "\"}";
            queryPara = URLEncoder.encode(queryPara, "UTF-8");
        } else {
            queryPara = "{}";
        }
        param.put("queryPara", queryPara);

        param.put("sign", sign);
        String responseText = HttpUtil.doGet(url, param);
        JSONObject jsonObject = JSONObject.parseObject(responseText);

        //root
        if (jsonObject != null && jsonObject.containsKey("root")) {
            JSONObject root = jsonObject.getJSONObject("root");
            //root.request
            if (root.containsKey("request")) {
                JSONObject request = root.getJSONObject("request");
                //root.request.body
                if (request.containsKey("body")) {
                    JSONObject body = request.getJSONObject("body");
                    //root.request.body.dataList
                    if (body.containsKey("dataList")) {
                        JSONObject dataList = body.getJSONObject("dataList");
                        //root.request.body.dataList.data
                        if (dataList.containsKey("data")) {
                            JSONArray data = dataList.getJSONArray("data");
                            this.parseData(reslutList, data);
                        }
                    }
                }
                //root.request.header
                if (request.containsKey("header")) {
                    JSONObject header = request.getJSONObject("header");
                    Integer pageSum = header.getInteger("pageSum");

                    // A missing pageSum stops the recursion after the current page has been
                    // parsed.
                    if (pageSum != null && pageSum >= Integer.parseInt(pageNum)) {
                        this.save(reslutList);
                        reslutList.clear();
                        this.getDataFromUrl(reslutList, "" + (Integer.parseInt(pageNum) + 1), start, end);
                    }
                }
            }
        }
        // The returned text is built only for display and is not used for the request.
        return "接口：" + url + "?appKey=" + this.getAppkey() + "&sign=" + sign + "&strSysDatetime=" + dateStr + "&pageNum=1&pageSize=500&dataType=" + dataType + "&queryPara= " + queryPara;
    }

    /**
     * Called with a null array whenever the response lacks root.request.body.dataList.data.
     */
    public abstract void parseData(List<T> reslutList, JSONArray data);
}
