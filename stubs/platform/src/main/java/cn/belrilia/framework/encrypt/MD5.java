// Stand-in for the maker's framework library (cn.belrilia.framework), which no registry serves.
package cn.belrilia.framework.encrypt;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 digests.
 */
public class MD5 {

    /** lower-case hex MD5 of the UTF-8 text */
    public static String MD5Encode(String origin) {
        return DigestUtils.md5Hex(origin.getBytes(StandardCharsets.UTF_8));
    }
}
