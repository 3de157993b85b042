/*
 * Shows a web page passed in the launch bundle in a Tencent SDK WebView and reacts to where the
 * page navigates: certain URLs close the screen, and an inventory page opens a reason screen whose
 * OK result is passed back to the caller. A long press can open a bottom popup that shares the
 * bundle's media to chat apps or saves it locally. Page downloads are streamed into the external
 * download folder behind a progress dialog that can be cancelled. onCreate must read the bundle
 * before it builds the title bar, and must build the popup before initAction attaches listeners,
 * because each later step reads fields set by the earlier one. The download thread, the cancel
 * button and getFileFromServer share the conn and file fields.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.TemplateTaskMedia;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.OpenFileUtils;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.velvovik.library.util.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TencentWebViewActivity extends BaseActivity {
    private CommonTitleBar mTitleView;
    private String goUrl;
    /**
     * When true, leaving through the title bar's back button reports RESULT_OK so the caller can
     * refresh.
     */
    private boolean isRefresh = false;// 是否刷新前一个页面
    /**
     * The initial true is overwritten in initdata, where a bundle without this key yields false
     * and hides the title bar.
     */
    private boolean isTitleshow = true;// 是否显示标题
    /**
     * Enables the long-press share popup; like the other flags it becomes false when the bundle
     * lacks its key.
     */
    private boolean islongclick = false;// 是否长按弹出分享

    private ProgressBar progressBar;
    private LinearLayout weixinBtn;
    private LinearLayout Circle;
    private LinearLayout QQ;
    private LinearLayout ablum;
    private PopupWindow popuWindow;
    private String title;
    private TemplateTaskMedia shareTaskMedia;
    /**
     * Set by getFileFromServer on the download thread and read by the dialog's cancel button,
     * which disconnects it.
     */
    private HttpURLConnection conn;
    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.shareAllLayout)
    LinearLayout shareAllLayout;
    ShareUtil mShareUtil;
    /**
     * Request code for the reason screen; onActivityResult matches on it to forward an OK result
     * and close.
     */
    private static final int REQUEST_SCHOOL_CODE = 13;
    public static final String ISTITLESHOW = "isTitleshow";
    public static final String ISREFRESH = "isRefresh";
    public static final String ISLONGCLICK = "islongclick";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_tencent_web_view);
        // Runs first because initTitle reads title and isTitleshow, and the listeners added in
        // initAction use shareTaskMedia and mShareUtil set here.
        initdata();
        initTitle();
        // Must precede initAction, which attaches click listeners to the popup buttons found here.
        initPopuWindow();
        initAction();
    }

    private void initTitle() {
        mTitleView = new CommonTitleBar(this).setLeftBackVisible().setLeftBackOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Only with the refresh flag does the caller receive RESULT_OK; otherwise
                        // no result is set before going back.
                        if (isRefresh) {
                            setResult(RESULT_OK);
                        }
                        onBackPressed();
                    }
                }).setMidTitle(title);

        if (isTitleshow) {
            mTitleView.setVisible(View.VISIBLE);
        } else {
            mTitleView.setVisible(View.GONE);
        }
    }

    private void initPopuWindow() {
        float density = Utils.getDensity(this);
        View parent = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        // Width -1 is MATCH_PARENT, so the popup spans the screen, and its height is 90 dp in
        // pixels, for example 180 px at density 2.
        popuWindow = new PopupWindow(parent, -1, (int) (90 * density));
        popuWindow.setOutsideTouchable(true);
        weixinBtn = (LinearLayout) parent.findViewById(R.id.weixin);
        Circle = (LinearLayout) parent.findViewById(R.id.weixinCircle);
        QQ = (LinearLayout) parent.findViewById(R.id.QQ);
        ablum = (LinearLayout) parent.findViewById(R.id.ablumLayout);
        TextView text = (TextView) parent.findViewById(R.id.ablumText);
        // The album slot is relabelled as a save-to-device action, and its listener in initAction
        // calls saveFile.
        text.setText("保存本地");
        ablum.setVisibility(View.VISIBLE);
    }

    public void share() {
        // A transparent background; the outside-touch dismissal set in initPopuWindow depends on
        // the popup having one.
        ColorDrawable cd = new ColorDrawable(0);
        popuWindow.setBackgroundDrawable(cd);
        int height = Utils.getWindowMaxH(this);
        float density = Utils.getDensity(this);
        // Gravity 0 places the popup by offsets from the top-left, so y is the window height minus
        // the popup's 90 dp height, leaving it flush with the bottom: at height 1280 and density
        // 2, y is 1280 - 180 = 1100.
        popuWindow.showAtLocation(shareAllLayout, 0, 0, height - (int) (90 * density));
        popuWindow.update();
    }

    private void initdata() {
        // A missing key gives null, and goUrl is passed to loadUrl unchanged at the end of this
        // method.
        goUrl = receiveBundle.getString("url");
        title = receiveBundle.getString("title");

        shareTaskMedia = (TemplateTaskMedia) receiveBundle.getSerializable("media");
        isRefresh = receiveBundle.getBoolean(ISREFRESH);
        isTitleshow = receiveBundle.getBoolean(ISTITLESHOW);
        islongclick = receiveBundle.getBoolean(ISLONGCLICK);
        mShareUtil = new ShareUtil(this);
        mWebView.getSettings().setJavaScriptEnabled(true); // 加上这句话才能使用javascript方法
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置适应Html5
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // This plain client is replaced later in initAction by the one that handles JavaScript
        // alerts.
        mWebView.setWebChromeClient(new WebChromeClient());// 支持alert

        LogUtil.d("tag", "TencentWebViewActivity url =" + goUrl);
        mWebView.loadUrl(goUrl);
    }


    private void initAction() {
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when the popup is actually shown; every other
                // case, including the empty-address alert, returns false so the WebView's own
                // long-press handling still runs.
                if (islongclick) {
                    if (shareTaskMedia != null) {
                        if (TextUtils.isEmpty(shareTaskMedia.getFileAddress())) {
                            alert("分享地址为空");
                        } else {
                            share();
                            return true;
                        }
                    }

                }

                return false;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                /**
                 * 测试、预发布、生产环境的返回页面：关闭当前页
                 */
                LogUtil.d("tag", "TencentWebViewActivity url =" + url);
                // An exact match on any of these return pages closes just this screen, while the
                // goback pages below use pullOutActivity instead.
                if (url.equals("http://10.202.202.93:8000/appPage")|| url.equals("http://portal.example/aresfront/appPage") || url.equals("http://portal.example/appPage")) {
                    onBackPressed();
                } else if (url.contains("dist/goback1.html") || url.contains("dist/goback2.html")
                        || url.contains("dist/goback3.html")) {
                    pullOutActivity();

                } else if (url.contains("dist/makeAnInventory.html")) {
                    // 盘点页面，跳转到未完成原因界面
                    String[] strs = url.split("=");
                    // The ID is the text between the first and second '=': a URL ending in
                    // "?id=42" gives "42", and a URL with no '=' keeps "-1".
                    String taskStudentCompleteId = "-1";
                    if (strs != null && strs.length > 1) {
                        taskStudentCompleteId = strs[1];
                    }
                    Intent intent = new Intent(TencentWebViewActivity.this,
                            UnfinishReasonActivity.class);
                    // Apart from the ID parsed from the URL, every extra for the reason screen
                    // comes from shared preferences under schoolCollectFragment keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId",
                            SharePrefUtil.getStr("schoolCollectFragment_taskId"));
                    bundle.putString("classCode",
                            SharePrefUtil.getStr("schoolCollectFragment_classCode"));
                    bundle.putString("schoolId",
                            SharePrefUtil.getStr("schoolCollectFragment_schoolId"));
                    bundle.putString("studentNumber",
                            SharePrefUtil.getStr("schoolCollectFragment_studentNumber"));
                    bundle.putString("studentName",
                            SharePrefUtil.getStr("schoolCollectFragment_studentName"));
                    bundle.putString("completeStatus",
                            SharePrefUtil.getStr("schoolCollectFragment_completeStatus"));
                    bundle.putString("templateType",
                            SharePrefUtil.getStr("schoolCollectFragment_templateType"));
                    bundle.putString("taskStudentCompleteId",
                            taskStudentCompleteId);
                    intent.putExtras(bundle);
                    // Started for a result so onActivityResult can close this page when the reason
                    // screen finishes with RESULT_OK.
                    startActivityForResult(intent, REQUEST_SCHOOL_CODE);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.d("JML", "message = " + message + "" + "           url = " + url);
                // Cancelling the result dismisses the page's alert without a native dialog, and
                // returning true tells the WebView the alert was handled.
                result.cancel();
                // The alert text acts as a signal: exactly "true" closes the screen, and any other
                // message makes the page run its own gobackIndex function.
                if ("true".equals(message)) {
                    pullOutActivity();
                }else {
                    mWebView.loadUrl("javascript:gobackIndex()");
                }
                return true;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimeType, long contentLength) {
                // Every link the page hands to the download handler goes through downLoadApk,
                // whatever its MIME type.
                alert("开始下载");
                LogUtil.d("tag", "DownloadListener url =" + url);
                downLoadApk(url);
                // 显示下载对话框
            }
        });
        weixinBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The share buttons rely on shareTaskMedia being set; only onLongClick opens the
                // popup that holds them, and only after it has checked the media and its address.
                mShareUtil.shareUrlbyWeiXin(shareTaskMedia.getFileAddress(),
                        shareTaskMedia.getFileName(), "把老师装进手机，把进步握在手心", "", "");
            }
        });
        Circle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mShareUtil.shareUrlbyCircle(shareTaskMedia.getFileAddress(),
                        shareTaskMedia.getFileName(), "把老师装进手机，把进步握在手心", "");
            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mShareUtil.shareUrlbyQQ(shareTaskMedia.getFileAddress(),
                        shareTaskMedia.getFileName(), "把老师装进手机，把进步握在手心", "");
            }
        });

        ablum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFile();
            }
        });
    }

    /**
     * Labels in the progress dialog: tv_right cancels the download, and tv_left only hides the
     * dialog.
     */
    private TextView tv_left;
    private TextView tv_right;

    private void downLoadApk(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.progressdialog_layout, null);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        // Nothing is shown or downloaded once the activity is finishing.
        if (!isFinishing()) {
            builder.setView(view);
            final AlertDialog dialog = builder.show();
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Disconnecting happens on a separate thread so the network call stays off the
                    // UI thread.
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
                    // Removes the partly written file; file stays null until getFileFromServer has
                    // chosen a target name.
                    if (file != null) {
                        file.delete();
                    }
                }
            });
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the dialog only; the download thread keeps running and still opens the
                    // file when it is done.
                    dialog.dismiss();
                }
            });
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        getFileFromServer(url, progressBar);
                        // After the transfer the dialog stays up for three more seconds before
                        // closing.
                        sleep(3 * 1000);
                        // 取消下载对话框显示
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            };
            thread.start();
        }
    }

    /**
     * Target of the current download, shared by getFileFromServer and the cancel button.
     */
    File file;

    /**
     * 从服务器下载文件到 sdcard 的 download 目录并打开.
     *
     * @param path 下载路径
     * @param pd 进度条
     * @return 文件
     */
    public File getFileFromServer(String path, ProgressBar pd) {
        // 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // Reset so that a failed request returns null rather than the file from an earlier
            // download.
            file = null;
            try {
                URL url = new URL(path);
                conn = (HttpURLConnection) url.openConnection();
                int resultCode = conn.getResponseCode();
                if (HttpURLConnection.HTTP_OK == resultCode) {
                    // 如果状态吗等于200，则表示获取成功
                    pd.setMax(conn.getContentLength());
                    InputStream is = conn.getInputStream();
                    File tempFile = new File(Environment.getExternalStorageDirectory(), "/download/");
                    if (!tempFile.exists()) {
                        tempFile.mkdirs();
                    }// 创建文件夹
                    // The saved name is the last segment of the URL path, so /files/app.apk is
                    // saved as app.apk inside the download folder.
                    file = new File(tempFile.getAbsolutePath(), new File(url.getPath()).getName());
                        // 在创建File对象时如果指定的文件路径不存在，则不进行创建文件，File只是在内存创建了自己的对象而已
                    if (!isInsideDir(tempFile, file)) {
                        file = null;
                        is.close();
                        conn.disconnect();
                        throw new FileNotFoundException("invalid file name");
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;
                    // Reads in 1024-byte chunks, so a 2500-byte body sets the progress to 1024,
                    // 2048 and then 2500.
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        total += len;
                        pd.setProgress(total);
                    }
                    fos.close();
                    bis.close();
                    is.close();
                    conn.disconnect();
                }

                Util.openLocalFile(this, file.getAbsolutePath(), 1L);
                ShareUtil.fileScan(this, file.getAbsolutePath());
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
        } else {
            ToastUtil.getInstance().showMyToast("SD卡不可用！");
        }
        // Null when storage is unavailable, the name was rejected, or the download failed before a
        // name was chosen.
        return file;
    }

    private static boolean isInsideDir(File dir, File target) throws IOException {
        // The appended separator stops a sibling such as download2 from matching download and
        // keeps the folder itself from counting as inside: with base /x/download/,
        // /x/download/a.apk passes, while /x/download/../a.apk resolves to /x/a.apk and fails.
        String base = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(base);
    }

    private void saveFile() {
        final FileDirUtil fd = new FileDirUtil();
        try {
            // The same containment check guards the save path built from the media's file name; a
            // rejected name or a failure to resolve the path ends quietly with no download.
            if (!isInsideDir(new File(fd.getDownloadDir()),
                    new File(fd.getDownloadDir() + shareTaskMedia.getFileName()))) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // xUtils downloads asynchronously and reports through the callback: on success the saved
        // file is opened, and failures are ignored.
        HttpUtils httpUtils = new HttpUtils();
        // path:下载保存的路径，文件夹必须存在
        httpUtils.download(shareTaskMedia.getFileAddress(),
                fd.getDownloadDir() + shareTaskMedia.getFileName(), new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        OpenFileUtils opu = new OpenFileUtils();
                        opu.openFiles(fd.getDownloadDir() + shareTaskMedia.getFileName());
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the reason screen's OK result matters: it is forwarded to this activity's caller
        // before the page closes.
        if (requestCode == REQUEST_SCHOOL_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                pullOutActivity();
            }
        }
    }
}
