/*
 * Pulls paged JSON records like the other base task, but the app key and its index are passed on
 * each call and a single configured secret signs every request. Pages hold up to 500 records, and
 * the date range is always sent as full date-time text. getDataFromUrl parses each page through
 * parseData, then while pages remain it calls save with the same index and key, clears the list
 * and recurses to the next page.
 */
package cn.belrilia.services.wanda.task.pullTask;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.wanda.api.entity.WandaBaseData;
import cn.belrilia.util.common.http.HttpUtil;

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
public abstract class WandaFactorsBaseTask<T extends WandaBaseData> {
    @Value("${wanda.url}")
    private String url;
    /**
     * One secret read from wanda.appSecret is combined with whichever app key is passed in.
     */
    @Value("${wanda.appSecret}")
    private String appSecret;
    private static String dataType = "json";
    private static String pageSize = "500";

    private Class<T> resultType;

    /**
     * Receives the index and key of the source so one subclass can persist pages from several app
     * keys.
     */
    public abstract void save(Integer appkeyIndex, String appkey, List<T> reslutList);

    /**
     * resultType is set only when the direct superclass is parameterized; otherwise getDataFromUrl
     * always throws.
     */
    public WandaFactorsBaseTask() {
        //取子类声明的具体泛型类型
        Type t = getClass().getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            resultType = (Class<T>) ((ParameterizedType) (getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[0];
        }
    }

    /**
     * With pageSum 3 from pageNum 1, pages 1 to 3 are saved, page 4 is fetched, and anything
     * parsed from it remains in reslutList for the caller. Call depth grows by one for each page.
     */
    public String getDataFromUrl(Integer appkeyIndex, String appkey, List<T> reslutList, String pageNum, Date start, Date end) throws UnsupportedEncodingException {
        if (resultType == null) {
            throw new RuntimeException("请添加具体泛型！");
        }

        Map<String, String> param = new HashMap<>();
        String dateStr = DateUtils.formatDateTime(new Date());
        String sign = DigestUtils.md5Hex(appkey + dateStr + appSecret);
        dateStr = URLEncoder.encode(dateStr, "UTF-8");

        param.put("appKey", appkey);
        param.put("strSysDatetime", dateStr);
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        param.put("dataType", dataType);

        String queryPara = "";
        String startStr = "";
        String endStr = "";

        // A null end becomes start plus one month; a null start sends "{}" with no LOAD_TIME
        // filter.
        if (start != null) {
            startStr = DateUtils.formatDateTime(start);
            if (end == null) {
                end = DateUtils.addMonth(start, 1);
            }
            endStr = DateUtils.formatDateTime(end);
        }

        if (StringUtils.isNotBlank(startStr) && StringUtils.isNotBlank(endStr)) {
            queryPara = "{\"LOAD_TIME\":\"" + startStr + "," + endStr + "\"}";
            queryPara = URLEncoder.encode(queryPara, "UTF-8");
        } else {
            // Unlike the range case, "{}" is sent without URL encoding.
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
                            this.parseData(appkey, reslutList, data);
                        }
                    }
                }
                //root.request.header
                if (request.containsKey("header")) {
                    JSONObject header = request.getJSONObject("header");
                    Integer pageSum = header.getInteger("pageSum");

                    // A missing pageSum, or reaching past the last page, ends the recursion
                    // without saving the page just parsed.
                    if (pageSum != null && pageSum >= Integer.parseInt(pageNum)) {
                        this.save(appkeyIndex, appkey, reslutList);
                        reslutList.clear();
                        this.getDataFromUrl(appkeyIndex, appkey, reslutList, "" + (Integer.parseInt(pageNum) + 1), start, end);
                    }
                }
            }
        }
        return "接口：" + url + "?appKey=" + appkey + "&sign=" + sign + "&strSysDatetime=" + dateStr + "&pageNum=1&pageSize=500&dataType=" + dataType + "&queryPara=" + queryPara;
    }

    /**
     * Gets the app key so that rows from different keys can be mapped differently.
     */
    public abstract void parseData(String appkey, List<T> reslutList, JSONArray data);
}
