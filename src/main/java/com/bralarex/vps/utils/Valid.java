/*
 * Blank-text check: trim strips leading and trailing whitespace and control characters before the
 * length test.
 */
package com.bralarex.vps.utils;

/**
 * 输入校验
 */
public class Valid {

    /** Null, empty or only blanks. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
