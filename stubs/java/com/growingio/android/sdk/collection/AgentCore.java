// Stand-in for the GrowingIO SDK's AgentCore, not the library: the SDK is never started here, so there is no context or tracked page.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.content.Context;

public class AgentCore {
    private static final AgentCore INSTANCE = new AgentCore();

    public static AgentCore getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return null;
    }

    public Activity getForegroundActivity() {
        return null;
    }

    public String getPageName() {
        return "";
    }
}
