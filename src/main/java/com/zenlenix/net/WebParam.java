/*
 * Keeps parameters in first-put order; a repeated key takes the new value but keeps its old place,
 * and getParams returns the live map.
 */
package com.zenlenix.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The address of a web request and its parameters, in the order they were put.
 */
public class WebParam {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public WebParam(String url) {
        this.url = url;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
