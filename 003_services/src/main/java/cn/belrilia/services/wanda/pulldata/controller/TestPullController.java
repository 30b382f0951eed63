/*
 * Exposes a raw request to the upstream data query service configured as wanda.url, for manual
 * pulls with caller-supplied credentials. It builds a signed parameter map (key, URL-encoded
 * timestamp, page, fixed page size and format, optional load-time filter, signature), sends it
 * with HttpUtil.doGet and returns the response body unchanged.
 */
package cn.belrilia.services.wanda.pulldata.controller;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.util.common.http.HttpUtil;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Slf4j
@Controller
@RequestMapping("/testpull")
public class TestPullController {

    @Value("${wanda.url}")
    private String url;

    @RequestMapping(value = "/fetchData")
    @ResponseBody
    public String fetchData(String appKey, String appSecret, String pageNum, String start, String end) throws UnsupportedEncodingException {

        Map<String, String> param = new HashMap<String, String>();

        String dateStr = DateUtils.formatDateTime(new Date());

        // The signature is the MD5 hex of appKey, the timestamp and appSecret joined in that
        // order. It is computed on the unencoded timestamp, so the encoding on the next line has
        // to stay after it.
        String sign = DigestUtils.md5Hex(appKey + dateStr + appSecret);

        dateStr = URLEncoder.encode(dateStr, "UTF-8");

        param.put("appKey", appKey);
        param.put("strSysDatetime", dateStr);
        param.put("pageNum", pageNum);
        // The page size is fixed at 1000, whatever the caller wants.
        param.put("pageSize", "1000");
        param.put("dataType", "json");
        String queryPara = "";
        // The filter is added only when both bounds are non-blank. For example, start "a" and end
        // "b" produce {"LOAD_TIME":"a,b"}, which is then URL-encoded. If either bound is blank,
        // the literal "{}" is sent without encoding.
        if(StringUtils.isNotBlank(start) && StringUtils.isNotBlank(end)){
            Map<String, String> query = new HashMap<String, String>();
            query.put("LOAD_TIME", start + "," + end);
            queryPara = JSON.toJSONString(query);
            queryPara = URLEncoder.encode(queryPara, "UTF-8");
        }else{
            queryPara = "{}";
        }
        param.put("queryPara", queryPara);
        param.put("sign", sign);

        // The logged map includes the signature along with every other parameter.
        log.info("请求参数,param:{}", JSON.toJSONString(param));
        String responseText = HttpUtil.doGet(url, param);

        log.info("responseText：{}", responseText);

        return responseText;
    }
}
