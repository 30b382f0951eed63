/*
 * Login token for online-monitoring clients that also carries the UserInfo the realm puts on it
 * after authentication. The two constructors fill separate fields: one sets only loginType, the
 * other only the inherited credentials.
 */
package cn.belrilia.services.shiro;

import cn.belrilia.services.onlinemonitoring.entity.user.UserInfo;

import org.apache.shiro.authc.UsernamePasswordToken;

/**
 * 在线监测客户认证令牌: username 为 appId, password 为加盐后的 appSecret
 */
public class ShiroUsernamePasswordToken extends UsernamePasswordToken {

    private static final long serialVersionUID = 1L;

    /**
     * 登录方式
     */
    private int loginType;

    /**
     * 认证通过后的客户信息, 由 realm 填入
     */
    private UserInfo appUser;

    /**
     * Leaves username and password null; only loginType is set.
     */
    public ShiroUsernamePasswordToken(int loginType) {
        this.loginType = loginType;
    }

    /**
     * loginType stays 0 with this constructor.
     */
    public ShiroUsernamePasswordToken(String username, char[] password, boolean rememberMe, String host) {
        super(username, password, rememberMe, host);
    }

    public int getLoginType() {
        return loginType;
    }

    public UserInfo getAppUser() {
        return appUser;
    }

    public void setAppUser(UserInfo appUser) {
        this.appUser = appUser;
    }
}
