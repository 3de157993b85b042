/*
 * Adjusts the JDK form encoder's output to the RFC 3986 rules, which suit URL parts and
 * signatures.
 */
package com.velvovik.library.util;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encoding as in RFC 3986: a space becomes "%20", not "+", and "*" is encoded while "~"
 * is kept.
 */
public class URLEncoder {

    public static String encodeUTF8(String s) {
        try {
            return encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String s, String charset) throws UnsupportedEncodingException {
        // Example: "a b*~" comes out of the JDK as "a+b*%7E" and leaves here as "a%20b%2A~". A
        // literal "+" in the input was already "%2B", so only spaces are changed.
        return java.net.URLEncoder.encode(s, charset).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
