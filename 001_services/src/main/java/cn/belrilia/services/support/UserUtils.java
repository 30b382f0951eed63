/*
 * Keeps the current UserInfo in a per-thread slot. From that user it signs a fresh JWT and returns
 * it both as the result and in the jwt response header.
 */
package cn.belrilia.services.support;

import cn.belrilia.services.onlinemonitoring.entity.user.UserInfo;
import cn.belrilia.services.shiro.JWTUtils;

import com.auth0.jwt.JWTCreator;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.UnsupportedEncodingException;

/**
 * 登录用户相关工具
 * 
 */
public class UserUtils {

	private static final ThreadLocal<UserInfo> resources = new ThreadLocal<>();

	public static UserInfo getCurrentUser() {
		return resources.get();
	}

	public static void setCurrentUser(UserInfo user) {
		resources.set(user);
	}

	public static void remove() {
		resources.remove();
	}

	/**
	 * Returns null and leaves the response untouched when no user was set on this thread, so
	 * setCurrentUser must run earlier on the same thread.
	 */
	public static String reflashJWT(HttpServletRequest request, HttpServletResponse response)
			throws IllegalArgumentException, UnsupportedEncodingException {
		UserInfo user = UserUtils.getCurrentUser();
		if (user == null) {
			return null;
		}
		JWTCreator.Builder builder = JWTUtils.getBuilder();
		//绑定的appId
		if (user.getAppId() != null) {
			builder.withClaim("cid", user.getAppId());
		}
		String jwt = JWTUtils.sign(builder);
		response.setHeader("jwt", jwt);
		return jwt;
	}


}
