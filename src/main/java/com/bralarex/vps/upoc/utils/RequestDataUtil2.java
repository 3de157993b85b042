/*
 * Signs video API requests from the sorted parameters and the app key.
 */
package com.bralarex.vps.upoc.utils;

import com.bralarex.vps.http.Constant;
import com.bralarex.vps.utils.MD5;

import java.util.Map;
import java.util.TreeMap;

/**
 * 视频接口签名
 */
public class RequestDataUtil2 {

    /** MD5 of the parameters sorted by name as "k1=v1&k2=v2", followed by the app key. */
    public static String getSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the names in natural string order, so {b=2, a=1} gives "a=1&b=2"; a null
        // value is appended as "null", and no parameters signs the app key alone.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return MD5.md5(sb.append(Constant.U2AppKey).toString());
    }
}
