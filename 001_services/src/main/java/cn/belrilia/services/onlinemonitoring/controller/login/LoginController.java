/*
 * Exchanges a client's appId and appSecret for a signed JWT. getToken looks up the client's salt,
 * hashes the secret with it, and passes appId and hash to the Shiro subject's login. Each
 * authentication exception becomes a failure response. On success the principal, a UserInfo,
 * supplies the area ids written into the token next to the appId. generateSalt is a separate
 * helper that returns random bytes.
 */
package cn.belrilia.services.onlinemonitoring.controller.login;

import cn.belrilia.common.annotation.Log;
import cn.belrilia.common.util.MD5Utils;
import cn.belrilia.services.onlinemonitoring.entity.client.OnlineMonitorClient;
import cn.belrilia.services.onlinemonitoring.entity.user.UserInfo;
import cn.belrilia.services.onlinemonitoring.service.client.IOnlineMonitorClientService;
import cn.belrilia.services.onlinemonitoring.vo.LoginFormData;
import cn.belrilia.services.shiro.JWTUtils;
import cn.belrilia.services.shiro.ShiroUsernamePasswordToken;
import cn.belrilia.services.support.ResponseData2;
import cn.belrilia.util.common.StringUtils;

import com.auth0.jwt.JWTCreator;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.ExcessiveAttemptsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.UnknownAccountException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/online/monitor")
public class LoginController {
    @Autowired
    IOnlineMonitorClientService onlineMonitorClientService;

    @Log(title = "在线监测-获取token")
    @PostMapping("/getToken")
    public ResponseData2<String> getToken(@RequestBody(required = false) LoginFormData loginFormData) throws UnsupportedEncodingException {
        // With required = false Spring can pass null, so a missing body gets its own message
        // before the field checks.
        if (loginFormData == null) {
            return ResponseData2.fail("参数不能为空，请检查传参方式!");
        }
        // Blank appId or appSecret goes to the else branch, which fails without querying the
        // database or calling Shiro.
        if (loginFormData != null && !StringUtils.isBlank(loginFormData.getAppId()) && !StringUtils.isBlank(loginFormData.getAppSecret())) {
            ShiroUsernamePasswordToken shiroUsernamePasswordToken = new ShiroUsernamePasswordToken(1);
            shiroUsernamePasswordToken.setUsername(loginFormData.getAppId());

            // 查询盐值
            QueryWrapper<OnlineMonitorClient> wrapper = new QueryWrapper<>();
            wrapper.select("salt").eq("app_id", loginFormData.getAppId());
            OnlineMonitorClient onlineMonitorClient = onlineMonitorClientService.getOne(wrapper);
            // When no row matches the appId the token is left without a password, and the login
            // below decides the outcome.
            if (onlineMonitorClient != null) {
                String pwd = MD5Utils.getMD5String(loginFormData.getAppSecret());
                // The secret is hashed, the salt is appended to that hash, and the result is
                // hashed again: secret s with salt x gives MD5(MD5(s) + x).
                String pwdSalt = MD5Utils.getMD5String(pwd + onlineMonitorClient.getSalt());
                shiroUsernamePasswordToken.setPassword(pwdSalt.toCharArray());
            }

            try {
                // Login must succeed before the principal is read below. The catches run from
                // specific subclasses to AuthenticationException, so the general handler only gets
                // failures the others miss.
                SecurityUtils.getSubject().login(shiroUsernamePasswordToken);
            } catch (ExcessiveAttemptsException e) {
                return ResponseData2.fail("尝试次数过多, 已锁定！");
            } catch (LockedAccountException e) {
                return ResponseData2.fail("登录次数过多，禁止登录!");
            } catch (IncorrectCredentialsException e) {
                // Wrong credentials, unknown account and any other authentication failure all
                // return the same message.
                return ResponseData2.fail("appId或appSecret不正确，请核实信息!");
            } catch (UnknownAccountException e) {
                return ResponseData2.fail("appId或appSecret不正确，请核实信息!");
            } catch (AuthenticationException e) {
                return ResponseData2.fail("appId或appSecret不正确，请核实信息!");
            }

            JWTCreator.Builder builder = JWTUtils.getBuilder();
            builder.withClaim("appId", loginFormData.getAppId());

            UserInfo userInfo = (UserInfo) SecurityUtils.getSubject().getPrincipal();
            // Area ids are joined with commas, so ids 3 and 8 give "3,8" or "8,3", depending on
            // the set's iteration order.
            builder.withClaim("areaIds", StringUtils.join(userInfo.getAreaIdSet(), ","));
            String jwttoken = JWTUtils.sign(builder);
            return ResponseData2.success(jwttoken);
        } else {
            return ResponseData2.fail("appId或appSecret不能为空!");
        }
    }

    /**
     * Returns numBytes bytes from a new SecureRandom. Zero or negative sizes throw before any
     * array is allocated.
     */
    public static byte[] generateSalt(int numBytes) {
        SecureRandom random = new SecureRandom();
        if (numBytes <= 0) {
            throw new RuntimeException("numBytes argument must be a positive integer (1 or larger)");
        }
        byte[] bytes = new byte[numBytes];
        random.nextBytes(bytes);
        return bytes;
    }
}
