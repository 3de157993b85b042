// Stand-in for the GrowingIO SDK's GrowingIO entry, not the library: custom user variables are accepted and sent nowhere.
package com.growingio.android.sdk.collection;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setCS1(String key, String value) {
        return this;
    }

    public GrowingIO setCS2(String key, String value) {
        return this;
    }
}
