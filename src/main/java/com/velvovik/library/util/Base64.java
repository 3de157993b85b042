/*
 * Wraps java.util.Base64: encoding gives one unbroken line with no line breaks, and decoding is
 * lenient.
 */
package com.velvovik.library.util;

/**
 * Standard Base64 (RFC 4648 alphabet, padded).
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    /** Line breaks and other whitespace in the text are skipped. */
    public static byte[] decode(String s) {
        // The MIME decoder ignores characters outside the Base64 alphabet, not only line breaks.
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
