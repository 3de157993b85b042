/*
 * Checks the server for a newer app version, shows a mandatory or optional update dialog, and on
 * confirmation fetches the download details and pulls the APK. The singleton's forceUpdate posts a
 * version check, and its callback picks a dialog. The dialog's button calls getUpgradeInfo2, which
 * posts for the download URL and file name and hands them to downLoadApk. That method runs
 * getFileFromServer on a new thread, which streams the file into the external download folder,
 * compares its hash and a stored key with saved preferences, checks the package and then calls
 * installApk. The isDown flag is written by the download thread and read by the check callback,
 * and it stops new dialogs from appearing while a download runs.
 */
package com.bralarex.vps.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.bean.DownloadInfo;
import com.bralarex.vps.bean.UpdateGrade;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton whose only state is the isDown flag, so every caller of getInstance reads and writes
 * the same flag.
 */
public class UpdateManager {

    /**
     * The holder class is initialised only on the first call, and class initialisation runs once,
     * so every caller gets the same object.
     */
    public static final UpdateManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 版本更新检测
     * ***/
    public void forceUpdate(final Context context, final boolean isIsDialog) {
        // The version check sends no parameters of its own, and server errors reach the empty
        // error callback, so they show nothing.
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.post(context, null, Constant.CHECKVERSION, params, new IDataCallBack() {

            @Override
            public void onServerDataErrorCallBack(
                    int code, String msg) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String msg, Object object) {
                // A status of 0 means the check failed and msg holds the reason. Any other status
                // is treated as success, with an UpdateGrade in object.
                if(statusCode == 0){
                    // 提示错误信息
                    ToastUtil.getInstance().showMyToast(msg);
                }else{
                    // While getFileFromServer is streaming a package, isDown is true and the check
                    // result is ignored, so no second dialog can start a parallel download.
                    if(!isDown) {
                        final UpdateGrade info = (UpdateGrade) object;
                        if (info != null) {
                            if ("1".equals(info.getNeedUpgrade())) {
                                // A mandatory upgrade always shows the non-cancellable dialog,
                                // whatever isIsDialog says.
                                if ("1".equals(info.getMustUpgrade())) {
                                    updateMustDialog(context, info.getContent(), info.getVersion(), info.getUrl());
                                } else {
                                    // When isIsDialog is true, the optional dialog is shown on
                                    // every check.
                                    if (isIsDialog) {
                                        updateDialog(context, info.getContent(), info.getVersion(), info.getUrl(), info.getUpdateBtn(), info.getCancelBtn(), info.getUpgradeTitle());
                                    } else {
                                        // Without isIsDialog, the optional dialog needs the stored
                                        // isUpdate flag. Clearing the flag before showing means
                                        // the dialog appears once, until something sets the flag
                                        // to true again.
                                        if (SharePrefUtil.getBoolean("isUpdate")) {
                                            SharePrefUtil.setBoolean("isUpdate", false);
                                            updateDialog(context, info.getContent(), info.getVersion(), info.getUrl(), info.getUpdateBtn(), info.getCancelBtn(), info.getUpgradeTitle());
                                        }
                                    }
                                }
                            } else {
                                // When no upgrade is needed, only a check with isIsDialog set
                                // shows the server message; otherwise the check stays silent.
                                if (isIsDialog)
                                    ToastUtil.getInstance().showMyToast(msg);
                            }
                        }
                    }
                }
            }

            @Override
            public void onDBDataCallBack(Object cursor) {

            }
        });
    }

    /**
     * The dialog cannot be cancelled and has a single button, so the user can only start the
     * download. The title is fixed text followed by the version.
     */
    public void updateMustDialog(final Context mContext, String content,
                                    String version, String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(content)
                .setCancelable(false)
                .setTitle("前方发现新版本" + version)
                .setNegativeButton("更新",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(final DialogInterface dialog,
                                                int id) {
                                VdsAgent.onClick(this, dialog, id);
                                // 获取应用下载信息
                                getUpgradeInfo2(mContext);
                            }
                        });
        AlertDialog updateAlert = builder.create();
        if(updateAlert instanceof AlertDialog) {
            VdsAgent.showDialog(updateAlert);
        } else {
            updateAlert.show();
        }
    }

    /**
     * Returns true only when the system downloads provider package is enabled. Any disabled state,
     * an API level below Gingerbread, or an exception (for example when that package is not
     * installed) gives false.
     */
    private boolean idDownloadManagerAvailable(Context mContext) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                int state = mContext.getPackageManager()
                        .getApplicationEnabledSetting(
                                "com.android.providers.downloads");
                // The three states cover disabled, disabled by the user and disabled until used;
                // the enabled and default states give true.
                return !(state == mContext.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED
                        || (state == mContext.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED_USER) || state == mContext
                        .getPackageManager().COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Set to true by getFileFromServer when a download starts and back to false when it ends. It
     * is read by the forceUpdate callback, which runs on a different thread from the download.
     */
    private boolean isDown = false;

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this class.
     */
    private static class LazyHolder {
        private static final UpdateManager INSTANCE = new UpdateManager();
    }

    //更新界面
    public void updateDialog(final Context mContext, String content,
                             String version, String url, String updateButton,
                             String cancel, String updateTitle) {

        // Both labels are replaced together if either is empty, so the dialog never mixes a server
        // label with a default one. For example, an update label "Go" with an empty cancel label
        // gives both defaults.
        if (TextUtils.isEmpty(updateButton) || TextUtils.isEmpty(cancel)) {
            updateButton = "快速更新";
            cancel = "忍受旧版";
        }
        // A missing title falls back to the fixed reminder title, independently of the buttons.
        if (TextUtils.isEmpty(updateTitle)) {
            updateTitle = "版本更新提醒";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(content).setCancelable(false).setTitle(updateTitle)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // Cancel only closes the dialog. This method stores nothing, so the next
                        // check with isIsDialog set shows it again.
                        dialog.dismiss();
                    }
                }).setPositiveButton(updateButton, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                if (idDownloadManagerAvailable(mContext)) {
                    // 获取应用下载信息
                    getUpgradeInfo2(mContext);
                } else {
                    // 获取应用下载信息
                    getUpgradeInfo2(mContext);
                }
            }
        });
        AlertDialog updateAlert = builder.create();
        if(updateAlert instanceof AlertDialog) {
            VdsAgent.showDialog(updateAlert);
        } else {
            updateAlert.show();
        }
    }

    // 从服务器获取版本下载信息

    private void getUpgradeInfo(final Context mContext) {
        ((BaseActivity) mContext).alert("准备下载");
        BeanDao<UserBean> dao = new BeanDao<UserBean>(mContext,
                UserBean.class);
        // 查询用户
        dao.queryUser();
        Map<String, String> params = new HashMap<String, String>();
        //appType固定为“0”标识
        params.put("appType", "0");
        // Asks the server for the download URL and file name, with appType fixed to 0. This
        // variant hands the file to the system DownloadManager instead of streaming it itself.
        HttpUtil.post(mContext, null, Constant.UPGRADEINFO, params,
                new IDataCallBack() {
                    @Override
                    public void onServerDataErrorCallBack(int code, String msg) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String msg,
                                                     Object object) {
                        // Only status 1 is acted on. Any other status, and the error callback, end
                        // the flow without a message.
                        if (statusCode == 1) {
                            String url = ((DownloadInfo) object)
                                    .getDownloadUrl();
                            String destination = ((DownloadInfo) object)
                                    .getPackageName();

                            File publicDownloadDir = Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                            // The URL must contain the fixed host fragment, and the file name must
                            // resolve inside the public Downloads folder. A name such as
                            // "../x.apk" resolves one level up and is rejected with a toast.
                            if (url != null && url.contains("xdf.cn") && destination != null
                                    && isInsideDir(publicDownloadDir, new File(publicDownloadDir, destination))) {
                                DownloadManager downloadManager = (DownloadManager) mContext
                                        .getSystemService(Context.DOWNLOAD_SERVICE);
                                Uri uri = Uri.parse(url);
                                DownloadManager.Request request = new DownloadManager.Request(
                                        uri);

                                // The MIME type is looked up from the URL's extension, so a URL
                                // ending in .apk gives the package-archive type. An unknown
                                // extension gives null.
                                MimeTypeMap mMimeTypeMap = MimeTypeMap
                                        .getSingleton();
                                String mMimeType = mMimeTypeMap
                                        .getMimeTypeFromExtension(MimeTypeMap
                                                .getFileExtensionFromUrl(url));
                                request.setMimeType(mMimeType);
                                // Both Wi-Fi and mobile data are allowed, so the download does not
                                // wait for Wi-Fi.
                                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                                        | DownloadManager.Request.NETWORK_MOBILE);
                                request.setShowRunningNotification(true);
                                request.setVisibleInDownloadsUi(true);
                                // Uses the name already checked above, so the enqueued file lands
                                // in the public Downloads folder.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destination);
                                downloadManager.enqueue(request);
                            } else {
                                ToastUtil.getInstance().showMyToast(
                                        "下载地址有错误，请重新升级！");
                            }

                        }

                    }

                    @Override
                    public void onDBDataCallBack(Object cursor) {

                    }
                });
    }


    /**
     * Sends the same request as getUpgradeInfo, but the file is fetched by downLoadApk behind a
     * progress dialog. The file name is checked later, in getFileFromServer, rather than here.
     */
    private void getUpgradeInfo2(final Context mContext) {
        ((BaseActivity) mContext).alert("准备下载");

        BeanDao<UserBean> dao = new BeanDao<UserBean>(mContext,
                UserBean.class);
        // 查询用户
        dao.queryUser();
        Map<String, String> params = new HashMap<String, String>();
        //appType固定为“0”标识
        params.put("appType", "0");
        HttpUtil.post(mContext, null, Constant.UPGRADEINFO, params,
                new IDataCallBack() {
                    @Override
                    public void onServerDataErrorCallBack(int code, String msg) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String msg,
                                                     Object object) {
                        if (statusCode == 1) {
                            String url = ((DownloadInfo) object)
                                    .getDownloadUrl();
                            String destination = ((DownloadInfo) object)
                                    .getPackageName();

                            // Only the host fragment is checked here. A null file name passes this
                            // test and fails later, when the target File is built, ending in the
                            // failure toast.
                            if (url != null && url.contains("xdf.cn")) {
                                downLoadApk(url, mContext, destination);
                            } else {
                                ToastUtil.getInstance().showMyToast(
                                        "下载地址有错误，请重新升级！");
                            }

                        }

                    }

                    @Override
                    public void onDBDataCallBack(Object cursor) {

                    }
                });
    }


    /**
     *
     * 下载apk的操作
     */
    public void downLoadApk(final String url, final Context mContext, final String fileName) {
        // The dialog is built and shown on the calling thread. The worker thread below then calls
        // setProgress on it.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        // 不显示进度数字
        progressDialog.setProgressNumberFormat(null);
        if(progressDialog instanceof  ProgressDialog){
            VdsAgent.showDialog(progressDialog);
        } else {
            progressDialog.show();
        }
        // Made non-cancellable, so back presses or outside touches cannot close it while the
        // worker is still updating it.
        progressDialog.setCancelable(false);
        // The network and file work runs off the calling thread. The dialog is dismissed after
        // getFileFromServer returns, whether the download succeeded or ended in a toast, because
        // that method catches its own exceptions.
        new Thread() {
            @Override
            public void run() {
                try {
                    getFileFromServer(url, progressDialog, mContext, fileName);
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * get请求获取文件 文件存储在download文件夹下
     */

    public File getFileFromServer(String path, ProgressDialog pd, Context mContext, String fileName) {

        File file = null;
        // Nothing is downloaded unless external storage is mounted; otherwise a toast is shown and
        // null is returned.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                // Raised before connecting, so the forceUpdate callback skips dialogs for the
                // whole transfer. It is cleared after the streams close and again at the end of
                // the method.
                isDown = true;
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();

                // Only HTTP 200 is streamed. Any other code shows the failure toast and leaves
                // file null, which skips the checks below.
                int code = conn.getResponseCode();
                if (HttpURLConnection.HTTP_OK == code) {
                    // 获取到文件的大小
                    pd.setMax(conn.getContentLength());
                    // The dialog maximum was just set from the Content-Length header, which is -1
                    // when the server omits it.
                    InputStream is = conn.getInputStream();
                    //apk下载文件夹
                    File download_dir = new File(
                            Environment.getExternalStorageDirectory(), "/download/");
                    // The folder is created on first use. The result of mkdirs is not checked, so
                    // a failure surfaces as a FileNotFoundException when the output stream opens.
                    if (!download_dir.exists()) {
                        download_dir.mkdirs();
                    }
                    File target = new File(download_dir.getAbsolutePath(), fileName);
                    // Rejects names that climb out of the folder, such as "../x.apk". The
                    // IOException is caught below and ends in the failure toast.
                    if (!isInsideDir(download_dir, target)) {
                        throw new IOException("invalid file name: " + fileName);
                    }
                    file = target;

                    FileOutputStream fos = new FileOutputStream(file);

                    BufferedInputStream bis = new BufferedInputStream(is);

                    byte[] buffer = new byte[1024];

                    int len;

                    int total = 0;

                    // Copies in 1 KB chunks and reports the running total. For example, reads of
                    // 1024, 1024 and 500 bytes leave total at 2548, which is the progress bar's
                    // last value.
                    while ((len = bis.read(buffer)) != -1) {

                        fos.write(buffer, 0, len);

                        total += len;

                        // 获取当前下载量

                        pd.setProgress(total);
                    }
                    fos.close();
                    bis.close();
                    is.close();
                    conn.disconnect();
                    isDown = false;
                } else {

                    ToastUtil.getInstance().showMyToast("更新失败！请重试！");
                }
                // The file is installed only if two checks pass. The value from MD5.getFileMD5,
                // upper-cased, must equal the trimmed packageHash preference, and the trimmed
                // vpsupdatekey preference must equal Constant.VPSUPDATEKEY.
                if (file != null) {
                    // 检查文件正确性
                    String packageHash = MD5.getFileMD5(file);
                    if ((SharePrefUtil.getStr("packageHash").trim().equals(packageHash.toUpperCase()))
                            && (SharePrefUtil.getStr("vpsupdatekey").trim().equals(Constant.VPSUPDATEKEY))) {
                        // 检查file文件包名是否为盗版应用
                        if (SafetyUtils.checkPagakgeName(mContext, file.getAbsolutePath())) {
                            // Installs only after SafetyUtils.checkPagakgeName accepts the saved
                            // path; otherwise a toast reports the package as pirated.
                            ToastUtil.getInstance().showMyToast("下载完成了....");
                            installApk(new File(file.getAbsolutePath()), mContext);
                        } else {
                            ToastUtil.getInstance().showMyToast("升级包为盗版应用 请重新升级");
                        }
                    } else {
                        ToastUtil.getInstance().showMyToast("升级包不正确 请重新升级");
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("更新失败！请重试！");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("更新失败！请重试！");
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("更新失败！请重试！");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("更新失败！请重试！");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.getInstance().showMyToast("更新失败！请重试！");
            }
        } else {
            ToastUtil.getInstance().showMyToast("SD卡不可用！");
        }
        // Runs on every exit from the try, including failures, so a failed download never leaves
        // the version check blocked. The result is null when storage is missing, the response is
        // not 200, or an error happens before the name is accepted.
        isDown = false;
        return file;
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. Appending the
     * separator stops a sibling such as Download2/a.apk from matching Download, and a name that
     * resolves to the folder itself also fails. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 安装apk
     */
    protected void installApk(File file, Context mContext) {
        // Opens the system installer for the file, using its file URI and the APK MIME type.
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
