/*
 * Lets the user choose which students of a class can see something, either the whole class or a
 * picked subset, and returns that choice to the caller as a "students" list. The roster comes from
 * the local database by class code, or from a server request if the database has none. A grid
 * adapter shares both the roster list and mShowWho, so any change to either shows up after
 * notifyDataSetChanged. Two check marks encode the mode: mSelect1Iv means everyone, and mSelect2Iv
 * means a partial pick, which is kept in mTempStudents. An empty list stands for everyone, both
 * when it is received and when it is returned.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谁可见
 */
public class ShowWhoActivity extends BaseActivity {

    @Bind(R.id.circle1_iv)
    ImageView mCircle1Iv;
    @Bind(R.id.circle2_iv)
    ImageView mCircle2Iv;
    @Bind(R.id.select1_iv)
    ImageView mSelect1Iv;
    @Bind(R.id.select2_iv)
    ImageView mSelect2Iv;
    @Bind(R.id.grid)
    GridView mGrid;

    /**
     * Class roster. The adapter holds this same list, so grid positions are indexes into it.
     */
    private List<StudentBean> mStudentBeans = new ArrayList<>();
    /**
     * Working selection for partial mode. It is seeded from the incoming list and edited by grid
     * clicks.
     */
    private List<StudentBean> mTempStudents = new ArrayList<>();
    /**
     * Selection the adapter reads to highlight cells. It is rebuilt from mTempStudents after each
     * click and sent back on finish.
     */
    private List<StudentBean> mShowWho = new ArrayList<>();
    private MyAdapter mAdapter;
    private ClassBean mClassBean;
    /**
     * True when the caller passed an empty list, meaning everyone could see. It decides whether
     * cancel sets a result.
     */
    private boolean mIsFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_show_who);
        initTitle();
        initData();
        initAction();
    }

    private void initAction() {
        //全选，全不选
        mCircle1Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Toggles everyone mode, and either way turns off partial mode and the grid.
                // mTempStudents is kept, so reopening partial mode restores the earlier pick.
                mSelect1Iv.setVisibility(mSelect1Iv.isShown() ? View.GONE : View.VISIBLE);
                mSelect2Iv.setVisibility(View.GONE);
                mGrid.setVisibility(View.GONE);
            }
        });
        //部分可见，显示或隐藏学生列表
        mCircle2Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mSelect2Iv.setVisibility(mSelect2Iv.isShown() ? View.GONE : View.VISIBLE);
                // The grid follows the new state of mSelect2Iv, so it opens exactly when partial
                // mode turns on.
                mGrid.setVisibility(!mSelect2Iv.isShown() ? View.GONE : View.VISIBLE);
                mSelect1Iv.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
        //item点击监听
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                mSelect2Iv.setVisibility(View.VISIBLE);
                mSelect1Iv.setVisibility(View.GONE);
                TextView tv = (TextView) view.findViewById(R.id.first_name_tv);
                // The position indexes mStudentBeans directly because the adapter counts that same
                // list.
                StudentBean studentBean = mStudentBeans.get(position);
                // The cell's current text colour, which getView set from mShowWho, tells whether
                // the student is picked. White means picked, so this click removes the student.
                if (tv.getCurrentTextColor() == getResources().getColor(android.R.color.white)) {
                    tv.setTextColor(getResources().getColor(R.color.tv_blue_bg));
                    tv.setBackgroundResource(R.drawable.tv_white_bg);
                    mTempStudents.remove(studentBean);
                } else {
                    tv.setTextColor(getResources().getColor(android.R.color.white));
                    tv.setBackgroundResource(R.drawable.tv_blue_bg);
                    // The contains check keeps a student from being added twice.
                    if (!mTempStudents.contains(studentBean))
                        mTempStudents.add(studentBean);
                }
                // Picking every student switches to everyone mode. With 30 students, the 30th pick
                // hides the grid and empties both lists, since an empty selection means everyone.
                if (mTempStudents.size() == mStudentBeans.size()) {
                    mSelect1Iv.setVisibility(View.VISIBLE);
                    mSelect2Iv.setVisibility(View.GONE);
                    mGrid.setVisibility(View.GONE);
                    mTempStudents.clear();
                    mShowWho.clear();
                } else {
                    // Unpicking the last student leaves neither mode marked, which
                    // setResultStudents rejects.
                    mSelect2Iv.setVisibility(mTempStudents.size() == 0 ? View.GONE : View.VISIBLE);
                    mShowWho.clear();
                    mShowWho.addAll(mTempStudents);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData() {
        // classBean and showWho are read from receiveBundle. Both must be present, because
        // classBean is dereferenced and the list is added without a null check.
        mClassBean = receiveBundle.getParcelable("classBean");
        mShowWho.clear();
        ArrayList<StudentBean> tempList = receiveBundle.getParcelableArrayList("showWho");
        mShowWho.addAll(tempList);
        // An empty incoming list opens in everyone mode with the grid hidden.
        mGrid.setVisibility(mShowWho.size() == 0 ? View.GONE : View.VISIBLE);
        mSelect1Iv.setVisibility(mShowWho.size() == 0 ? View.VISIBLE : View.GONE);
        mTempStudents.addAll(mShowWho);
        mIsFirst = mTempStudents.size() == 0;
        Map<String, Object> map = new HashMap<>();
        map.put("classCode", mClassBean.getClassCode());
        // The roster is looked up locally by class code. If that yields nothing, it is requested
        // from the server and filled in by the callback, which refreshes mAdapter created below.
        List<StudentBean> list = new BeanDao(this, StudentBean.class).queryUserIdAndA(map);
        if (!Utils.collectionIsEmpty(list)) {
            mStudentBeans.addAll(list);
        } else {
            getStudentList(mClassBean);
        }
        mAdapter = new MyAdapter(this, mStudentBeans, mShowWho);
        mGrid.setAdapter(mAdapter);
        // A non-empty incoming list that matches the roster in size means everyone, otherwise
        // partial. If the roster is still loading it is empty here, so 3 picks against 0 loaded
        // students marks partial.
        if (mShowWho.size() > 0) {
            if (mShowWho.size() == mStudentBeans.size()) {
                mSelect1Iv.setVisibility(View.VISIBLE);
            } else {
                mSelect2Iv.setVisibility(View.VISIBLE);
            }
        }
        mGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));//先把系统的焦点去除
    }

    private void initTitle() {
        // The left button cancels and the right button finishes through setResultStudents.
        new CommonTitleBar(this).setLeftText("取消")
                .setLeftTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Cancel returns the incoming list only when the caller passed a non-empty list.
                        // Otherwise no result is set.
                        if (!mIsFirst)
                            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("students", receiveBundle.<StudentBean>getParcelableArrayList("showWho")));
                        // Closes the screen whether or not a result was set.
                        pullOutActivity();
                    }
                })
                .setRightText("完成")
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        setResultStudents();
                    }
                });
    }

    private void getStudentList(ClassBean bean) {
        // The school id and teacher code come from the locally stored user.
        UserBean userBean = new BeanDao(ShowWhoActivity.this, UserBean.class).queryUser();
        Map<String, String> params = new HashMap<>();
        // Asks for today's student scores for the class with test type "1", and builds the roster
        // from the reply.
        params.put("testDate", DateStrUtil.format(new Date(), "yyyy-MM-dd"));
        params.put("testType", "1");
        params.put("classCode", bean.getClassCode());
        params.put("schoolId", userBean.getSchoolId());
        params.put("teacherCode", userBean.getTeacherCode());
        HttpUtil.post(this, null, Constant.NEW_STUDENTSCORES, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataErrorCallBack(int state, String content) {

            }

            @Override
            public void onServerDataCallBack(int flag, String message, Object object) {
                // flag 0 is treated as failure and shows the server message. Any other flag
                // carries a collection of ScoreBean.
                if (flag == 0) {
                    alert(message);
                } else {
                    // The roster is replaced, not appended. Each score entry is copied into a new
                    // StudentBean with its name, number, id, class code and portrait URL.
                    mStudentBeans.clear();
                    List<ScoreBean> beans = new ArrayList<>();
                    beans.addAll((Collection<? extends ScoreBean>) object);
                    for (ScoreBean scoreBean : beans) {
                        StudentBean studentBean = new StudentBean();
                        studentBean.setStudentName(scoreBean.getStudentName());
                        studentBean.setStudentNumber(scoreBean.getStudentNumber());
                        studentBean.setStudentId(scoreBean.getStudentId());
                        studentBean.setClassCode(scoreBean.getClassCode());
                        studentBean.setStudentHeadPortraitURL(scoreBean.getStudentHeadPortraitURL());
                        mStudentBeans.add(studentBean);
                    }
                    // Needed so the grid shows the new roster, because the list object itself
                    // stays the same.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setResultStudents() {
        // With neither mode marked, the user is asked to choose and the screen stays open.
        if (!mSelect1Iv.isShown() && !mSelect2Iv.isShown()) {
            alert("请选择可见的同学");
        } else {
            mShowWho.clear();
            // Everyone mode returns an empty list, matching how initData reads an empty list.
            // Partial mode returns the picked students, so 2 picks give 2 entries.
            if (!(mSelect1Iv.isShown() && !mSelect2Iv.isShown()))
                mShowWho.addAll(mTempStudents);
            // The cast holds because mShowWho is created as an ArrayList.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("students", (ArrayList<? extends Parcelable>) mShowWho));
            LogUtil.d("JML","studentsNum = "+mShowWho.size());
            pullOutActivity();
        }
    }

    /**
     * Grid adapter over the shared roster and selection lists. It only reads them and never
     * changes them.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<StudentBean> studentBeans;
        private List<StudentBean> showWho;

        public MyAdapter(Context context, List<StudentBean> studentBeans, List<StudentBean> showWho) {
            this.context = context;
            this.studentBeans = studentBeans;
            this.showWho = showWho;
        }

        @Override
        public int getCount() {
            return studentBeans.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the student. The click handler reads mStudentBeans
            // instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Reused cells carry their ViewHolder as the tag, so each inflated cell looks up its
            // views only once.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.entry_test_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            // The score field is hidden on every bind.
            viewHolder.score.setVisibility(View.GONE);
            StudentBean bean = studentBeans.get(position);
            // The highlight follows membership in showWho. Both branches set the colour and the
            // background, so a reused cell keeps no stale state.
            if (showWho.contains(bean)) {
                viewHolder.firstName.setTextColor(context.getResources().getColor(android.R.color.white));
                viewHolder.firstName.setBackgroundResource(R.drawable.tv_blue_bg);
            } else {
                viewHolder.firstName.setTextColor(context.getResources().getColor(R.color.tv_blue_bg));
                viewHolder.firstName.setBackgroundResource(R.drawable.tv_white_bg);
            }
            // Shows the first character of the name, so a name must be non-empty or substring
            // throws.
            viewHolder.firstName.setText(bean.getStudentName().substring(0, 1));
            viewHolder.fullName.setText(Utils.initName(bean.getStudentName()));
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.first_name_tv)
            TextView firstName;
            @Bind(R.id.full_name_tv)
            TextView fullName;
            @Bind(R.id.score_tv)
            TextView score;

            /**
             * Binds the three text views from the cell layout.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
