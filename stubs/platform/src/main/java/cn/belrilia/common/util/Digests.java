// Stand-in for the maker's utility library (cn.belrilia.common.util), which no registry serves.
package cn.belrilia.common.util;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Salted digests for passwords.
 */
public class Digests {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** numBytes random bytes */
    public static byte[] generateSalt(int numBytes) {
        byte[] bytes = new byte[numBytes];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /** SHA-1 of the salt followed by the input, digested again iterations - 1 times */
    public static byte[] sha1(byte[] input, byte[] salt, int iterations) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            if (salt != null) {
                digest.update(salt);
            }
            byte[] result = digest.digest(input);
            for (int i = 1; i < iterations; i++) {
                digest.reset();
                result = digest.digest(result);
            }
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
