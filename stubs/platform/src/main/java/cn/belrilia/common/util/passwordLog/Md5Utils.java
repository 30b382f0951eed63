// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.util.passwordLog;

import cn.hutool.crypto.SecureUtil;

/**
 * MD5 digests as lower-case hex.
 */
public class Md5Utils {

    private Md5Utils() {
    }

    /** lower-case hex MD5 of the UTF-8 bytes of the text */
    public static String hash(String s) {
        return SecureUtil.md5(s);
    }
}
