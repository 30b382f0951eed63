/*
 * Rejects any request whose headers fail a signature check, and passes the rest down the filter
 * chain. doFilter checks, in order, that the appKey header equals the configured key, that
 * strSysDatetime is numeric and within five minutes of server time, and that sign equals the MD5
 * hex of secret, timestamp and key joined. Each failure writes a JSON ResponseData2 with state
 * FAIL and a reason, and does not call the chain. main prints a timestamp and a sign built the
 * same way.
 */
package cn.belrilia.services.filter;

import cn.belrilia.common.util.StringUtils;
import cn.belrilia.services.support.ResponseData2;
import cn.belrilia.web.common.enums.StatusCodeEnum;

import com.alibaba.fastjson.JSON;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 签名判断过滤器
 */
@Component
@Slf4j
public class SignFilter implements Filter {

    /**
     * Both values come from configuration with an empty default when the property is absent, and
     * doFilter compares and hashes against them.
     */
    @Value("${chuangdconfig.appKey:}")
    private String appKey;
    @Value("${chuangdconfig.appSecret:}")
    private String appSecret;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {

    }

    /**
     * Builds a sign from the current millisecond timestamp with the same secret, timestamp, key
     * order that doFilter checks, and logs both values.
     */
    public static void main(String[] args) {
        StringBuilder sb = new StringBuilder();
        String appKey="YOUR_APP_KEY";
        String strSysDatetime = "" + new Date().getTime();
        String appSecret="YOUR_APP_SECRET";
        sb.append(appSecret).append(strSysDatetime).append(appKey);
        String md5String = DigestUtils.md5Hex(sb.toString());
        log.info("strSysDatetime:{},sign:{}",strSysDatetime,md5String);
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        StringBuilder sb = new StringBuilder();
        HttpServletRequest hrequest = (HttpServletRequest) servletRequest;
        HttpServletResponse hresponse = (HttpServletResponse) servletResponse;
        String appKey = hrequest.getHeader("appKey");
        String strSysDatetime = hrequest.getHeader("strSysDatetime");
        String sign = hrequest.getHeader("sign");

        // Encoding, content type and a fresh Request-Id are set before any check, so rejected
        // requests also get a UTF-8 JSON body and a Request-Id.
        servletResponse.setCharacterEncoding("UTF-8");
        servletResponse.setContentType("application/json; charset=utf-8");
        hresponse.setHeader("Request-Id", UUID.randomUUID().toString());
        ResponseData2<String> r = new ResponseData2<>();
        // Objects.equals lets a missing header (null) be compared without throwing.
        if (!Objects.equals(appKey,this.appKey)){
            r.setState( StatusCodeEnum.FAIL);
            r.setContent("appKey参数错误");
            servletResponse.getWriter().write(JSON.toJSONString(r));
            return;
        }

        if (!StringUtils.isNumber(strSysDatetime)){
            r.setState( StatusCodeEnum.FAIL);
            r.setContent("时间戳格式错误");
            servletResponse.getWriter().write(JSON.toJSONString(r));
            return;
        }
        // The timestamp is read as epoch milliseconds, the same unit that Date.getTime returns.
        Long dateTime = Long.valueOf(strSysDatetime);

        // The window is 1000*60*5 = 300000 ms on either side of now: a timestamp 200000 ms old
        // passes, 400000 ms old or ahead fails.
        if (Math.abs(dateTime-new Date().getTime())>1000*60*5){
            r.setState( StatusCodeEnum.FAIL);
            r.setContent("时间失效（有效期5分钟）");
            servletResponse.getWriter().write(JSON.toJSONString(r));
            return;
        }
        // Order matters: secret, then the timestamp string exactly as sent, then the key from the
        // header. For example, secret "s", time "1700" and key "k" hash the string "s1700k".
        sb.append(appSecret).append(strSysDatetime).append(appKey);
        String md5String = DigestUtils.md5Hex(sb.toString());
        // md5Hex gives lowercase hex, so the sign must be sent in lowercase. A missing sign header
        // is null and fails this check.
        if (md5String.equals(sign)) {
           filterChain.doFilter(servletRequest, servletResponse);
        } else {
            r.setState( StatusCodeEnum.FAIL);
            r.setContent("签名错误");
            servletResponse.getWriter().write(JSON.toJSONString(r));
        }

    }

    @Override
    public void destroy() {

    }
}
