/*
 * Counts password attempts per username in Redis, under a fixed prefix plus the MD5 of the
 * username, with a 1800 timeout value. Each call increments the counter before comparing
 * passwords. A count above retryFailCount throws ExcessiveAttemptsException, and a count above
 * retryCount throws LockedAccountException. A match deletes the key. A mismatch stores the counter
 * again and throws LockedAccountException when the count equals retryCount exactly. Credentials
 * are compared as raw UTF-8 bytes with MessageDigest.isEqual.
 */
package cn.belrilia.services.shiro;

import cn.belrilia.common.framework.redis.RedisClient;
import cn.belrilia.common.util.passwordLog.Md5Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.ExcessiveAttemptsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.credential.HashedCredentialsMatcher;
import org.springframework.beans.factory.annotation.Autowired;

public class ShiroAuthorizingCredentialsMatcher extends HashedCredentialsMatcher {

    /**
     * Default 3: with retryFailCount at 10, a saved count of 3 makes the next attempt reach 4,
     * which is refused before the password is compared, even when the password is correct.
     */
    private int retryCount = 3;// 允许登陆超过3次失败，锁定
    private int retryFailCount = 10;// 登陆失败超过10次，对token加锁，防止登陆操作
    @Autowired
    private RedisClient redisClient;
    private String passwordRetryCacheName = "passwordRetryCache";
    private static final String vcodeCacheName = "vcodeCache";

    @Override
    public boolean doCredentialsMatch(AuthenticationToken atoken, AuthenticationInfo info) {
        ShiroUsernamePasswordToken token = (ShiroUsernamePasswordToken) atoken;
        // The principal is cast to String, and the token must be a ShiroUsernamePasswordToken or
        // the cast above throws ClassCastException.
        final String username = (String) token.getPrincipal();
        // 密码重试登陆逻辑
        final String keyName = "onlinemonitor-service" + Md5Utils.hash(username);

        Object retryCacheCount = redisClient.get(keyName);
        if (retryCacheCount == null) {
            // 如果第一次，初始化一个原子对象
            retryCacheCount = new AtomicInteger(0);
            redisClient.set(keyName, retryCacheCount, 1800L);
        }

        // Assumes Redis hands back the AtomicInteger that was stored; any other stored type fails
        // this cast.
        AtomicInteger retryAtomicCount = (AtomicInteger) retryCacheCount;
        int currentCount = retryAtomicCount.incrementAndGet();
        if (currentCount > retryFailCount) {
            // 超过最大重试次数，锁定该用户一段时间。
            throw new ExcessiveAttemptsException();
        }
        if (currentCount > retryCount) {
            // 超过允许的失败次数，锁定账号
            throw new LockedAccountException();
        }

        final String credentials = (String) info.getCredentials();
        final String password = new String(token.getPassword());
        // Null stored credentials never match. The comparison is a plain byte equality of the
        // stored credential and the submitted password, with no hashing applied here.
        boolean matches = credentials != null && MessageDigest.isEqual(
                credentials.getBytes(StandardCharsets.UTF_8), password.getBytes(StandardCharsets.UTF_8));
        if (matches) {
            redisClient.del(keyName);//清空登陆计数
        } else {
            //重新设置登陆次数
            redisClient.set(keyName, retryCacheCount, 1800L);
            // Worked example with defaults: the third wrong attempt saves count 3, then throws
            // here instead of returning false.
            if (currentCount == retryCount) {
                throw new LockedAccountException();
            }
        }
        return matches;
    }


    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryFailCount() {
        return retryFailCount;
    }

    public void setRetryFailCount(int retryFailCount) {
        this.retryFailCount = retryFailCount;
    }

    public String getPasswordRetryCacheName() {
        return passwordRetryCacheName;
    }

    public void setPasswordRetryCacheName(String passwordRetryCacheName) {
        this.passwordRetryCacheName = passwordRetryCacheName;
    }

}
