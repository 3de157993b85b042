/*
 * Builds a new multi-lesson task or edits a loaded one: the list header holds the name field,
 * label grid and recipient counts, each list row is one sub-lesson, and the footer appends rows.
 * initView must run before initDate so header and footer exist before an adapter is set. Picker
 * screens answer through onActivityResult by request code and update mMockTaskBean and the
 * recipient lists; a cloud file picked elsewhere is attached in onResume to the row MockAdapter
 * remembered. The done button validates all rows, then hands the bean to a preview screen and
 * closes when that returns OK.
 */
package com.bralarex.vps.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSON;
import com.baoyz.swipemenulistview.BaseSwipListAdapter;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.ClassTypeBean;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.NewClassBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.NewMockTaskBean;
import com.bralarex.vps.bean.ScreenAttrBean;
import com.bralarex.vps.bean.SeasonBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.SubMockTaskBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.bean.TaskRecords;
import com.bralarex.vps.bean.TaskYunPanBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.bralarex.vps.yunpan.WXConfig;
import com.bralarex.vps.yunpan.YunPanUtils;
import com.bralarex.vps.yunpan.YunPanWebViewActivity;
import com.bralarex.vps.yunpan.YunpanActivity;
import com.velvovik.cloud.data.ShareLinkData;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileUrlData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The whole task lives in mMockTaskBean and the rows in mSubTaskBeanList; that list is the same
 * instance MockAdapter reads, so a change to either one is seen by the other.
 */
public class EditMockTaskActivity extends BaseActivity {

    @Bind(R.id.mock_task_lv)
    SwipeMenuListView mMockTaskLv;

    /**
     * Footer view under the sub-lesson rows; tapping it appends a row.
     */
    private View mLvFootView;
    private MockAdapter mMockAdapter;
    EditText mMockTaskNameEt;
    RelativeLayout mTaskObjectLayout;
    RelativeLayout mCopyTaskObjectLayout;
    RelativeLayout mLabelLayout;
    TextView mObjectNumTv;
    TextView mCopyNumTv;
    TextView mChooseMockLabelTv;
    MyGridView mLabelGridView;
    private ScreenAttrBean screenAttrBean;
    private String mTaskId;
    /**
     * Caller name read from the incoming bundle: "TaskFragment" edits the task given by mTaskId,
     * "ChooseTaskActivity" creates a new one, and the done button dispatches on the same value.
     */
    private String mFrom;

    /**
     * Result of the second cloud request in getYunpanUrl; its first url becomes the attached
     * file's download path.
     */
    private FileUrlData urlData;
    private AsyncTask mFileUrlTask;
    private Label mLabelAdapter;

    /**
     * Request codes for the screens started from here: 4 task recipients, 5 copy recipients, 6
     * course labels, 7 a row's text content, 8 the preview; onActivityResult branches on them.
     */
    public static final int REQUEST_CODE4 = 4;
    public static final int REQUEST_CODE5 = 5;
    public static final int REQUEST_CODE6 = 6;
    public static final int REQUEST_CODE7 = 7;
    public static final int REQUEST_CODE8 = 8;

    /**
     * Task recipients; they are copied to the bean with setTaskUsers when a picker returns, and
     * their count becomes the total in every TaskRecords entry at publish time.
     */
    private ArrayList<ChooseAdminBean> allSelectBeanList = new ArrayList<>();//所选的所有子件
    private ArrayList<NewClassBean> allClassBeanList = new ArrayList<>();//所选的所有班级
    private ArrayList<NewGroupBean> allGroupList = new ArrayList<>();//所选的所有分组
    private ArrayList<ChooseAdminBean> allGroupBeanList = new ArrayList<>();//所选分组的所有学生

    /**
     * Copy recipients, kept apart from the task recipients and stored on the bean with
     * setCctaskUsers; their picker is opened with role "2" instead of "1".
     */
    private ArrayList<ChooseAdminBean> mCopyAllSelectBeanList = new ArrayList<>();//所选的所有子件
    private ArrayList<NewClassBean> mCopyAllClassBeanList = new ArrayList<>();//所选的所有班级
    private ArrayList<NewGroupBean> mCopyAllGroupList = new ArrayList<>();//所选的所有分组
    private ArrayList<ChooseAdminBean> mCopyAllGroupBeanList = new ArrayList<>();//所选分组的所有学生
    /**
     * Rows shown by MockAdapter; adding to or removing from this list and then calling
     * notifyDataSetChanged redraws the list.
     */
    private List<SubMockTaskBean> mSubTaskBeanList = new ArrayList<>();

    /**
     * Static handle to the share-link request; each call to getYunpanUrl replaces it.
     */
    private static AsyncTask mGetLinkTask;

    /**
     * Text shown in the label grid; the Label adapter holds this same list, so clearing and
     * refilling it, then notifying the adapter, updates the grid.
     */
    private List<String> mLabels = new ArrayList<>();
    /**
     * Starts empty for a new task; when editing, getMockTask replaces it with the copy loaded from
     * the server.
     */
    private NewMockTaskBean mMockTaskBean = new NewMockTaskBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_new_mock_task);
        // initDate and initAction both use header widgets that only exist after initView has
        // looked them up, such as mChooseMockLabelTv and mLabelLayout.
        initView();
        initDate();
        initTitle();
        initAction();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-null shared file means the cloud browser opened from a row returned a choice; it
        // is cleared only after its download url arrives, so until then every resume sends the
        // request again.
        if (VPSApp.sendfileData != null) {
            Util.setContext(this);
            getYunpanUrl();
        }

    }
    /**
     * Turns the chosen cloud file into a TaskYunPanBean in two requests: a share link first, then
     * a download url from the file hash. Only the callback for api id 118 is handled; errorCode 1
     * shows a network toast, and a code other than 200 shows the server's message.
     */
    private void getYunpanUrl() {
        mGetLinkTask = YKHttpEngine.getInstance().getFileLink(new HttpEngine.DataListener() {
            @Override
            public void onReceivedData(int apiID, Object object, int errorCode) {
                if (errorCode == 1) {
                    switch (apiID) {
                        case 118:
                            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                            break;
                    }
                } else {
                    switch (apiID) {
                        case 118:
                            if (object != null) {
                                final ShareLinkData data = (ShareLinkData) object;
                                if (data.getCode() == 200) {
                                    try {
                                        final String link = data.getLink();
                                        FileData fileData = data.getFileData();
                                        fileData.getFilename();
                                        // MockAdapter saved this row index when the row's cloud
                                        // button was tapped, before the file browser opened.
                                        int index = mMockAdapter.getmYunPanPosition();
                                        final SubMockTaskBean subMockTaskBean = mSubTaskBeanList.get(index);
                                        final TaskYunPanBean yunPanBean = new TaskYunPanBean();
                                        yunPanBean.setFileName(VPSApp.sendfileData.getFilename());
                                        // Only entries that are not directories get a type, the
                                        // text after the last dot: "plan.pdf" gives "pdf". With no
                                        // dot, lastIndexOf is -1 and the whole name becomes the
                                        // type.
                                        if (VPSApp.sendfileData.getDir() != 1) {
                                            yunPanBean.setFileType(VPSApp.sendfileData.getFilename().substring(VPSApp.sendfileData.getFilename().lastIndexOf(".") + 1, VPSApp.sendfileData.getFilename().length()));
                                        }
                                        // A directory keeps an empty type, which MockAdapter draws
                                        // with the folder icon and no size.
                                        if (TextUtils.isEmpty(yunPanBean.getFileType())) {
                                            yunPanBean.setFileType("");
                                        }
                                        yunPanBean.setUrl(link);
                                        yunPanBean.setFileSize(VPSApp.sendfileData.getFilesize() + "");
                                        yunPanBean.setTaskId("");
                                        // The second request uses the file's mount id and hash;
                                        // its listener acts only when errorCode is not 1.
                                        mFileUrlTask = HttpEngine.getInstance().getUrlByFileHash(fileData.getMountId(), fileData.getFilehash(), "", new HttpEngine.DataListener() {
                                            @Override
                                            public void onReceivedData(int apiID, Object object, int errorCode) {
                                                if (errorCode != 1) {
                                                    if (object != null) {
                                                        urlData = (FileUrlData) object;

                                                        // Path, hash, download url and mount id are filled
                                                        // only when at least one url came back; otherwise
                                                        // the row still gets the name, type, link and size.
                                                        if (urlData.getUrls() != null && urlData.getUrls().length > 0) {
                                                            yunPanBean.setFullPath(VPSApp.sendfileData.getFullpath());
                                                            yunPanBean.setFileHash(VPSApp.sendfileData.getFilehash());
                                                            yunPanBean.setDownloadPath(urlData.getUrls()[0]);
                                                            yunPanBean.setMountId(VPSApp.sendfileData.getMountId() + "");
                                                        }
                                                        // Clearing the shared file stops onResume from
                                                        // fetching it again; the bean is stored on the row
                                                        // as a JSON string, which MockAdapter parses back
                                                        // each time it draws.
                                                        VPSApp.sendfileData = null;
                                                        subMockTaskBean.setTaskYunpan(JSON.toJSONString(yunPanBean));
                                                        mMockAdapter.notifyDataSetChanged();
                                                    }else{
                                                        ToastUtil.getInstance().showMyToast("连接服务器失败！");
                                                    }
                                                }
                                            }
                                        }, EditMockTaskActivity.this);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    UtilDialog.showNormalToast(data.getErrorMsg());
                                }
                            } else {
                                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                            }
                            break;
                    }
                }
            }
        }, 0, VPSApp.sendfileData, "-1", "110", "", "0", "-1");
    }

    private void initView() {
        // Header and footer are inflated without a parent and attached to the list, so their
        // widgets are looked up in the inflated views, not in the activity layout.
        View head = View.inflate(this, R.layout.mock_list_head, null);
        mLvFootView = View.inflate(this, R.layout.mock_lv_foot, null);
        mMockTaskNameEt = (EditText) head.findViewById(R.id.mock_task_name_et);
        mLabelGridView = (MyGridView) head.findViewById(R.id.label_gridView);
        mObjectNumTv = (TextView) head.findViewById(R.id.object_num_tv);
        mCopyNumTv = (TextView) head.findViewById(R.id.copy_num_tv);
        mChooseMockLabelTv = (TextView) head.findViewById(R.id.choose_mock_label_tv);
        mTaskObjectLayout = (RelativeLayout) head.findViewById(R.id.task_object_layout);
        mCopyTaskObjectLayout = (RelativeLayout) head.findViewById(R.id.copy_object_layout);
        mLabelLayout = (RelativeLayout) head.findViewById(R.id.label_layout);
        // Added here, before initDate or initDetail calls setAdapter on the list.
        mMockTaskLv.addHeaderView(head);
        mMockTaskLv.addFooterView(mLvFootView);
    }

    private void initAction() {

        // Caps the task name at 30 characters. keep is the room left once the replaced range is
        // removed: with 28 characters present and "abcd" typed, keep is 2, so "ab" is kept and the
        // limit alert shows.
        mMockTaskNameEt.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                        int destLen = dest.length();
                        int sourceLen = end - start;

                        //计算剩余长度
                        int keep = 30 - (destLen - (dend - dstart));

                        // No room is left, so the typed text is dropped.
                        if (keep <= 0) {
                            alert("最多输入30个字符!");
                            return "";
                        } else if (keep >= sourceLen) {
                            return null;
                        } else {
                            // When only part of the input fits and it contains an emoji, the whole
                            // input is refused, so an emoji is never cut in two.
                            if(EmojiEditText.containsEmoji(source.toString())){
                                alert("最多输入30个字符!");
                                return "";
                            }
                            alert("最多输入30个字符!");
                            return source.subSequence(start, start + keep);
                        }
                    }
                }
        });

        // Opens the course label picker with the current grade, subject, season and class type.
        // mLabels is emptied first and refilled only when an OK result comes back under
        // REQUEST_CODE6.
        mLabelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLabels.clear();
                sendBundle.putParcelable("gradeBean",mMockTaskBean.getGrade());
                sendBundle.putParcelable("subjectBean",mMockTaskBean.getSubject());
                sendBundle.putParcelable("seasonBean",mMockTaskBean.getSeason());
                sendBundle.putParcelable("classTypeBean",mMockTaskBean.getClassType());
                pullInActivity(MockLabelActivity.class,REQUEST_CODE6);
            }
        });

        // Opens the recipient picker with the current task recipients, groups and group members
        // under role "1"; the result comes back under REQUEST_CODE4.
        mTaskObjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBundle.putParcelableArrayList("allSelectBeanList", allSelectBeanList);
                sendBundle.putParcelableArrayList("sendgrouplist", allGroupList);
                sendBundle.putParcelableArrayList("groupNum", allGroupBeanList);
                sendBundle.putString("role", "1");
                pullInActivity(TaskObjectsActivity.class, REQUEST_CODE4);
            }
        });

        // The same picker for copy recipients under role "2", answered under REQUEST_CODE5.
        mCopyTaskObjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBundle.putParcelableArrayList("allSelectBeanList", mCopyAllSelectBeanList);
                sendBundle.putParcelableArrayList("sendgrouplist", mCopyAllGroupList);
                sendBundle.putParcelableArrayList("groupNum", mCopyAllGroupBeanList);
                sendBundle.putString("role", "2");
                pullInActivity(TaskObjectsActivity.class, REQUEST_CODE5);
            }
        });

        // Appends a new SubMockTaskBean to the shared row list and redraws; publishing then checks
        // it like any other row.
        mLvFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubMockTaskBean bean = new SubMockTaskBean();
                mSubTaskBeanList.add(bean);
                mMockAdapter.notifyDataSetChanged();
            }
        });


        // Index 0 is the delete item, the only item initSwipeMenu adds. When only one row is left
        // it cannot be deleted and a toast is shown instead.
        mMockTaskLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        if(1 == mSubTaskBeanList.size()){
                            ToastUtil.getInstance().showMyToast("至少要有一次课");
                        }else {
                            mSubTaskBeanList.remove(position);
                            mMockAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                return false;
            }
        });
        mMockTaskLv.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        // Tapping any label cell does the same as tapping the label row.
        mLabelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mLabels.clear();

                sendBundle.putParcelable("gradeBean",mMockTaskBean.getGrade());
                sendBundle.putParcelable("subjectBean",mMockTaskBean.getSubject());
                sendBundle.putParcelable("seasonBean",mMockTaskBean.getSeason());
                sendBundle.putParcelable("classTypeBean",mMockTaskBean.getClassType());
                pullInActivity(MockLabelActivity.class,REQUEST_CODE6);

            }
        });
    }

    /**
     * Sets up the screen by caller. From TaskFragment the task is fetched, and the rows and
     * adapters are built in initDetail when it arrives. From ChooseTaskActivity ten rows with an
     * empty cloud field are created and both adapters are set at once.
     */
    private void initDate() {
        initSwipeMenu();
        mFrom = receiveBundle.getString("from");
        if (mFrom.equals("TaskFragment")) {
            mTaskId = receiveBundle.getString("taskId");
            getMockTask(mTaskId);
            mChooseMockLabelTv.setVisibility(View.GONE);
        }
        if (mFrom.equals("ChooseTaskActivity")) {
            mChooseMockLabelTv.setVisibility(View.VISIBLE);
            for (int i = 0; i < 10; i++) {
                SubMockTaskBean subMockTaskBean = new SubMockTaskBean();
                subMockTaskBean.setTaskYunpan("");
                mSubTaskBeanList.add(subMockTaskBean);
            }
            mLabelAdapter = new Label(this, mLabels);
            mLabelGridView.setAdapter(mLabelAdapter);
            mMockAdapter = new MockAdapter(this, mSubTaskBeanList);
            mMockTaskLv.setAdapter(mMockAdapter);

            // A group passed in by the caller seeds the task recipients; its members go into both
            // the selected list and the group-member list.
            NewGroupBean newGroupBean = receiveBundle.getParcelable("groupBean");
            if (newGroupBean!= null) {
                allGroupList.add(newGroupBean);
                if (!Utils.collectionIsEmpty(newGroupBean.getChooseAdminBeanArrayList())) {
                    allSelectBeanList.addAll(newGroupBean.getChooseAdminBeanArrayList());
                    allGroupBeanList.addAll(newGroupBean.getChooseAdminBeanArrayList());
                    mObjectNumTv.setText(allSelectBeanList.size() + "人");
                    mMockTaskBean.setTaskUsers(allSelectBeanList);
                }
            }
        }
    }

    /**
     * Each row's swipe menu gets a single red delete item with width 180 and a white title; the
     * menu click listener checks for it as index 0.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(180);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mMockTaskLv.setMenuCreator(creator);
    }

    /**
     * Posts the task id to the detail endpoint. A null result shows the server message; otherwise
     * the parsed bean replaces mMockTaskBean and initDetail fills the screen. Error callbacks do
     * nothing.
     */
    private void getMockTask(String taskId) {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        HttpUtil.postWait(this, null, Constant.GET_MOCK_DETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (obj == null) {
                    alert(message);
                } else {
                    mMockTaskBean = (NewMockTaskBean) obj;
                    initDetail();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Fills the screen from the loaded task. Grade, subject and season are read without null
     * checks; class type is optional and only adds a fourth label when present.
     */
    private void initDetail() {
        List<String> labels = new ArrayList<>();
        labels.add(mMockTaskBean.getGrade().getGradeName());
        labels.add(mMockTaskBean.getSubject().getSubjectName());
        labels.add(mMockTaskBean.getSeason().getSeasonName());
        if(mMockTaskBean.getClassType() != null) {
            labels.add(mMockTaskBean.getClassType().getClassTypeName());
        }
        mLabels.clear();
        mLabels.addAll(labels);
        // For an edited task the label adapter is created here, and the label branch of
        // onActivityResult depends on that.
        mLabelAdapter = new Label(this, mLabels);
        mLabelGridView.setAdapter(mLabelAdapter);

        // The rows are copied into the shared list before the adapter is built on it; further down
        // the list is cleared and refilled from the same bean, which leaves the same rows.
        this.mSubTaskBeanList.clear();
        this.mSubTaskBeanList.addAll(mMockTaskBean.getSubMockTaskBeanList());
        mMockAdapter = new MockAdapter(this, this.mSubTaskBeanList);
        mMockTaskLv.setAdapter(mMockAdapter);

        mMockTaskNameEt.setText(mMockTaskBean.getTaskName());
        mMockTaskNameEt.setSelection(mMockTaskNameEt.getText().toString().length());
        // These counts show only the number, without the "人" suffix that is added when a picker
        // returns.
        mObjectNumTv.setText(mMockTaskBean.getTaskUsers().size() + "");
        mCopyNumTv.setText(mMockTaskBean.getCctaskUsers().size() + "");


        // The recipient lists are reset to the loaded task's users and copy users, so the next
        // picker launch starts from them.
        this.allSelectBeanList.clear();
        this.mCopyAllSelectBeanList.clear();
        this.mSubTaskBeanList.clear();

        this.allSelectBeanList.addAll(mMockTaskBean.getTaskUsers());
        this.mCopyAllSelectBeanList.addAll(mMockTaskBean.getCctaskUsers());
        this.mSubTaskBeanList.addAll(mMockTaskBean.getSubMockTaskBeanList());
    }

    /**
     * The right "完成" button publishes a new task or republishes an edited one depending on mFrom;
     * any other value of mFrom does nothing.
     */
    private void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle(getResources().getString(R.string.new_mock_task))
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        })
                .setRightText("完成").setRightTextColor(getResources().getColor(R.color.white))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFrom.equals("TaskFragment")) {
                            rePublishMockTask();
                        }
                        if(mFrom.equals("ChooseTaskActivity")){
                            publishMockTask();
                        }
                    }
                });
    }

    /**
     * Checks a new task in order and stops at the first failure with an alert: name, then course,
     * then each row. If everything passes, it builds the check-in records and the publisher, then
     * opens the preview.
     */
    private void publishMockTask() {


        if (TextUtils.isEmpty(mMockTaskNameEt.getText().toString().trim())) {
            alert("请输入磨课任务名称");
            return;
        }

        // Blocks only when all four course fields are null; choosing any one of them lets this
        // check pass.
        if(mMockTaskBean.getGrade() == null && mMockTaskBean.getSubject() == null && mMockTaskBean.getSeason() == null && mMockTaskBean.getClassType()== null){
            alert("请选择磨课课程");
            return;
        }

        // Collects the indexes of rows with no dates, no content and no cloud file.
        List<Integer> tempList = new ArrayList<>();
        for(int i = 0;i < mSubTaskBeanList.size(); i++){
            SubMockTaskBean subMockTaskBean = mSubTaskBeanList.get(i);
            if(TextUtils.isEmpty(subMockTaskBean.getBeginDate()) && TextUtils.isEmpty(subMockTaskBean.getEndDate()) && TextUtils.isEmpty(subMockTaskBean.getContent()) && TextUtils.isEmpty(subMockTaskBean.getTaskYunpan())){
                tempList.add(i);
            }
        }

        // Compares against exactly 10, the number of rows a new task starts with. Ten blank rows
        // stop here, but after one delete nine blank rows pass this check and are caught by the
        // per-row blank check below.
        if(tempList.size() == 10){
            alert("请至少输入一次课");
            return;
        }

        for(int i = 0;i < mSubTaskBeanList.size(); i++){
            SubMockTaskBean subMockTaskBean = mSubTaskBeanList.get(i);
            // A row with content or a cloud file needs both dates.
            if (!(TextUtils.isEmpty(subMockTaskBean.getContent()) && TextUtils.isEmpty(subMockTaskBean.getTaskYunpan()))) {
                if(TextUtils.isEmpty(subMockTaskBean.getBeginDate())){
                    alert("请选择"+Utils.getMockRank(i)+"的生效时间");
                    return;
                }
                if(TextUtils.isEmpty(subMockTaskBean.getEndDate())){
                    alert("请选择"+Utils.getMockRank(i)+"的截止时间");
                    return;
                }
            }

            // After these two checks a row has either both dates or neither.
            if(TextUtils.isEmpty(subMockTaskBean.getBeginDate()) && !TextUtils.isEmpty(subMockTaskBean.getEndDate())){
                alert("请选择"+Utils.getMockRank(i)+"的生效时间");
                return;
            }

            if(TextUtils.isEmpty(subMockTaskBean.getEndDate()) && !TextUtils.isEmpty(subMockTaskBean.getBeginDate())){
                alert("请选择"+Utils.getMockRank(i)+"的截止时间");
                return;
            }

            // Rejects an end date that comes before the begin date.
            if(DateStrUtil.getLongDate(subMockTaskBean.getEndDate()) < DateStrUtil.getLongDate(subMockTaskBean.getBeginDate())){
                alert(Utils.getMockRank(i)+"的生效日期不能晚于截止日期");
                return;
            }

            // Dates alone are not enough: the row also needs content or a cloud file.
            if(!TextUtils.isEmpty(subMockTaskBean.getBeginDate()) && !TextUtils.isEmpty(subMockTaskBean.getEndDate())
            && TextUtils.isEmpty(subMockTaskBean.getContent()) && TextUtils.isEmpty(subMockTaskBean.getTaskYunpan())){
                alert("请输入"+Utils.getMockRank(i)+"的内容或选择云盘");
                return;
            }
            // A completely blank row blocks publishing, and the alert tells the user to swipe it
            // away.
            if(TextUtils.isEmpty(subMockTaskBean.getBeginDate()) && TextUtils.isEmpty(subMockTaskBean.getEndDate())
                    && TextUtils.isEmpty(subMockTaskBean.getContent()) && TextUtils.isEmpty(subMockTaskBean.getTaskYunpan())){
                alert("是否需要"+Utils.getMockRank(i)+"，如不需要请右滑删除");
                return;
            }
        }

        // Rebuilds each row's records: one per check-in count, each with zero completed and the
        // current number of task recipients as total. A count of "3" with 25 recipients gives
        // three records of 0 out of 25.
        for(int i = 0;i < mSubTaskBeanList.size(); i++){
            SubMockTaskBean subMockTaskBean = mSubTaskBeanList.get(i);
            subMockTaskBean.getTaskRecordsList().clear();
            for(int j = 0; j< Integer.parseInt(subMockTaskBean.getTaskScheduler());j++){
                TaskRecords taskRecords =  new TaskRecords();
                taskRecords.setCompleteCount("0");
                taskRecords.setTotalCount(mMockTaskBean.getTaskUsers().size()+"");
                subMockTaskBean.getTaskRecordsList().add(taskRecords);
            }
        }

        // The publisher is the user stored locally through BeanDao, marked with role "-1".
        ChooseAdminBean chooseAdminBean = new ChooseAdminBean();
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        chooseAdminBean.setNickname(userBean.getNickName());
        chooseAdminBean.setMemberUserId(userBean.getUserId());
        chooseAdminBean.setTeacherHeadPortraitURL(userBean.getIconAddress());
        chooseAdminBean.setRole("-1");

        mMockTaskBean.setPublisher(chooseAdminBean);
        mMockTaskBean.setTaskName(mMockTaskNameEt.getText().toString().trim());
        mMockTaskBean.setSubMockTaskBeanList(mSubTaskBeanList);

        // The whole bean goes to the preview screen; an OK result under REQUEST_CODE8 closes this
        // screen as well.
        sendBundle.putParcelable("mockBean",mMockTaskBean);
        pullInActivity(MockPreviewActivity.class,REQUEST_CODE8);

    }

    /**
     * Runs the same checks and record building as publishMockTask for an edited task, with two
     * more rules per row: neither date may fall before today.
     */
    private void rePublishMockTask() {


        if (TextUtils.isEmpty(mMockTaskNameEt.getText().toString().trim())) {
            alert("请输入磨课任务名称");
            return;
        }

        if(mMockTaskBean.getGrade() == null && mMockTaskBean.getSubject() == null && mMockTaskBean.getSeason() == null && mMockTaskBean.getClassType()== null){
            alert("请选择磨课课程");
            return;
        }

        List<Integer> tempList = new ArrayList<>();
        for(int i = 0;i < mSubTaskBeanList.size(); i++){
            SubMockTaskBean subMockTaskBean = mSubTaskBeanList.get(i);
            if(TextUtils.isEmpty(subMockTaskBean.getBeginDate()) && TextUtils.isEmpty(subMockTaskBean.getEndDate()) && TextUtils.isEmpty(subMockTaskBean.getContent()) && TextUtils.isEmpty(subMockTaskBean.getTaskYunpan())){
                tempList.add(i);
            }
        }

        if(tempList.size() == 10){
            alert("请至少输入一次课");
            return;
        }

        for(int i = 0;i < mSubTaskBeanList.size(); i++){
            SubMockTaskBean subMockTaskBean = mSubTaskBeanList.get(i);

            if (!(TextUtils.isEmpty(subMockTaskBean.getContent()) && TextUtils.isEmpty(subMockTaskBean.getTaskYunpan()))) {
                if(TextUtils.isEmpty(subMockTaskBean.getBeginDate())){
                    alert("请选择"+Utils.getMockRank(i)+"的生效时间");
                    return;
                }
                if(TextUtils.isEmpty(subMockTaskBean.getEndDate())){
                    alert("请选择"+Utils.getMockRank(i)+"的截止时间");
                    return;
                }
            }

            if(TextUtils.isEmpty(subMockTaskBean.getBeginDate()) && !TextUtils.isEmpty(subMockTaskBean.getEndDate())){
                alert("请选择"+Utils.getMockRank(i)+"的生效时间");
                return;
            }

            if(TextUtils.isEmpty(subMockTaskBean.getEndDate()) && !TextUtils.isEmpty(subMockTaskBean.getBeginDate())){
                alert("请选择"+Utils.getMockRank(i)+"的截止时间");
                return;
            }

            // Today is formatted as yyyy-MM-dd before the conversion, the same format the date
            // picker writes, so the comparison is by whole day.
            if(DateStrUtil.getLongDate(subMockTaskBean.getBeginDate()) < DateStrUtil.getLongDate(DateStrUtil.dateToStr(new Date(),"yyyy-MM-dd"))){
                alert(Utils.getMockRank(i)+"的生效时间不能早于当日");
                return;
            }

            if(DateStrUtil.getLongDate(subMockTaskBean.getEndDate()) < DateStrUtil.getLongDate(DateStrUtil.dateToStr(new Date(),"yyyy-MM-dd"))){
                alert(Utils.getMockRank(i)+"的截止时间不能早于当日");
                return;
            }

            if(DateStrUtil.getLongDate(subMockTaskBean.getEndDate()) < DateStrUtil.getLongDate(subMockTaskBean.getBeginDate())){
                alert(Utils.getMockRank(i)+"的生效时间不能晚于截止时间");
                return;
            }

            if(!TextUtils.isEmpty(subMockTaskBean.getBeginDate()) && !TextUtils.isEmpty(subMockTaskBean.getEndDate())
                    && TextUtils.isEmpty(subMockTaskBean.getContent()) && TextUtils.isEmpty(subMockTaskBean.getTaskYunpan())){
                alert("请输入"+Utils.getMockRank(i)+"的内容或选择云盘");
                return;
            }

            if(TextUtils.isEmpty(subMockTaskBean.getBeginDate()) && TextUtils.isEmpty(subMockTaskBean.getEndDate())
                    && TextUtils.isEmpty(subMockTaskBean.getContent()) && TextUtils.isEmpty(subMockTaskBean.getTaskYunpan())){
                alert("是否需要"+Utils.getMockRank(i)+"，如不需要请右滑删除");
                return;
            }
        }

        for(int i = 0;i < mSubTaskBeanList.size(); i++){
            SubMockTaskBean subMockTaskBean = mSubTaskBeanList.get(i);
            subMockTaskBean.getTaskRecordsList().clear();
            for(int j = 0; j< Integer.parseInt(subMockTaskBean.getTaskScheduler());j++){
                TaskRecords taskRecords =  new TaskRecords();
                taskRecords.setCompleteCount("0");
                taskRecords.setTotalCount(mMockTaskBean.getTaskUsers().size()+"");
                subMockTaskBean.getTaskRecordsList().add(taskRecords);
            }
        }

        ChooseAdminBean chooseAdminBean = new ChooseAdminBean();
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        chooseAdminBean.setNickname(userBean.getNickName());
        chooseAdminBean.setMemberUserId(userBean.getUserId());
        chooseAdminBean.setTeacherHeadPortraitURL(userBean.getIconAddress());
        chooseAdminBean.setRole("-1");

        mMockTaskBean.setPublisher(chooseAdminBean);
        mMockTaskBean.setTaskName(mMockTaskNameEt.getText().toString().trim());
        mMockTaskBean.setSubMockTaskBeanList(mSubTaskBeanList);
        sendBundle.putParcelable("mockBean",mMockTaskBean);
        pullInActivity(MockPreviewActivity.class,REQUEST_CODE8);

    }

    /**
     * Each branch needs RESULT_OK and its own request code; a null Intent is skipped, except under
     * REQUEST_CODE8, which does not read it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE4) {
            if (data != null) {
                // The recipient picker returns its data inside the "object" bundle extra.
                Bundle bundle = data.getBundleExtra("object");
                ArrayList<ChooseAdminBean> selectBeanList = bundle.getParcelableArrayList("allBeanList");
                screenAttrBean = bundle.getParcelable("screenBean");
                allSelectBeanList.clear();
                allSelectBeanList.addAll(selectBeanList);
                // The group lists are replaced by the returned lists rather than refilled, so the
                // next picker launch sends these new instances.
                allGroupList = bundle.getParcelableArrayList("groupList");
                allGroupBeanList = bundle.getParcelableArrayList("groupNum");
                mObjectNumTv.setText(allSelectBeanList.size() + "人");
                mMockTaskBean.setTaskUsers(allSelectBeanList);
            }
        }
        // Copy recipients come back the same way and update the copy lists, the copy count and the
        // bean's copy users.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE5) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("object");
                ArrayList<ChooseAdminBean> selectBeanList = bundle.getParcelableArrayList("allBeanList");
                screenAttrBean = bundle.getParcelable("screenBean");
                mCopyAllSelectBeanList.clear();
                mCopyAllSelectBeanList.addAll(selectBeanList);
                mCopyAllGroupList = bundle.getParcelableArrayList("groupList");
                mCopyAllGroupBeanList = bundle.getParcelableArrayList("groupNum");
                mCopyNumTv.setText(mCopyAllSelectBeanList.size() + "人");
                mMockTaskBean.setCctaskUsers(mCopyAllSelectBeanList);
            }
        }

        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE6){
            if(data != null) {
                // A chosen course hides the hint and replaces the labels. gradeBean, subjectBean
                // and seasonBean are read without null checks; a missing class type clears it on
                // the bean.
                mChooseMockLabelTv.setVisibility(View.GONE);
                Bundle bundle = data.getExtras();
                GradeBean gradeBean = bundle.getParcelable("gradeBean");
                SubjectBean subjectBean = bundle.getParcelable("subjectBean");
                SeasonBean seasonBean = bundle.getParcelable("seasonBean");
                ClassTypeBean classTypeBean = bundle.getParcelable("classTypeBean");

                mLabels.clear();
                mLabels.add(gradeBean.getGradeName());
                mLabels.add(subjectBean.getSubjectName());
                mLabels.add(seasonBean.getSeasonName());
                if(classTypeBean != null){
                    mLabels.add(classTypeBean.getClassTypeName());
                }
                // mLabelAdapter must already exist, created either by initDate or by initDetail.
                mLabelAdapter.notifyDataSetChanged();
                mMockTaskBean.setGrade(gradeBean);
                mMockTaskBean.setSubject(subjectBean);
                mMockTaskBean.setSeason(seasonBean);
                if(classTypeBean != null){
                    mMockTaskBean.setClassType(classTypeBean);
                } else {
                    mMockTaskBean.setClassType(null);
                }
            }
        }

        // The content editor returns the text along with the row position it was opened with, and
        // that position picks the row to update.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE7){
            if(data != null) {
                Bundle bundle = data.getExtras();
                String content = bundle.getString("content");
                int position = bundle.getInt("position");
                SubMockTaskBean subMockTaskBean = mSubTaskBeanList.get(position);
                subMockTaskBean.setContent(content);
                mMockAdapter.notifyDataSetChanged();
            }
        }

        // The preview finished the task, so this screen also closes with OK for its own caller.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE8){
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * Grid adapter over the label strings. It keeps the list it was given, so the activity's
     * changes to mLabels appear on the next notify.
     */
    static class Label extends BaseAdapter {
        private Context context;
        private List<String> labels;

        public Label(Context context, List<String> labels) {
            this.context = context;
            this.labels = labels;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled cell carries its holder in the view tag, so views are looked up by id
            // only when a cell is first inflated.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(context, R.layout.mock_label_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            holder.tag.setText(labels.get(i));
            return view;
        }

        /**
         * The tag field is filled by ButterKnife.bind in the constructor.
         */
        static class ViewHolder {
            @Bind(R.id.tv_tag)
            TextView tag;


            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Swipe-list adapter for the sub-lesson rows. It holds the date bounds and the row whose cloud
     * button was tapped last. It starts screens through the activity's sendBundle and
     * pullInActivity, so context must be a BaseActivity, and showDialog needs an
     * EditMockTaskActivity.
     */
    static class MockAdapter extends BaseSwipListAdapter {
        private Context context;
        private List<SubMockTaskBean> subMockTaskBeanList;
        private LoadingDialog mLoadingDialog;

        /**
         * Time the adapter was created; begin dates cannot be picked before it.
         */
        private long todayDate = System.currentTimeMillis();
        private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        /**
         * Date bounds shared by all rows: minDate is the last begin date picked, maxDate the last
         * end date. Picking an end date resets both to 0.
         */
        private long maxDate;
        private long minDate;
        /**
         * Row whose cloud button was tapped last; the activity reads it after the file browser
         * returns.
         */
        private int mYunPanPosition = 0;

        public MockAdapter(Context context, List<SubMockTaskBean> subMockTaskBeanList) {
            this.context = context;
            this.subMockTaskBeanList = subMockTaskBeanList;
        }

        @Override
        public int getCount() {
            return subMockTaskBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Draws one row from its bean. Every listener captures that row's bean and position in
         * final locals, so a recycled view is rewired on each call.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(context, R.layout.mock_list_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }

            final SubMockTaskBean subMockTaskBean = subMockTaskBeanList.get(position);

            // The rank label comes from the position, so ranks renumber after a delete.
            holder.mockClassRankTv.setText(Utils.getMockRank(position));
            holder.mockContentTv.setText(subMockTaskBean.getContent());
            // The "点击添加" placeholder shows when a date is empty; showDataDialog cannot parse it
            // and starts at today.
            holder.begainTimeTv.setText(TextUtils.isEmpty(subMockTaskBean.getBeginDate()) ? "点击添加" : subMockTaskBean.getBeginDate());
            holder.endTimeTv.setText(TextUtils.isEmpty(subMockTaskBean.getEndDate()) ? "点击添加" : subMockTaskBean.getEndDate());
            holder.countEt.setText(subMockTaskBean.getTaskScheduler());
            if (TextUtils.isEmpty(subMockTaskBean.getTaskYunpan())) {
                holder.yunPanTv.setVisibility(View.VISIBLE);
                holder.yunPanLayout.setVisibility(View.GONE);
            } else {
                holder.yunPanTv.setVisibility(View.GONE);
                holder.yunPanLayout.setVisibility(View.VISIBLE);
                // The cloud attachment is stored on the bean as JSON and parsed again on every
                // draw.
                final TaskYunPanBean yunPanBean = JSON.parseObject(subMockTaskBean.getTaskYunpan(), TaskYunPanBean.class);
                holder.yuPanNameTv.setText(yunPanBean.getFileName());
                // An empty type gets the folder icon and a hidden size.
                if (TextUtils.isEmpty(yunPanBean.getFileType()))
                {
                    holder.yuPanSizeTv.setVisibility(View.GONE);
                    holder.yuPanCoverIv.setImageResource(R.mipmap.ic_dir);
                } else {
                    holder.yuPanCoverIv.setImageResource(UtilFile.getExtensionIcon(context, yunPanBean.getFileName()));
                    // An empty size string is formatted as 0.
                    holder.yuPanSizeTv.setText(Util.formatFileSize(context, TextUtils.isEmpty(yunPanBean.getFileSize())?0:Long.parseLong(yunPanBean.getFileSize())));
                }

                // Tapping the attachment opens its share link in the web viewer.
                holder.yunPanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) context).sendBundle.clear();
                        ((BaseActivity) context).sendBundle.putString("linkPath", yunPanBean.getUrl());
                        ((BaseActivity) context).sendBundle.putString("filename", yunPanBean.getFileName());

                        ((BaseActivity) context).pullInActivity(YunPanWebViewActivity.class);
                    }
                });
            }

            // Content is edited in another screen, started through the activity. Its result
            // arrives in EditMockTaskActivity.onActivityResult under REQUEST_CODE7, together with
            // this position.
            holder.mockContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).sendBundle.putInt("position",position);
                    ((BaseActivity) context).sendBundle.putString("content",subMockTaskBean.getContent());
                    ((BaseActivity) context).pullInActivity(MockContentActivity.class,REQUEST_CODE7);
                }
            });

            // Removing the attachment only empties the bean's JSON and swaps the two views; the
            // list is not redrawn.
            holder.yuPanDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.yunPanTv.setVisibility(View.VISIBLE);
                    holder.yunPanLayout.setVisibility(View.GONE);
                    subMockTaskBean.setTaskYunpan("");
                }
            });

            // Checks the network, shows the loading dialog and logs in to the cloud. On success it
            // remembers this row and opens YunpanActivity, and onResume later attaches the chosen
            // file to this row.
            holder.yunPanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.setContext(context);

                    if (!Util.isNetworkAvailableEx()) {
                        ToastUtil.getInstance().showMyToast(context.getResources().getString(R.string.net_work));
                    } else {
                        showDialog(true);
                        YunPanUtils.getInstance().loginYunPan(context, new HttpEngine.DataListener() {
                            @Override
                            public void onReceivedData(int apiId, Object object, int errorId) {
                                if (object != null) {
                                    // Records an "ATOpenYunpan" statistic for the stored user id
                                    // before the token is saved.
                                    Utils.statistics(context, new StatisticBean("ATOpenYunpan", SharePrefUtil.getStr("user_id"), "", ""));
                                    // The saved token is the response text from its first "token="
                                    // up to, but not including, the final character.
                                    int s = object.toString().indexOf("token=");
                                    int n = object.toString().length();
                                    WXConfig.getInstance().saveToken(context, object.toString().substring(s, n - 1));
                                    showDialog(false);
                                    mYunPanPosition = position;
                                    ((BaseActivity) context).sendBundle.putBoolean("isNotYunPan", true);
                                    ((BaseActivity) context).sendBundle.putBoolean("isGetPicFromYunPan", true);
                                    ((BaseActivity) context).pullInActivity(YunpanActivity.class);
                                } else {
                                    showDialog(false);
                                }
                            }
                        });
                    }

                }
            });

            // Keeps the count between 1 and 10. At 1, minus only shows a toast. The bean is set
            // from the shown text either way, so both always agree.
            holder.minusIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Parses the text on screen, so the row must already show a numeric count.
                    int count = Integer.parseInt(holder.countEt.getText().toString());
                    count--;
                    if (count < 1) {
                        ToastUtil.getInstance().showMyToast("打卡次数最少为1次");
                    } else {
                        holder.countEt.setText(count + "");
                    }
                    LogUtil.d("JML","minusIv position = " + position + "   subMockTaskBean = " + String.valueOf(subMockTaskBean));
                    subMockTaskBean.setTaskScheduler(holder.countEt.getText().toString().trim());
                }
            });

            holder.plusIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int count = Integer.parseInt(holder.countEt.getText().toString());
                    count++;
                    if (count > 10) {
                        ToastUtil.getInstance().showMyToast("打卡次数最多为10次");
                    } else {
                        holder.countEt.setText(count + "");
                    }
                    subMockTaskBean.setTaskScheduler(holder.countEt.getText().toString().trim());
                }
            });

            // Begin picker: saves the begin date and may move the end text forward.
            holder.begainTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDataDialog(context, holder.begainTimeTv, false, holder.endTimeTv, subMockTaskBean, MockAdapter.this);
                }
            });

            holder.endTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // End picker: the same view is passed as both the target and the end field.
                    showDataDialog(context, holder.endTimeTv, true, holder.endTimeTv, subMockTaskBean, MockAdapter.this);
                }
            });


            return view;
        }


        public int getmYunPanPosition() {
            return mYunPanPosition;
        }

        static class ViewHolder {
            @Bind(R.id.iv_yun_pic)
            ImageView yuPanCoverIv;
            @Bind(R.id.iv_delete)
            ImageView yuPanDeleteIv;
            @Bind(R.id.minus_iv)
            ImageView minusIv;
            @Bind(R.id.plus_iv)
            ImageView plusIv;
            @Bind(R.id.mock_content_tv)
            TextView mockContentTv;
            @Bind(R.id.tv_yun_name)
            TextView yuPanNameTv;
            @Bind(R.id.tv_yun_size)
            TextView yuPanSizeTv;
            @Bind(R.id.mock_class_rank_tv)
            TextView mockClassRankTv;
            @Bind(R.id.yunPan_tv)
            TextView yunPanTv;
            @Bind(R.id.begin_time_tv)
            TextView begainTimeTv;
            @Bind(R.id.end_time_tv)
            TextView endTimeTv;
            @Bind(R.id.count_tv)
            TextView countEt;
            @Bind(R.id.yunpan_layout)
            RelativeLayout yunPanLayout;
            @Bind(R.id.begin_time_layout)
            LinearLayout begainTimeLayout;
            @Bind(R.id.end_time_layout)
            LinearLayout endTimeLayout;


            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        public List<SubMockTaskBean> getSubMockTaskBeanList() {
            return subMockTaskBeanList;
        }

        /**
         * Both branches post to the UI thread by casting context to EditMockTaskActivity. A new
         * dialog is created only when none is showing, and hiding assumes one was created earlier.
         */
        public void showDialog(boolean show) {
            if (show) {
                ((EditMockTaskActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                            mLoadingDialog = new LoadingDialog(context);
                            mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                        }
                    }
                });
            } else {
                ((EditMockTaskActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                    }
                });
            }
        }

        /**
         * Opens a date picker seeded from the field's current text. With isMaxDate false it edits
         * a begin date, bounded by todayDate and maxDate; with true it edits an end date, bounded
         * below by minDate or by now.
         */
        private void showDataDialog(Context context, final TextView tvDate, final boolean isMaxDate, final TextView tvEndTime, final SubMockTaskBean subMockTaskBean, final MockAdapter mockAdapter) {


            final Calendar calendar = Calendar.getInstance();

            // The placeholder text does not parse; the exception is caught and the calendar keeps
            // the current date.
            if (!TextUtils.isEmpty(tvDate.getText().toString())) {
                try {
                    calendar.setTime(formatter.parse(tvDate.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            LogUtil.d("JML", "calendar.get(Calendar.YEAR) = " + calendar.get(Calendar.YEAR) + "   calendar.get(Calendar.MONTH) = " + calendar.get(Calendar.MONTH) +
                    "    calendar.get(Calendar.DAY_OF_MONTH) = " + calendar.get(Calendar.DAY_OF_MONTH));

            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    calendar.set(year, monthOfYear, dayOfMonth);

                if (!isMaxDate) {
                    // A begin date becomes the end picker's lower bound only if it is no earlier
                    // than one second before the adapter was created.
                    if (todayDate - 1000 <= calendar.getTimeInMillis()) {
                        minDate = calendar.getTimeInMillis();
                    }
                } else {
                    maxDate = calendar.getTimeInMillis();
                }
                tvDate.setText(formatter.format(calendar.getTime()));

                // If the end field shows an earlier date, its text moves up to the new begin date;
                // placeholder text fails to parse and is left as it is.
                if (!isMaxDate) {
                    try {
                        if (formatter.parse(tvEndTime.getText().toString()).getTime() < calendar.getTimeInMillis()) {
                            tvEndTime.setText(formatter.format(calendar.getTime()));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                // The picked date is saved to the row's bean and the list is redrawn from the
                // beans.
                if (!isMaxDate) {
                    subMockTaskBean.setBeginDate(tvDate.getText().toString().trim());
                    mockAdapter.notifyDataSetChanged();
                } else {
                    subMockTaskBean.setEndDate(tvDate.getText().toString().trim());
                    // Picking an end date clears both shared bounds for whichever row picks next.
                    minDate = 0;
                    maxDate = 0;
                    mockAdapter.notifyDataSetChanged();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // End picker lower bound: the stored begin date, or one second before now when none is
        // stored.
        if (isMaxDate) {
            if (0 == minDate) {
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            } else {
                dialog.getDatePicker().setMinDate(minDate);
            }
        }

        // Begin picker: no earlier than adapter creation, and no later than the stored end date
        // when one is set and falls on or after that time.
        if (!isMaxDate) {
            dialog.getDatePicker().setMinDate(todayDate);
            if (0 != maxDate && maxDate >= todayDate)
                dialog.getDatePicker().setMaxDate(maxDate);
        }

        // dialog is always a DatePickerDialog here, so the else branch runs and passes it to
        // VdsAgent.showDialog.
        if (!(dialog instanceof DatePickerDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }
}




}
