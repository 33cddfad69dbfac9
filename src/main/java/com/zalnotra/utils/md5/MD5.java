/*
 * Computes the MD5 digest of a string and renders it as uppercase hexadecimal, either all 32
 * characters or only the middle 16.
 */
package com.zalnotra.utils.md5;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    public static String md5Encode(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            digest.update(text.getBytes());
            return toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String md5Encode16(String text) {
        // Keeps hex characters 8 through 23 of the 32, which are the middle 8 digest bytes.
        return md5Encode(text).substring(8, 24);
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Emits the high nibble, then the low nibble. For example, byte 0x3C gives "3C". The
            // masks stop negative bytes from sign-extending into out-of-range indexes.
            builder.append(HEX_DIGITS[((bytes[i] & 0xF0) >>> 4)]).append(HEX_DIGITS[(bytes[i] & 0xF)]);
        }
        return builder.toString();
    }
}
