/*
 * Form login filter that reads the "appId" and "appSecret" request parameters as username and
 * password. It wraps them with the remember-me flag and the remote host in a
 * ShiroUsernamePasswordToken. On success it signs a JWT holding the appId claim through JWTUtils
 * and writes it as JSON. On failure it maps the exception class to a message and writes a JSON
 * failure body. Both handlers return false, so the chain stops once the response is written.
 */
package cn.belrilia.services.shiro;

import cn.belrilia.services.onlinemonitoring.entity.user.UserInfo;
import cn.belrilia.services.support.ResponseData2;
import cn.belrilia.util.common.StringUtils;
import cn.belrilia.web.common.enums.StatusCodeEnum;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson2.JSONWriter;
import com.alibaba.fastjson2.writer.ObjectWriterProvider;
import com.auth0.jwt.JWTCreator;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.PrintWriter;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.ExcessiveAttemptsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.authc.FormAuthenticationFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShiroFormAuthenticationFilter extends FormAuthenticationFilter {
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public String getUsernameParam() {
        return "appId";
    }

    @Override
    public String getPasswordParam() {
        return "appSecret";
    }

    @Override
    protected AuthenticationToken createToken(ServletRequest request, ServletResponse response) {
        String username = getUsername(request);
        String password = getPassword(request);
        // A missing appSecret becomes an empty password, so toCharArray below cannot hit null.
        if (password == null) {
            password = "";
        }
        boolean rememberMe = isRememberMe(request);
        // The host is the direct peer address; unlike AppAuthFilter.getRemoteAddr, proxy headers
        // are not consulted.
        String host = request.getRemoteAddr();
        logger.info("表单登录过滤器：：：username:{}, host:{}", username, host);
        return new ShiroUsernamePasswordToken(username, password.toCharArray(), rememberMe, host);
    }


    @Override
    protected boolean onLoginSuccess(AuthenticationToken token, Subject subject, ServletRequest request,
                                     ServletResponse response) throws Exception {
        HttpServletResponse httpServletResponse = (HttpServletResponse) response;
        ShiroUsernamePasswordToken r_token = (ShiroUsernamePasswordToken) token;
        // The token is expected to carry the UserInfo of the authenticated app; only its appId
        // goes into the JWT.
        UserInfo auser = r_token.getAppUser();
        JWTCreator.Builder builder = JWTUtils.getBuilder();
        // Tokens signed here carry no areaIds claim, so AppAuthFilter refuses their requests that
        // send a numeric cid.
        builder.withClaim("appId", auser.getAppId());

        String jwttoken = JWTUtils.sign(builder);
        ResponseData2<String> r = new ResponseData2<>();
        r.setState(StatusCodeEnum.SUCCESS);
        r.setResult(jwttoken);
        httpServletResponse.setCharacterEncoding("UTF-8");

        PrintWriter out = httpServletResponse.getWriter();
        new SerializeConfig();
        JSONWriter.Context context = new JSONWriter.Context(new ObjectWriterProvider(), JSONWriter.Feature.PrettyFormat);
        context.setDateFormat("yyyy-MM-dd HH:mm:ss");
        // Serialized with fastjson, keeping null fields and writing enums through toString.
        out.println(JSON.toJSONString(r,
                new SerializerFeature[]{SerializerFeature.WriteMapNullValue, SerializerFeature.WriteEnumUsingToString}));
        out.flush();
        out.close();

        // false tells FormAuthenticationFilter not to continue the chain, because the token has
        // already been written as the response.
        return false;
    }

    /**
     * 登录失败调用事件
     */
    @Override
    protected boolean onLoginFailure(AuthenticationToken token, AuthenticationException e, ServletRequest request,
                                     ServletResponse response) {
        HttpServletResponse httpServletResponse = (HttpServletResponse) response;
        // The branches compare exact class names, so subclasses match only their own branch. For
        // example, an ExcessiveAttemptsException skips the AuthenticationException branch and,
        // unless its message starts with "msg:", gets "尝试次数过多, 已锁定！".
        String className = e.getClass().getName();
        String message = "";
        e.printStackTrace();
        logger.error("登录失败：{}", className);
        if (IncorrectCredentialsException.class.getName().equals(className)
                || UnknownAccountException.class.getName().equals(className)) {
            message = "appId或appSecret错误, 请重试.";
        } else if (AuthenticationException.class.getName().equals(className)) {
            // A plain AuthenticationException has its "msg:" marker removed and its remaining text
            // shown to the client.
            message = StringUtils.replace(e.getMessage(), "msg:", "");
        } else if (e.getMessage() != null && StringUtils.startsWith(e.getMessage(), "msg:")) {
            message = StringUtils.replace(e.getMessage(), "msg:", "");
        } else if (ExcessiveAttemptsException.class.getName().equals(className)) {
            message = "尝试次数过多, 已锁定！";
        } else if (LockedAccountException.class.getName().equals(className)) {
            message = "登录次数过多，禁止登录";
        } else {
            message = "系统出现点问题，请稍后再试！";
            e.printStackTrace(); // 输出到控制台
        }

        ResponseData2<String> r = new ResponseData2<String>();
        r.setState(StatusCodeEnum.FAIL);
        r.setContent(message);
        httpServletResponse.setCharacterEncoding("UTF-8");
        // The failure body uses the same FAIL state and content field as AppAuthFilter's error
        // reply.
        httpServletResponse.setContentType("text/json; charset=UTF-8");

        PrintWriter out = null;
        try {
            out = httpServletResponse.getWriter();
        } catch (IOException e1) {
        }
        out.println(JSON.toJSONString(r));
        out.flush();
        out.close();
        return false;
    }
}
