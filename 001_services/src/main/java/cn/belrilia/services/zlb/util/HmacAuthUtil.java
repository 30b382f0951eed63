/*
 * Builds the four HMAC headers a gateway request needs. generateHeader splits the URL, formats the
 * current GMT time, builds the signing string and passes it to sign, which returns the Base64
 * HMAC-SHA256. The same date string goes into both the signature and the X-BG-DATE-TIME header, so
 * the two always agree.
 */
package cn.belrilia.services.zlb.util;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 政务网关 HMAC 认证请求头:
 * 签名串 = method + "\n" + path + "\n" + query + "\n" + accessKey + "\n" + date + "\n",
 * 签名 = Base64(HmacSHA256(secretKey, 签名串))
 */
public class HmacAuthUtil {

    private static final String ALGORITHM = "hmac-sha256";

    private HmacAuthUtil() {
    }

    public static Map<String, String> generateHeader(String url, String method, String accessKey, String secretKey) {
        URI uri = URI.create(url);
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        // Made per call because SimpleDateFormat is not thread-safe; the US locale keeps day and
        // month names in English.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        // The method is upper-cased, so "get" signs as "GET"; raw path and query keep
        // percent-encoding as sent.
        String signingString = method.toUpperCase(Locale.ROOT) + "\n" + uri.getRawPath() + "\n" + query + "\n"
                + accessKey + "\n" + date + "\n";

        Map<String, String> header = new HashMap<>();
        header.put("X-BG-HMAC-SIGNATURE", sign(secretKey, signingString));
        header.put("X-BG-HMAC-ALGORITHM", ALGORITHM);
        header.put("X-BG-HMAC-ACCESS-KEY", accessKey);
        header.put("X-BG-DATE-TIME", date);
        return header;
    }

    private static String sign(String secretKey, String signingString) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(signingString.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException("HMAC 签名失败", e);
        }
    }
}
