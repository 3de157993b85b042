// Stand-in for the GrowingIO SDK's EventListener, not the library: the type its page-event listeners have.
package com.growingio.android.sdk.models;

public interface EventListener {
}
