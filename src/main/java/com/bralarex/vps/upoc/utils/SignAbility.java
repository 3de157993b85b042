/*
 * Only the values enter the signed text, and the names only decide their order, so a renamed
 * parameter that keeps its place in the order gives the same sign.
 */
package com.bralarex.vps.upoc.utils;

import com.velvovik.library.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Signature of a cloud-drive request: the values sorted by their names, joined by "\n", HMAC-SHA1 with the
 * client secret in Base64 (as the cloud library signs its own requests).
 */
public class SignAbility {

    public String generateSign(HashMap<String, String> params, String clientSecret) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            // {b="2", a="1"} gives "1\n2"; a null value is appended as "null", and an empty map
            // signs "".
            sb.append(i > 0 ? "\n" : "").append(params.get(keys.get(i)));
        }
        return Util.getHmacSha1(sb.toString(), clientSecret);
    }
}
