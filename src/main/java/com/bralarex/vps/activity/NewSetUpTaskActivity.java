/*
 * Lets a user fill in a task form with a title, description, target people, optional classes, copy
 * recipients, start and end dates, up to nine pictures and one cloud drive file, and hands the
 * result to a preview screen. onCreate builds the form in a fixed order: title bar, bundle data
 * (possibly loading an existing task by id), default dates, input listeners, then the class toggle
 * state. Each chooser screen is opened with its own request code, and onActivityResult writes what
 * comes back into the shared lists and fields that PreViewTask later reads. The chosen cloud file
 * lives in the app-wide VPSApp.sendfileData, and onResume resolves its share link and download URL
 * into link and urlData, which PreViewTask requires. A confirmed preview clears that file and
 * closes the screen with RESULT_OK.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.NewClassBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.NewGroupTaskBean;
import com.bralarex.vps.bean.ScreenAttrBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.TaskDetailBean;
import com.bralarex.vps.bean.TaskYunPanBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.ui.NoScrollGridView;
import com.bralarex.vps.utils.DateStrUtil;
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
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

public class NewSetUpTaskActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each child screen gets its own request code so onActivityResult can tell results apart. The
     * photo picker is started with PhotoPicker.REQUEST_CODE instead of one of these.
     */
    public static final int              REQUEST_CODE             = 0x01;
    /**
     * Code 2 is the picture preview, 3 the task preview, 4 target people, 5 class selection and 6
     * copy recipients.
     */
    public final static int              REQUEST_CODE2            = 0x02;
    public final static int              REQUEST_CODE3            = 0x03;
    public final static int              REQUEST_CODE4            = 0x04;
    public final static int              REQUEST_CODE5            = 0x05;
    public final static int              REQUEST_CODE6            = 0x06;

    @Bind(R.id.edit_task_name)
    EditText                             editTaskName;
    @Bind(R.id.tv_hint)
    TextView                             tv_hint;
    @Bind(R.id.task_object_layout)
    RelativeLayout                       taskObjectLayout;
    @Bind(R.id.tv_task_object_num)
    TextView                             tbTaskObjectNum;
    @Bind(R.id.iv_class_selected)
    ImageView                            ivbSelectClass;
    @Bind(R.id.class_selected_layout)
    LinearLayout                         classSelectLayout;
    @Bind(R.id.gv_select_label)
    MyGridView                           gvSelectLabel;
    @Bind(R.id.tv_task_start_layout)
    RelativeLayout                       taskStartLayout;
    @Bind(R.id.tv_task_start_time)
    TextView                             tvStartTime;
    @Bind(R.id.tv_task_end_layout)
    RelativeLayout                       taskEndLayout;
    @Bind(R.id.tv_task_end_time)
    TextView                             tvEndTime;
    @Bind(R.id.copy_object_num_tv)
    TextView                             mCopyObjectNumTv;
    @Bind(R.id.tv_task_copy_layout)
    RelativeLayout                       taskCopyLayout;
    @Bind(R.id.tv_task_copy_num)
    TextView                             tvCopyNum;
    @Bind(R.id.edit_task_despise)
    EditText                             editTaskDespise;
    @Bind(R.id.iv_yun_pic)
    ImageView                            iv_yun_pic;
    @Bind(R.id.tv_yun_name)
    TextView                             tv_yun_name;
    @Bind(R.id.tv_yun_size)
    TextView                             tv_yun_size;
    @Bind(R.id.iv_delete)
    ImageView                            iv_delete;
    @Bind(R.id.rl_yunpan)
    RelativeLayout                       rlYunPan;
    @Bind(R.id.copy_object_layout)
    RelativeLayout                       mCopyObjectLayout;
    @Bind(R.id.select_yunpan_layout)
    RelativeLayout                       selectYunPanLayout;
    @Bind(R.id.task_despise_line)
    View                                 line;
    private ArrayList<Bitmap>            bitmapList;
    @Bind(R.id.pic_grid)
    NoScrollGridView                     pic_grid;
    /**
     * Picture paths shown in pic_grid, plus the DRAWABLE_HEAD entry that acts as the add tile.
     * MyImageAdapter keeps a reference to this same list object, so changes here only need
     * notifyDataSetChanged.
     */
    private ArrayList<String>            mSelectedPhotos          = new ArrayList<>();
    private MyImageAdapter               mAdapter;

    /**
     * Day bounds in epoch milliseconds for the date pickers. todayDate is the start of today,
     * minDate is the earliest end date allowed, and maxDate is the chosen end date, where zero
     * means none has been picked yet.
     */
    private long                         minDate, maxDate, todayDate;

    private AsyncTask                    mFileUrlTask;
    /**
     * Marker path stored in mSelectedPhotos for the add-picture tile.
     */
    public static final String           DRAWABLE_HEAD            = "drawable://";
    /**
     * Prefix that turns a local path into a file URI for Picasso.
     */
    public static final String           FILE_HAED                = "file://";
    private TagsAdapter                  mTagAdapter;

    private LoadingDialog                mLoadingDialog;
    private static AsyncTask             mGetLinkTask;
    /**
     * Share link and download URL data for the cloud file, filled by getYunpanUrl; initBean also
     * sets link. PreViewTask will not continue while either one is missing.
     */
    private String                       link;
    private FileUrlData                  urlData;

    /**
     * screenAttrBean comes from the target-people screen. classScreenAttrBean comes from class
     * selection or a loaded task, and wherever both exist it takes precedence.
     */
    private ScreenAttrBean               screenAttrBean;
    private ScreenAttrBean               classScreenAttrBean;

    /**
     * "0" means no class narrowing, so the tag grid is hidden; "1" means classes were chosen.
     * initData replaces taskId with the bundle value, which may be null.
     */
    private String                       taskTarget               = "0";
    private String                       taskId                   = "0";

    /**
     * All date labels are written and read with this pattern, so showDataDialog can parse back
     * what it wrote.
     */
    SimpleDateFormat                     formatter                = new SimpleDateFormat("yyyy-MM-dd");
    private ArrayList<ChooseAdminBean>   allSelectBeanList        = new ArrayList<ChooseAdminBean>(); //所有的对象
    private ArrayList<NewClassBean>      allClassBeanList         = new ArrayList<NewClassBean>();    //所有的班级
    private ArrayList<NewGroupBean>      allGroupList             = new ArrayList<NewGroupBean>();    //所有的群
    private ArrayList<ChooseAdminBean>   allGroupBeanList         = new ArrayList<ChooseAdminBean>(); //所有群的用户

    private ArrayList<ChooseAdminBean>   copyAllSelectBeanList    = new ArrayList<ChooseAdminBean>(); //所有的对象
    private ArrayList<NewClassBean>      copyAllClassBeanList     = new ArrayList<NewClassBean>();    //所有的班级
    private ArrayList<NewGroupBean>      copyAllGroupList         = new ArrayList<NewGroupBean>();    //所有的群
    private ArrayList<ChooseAdminBean>   copyAllGroupBeanList     = new ArrayList<ChooseAdminBean>(); //所有群的用户

    /**
     * Tag names for gvSelectLabel. getTags refills this same list object so mTagAdapter sees the
     * change.
     */
    private ArrayList<String>            tagList                  = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and getPreDay both read receiveBundle. refreshUi runs last so the toggle icon
        // and tag grid match taskTarget as it stands after loading.
        setContentLayout(R.layout.activity_new_set_up_task);
        initTitle();
        initData();
        getPreDay();
        initAction();
        refreshUi();
    }

    private void refreshUi() {

        // With taskTarget "0" the class row shows pop_select and the tags are hidden; any other
        // value shows pop_not_select and the tag grid.
        if (taskTarget.equals("0")) {
            ivbSelectClass.setImageResource(R.drawable.pop_select);
            gvSelectLabel.setVisibility(View.GONE);
        }
        else {
            ivbSelectClass.setImageResource(R.drawable.pop_not_select);
            gvSelectLabel.setVisibility(View.VISIBLE);
        }

    }

    private void getPreDay() {
        // Dates passed in the bundle win; otherwise both labels default to today. Only hours,
        // minutes and seconds are zeroed, so todayDate keeps the current milliseconds, and
        // showDataDialog compares against it with a 1000 ms slack.
        String beginDate = receiveBundle.getString("beginDate");
        String endDate = receiveBundle.getString("endDate");
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        todayDate = date.getTimeInMillis();
        minDate = date.getTimeInMillis();
        tvStartTime.setText(TextUtils.isEmpty(beginDate) ? formatter.format(date.getTime()) : beginDate);
        tvEndTime.setText(TextUtils.isEmpty(endDate) ? formatter.format(date.getTime()) : endDate);
    }

    private void initData() {

        // Values from the calling screen prefill the form. A group passed in becomes the only
        // group, and its members become both the targets and the group members, shown as a count
        // followed by 人.
        String taskName = receiveBundle.getString("taskName");
        String taskContent = receiveBundle.getString("taskContent");
        taskId = receiveBundle.getString("taskId");

        if (!TextUtils.isEmpty(taskContent)) {
            editTaskDespise.setText(taskContent);
        }
        if (!TextUtils.isEmpty(taskName)) {
            editTaskName.setText(taskName);
            editTaskName.setSelection(editTaskName.getText().toString().length());
        }

        NewGroupBean newGroupBean = (NewGroupBean) receiveBundle.getParcelable("groupBean");

        if (newGroupBean != null) {
            allGroupList.add(newGroupBean);
            if (!Utils.collectionIsEmpty(newGroupBean.getChooseAdminBeanArrayList())) {
                allSelectBeanList.addAll(newGroupBean.getChooseAdminBeanArrayList());
                allGroupBeanList.addAll(newGroupBean.getChooseAdminBeanArrayList());
                tbTaskObjectNum.setText(allSelectBeanList.size() + "人");
            }

        }

        // Without a shared cloud file, the picker row is shown instead of the file row.
        if (VPSApp.sendfileData == null) {
            hideYunLayout();
        }
        bitmapList = new ArrayList<Bitmap>();
        pic_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The grid always starts with only the add tile.
        mSelectedPhotos.clear();
        mSelectedPhotos.add(DRAWABLE_HEAD);
        mAdapter = new MyImageAdapter(this, mSelectedPhotos);
        pic_grid.setAdapter(mAdapter);

        mTagAdapter = new TagsAdapter(tagList, this);
        gvSelectLabel.setAdapter(mTagAdapter);
        // A non-empty taskId loads the saved task through getTaskDetail and initBean, on top of
        // these defaults.
        if (!TextUtils.isEmpty(taskId)) {
            getTaskDetail();
        }
    }

    private void initAction() {

        // Caps the title at 30 characters. keep is the room left once the replaced range is
        // removed: with 28 characters present and "abcd" typed, dlen is 28 and keep is 2, so only
        // "ab" is inserted. If the typed text contains an emoji, the whole insertion is rejected
        // instead. With no room left, everything is dropped, and returning null accepts the input
        // unchanged.
        editTaskName.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int destLen = dest.length();
                int sourceLen = end - start;
                int dlen = destLen - (dend - dstart);
                int keep = 30 - dlen;
                CharSequence result = null;
                if (keep <= 0) {
                    alert("最多输入30个字符!");
                    return "";
                }
                else if (keep >= sourceLen) {
                    return null;
                }
                else {
                    if (EmojiEditText.containsEmoji(source.toString())) {
                        alert("最多输入30个字符!");
                        result = "";
                    }
                    else {
                        alert("最多输入30个字符!");
                        result = source.subSequence(start, start + keep);
                    }
                    return result;
                }
            }

        } });

        // The hint is visible only while the title is empty.
        editTaskName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    tv_hint.setVisibility(View.VISIBLE);
                }
                else {
                    tv_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same trimming rule as the title, with a limit of 1000 characters.
        editTaskDespise.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int destLen = dest.length();
                int sourceLen = end - start;
                int dlen = destLen - (dend - dstart);
                int keep = 1000 - dlen;
                CharSequence result = null;
                if (keep <= 0) {
                    alert("最多输入1000个字符!");
                    return "";
                }
                else if (keep >= sourceLen) {
                    return null;
                }
                else {
                    if (EmojiEditText.containsEmoji(source.toString())) {
                        alert("最多输入1000个字符!");
                        result = "";
                    }
                    else {
                        alert("最多输入1000个字符!");
                        result = source.subSequence(start, start + keep);
                    }
                    return result;
                }
            }
        } });

        // These views are routed to onClick below.
        taskObjectLayout.setOnClickListener(this);
        taskStartLayout.setOnClickListener(this); //生失效日期
        taskEndLayout.setOnClickListener(this);  //截止日期
        taskCopyLayout.setOnClickListener(this);//抄送
        classSelectLayout.setOnClickListener(this);
        selectYunPanLayout.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        rlYunPan.setOnClickListener(this);
        // This listener replaces the one set just above, so onClick never receives clicks on
        // class_selected_layout. Targets must be chosen first. With taskTarget "0" it opens class
        // selection; otherwise it switches back to "0" and hides the tags.
        classSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.collectionIsEmpty(allSelectBeanList)) {
                    ToastUtil.getInstance().showMyToast("请选择任务对象！");
                }
                else {
                    if (taskTarget.equals("0")) {
                        // The class screen gets the class filter when one exists, and otherwise
                        // the filter from target selection.
                        if (classScreenAttrBean != null) {
                            sendBundle.putParcelable("screenBean", classScreenAttrBean);
                        }
                        else {
                            sendBundle.putParcelable("screenBean", screenAttrBean);
                        }
                        sendBundle.putParcelableArrayList("allSelectBean", allSelectBeanList);
                        pullInActivity(SelectTaskClassActivity.class, REQUEST_CODE5);
                    }
                    else {
                        taskTarget = "0";
                        refreshUi();
                    }

                }

            }
        });

        pic_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the add tile opens the picker for the free slots. With three photos plus
                // the tile, size is 4 and allowCount is 9 - 4 + 1 = 6. Any other tile opens the
                // preview with the full list and its position.
                if (mSelectedPhotos.indexOf(DRAWABLE_HEAD) == position) {
                    int allowCount = 9 - mSelectedPhotos.size() + 1;
                    PhotoPicker.builder().setPhotoCount(allowCount).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start(NewSetUpTaskActivity.this, PhotoPicker.REQUEST_CODE);
                }
                else {
                    sendBundle.putStringArrayList("pics", mSelectedPhotos);
                    sendBundle.putInt("postion", position);
                    pullInActivity(PreviewImageActivity.class, REQUEST_CODE2);
                }
                Utils.hideKeyboard(NewSetUpTaskActivity.this);
            }

        });

        // Tapping any tag opens class selection, with the same target requirement and filter
        // choice as the class row.
        gvSelectLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (Utils.collectionIsEmpty(allSelectBeanList)) {
                    ToastUtil.getInstance().showMyToast("请选择任务对象！");
                }
                else {
                    if (classScreenAttrBean != null) {
                        sendBundle.putParcelable("screenBean", classScreenAttrBean);
                    }
                    else {
                        sendBundle.putParcelable("screenBean", screenAttrBean);
                    }
                    sendBundle.putParcelableArrayList("allSelectBean", allSelectBeanList);
                    pullInActivity(SelectTaskClassActivity.class, REQUEST_CODE5);
                }

            }
        });

        // Opens the people chooser for copy recipients with role "2", seeded with the current copy
        // lists; the result comes back under REQUEST_CODE6.
        mCopyObjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBundle.putParcelableArrayList("allSelectBeanList", copyAllSelectBeanList);
                sendBundle.putParcelableArrayList("sendgrouplist", copyAllGroupList);
                sendBundle.putParcelableArrayList("groupNum", copyAllGroupBeanList);
                sendBundle.putString("role", "2");
                pullInActivity(TaskObjectsActivity.class, REQUEST_CODE6);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Target people use role "1" and REQUEST_CODE4. The end date picker is the one bounded
        // below by minDate.
        switch (v.getId()) {
            case R.id.task_object_layout:
                sendBundle.putParcelableArrayList("allSelectBeanList", allSelectBeanList);
                sendBundle.putParcelableArrayList("sendgrouplist", allGroupList);
                sendBundle.putParcelableArrayList("groupNum", allGroupBeanList);
                sendBundle.putString("role", "1");
                pullInActivity(TaskObjectsActivity.class, REQUEST_CODE4);
                break;
            case R.id.tv_task_start_layout: //生失效日期
                showDataDialog(tvStartTime, false);
                break;
            case R.id.tv_task_end_layout: //截止日期
                showDataDialog(tvEndTime, true);
                break;
            case R.id.rl_yunpan:
            case R.id.select_yunpan_layout:
                // The network check runs only after the context has been set.
                Util.setContext(this);
                if (!Util.isNetworkAvailableEx()) {
                    ToastUtil.getInstance().showMyToast(getResources().getString(R.string.net_work));
                    return;
                }
                MobclickAgent.onEvent(this, "yunpan");
                showDialog(true);
                // On success, the token is cut from the first "token=" up to one character before
                // the end, so a reply of x?token=abc; stores token=abc. The cloud screen is then
                // opened for picking. The loading dialog is closed on both outcomes.
                YunPanUtils.getInstance().loginYunPan(this, new HttpEngine.DataListener() {
                    @Override
                    public void onReceivedData(int apiId, Object object, int errorId) {
                        if (object != null) {
                            Utils.statistics(NewSetUpTaskActivity.this, new StatisticBean("ATOpenYunpan", SharePrefUtil.getStr("user_id"), "", ""));
                            int start = object.toString().indexOf("token=");
                            int end = object.toString().length();
                            WXConfig.getInstance().saveToken(NewSetUpTaskActivity.this, object.toString().substring(start, end - 1));
                            showDialog(false);
                            sendBundle.putBoolean("isNotYunPan", true);
                            sendBundle.putBoolean("isGetPicFromYunPan", true);
                            pullInActivity(YunpanActivity.class);
                        }
                        else {
                            showDialog(false);
                        }
                    }
                });
                break;
            case R.id.iv_delete:
                // Removing the file clears the app-wide selection, so onResume and PreViewTask
                // then treat the task as having no file.
                VPSApp.sendfileData = null;
                hideYunLayout();
                break;
        }
    }

    private void PreViewTask() {

        NewGroupTaskBean taskBean = null;

        // Checks run in order and stop at the first failure: title, start date, end date, then
        // start date not before today.
        if (editTaskName.getText().toString().trim().length() == 0) {
            ToastUtil.getInstance().showMyToast("请输入任务标题！");
        }
        else if (TextUtils.isEmpty(tvStartTime.getText().toString().trim())) {
            ToastUtil.getInstance().showMyToast("请输入任务生效日期！");
        }
        else if (TextUtils.isEmpty(tvEndTime.getText().toString().trim())) {
            ToastUtil.getInstance().showMyToast("请输入任务截止日期！");
        }
        else {
            String date = DateStrUtil.format(new Date(), "yyyy-MM-dd");
            LogUtil.d("JML", "DateStrUtil.getLongDate(tvStartTime.getText().toString().trim()) = " + DateStrUtil.getLongDate(tvStartTime.getText().toString().trim()) + "    DateStrUtil.getLongDate(date) = " + DateStrUtil.getLongDate(date));
            // Today's date is formatted with the same pattern as the label before both are
            // converted, so the comparison is made day against day.
            if (DateStrUtil.getLongDate(tvStartTime.getText().toString().trim()) < DateStrUtil.getLongDate(date)) {
                alert("任务开始日期不能早于当日");
            }
            else {
                TaskYunPanBean yunPanBean = null;
                // With a cloud file, both the share link and urlData must be ready. Otherwise the
                // fetch is started again and the user has to press again.
                if (VPSApp.sendfileData != null) {

                    if (TextUtils.isEmpty(link) || urlData == null) {
                        alert("获取云盘链接失败，请重试");
                        getYunpanUrl();
                        return;
                    }

                    yunPanBean = new TaskYunPanBean();
                    yunPanBean.setFileName(VPSApp.sendfileData.getFilename());
                    // folders carry no file type
                    if (VPSApp.sendfileData.getDir() != 1) {
                        // The type is the text after the last dot, so report.pdf gives pdf. A name
                        // without a dot gives the whole name, because lastIndexOf returns -1 and
                        // substring then starts at 0.
                        yunPanBean.setFileType(VPSApp.sendfileData.getFilename().substring(VPSApp.sendfileData.getFilename().lastIndexOf(".") + 1, VPSApp.sendfileData.getFilename().length()));
                    }

                    // Keeps the file type non-null. When a saved task is loaded, initBean reads an
                    // empty type as a folder.
                    if (TextUtils.isEmpty(yunPanBean.getFileType())) {
                        yunPanBean.setFileType("");
                    }
                    yunPanBean.setUrl(link);
                    yunPanBean.setFileSize(VPSApp.sendfileData.getFilesize() + "");
                    // Storage details are filled only when at least one download URL came back,
                    // and the first URL is used.
                    if (urlData != null && urlData.getUrls() != null && urlData.getUrls().length > 0) {
                        yunPanBean.setFullPath(VPSApp.sendfileData.getFullpath());
                        yunPanBean.setFileHash(VPSApp.sendfileData.getFilehash());
                        yunPanBean.setDownloadPath(urlData.getUrls()[0]);
                        yunPanBean.setMountId(VPSApp.sendfileData.getMountId() + "");
                    }
                }
                else {
                    // Without a cloud file, a description is required.
                    if (TextUtils.isEmpty(editTaskDespise.getText().toString().trim())) {
                        ToastUtil.getInstance().showMyToast("请描述任务内容");
                        return;
                    }
                }

                taskBean = new NewGroupTaskBean();
                // taskId is set only when editing an existing task.
                if (!TextUtils.isEmpty(taskId)) {
                    taskBean.setTaskId(taskId);
                }
                taskBean.setTitle(editTaskName.getText().toString());
                taskBean.setContent(editTaskDespise.getText().toString());
                taskBean.setBeginTime(tvStartTime.getText().toString());
                taskBean.setEndTime(tvEndTime.getText().toString());
                taskBean.setAllClassBean(allClassBeanList);
                taskBean.setAllSelectBeanList(allSelectBeanList);
                taskBean.setCopyObjectList(copyAllSelectBeanList);   //抄送对象
                taskBean.setTaskTarget(taskTarget);
                // Subject, grade and area come only from the class filter.
                if (classScreenAttrBean != null) {
                    taskBean.setSubject(classScreenAttrBean.getSubject());
                    taskBean.setGrade(classScreenAttrBean.getGrade());
                    taskBean.setArea(classScreenAttrBean.getArea());
                }
                sendBundle.putParcelable("taskBean", taskBean);
                taskBean.setTaskYunpan(yunPanBean);
                pullInActivity(TaskPreviewActivtity.class, REQUEST_CODE3);
            }
        }

    }

    /**
     * Fills the form from a saved task. A cloud file is rebuilt as FileData, with dir 1 when its
     * file type is empty. Its size and the begin and end dates go through Long.parseLong, so they
     * must be decimal strings, the dates being epoch milliseconds.
     */
    private void initBean(TaskDetailBean taskDetailBean) {

        TaskYunPanBean yunPanBean = taskDetailBean.getTaskYunpan();
        if (yunPanBean != null) {
            FileData fileData = new FileData();
            fileData.setFilename(yunPanBean.getFileName());
            fileData.setDir(TextUtils.isEmpty(yunPanBean.getFileType()) ? 1 : 0);
            fileData.setFilesize(Long.parseLong(yunPanBean.getFileSize()));
            link = yunPanBean.getUrl();
            VPSApp.sendfileData = fileData;
            showYunLayout();
            tv_yun_name.setText(VPSApp.sendfileData.getFilename());
            if (VPSApp.sendfileData.getDir() == 1) {
                iv_yun_pic.setImageResource(R.mipmap.ic_dir);
                tv_yun_size.setText("");
                tv_yun_size.setVisibility(View.GONE);
            }
            else {
                tv_yun_size.setVisibility(View.VISIBLE);
                tv_yun_size.setText(Util.formatFileSize(this, VPSApp.sendfileData.getFilesize()));
                iv_yun_pic.setImageResource(VPSApp.sendfileData.getExt(this));
            }
        }
        editTaskName.setText(taskDetailBean.getTaskName());
        editTaskName.setSelection(editTaskName.getText().toString().length());
        editTaskDespise.setText(taskDetailBean.getContent());
        tvStartTime.setText(DateStrUtil.dateToStr(new Date(Long.parseLong(taskDetailBean.getBeginDate())), "yyyy-MM-dd"));
        tvEndTime.setText(DateStrUtil.dateToStr(new Date(Long.parseLong(taskDetailBean.getEndDate())), "yyyy-MM-dd"));
        // The lists are appended to rather than replaced, so they add to anything initData already
        // took from the bundle.
        allClassBeanList.addAll(taskDetailBean.getClassList());
        allSelectBeanList.addAll(taskDetailBean.getAllSelectBeanList());
        copyAllSelectBeanList.addAll(taskDetailBean.getCctaskUsers());
        mCopyObjectNumTv.setText(copyAllSelectBeanList.size() + "");
        tbTaskObjectNum.setText(allSelectBeanList.size() + "");
        taskTarget = taskDetailBean.getTaskTarget();

        classScreenAttrBean = new ScreenAttrBean();
        classScreenAttrBean.setSubject(taskDetailBean.getSubject());
        classScreenAttrBean.setGrade(taskDetailBean.getGrade());
        classScreenAttrBean.setArea(taskDetailBean.getArea());

        // This local variable shadows the screenAttrBean field, which stays unchanged; it only
        // feeds getTags.
        ScreenAttrBean screenAttrBean = new ScreenAttrBean();
        screenAttrBean.setArea(taskDetailBean.getArea());
        screenAttrBean.setGrade(taskDetailBean.getGrade());
        screenAttrBean.setSubject(taskDetailBean.getSubject());
        getTags(screenAttrBean);
        refreshUi();

    }

    private void getTaskDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);
        // A type of 0 shows the server message; any other type is cast to TaskDetailBean and
        // loaded.
        HttpUtil.postWait(this, null, Constant.GET_TASK_DETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int type, String desc, Object obj) {
                if (type == 0) {
                    ToastUtil.getInstance().showMyToast(desc);
                }
                else {
                    initBean((TaskDetailBean) obj);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    private void showDataDialog(final TextView tvDate, final boolean isMaxDate) {
        // The calendar is seeded from the label's text, or keeps the current time if the text is
        // empty or fails to parse.
        final Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(tvDate.getText().toString())) {
            try {
                calendar.setTime(formatter.parse(tvDate.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // set keeps the time of day already in calendar, which is midnight when the value
                // came from parsing the label.
                calendar.set(year, monthOfYear, dayOfMonth);
                if (isMaxDate) {
                    maxDate = calendar.getTimeInMillis();
                }
                else {
                    // minDate moves only for start dates no earlier than todayDate minus one
                    // second.
                    if (todayDate - 1000l <= calendar.getTimeInMillis())
                        minDate = calendar.getTimeInMillis();
                }
                tvDate.setText(formatter.format(calendar.getTime()));
                // A start date later than the end date shown moves the end date to the same day.
                if (!isMaxDate) {
                    try {
                        if (formatter.parse(tvEndTime.getText().toString()).getTime() < calendar.getTimeInMillis()) {
                            tvEndTime.setText(formatter.format(calendar.getTime()));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The end date picker cannot go before minDate. The start date picker runs from today up
        // to maxDate, but only once an end date at or after today has been picked.
        if (isMaxDate) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (!isMaxDate) {
            dialog.getDatePicker().setMinDate(todayDate);
            if (maxDate != 0 && maxDate >= todayDate)
                dialog.getDatePicker().setMaxDate(maxDate);
        }
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after picking in the cloud screen. It
        // redraws the file row, where a folder (dir 1) gets an icon without a size, and starts a
        // fresh link fetch.
        if (VPSApp.sendfileData != null) {
            showYunLayout();
            tv_yun_name.setText(VPSApp.sendfileData.getFilename());
            if (VPSApp.sendfileData.getDir() == 1) {
                iv_yun_pic.setImageResource(R.mipmap.ic_dir);
                tv_yun_size.setText("");
                tv_yun_size.setVisibility(View.GONE);
            }
            else {
                tv_yun_size.setVisibility(View.VISIBLE);
                tv_yun_size.setText(Util.formatFileSize(this, VPSApp.sendfileData.getFilesize()));
                iv_yun_pic.setImageResource(VPSApp.sendfileData.getExt(this));
            }
            Util.setContext(this);
            getYunpanUrl();
        }
    }

    /**
     * The file row and the picker row are shown one at a time; this method and showYunLayout
     * switch between them.
     */
    private void hideYunLayout() {
        rlYunPan.setVisibility(View.GONE);
        selectYunPanLayout.setVisibility(View.VISIBLE);
        iv_yun_pic.setVisibility(View.GONE);
        tv_yun_name.setVisibility(View.GONE);
        tv_yun_size.setVisibility(View.GONE);
        iv_delete.setVisibility(View.GONE);
    }

    private void showYunLayout() {
        rlYunPan.setVisibility(View.VISIBLE);
        selectYunPanLayout.setVisibility(View.GONE);
        iv_yun_pic.setVisibility(View.VISIBLE);
        tv_yun_name.setVisibility(View.VISIBLE);
        tv_yun_size.setVisibility(View.VISIBLE);
        iv_delete.setVisibility(View.VISIBLE);
    }

    private void getYunpanUrl() {
        // Runs two chained requests: the share link for VPSApp.sendfileData, then the download
        // URLs looked up by the mount id and hash from the file data in that reply. A type of 1 is
        // treated as a failure. Only a reply with apiId 118 and code 200 continues, storing link
        // before the second request and urlData when that request answers. Exceptions in the
        // second step are dropped, leaving urlData as it was.
        mGetLinkTask = YKHttpEngine.getInstance().getFileLink(new HttpEngine.DataListener() {

                @Override
                public void onReceivedData(int apiId, Object data, int type) {
                    if (type == 1) {

                        if (apiId == 118) {
                            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                        }
                    }
                    else {
                        if (apiId == 118) {
                            if (data != null) {
                                ShareLinkData shareLinkData = (ShareLinkData) data;
                                if (shareLinkData.getCode() == 200) {
                                    try {
                                        link = shareLinkData.getLink();
                                        FileData child = shareLinkData.getFileData();
                                        child.getFilename();

                                        mFileUrlTask = HttpEngine.getInstance().getUrlByFileHash(child.getMountId(), child.getFilehash(), "", new HttpEngine.DataListener() {
                                            @Override
                                            public void onReceivedData(int apiId, Object data, int type) {

                                                if (type != 1) {
                                                    if (data != null) {
                                                        urlData = (FileUrlData) data;
                                                    }
                                                    else {
                                                        ToastUtil.getInstance().showMyToast("连接服务器失败！");
                                                    }

                                                }
                                            }
                                        }, NewSetUpTaskActivity.this);

                                    } catch (Exception e) {

                                    }

                                }
                                else {
                                    UtilDialog.showNormalToast(shareLinkData.getErrorMsg());
                                }

                            }
                            else {
                                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                            }
                        }
                    }
                }
            }, 0, VPSApp.sendfileData, "-1", "110", "", "0", "-1");
    }

    public void showDialog(boolean canShow) {

        // Both branches post to the UI thread, so callbacks on other threads can call this. A new
        // dialog is created only when none is showing, so repeated calls do not stack dialogs;
        // hiding dismisses the most recently created one.
        if (canShow) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        mLoadingDialog = new LoadingDialog(NewSetUpTaskActivity.this);
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });

        }
        else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> photos = null;
        // Each block checks for RESULT_OK together with one request code, so a cancelled screen
        // changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // The add tile is removed before appending so it ends up last, and is put back only
            // while there are fewer than nine entries. For example, picking six onto two gives
            // eight, and the tile is added back to make nine.
            mSelectedPhotos.remove(DRAWABLE_HEAD);
            if (photos != null) {
                mSelectedPhotos.addAll(photos);
                if (mSelectedPhotos.size() < 9) {
                    mSelectedPhotos.add(DRAWABLE_HEAD);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE2) {
            if (data != null) {
                // The preview returns the full and possibly shortened list, which replaces the
                // current one.
                photos = data.getStringArrayListExtra("backPics");
                if (photos != null) {
                    mSelectedPhotos.clear();
                    mSelectedPhotos.addAll(photos);
                }
                mAdapter.notifyDataSetChanged();
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE3) {
            // A confirmed preview ends task creation: the shared file is cleared and the caller
            // receives RESULT_OK.
            VPSApp.sendfileData = null;
            setResult(Activity.RESULT_OK);
            finish();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE4) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("object");
                // Targets are refilled in place, while the group lists are replaced by the lists
                // from the result bundle.
                ArrayList<ChooseAdminBean> bean = bundle.getParcelableArrayList("allBeanList");
                screenAttrBean = bundle.getParcelable("screenBean");
                allSelectBeanList.clear();
                allSelectBeanList.addAll(bean);
                allGroupList = bundle.getParcelableArrayList("groupList");
                allGroupBeanList = bundle.getParcelableArrayList("groupNum");
                tbTaskObjectNum.setText(allSelectBeanList.size() + "人");
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE6) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("object");
                ArrayList<ChooseAdminBean> bean = bundle.getParcelableArrayList("allBeanList");
                copyAllSelectBeanList.clear();
                copyAllSelectBeanList.addAll(bean);
                copyAllGroupList = bundle.getParcelableArrayList("groupList");
                copyAllGroupBeanList = bundle.getParcelableArrayList("groupNum");
                mCopyObjectNumTv.setText(copyAllSelectBeanList.size() + "人");
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE5) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("object");
                // Any class result switches taskTarget to "1" and, when a filter came back,
                // rebuilds the tags from it.
                taskTarget = "1";
                ArrayList<NewClassBean> bean = bundle.getParcelableArrayList("allClassList");

                classScreenAttrBean = bundle.getParcelable("screenBean");

                allClassBeanList.clear();
                allClassBeanList.addAll(bean);
                if (classScreenAttrBean != null) {
                    getTags(classScreenAttrBean);
                }
                refreshUi();
            }

        }

    }

    public void getTags(ScreenAttrBean bean) {
        // Rebuilds the tags in grade, subject, area order; TagsAdapter shows only the first eight.
        tagList.clear();
        if (!Utils.collectionIsEmpty(bean.getGrade())) {
            for (int i = 0; i < bean.getGrade().size(); i++) {
                tagList.add(bean.getGrade().get(i).getGradeName());
            }
        }

        if (!Utils.collectionIsEmpty(bean.getSubject())) {
            for (int i = 0; i < bean.getSubject().size(); i++) {
                tagList.add(bean.getSubject().get(i).getSubjectName());
            }
        }

        if (!Utils.collectionIsEmpty(bean.getArea())) {
            for (int i = 0; i < bean.getArea().size(); i++) {
                tagList.add(bean.getArea().get(i).getAreaName());
            }
        }

        mTagAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the images ImageUp holds, recycles any bitmaps still held that are not yet
        // recycled, then requests garbage collection.
        ImageUp.recycle();
        if (bitmapList.size() > 0) {
            for (int i = 0, max = bitmapList.size(); i < max; i++) {
                Bitmap bitmap = bitmapList.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        System.gc();
    }

    private void initTitle() {
        // Back clears the app-wide file before leaving, so the next form starts without one. The
        // right-hand text 完成 starts validation and the preview.
        new CommonTitleBar(this).setMidTitle("新建任务").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VPSApp.sendfileData = null;
                pullOutActivity();
            }
        }).setRightText("完成").setRightTextColor(getResources().getColor(R.color.white)).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreViewTask();
            }
        });
    }

    /**
     * Holds the tag TextView for rows in TagsAdapter.
     */
    class ViewHolder {
        public TextView tag;
    }

    /**
     * Read-only tag chips over the activity's tagList. Every row is drawn green with white text
     * and disabled.
     */
    class TagsAdapter extends BaseAdapter {
        private ArrayList<String> beens   = null;
        private Context           mContext;

        public TagsAdapter(ArrayList<String> beens, Context mContext) {
            super();
            this.beens = beens;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // At most eight tags are shown; with eleven tags, getCount returns 8.
            return beens.size() <= 8 ? beens.size() : 8;
        }

        @Override
        public Object getItem(int position) {
            return beens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are reused through the holder stored as the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_tags, null);
                holder = new ViewHolder();
                holder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            String tagString = beens.get(position);
            holder.tag.setText(tagString);
            holder.tag.setBackgroundResource(R.drawable.tags_bg_green);
            holder.tag.setTextColor(Color.rgb(255, 255, 255));
            holder.tag.setEnabled(false);
            return convertView;
        }

    }

    /**
     * Shows mSelectedPhotos as grid tiles. It shares that list object with the activity, so
     * calling notifyDataSetChanged after changing the list is enough.
     */
    public class MyImageAdapter extends BaseAdapter {
        private Context             context;
        private ArrayList<String>   photoPaths             = new ArrayList<>();

        public MyImageAdapter(Context context, ArrayList<String> photoPaths) {
            super();
            this.context = context;
            this.photoPaths = photoPaths;
        }

        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the path.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            }
            else {
                convertView = View.inflate(context, R.layout.publish_item2, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // skip image loading while the grid is only measuring
            if (!(parent instanceof NoScrollGridView) || !((NoScrollGridView) parent).isOnMeasure()) {

                final String path = photoPaths.get(position);
                final int degree = ImageUp.readPictureDegree(path);
                boolean flag = ImageUp.loadImg(holder.picIv, path, degree);

                if (flag) {
                    if (DRAWABLE_HEAD.equals(path)) {
                        holder.picIv.setImageResource(R.drawable.add_pic);
                    }
                    else {
                        String fullPath = FILE_HAED + path;
                        if (TextUtils.isEmpty(fullPath)) {
                            holder.picIv.setImageResource(R.drawable.noraml_logo);
                        }
                        else {
                            Picasso.with(NewSetUpTaskActivity.this)
                                .load(fullPath)
                                .into(holder.picIv);
                        }

                    }
                }
            }
            return convertView;
        }

        /**
         * Binds picIv from the inflated cell.
         */
        class ViewHolder {
            @Bind(R.id.pic_iv)
            ImageView picIv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
