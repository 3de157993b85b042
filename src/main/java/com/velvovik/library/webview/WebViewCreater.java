/*
 * Builds WebView screens from the web_view layout. Each one exposes a WebAppInterface to page
 * scripts as "Android", hands downloads to other apps through ACTION_VIEW, sends a
 * "GK_ANDROID;<version>;Android" user agent and enables JavaScript. getGetWebViewViewForView sets
 * up a bare view whose links go through openOtherHost. getWebView adds progress-bar updates,
 * dialog-based JavaScript alert and confirm, and refusal of pages with SSL errors, unless the
 * caller passes its own chrome or view client. getSimpleWebView is getWebView with neither, and
 * chrome clients are set through VdsAgent.setWebChromeClient.
 */
package com.velvovik.library.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velvovik.library.R;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * web view 创建类
 */
public class WebViewCreater {

    public static final String LOG_TAG = WebViewCreater.class.getSimpleName();

    /**
     * Minimal setup: default WebChromeClient, no progress-bar handling and no SSL or error
     * overrides.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static View getGetWebViewViewForView(final Context context,
                                                WebAppInterface.JsReceiver receiver) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the caller attaches the returned view; the WebView sits
        // inside it under R.id.webview.
        View contentView = inflater.inflate(R.layout.web_view, null);

        WebView webview = (WebView) contentView
                .findViewById(R.id.webview);
        // Scrollbars are drawn over the content instead of taking width from it.
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The WebView downloads nothing itself; each download URL is opened by whatever app
        // handles ACTION_VIEW for it, started from the given context.
        webview.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            }
        });
        // Scripts on pages loaded in this view reach the WebAppInterface built from context and
        // receiver through the global name "Android".
        webview.addJavascriptInterface(new WebAppInterface(context, receiver), "Android");
        WebChromeClient webChromeClient = new WebChromeClient();
        // webview is declared as WebView, so for any non-null view this test fails and the client
        // is set through VdsAgent.setWebChromeClient.
        if (!(webview instanceof WebView)) {
            webview.setWebChromeClient(webChromeClient);
        } else {
            VdsAgent.setWebChromeClient(webview, webChromeClient);
        }

        // Links to another host than the page's go to other apps (openOtherHost).
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openOtherHost(context, view, url);
            }
        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Replaces the whole default user agent, so servers see "GK_ANDROID;", the version from
        // Util.getVersion, then ";Android".
        webSettings.setUserAgentString(String.format("GK_ANDROID;%s;Android", Util.getVersion(context)));

        // Without this no page script runs, including calls to the "Android" interface.
        webSettings.setJavaScriptEnabled(true);

        return contentView;
    }

    /**
     * Null clients make getWebView install its own chrome and view clients; defaultAlert picks the
     * system AlertDialog over CustomAlertDialogCreater for script alerts and confirms.
     */
    public static View getSimpleWebView(Context context, WebAppInterface.JsReceiver receiver,
                                             boolean defaultAlert) {
        return getWebView(context, receiver, null, null, defaultAlert);
    }

    public static View getWebView(final Context context, WebAppInterface.JsReceiver receiver,
                                  WebChromeClient webChromeClient, WebViewClient webViewClient, final boolean defaultAlert) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Final because onPageFinished below looks up the progress bar through it.
        final View contentView = inflater.inflate(R.layout.web_view, null);

        WebView webview = (WebView) contentView
                .findViewById(R.id.webview);

        webview.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            }
        });
        webview.addJavascriptInterface(new WebAppInterface(context, receiver), "Android");

        // Fed only by the built-in chrome client below; a chrome client from the caller leaves it
        // untouched.
        final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.webview_progressbar);

        // A chrome client from the caller replaces all of the built-in one, including the dialogs
        // and the progress updates.
        if (webChromeClient == null) {
            WebChromeClient webChromeClientImpl = new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    if (defaultAlert) {
                        AlertDialog alertDialog = new AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.app_name))
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        VdsAgent.onClick(this, dialog, which);
                                        result.confirm();
                                    }
                                }).create();
                        // alertDialog comes from create(), so this test fails and
                        // VdsAgent.showDialog shows it.
                        if (!(alertDialog instanceof AlertDialog)) {
                            alertDialog.show();
                        } else {
                            VdsAgent.showDialog(alertDialog);
                        }
                    } else {
                        // The custom dialog works the same way: it can't be cancelled, and its
                        // positive button confirms the result.
                        CustomAlertDialogCreater customDialog = CustomAlertDialogCreater.build(context);

                        customDialog.setTitle(context.getString(R.string.app_name))
                                .setMessage(message).setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                result.confirm();
                            }
                        }).setCancelAble(false);

                        Dialog dlg = customDialog.create();
                        // For any non-null dlg this test fails and the dialog is shown through
                        // VdsAgent.showDialog.
                        if (!(dlg instanceof Dialog)) {
                            dlg.show();
                        } else {
                            VdsAgent.showDialog(dlg);
                        }
                    }
                    return true;
                }

                @Override
                public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                    if (defaultAlert) {
                        AlertDialog alertDialog = new AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.app_name))
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        VdsAgent.onClick(this, dialog, which);
                                        result.confirm();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        VdsAgent.onClick(this, dialog, which);
                                        result.cancel();
                                    }
                                }).create();
                        if (!(alertDialog instanceof AlertDialog)) {
                            alertDialog.show();
                        } else {
                            VdsAgent.showDialog(alertDialog);
                        }
                    } else {
                        CustomAlertDialogCreater customDialog = CustomAlertDialogCreater.build(context);

                        customDialog.setTitle(context.getString(R.string.app_name))
                                .setMessage(message).setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                result.confirm();
                            }
                        }).setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                result.cancel();
                            }
                        }).setCancelAble(false);

                        Dialog dlg = customDialog.create();
                        if (!(dlg instanceof Dialog)) {
                            dlg.show();
                        } else {
                            VdsAgent.showDialog(dlg);
                        }
                    }
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    progressBar.setProgress(newProgress);
                }
            };

            if (!(webview instanceof WebView)) {
                webview.setWebChromeClient(webChromeClientImpl);
            } else {
                VdsAgent.setWebChromeClient(webview, webChromeClientImpl);
            }
        } else {
            if (!(webview instanceof WebView)) {
                webview.setWebChromeClient(webChromeClient);
            } else {
                VdsAgent.setWebChromeClient(webview, webChromeClient);
            }
        }

        // A view client from the caller replaces all of the built-in behaviour: openOtherHost link
        // routing, SSL refusal and showing and hiding the bar.
        if (webViewClient == null) {
            webview.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return openOtherHost(context, view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                               SslError error) {
                    // Cancelling makes the WebView stop loading any page whose certificate check
                    // fails, instead of going on past the error.
                    handler.cancel();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the bar when a page finishes; the null check lets layouts without the
                    // bar work.
                    View progressview = contentView.findViewById(R.id.webview_progressbar);
                    if (progressview!=null){
                        progressview.setVisibility(View.GONE);
                    }
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Looks the bar up from the WebView passed in and shows it when loading
                    // starts, if that lookup finds it.
                    View progressview = view.findViewById(R.id.webview_progressbar);
                    if (progressview!=null){
                        progressview.setVisibility(View.VISIBLE);
                    }
                    super.onPageStarted(view, url, favicon);
                }
            });
        } else {
            webview.setWebViewClient(webViewClient);
        }

        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUserAgentString(String.format("GK_ANDROID;%s;Android", Util.getVersion(context)));

        webSettings.setJavaScriptEnabled(true);

        return contentView;
    }

    /**
     * An http(s) link to another host than the current page's is passed on to other apps and
     * returns true, so another site never loads beside the Android interface; any other URL
     * returns false and loads in the WebView.
     */
    public static boolean openOtherHost(Context context, WebView view, String url) {
        // When the WebView has no current URL yet, nothing is compared and the URL loads here.
        String currentUrl = view.getUrl();
        // Example: on a page from host A, a link to host A loads in place, a link to host B opens
        // in another app, and a non-http(s) link such as mailto: stays with the WebView;
        // TextUtils.equals treats two null hosts as equal.
        if (currentUrl == null || !URLUtil.isNetworkUrl(url)
                || TextUtils.equals(Uri.parse(currentUrl).getHost(), Uri.parse(url).getHost())) {
            return false;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // No app takes the link; it is still not loaded here.
        }
        return true;
    }
}
