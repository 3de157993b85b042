/*
 * Lets a teacher tick classes on three pages (not started, in progress, finished) and send a video
 * to them. onCreate reads the intent extras and builds the pager, whose fragments report each tick
 * back through sendDataList into three maps keyed by position. It also loads the grade list for
 * the filter popup and the teacher's class list, which a second request fills with student name
 * previews. The send button turns every ticked class into a SendShareBean and posts them all as
 * JSON; a successful send, or a recall result from HaveSentToActivity, clears the selections,
 * reloads the pages and fetches the class list again.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.PagerSlidingTabStrip4;
import com.bralarex.vps.upoc.adapter.VideoScreenOutAdapter;
import com.bralarex.vps.upoc.bean.GetResShareClassList;
import com.bralarex.vps.upoc.bean.SendShareBean;
import com.bralarex.vps.upoc.fragment.VideoFinishClassF;
import com.bralarex.vps.upoc.fragment.VideoHaveClassF;
import com.bralarex.vps.upoc.fragment.VideoNoClassF;
import com.bralarex.vps.upoc.fragment.base.IndicatorViewPager;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.upoc.utils.Utils;
import com.bralarex.vps.upoc.views.PopGridView;
import com.bralarex.vps.utils.ToastUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @类功能说明：选择班级,发送至其他班级
 */
public class VideoSendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Connects the FoundFAdapter fragments to viewpage_content. It is built with no indicator
     * view, and tabStrip shows the tab titles instead.
     */
    private IndicatorViewPager indicatorViewPager;
    private CommonTitleBar commonTitleBar;
    private PagerSlidingTabStrip4 tabStrip;
    private ViewPager viewpage_content;
    private View lv_line;
    private TextView select_count;
    private TextView send_class_count;
    private LinearLayout rl_activity;
    private View iv_search;
    private TextView send_btn;
    private Context mContext;
    String[] gradeArr;
    int[] gradeIconArr;
    private RelativeLayout people_layout;
    /**
     * Read from the intent before initViews, because the title and every page's arguments depend
     * on it.
     */
    private boolean isSpoc = false;//区分是spoc班课和班级班课
    private VideoHaveClassF hFragment;
    private VideoNoClassF nFragment;
    /**
     * Classes ticked on the 开课中 page (fragment id 1), keyed by the item's position in that page's
     * list. Clearing the tick removes the key.
     */
    private Map<Integer, GetResShareClassList.GetResShareClassItem> hPosition = new HashMap<Integer, GetResShareClassList.GetResShareClassItem>();
    /**
     * Classes ticked on the 未开课 page (fragment id 2), kept the same way as hPosition.
     */
    private Map<Integer, GetResShareClassList.GetResShareClassItem> nPosition = new HashMap<Integer, GetResShareClassList.GetResShareClassItem>();
    /**
     * Classes ticked on the 已结课 page, which sendDataList files under any fragment id other than 1
     * or 2.
     */
    private Map<Integer, GetResShareClassList.GetResShareClassItem> fPosition = new HashMap<Integer, GetResShareClassList.GetResShareClassItem>();
    /**
     * Latest class list from the share-list request. getStudents writes student previews into its
     * items in place, and the people_layout click passes it on as the model extra.
     */
    private GetResShareClassList getResShareClassList;
    private VideoFinishClassF finishClassF;
    private LinearLayout mAllLayout;  //全部
    /**
     * Argument handed to a page's getNetDate when that page must reload after a send or a recall.
     */
    private final int ALL_DATE = 101;
    private String resIdIntent;
    private String videoName;
    UserBean userBean;
    /**
     * Flipped by every changeMenuIcon call. True draws the small icon with the current grade;
     * false is the state entered when the right button opens the popup.
     */
    private boolean isBig = false;
    /**
     * Grade shown beside the title bar's right icon. When it is 全部, the popup's item click hands
     * the pages an empty name.
     */
    private String currentGrade = "全部";
    private List<GradeBean> gradeBeanList = new ArrayList();//年级列表
    private List<SendShareBean> sendList = new ArrayList();//筛选结果,数量和内容
    /**
     * Sum of the three selection maps' sizes, recomputed in sendDataList. The send button does
     * nothing while it is zero.
     */
    private int sendCount = 0;    //班级筛选数量
    /**
     * Bundle keys under which each page receives its pager position and the class type.
     */
    public static final String INTENT_INT_INDEX = "intent_int_index";
    public static final String CLASS_TYPE = "classType";
    public String classType;  //班课类型，"2"为3改2班课
    /**
     * Grade filter popup. A grade choice, a blank-grid touch or an activity touch close it and set
     * it to null; the title bar button only dismisses it.
     */
    private PopupWindow pop;


    /**
     * Extras are read before initViews because the title and the page arguments use classType and
     * isSpoc. initData runs after the views exist, since its callbacks write to the labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datasend);
        mContext = this;
        isSpoc = getIntent().getBooleanExtra("isSpoc", false);
        videoName = getIntent().getStringExtra("videoName");
        classType = getIntent().getStringExtra("classType");

        initViews();
        initData();
    }


    /**
     * 初始化界面控件
     */
    private void initViews() {
        lv_line = findViewById(R.id.lv_line);
        send_btn = (TextView) findViewById(R.id.send_btn);
        mAllLayout = (LinearLayout) findViewById(R.id.layout);
        select_count = (TextView) findViewById(R.id.select_count);
        send_class_count = (TextView) findViewById(R.id.send_class_count);
        findViewById(R.id.people_layout).setOnClickListener(this);
        setScorl2back(false);
        people_layout = (RelativeLayout) findViewById(R.id.people_layout);
        viewpage_content = (ViewPager) findViewById(R.id.viewpage_content);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        tabStrip = (PagerSlidingTabStrip4) findViewById(R.id.tabs);
        rl_activity = (LinearLayout) findViewById(R.id.rl_activity);
        iv_search = findViewById(R.id.iv_search);
        people_layout.setOnClickListener(this);
        // classType "2" takes precedence over isSpoc when choosing the title.
        if (classType.equals("2")) {
            commonTitleBar.setTitleText("发送到3改2班");
        } else {
            if (isSpoc) {
                commonTitleBar.setTitleText("发送到SPOC班");
            } else {
                commonTitleBar.setTitleText("发送到班级");
            }
        }

        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        // Called once here so isBig starts true, and the right button shows the small icon and 全部
        // before any tap.
        changeMenuIcon();
        commonTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The icon flips before the popup opens or closes. Opening therefore shows the
                // large icon, and closing with this button brings back the small icon and the
                // grade.
                changeMenuIcon();
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else {
                    show();
                }

            }
        });

        // 初始化ViewPager
        viewpage_content.setOffscreenPageLimit(3);
        // No indicator view is passed. tabStrip is attached to the same ViewPager separately and
        // takes its titles from the adapter.
        indicatorViewPager = new IndicatorViewPager(null, viewpage_content);
        indicatorViewPager.setAdapter(new FoundFAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewpage_content);

        Utils.setTabStrip(tabStrip, context);

        send_btn.setOnClickListener(this);
        // The selection label starts at zero; sendDataList rewrites it on every tick.
        select_count.setText("0个");
        // Opens on page 1, the 开课中 list held in hFragment.
        viewpage_content.setCurrentItem(1);
    }


    /**
     * 初始化业务逻辑
     */
    private void initData() {
        // userBean must be loaded before getHaveShareClass, which reads the school id and teacher
        // code from it.
        userBean = new BeanDao(this, UserBean.class).queryUser();
        // The video id goes into the share-list query and into every SendShareBean.
        resIdIntent = getIntent().getStringExtra("resid");
        getHaveShareClass();
        getGrade();
    }

    /**
     * Loads the grade list and builds gradeArr and gradeIconArr as parallel arrays, so index i in
     * one matches index i in the other. show() and the popup's item click read them by grid
     * position.
     */
    private void getGrade() {
        Map map = new HashMap();
        HttpUtil.post(VideoSendActivity.this, null, Constant.GET_GRADELIST,
                map, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int requestId,
                                                     String url, Object Object) {
                        // Only requestId 1 with a body rebuilds the arrays; any other result
                        // leaves them as they were.
                        if (requestId == 1 && Object != null) {
                            gradeBeanList.clear();
                            gradeBeanList.addAll((ArrayList<GradeBean>) Object);
                            // Both arrays are reallocated at the new list's size, so no slot from
                            // an earlier response survives.
                            gradeArr = new String[gradeBeanList.size()];
                            gradeIconArr = new int[gradeBeanList.size()];
                            for (int i = 0; i < gradeBeanList.size(); i++) {
                                GradeBean gradeBean = gradeBeanList.get(i);
                                gradeArr[i] = gradeBean.getGradeName();
                                if (gradeBean.getGradeName().equals("小初衔接")) {
                                    gradeIconArr[i] = R.drawable.xiaochu;
                                } else if (gradeBean.getGradeName().equals("初一")) {
                                    gradeIconArr[i] = R.drawable.chuyi;
                                } else if (gradeBean.getGradeName().equals("初二")) {
                                    gradeIconArr[i] = R.drawable.chuer;
                                } else if (gradeBean.getGradeName().equals("初三")) {
                                    gradeIconArr[i] = R.drawable.chusan;
                                } else if (gradeBean.getGradeName().equals("初中")) {
                                    gradeIconArr[i] = R.drawable.chuzhong;
                                } else if (gradeBean.getGradeName().equals("中考")) {
                                    gradeIconArr[i] = R.drawable.zhongkao;
                                } else if (gradeBean.getGradeName().equals("高一")) {
                                    gradeIconArr[i] = R.drawable.gaoyi;
                                } else if (gradeBean.getGradeName().equals("高二")) {
                                    gradeIconArr[i] = R.drawable.gaoer;
                                } else if (gradeBean.getGradeName().equals("高三")) {
                                    gradeIconArr[i] = R.drawable.gaosan;
                                } else if (gradeBean.getGradeName().equals("高中")) {
                                    gradeIconArr[i] = R.drawable.gaozhong;
                                } else if (gradeBean.getGradeName().equals("高考")) {
                                    gradeIconArr[i] = R.drawable.gaokao;
                                } else if (gradeBean.getGradeName().equals("全部")) {
                                    gradeIconArr[i] = R.drawable.quanbu;
                                } else {
                                    // Names outside the chain above get the generic icon; for
                                    // example [全部, 高一, 竞赛] gives [quanbu, gaoyi, qita].
                                    gradeIconArr[i] = R.drawable.qita;
                                }
                            }
                        }
                    }

                    // Failures are ignored, so the popup uses whatever arrays the last successful
                    // load left.
                    @Override
                    public void onServerDataErrorCallBack(int requestId, String error) {

                    }

                    @Override
                    public void onDBDataCallBack(Object Object) {

                    }
                });
    }


    /**
     * Handles the people summary row and the send button, the two views registered with this
     * listener.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.people_layout:
                // Opens the sent-to list with request code 400, which onActivityResult checks for
                // a recall. The fileid extra carries the isSpoc flag.
                Intent intent = new Intent(mContext, HaveSentToActivity.class);
                intent.putExtra("model", getResShareClassList);
                intent.putExtra("resid", resIdIntent);
                intent.putExtra("filetype", "video");
                intent.putExtra("fileid", isSpoc);
                UIUtils.startActivityForResoult(intent, 400);
                break;

            case R.id.send_btn: //点击提交上去的按钮
                // sendCount stays zero until something is ticked, so a tap with no selection sends
                // nothing.
                if (sendCount != 0) {
                    sendtoData();
                }
                break;
        }
    }

    /**
     * 视频提交上班的接口内容
     */
    private void sendtoData() {
        // Builds one SendShareBean per ticked class from the three maps, in the order 开课中, 未开课,
        // 已结课, then posts them with the user and video ids. Within each map the order follows
        // HashMap iteration, not list order.
        userBean.getSchoolId();
        // 每次提交都按当前选中的班级重新组装
        sendList.clear();

        //老师选中的班级数量
        for (Iterator iter = hPosition.keySet().iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            // Keys are the positions given to sendDataList; only the stored items are used here.
            GetResShareClassList.GetResShareClassItem val = hPosition.get(key);
            setSendShareBean(val);
        }
        //老师选中的班级数量
        for (Iterator iter = nPosition.keySet().iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            GetResShareClassList.GetResShareClassItem val = nPosition.get(key);
            setSendShareBean(val);
        }
        //老师选中的班级数量
        for (Iterator iter = fPosition.keySet().iterator(); iter.hasNext(); ) {
            Object key = iter.next();
            GetResShareClassList.GetResShareClassItem val = fPosition.get(key);
            setSendShareBean(val);
        }

        // Before anything is posted, a single bean with an empty lessonNo stops the whole send
        // with a toast.
        if (sendList != null && sendList.size() > 0) {
            for (int i = 0; i < sendList.size(); i++) {
                if (TextUtils.isEmpty(sendList.get(i).getLessonNo())) {
                    ToastUtil.getInstance().showMyToast("课次还未同步，暂时不能提交");
                    return;
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("schoolId", userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("videoId", resIdIntent);
        // fastjson turns the whole list into one strJson field, so every class goes to the server
        // in a single request.
        params.put("strJson", JSON.toJSONString(sendList));
        HttpUtil.post(VideoSendActivity.this, null, Constant.SEND_VIDEO_TO_CLASS, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int requestId, String url, Object Object) {
                // Only requestId 1 counts as success. An error leaves the selections and the
                // button as they were, so the user can tap again.
                if (requestId == 1) {
                    UIUtils.showToastSafe("发送成功！");
                    // A page is reloaded only if something on it was sent, and then its map is
                    // cleared. Pages with no ticks keep their state.
                    if (hFragment != null && hPosition.size() > 0) {
                        hFragment.getNetDate(ALL_DATE);
                        hPosition.clear();
                    }
                    if (nFragment != null && nPosition.size() > 0) {
                        nFragment.getNetDate(ALL_DATE);
                        nPosition.clear();
                    }
                    if (finishClassF != null && fPosition.size() > 0) {
                        finishClassF.getNetDate(ALL_DATE);
                        fPosition.clear();
                    }
                    // These are the disabled colours and zero label that sendDataList also applies
                    // when the count drops to zero.
                    lv_line.setBackgroundColor(Color.parseColor("#aedecf"));
                    send_btn.setBackgroundColor(Color.parseColor("#78C6F9"));
                    send_btn.setEnabled(false);
                    select_count.setText("0个");
                    // The class list is fetched again so the sent-to count and the student
                    // previews include the new shares.
                    getHaveShareClass();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int requestId, String error) {
            }

            @Override
            public void onDBDataCallBack(Object Object) {
            }
        });
    }

    /**
     * 选择的班级信息分装
     *
     * @param val
     */
    private void setSendShareBean(GetResShareClassList.GetResShareClassItem val) {
        // lessonNo is always set to "0" here. classCode and limitViewCount come straight from the
        // list item.
        SendShareBean sendBean = new SendShareBean();
        sendBean.setClassCode(val.getClassCode());
        sendBean.setLessonNo("0");
        sendBean.setLimitViewCount(val.getLimitViewCount());
        sendBean.setVideoId(resIdIntent);
        //2是3改2班课
        if (classType.equals("2")) {
            // For 3改2 classes the valid start is the sectEnd of the lesson the user picked. For
            // example, lessonNoPosition 2 reads index 2 of the item's list.
            sendBean.setValidBeginDate(val.getList().get(val.getLessonNoPosition()).getSectEnd());//validBeginDate
        } else {
            // Other class types start now. The pattern ends in a space, so the formatted text
            // carries a trailing blank.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
            Date dt = new Date(System.currentTimeMillis());
            sendBean.setValidBeginDate(sdf1.format(dt));//validBeginDate
        }
        // Every bean in one send carries the same video id, and the videoName extra as its topic.
        sendBean.setTopic(videoName);
        sendList.add(sendBean);
    }

    /**
     * 获取老师所有的班级列表
     */
    private void getHaveShareClass() {
        if ("2".equals(classType)) {
        }
        // Requests the whole share list as one page (page 1, size 10000) for media type 2 and this
        // video. isSPOC is fixed to 0 whatever the isSpoc extra was.
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", "1");
        params.put("pageSize", "10000");
        params.put("schoolId", userBean.getSchoolId());
        params.put("mediaType", "2");
        params.put("mediaId", resIdIntent);
        params.put("teacherCode", userBean.getTeacherCode());
        params.put("isSPOC", "0");
        HttpUtil.post(VideoSendActivity.this, null, Constant.GET_UPOC_SHARECLASSLIST, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int requestId, String url, Object Object) {
                // The body is parsed as JSON text into GetResShareClassList before the status is
                // checked, so the previous list is replaced even when the status is not 1.
                getResShareClassList = JSON.parseObject(Object.toString(), GetResShareClassList.class);
                if (getResShareClassList.getStatus() == 1) {
                    // The count label shows dataCount from the response, not the size of data.
                    send_class_count.setText(getResShareClassList.getDataCount() + "");
                    if (getResShareClassList.getData().size() != 0) {
                        // Each class code is followed by a comma, so codes A1 and B2 give
                        // "A1,B2,". An empty data list skips the student request.
                        StringBuilder sb = new StringBuilder();
                        for (GetResShareClassList.GetResShareClassItem classBean : getResShareClassList.getData()) {
                            sb.append(classBean.getClassCode());
                            sb.append(",");
                        }
                        getStudents(userBean.getSchoolId(), sb.toString());
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int requestId, String error) {
                // Only the error path closes the loading dialog here.
                dismissLoadingDialog();
            }

            @Override
            public void onDBDataCallBack(Object Object) {
            }
        });
    }


    /**
     * 获取每个班级的学生，填入班级列表
     */
    private void getStudents(String schoolId, String classCodes) {
        // Fetches students for every listed class in one call. Each result is written as a name
        // preview and count onto the matching item of getResShareClassList, which must still be
        // the list whose codes were sent.
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params.put("classCodes", classCodes);
        HttpUtil.post(VideoSendActivity.this, null, Constant.GET_CLASS_STUDENT, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int requestId, String url, Object Object) {
                // A requestId other than 0 with a body is treated as a map from class code to
                // student list.
                if (requestId != 0 && Object != null) {
                    HashMap<String, List<StudentBean>> studentMap = (HashMap<String, List<StudentBean>>) Object;
                    // Each returned code is compared against every item, so items that share a
                    // code all get the same preview.
                    for (String classCode : studentMap.keySet()) {
                        for (GetResShareClassList.GetResShareClassItem classBean : getResShareClassList.getData()) {
                            if (classBean.getClassCode().equals(classCode)) {
                                List<StudentBean> studentBeanList = studentMap.get(classCode);
                                // With no students, the preview is empty and the count is "0".
                                if (com.bralarex.vps.utils.Utils.collectionIsEmpty(studentBeanList)) {
                                    classBean.setStudentsName("");
                                    classBean.setStudentsNum("0");
                                } else if (studentBeanList.size() < 3) {
                                    StringBuilder sb = new StringBuilder();
                                    for (StudentBean studentBean : studentBeanList) {
                                        sb.append(studentBean.getStudentName());
                                        sb.append(" ");
                                    }
                                    classBean.setStudentsName(sb.toString());
                                    classBean.setStudentsNum(studentBeanList.size() + "");
                                } else {
                                    // With three or more, only the first three names are shown
                                    // plus "...", while the count is the full size: five students
                                    // give "a b c ..." and 5.
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i < 3; i++) {
                                        sb.append(studentBeanList.get(i).getStudentName());
                                        sb.append(" ");
                                    }
                                    classBean.setStudentsName(sb.toString() + "...");
                                    classBean.setStudentsNum(studentBeanList.size() + "");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int requestId, String error) {
            }

            @Override
            public void onDBDataCallBack(Object Object) {
            }
        });
    }

    /**
     * 资料选中班级的Map 传入到主界面
     *
     * @param frgmentId
     * @param isSave
     * @param position
     * @param itemBean
     */
    public void sendDataList(int frgmentId, boolean isSave, int position, GetResShareClassList.GetResShareClassItem itemBean) {
        // Called by the pages when a class is ticked or cleared. Id 1 is 开课中, 2 is 未开课, and any
        // other id is 已结课. A second put for the same position replaces the item, and removing a
        // missing key does nothing.
        if (isSave) {
            if (frgmentId == 1) {
                hPosition.put(position, itemBean);
            } else if (frgmentId == 2) {
                nPosition.put(position, itemBean);
            } else {
                fPosition.put(position, itemBean);
            }
        } else {
            if (frgmentId == 1) {
                hPosition.remove(position);
            } else if (frgmentId == 2) {
                nPosition.remove(position);
            } else {
                fPosition.remove(position);
            }
        }
        // The count is recomputed from the maps, not incremented, so ticking one position twice
        // counts once. Two ticks on 开课中 and one on 已结课 give 3, shown as "3个" with the button
        // enabled.
        sendCount = hPosition.size() + nPosition.size() + fPosition.size();
        if (sendCount == 0) {
            lv_line.setBackgroundColor(Color.parseColor("#aedecf"));
            send_btn.setBackgroundColor(Color.parseColor("#78C6F9"));
            send_btn.setEnabled(false);
        } else {
            lv_line.setBackgroundColor(Color.parseColor("#19C1A1"));
            send_btn.setBackgroundColor(Color.parseColor("#31ADFF"));
            send_btn.setEnabled(true);
        }
        select_count.setText(sendCount + "个");
    }

    /**
     * The requests here report through their own IDataCallBack listeners; this hook takes no
     * action.
     */
    @Override
    protected void onNetSuccess(int requestCode, String err_msg,
                                Object transmitObject) {
    }

    @Override
    protected void onNetErr(int requestCode, String err_msg,
                            Object transmitObject) {
        super.onNetErr(requestCode, err_msg, transmitObject);
    }

    /**
     * Handles the result of HaveSentToActivity, started with request code 400. Only RESULT_OK with
     * a data intent is considered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 400:
                    // The boolean under "position" marks a recall. It defaults to false, so a
                    // result without it changes nothing.
                    boolean isRecall = data.getBooleanExtra("position", false);
                    // When classes were recalled, only pages whose fragment has started reload and
                    // drop their selections. The selection count, label and send button are reset,
                    // and the class list is fetched again.
                    if (isRecall) {
                        if (hFragment != null && hFragment.isStart) {
                            hFragment.getNetDate(ALL_DATE);
                            hPosition.clear();
                            sendList.clear();
                        }
                        if (nFragment != null && nFragment.isStart) {
                            nFragment.getNetDate(ALL_DATE);
                            nPosition.clear();
                            sendList.clear();
                        }
                        if (finishClassF != null && finishClassF.isStart) {
                            finishClassF.getNetDate(ALL_DATE);
                            fPosition.clear();
                            sendList.clear();
                        }
                        sendCount = 0;
                        lv_line.setBackgroundColor(Color.parseColor("#aedecf"));
                        send_btn.setBackgroundColor(Color.parseColor("#78C6F9"));
                        send_btn.setEnabled(false);
                        select_count.setText("0个");
                        getHaveShareClass();
                    }
                    break;
            }
        }

    }

    /**
     * ViewPager页的适配器
     */
    private class FoundFAdapter extends
            IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * Tab titles in page order, matching getFragmentForPage: 0 not started, 1 in progress, 2
         * finished.
         */
        private final String[] TITLES = {"未开课", "开课中", "已结课"};

        public FoundFAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public View getViewForTab(int position, View convertView,
                                  ViewGroup container) {
            // The recycled view is returned unchanged; no custom tab view is built here.
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Every call builds a new fragment and overwrites the matching field, so the activity
            // works with the most recently created instance of each page. Each page gets its
            // index, isSpoc and classType in its arguments.
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putInt(INTENT_INT_INDEX, position);
            bundle.putBoolean("isSpoc", isSpoc);
            bundle.putString(CLASS_TYPE, classType);
            if (position == 0) {
                // 未开课
                nFragment = new VideoNoClassF();
                nFragment.setArguments(bundle);
                fragment = nFragment;
            } else if (position == 1) {
                hFragment = new VideoHaveClassF();
                hFragment.setArguments(bundle);
                fragment = hFragment;
            } else {
                finishClassF = new VideoFinishClassF();
                finishClassF.setArguments(bundle);
                fragment = finishClassF;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed whenever the adapter
            // is notified, so pages are rebuilt rather than kept.
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * 改变CommonTitleBar的右侧按钮
     */
    private void changeMenuIcon() {
        // Flips isBig on every call and redraws the right button from the new value. Calls must
        // stay paired with popup opens and closes, or the icon shows the wrong state.
        if (isBig) {
            isBig = false;
        } else {
            isBig = true;
        }

        // True gives the small icon with currentGrade as text; false gives the large icon and
        // clears the text.
        if (isBig) {
            commonTitleBar.setRightButtonIcon(R.drawable.ic_videosend_screening_small);
            commonTitleBar.setRightButtonText(currentGrade);
        } else {
            commonTitleBar.setRightButtonIcon(R.drawable.ic_videosend_screening);
            commonTitleBar.setRightButtonText("");
        }
    }

    /**
     * 显示popupwindow
     */
    private void show() {
        // A new popup and adapter are built on every open, from the current gradeArr and
        // gradeIconArr.
        View view = UIUtils.inflate(R.layout.view_filter_popuwindow);
        // The window is neither
        // focusable nor outside-touchable, so outside touches reach onTouchEvent and the grid's
        // blank-touch listener, which close it.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        PopGridView gd_filter = (PopGridView) view.findViewById(R.id.gd_filter);
        gd_filter.setSelector(R.drawable.nothing);
        gd_filter.setAdapter(new VideoScreenOutAdapter(gradeArr, gradeIconArr));
        pop.setFocusable(false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        // pop was just assigned, so the instanceof test holds and the window drops down below the
        // title bar through VdsAgent.showAsDropDown.
        if (!(pop instanceof PopupWindow)) {
            pop.showAsDropDown(commonTitleBar);
        } else {
            VdsAgent.showAsDropDown(pop, commonTitleBar);
        }
        gd_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The window is closed and dropped before the grade is applied. changeMenuIcon
                // then flips back to the small icon showing the new grade.
                pop.dismiss();
                pop = null;
                currentGrade = gradeArr[position];
                changeMenuIcon();
                // Each page that exists gets the chosen grade, with 全部 passed as an empty string
                // instead of its name.
                if (nFragment != null) {
                    if (gradeArr[position].equals("全部")) {
                        nFragment.setGradeName("");
                    } else {
                        nFragment.setGradeName(gradeArr[position]);
                    }
                }
                if (hFragment != null) {
                    if (gradeArr[position].equals("全部")) {
                        hFragment.setGradeName("");
                    } else {
                        hFragment.setGradeName(gradeArr[position]);
                    }
                }
                if (finishClassF != null) {
                    if (gradeArr[position].equals("全部")) {
                        finishClassF.setGradeName("");
                    } else {
                        finishClassF.setGradeName(gradeArr[position]);
                    }
                }
            }
        });
        // A touch on empty grid space closes the popup and restores the icon. The check avoids a
        // second flip if the popup is already closed.
        gd_filter.setOnTouchBlankPositionListener(new PopGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent event) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    pop = null;
                    changeMenuIcon();
                }
            }
        });
    }

    /**
     * Touches that reach the activity close an open popup and flip the icon back, then go on to
     * normal handling. The null and showing check stops a touch with no popup from flipping the
     * icon.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            changeMenuIcon();
            pop = null;
        }

        return super.onTouchEvent(event);
    }
}
