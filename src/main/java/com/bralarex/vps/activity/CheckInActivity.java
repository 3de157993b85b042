/*
 * Screen for writing a check-in for a task: free text, up to nine photos and one optional
 * cloud-drive file, plus target classes unless the task target is "0". Photos live in
 * mSelectedPhotos, whose DRAWABLE_HEAD entry is the "add" tile of the grid. Picker, preview and
 * class-selection results come back through onActivityResult. The attached file is the static
 * VPSApp.sendfileData, shared with other screens; each onResume with a file present shows it and
 * fetches its share link and then its download URL. subTask checks the input, compresses the
 * photos and posts everything as multipart fields; on success it clears the shared file and
 * finishes with RESULT_OK.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.adapter.PicAdatper;
import com.bralarex.vps.bean.RecordYunPanBean;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.TaskImageBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.ui.NoScrollGridView;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.bralarex.vps.yunpan.WXConfig;
import com.bralarex.vps.yunpan.YunPanUtils;
import com.bralarex.vps.yunpan.YunpanActivity;
import com.velvovik.cloud.data.ShareLinkData;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileUrlData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CheckInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * REQUEST_CODE2 is used for the photo preview screen and REQUEST_CODE3 for class selection;
     * the photo picker uses PhotoPicker.REQUEST_CODE.
     */
    public static final int REQUEST_CODE = 1, REQUEST_CODE2 = 2, REQUEST_CODE3 = 3;
    /**
     * Sentinel path held in mSelectedPhotos as the grid's "add picture" tile; code counts it in
     * the list size, so a size of 1 means no real photos.
     */
    public static final String DRAWABLE_HEAD = "drawable://";
    public static final String FILE_HAED = "file://";
    @Bind(R.id.pic_grid)
    NoScrollGridView pic_grid;
    @Bind(R.id.tv_class_name)
    TextView tv_class_name;
    @Bind(R.id.et_check_in_desc)
    EditText etDesc;
    private PicAdatper mAdapter;
    /**
     * Picked photo paths plus at most one DRAWABLE_HEAD; the adapter is built on this same list,
     * so every change here is followed by notifyDataSetChanged.
     */
    private ArrayList<String> mSelectedPhotos = new ArrayList<String>();
    @Bind(R.id.iv_yun_pic)
    ImageView iv_yun_pic;
    @Bind(R.id.tv_yun_name)
    TextView tv_yun_name;
    @Bind(R.id.tv_yun_size)
    TextView tv_yun_size;
    @Bind(R.id.tv_select_yunpan)
    TextView tv_select_yunpan;
    @Bind(R.id.iv_delete)
    ImageView iv_delete;
    @Bind(R.id.iv_yunpan_arrow)
    ImageView iv_yunpan_arrow;
    /**
     * link is the share link from getFileLink; subTask refuses to send a cloud file until both
     * link and urlData are set.
     */
    private String taskId, link;
    private String taskCompleteId;
    private String taskTarget;
    private String dateString;
    private SelectClassBean selectClassbean;
    /**
     * Classes returned by SelectClassTaskActivity; replaced by the returned list on each result
     * and sent back out when that screen is reopened.
     */
    private ArrayList<SelectClassBean> cbs = new ArrayList<SelectClassBean>();
    /**
     * Set by the second request in getYunpanUrl; its first URL becomes the download path in the
     * upload.
     */
    private FileUrlData urlData;
    private AsyncTask mFileUrlTask;
    @Bind(R.id.show_layout)
    RelativeLayout show_layout;
    private LoadingDialog mLoadingDialog;
    /**
     * Static, so it is shared by all instances of this activity.
     */
    private static AsyncTask mGetLinkTask;// 获取下载链接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData needs the bound views from the layout, and initAction attaches listeners to the
        // grid that initData has filled, so this order is kept.
        setContentLayout(R.layout.activity_check_in);
        initTitle();
        initData();
        initAction();
    }

    private void initAction() {
        etDesc.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Room left = 1000 minus the text that stays after the replaced range is removed.
                // Example: 995 chars, nothing selected, pasting 8 gives destLeft 5; 5 < 8, so the
                // paste is cut to its first 5 chars, or rejected whole if it contains an emoji.
                int destLeft = 1000 - (dest.length() - (dend - dstart));
                if (destLeft <= 0) {
                    alert("最多输入1000个字符!");
                    // Returning "" rejects the input; returning null at 179 keeps it unchanged.
                    return "";
                } else if (destLeft >= end - start) {
                    return null;
                } else {
                    if (EmojiEditText.containsEmoji(source.toString())) {
                        alert("最多输入1000个字符!");
                        return "";
                    } else {
                        alert("最多输入1000个字符!");
                        // The cut may split a character pair, which is why emoji input is dropped
                        // entirely rather than trimmed.
                        return source.subSequence(start, start + destLeft);
                    }
                }
            }
        }});
        pic_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // Only the placeholder tile opens the picker; when the list is full and holds no
                // placeholder, indexOf gives -1 and every tap previews instead.
                if (mSelectedPhotos.indexOf(DRAWABLE_HEAD) == i) {
                    PhotoPicker.builder()
                            .setPhotoCount(9 - mSelectedPhotos.size() + 1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(CheckInActivity.this, PhotoPicker.REQUEST_CODE);
                } else {
                    // The preview gets the list with the placeholder still in it and the tapped
                    // position; its result comes back under REQUEST_CODE2.
                    sendBundle.putStringArrayList("pics", mSelectedPhotos);
                    sendBundle.putInt("postion", i);
                    pullInActivity(PreviewImageActivity.class, REQUEST_CODE2);
                }
                Utils.hideKeyboard(CheckInActivity.this);
            }
        });
        show_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                sendBundle.putString("taskId", taskId);
                sendBundle.putString("date", dateString);
                // Passing the current selection lets the class screen start from it; the chosen
                // classes return under REQUEST_CODE3.
                sendBundle.putParcelableArrayList("classlist", cbs);
                pullInActivity(SelectClassTaskActivity.class, REQUEST_CODE3);
            }
        });
        iv_delete.setOnClickListener(this);
        tv_select_yunpan.setOnClickListener(this);
    }

    private void initData() {
        if (VPSApp.sendfileData == null) {
            // With no shared file at start the picker row is shown; onResume switches to the file
            // view once one is set.
            hideYunLayout();
        }
        taskTarget = receiveBundle.getString("taskTarget");
        dateString = receiveBundle.getString("date");
        taskId = receiveBundle.getString("taskId");
        taskCompleteId = receiveBundle.getString("taskCompleteId");
        // Target "0" hides class selection; subTask skips the class requirement for the same
        // value.
        if (taskTarget != null && taskTarget.equals("0")) {
            show_layout.setVisibility(View.GONE);
        } else {
            show_layout.setVisibility(View.VISIBLE);
        }
        pic_grid.setSelector(new ColorDrawable(0));
        // The list is reset to just the placeholder so the grid starts with one "add" tile.
        mSelectedPhotos.clear();
        mSelectedPhotos.add(DRAWABLE_HEAD);
        mAdapter = new PicAdatper(this, mSelectedPhotos);
        pic_grid.setAdapter(mAdapter);
    }

    private void initTitle() {
        new CommonTitleBar(this).setMidTitle("打卡")
                .setLeftText(getResources().getString(R.string.cancel))
                .setLeftTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // size() <= 1 means only the placeholder is present, so an empty
                        // description and no photos leaves without asking.
                        if (TextUtils.isEmpty(etDesc.getText().toString().trim())
                                && mSelectedPhotos.size() <= 1) {
                            // The shared file is cleared on every exit path of this screen, so it
                            // is not carried over to the next check-in.
                            VPSApp.sendfileData = null;
                            CheckInActivity.this.pullOutActivity();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CheckInActivity.this);
                            builder.setMessage("确定要退出打卡吗？")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Instrumented
                                        public void onClick(DialogInterface dialog, int id) {
                                            VdsAgent.onClick(this, dialog, id);
                                            VPSApp.sendfileData = null;
                                            CheckInActivity.this.pullOutActivity();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Instrumented
                                        public void onClick(DialogInterface dialog, int id) {
                                            VdsAgent.onClick(this, dialog, id);
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            if (!(alert instanceof AlertDialog)) {
                                alert.show();
                            } else {
                                VdsAgent.showDialog(alert);
                            }
                        }
                    }
                })
                .setRightText(getResources().getString(R.string.submit))
                .setRightTextColor(Color.parseColor("#76FF03"))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Clicks that Utils.isFastDoubleClick(2000) flags do nothing, keeping a
                        // double tap from submitting twice.
                        if (Utils.isFastDoubleClick(2000)) {
                        } else {
                            subTask();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back also clears the shared file, matching the cancel button.
        VPSApp.sendfileData = null;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen with a file set refreshes the row
        // and requests a new link.
        if (VPSApp.sendfileData != null) {
            showYunLayout();
            tv_yun_name.setText(VPSApp.sendfileData.getFilename());
            // getDir() of 1 is shown with the directory icon and no size; anything else gets a
            // formatted size and an icon from getExt.
            if (VPSApp.sendfileData.getDir() == 1) {
                iv_yun_pic.setImageResource(R.mipmap.ic_dir);
                tv_yun_size.setText("");
                tv_yun_size.setVisibility(View.GONE);
            } else {
                tv_yun_size.setVisibility(View.VISIBLE);
                tv_yun_size.setText(Util.formatFileSize(this, VPSApp.sendfileData.getFilesize()));
                iv_yun_pic.setImageResource(VPSApp.sendfileData.getExt(this));
            }
            getYunpanUrl();
        }
    }


    /**
     * 获取下载的链接和数据.
     */
    private void getYunpanUrl() {
        // Two chained requests: getFileLink returns a ShareLinkData whose link is stored, then
        // getUrlByFileHash for its file stores urlData. Both arrive through callbacks, so subTask
        // may run before they finish; it then asks again.
        mGetLinkTask = YKHttpEngine.getInstance().getFileLink(new HttpEngine.DataListener() {
            @Override
            public void onReceivedData(int type, Object obj, int requestType) {
                // requestType 1 is handled apart from ordinary replies; in that branch only a
                // type-118 callback shows the toast.
                if (requestType == 1) {
                    // network unavailable
                    if (type == 118) {
                        UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                    }
                } else if (type == 118) {
                    if (obj != null) {
                        ShareLinkData shareLinkData = (ShareLinkData) obj;
                        // Code 200 is the only one that proceeds; any other shows the server's
                        // error message.
                        if (shareLinkData.getCode() == 200) {
                            // Any exception while starting the second request is swallowed,
                            // leaving urlData null, and subTask will then refetch.
                            try {
                                link = shareLinkData.getLink();
                                final com.velvovik.library.data.FileData sendFile = shareLinkData.getFileData();
                                sendFile.getFilename();
                                mFileUrlTask = HttpEngine.getInstance().getUrlByFileHash(sendFile.getMountId(), sendFile.getFilehash(), "", new HttpEngine.DataListener() {
                                    @Override
                                    public void onReceivedData(int idTag, Object obj, int requestType) {
                                        // A null payload on an ordinary reply shows the
                                        // connection-failed toast and leaves urlData unchanged.
                                        if (requestType != 1) {
                                            if (obj != null) {
                                                urlData = (FileUrlData) obj;
                                            } else {
                                                ToastUtil.getInstance().showMyToast("连接服务器失败！");
                                            }
                                        }
                                    }
                                }, CheckInActivity.this);
                            } catch (Exception e) {
                            }

                        } else {
                            UtilDialog.showNormalToast(shareLinkData.getErrorMsg());
                        }
                    } else {
                        UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                    }
                }
            }
        }, 0, VPSApp.sendfileData, "-1", "110", "", "0", "-1");
    }

    /**
     * 隐藏云盘展示布局.
     */
    private void hideYunLayout() {
        // Exact inverse of showYunLayout; both set the same six views.
        tv_select_yunpan.setVisibility(View.VISIBLE);
        iv_yunpan_arrow.setVisibility(View.VISIBLE);
        iv_yun_pic.setVisibility(View.GONE);
        tv_yun_name.setVisibility(View.GONE);
        tv_yun_size.setVisibility(View.GONE);
        iv_delete.setVisibility(View.GONE);
    }

    /**
     * 显示云盘展示布局.
     */
    private void showYunLayout() {
        tv_select_yunpan.setVisibility(View.GONE);
        iv_yunpan_arrow.setVisibility(View.GONE);
        iv_yun_pic.setVisibility(View.VISIBLE);
        tv_yun_name.setVisibility(View.VISIBLE);
        tv_yun_size.setVisibility(View.VISIBLE);
        iv_delete.setVisibility(View.VISIBLE);
    }

    private void subTask() {
        // Something must be given: text, a photo (size above the placeholder's 1) or a cloud file.
        if (TextUtils.isEmpty(etDesc.getText().toString().trim())
                && mSelectedPhotos.size() <= 1
                && VPSApp.sendfileData == null) {
            ToastUtil.getInstance().showMyToast("请先填写打卡内容");
            return;
        }
        String classCodeString = "";
        String schoolId = "";
        // A null target is treated like any value other than "0" and requires at least one class.
        if (taskTarget == null || !taskTarget.equals("0")) {
            if (Utils.collectionIsEmpty(cbs)) {
                ToastUtil.getInstance().showMyToast("请先选择一个班级");
                return;
            } else {
                for (SelectClassBean bean : cbs) {
                    // Each code is followed by a comma, so classes A and B give "A,B,". The school
                    // id comes from the first class only.
                    classCodeString = classCodeString + bean.getClassCode() + ",";
                }
                schoolId = cbs.get(0).getSchoolId();
            }
        }
        RecordYunPanBean bean = null;
        if (VPSApp.sendfileData != null) {
            // Both async results must be present; otherwise the fetch is restarted and the user
            // must submit again.
            if (TextUtils.isEmpty(link) || urlData == null) {
                alert("获取云盘链接失败，请重试");
                getYunpanUrl();
                return;
            }
            bean = new RecordYunPanBean();
            bean.setFileName(VPSApp.sendfileData.getFilename());
            if (VPSApp.sendfileData.getDir() != 1) {
                // Extension is the text after the last dot: "notes.pdf" gives "pdf". With no dot,
                // lastIndexOf is -1, so the whole name is used. Directories keep no type and get
                // "" just below.
                bean.setFileType(VPSApp.sendfileData.getFilename().substring(VPSApp.sendfileData.getFilename().lastIndexOf(".") + 1,
                        VPSApp.sendfileData.getFilename().length()));
            }
            if (TextUtils.isEmpty(bean.getFileType())) {
                bean.setFileType("");
            }
            bean.setUrl(link);
            bean.setFileSize("" + VPSApp.sendfileData.getFilesize());
            // Path, hash, download URL and mount id are set only when urlData holds at least one
            // URL; the other fields go in regardless.
            if (urlData.getUrls() != null && urlData.getUrls().length > 0) {
                bean.setFullPath(VPSApp.sendfileData.getFullpath());
                bean.setFileHash(VPSApp.sendfileData.getFilehash());
                bean.setDownloadPath(urlData.getUrls()[0]);
                bean.setMountId(VPSApp.sendfileData.getMountId() + "");
            }
        }
        List<File> fs = new ArrayList<File>();
        if (mSelectedPhotos.size() > 1) {
            // drop the "add picture" placeholder before compressing, then put it back
            boolean hadHead = mSelectedPhotos.contains(DRAWABLE_HEAD);
            if (hadHead) {
                mSelectedPhotos.remove(DRAWABLE_HEAD);
                mAdapter.notifyDataSetChanged();
            }
            fs = getPicList();
            if (hadHead) {
                mSelectedPhotos.add(DRAWABLE_HEAD);
                mAdapter.notifyDataSetChanged();
            }
        }
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        params.put("taskId", RequestBody.create(MediaType.parse("text/plain"), taskId));
        params.put("classCodes", RequestBody.create(MediaType.parse("text/plain"), classCodeString));
        params.put("schoolId", RequestBody.create(MediaType.parse("text/plain"), schoolId));
        // Text is trimmed and "&" becomes a full-width ampersand before sending.
        params.put("content", RequestBody.create(MediaType.parse("text/plain"), etDesc.getText().toString().trim().replace("&", "＆")));
        params.put("date", RequestBody.create(MediaType.parse("text/plain"), dateString));
        params.put("voiceNum", RequestBody.create(MediaType.parse("text/plain"), "0"));
        // Counts files that compressed successfully, which can be fewer than the photos chosen.
        params.put("photoNum", RequestBody.create(MediaType.parse("text/plain"), fs.size() + ""));
        if (bean != null) {
            params.put("yunpanData", RequestBody.create(MediaType.parse("text/plain"), bean.toString()));
            LogUtil.d("JML", "普通打卡 = " + bean.toString());
        }
        for (int i = 0; i < fs.size(); i++) {
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), fs.get(i));
            // The map key puts quote-delimited filename text after the part name "photoN", where N
            // is the index in fs.
            params.put("photo" + i + "\";filename=\"" + fs.get(i).getName(), photoRequestBody);
        }

        HttpUtil.postfileWait(this, null, Constant.TASK_ADDTASRESULT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int actionState, String info, Object o) {
                // Only actionState 1 counts as success; other states show the server's info text
                // and keep the form as it is.
                if (actionState == 1) {
                    VPSApp.sendfileData = null;
                    setResult(RESULT_OK);
                    pullOutActivity();
                } else {
                    ToastUtil.getInstance().showMyToast(info);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorNo, String error) {

            }
        });
    }

    private List<File> getPicList() {
        List<File> fs = new ArrayList<File>();
        // Each path is compressed into a new file under getImagesDir with a random UUID name, so
        // repeated submits create new files each time.
        for (int i = 0; i < mSelectedPhotos.size(); i++) {
            File f = null;
            TaskImageBean bean = new TaskImageBean();
            bean.setPic(mSelectedPhotos.get(i).toString());
            bean.setCompressPath(new FileDirUtil().getImagesDir() + UUID.randomUUID().toString() + ".jpg");
            try {
                f = ImageUp.revitionImageSizeHD(bean.getPic(), bean.getCompressPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Photos whose compression throws or returns null are skipped, not reported.
            if (f != null) {
                fs.add(f);
            }
        }
        return fs;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> photos = null;
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // The placeholder is removed first so the new photos come before it, then added back
            // only while under 9 entries: 2 old plus 7 new is 9, so no tile appears.
            mSelectedPhotos.remove(DRAWABLE_HEAD);
            if (photos != null) {
                mSelectedPhotos.addAll(photos);
                if (mSelectedPhotos.size() < 9) {
                    mSelectedPhotos.add(DRAWABLE_HEAD);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE2 && data != null) {
            photos = data.getStringArrayListExtra("backPics");
            if (photos != null) {
                // The returned list replaces the current one as is; no placeholder is added here.
                mSelectedPhotos.clear();
                mSelectedPhotos.addAll(photos);
            }
            mAdapter.notifyDataSetChanged();
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE3 && data != null) {
            cbs.clear();
            // The returned list replaces cbs; the label shows the first class name and adds a
            // suffix when more than one is chosen.
            cbs = data.getParcelableArrayListExtra("classBean");
            LogUtil.d("tag", "cbs====" + cbs.size());
            if (!Utils.collectionIsEmpty(cbs)) {
                if (cbs.size() > 1) {
                    tv_class_name.setText(cbs.get(0).getClassName() + "等班级");
                } else {
                    tv_class_name.setText(cbs.get(0).getClassName());
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * loading动画显示控制.
     */
    public void showDialog(final boolean show) {
        if (show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new dialog is created only when none exists or the current one is hidden,
                    // so repeated show calls do not stack dialogs.
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        mLoadingDialog = new LoadingDialog(CheckInActivity.this);
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Always posted to the UI thread, since the login callback that hides the
                    // dialog may not run on it.
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_select_yunpan:
                // The context is set before the network check that is called right after it.
                Util.setContext(this);
                if (Util.isNetworkAvailableEx()) {
                    MobclickAgent.onEvent(this, "yunpan");
                    showDialog(true);
                    YunPanUtils.getInstance().loginYunPan(this, new HttpEngine.DataListener() {
                        @Override
                        public void onReceivedData(int type, Object obj, int requestType) {
                            if (obj != null) {
                                Utils.statistics(CheckInActivity.this, new StatisticBean("ATOpenYunpan", SharePrefUtil.getStr("user_id"), "", ""));
                                // Token text is taken from "token=" up to, but not including, the
                                // last character of the returned string, and saved before the
                                // cloud screen opens.
                                int start = obj.toString().indexOf("token=");
                                int end = obj.toString().length();
                                WXConfig.getInstance().saveToken(CheckInActivity.this, obj.toString().substring(start, end - 1));
                                showDialog(false);
                                // Both flags go to YunpanActivity in sendBundle.
                                sendBundle.putBoolean("isNotYunPan", true);
                                sendBundle.putBoolean("isGetPicFromYunPan", true);
                                pullInActivity(YunpanActivity.class);
                            } else {
                                showDialog(false);
                            }
                        }
                    });
                } else {
                    ToastUtil.getInstance().showMyToast(getResources().getString(R.string.net_work));
                }
                break;
            case R.id.iv_delete://删除
                // Drops the chosen file, its fetched link and urlData, and shows the picker row
                // again.
                VPSApp.sendfileData = null;
                // Clearing link and urlData too makes the next chosen file fetch fresh values
                // before it can be sent.
                link = null;
                urlData = null;
                hideYunLayout();
                break;
            default:
                break;
        }
    }
}
