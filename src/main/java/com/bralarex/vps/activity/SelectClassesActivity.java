/*
 * Lists a school's classes from yesterday onwards and moves on with the class the user taps. Each
 * refresh reads the stored user's school id, asks the server for classes starting at yesterday's
 * date, and refills the list the adapter shows. Tapping a row copies that class into a ClassBean
 * and records an analytics event. It then puts today's date and the class into sendBundle and
 * calls pullInActivity with ScoreListActivity.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学校选择班级
 */
public class SelectClassesActivity extends BaseActivity {

    @Bind(R.id.list_class)
    ListView lvClass;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;

    private ClassAdapter myAdapter;
    /**
     * The adapter holds this same object, and each refresh refills it in place.
     */
    List<SelectClassBean> classBeanList = new ArrayList<>();

    SwipeRefreshLayout.OnRefreshListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_classes2);
        initRefresh();
        initTitle();
        initData();
    }

    private void initTitle() {
        new CommonTitleBar(this).setMidTitle(getResources().getString(R.string.select_class)).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).getBackground(255);
    }

    private void initData() {
        // The adapter starts with the same list object as the activity, so the updateList call
        // below only redraws the current contents.
        myAdapter = new ClassAdapter(this, classBeanList);
        lvClass.setAdapter(myAdapter);
        myAdapter.updateList(classBeanList);
    }


    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The user is read from the local database on each refresh. The start date is the
                // current time minus 86,400,000 ms (24 × 60 × 60 × 1000, with the L suffix keeping
                // the product a long), formatted as yyyy-MM-dd.
                BeanDao dao = new BeanDao(SelectClassesActivity.this, UserBean.class);
                UserBean userBean = dao.queryUser();
                // classes from yesterday onwards
                getClassList(userBean.getSchoolId(), DateStrUtil.dateToStr(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L), "yyyy-MM-dd"));
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // The spinner is set through post so it takes effect after the layout is attached and
        // measured.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // setRefreshing does not invoke the listener, so the first load is started by calling it
        // directly.
        mListener.onRefresh();
    }

    /**
     * Any nonzero reply code is treated as success: the rows are cleared and refilled from the
     * returned collection, cast to SelectClassBean.
     */
    private void getClassList(String schoolId, String beginDate) {
        Map<String, String> params = new HashMap();
        params.put("schoolId", schoolId);
        params.put("beginDate", beginDate);
        HttpUtil.post(this, mPullLayout, Constant.AFTERDATECLASSLIST, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String message, Object obj) {
                // code 0 means the request failed
                if (code == 0) {
                    alert(message);
                } else {
                    classBeanList.clear();
                    classBeanList.addAll((Collection<SelectClassBean>) obj);
                    showNoData(classBeanList, "");
                    myAdapter.updateList(classBeanList);

                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String response) {

            }
        });
    }


    class ClassAdapter extends BaseAdapter {
        private List<SelectClassBean> classBeanList;
        private Context context;

        public ClassAdapter(Context context, List<SelectClassBean> classBeanList) {
            this.classBeanList = classBeanList;
            this.context = context;
        }

        public void updateList(List<SelectClassBean> list) {
            this.classBeanList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return classBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return classBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so only new rows are inflated and
            // bound.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_classesall2, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            final SelectClassBean classBean = classBeanList.get(position);
            holder.classname.setText(classBean.getClassName().trim());
            holder.classCode.setText(classBean.getClassCode().trim());
            holder.classSprintTime.setText(classBean.getTime().trim());
            // The checkbox only displays the class_go drawable and has no checked-state handling
            // here, because the whole row is the click target.
            holder.cb.setBackgroundResource(R.drawable.class_go);
            // Set on every bind so a recycled row acts on its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The bean is read again by position at click time, so it comes from whatever
                    // the list holds then, not from the bean captured when the row was bound.
                    SelectClassBean mClassBean = classBeanList.get(position);
                    // Copies ten fields into a new ClassBean, the type passed on under the
                    // classBean key.
                    ClassBean selectClassBean = new ClassBean();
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
                    MobclickAgent.onEvent(SelectClassesActivity.this, "maintoentryGrade");
                    // The date handed on is today's, formatted as yyyy-MM-dd, while the list
                    // itself starts from yesterday.
                    sendBundle.putString("dateString", DateStrUtil.format(new Date(), "yyyy-MM-dd"));
                    sendBundle.putParcelable("classBean", selectClassBean);
                    pullInActivity(ScoreListActivity.class);
                }
            });
            return convertView;
        }
    }

    /**
     * ButterKnife.bind fills all four views from the row and fails if any id is missing.
     */
    static class ViewHolder {
        @Bind(R.id.classname)
        TextView classname;//班级名称
        @Bind(R.id.classCode)
        TextView classCode;//班级编号
        @Bind(R.id.checkbox)
        CheckBox cb;
        @Bind(R.id.classSprintTime)
        TextView classSprintTime;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
