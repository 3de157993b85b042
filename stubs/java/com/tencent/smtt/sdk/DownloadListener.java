// Stand-in for the Tencent X5 SDK's DownloadListener, not the library: the platform's download listener under the X5 name.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
