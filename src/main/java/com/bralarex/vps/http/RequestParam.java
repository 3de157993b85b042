/*
 * A value object whose equality and hash come from both key and value, so params can be compared
 * in lists or kept in sets and maps.
 */
package com.bralarex.vps.http;

/**
 * One key=value field of a request, as LogInterceptor collects, compares and signs them.
 */
public class RequestParam {

    private String key;
    private String value;

    public RequestParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RequestParam)) {
            return false;
        }
        RequestParam other = (RequestParam) o;
        // String.valueOf turns null into the text "null", so a null key equals a key that is
        // literally "null", and the same holds for values.
        return String.valueOf(key).equals(String.valueOf(other.key))
                && String.valueOf(value).equals(String.valueOf(other.value));
    }

    @Override
    public int hashCode() {
        // Example: key "a" and value "b" give 97 * 31 + 98 = 3105. Equal params always hash alike
        // because both methods use the same String.valueOf text.
        return String.valueOf(key).hashCode() * 31 + String.valueOf(value).hashCode();
    }
}
