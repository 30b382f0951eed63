/*
 * Authenticates online-monitoring clients by appId and hands Shiro the stored secret to compare
 * against. On success it also puts the client's UserInfo, with its area ids, on the token for the
 * caller to read. Authorization grants nothing, so every role or permission check fails.
 */
package cn.belrilia.services.shiro;

import cn.belrilia.services.onlinemonitoring.entity.client.OnlineMonitorClient;
import cn.belrilia.services.onlinemonitoring.entity.user.UserInfo;
import cn.belrilia.services.onlinemonitoring.service.client.IOnlineMonitorClientService;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * 在线监测客户认证: 按 appId 查 online_monitor_client, 凭证为库中存的 md5(md5(appSecret)+salt)
 */
public class ShiroAuthorizingRealm extends AuthorizingRealm {

    /**
     * Lazy, so the service bean is resolved on first use instead of when the realm is built.
     */
    @Lazy
    @Autowired
    private IOnlineMonitorClientService onlineMonitorClientService;

    /**
     * 认证
     */
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authcToken) throws AuthenticationException {
        // The token must be a ShiroUsernamePasswordToken; any other token type throws
        // ClassCastException here.
        ShiroUsernamePasswordToken token = (ShiroUsernamePasswordToken) authcToken;
        OnlineMonitorClient client = onlineMonitorClientService.getClient(token.getUsername());
        if (client == null) {
            // No client for this appId ends the login before any secret is compared.
            throw new UnknownAccountException();
        }
        UserInfo userInfo = new UserInfo(client.getAppId());
        userInfo.setClientId(client.getId());
        userInfo.setAreaIdSet(onlineMonitorClientService.getClientAreaId(client.getId()));
        // Written to the token so the login caller can read the user after subject.login returns.
        token.setAppUser(userInfo);
        // UserInfo becomes the principal; the stored secret is the credential the realm's
        // credentials matcher compares with the token's password.
        return new SimpleAuthenticationInfo(userInfo, client.getAppSecret(), getName());
    }

    /**
     * 授权: 客户不带角色与权限
     */
    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        // Empty info: no roles, no permissions.
        return new SimpleAuthorizationInfo();
    }
}
