/*
 * Authenticates each request from a JWT in the "token" header, filling a UserInfo from its appId
 * and areaIds claims, an optional numeric "cid" header and the client found for the appId, then
 * storing it with UserUtils.setCurrentUser for the rest of the request. When cid is numeric,
 * preHandle also requires the company's area to fall inside one of the token's areas, looking up
 * the company area first and the hospital area second. Failures are thrown as exceptions.
 * afterCompletion always clears the stored user and, when an exception reached it, writes that
 * exception's message as a JSON failure body. Requests to "/" and "/csrf" skip every check.
 */
package cn.belrilia.services.shiro;

import cn.belrilia.common.util.CommonUtil;
import cn.belrilia.common.util.SpringContextHolder;
import cn.belrilia.services.onlinemonitoring.entity.client.OnlineMonitorClient;
import cn.belrilia.services.onlinemonitoring.entity.user.UserInfo;
import cn.belrilia.services.onlinemonitoring.service.client.IOnlineMonitorClientService;
import cn.belrilia.services.onlinemonitoring.serviceimp.company.CompanyServiceImpl;
import cn.belrilia.services.support.AreaUtils;
import cn.belrilia.services.support.ResponseData2;
import cn.belrilia.services.support.UserUtils;
import cn.belrilia.web.common.enums.StatusCodeEnum;

import com.auth0.jwt.exceptions.InvalidClaimException;
import com.auth0.jwt.exceptions.JWTDecodeException;
import com.auth0.jwt.exceptions.SignatureVerificationException;
import com.auth0.jwt.exceptions.TokenExpiredException;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.cn.smarthse.modules.health.exception.BusinessException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.web.servlet.AdviceFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppAuthFilter extends AdviceFilter {
    private static final Logger log = LoggerFactory.getLogger(AppAuthFilter.class);
    /**
     * Header name read for the JWT; the value is passed to JWTUtils.verify unchanged.
     */
    public static final String DEFAULT_AUTH_TOKEN_PARAM = "token";
    public static final String ONLINEDEVICE_WHITELIST_CACHENAME = "ONLINEDEVICE_WHITELIST";

    /**
     * 获取请求的IP
     * <p>
     * 先取X-Real-IP请求头, empty时依次取request.getHeader("X-Forwarded-For")|
     * request.getHeader("Proxy-Client-IP")|WL-Proxy-Client-IP, 还empty, 取request.getRemoteAddr()
     * </p>
     *
     * @param request
     * @return String
     */
    public static String getRemoteAddr(HttpServletRequest request) {
        String remoteAddr = request.getHeader("X-Real-IP");
        if (StringUtils.isBlank(remoteAddr)) {
            // The whole header value is returned, so a request that passed several proxies yields
            // a comma-separated address list rather than one address.
            remoteAddr = request.getHeader("X-Forwarded-For");
        }
        if (StringUtils.isBlank(remoteAddr)) {
            remoteAddr = request.getHeader("Proxy-Client-IP");
        }
        if (StringUtils.isBlank(remoteAddr)) {
            remoteAddr = request.getHeader("WL-Proxy-Client-IP");
        }
        return StringUtils.isNotBlank(remoteAddr) ? remoteAddr : request.getRemoteAddr();
    }

    @Override
    protected boolean preHandle(ServletRequest request, ServletResponse response) throws Exception {
        HttpServletRequest hrequest = (HttpServletRequest) request;

        String tokenHeader = hrequest.getHeader(DEFAULT_AUTH_TOKEN_PARAM);
        String cid = hrequest.getHeader("cid");

        String requestURI = hrequest.getRequestURI();
        // These two paths return before any user is set, so afterCompletion's UserUtils.remove has
        // nothing to clear for them.
        if (Objects.equals(requestURI, "/") || Objects.equals(requestURI, "/csrf")) return true;
        // The services are fetched from the Spring context on each call.
        final CompanyServiceImpl companyService = SpringContextHolder.getBean(CompanyServiceImpl.class);
        final IOnlineMonitorClientService clientService = SpringContextHolder.getBean(IOnlineMonitorClientService.class);


        // A missing or blank token is rejected before any decoding; the thrown exception reaches
        // afterCompletion, which turns its message into the JSON reply.
        if (StringUtils.isBlank(tokenHeader)) {
            throw new AuthenticationException("没找到JWT令牌参数");
        }
        final UserInfo user = new UserInfo();
        // Every failure inside this block is rethrown as AuthenticationException. For example, a
        // null client from getClient makes client.getId() throw, which lands in the final catch as
        // "token 令牌错误".
        try {
            final DecodedJWT jwt = JWTUtils.verify(tokenHeader);
            if (!jwt.getClaim("appId").isNull()) {
                user.setAppId(jwt.getClaim("appId").asString());
            }
            if (!jwt.getClaim("areaIds").isNull()) {
                String areaIds = jwt.getClaim("areaIds").asString();
                // The areaIds claim is split on commas into Long values, and the HashSet collapses
                // duplicates, so "3,3,5" becomes {3, 5}.
                List<Long> longs = CommonUtil.str2LongList(areaIds, ",");
                user.setAreaIdSet(new HashSet<>(longs));
            }
            // isNumeric is false for null, empty or signed text such as "-1", so those requests
            // skip the area check entirely. An all-digit value too large for a long makes
            // parseLong throw NumberFormatException, which the IllegalArgumentException catch
            // reports as "token 令牌参数异常".
            if (StringUtils.isNumeric(cid)) {
                user.setCid(Long.parseLong(cid));
            }
            final OnlineMonitorClient client = clientService.getClient(user.getAppId());
            user.setClientId(client.getId());
            // The user is stored only after verification and the client lookup both succeed, so a
            // failed request never leaves a partial user behind.
            UserUtils.setCurrentUser(user);
        } catch (final TokenExpiredException e) {
            throw new AuthenticationException("token 令牌过期");
        } catch (final InvalidClaimException e) {
            throw new AuthenticationException("token 令牌无效");
        } catch (final JWTDecodeException e) {
            throw new AuthenticationException("token 令牌格式错误");
        } catch (final SignatureVerificationException e) {
            throw new AuthenticationException("token 令牌签名无效");
        } catch (final IllegalArgumentException e) {
            throw new AuthenticationException("token 令牌参数异常");
        } catch (final Exception e) {
            throw new AuthenticationException("token 令牌错误");
        }


        // This check runs outside the try, so its BusinessException messages reach the caller
        // unchanged instead of being wrapped as token errors.
        if (StringUtils.isNumeric(cid)) {

            final Set<Long> areaIdSet = user.getAreaIdSet();
            // A token without an areaIds claim leaves the set null, so any request carrying a
            // numeric cid is refused here.
            if (CollectionUtils.isEmpty(areaIdSet)) {
                throw new BusinessException("账号未关联管辖区域，请联系管理员解决！");
            }
            // The company area is tried first, and the hospital area only when that lookup returns
            // null.
            Long areaId = companyService.getAreaIdByCid(Long.parseLong(cid));
            if (areaId == null) {
                areaId = companyService.getHospitalAreaIdByCid(Long.parseLong(cid));
            }
            if (areaId == null) {
                throw new BusinessException("找不到该企业所属区域，请联系管理员解决！");
            }
            boolean hasAuth = false;

            // The loop does not stop at the first match; one authorized area that passes
            // containAuthArea is enough to grant access.
            for (Long authAreaId : areaIdSet) {
                final boolean authArea = AreaUtils.containAuthArea(areaId, authAreaId);
                if (authArea) {
                    hasAuth = true;
                }
            }
            if (!hasAuth) {
                throw new BusinessException("添加数据的企业不在账号管辖范围内， 请联系管理员解决！");
            }

        }

        // Returning true lets the filter chain continue to the target resource.
        return true;
    }

    protected void postHandle(ServletRequest request, ServletResponse response) {
    }

    public void afterCompletion(ServletRequest request, ServletResponse response, Exception exception)
            throws Exception {
        // Runs first and unconditionally, so the current user never outlives the request even when
        // an error body is written.
        UserUtils.remove();
        if (exception != null) {
            ResponseData2<Map<String, Object>> r = new ResponseData2<Map<String, Object>>();
            // The failure body carries state FAIL and the exception message in content, serialized
            // with Jackson in UTF-8.
            r.setState(StatusCodeEnum.FAIL);
            r.setContent(exception.getMessage());
            response.setCharacterEncoding("UTF-8");
            response.setContentType("text/json; charset=UTF-8");
            ServletOutputStream output = response.getOutputStream();
            ObjectMapper mapper = new ObjectMapper();

            output.write(mapper.writeValueAsString(r).getBytes(StandardCharsets.UTF_8));
            output.flush();
            output.close();
        }
    }
}
