/*
 * Writes one audit record for each API request after it completes, to a remote log service. Only
 * URIs under /api/ or /hse/dataservice are logged, and /api/online/monitor/report is skipped. The
 * record carries the current user's app id and cid, the request method, IP, URI and user agent.
 * Its parameters are an exception map, the request parameters, or the cached body. The body cached
 * in RequestBodyUtils is cleared in a finally block on every path.
 */
package cn.belrilia.services.interceptor;

import cn.belrilia.common.framework.mapper.JsonMapper;
import cn.belrilia.common.util.StringUtils;
import cn.belrilia.modules.datacentre.model.log.SysLog;
import cn.belrilia.modules.datacentre.provider.log.IShareCommonLogService;
import cn.belrilia.services.onlinemonitoring.entity.user.UserInfo;
import cn.belrilia.services.support.RequestBodyUtils;
import cn.belrilia.services.support.UserUtils;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

@Component
public class LogInterceptor implements HandlerInterceptor {

    /**
     * A remote Dubbo service, so each logged request costs one remote addLog call.
     */
    @DubboReference
    IShareCommonLogService sysLogThirdService;

    protected Logger logger = LoggerFactory.getLogger(getClass());


    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {

    }

    /**
     * This runs after the handler finishes, even when it threw; ex is then non-null, and only then
     * is the record typed as an exception log.
     */
    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        //请求处理完成后记录日志
        try {
            String requestURI = request.getRequestURI();
            // Early returns still reach the finally block, so the cached body is cleared for
            // unlogged URIs too.
            if (!requestURI.startsWith("/api/") && !requestURI.startsWith("/hse/dataservice")) {
                return;
            }

            if (requestURI.startsWith("/api/online/monitor/report")) {
                return;
            }

            SysLog syslog;
            {
                UserInfo currentUser = UserUtils.getCurrentUser();
                // With no current user, cid is null and the username is an empty string, so
                // anonymous calls are still logged.
                Long cid = Optional.ofNullable(currentUser).map(t -> t.getCid()).orElse(null);
                String appIdStr = Optional.ofNullable(currentUser).map(t -> t.getAppId()).orElse("");
                syslog = new SysLog();
                syslog.setUsername(appIdStr);
                syslog.setTitle("在线监测对接日志");
                syslog.setCid(cid);
                syslog.setCreateDate(new Date());
                syslog.setUpdateDate(new Date());
                syslog.setRequestMethod(request.getMethod());
                syslog.setRemoteIp(StringUtils.getRemoteAddr(request));
                syslog.setRequestUri(request.getRequestURI());
                syslog.setUserAgent(request.getHeader("user-agent"));
                // Type 2 is the default for a normal log, and it is changed to 0 below when an
                // exception is present.
                syslog.setType((byte) 2);
            }

            String requestBody = RequestBodyUtils.getRequestBody();
            if (ex != null) {
                syslog.setType((byte) 0); //0：异常日志

                Map<String, Object> data = new HashMap<String, Object>();
                data.put("param", requestBody);
                StringBuffer errorStr = new StringBuffer();
                // The exception text and each stack frame are joined with "<br/>", next to the raw
                // body under "param".
                errorStr.append(ex.toString() + "<br/>");
                for (StackTraceElement s : ex.getStackTrace()) {
                    errorStr.append(s.toString() + "<br/>");
                }
                data.put("ex",errorStr.toString());
                syslog.setParams(JsonMapper.toJsonString(data));

            } else {
                // Requests under /hse/dataservice log their query and form parameters as a
                // name-to-array map. Other logged URIs log the cached body.
                if (requestURI.startsWith("/hse/dataservice")) {
                    Map<String, String[]> parameterMap = request.getParameterMap();
                    syslog.setParams(JsonMapper.toJsonString(parameterMap));
                } else {
                    syslog.setParams(JsonMapper.toJsonString(requestBody));
                }
            }
            // If addLog throws, the exception leaves afterCompletion, after the finally block has
            // run.
            sysLogThirdService.addLog(syslog);
        } finally {
            RequestBodyUtils.remove();
        }

    }
}
