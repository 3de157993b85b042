/*
 * Wraps the cloud-drive engine calls the app needs: logging in by exchanging the stored user's
 * token, listing mounts, listing a folder's files, and creating a share link for a file. Each call
 * is asynchronous, and results come back through the listener the caller passes in. getShareLink
 * is static and keeps its request task in a static field so the loading dialog can cancel it. On a
 * successful answer it picks an icon and a size text from the returned file data and hands them,
 * with the link, to ShareUtil.
 */
package com.bralarex.vps.yunpan;

import android.content.Context;
import android.os.AsyncTask;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ShareUtil;
import com.velvovik.cloud.data.ShareLinkData;
import com.velvovik.cloud.file.FileListManager;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;

/**
 * 与云盘接口交互的方法都在这个类中
 *
 */
public class YunPanUtils {

    /**
     * Created lazily by getInstance; the synchronized modifier keeps two threads from each
     * creating an instance.
     */
    private static YunPanUtils mInstance;
    /**
     * Task for the most recent link request. It is read right after getFileLink returns to decide
     * whether the loading dialog is shown.
     */
    private static AsyncTask mGetLinkTask;
    /**
     * Passed as the action argument of getFileLink; nothing in this class assigns it.
     */
    private static int mShareAction;

    public static synchronized YunPanUtils getInstance() {
        if(mInstance == null) {
            mInstance = new YunPanUtils();
        }
        return mInstance;
    }

    private YunPanUtils() {}

    /**
     * 登录云盘
     */
    public void loginYunPan(Context context,HttpEngine.DataListener dataListener){
        // Reads the stored user from the local database; its token, id and email are the inputs to
        // the token exchange below.
        BeanDao beanDao= new BeanDao(context,UserBean.class);
        UserBean userBean=beanDao.queryUser();
        LogUtil.e("TAD",userBean.getAccessToken()+"===="+userBean.getUserId()+"===="+userBean.getEmail());
        // The exchange runs inside the engine, and its outcome reaches the caller only through
        // dataListener.
        YKHttpEngine.getInstance().exchangeToken(userBean.getAccessToken(),userBean.getUserId(),userBean.getEmail(),"xdf","",dataListener,true, Constant.IsRule);
    }

    /**
     * 获取ALL库
     */
    public void getAllLib(HttpEngine.DataListener dataListener){
        // Mount information is delivered asynchronously to dataListener, not returned.
        YKHttpEngine.getInstance().getMountsInfoAsync(dataListener);
    }

    /**
     * 根据库id获取文件夹列表
     */
    public void getFileListByLibId(Context context,String filterType,int libid, int dirid, FileListManager.FileDataListener fileDataListener){
        // Delegates to the file list manager, which reports the folder contents for libid and
        // dirid to fileDataListener.
        FileListManager.getInstance().getFileListData(context, filterType, libid, dirid, fileDataListener);
    }

    /**
     * mFileData only supplies the share title; icon, size and link come from the file data in the
     * server's answer.
     */
    public static void getShareLink(FileData mFileData,final Context context){
        mGetLinkTask = YKHttpEngine.getInstance().getFileLink(new HttpEngine.DataListener() {
            @Override
            public void onReceivedData(int action, Object object, int code) {
                // Both branches also check the action, so callbacks for other API ids dismiss
                // nothing and show nothing.
                if (code == HttpEngine.ERRORID_NETDISCONNECT) {
                    if (action == YKHttpEngine.API_ID_FILE_LINK) {
                        UtilDialog.dismissLoadingDialog(context);
                        UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                    }

                } else {
                    if (action == YKHttpEngine.API_ID_FILE_LINK) {
                        UtilDialog.dismissLoadingDialog(context);
                        // A null result with a connected network is treated as a server connection
                        // failure.
                        if (object != null) {
                            ShareLinkData linkData = (ShareLinkData) object;
                            // Only server code 200 builds a share; any other code shows the
                            // server's own error message.
                            if(linkData.getCode()==200){
                                try{
                                    String link = linkData.getLink();
                                    FileData fileData = linkData.getFileData();
                                    String fileName = fileData.getFilename();
                                    long size = fileData.getFilesize();
                                    int iconID;
                                    String subject;
                                    // A getDir() value of 1 means a folder: it gets the folder
                                    // icon. Any other value takes its icon from the file name's
                                    // extension.
                                    if (fileData.getDir() == 1) {

                                        iconID = R.drawable.ic_dir;
                                        subject = Util.formatFileSize(context, size);
                                    } else {

                                        iconID = UtilFile.getExtensionIcon(context, fileName);
                                        subject = String.format(context.getString(R.string.format_share_a_file_description),fileName, Util.formatFileSize(context, size));
                                        subject = Util.formatFileSize(context, size);
                                    }
                                    // The title comes from the requested file, while the other
                                    // share values come from the response.
                                    String shareTitle=mFileData.getFilename();
                                    ShareUtil shareUtil= new ShareUtil(context);
                                    shareUtil.setShareURL(shareTitle, subject, link, iconID, "", "ATYunpanShare", "yunpan");
                                }catch (Exception e){
                                }
                            }else{
                                UtilDialog.showNormalToast(linkData.getErrorMsg());
                            }
                        } else {
                            UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                        }

                    }
                }
            }
        }, mShareAction, mFileData,  TimeUtils.getExpirDate(7), "110", "", "0", "7");
        // Shown with the request just started, so cancelling the dialog cancels it. Without a
        // network no request starts (null) and the answer has already come.
        if (mGetLinkTask != null) {
            UtilDialog.showDialogLoading(context, context.getString(R.string.tip_is_getting_link), mGetLinkTask);
        }
    }
}
