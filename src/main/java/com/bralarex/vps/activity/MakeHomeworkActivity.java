/*
 * Lets a teacher compose an exercise with a title, a description, up to nine photos and one
 * cloud-drive file, choose which classes and students receive it, and queue it for sending. When a
 * class bean is passed in, onCreate fetches that class's students into a list shown in a grid. The
 * class picker and the grid's delete icons both edit that scope. Submitting checks the inputs,
 * builds a scope string, writes detail, image, cloud-file and per-class list rows under one batch
 * key, and then starts SendDataService with that key. The chosen cloud file is held in the static
 * VPSApp.sendfileData, which the back paths and a successful submit clear.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.HomeworkDetailBean;
import com.bralarex.vps.bean.HomeworkImagesBean;
import com.bralarex.vps.bean.HomeworkListBean;
import com.bralarex.vps.bean.HomeworkYunpanDataBean;
import com.bralarex.vps.bean.MessageEvent;
import com.bralarex.vps.bean.SSBean;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.SelectHomeworkClassBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.service.SendDataService;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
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
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the class-scope row, the cloud-file picker text and the
 * cloud-file delete icon; initAction registers all three.
 */
public class MakeHomeworkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Double quote used to wrap class codes and student-code lists when submitHomeWork builds the
     * scope string.
     */
    private static String MARK = "\"";
    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_CODE2 = 2;
    public static final int REQUEST_CODE3 = 3;
    public static final int REQUEST_CODE4 = 4;
    public static final int REQUEST_CODE5 = 5;
    /**
     * Prefix added to local photo paths so that Picasso loads them as files.
     */
    public static final String FILE_HAED = "file://";
    /**
     * Marker entry kept in mSelectedPhotos to represent the add-picture tile. It is never a real
     * path, and the adapter, the click handler and submit all recognise it with equals or indexOf.
     */
    public static final String DRAWABLE_HEAD = "drawable://";
    /**
     * Holds the task returned by the file-link request in getYunpanUrl.
     */
    private static AsyncTask mGetLinkTask;
    private ArrayList<Bitmap> bitmapList;
    @Bind(R.id.pic_grid)
    NoScrollGridView pic_grid;
    /**
     * Photo paths in grid order, with DRAWABLE_HEAD at the end while fewer than nine photos are
     * chosen. MyAdapter reads this same list object, so changing it and calling
     * notifyDataSetChanged updates the grid.
     */
    private ArrayList<String> mSelectedPhotos = new ArrayList<>();
    private MyAdapter mAdapter;
    private StringBuilder classCode;
    private ArrayList<SelectClassBean> cbs;

    private ClassBean mClassBean;
    @Bind(R.id.iv_select_class)
    ImageView iv_select;
    @Bind(R.id.iv_yun_pic)
    ImageView iv_yun_pic;
    @Bind(R.id.tv_yun_name)
    TextView tv_yun_name;
    @Bind(R.id.tv_yun_size)
    TextView tv_yun_size;
    @Bind(R.id.iv_delete)
    ImageView iv_delete;
    @Bind(R.id.tv_select_yunpan)
    TextView tv_select_yunpan;
    @Bind(R.id.et_homework_desc)
    EditText homework_desc;
    @Bind(R.id.show_layout)
    RelativeLayout showLayout;
    @Bind(R.id.narrow_iv)
    ImageView mYunpanNarrowIv;
    @Bind(R.id.homework_title_et)
    EditText mHomeworkTitleEt;
    @Bind(R.id.ss_gridview)
    NoScrollGridView mSSGridView;
    @Bind(R.id.ss_num)
    TextView mSSNumTv;
    @Bind(R.id.add_ss_tv)
    TextView mAddSSTv;
    @Bind(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    private boolean isDelete;
    private int deletePosition;
    /**
     * Cloud-file row for the current submit. It is reset at the start of every submit and saved by
     * saveDBData when non-null.
     */
    private HomeworkYunpanDataBean hydb = null;
    private ArrayList<HomeworkImagesBean> imagesBeanList;
    /**
     * Students shown in the bottom grid. MyGridAdpter holds this same list object, and after
     * getStudents so does the single class entry in mClassBeanList.
     */
    private List<SSBean> mSSBeanList = new ArrayList<>();
    private MyGridAdpter mGridAdpter;
    /**
     * Publication scope, with one entry per class holding its selected students. It is set by
     * getStudents or by the class-picker result, and submitHomeWork requires it to be non-empty.
     */
    private List<SelectHomeworkClassBean> mClassBeanList;
    /**
     * Passed to SelectHomeworkClassActivity and read back from its result, so the picker can
     * restore its select-all state.
     */
    private boolean selectAll;
    /**
     * Download-URL data for the chosen cloud file. getYunpanUrl fills it asynchronously, and it is
     * optional at submit.
     */
    private FileUrlData urlData;
    /**
     * Share link for the chosen cloud file, set by getYunpanUrl. submitHomeWork will not continue
     * while it is empty.
     */
    private String link;

    private LoadingDialog mLoadingDialog;
    private AsyncTask mFileUrlTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_make_homework);
        // Registered before any other work so that onEvent receives deletions from the student
        // grid; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Read before initTitle and initData, because both branch on whether this bean is null.
        mClassBean = receiveBundle.getParcelable("classBean");
        initTitle();
        initData();
        initAction();
    }

    /**
     * Builds the title bar. The title is the class name, or a default text when no class was
     * passed. Back returns to ChooseHomeworkTypeActivity with the same class bean and date, and
     * the right-hand text submits.
     */
    private void initTitle() {
        new CommonTitleBar(MakeHomeworkActivity.this)
                .setMidTitle(mClassBean == null ? "布置练习" : mClassBean.getClassName())
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared cloud-file selection so the next screen does not inherit it.
                VPSApp.sendfileData = null;
                sendBundle.putParcelable("classBean",
                        receiveBundle.getParcelable("classBean"));
                sendBundle.putString("dateString", receiveBundle.getString("dateString"));
                pullInActivity(ChooseHomeworkTypeActivity.class);
                finish();
            }
        }).setRightText(getResources().getString(R.string.send_homework)).setRightTextColor(Color.parseColor("#76FF03")).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap within 2000 ms, so one press cannot queue two submissions.
                if (!Utils.isFastDoubleClick(2000)) {
                    submitHomeWork();
                }
            }
        });
    }

    private void initData() {
        cbs = new ArrayList<>();
        if (mClassBean == null) {
            mHomeworkTitleEt.setText("");
        } else {
            // Copies the passed class into a SelectClassBean kept in cbs, then loads that class's
            // students.
            SelectClassBean selectClassBean = new SelectClassBean();
            selectClassBean.setClassCode(mClassBean.getClassCode());
            selectClassBean.setClassId(mClassBean.getClassId());
            selectClassBean.setBeginTime(mClassBean.getBeginTime());
            selectClassBean.setClassName(mClassBean.getClassName());
            selectClassBean.setClassStatus(mClassBean.getClassStatus());
            selectClassBean.setContinueCount(mClassBean.getContinueCount());
            selectClassBean.setEndTime(mClassBean.getEndTime());
            selectClassBean.setSchoolId(mClassBean.getSchoolId());
            selectClassBean.setLocation(mClassBean.getLocation());
            selectClassBean.setOwnerName(mClassBean.getOwnerName());
            selectClassBean.setContinueTotalCount(mClassBean.getContinueTotalCount());
            cbs.add(selectClassBean);
            // The title set here does not last, because both date branches below set the title
            // again.
            mHomeworkTitleEt.setText(mClassBean.getClassName());
            mHomeworkTitleEt.setSelection(mHomeworkTitleEt.getText().toString().length());
            getStudents();
        }
        // With no cloud file chosen, the cloud row shows the picker prompt instead of file
        // details.
        if (VPSApp.sendfileData == null) {
            hideYunLayout();
        }
        String date = receiveBundle.getString("dateString");
        if (!TextUtils.isEmpty(date)) {
            // Formats the given or current date as year, month and day with Chinese unit
            // characters. It then drops the first five characters (the four-digit year and its
            // unit), leaving month and day, and appends the exercise suffix.
            mHomeworkTitleEt.setText(DateStrUtil.format(new Date(DateStrUtil.getLongDate(date)),
                    "yyyy年M月d日").substring(5) + "练习");
            mHomeworkTitleEt.setSelection(mHomeworkTitleEt.getText().toString().length());
        } else {
            mHomeworkTitleEt.setText(DateStrUtil.format(new Date(),
                    "yyyy年M月d日").substring(5) + "练习");
            mHomeworkTitleEt.setSelection(mHomeworkTitleEt.getText().toString().length());
        }
        bitmapList = new ArrayList<Bitmap>();
        pic_grid.setSelector(new ColorDrawable(0));
        mSelectedPhotos.clear();
        // The photo list starts with only the add tile, so size() == 1 means no photos are chosen.
        mSelectedPhotos.add(DRAWABLE_HEAD);
        mAdapter = new MyAdapter(this, mSelectedPhotos);
        pic_grid.setAdapter(mAdapter);
        // The student-grid adapter receives mSSBeanList itself, so edits to that list show after
        // notifyDataSetChanged.
        mGridAdpter = new MyGridAdpter(MakeHomeworkActivity.this, mSSBeanList);
        mSSGridView.setAdapter(mGridAdpter);
    }

    private void getStudents() {
        // Reads the stored user for the school and teacher codes. The request also uses
        // mClassBean's class code, so this is only called when that bean is non-null.
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("classCode", mClassBean.getClassCode());
        params.put("teacherCode", userBean.getTeacherCode());
        HttpUtil.postWait(this, null, Constant.CHOOSE_SS, params, new IDataCallBack() {
            @Override
            public void onServerDataErrorCallBack(int errorCode, String url) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object objects) {
                // A status of 0 shows the server message as an alert. Any other status with data
                // replaces the student list and reveals the bottom bar.
                if (statusCode == 0) {
                    alert(message);
                } else {
                    if (null != objects) {
                        mSSBeanList.clear();
                        mSSBeanList.addAll((Collection<? extends SSBean>) objects);
                        mBottomLayout.setVisibility(View.VISIBLE);
                        mAddSSTv.setVisibility(View.VISIBLE);
                        mSSNumTv.setVisibility(View.VISIBLE);
                        mSSNumTv.setText("已经选择的学员（" + mSSBeanList.size() + "）");
                        // Builds a one-class scope marked select-all. setSsBeanList receives
                        // mSSBeanList itself, so a student deleted from the grid also disappears
                        // from this scope entry; onEvent detects that shared list by identity.
                        mClassBeanList = new ArrayList<>();
                        SelectHomeworkClassBean tempBean = new SelectHomeworkClassBean();
                        tempBean.setSchoolId(mClassBean.getSchoolId());
                        tempBean.setClassCode(mClassBean.getClassCode());
                        tempBean.setClassName(mClassBean.getClassName());
                        tempBean.setTime(mClassBean.getTime());
                        tempBean.setAddress(mClassBean.getLocation());
                        tempBean.setIsSelectAllSs("1");
                        tempBean.setOwnerName(mClassBean.getOwnerName());
                        tempBean.setSsBeanList(mSSBeanList);
                        mClassBeanList.add(tempBean);
                    }
                }

            }

            @Override
            public void onDBDataCallBack(Object object) {

            }
        });
    }

    private void initAction() {
        showLayout.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_select_yunpan.setOnClickListener(this);
        pic_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile is located by the position of DRAWABLE_HEAD. Tapping it opens the
                // photo picker. Tapping a photo opens the preview with the whole list and the
                // tapped position, and the result returns under REQUEST_CODE2.
                int index = mSelectedPhotos.indexOf(DRAWABLE_HEAD);
                if (index == position) {
                    // The picker allows 9 minus the current size plus one for the add tile. With 3
                    // photos the size is 4, so 6 more are allowed, for 9 in total.
                    PhotoPicker.builder()
                            .setPhotoCount(9 - mSelectedPhotos.size() + 1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(MakeHomeworkActivity.this, PhotoPicker.REQUEST_CODE);
                } else {
                    sendBundle.putStringArrayList("pics", mSelectedPhotos);
                    sendBundle.putInt("postion", position);
                    pullInActivity(PreviewImageActivity.class, REQUEST_CODE2);
                }
                Utils.hideKeyboard(MakeHomeworkActivity.this);
            }
        });
        homework_desc.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // dindex is the room left once the selected range is replaced. With 998 characters
                // and nothing selected, pasting 5 characters leaves 2, so only the first 2 are
                // kept.
                int dindex = 1000
                        - (dest.length() - (dend - dstart));
                // With no room left, the insertion is refused by returning an empty string.
                if (dindex <= 0) {
                    alert("最多输入1000个字符!");
                    return "";
                }

                // Returning null accepts the input unchanged, because it fits.
                if (dindex >= end - start) {
                    return null;
                } else {
                    // Input that contains emoji is refused whole rather than cut at dindex.
                    if (EmojiEditText.containsEmoji(source.toString())) {
                        alert("最多输入1000个字符!");
                        return "";
                    }
                    alert("最多输入1000个字符!");
                    return source.subSequence(start, start + dindex);
                }
            }
        }});
        mHomeworkTitleEt.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Uses the same room calculation with a 15-character limit. Here oversized input
                // is cut without a message, and the alert appears only when the field is already
                // full.
                int dindex = 15
                        - (dest.length() - (dend - dstart));
                if (dindex <= 0) {
                    alert("最多输入15个字符!");
                    return "";
                }

                if (dindex >= end - start) {
                    return null;
                } else {
                    return source.subSequence(start, start + dindex);
                }
            }
        }});
        // Opens the class picker with the current scope and select-all flag; the result comes back
        // in onActivityResult under REQUEST_CODE5.
        mAddSSTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBundle.putParcelableArrayList("classBean", (ArrayList<? extends Parcelable>) mClassBeanList);
                sendBundle.putBoolean("selectAll", selectAll);
                pullInActivity(SelectHomeworkClassActivity.class, REQUEST_CODE5);
            }
        });
        // A long press marks one student for deletion, which makes MyGridAdpter show that
        // student's delete icon. The index is kept so a later tap can clear the mark.
        mSSGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("JML", "setOnItemLongClickListener");
                isDelete = true;
                deletePosition = position;
                mSSBeanList.get(position).setDelete(true);
                mGridAdpter.notifyDataSetChanged();
                return true;
            }
        });
        mSSGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tap while a mark is shown clears the mark at the remembered position,
                // whichever item was tapped.
                if (isDelete) {
                    LogUtil.d("JML", "onTouch  int");

                    mSSBeanList.get(deletePosition).setDelete(false);
                    mGridAdpter.notifyDataSetChanged();
                    isDelete = false;
                }
            }
        });
    }

    /**
     * Validates, assembles and stores the exercise, then starts SendDataService and closes the
     * screen. It returns early, with nothing stored, when the title is empty, no class or no
     * student is in scope, there is no content, or the cloud link is still missing.
     */
    public void submitHomeWork() {
        if (TextUtils.isEmpty(mHomeworkTitleEt.getText().toString())) {
            alert("请输入练习名称");
            return;
        }
        if (Utils.collectionIsEmpty(mClassBeanList)) {
            alert("请选择发布范围");
            return;
        }
        // Collects all students across all classes. An empty total means there is nothing to send,
        // even if classes are listed.
        List<SSBean> tempSsBeanList = new ArrayList<>();
        for (int x = 0; x < mClassBeanList.size(); x++) {
            tempSsBeanList.addAll(mClassBeanList.get(x).getSsBeanList());
        }
        if (Utils.collectionIsEmpty(tempSsBeanList)) {
            alert("请选择发布范围");
            return;
        }

        // Each class code is quoted, followed by a colon and one quoted string of student codes,
        // each code followed by a comma; every class entry is also followed by a comma. One class
        // A with students 1 and 2 gives {"A":"1,2,",}.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (int x = 0; x < mClassBeanList.size(); x++) {

            SelectHomeworkClassBean tempBean = mClassBeanList.get(x);
            sb.append(MARK + tempBean.getClassCode() + MARK + ":" + MARK);
            for (int y = 0; y < tempBean.getSsBeanList().size(); y++) {
                SSBean ssBean = tempBean.getSsBeanList().get(y);
                sb.append(ssBean.getCode() + ",");
            }
            sb.append(MARK + ",");
        }
        sb.append("}");
        LogUtil.d("JML", "submitHomeWork scope = " + sb.toString());
        // Size 1 means only the add tile remains. With no cloud file as well and a blank
        // description, there is no content to send.
        if (VPSApp.sendfileData == null && mSelectedPhotos.size() == 1 && homework_desc.getText().toString().trim().length() == 0) {
            ToastUtil.getInstance().showMyToast("请先增加练习内容再发布");
            return;
        }
        // Batch key made of the current timestamp followed by a random UUID. It keys every stored
        // row and is the only value passed to SendDataService.
        final String sendBatch = DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss") + UUID.randomUUID().toString();
        hydb = null;
        if (VPSApp.sendfileData != null) {
            hydb = new HomeworkYunpanDataBean();
            // The single cloud row gets the id sendBatch followed by 0.
            hydb.setId(sendBatch + 0 + "");
            hydb.setSendBatch(sendBatch);
            hydb.setFileName(VPSApp.sendfileData.getFilename());
            // When getDir() is not 1 (onResume shows 1 with the folder icon), the type is the text
            // after the last dot, so report.pdf gives pdf. A name without a dot yields the whole
            // name, because lastIndexOf returns -1.
            if (VPSApp.sendfileData.getDir() != 1) {
                hydb.setFileType(
                        VPSApp.sendfileData.getFilename().substring(VPSApp.sendfileData.getFilename().lastIndexOf(".") + 1, VPSApp.sendfileData.getFilename().length()));
            }
            if (TextUtils.isEmpty(hydb.getFileType()))
                hydb.setFileType("");
            // Without the share link, the submit stops and requests the link again via
            // getYunpanUrl; the user must press send again.
            if (TextUtils.isEmpty(link)) {
                alert("获取云盘链接失败，请重试");
                getYunpanUrl();
                return;
            }
            hydb.setUrl(link);
            hydb.setSize(VPSApp.sendfileData.getFilesize() + "");
            // Download details are added only when the URL request returned at least one URL, and
            // only the first URL is used.
            if (urlData != null && urlData.getUrls() != null && urlData.getUrls().length > 0) {
                hydb.setFullPath(VPSApp.sendfileData.getFullpath());
                hydb.setFileHash(VPSApp.sendfileData.getFilehash());
                hydb.setDownloadPath(urlData.getUrls()[0]);
                hydb.setMountId(VPSApp.sendfileData.getMountId() + "");
            }
        }
        // Photos are collected only when more than the add tile is present. When nine photos fill
        // the grid there is no trailing tile, so nothing is removed.
        if (mSelectedPhotos.size() > 1) {
            // drop the trailing "add picture" placeholder before collecting the images
            if (DRAWABLE_HEAD.equals(mSelectedPhotos.get(mSelectedPhotos.size() - 1))) {
                mSelectedPhotos.remove(mSelectedPhotos.size() - 1);
                mAdapter.notifyDataSetChanged();
            }
            getPicList(sendBatch);
        }

        // Records whether the screen was opened without a class, alongside a second flag set to
        // false, for code that reads these preferences after sending.
        if (mClassBean != null) {
            SharePrefUtil.setBoolean(Constant.ADDHOMEWORK
                    + "isFromMain", false);
        } else {
            SharePrefUtil.setBoolean(Constant.ADDHOMEWORK
                    + "isFromMain", true);
        }
        SharePrefUtil.setBoolean(Constant.ADDHOMEWORK
                + "isJDXK", false);
        // The rows are written under sendBatch before the service is started with that key.
        saveDBData(sendBatch, sb.toString());

        Intent intent = new Intent(MakeHomeworkActivity.this, SendDataService.class);
        intent.putExtra("sendBatch", sendBatch);
        startService(intent);
        pullOutActivity();
        MobclickAgent.onEvent(MakeHomeworkActivity.this, "sendHomeWork_Student");
    }

    /**
     * Writes the exercise detail, its image rows, its cloud-file row and one list row per class,
     * all tied to sendBatch, then clears the shared cloud-file selection.
     */
    private void saveDBData(String sendBatch, String scope) {
        HomeworkDetailBean tempBean = new HomeworkDetailBean();
        tempBean.setPubScope(scope);
        // Ampersands in the title and description are replaced with the full-width form before
        // storing.
        tempBean.setHomeworkName(mHomeworkTitleEt
                .getText().toString()
                .replace("&", "＆"));
        tempBean.setHomeworkDesc(homework_desc
                .getText().toString()
                .replace("&", "＆"));
        tempBean.setSendBatch(sendBatch);
        // The teacher name comes from the first scope entry; submitHomeWork has already checked
        // that the scope is not empty.
        tempBean.setTeacherName(mClassBeanList.get(0).getOwnerName());
        tempBean.setHomeworkImages(imagesBeanList);
        ArrayList<HomeworkYunpanDataBean> yunpanDataBeanList = new ArrayList<>();
        if (hydb != null) {
            yunpanDataBeanList.add(hydb);
        }
        tempBean.setHomeworkYunpanData(yunpanDataBeanList);
        BeanDao tempDao = new BeanDao(MakeHomeworkActivity.this, HomeworkDetailBean.class);
        tempDao.createOrUpdate(tempBean);

        tempDao = new BeanDao(MakeHomeworkActivity.this, HomeworkImagesBean.class);
        tempDao.createOrUpdateList(imagesBeanList);

        tempDao = new BeanDao(MakeHomeworkActivity.this, HomeworkYunpanDataBean.class);
        tempDao.createOrUpdateList(yunpanDataBeanList);

        tempDao = new BeanDao(MakeHomeworkActivity.this, HomeworkListBean.class);
        ArrayList<HomeworkListBean> listBeans = new ArrayList<>();
        // Adds one list row per class. Its id is sendBatch plus the class code, its hand-in count
        // starts at "0", and its student total is that class's selected-student count. isSend is
        // set to "0" and isRunning to "1".
        for (int x = 0; x < mClassBeanList.size(); x++) {
            HomeworkListBean bean = new HomeworkListBean();
            bean.setHomeworkId(sendBatch + mClassBeanList.get(x).getClassCode());
            bean.setTeacherName(mClassBeanList.get(x).getOwnerName());
            bean.setSendBatch(sendBatch);
            bean.setClassCode(mClassBeanList.get(x).getClassCode());
            bean.setCreateTime(DateStrUtil.dateToStrSS(new Date()));
            bean.setDate(DateStrUtil.format(new Date(), "yyyy年MM月"));
            bean.setHandWorkCount("0");
            bean.setStudentTotalCount(mClassBeanList.get(x).getSsBeanList().size() + "");
            bean.setName(mHomeworkTitleEt
                    .getText().toString()
                    .replace("&", "＆"));
            bean.setIsSend("0");
            bean.setIsRunning("1");
            listBeans.add(bean);
        }
        tempDao.createOrUpdateList(listBeans);
        VPSApp.sendfileData = null;

    }

    /**
     * System back also clears the shared cloud-file selection, matching the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        VPSApp.sendfileData = null;
        super.onBackPressed();
    }

    /**
     * Builds one image row per entry in mSelectedPhotos, with id sendBatch plus the index and a
     * fresh random .jpg path under the images directory as the compress target. The caller removes
     * a trailing add tile first.
     */
    private void getPicList(String sendBatch) {

        imagesBeanList = new ArrayList<>();
        for (int i = 0; i < mSelectedPhotos.size(); i++) {
            HomeworkImagesBean tempBean = new HomeworkImagesBean();
            tempBean.setSendBatch(sendBatch);
            tempBean.setId(sendBatch + i);
            tempBean.setPic(mSelectedPhotos.get(i) + "");
            tempBean.setCompressPath(new FileDirUtil().getImagesDir() + UUID.randomUUID().toString() + ".jpg");
            imagesBeanList.add(tempBean);
        }
    }

    /**
     * Shows the picker prompt and arrow and hides the file icon, name, size and delete icon;
     * showYunLayout does exactly the reverse.
     */
    private void hideYunLayout() {
        tv_select_yunpan.setVisibility(View.VISIBLE);
        mYunpanNarrowIv.setVisibility(View.VISIBLE);
        iv_yun_pic.setVisibility(View.GONE);
        tv_yun_name.setVisibility(View.GONE);
        tv_yun_size.setVisibility(View.GONE);
        iv_delete.setVisibility(View.GONE);
    }

    private void showYunLayout() {
        tv_select_yunpan.setVisibility(View.GONE);
        mYunpanNarrowIv.setVisibility(View.GONE);
        iv_yun_pic.setVisibility(View.VISIBLE);
        tv_yun_name.setVisibility(View.VISIBLE);
        tv_yun_size.setVisibility(View.VISIBLE);
        iv_delete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_layout:
                sendBundle.putParcelableArrayList("classBean", (ArrayList<? extends Parcelable>) mClassBeanList);
                sendBundle.putBoolean("selectAll", selectAll);
                pullInActivity(SelectHomeworkClassActivity.class, REQUEST_CODE5);
                break;
            case R.id.tv_select_yunpan:
                // Checks the network before logging in to the cloud drive. The loading dialog
                // stays up until the login callback returns.
                Util.setContext(this);
                if (!Util.isNetworkAvailableEx()) {
                    ToastUtil.getInstance().showMyToast(getResources().getString(R.string.net_work));
                    return;
                }

                MobclickAgent.onEvent(MakeHomeworkActivity.this, "yunpan");
                showDialog(true);
                YunPanUtils.getInstance().loginYunPan(MakeHomeworkActivity.this, new HttpEngine.DataListener() {
                    @Override
                    public void onReceivedData(int taskType, Object object, int errorCode) {
                        // A non-null login response means success: the token is saved and the
                        // cloud browser opens. A null response only closes the dialog.
                        if (object != null) {
                            Utils.statistics(MakeHomeworkActivity.this,
                                    new StatisticBean("ATOpenYunpan", SharePrefUtil.getStr("user_id"), "", ""));

                            // keep the "token=..." part of the response, without its last character
                            String value = "token=";
                            int s = object.toString().indexOf(value);
                            int n = object.toString().length();
                            // For a response ending in "token=abc;", s points at "token=" and n -
                            // 1 drops the final character, so "token=abc" is saved.
                            WXConfig.getInstance().saveToken(MakeHomeworkActivity.this, object.toString().substring(s, n - 1));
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
                // Removing the file clears the selection together with its link and URL data, so a
                // later submit sends no cloud file.
                VPSApp.sendfileData = null;
                link = null;
                urlData = null;
                hideYunLayout();
                break;
        }
    }

    /**
     * Posts to the UI thread because network callbacks call this method. Showing creates a new
     * dialog only when none is currently shown, and hiding dismisses the most recently created
     * one.
     */
    public void showDialog(boolean b) {
        if (b) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        mLoadingDialog = new LoadingDialog(MakeHomeworkActivity.this);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> photos = null;
        // For a picker result, the add tile is removed and the picked paths are appended. When
        // paths were returned, the tile is added back only while there are fewer than nine
        // entries, so a full grid has no add tile.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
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
        // A preview result replaces the whole photo list with the returned paths.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE2 && data != null) {
            photos = data.getStringArrayListExtra("backPics");
            if (photos != null) {
                mSelectedPhotos.clear();
                mSelectedPhotos.addAll(photos);
            }
            mAdapter.notifyDataSetChanged();
        }
        // A class-picker result replaces the scope, and mSSBeanList is refilled with every class's
        // students. The list is then no longer the same object as any scope entry's list, and the
        // bottom bar hides when no student remains.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE5 && data != null) {
            mClassBeanList = data.getParcelableArrayListExtra("classBeanList");
            selectAll = data.getBooleanExtra("selectAll", false);
            LogUtil.d("JML", "mClassBeanList.size = " + mClassBeanList.size());
            mSSBeanList.clear();
            for (int x = 0; x < mClassBeanList.size(); x++) {
                mSSBeanList.addAll(mClassBeanList.get(x).getSsBeanList());
            }
            mGridAdpter.notifyDataSetChanged();
            mSSNumTv.setText("已经选择的学员（" + mSSBeanList.size() + "）");
            LogUtil.d("JML", "mSSBeanList.size = " + mSSBeanList.size());
            mAddSSTv.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(Utils.collectionIsEmpty(mSSBeanList) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including from the cloud browser. If a file is
        // selected it shows the file's name: a getDir() of 1 gets the folder icon and no size, any
        // other value gets the size and a type icon. It then requests the link again.
        if (VPSApp.sendfileData != null) {
            showYunLayout();
            tv_yun_name.setText(VPSApp.sendfileData.getFilename());
            if (VPSApp.sendfileData.getDir() == 1) {
                iv_yun_pic.setImageResource(R.mipmap.ic_dir);
                tv_yun_size.setText("");
            } else {
                tv_yun_size.setText(Util.formatFileSize(this,
                        VPSApp.sendfileData.getFilesize()));
                iv_yun_pic.setImageResource(VPSApp.sendfileData.getExt(this));
            }
            getYunpanUrl();

        }
    }

    /**
     * Makes two chained requests. The first fetches the share link for VPSApp.sendfileData (task
     * 118) and sets link; the second fetches download URLs by mount id and file hash and sets
     * urlData. Both results arrive asynchronously, so a submit made before they finish sees them
     * missing.
     */
    private void getYunpanUrl() {
        mGetLinkTask = YKHttpEngine.getInstance().getFileLink(new HttpEngine.DataListener() {
            @Override
            public void onReceivedData(int taskID, Object obj, int errCode) {
                // An errCode of 1 on task 118 is reported as no network.
                if (errCode == 1) {
                    if (taskID == 118) {
                        UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                    }
                } else if (taskID == 118) {
                    if (obj != null) {
                        ShareLinkData data = (ShareLinkData) obj;
                        // Only code 200 counts as success; any other code shows the server's error
                        // message.
                        if (data.getCode() == 200) {
                            // Any exception while reading the link or starting the second request
                            // is caught and ignored, leaving urlData unset.
                            try {

                                link = data.getLink();
                                FileData filedata = data.getFileData();
                                filedata.getFilename();
                                {
                                    mFileUrlTask = HttpEngine.getInstance().getUrlByFileHash(filedata.getMountId(),
                                            filedata.getFilehash(),
                                            "",
                                            new HttpEngine.DataListener() {
                                                @Override
                                                public void onReceivedData(int taskType, Object object, int errorCode) {
                                                    if (errorCode == 1) {

                                                    } else {
                                                        if (object != null) {
                                                            urlData = (FileUrlData) object;
                                                        } else {
                                                            ToastUtil.getInstance().showMyToast("连接服务器失败！");
                                                        }
                                                    }
                                                }
                                            }, MakeHomeworkActivity.this);

                                }
                            } catch (Exception e) {

                            }

                        } else {
                            UtilDialog.showNormalToast(data.getErrorMsg());
                        }
                    } else {
                        UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                    }
                }
            }
        }, 0, VPSApp.sendfileData, "-1", "110",
                "", "0", "-1");
    }

    /**
     * Photo-grid adapter over mSelectedPhotos itself; getItem returns the position, not the path.
     */
    public class MyAdapter extends BaseAdapter {
        private ArrayList<String> photoPaths = new ArrayList<>();
        private Context context;

        public MyAdapter(Context context, ArrayList<String> photoPaths) {
            this.context = context;
            this.photoPaths = photoPaths;
        }

        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.publish_item2, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // While NoScrollGridView is measuring, the cell is returned without loading an image,
            // so measurement passes do no image work.
            if (parent instanceof NoScrollGridView) {
                if (((NoScrollGridView) parent).isOnMeasure())
                    return convertView;
            }
            String path = photoPaths.get(position);
            // Reads the rotation of the image at path. If ImageUp.loadImg reports false, the cell
            // is returned as it is and the code below is skipped.
            int degree = ImageUp.readPictureDegree(path);
            if (!ImageUp.loadImg(holder.picIv, path, degree)) {
                return convertView;
            }
            // The add tile shows the add-picture drawable. Real paths are loaded by Picasso with
            // the file prefix and a transformation derived from the target view.
            if (DRAWABLE_HEAD.equals(path)) {
                holder.picIv.setImageResource(R.drawable.add_pic);
            } else {
                if (TextUtils.isEmpty(FILE_HAED + path)) {
                    holder.picIv.setImageResource(R.drawable.noraml_logo);
                } else {
                    Picasso.with(MakeHomeworkActivity.this).load(FILE_HAED + path).transform(Utils.getTransformation(holder.picIv)).into(holder.picIv);
                }
            }
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.pic_iv)
            ImageView picIv;

            public ViewHolder(View v) {
                ButterKnife.bind(this, v);
            }

        }
    }

    /**
     * Student-grid adapter that shares its list with the activity. Each cell shows the student's
     * avatar and name, and a delete icon only for the student marked by a long press.
     */
    static class MyGridAdpter extends BaseAdapter {
        private Context mContext;
        private List<SSBean> ssBeanList;

        class ViewHolder {
            RelativeLayout rlTaskLayout;
            TextView tvName;
            CircleImageView ivHeader;
            ImageView ivDeleteMember;
            RelativeLayout rlDeleteLayout;
        }

        public MyGridAdpter(Context context, List<SSBean> ssBeanList) {
            this.mContext = context;
            this.ssBeanList = ssBeanList;

        }

        @Override
        public int getCount() {
            return ssBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return ssBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_task_details_objects, null);
                holder = new ViewHolder();
                holder.rlTaskLayout = (RelativeLayout) convertView.findViewById(R.id.task_object_layout);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.ivHeader = (CircleImageView) convertView.findViewById(R.id.head_iv);
                holder.ivDeleteMember = (ImageView) convertView.findViewById(R.id.delete_member);
                holder.rlDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SSBean ssBean = ssBeanList.get(position);
            Utils.setHead(mContext, holder.ivHeader, ssBean.getIcon(), com.zenlenix.utils.Utils.getDefaultFace2(0, ssBean.getName()));
            holder.tvName.setText(ssBean.getName());
            holder.ivDeleteMember.setVisibility(ssBean.isDelete() ? View.VISIBLE : View.GONE);
            holder.ivDeleteMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the student from the shared list and refreshes. It then posts a
                    // MessageEvent carrying that student so the activity updates the count and the
                    // scope on the main thread.
                    ssBeanList.remove(ssBean);
                    notifyDataSetChanged();
                    MessageEvent messageEvent = new MessageEvent("");
                    messageEvent.setSsBean(ssBean);
                    EventBus.getDefault().post(messageEvent);
                }
            });

            return convertView;
        }
    }

    /**
     * Runs on the main thread after a grid deletion, reading the count from mSSBeanList, which the
     * adapter has already shortened. Each scope entry that either is mSSBeanList itself or
     * contains the deleted student has it removed and is marked not select-all. For the shared
     * list the remove finds nothing left to remove.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        LogUtil.d("JML", "mSSBeanList.size = " + mSSBeanList.size());

        mSSNumTv.setText("已经选择的学员（" + mSSBeanList.size() + "）");
        isDelete = false;
        for (SelectHomeworkClassBean temp : mClassBeanList) {
            if (temp.getSsBeanList() == mSSBeanList
                    || temp.getSsBeanList().contains(messageEvent.getSsBean())) {
                temp.getSsBeanList().remove(messageEvent.getSsBean());
                temp.setIsSelectAllSs("0");
            }

        }

        // Hides the bottom bar once the grid is empty.
        mBottomLayout.setVisibility(mGridAdpter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }


    /**
     * Recycles any bitmaps still held in bitmapList and unregisters from EventBus, matching the
     * registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageUp.recycle();
        int leng = bitmapList.size();
        if (leng > 0) {
            for (int i = 0; i < leng; i++) {
                Bitmap bm = bitmapList.get(i);
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }
            }
        }
        System.gc();
        EventBus.getDefault().unregister(this);
    }
}
