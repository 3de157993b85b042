/*
 * Computes SHA-1 hex digests; a missing algorithm or encoding is rethrown unchecked.
 */
package com.velvovik.library.util;

import java.security.MessageDigest;

public class SHA1 {

    /** SHA-1 of the UTF-8 bytes of s, as 40 lower-case hex digits. */
    public static String hex_sha1(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops a negative byte from printing as "ffffff..", and %02x
                // pads 0x0a to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
