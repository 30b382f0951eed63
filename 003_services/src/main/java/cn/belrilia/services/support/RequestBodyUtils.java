/*
 * Holds one request-body string per thread: set it, read it later on the same thread, and call
 * remove to clear it.
 */
package cn.belrilia.services.support;

/**
 * request body 相关工具
 * 
 */
public class RequestBodyUtils {

	private static final ThreadLocal<String> resources = new ThreadLocal<>();


	public static String getRequestBody() {
		return resources.get();
	}

	public static void setRequestBody(String user) {
		resources.set(user);
	}

	public static void remove() {
		resources.remove();
	}
}
