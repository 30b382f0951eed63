/*
 * Pulls paged records from a remote HTTP endpoint set by the wanda.* properties and hands them to
 * subclasses. Each subclass picks its dataset through getAppkey, turns each JSON row into an
 * entity in parseData and persists a page in save. Every request is signed with an MD5 of the app
 * key, the current time text and the secret, and may carry a LOAD_TIME range. doTask walks pages
 * from a given number up to the page count the server reports, saving and then clearing the
 * caller's list after each page. getDataFromUrl instead recurses page by page and leaves every row
 * in the list without saving.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.wanda.api.entity.WandaBaseData;
import cn.belrilia.services.wanda.api.model.WandaPullModel;
import cn.belrilia.util.common.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Value;

@Slf4j
public abstract class WandaBaseController<T extends WandaBaseData> {
    private String url;
    private String appSecret;
    private String dataType;
    /**
     * Kept as text because it goes straight into the request parameter map.
     */
    private String pageSize;
    /**
     * Set by the constructor from the subclass's type argument; doTask and getDataFromUrl refuse
     * to run while it is null.
     */
    private Class<T> resultType;

    /**
     * Names the dataset to pull. It is sent as appKey and also opens the signed text, and it is
     * called separately for each, so it has to return the same value every time.
     */
    public abstract String getAppkey();

    /**
     * Called by doTask once per page with that page's rows; doTask clears the list right after, so
     * an implementation that keeps the rows needs its own copy.
     */
    public abstract void save(List<T> reslutList);

    public WandaBaseController() {
        // 获取泛型的Class对象
        Type genericSuperclass = this.getClass().getGenericSuperclass();
        // Only a class that extends this one directly with a concrete type, such as
        // WandaDeclareController with WandaDeclare, yields a ParameterizedType here; a further
        // subclass sees a plain Class and resultType stays null.
        if (genericSuperclass instanceof ParameterizedType) {
            resultType = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
    }

    /**
     * 完整的获取数据，并解析，入库
     *
     * @throws UnsupportedEncodingException
     */
    public void doTask(List<T> reslutList, String pageNum, Date start, Date end) throws UnsupportedEncodingException {
        // Stops a subclass whose type argument could not be resolved in the constructor.
        if (resultType == null) {
            throw new RuntimeException("请添加具体泛型！");
        }

        //第一次请求
        String json = fetchData(pageNum, start, end);
        // This first response is read only for its page count; its rows are not parsed, and the
        // loop below requests page begin again.
        WandaPullModel wandaPullModel = convertJson(json);

        //第二次请求
        Integer pageTotal = wandaPullModel.getPageTotal();
        int begin = Integer.parseInt(pageNum);
        // Pages run from begin to pageTotal inclusive: with pageNum "1" and a reported count of 3,
        // pages 1, 2 and 3 are fetched in turn.
        for (Integer i = begin; i <= pageTotal; i++) {
            // Each pass parses the page's rows into reslutList, hands them to save and then clears
            // the list, so the list holds one page at a time and is empty when doTask returns.
            WandaPullModel model = convertJson(fetchData(i + "", start, end));
            //数据解析
            parseData(reslutList, model.getJsonArray());
            //更新pageTotal
            if (pageTotal != model.getPageTotal()) {
                // Taking the latest count lets the loop follow a total that changes during the
                // run: if page 2 reports 4 instead of 3, page 4 is fetched too.
                pageTotal = model.getPageTotal();
            }
            //保存数据
            save(reslutList);
            //清空当前次请求的列表
            reslutList.clear();
        }
    }

    /**
     * 请求接口，返回响应文本
     */
    private String fetchData(String pageNum,Date start, Date end) throws UnsupportedEncodingException {
        // Builds the signed query parameters for one page and returns the raw response body from
        // HttpUtil.doGet.
        Map<String, String> param = new HashMap<>();

        String dateStr = DateUtils.formatDateTime(new Date());
        // The signature covers the unencoded time text, and the next line encodes only the value
        // sent as strSysDatetime, so these two steps must stay in this order.
        String sign = DigestUtils.md5Hex(getAppkey() + dateStr + appSecret);
        dateStr = URLEncoder.encode(dateStr, "UTF-8");

        param.put("appKey", getAppkey());
        param.put("strSysDatetime", dateStr);

        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        param.put("dataType", dataType);

        // 查询时间段参数，未传开始时间时为空对象
        String queryPara = "";
        String startStr = "";
        String endStr = "";
        // With a start but no end, the range runs one month from start via DateUtils.addMonth;
        // without a start no range is sent, even if an end is given.
        if (start != null) {
            startStr = DateUtils.formatDateTime(start);
            if (end == null) {
                end = DateUtils.addMonth(start, 1);
            }
            endStr = DateUtils.formatDateTime(end);
        }
        // A range goes out as a URL-encoded JSON object of the form {"LOAD_TIME":"start,end"},
        // while the no-range case sends the literal {} without encoding.
        if (StringUtils.isNotBlank(startStr) && StringUtils.isNotBlank(endStr)) {
            queryPara = "{\"LOAD_TIME\":\"" + startStr + "," + endStr + "\"}";
            queryPara = URLEncoder.encode(queryPara, "UTF-8");
        } else {
            queryPara = "{}";
        }
        param.put("queryPara", queryPara);

        param.put("sign", sign);

        log.info("请求参数,param:{}", JSON.toJSONString(param));

        String responseText = HttpUtil.doGet(url, param);
        log.info("responseText：{}", responseText);
        log.info("接口：" + url + "?appKey=" + getAppkey() + "&sign=" + sign + "&strSysDatetime=" + dateStr + "&pageNum=1&pageSize=500&dataType=" + dataType + "&queryPara=" + queryPara);

        return responseText;
    }

    /**
     * 获取json中data的数组
     * @param responseText
     * @return
     */
    private WandaPullModel convertJson(String responseText) {
        // Walks root.request.body.dataList.data for the rows and root.request.header.pageSum for
        // the page count. A missing level leaves that value unset, and a new model is returned in
        // every case.
        WandaPullModel model = new WandaPullModel();
        // A null parse result fails the next check and falls through to the empty model.
        JSONObject jsonObject = JSONObject.parseObject(responseText);
        if (jsonObject != null && jsonObject.containsKey("root")) {
            JSONObject root = jsonObject.getJSONObject("root");
            if (root.containsKey("request")) {
                JSONObject request = root.getJSONObject("request");
                if (request.containsKey("body")) {
                    JSONObject body = request.getJSONObject("body");
                    if (body.containsKey("dataList")) {
                        JSONObject dataList = body.getJSONObject("dataList");
                        if (dataList.containsKey("data")) {
                            JSONArray data = dataList.getJSONArray("data");
                            model.setJsonArray(data);
                        }
                    }
                }
                // The header is read apart from the body, so a page with no rows still reports its
                // page count.
                if (request.containsKey("header")) {
                    JSONObject header = request.getJSONObject("header");
                    // getInteger also converts a text value, so a pageSum sent as "1" becomes 1.
                    Integer pageSum = header.getInteger("pageSum");
                    model.setPageTotal(pageSum);
                }
            }
        }
        return model;
    }

    /**
     * Sends the same signed request as fetchData and walks the response as convertJson does, but
     * it follows later pages by calling itself, keeps every page's rows in reslutList and does not
     * call save.
     */
    public String getDataFromUrl(List<T> reslutList, String pageNum, Date start, Date end) throws UnsupportedEncodingException {
        if (resultType == null) {
            throw new RuntimeException("请添加具体泛型！");
        }
        Map<String, String> param = new HashMap<>();

        String dateStr = DateUtils.formatDateTime(new Date());
        String sign = DigestUtils.md5Hex(getAppkey() + dateStr + appSecret);
        dateStr = URLEncoder.encode(dateStr, "UTF-8");

        param.put("appKey", getAppkey());
        param.put("strSysDatetime", dateStr);

        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        param.put("dataType", dataType);

        // 查询时间段参数，未传开始时间时为空对象
        String queryPara = "";
        String startStr = "";
        String endStr = "";
        if (start != null) {
            // Unlike fetchData, both ends of the range are sent as yyyyMMdd dates with no time
            // part.
            startStr = DateUtils.format(start, "yyyyMMdd");
            if (end == null) {
                end = DateUtils.addMonth(start, 1);
            }
            endStr = DateUtils.format(end, "yyyyMMdd");
        }
        if (StringUtils.isNotBlank(startStr) && StringUtils.isNotBlank(endStr)) {
            queryPara = "{\"LOAD_TIME\":\"" + startStr + "," + endStr + "\"}";
            queryPara = URLEncoder.encode(queryPara, "UTF-8");
        } else {
            queryPara = "{}";
        }
        param.put("queryPara", queryPara);

        param.put("sign", sign);

        log.info("请求参数,param:{}", JSON.toJSONString(param));

        String responseText = HttpUtil.doGet(url, param);
        log.info("responseText：{}", responseText);

        JSONObject jsonObject = JSONObject.parseObject(responseText);
        // A missing level stops both parsing and paging for this call, and rows from earlier pages
        // stay in the list.
        if (jsonObject != null && jsonObject.containsKey("root")) {
            JSONObject root = jsonObject.getJSONObject("root");
            if (root.containsKey("request")) {
                JSONObject request = root.getJSONObject("request");
                if (request.containsKey("body")) {
                    JSONObject body = request.getJSONObject("body");
                    if (body.containsKey("dataList")) {
                        JSONObject dataList = body.getJSONObject("dataList");
                        if (dataList.containsKey("data")) {
                            JSONArray data = dataList.getJSONArray("data");
                            parseData(reslutList,data);
                        }
                    }
                }
                if (request.containsKey("header")) {
                    JSONObject header = request.getJSONObject("header");
                    Integer pageSum = header.getInteger("pageSum");
                    // Recursion moves to the next page while pageSum is greater than the page just
                    // fetched, so rows of every page stay in reslutList. It stops at the last page or
                    // when pageSum is missing, and each page adds one stack frame.
                    if (pageSum != null && pageSum > Integer.parseInt(pageNum)) {
                        getDataFromUrl(reslutList,(Integer.parseInt(pageNum) + 1) + "", start, end);
                    }
                }
            }
        }
        // Each recursive call builds this text, but only the outermost one, which describes the
        // first request, reaches the caller.
        return "接口：" + url + "?appKey=" + getAppkey() + "&strSysDatetime=" + dateStr + "&pageNum=1&pageSize=500&dataType=" + dataType + "&queryPara= " + queryPara;
    }

    /**
     * Returns a fixed sample response showing the shape convertJson and getDataFromUrl expect:
     * rows under root.request.body.dataList.data and the page count under
     * root.request.header.pageSum, given here as text.
     */
    private String jsonText() {
        String jsonStr = "{\n" +
                "  \"root\": {\n" +
                "    \"request\": {\n" +
                "      \"header\": {\n" +
                "        \"msgId\": \"f19d9e4b-cd9c-471b-bccb-2a3ba76f3f6a\",\n" +
                "        \"resourceId\": \"信息资源代码\",\n" +
                "        \"resourceName\": \"信息资源名称\",\n" +
                "        \"subResourceId\": \"信息资源子项代码\",\n" +
                "        \"action\": \"query\",\n" +
                "        \"sendTime\": \"2017-03-08 09:25:06\",\n" +
                "        \"pageSum\": \"1\"\n" +
                "      },\n" +
                "      \"body\": {\n" +
                "        \"dataList\": {\n" +
                "          \"data\": [\n" +
                "            {\n" +
                "              \"subject\": \"biz_部门编码_业务描述\",\n" +
                "              \"subject_flag\": \"主题标示\",\n" +
                "              \"id\": \"1112331\",\n" +
                "              \"name\": \"testss1\",\n" +
                "              \"orgCode\": \"orgdd\",\n" +
                "              \"bizTime\": \"2017-11-15 12:12:18\",\n" +
                "              \"loadTime\": \"2022-11-15 12:12:18\"\n" +
                "            },\n" +
                "            {\n" +
                "              \"subject\": \"biz_部门编码_业务描述1\",\n" +
                "              \"subject_flag\": \"主题标示2\",\n" +
                "              \"id\": \"11123312\",\n" +
                "              \"name\": \"testss12\",\n" +
                "              \"orgCode\": \"orgdd2\",\n" +
                "              \"Biz_time\": \"2017-12-15 12:12:18\",\n" +
                "              \"load_time\": \"2022-12-15 12:12:18\"\n" +
                "            }\n" +
                "          ]\n" +
                "        }\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}";
        return jsonStr;
    }

    /**
     * 数据解析成实体类
     * @param reslutList
     * @param data
     */
    public abstract void parseData(List<T> reslutList, JSONArray data);



    /**
     * Spring calls these setters with the wanda.url, wanda.appSecret, wanda.dataType and
     * wanda.pageSize properties when it builds each controller bean; until then the fields are
     * null.
     */
    @Value("${wanda.url}")
    public void setUrl(String url) {
        this.url = url;
    }

    @Value("${wanda.appSecret}")
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    @Value("${wanda.dataType}")
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    @Value("${wanda.pageSize}")
    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
