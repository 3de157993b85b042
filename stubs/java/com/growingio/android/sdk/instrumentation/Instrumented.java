// Stand-in for the GrowingIO SDK's @Instrumented marker, not the library: it marks classes and methods and changes nothing.
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
