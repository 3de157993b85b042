/*
 * Lets a user record one check-in round for a task: a text note, up to nine photos and optionally
 * one cloud-drive file, all posted as one multipart request. The photo grid is driven by
 * mSelectedPhotos, which the adapter renders and which holds a DRAWABLE_HEAD sentinel as the add
 * tile; the picker and preview results rewrite that list. The cloud file lives in the app-wide
 * VPSApp.sendfileData, which onResume displays and resolves into a share link and download URLs.
 * subTask reads all of this state, needs that lookup finished before it sends a cloud file, and
 * returns the round number as the activity result.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.adapter.PicAdatper;
import com.bralarex.vps.bean.RecordYunPanBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.TaskImageBean;
import com.bralarex.vps.bean.TaskNum;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.NoScrollGridView;
import com.bralarex.vps.utils.DateStrUtil;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CheckInMokeActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 0x01;

    /**
     * Request code for the image preview screen; its result replaces the whole photo list.
     */
    public static final int REQUEST_CODE2 = 0x02;
    public static final int REQUEST_CODE3 = 0x03;
    @Bind(R.id.pic_grid)
    NoScrollGridView pic_grid;
    @Bind(R.id.et_check_in_desc)
    EditText etDesc;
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
    @Bind(R.id.show_layout)
    RelativeLayout show_layout;
    @Bind(R.id.tv_checkin_time)
    TextView checkin_time;
    private PicAdatper mAdapter;
    private AsyncTask mFileUrlTask;
    /**
     * Sentinel entry in mSelectedPhotos that stands for the add-photo tile rather than a picture;
     * tapping its position opens the picker.
     */
    public static final String DRAWABLE_HEAD = "drawable://";
    public static final String FILE_HAED = "file://";
    /**
     * The grid adapter is built on this list, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<String> mSelectedPhotos = new ArrayList<>();
    /**
     * Round number sent as taskOrder; it starts from the caller's bundle and can be changed
     * through the picker.
     */
    private String orderNum;
    private String taskId;
    //本次作业要求提交次数
    private int scheduler;

    /**
     * Choices for the round picker, one per required submission, with ids starting at 1.
     */
    private ArrayList<TaskNum> options1Items = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    /**
     * Share link and download URLs for the cloud file, filled by getYunpanUrl's two requests; both
     * must be set before subTask will send a cloud file.
     */
    private String link;
    private FileUrlData urlData;
    private static AsyncTask mGetLinkTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_check_in_moke);
        initTitle();
        initData();
        initAction();
    }

    private void initAction() {
        pic_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Only the sentinel's position opens the picker; when the list holds no sentinel,
                // indexOf gives -1 and every tap opens the preview.
                if (mSelectedPhotos.indexOf(DRAWABLE_HEAD) == position) {
                    // The size counts the sentinel, so with three photos plus the tile the size is
                    // 4 and 9 - 4 + 1 = 6 more may be picked, keeping the total at nine.
                    PhotoPicker.builder()
                            .setPhotoCount(9 - mSelectedPhotos.size() + 1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(CheckInMokeActivity.this, PhotoPicker.REQUEST_CODE);
                } else {
                    // The preview gets the list, sentinel included, and the tapped position; it
                    // answers through REQUEST_CODE2.
                    sendBundle.putStringArrayList("pics", mSelectedPhotos);
                    sendBundle.putInt("postion", position);
                    pullInActivity(PreviewImageActivity.class, REQUEST_CODE2);
                }
                Utils.hideKeyboard(CheckInMokeActivity.this);
            }
        });
        iv_delete.setOnClickListener(this);
        tv_select_yunpan.setOnClickListener(this);
        show_layout.setOnClickListener(this);
    }

    private void initData() {
        // No cloud file is chosen yet, so the row shows only the select prompt.
        if (VPSApp.sendfileData == null) {
            hideYunLayout();
        }
        orderNum = receiveBundle.getString("orderNum");
        taskId = receiveBundle.getString("taskId");
        scheduler = receiveBundle.getInt("scheduler");
        LogUtil.d("tag", "scheduler==" + scheduler);
        // With scheduler 3 the picker offers rounds 1, 2 and 3; with 0 it stays empty.
        if (scheduler != 0) {
            options1Items.clear();
            for (int i = 1; i <= scheduler; i++) {
                options1Items.add(new TaskNum(i, "第" + i + "次打卡"));
            }
        }
        if (!TextUtils.isEmpty(orderNum)) {
            checkin_time.setText("第" + orderNum + "次打卡");
        }
        pic_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mSelectedPhotos.clear();
        // The list starts with only the add tile, so a size of 1 means no photos, which the cancel
        // and submit checks rely on.
        mSelectedPhotos.add(DRAWABLE_HEAD);
        mAdapter = new PicAdatper(this, mSelectedPhotos);
        mAdapter.setFlag(2);
        pic_grid.setAdapter(mAdapter);
    }

    private void initTitle() {
        CommonTitleBar titleBar = new CommonTitleBar(this);
        titleBar.setMidTitle("打卡")
                .setLeftText(getResources().getString(R.string.cancel))
                .setLeftTextColor(Color.WHITE)
                .setLeftTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // With nothing typed and only the add tile left there is nothing to lose,
                        // so it leaves at once; otherwise it asks first. A chosen cloud file on
                        // its own does not trigger the question.
                        if (TextUtils.isEmpty(etDesc.getText().toString().trim()) && mSelectedPhotos.size() <= 1) {
                            VPSApp.sendfileData = null;
                            CheckInMokeActivity.this.pullOutActivity();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CheckInMokeActivity.this);
                            builder.setMessage("确定要退出打卡吗？").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int id) {
                                    VdsAgent.onClick(this, dialog, id);
                                    // The shared cloud file is cleared on each exit path here, on
                                    // back and after a successful submit, so it does not carry
                                    // over to the next screen that reads VPSApp.sendfileData.
                                    VPSApp.sendfileData = null;
                                    pullOutActivity();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int id) {
                                    VdsAgent.onClick(this, dialog, id);
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            if (!(dialog instanceof AlertDialog)) {
                                dialog.show();
                            } else {
                                VdsAgent.showDialog(dialog);
                            }
                        }
                    }
                })
                .setRightText(getResources().getString(R.string.submit))
                .setRightTextColor(Color.WHITE)
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A second tap within two seconds is ignored, so one press cannot send the
                        // round twice.
                        if (!Utils.isFastDoubleClick(2 * 1000L))
                            subTask();
                    }
                });
    }

    private void subTask() {
        // At least one of text, a photo or a cloud file is needed before anything is sent.
        if (TextUtils.isEmpty(etDesc.getText().toString().trim()) && mSelectedPhotos.size() <= 1 && VPSApp.sendfileData == null) {
            ToastUtil.getInstance().showMyToast("请先填写打卡内容");
        } else {
            // schoolId is always sent empty.
            String schoolId = "";
            RecordYunPanBean checkInMock = null;
            if (VPSApp.sendfileData != null) {
                // The link lookup started from onResume runs asynchronously. If it has not
                // finished or has failed, the submit stops here and starts it again, so the user
                // must tap submit once more.
                if (TextUtils.isEmpty(link) || urlData == null) {
                    alert("获取云盘链接失败，请重试");
                    getYunpanUrl();
                    return;
                } else {
                    checkInMock = new RecordYunPanBean();
                    checkInMock.setFileName(VPSApp.sendfileData.getFilename());
                    // getDir() == 1 marks a folder, which gets no type. For a file the type is the
                    // text after the last dot, so "notes.pdf" gives "pdf"; a name with no dot
                    // gives the whole name, since lastIndexOf returns -1.
                    if (VPSApp.sendfileData.getDir() != 1) {
                        checkInMock.setFileType(VPSApp.sendfileData.getFilename().substring(VPSApp.sendfileData.getFilename().lastIndexOf(".") + 1, VPSApp.sendfileData.getFilename().length()));
                    }
                    // A folder leaves the type null and a name ending in a dot leaves it empty;
                    // both are sent as an empty string.
                    if (TextUtils.isEmpty(checkInMock.getFileType())) {
                        checkInMock.setFileType("");
                    }
                    checkInMock.setUrl(link);
                    checkInMock.setFileSize(VPSApp.sendfileData.getFilesize() + "");
                    // Path, hash, mount id and direct URL are added only when at least one
                    // download URL came back, and only the first URL is used.
                    if (urlData != null && urlData.getUrls() != null && urlData.getUrls().length > 0) {
                        checkInMock.setFullPath(VPSApp.sendfileData.getFullpath());
                        checkInMock.setFileHash(VPSApp.sendfileData.getFilehash());
                        checkInMock.setDownloadPath(urlData.getUrls()[0]);
                        checkInMock.setMountId(VPSApp.sendfileData.getMountId() + "");
                    }
                }
            }
            List<File> files = new ArrayList<>();
            if (mSelectedPhotos.size() > 1) {
                // Below 9 entries the list ends with the add tile, which is removed here and put
                // back after compressing. The adapter is refreshed because it shares this list.
                boolean hadHead = mSelectedPhotos.size() < 9;
                if (hadHead) {
                    mSelectedPhotos.remove(mSelectedPhotos.size() - 1);
                    mAdapter.notifyDataSetChanged();
                }
                // photoNum below uses the count returned here, which can be smaller than the
                // number of selected photos when compression fails.
                files = getPicList();
                if (hadHead) {
                    mSelectedPhotos.add(DRAWABLE_HEAD);
                    mAdapter.notifyDataSetChanged();
                }
            }

            Map<String, RequestBody> params = new HashMap<>();
            params.put("taskId", RequestBody.create(MediaType.parse("text/plain"), taskId));
            params.put("taskOrder", RequestBody.create(MediaType.parse("text/plain"), orderNum));
            params.put("schoolId", RequestBody.create(MediaType.parse("text/plain"), schoolId));
            // Ampersands in the note are replaced with the full-width sign before sending.
            params.put("content", RequestBody.create(MediaType.parse("text/plain"), etDesc.getText().toString().trim().replace("&", "＆")));
            // A mock round is checked in on the day it is sent.
            params.put("date", RequestBody.create(MediaType.parse("text/plain"), DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd")));
            params.put("voiceNum", RequestBody.create(MediaType.parse("text/plain"), "0"));
            params.put("photoNum", RequestBody.create(MediaType.parse("text/plain"), files.size() + ""));
            if (checkInMock != null) {
                // The bean's toString output is the cloud file record the server receives.
                params.put("yunpanData", RequestBody.create(MediaType.parse("text/plain"), checkInMock.toString()));
                LogUtil.d("JML", "checkInMock.toString() = " + checkInMock.toString());
            }

            // The multipart file name is smuggled into the part key
            for (int i = 0; i < files.size(); i++) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
                // For file abc.jpg at index 0 the key becomes photo0";filename="abc.jpg.
                params.put("photo" + i + "\";filename=\"" + files.get(i).getName(), requestBody);
            }
            HttpUtil.postfileWait(this, null, Constant.TASK_ADDTASRESULT_V3, params, new IDataCallBack() {

                @Override
                public void onDBDataCallBack(Object obj) {

                }

                @Override
                public void onServerDataCallBack(int statusCode, String response, Object object) {
                    // Status 1 means accepted: the round number goes back to the caller as the
                    // result and the screen closes. Any other status shows the server's message
                    // and keeps the input.
                    if (statusCode == 1) {
                        VPSApp.sendfileData = null;
                        Intent intent = new Intent();
                        intent.putExtra("orderNum", orderNum);
                        setResult(RESULT_OK, intent);
                        pullOutActivity();
                    } else {
                        ToastUtil.getInstance().showMyToast(response);
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String response) {

                }
            });
        }
    }

    /**
     * Each entry is compressed into a new file with a random UUID name in the images directory. An
     * entry that throws IOException or yields null is skipped rather than stopping the upload.
     */
    private List<File> getPicList() {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < mSelectedPhotos.size(); i++) {
            TaskImageBean imageBean = new TaskImageBean();
            imageBean.setPic(mSelectedPhotos.get(i).toString());
            imageBean.setCompressPath(new FileDirUtil().getImagesDir() + UUID.randomUUID().toString() + ".jpg");
            File f = null;
            try {
                f = ImageUp.revitionImageSizeHD(imageBean.getPic(), imageBean.getCompressPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (f != null) {
                files.add(f);
            }
        }
        return files;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, including from the cloud file browser, so a
        // newly chosen file is shown and its link is fetched again each time.
        if (VPSApp.sendfileData != null) {
            showYunLayout();
            tv_yun_name.setText(VPSApp.sendfileData.getFilename());
            // Folders show a folder icon and no size.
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
     * Two chained requests. The share-link call, answering as task 118, sets link; the file's
     * mount id and hash from that answer then request download URLs, which set urlData. dataType 1
     * on the first call shows the no-network tip, and a code other than 200 shows the server's
     * error message.
     */
    private void getYunpanUrl() {
        mGetLinkTask = YKHttpEngine.getInstance().getFileLink(new HttpEngine.DataListener() {
            @Override
            public void onReceivedData(int taskId, Object data, int dataType) {
                if (dataType == 1) {
                    if (taskId == 118) {
                        UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                    }
                } else if (taskId == 118) {
                    if (null == data) {
                        UtilDialog.showNormalToast(R.string.tip_connect_server_failed);

                    } else {
                        ShareLinkData shareLinkData = (ShareLinkData) data;
                        if (shareLinkData.getCode() == 200) {
                            try {
                                link = shareLinkData.getLink();
                                FileData fileData = shareLinkData.getFileData();
                                fileData.getFilename();
                                // If this step throws, link can be set while urlData stays null,
                                // and subTask then asks for a retry.
                                mFileUrlTask = HttpEngine.getInstance().getUrlByFileHash(fileData.getMountId(), fileData.getFilehash(), "", new HttpEngine.DataListener() {
                                    @Override
                                    public void onReceivedData(int taskId, Object data, int dataType) {
                                        // A null result with a dataType other than 1 shows a
                                        // connection failure and leaves urlData unchanged.
                                        if (dataType != 1) {
                                            if (data != null) {
                                                urlData = (FileUrlData) data;
                                            } else {
                                                ToastUtil.getInstance().showMyToast("连接服务器失败！");
                                            }
                                        }
                                    }
                                }, CheckInMokeActivity.this);
                            } catch (Exception ex) {
                            }
                        } else {
                            UtilDialog.showNormalToast(shareLinkData.getErrorMsg());
                        }
                    }
                }
            }
        }, 0, VPSApp.sendfileData, "-1", "110", "", "0", "-1");
    }

    /**
     * Shows the select prompt and hides the file row; showYunLayout does the exact reverse.
     */
    private void hideYunLayout() {
        tv_select_yunpan.setVisibility(View.VISIBLE);
        iv_yun_pic.setVisibility(View.GONE);
        tv_yun_name.setVisibility(View.GONE);
        tv_yun_size.setVisibility(View.GONE);
        iv_delete.setVisibility(View.GONE);
    }

    private void showYunLayout() {
        tv_select_yunpan.setVisibility(View.GONE);
        iv_yun_pic.setVisibility(View.VISIBLE);
        tv_yun_name.setVisibility(View.VISIBLE);
        tv_yun_size.setVisibility(View.VISIBLE);
        iv_delete.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sentinel is removed, the picked paths are appended, and the sentinel is put back at
        // the end only while there are fewer than nine entries. With two photos plus the tile and
        // three picked, 2 + 3 = 5, and the tile makes 6.
        if (resultCode == RESULT_OK &&
                requestCode == PhotoPicker.REQUEST_CODE) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            mSelectedPhotos.remove(DRAWABLE_HEAD);
            if (photos != null) {
                mSelectedPhotos.addAll(photos);
                if (mSelectedPhotos.size() < 9) {
                    mSelectedPhotos.add(DRAWABLE_HEAD);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        if (resultCode == RESULT_OK &&
                requestCode == CheckInMokeActivity.REQUEST_CODE2 && data != null) {

            // The preview returns the full list, possibly with photos removed, and it replaces the
            // current list as it is.
            List<String> photos = data.getStringArrayListExtra("backPics");
            if (photos != null) {
                mSelectedPhotos.clear();
                mSelectedPhotos.addAll(photos);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        VPSApp.sendfileData = null;
        super.onBackPressed();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.show_layout:
                showPicker();
                break;
            case R.id.tv_select_yunpan:
                // Util gets this context before its network check.
                Util.setContext(this);
                if (!Util.isNetworkAvailableEx()) {
                    ToastUtil.getInstance().showMyToast(getResources().getString(R.string.net_work));
                    break;
                }
                MobclickAgent.onEvent(this, "yunpan");
                showDialog(true);
                YunPanUtils.getInstance().loginYunPan(this, new HttpEngine.DataListener() {
                    @Override
                    public void onReceivedData(int taskId, Object data, int dataType) {
                        if (data != null) {
                            Utils.statistics(CheckInMokeActivity.this, new StatisticBean("ATOpenYunpan", SharePrefUtil.getStr("user_id"), "", ""));
                            // The token is cut from "token=" up to, but not including, the last
                            // character of the login result, and it is saved before the cloud file
                            // browser opens.
                            int s = data.toString().indexOf("token=");
                            int e = data.toString().length();
                            WXConfig.getInstance().saveToken(CheckInMokeActivity.this, data.toString().substring(s, e - 1));
                            showDialog(false);
                            sendBundle.putBoolean("isNotYunPan", true);
                            sendBundle.putBoolean("isGetPicFromYunPan", true);
                            pullInActivity(YunpanActivity.class);
                        } else {
                            showDialog(false);
                        }
                    }
                });
                break;
            case R.id.iv_delete:
                // Clearing the shared file also stops onResume from showing it again. Its link and
                // download URLs go with it, so a next file is not sent with them.
                VPSApp.sendfileData = null;
                link = null;
                urlData = null;
                hideYunLayout();
                break;
            default:
                break;
        }
    }

    /**
     * Both branches post to the UI thread, so this can be called from network callbacks. A new
     * loading dialog is made only when none is showing, so repeated calls do not stack dialogs.
     */
    public void showDialog(boolean flag) {
        if (flag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        mLoadingDialog = new LoadingDialog(CheckInMokeActivity.this);
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    private void showPicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The chosen entry's id, not its index, becomes the new round number, so index 0
                // gives "1".
                String tx = options1Items.get(options1).getPickerViewText();
                checkin_time.setText(tx);
                orderNum = options1Items.get(options1).getId() + "";
            }
        }).build();
        pvOptions.setPicker(options1Items);
        // The picker opens on the current round: orderNum "3" selects index 2.
        pvOptions.setSelectOptions(Integer.valueOf(orderNum) - 1);
        pvOptions.show();
    }
}
