// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.util;

import cn.hutool.crypto.SecureUtil;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5Utils {

    private MD5Utils() {
    }

    /** lower-case hex MD5 of the UTF-8 bytes of the text */
    public static String getMD5String(String s) {
        return SecureUtil.md5(s);
    }
}
