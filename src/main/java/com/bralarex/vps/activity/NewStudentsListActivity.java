/*
 * Lists the students of one class and lets the user add, inspect and delete them. The class
 * arrives as a parcelable in the incoming bundle. The list is fetched from the server at start and
 * on each pull-down, and the results land in studentBeanList, the same list object that MyAdapter
 * renders. An added student comes back as a bean that is appended locally, while returning from
 * the study screen with RESULT_OK reloads from the server. Deleting asks for confirmation in the
 * adapter, then calls the server and, on success, removes the student from the list and from
 * several local tables.
 */
package com.bralarex.vps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.RippleView;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>班级学员列表界面</p>
 */
public class NewStudentsListActivity extends BaseActivity {

    /**
     * The five fields below are assigned by NewStudentsListActivity$$ViewBinder, which writes them
     * directly, so they stay non-private and their ids must be present in the content layout.
     */
    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.entry_name_tv)
    TextView mEntryNameTv;
    @Bind(R.id.float_rv)
    RippleView mFloatRv;
    @Bind(R.id.material_style_ptr_frame)
    android.support.v4.widget.SwipeRefreshLayout mPullLayout;
    @Bind(R.id.all_layout)
    LinearLayout mAllLayout;

    /**
     * Shared by reference with MyAdapter: the adapter stores this same list, so updates clear and
     * refill it or add and remove in place, then call notifyDataSetChanged. Assigning a new list
     * here would leave the adapter showing the old one.
     */
    private List<StudentBean> studentBeanList = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Kept as a field so a reload can be started from code as well as by the gesture: initRefresh,
     * onActivityResult and deleteStudent call onRefresh on it directly.
     */
    SwipeRefreshLayout.OnRefreshListener mListener;
    /**
     * Request code for AddStudentActivity; a RESULT_OK reply carrying a "student" extra is
     * appended to the list in onActivityResult.
     */
    private static final int ADDSTUDENT_CODE = 2;
    /**
     * Request code for StudyInfoActivity.
     */
    private static final int REQUEST_GROTH = 3;
    /**
     * The class whose students are shown; its class code keys the list request, the response map,
     * the delete request and every local table update.
     */
    private ClassBean mClassBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_students_list);
        // initData must run before initRefresh, because initRefresh fires the first load at once,
        // and that load reads mClassBean and fills the list through mAdapter, both set in
        // initData.
        initData();
        initRefresh();
        initTitle();
        initAction();
    }

    private void initData() {
        // Bundle.getParcelable returns null when the key is missing, so the launching screen must
        // supply "classBean"; the first load dereferences it right away.
        mClassBean = receiveBundle.getParcelable("classBean");
        mFloatRv.setVisibility(View.GONE);
        mEntryNameTv.setVisibility(View.GONE);
        // The adapter is given studentBeanList itself, not a copy, so both see every later change.
        mAdapter = new MyAdapter(this, studentBeanList);
        mLv.setAdapter(mAdapter);
        // 设置透明色，屏蔽listview的selector
        mLv.setSelector(new ColorDrawable(0));
    }

    /**
     * 下拉刷新listener
     */
    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStudentList(mClassBean);
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // Posting defers setRefreshing until the message queue runs it, after the view is
        // attached, so the spinner shows during the first load.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // SwipeRefreshLayout calls its listener for a user's swipe but not for setRefreshing, so
        // the first load is started by calling onRefresh here.
        mListener.onRefresh();
    }

    /**
     * 获取班级学员信息
     *
     * @param classBean
     */
    private void getStudentList(final ClassBean classBean) {
        // The school id comes from the user row stored locally; the request needs both it and the
        // class code.
        UserBean userBean = new BeanDao(NewStudentsListActivity.this, UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        // The reply is read as a map from class code to students, so the same code picks this
        // class's list out of it.
        params.put("classCodes", classBean.getClassCode());
        params.put("schoolId", userBean.getSchoolId());
        HttpUtil.post(this, mPullLayout, Constant.GET_CLASS_STUDENT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int flag, String msg, Object o) {
                // A flag of 0 is a failure whose message is shown; any other flag is taken as
                // success, with o cast to that map.
                if (flag == 0) {
                    alert(msg);
                } else {
                    HashMap<String, List<StudentBean>> studentBeanHashMap = (HashMap<String, List<StudentBean>>) o;
                    // The list is replaced only when the reply holds an entry for this class. With
                    // no entry, the students already shown stay, and showNoData then judges
                    // whatever the list holds.
                    if (studentBeanHashMap.get(classBean.getClassCode()) != null) {
                        studentBeanList.clear();
                        studentBeanList.addAll(studentBeanHashMap.get(classBean.getClassCode()));
                        mAdapter.notifyDataSetChanged();
                    }
                    showNoData(studentBeanList, "暂无学员", R.drawable.class_nodata);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int i, String s) {
                // On a request error the current list is kept and only the empty-state check runs.
                showNoData(studentBeanList, "暂无学员", R.drawable.class_nodata);
            }
        });
    }

    private void initTitle() {
        // The back icon leaves the screen; the add icon opens AddStudentActivity under
        // ADDSTUDENT_CODE.
        new CommonTitleBar(this)
                .setMidTitle("班级学员")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Each click handler here first passes the event to VdsAgent and only then
                        // does its own work.
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                })
                .setRightIcon(R.drawable.add_icon)
                .setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The class bean is placed in sendBundle just before pullInActivity, the
                        // same pattern the row click uses for StudyInfoActivity.
                        sendBundle.putParcelable("classBean", mClassBean);
                        pullInActivity(AddStudentActivity.class, ADDSTUDENT_CODE);
                    }
                });
    }

    /**
     * 设置事件响应
     */
    private void initAction() {
        // mFloatRv is set GONE in initData, so this handler runs only if the button is made
        // visible again; it leaves the screen like the back icon.
        mFloatRv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });

        //item点击事件
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // No header view is added to mLv, so the click position i indexes studentBeanList
                // directly; adding a header would shift every index by one.
                StudentBean studentBean = studentBeanList.get(i);
                sendBundle.putString("studentNumber", studentBean.getStudentNumber());
                sendBundle.putString("classCode", mClassBean.getClassCode());
                sendBundle.putString("studentName", studentBean.getStudentName());
                sendBundle.putParcelable("classBean", mClassBean);
                // Forwards the incoming "type" value; Bundle.getInt yields 0 when the key is
                // absent.
                sendBundle.putInt("type",receiveBundle.getInt("type"));
                MobclickAgent.onEvent(NewStudentsListActivity.this, "stuDetail");
                // Opened under REQUEST_GROTH, so a RESULT_OK return reloads the list in
                // onActivityResult.
                pullInActivity(StudyInfoActivity.class, REQUEST_GROTH);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the study screen with RESULT_OK reloads the whole list from the server,
        // without posting the spinner first.
        if (RESULT_OK == resultCode && REQUEST_GROTH == requestCode) {
            mListener.onRefresh();
        }
        // A new student is appended locally rather than reloaded; data must be non-null and carry
        // a "student" parcelable.
        if (RESULT_OK == resultCode && ADDSTUDENT_CODE == requestCode && data != null) {
            Utils.hideKeyboard(this);
            StudentBean studentBean = data.getParcelableExtra("student");
            // Marking the bean "N" makes getView show systemTv and the delete icon for it, so a
            // just-added student can be deleted at once.
            studentBean.setIsSystem("N");
            studentBeanList.add(studentBean);
            // The two-argument showNoData is called with an empty message; the list holds at least
            // the student just added.
            showNoData(studentBeanList, "");
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Renders studentBeanList rows from ss_list_item. As an inner class it calls the activity's
     * deleteStudent directly. It casts context to BaseActivity when an avatar is tapped, so it
     * must be built with an activity of that type, as initData does.
     */
    public class MyAdapter extends BaseAdapter {

        private Context context;
        private BeanDao dao;
        private List<StudentBean> studentBeanList;

        public MyAdapter(Context context, List<StudentBean> studentBeanList) {
            this.context = context;
            this.studentBeanList = studentBeanList;
            dao = new BeanDao(context, StudentBean.class);
        }

        @Override
        public int getCount() {
            return studentBeanList.size();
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows already carry their ViewHolder as the tag; only new rows inflate the
            // layout and bind a holder, which is then stored as the tag.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.ss_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // Recycled rows keep earlier visibility settings, so these are reset before the row is
            // filled; scoreTv is hidden again just below.
            holder.idTv.setVisibility(View.VISIBLE);
            holder.scoreTv.setVisibility(View.VISIBLE);
            final StudentBean studentBean = studentBeanList.get(position);

            holder.nameTv.setText(studentBean.getStudentName());
            holder.idTv.setText(studentBean.getStudentNumber());
            // 隐藏积分
            holder.scoreTv.setVisibility(View.INVISIBLE);
            // 学员头像
            if (TextUtils.isEmpty(studentBean.getStudentHeadPortraitURL())) {
                // An empty avatar URL uses the resource from getDefaultFace(1, name); otherwise
                // the URL goes to Utils.setHead with getDefaultFace2(1, name) passed alongside it.
                holder.headIv.setImageResource(com.zenlenix.utils.Utils.getDefaultFace(1, studentBean.getStudentName()));
            } else {
                Utils.setHead(context, holder.headIv, studentBean.getStudentHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(1, studentBean.getStudentName()));
            }

            // The background is set only when isContinue is non-empty: "1" selects color_91e523
            // and any other value selects color_ff4949, while an empty value leaves bgIv as it
            // was.
            if (!TextUtils.isEmpty(studentBean.getIsContinue())) {
                // 根据是否续班设置背景色
                holder.bgIv.setImageResource("1".equals(studentBean.getIsContinue()) ? R.color.color_91e523 : R.color.color_ff4949);
            }
            // Both views follow isSystem: only "N" shows them, so a student with any other value,
            // including null, gets no delete icon.
            holder.systemTv.setVisibility("N".equals(studentBean.getIsSystem()) ? View.VISIBLE : View.GONE);
            holder.deleteIv.setVisibility("N".equals(studentBean.getIsSystem()) ? View.VISIBLE : View.GONE);

            // 删除按钮
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    builder.setMessage("确定删除吗？")
                            .setCancelable(false)
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int id) {
                                    VdsAgent.onClick(this, dialog, id);
                                    //确定删除
                                    deleteStudent(position);
                                }
                            }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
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
            });
            // 点击头像去学员信息界面
            holder.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Tapping the avatar opens StudentInfoWebViewActivity with the whole bean,
                    // using context cast to BaseActivity for its sendBundle and pullInActivity.
                    MobclickAgent.onEvent(context, "studentList_ShowStudentInfo");
                    ((BaseActivity) context).sendBundle.putParcelable("studentBean", studentBean);
                    ((BaseActivity) context).pullInActivity(StudentInfoWebViewActivity.class);
                }
            });
            return convertView;
        }

        /**
         * Holds one row's views; the fields are package-private because
         * NewStudentsListActivity$MyAdapter$ViewHolder$$ViewBinder assigns them.
         */
        class ViewHolder {
            @Bind(R.id.head_iv)
            CircleImageView headIv;
            @Bind(R.id.head_name)
            TextView nameTv;
            @Bind(R.id.system_tv)
            TextView systemTv;
            @Bind(R.id.id_tv)
            TextView idTv;
            @Bind(R.id.score_tv)
            TextView scoreTv;
            @Bind(R.id.ss_item_iv_bg)
            ImageView bgIv;
            @Bind(R.id.ss_item_layout)
            RelativeLayout itemLayout;
            @Bind(R.id.call_layout)
            LinearLayout callLayout;
            @Bind(R.id.phone_iv)
            ImageView phoneIv;
            @Bind(R.id.delete_iv)
            ImageView deleteIv;

            public ViewHolder(View view) {
                // Binding runs once per inflated row; a row layout missing any of the ten ids
                // makes it throw.
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 删除学员
     *
     * @param position
     */
    private void deleteStudent(final int position) {
        // The student is read by position before the request and its number is captured, so the
        // callback can still use the number for the local deletes.
        final StudentBean studentBean = studentBeanList.get(position);
        final String number = studentBean.getStudentNumber();
        final UserBean userBean = new BeanDao(NewStudentsListActivity.this, UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        params.put("classCode", mClassBean.getClassCode());
        params.put("schoolId", userBean.getSchoolId());
        params.put("studentNumber", number);
        params.put("userId", userBean.getUserId());
        HttpUtil.postWait(this, null, Constant.DELETE_STUDENT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int flag, String msg, Object o) {

                // Only a flag of 1 counts as success here, whereas the list load accepts any
                // non-zero flag.
                if (1 == flag) {
                    MobclickAgent.onEvent(NewStudentsListActivity.this, "deleteStu");
                    // 删除成功
                    Object deleteO = studentBeanList.remove(position);
                    mAdapter.notifyDataSetChanged();
                    // 同时更新数据库
                    BeanDao studentDao = new BeanDao(NewStudentsListActivity.this, StudentBean.class);
                    // One key map of user id, class code and student number serves the deletes in
                    // both the student and the score tables.
                    Map<String, Object> map = new HashMap<>();
                    map.put("userId", userBean.getUserId());
                    map.put("classCode", mClassBean.getClassCode());
                    map.put("studentNumber", number);
                    studentDao.delete(map);
                    BeanDao scoreDao = new BeanDao(NewStudentsListActivity.this, ScoreBean.class);
                    scoreDao.delete(map);
                    if (deleteO instanceof ScoreBean) {
                        ScoreBean deleteScore = (ScoreBean) deleteO;
                        ScoreBean maxScore = scoreDao.getClassMaxScore(deleteScore.getClassCode(), deleteScore.getTestDate(), deleteScore.getTestType());
                        if (maxScore != null) {
                            if ("".equals(maxScore.getScore())) {
                                LogUtil.d("DDD", "maxsocre = " + maxScore.toString());
                                mListener.onRefresh();
                            }
                        }
                    }

                    // 更新班级学员数
                    BeanDao classDao = new BeanDao(NewStudentsListActivity.this, ClassBean.class);
                    // The stored student count is set to the list's new size; for example, 12
                    // students before the delete leave 11.
                    classDao.updataClassStudentCount(mClassBean.getClassCode(), studentBeanList.size());
                    // 更新作业排行榜数据
                    BeanDao homeworkDao = new BeanDao(NewStudentsListActivity.this, SubmitRankBean.class);
                    // Homework ranking rows for this student in this class are removed too.
                    homeworkDao.deleteByClassCodeAndStudentNum(mClassBean.getClassCode(), number);
                }
                LogUtil.d("JML", "message = " + msg);
                // The server message is shown whatever the flag, so both success and failure end
                // in an alert.
                alert(msg);
            }

            @Override
            public void onServerDataErrorCallBack(int i, String s) {

            }
        });
    }
}
