/*
 * Lets the user tick classes for a given task and date and hands the ticked ones back to the
 * caller. onCreate reads the date, task id and already chosen classes from the incoming bundle,
 * starts the first load and binds the adapter. Each refresh posts the date, task id and stored
 * school id and refills the row list in place. The adapter shares the activity's selectedClass
 * list and edits it on each checkbox click, and the title's right-hand button returns that list
 * with setResult.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectClassTaskActivity extends BaseActivity {

    @Bind(R.id.list_class)
    ListView lvClass;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;

    private ClassAdapter myAdapter;
    /**
     * The adapter holds this same list object, so clearing and refilling it in place keeps the two
     * in step.
     */
    List<SelectClassBean> classBeanList = new ArrayList<>();

    /**
     * onCreate replaces this with the list passed in, and the adapter then adds and removes beans
     * in that list directly.
     */
    List<SelectClassBean> selectedClass = new ArrayList<>();

    private String dateString;
    private String taskId;

    SwipeRefreshLayout.OnRefreshListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_class_task);
        dateString = receiveBundle.getString("date");
        taskId = receiveBundle.getString("taskId");
        // Must be assigned before initData, because the adapter keeps whichever list object
        // selectedClass holds at that moment.
        selectedClass = receiveBundle.getParcelableArrayList("classlist");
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
        }).setRightText(getResources().getString(R.string.ok1)).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // An empty selection is not returned, and a toast asks for at least one class
                // instead.
                if (myAdapter.getSelectedClass().size()!=0) {
                    LogUtil.d("tag", "myAdapter.getSelectedClass()===" + myAdapter.getSelectedClass().size());
                    Intent intent = new Intent();
                    // The raw cast holds because selectedClass is either the initial ArrayList or
                    // the list from getParcelableArrayList.
                    intent.putParcelableArrayListExtra("classBean", (ArrayList) myAdapter.getSelectedClass());
                    setResult(Activity.RESULT_OK, intent);
                    pullOutActivity();
                } else {
                    ToastUtil.getInstance().showMyToast("至少选择1个班级");
                }
            }
        });
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getClassList();
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // The spinner is turned on through post so it takes effect once the layout has been
        // attached and measured.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // setRefreshing does not call the refresh listener, so the first load is started by
        // invoking it directly.
        mListener.onRefresh();
    }

    private void initData() {
        myAdapter = new ClassAdapter(this, classBeanList, selectedClass);
        lvClass.setAdapter(myAdapter);
    }

    private void getClassList() {
        // The school id comes from the user record in the local database, which is read again on
        // every refresh.
        UserBean userBean = new BeanDao(this, UserBean.class).queryUser();
        Map<String, String> params = new HashMap();
        params.put("date", dateString);
        params.put("taskId", taskId);
        params.put("schoolId", userBean.getSchoolId());
        HttpUtil.post(this, mPullLayout, Constant.TASK_CHOOSE_CLASS, params, new IDataCallBack() {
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
                    // The reply object is cast to a collection of SelectClassBean, and the earlier
                    // clear makes a refresh replace the rows rather than append to them.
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
        private List<SelectClassBean> selectedClass;

        public ClassAdapter(Context context, List<SelectClassBean> classBeanList, List<SelectClassBean> selectedClass) {
            this.classBeanList = classBeanList;
            this.context = context;
            this.selectedClass = selectedClass;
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
            // A recycled row already carries its ViewHolder as its tag, so its child views are
            // reused instead of being looked up again.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_classesall3, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            final SelectClassBean classBean = classBeanList.get(position);
            holder.classname.setText(classBean.getClassName().trim());
            holder.classCode.setText(classBean.getClassCode().trim());
            // contains relies on SelectClassBean.equals, so a bean passed in through the bundle
            // shows as ticked only if equals matches it to the fetched bean.
            if (selectedClass.contains(classBean)) {
                holder.cb.setChecked(true);
            } else {
                holder.cb.setChecked(false);
            }
            // The listener is set on every bind because a recycled checkbox would otherwise still
            // act on the bean of the row it showed before.
            holder.cb.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A CheckBox toggles before its click listener runs, so isChecked here gives
                    // the new state, and the contains check keeps a bean from being added twice.
                    if (holder.cb.isChecked()) {
                        if (!selectedClass.contains(classBean)) {
                            selectedClass.add(classBean);
                        }
                    } else {
                        selectedClass.remove(classBean);
                    }

                }
            });
            return convertView;
        }

        /**
         * Returns the live list, the same object the activity passed in, not a copy.
         */
        public List<SelectClassBean> getSelectedClass() {
            return selectedClass;
        }
    }
    /**
     * ButterKnife.bind fills the three views from the row passed in.
     */
    static class ViewHolder {
        @Bind(R.id.classname)
        TextView classname;//班级名称
        @Bind(R.id.classCode)
        TextView classCode;//班级编号
        @Bind(R.id.checkbox)
        CheckBox cb;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
