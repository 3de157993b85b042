/*
 * Lets the current user search students by name and open either a student's study info or their
 * info page. Typing, or the keyboard's search action, calls getSearchStudent, which reads the user
 * from BeanDao, queries matching StudentBean rows, refills mList in place and notifies MyAdapter,
 * which renders that same list. Tapping a row sends the student's number, class code, name and a
 * ClassBean to StudyInfoActivity. Tapping the avatar sends the whole StudentBean to
 * StudentInfoWebViewActivity. ViewHolder caches each row's views so recycled rows skip the
 * lookups.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StudentSearchActivity extends BaseActivity {
    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.search_et)
    EditText searchText;
    @Bind(R.id.search_rv)
    TextView rightText;
    /**
     * The adapter holds this same instance, so getSearchStudent refills it in place and then
     * notifies the adapter, and a row position indexes it directly.
     */
    ArrayList<StudentBean> mList;
    MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.student_search);
        initData();
    }

    private void initData() {
        // A transparent selector stops the list from drawing its default highlight on pressed
        // rows.
        mLv.setSelector(new ColorDrawable(0));
        Utils.showSoftInput(searchText, this);
        mList = new ArrayList<>();
        mAdapter = new MyAdapter(this, mList);
        mLv.setAdapter(mAdapter);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed here; returning false for other
                // actions leaves them to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideKeyboard(StudentSearchActivity.this);
                    getSearchStudent();
                    handled = true;
                }
                return handled;
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Utils.hideKeyboard(StudentSearchActivity.this);
                StudentBean studentBean = mList.get(position);
                // Builds a ClassBean from the student's class, school and subject fields, so that
                // StudyInfoActivity receives the class context along with the student's number,
                // class code and name.
                ClassBean classBean = new ClassBean();
                classBean.setClassCode(studentBean.getClassCode());
                classBean.setClassName(studentBean.getClassName());
                classBean.setSchoolId(studentBean.getSchoolId());
                classBean.setSubjectCode(studentBean.getSubjectCode());
                classBean.setSubjectName(studentBean.getStudentName());
                MobclickAgent.onEvent(StudentSearchActivity.this, "search");
                sendBundle.putString("studentNumber", studentBean.getStudentNumber());
                sendBundle.putString("classCode", studentBean.getClassCode());
                sendBundle.putParcelable("classBean", classBean);
                sendBundle.putString("studentName", studentBean.getStudentName());
                pullInActivity(StudyInfoActivity.class);
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deleting back to empty, re-runs the search, so results
                // follow the text as it is typed.
                MobclickAgent.onEvent(StudentSearchActivity.this, "searchStu");
                getSearchStudent();
            }
        });
    }


    /**
     * Replaces the results with students matching the typed name, using the current user's userId,
     * schoolId and teacherCode in the query map. An empty field clears the list without querying
     * and without an alert. A non-empty field runs a like-query on StudentBean, and an alert
     * appears when nothing was found or the query threw.
     */
    public void getSearchStudent() {
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userBean.getUserId());
        map.put("studentName", searchText.getText().toString() + "");
        map.put("schoolId", userBean.getSchoolId());
        map.put("teacherCode", userBean.getTeacherCode());
        // Clearing first means that an empty or failed query never leaves the previous results on
        // screen.
        mList.clear();
        if (TextUtils.isEmpty(searchText.getText().toString())) {
            showNoData(mList, "");
            mAdapter.notifyDataSetChanged();
        } else {
            try {
                // The cast requires queryLike to return an ArrayList; if it throws or returns
                // another type, addAll never runs and the catch below sees the list still empty.
                mList.addAll((ArrayList<StudentBean>) new BeanDao(this, StudentBean.class).queryLike(map));
                showNoData(mList, "");
                if (mList == null || mList.size() <= 0) {
                    alert("暂无此学员信息");
                }
            } catch (Exception e) {
                showNoData(mList, "");
                if (mList == null || mList.size() <= 0) {
                    alert("暂无此学员信息");
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the list reference it is given without copying it, so the owner changes that list and
     * calls notifyDataSetChanged to refresh the rows.
     */
    public static class MyAdapter extends BaseAdapter {
        private ArrayList<StudentBean> mList;
        private Context context;

        public MyAdapter(Context context, ArrayList<StudentBean> studentLists) {
            this.context = context;
            mList = studentLists;
        }

        @Override
        public int getCount() {
            return mList.size();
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
                convertView = View.inflate(context, R.layout.student_search_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            StudentBean studentBean = mList.get(position);
            // trim() requires studentNumber and studentName to be non-null.
            holder.idTv.setText(studentBean.getStudentNumber().trim());
            holder.nameTv.setText(studentBean.getStudentName().trim());
            // Visibility is set on every bind, so a recycled row always matches the current
            // student's location and time.
            holder.locationTv.setVisibility(
                    TextUtils.isEmpty(studentBean.getLocation()) ? View.GONE : View.VISIBLE);
            holder.timeTv.setVisibility(TextUtils.isEmpty(studentBean.getTime()) ? View.GONE : View.VISIBLE);
            holder.locationTv.setText(studentBean.getLocation());
            // The system marker shows only when isSystem is exactly "N".
            holder.systemTv.setVisibility("N".equals(studentBean.getIsSystem()) ? View.VISIBLE : View.GONE);
            holder.timeTv.setText(studentBean.getTime());
            Utils.setHead(context, holder.headIv, studentBean.getStudentHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(0, studentBean.getStudentName()));
            // A new listener is attached on every bind, so a recycled avatar opens the student it
            // shows now and passes it under "studentBean" to StudentInfoWebViewActivity.
            holder.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ((BaseActivity) context).sendBundle.putParcelable("studentBean", studentBean);
                    ((BaseActivity) context).pullInActivity(StudentInfoWebViewActivity.class);
                }
            });
            // An isContinue of "1" gives the green background and any other non-empty value gives
            // the red one; an empty value leaves the background unchanged.
            if (!TextUtils.isEmpty(studentBean.getIsContinue())) {
                holder.itemLayout.setBackgroundResource(studentBean.getIsContinue().equals("1") ? R.drawable.new_green_shadow_bg : R.drawable.new_red_shadow_bg);
            }
            return convertView;
        }

        static class ViewHolder {
            @Bind(R.id.head_iv)
            CircleImageView headIv;
            @Bind(R.id.head_name)
            TextView nameTv;
            @Bind(R.id.id_tv)
            TextView idTv;
            @Bind(R.id.locaton_tv)
            TextView locationTv;
            @Bind(R.id.time_tv)
            TextView timeTv;
            @Bind(R.id.system_tv)
            TextView systemTv;
            @Bind(R.id.ss_item_layout)
            RelativeLayout itemLayout;

            public ViewHolder(View v) {

                ButterKnife.bind(this, v);
            }
        }
    }
}
