// Stand-in for the maker's utility library (cn.belrilia.common.util), which no registry serves.
package cn.belrilia.common.util;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Encoding helpers.
 */
public class Encodes {

    /** lower-case hex of the bytes */
    public static String hexEncode(byte[] input) {
        return Hex.encodeHexString(input);
    }

    /** the text with HTML entities turned back into characters */
    @SuppressWarnings("deprecation")
    public static String unescapeHtml(String html) {
        return StringEscapeUtils.unescapeHtml4(html);
    }
}
