/*
 * Shows a cloud-drive web page in a WebView and downloads the files the page offers. The URL and a
 * default file name come from the intent. Once the page loads, injected JavaScript removes some
 * page elements and rewrites text inside nested frames. A download request takes a file name from
 * the URL's query and opens a progress dialog. A background thread then streams the file into the
 * external download folder, opens it, and has it scanned. The fields conn, file and filename are
 * shared between the UI thread and that download thread, which lets the dialog's right button
 * disconnect the transfer and delete the partial file.
 */
package com.bralarex.vps.yunpan;

import android.app.AlertDialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.velvovik.library.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 云盘H5
 *
 */
public class YunPanWebViewActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView mWebView;
    /**
     * URL from the "linkPath" extra, loaded once at the end of initData.
     */
    private String path;
    /**
     * Starts as the "filename" extra. It is replaced when a download URL carries a name, and it
     * becomes the saved file's name.
     */
    private String filename;
    private String filePath;
    private TextView tv_left;
    private TextView tv_right;
    private  ProgressBar progressBar;
    /**
     * Set by the download thread; the cancel handler disconnects it from another thread.
     */
    private HttpURLConnection conn;

    /**
     * Target of the current download; the cancel handler deletes it.
     */
    File file;
    /**
     * Defaults to true; a false extra shows the deal_video toast when the screen opens.
     */
    private boolean isChanged=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initData, because initData configures mWebView.
        setContentLayout(R.layout.activity_installation);
        initData();
        initTitle();
    }

    private void initData() {
        path = getIntent().getStringExtra("linkPath");
        filename = getIntent().getStringExtra("filename");
        isChanged = getIntent().getBooleanExtra("isChanged", true);
        if(!isChanged){
            ToastUtil.getInstance().showMyToast(getResources().getString(R.string.deal_video));
       }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts loading when the certificate has an error, rather than
                // proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("TAD", "url:shouldOverrideUrlLoading url=" + url);
                // Returning the default lets the WebView load every URL itself; the override only
                // logs it.
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //对网页进行美化
                LogUtil.e("TAD","url:onPageFinished url="+url);
                String js="javascript:function hideOther() {document.getElementsByClassName('mob_back')[0].remove();document.getElementsByClassName('username navbar-toggle')[0].remove();}";
                // The first load only defines hideOther; the second call runs it, removing the
                // first element of each named class.
                view.loadUrl(js);//调用js代码
                view.loadUrl("javascript:hideOther();");

            }
        });

        WebChromeClient webChromeClient= new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress== 100) {
                    // Runs when progress reaches 100. It redefines hideOther to change the button
                    // and help text in the first frame of the first frame, then calls it.
                    String js="javascript:function hideOther() {window.frames[0].frames[0].document.getElementsByClassName('btn-primary')[0].innerText='不想等待，我要下载';window.frames[0].frames[0].document.getElementsByClassName('help-block')[0].innerText='文件转码中，请稍后';}";
                    view.loadUrl(js);//调用js代码
                   view.loadUrl("javascript:hideOther();");

                }
                super.onProgressChanged(view, newProgress);

            }
        };
        if (!(mWebView instanceof WebView)){
            mWebView.setWebChromeClient(webChromeClient);
        }else{
            // The chrome client is installed through VdsAgent.setWebChromeClient, which takes the
            // view and the client.
            VdsAgent.setWebChromeClient(mWebView, webChromeClient);
        }

        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // This local shadows the filePath field, so the field is never set here.
                String filePath=null;
                try {
                    //获取返回文件类型和文件名
                     filePath=URLDecoder.decode(url, "UTF-8");
                    String strings[]=filePath.split("\\?");
                    if(strings.length<=1){
                        //地址不正确
                        alert("文件有误，请重试！");
                        return;
                    }
                    // The name comes from the second ";" piece. Example: ' filename="a%20b.txt"'
                    // drops its first 11 characters and its last character, then decodes to "a
                    // b.txt". With no ";" the earlier filename is kept.
                    String strings2[]=strings[1].split(";");
                    if(strings2.length>1) {
                        String filename=strings2[1];
                        YunPanWebViewActivity.this.filename=URLDecoder.decode(filename.substring(11, filename.length()-1),"UTF-8");
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                LogUtil.d("tag", "url===" + url);
                // The download uses the URL as received, not the decoded copy used for the name.
                downLoadApk(url, YunPanWebViewActivity.this);
            }
        });

        mWebView.loadUrl(path);
    }

    /**
     * 点击下载后弹出下载框并开始下载
     *
     * @param url
     * @param mContext
     */
    public void downLoadApk(final String url, final Context mContext) {    //下载函数
        // The view is inflated before the finishing check, and the field references are replaced
        // on every download.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final View view = View.inflate(mContext, R.layout.progressdialog_layout, null);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        // No dialog or download starts once the activity is finishing.
        if (null != mContext && !isFinishing()) {
            builder.setView(view);
            final AlertDialog dialog = !(builder instanceof AlertDialog.Builder) ? builder.show() : VdsAgent.showAlertDialogBuilder(builder);
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                            // disconnect runs off the UI thread. If conn is still null, the
                            // exception is caught and only printed.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        conn.disconnect();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                    dialog.dismiss();
                    //取消删除下载文件
                    if(file!=null){
                        // Removes whatever part of the file was already written.
                        file.delete();
                    }
                }
            });
            // This button only closes the dialog; the download thread keeps running.
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialog.dismiss();
                }
            });
            new Thread() {
                @Override
                public void run() {
                    try {
                        getFileFromServer(url, progressBar, mContext);
                        // Keeps the dialog up for 3 seconds after the transfer returns, then
                        // dismisses it from this thread.
                        sleep(3000);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }
    }

    /**
     * 从服务器下载文件，并更新进度条
     */
    public File getFileFromServer(String path, ProgressBar pd, Context mContext) {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Reset so the method does not return a file from an earlier download.
            file = null;
            try {
                URL url = new URL(path);
                //获取到的是一个文件的下载路径
                // 链接网络
                conn = (HttpURLConnection) url.openConnection();
                int resultCode = conn.getResponseCode();
                if (HttpURLConnection.HTTP_OK == resultCode) {
                    //获得文件的长度,设置进度条的最大值
                    pd.setMax(conn.getContentLength());
                    //获取到文件的输入流
                    InputStream is = conn.getInputStream();
                    File downloadDir = new File(Environment.getExternalStorageDirectory(), "/download/");
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    // getName drops any directory parts of filename. The canonical-parent check
                    // then throws when the target does not sit directly in the download folder.
                    // Example: a name of ".." gives "download/..", whose canonical parent is not
                    // the download folder.
                    File target = new File(downloadDir.getAbsolutePath(), new File(filename).getName());
                    if (!downloadDir.getCanonicalFile().equals(target.getCanonicalFile().getParentFile())) {
                        throw new FileNotFoundException(target.getPath());
                    }
                    file = target;
                    //创建出一个文件
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    // Copies in 1024-byte chunks and updates the bar with the running byte count,
                    // matching the maximum set from the content length.
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        total += len;
                        //获取当前下载量
                        pd.setProgress(total);
                    }
                    fos.close();
                    bis.close();
                    is.close();
                    conn.disconnect();
                }
                // Opens the saved file and then asks ShareUtil to scan its path.
                Util.openLocalFile(this, file.getAbsolutePath(), 1);
                ShareUtil.fileScan(this,file.getAbsolutePath());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("下载失败！请重试！");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("下载失败！请重试！");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("下载失败！请重试！");
            }
        }else{
            ToastUtil.getInstance().showMyToast("SD卡不可用！");
        }

        // Returns null when storage is not mounted, or when a failure happens before the target
        // file is chosen.
        return file;
    }


    /**
     * 设置标题栏
     */
    private void initTitle() {
        new CommonTitleBar(YunPanWebViewActivity.this).setLeftBackVisible().setLeftBackOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Back goes through the WebView's page history first and leaves the
                        // activity only when there is no earlier page.
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            pullOutActivity();
                        }
                    }
                }).setMidTitle("预览");
    }
}
