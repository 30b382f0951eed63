/*
 * Calls the SSO gateway by HTTP POST to exchange a front-end ticket for a login token, and to
 * fetch a user's details for a token. The token that the user-info call needs is the one the
 * ticket call returns on success. Both methods take the same steps. They read the URL and
 * credentials from the injected properties, attach the generated gateway headers and build a
 * signed form body with a timestamp. They then send it through the shared HTTP helper and branch
 * on the response's "result" field, where "0" means success.
 */
package cn.belrilia.services.zlb.service.impl;

import cn.belrilia.common.util.HttpUtil;
import cn.belrilia.common.util.passwordLog.Md5Utils;
import cn.belrilia.services.config.property.ZLBProperties;
import cn.belrilia.services.zlb.controller.AjaxResult;
import cn.belrilia.services.zlb.entity.ZlbUserInfo;
import cn.belrilia.services.zlb.service.IZlbClientService;
import cn.belrilia.services.zlb.util.HmacAuthUtil;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.http.client.methods.HttpPost;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Deprecated
@Slf4j
@Service
public class ZlbClientServiceServiceImpl implements IZlbClientService {

    /**
     * Supplies both endpoint URLs plus the access key and app secret, which every request uses for
     * headers and for the body signature.
     */
    @Autowired
    private ZLBProperties zlbProperties;

    /**
     * One helper instance, obtained from getInstance, is shared by both methods across all calls.
     */
    private final HttpUtil httpUtil = HttpUtil.getInstance();

    @Override
    public AjaxResult getClientTicketCode(String ticket) {
        // 1.构建以及组装API网关请求
        String url = zlbProperties.getTicketUrl();
        // The verb is an input to header generation, so it has to match the HttpPost built below.
        String method = "POST";

        // 2.生成请求头参数
        Map<String, String> header = HmacAuthUtil.generateHeader(url, method, zlbProperties.getAccessKey(), zlbProperties.getAppSecret());

        HttpPost httpPost = new HttpPost(url);
        // 3.添加请求头
        for (Iterator<String> its = header.keySet().iterator(); its.hasNext(); ) {
            String next = its.next();
            httpPost.addHeader(next, header.get(next));
        }

        // 4.添加请求体的请求入参
        Map<String, String> params = new HashMap<>(20);
        // The access key is sent again in the body as the service code.
        params.put("servicecode", zlbProperties.getAccessKey());
        params.put("method", "ticketValidation");

        // One timestamp feeds both "time" and "sign", so the receiver can rebuild the signature:
        // for key A, secret S and time T the hashed text is A+S+T joined with no separator.
        String time = ZlbClientServiceServiceImpl.currentTimeText();
        params.put("time", time);
        params.put("sign", Md5Utils.hash(zlbProperties.getAccessKey() + zlbProperties.getAppSecret() + time));

        params.put("st", ticket);
        params.put("datatype", "json");

        // The map is posted as the request body together with the headers added above.
        String result = httpUtil.sendHttpPost(httpPost, params);
        JSONObject resultJson = JSONObject.parseObject(result);

        AjaxResult ajaxResult = new AjaxResult();
        String resultCode = resultJson.getString("result");
        log.info("浙里办个人用户单点登录——票据认证请求结果：" + resultCode);
        // Comparing from the literal side sends a missing "result" to the error branch instead of
        // throwing.
        if ("0".equals(resultCode)) {
            // 数据拥有该权限，可以做后续操作
            ajaxResult.put("token", resultJson.getString("token"))
                    .put("userid", resultJson.getString("userid"))
                    .put("loginname", resultJson.getString("loginname"))
                    .put("username", resultJson.getString("username"));
            return AjaxResult.success(ajaxResult);
        } else {
            // The gateway's result code becomes the error message, which may be null when the
            // field was absent.
            return AjaxResult.error(resultCode);
        }
    }

    @Override
    public AjaxResult getClientInfoByToken(String token) {
        // 1.构建以及组装API网关请求
        String url = zlbProperties.getUserInfoUrl();
        String method = "POST";

        // 2.生成请求头参数
        Map<String, String> header = HmacAuthUtil.generateHeader(url, method, zlbProperties.getAccessKey(), zlbProperties.getAppSecret());

        HttpPost httpPost = new HttpPost(url);
        // 3.添加请求头
        for (Iterator<String> its = header.keySet().iterator(); its.hasNext(); ) {
            String next = its.next();
            httpPost.addHeader(next, header.get(next));
        }

        // 4.添加请求体的请求入参
        Map<String, String> params = new HashMap<>(20);
        params.put("servicecode", zlbProperties.getAccessKey());
        params.put("method", "getUserInfo");

        // The signing scheme is the same as in the ticket call: key, secret and this timestamp are
        // concatenated and hashed.
        String time = ZlbClientServiceServiceImpl.currentTimeText();
        params.put("time", time);
        params.put("sign", Md5Utils.hash(zlbProperties.getAccessKey() + zlbProperties.getAppSecret() + time));

        params.put("token", token);
        params.put("datatype", "json");

        String result = httpUtil.sendHttpPost(httpPost, params);
        JSONObject resultJson = JSONObject.parseObject(result);

        String resultCode = resultJson.getString("result");
        log.info("浙里办个人用户单点登录————根据令牌获取用户详细信息请求结果：" + resultCode);
        if ("0".equals(resultCode)) {
            // 数据拥有该权限，可以做后续操作
            ZlbUserInfo zlbUserInfo = JSONObject.parseObject(result, ZlbUserInfo.class);

            return AjaxResult.success(zlbUserInfo);
        } else {
            return AjaxResult.error(resultCode);
        }
    }

    /**
     * This returns a 14-digit yyyyMMddHHmmss string in the JVM's default time
     * zone, not epoch seconds. A new formatter is built on each call because SimpleDateFormat is
     * not thread-safe.
     */
    private static String currentTimeText() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(new Date());
    }

}
