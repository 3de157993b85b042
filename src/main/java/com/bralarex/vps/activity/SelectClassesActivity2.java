/*
 * Shows a pull-to-refresh list of classes fetched from the server for the stored user's school,
 * lets the user tick between one and ten of them, and returns the ticked ones to the caller.
 * onCreate sets the layout, starts the first load, builds the title bar, then builds the adapter
 * over the result list and the preselected list taken from the incoming bundle. The adapter and
 * the activity share one selection list, which checkbox clicks edit in place. The title bar's
 * right button returns that list as an Intent extra under "list" with RESULT_OK.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectClassesActivity2 extends BaseActivity {
    @Bind(R.id.list_class)
    ListView lvClass;
    /**
     * Server results; each successful response clears and refills this same list object, which is
     * then handed back to the adapter.
     */
    List<SelectClassBean> classBeanList = new ArrayList<SelectClassBean>();
    /**
     * Replaced in initData by the bundle's list, and that same object is given to the adapter, so
     * checkbox edits land here too.
     */
    List<SelectClassBean> selectedClass = new ArrayList<SelectClassBean>();
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    /**
     * Kept in a field so initRefresh can both register it for swipes and call it directly for the
     * first load.
     */
    SwipeRefreshLayout.OnRefreshListener mListener;
    private ClassAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_classes2);
        initRefresh();
        initTitle();
        initData();
    }

    private void initTitle() {
        CommonTitleBar titlebar = new CommonTitleBar(this);
        titlebar.setMidTitle(getResources().getString(R.string.select_class))
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pullOutActivity();
            }
        }).setRightText("完成").setRightTextColor(Color.parseColor("#76FF03")).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is the adapter's shared selection, including classes preselected by the
                // caller; the cast is needed because putParcelableArrayListExtra takes an
                // ArrayList.
                ArrayList<SelectClassBean> result = (ArrayList) myAdapter.getSelectedClass();
                // With nothing selected the activity stays open and only a toast is shown.
                if (result.size() != 0) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("list", result);
                    setResult(Activity.RESULT_OK, intent);
                    pullOutActivity();
                } else {
                    ToastUtil.getInstance().showMyToast("请至少选择一个班级");
                }
            }
        });
    }

    private void initRefresh() {

        PullToRefreshUtil.initPullToRefresh(SelectClassesActivity2.this, mPullLayout);
        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The school id comes from the stored user record and is read again on every
                // refresh.
                BeanDao dao = new BeanDao(SelectClassesActivity2.this, UserBean.class);
                UserBean userBean = dao.queryUser();
                // Load classes starting one day before the given date, or before today if none was passed
                if (TextUtils.isEmpty(receiveBundle.getString("dateString"))) {
                    // Subtracting 86400000 milliseconds moves the instant back by exactly one day
                    // before it is formatted as a yyyy-MM-dd string for the request.
                    getClassList(userBean.getSchoolId(), DateStrUtil.dateToStr(new Date(System.currentTimeMillis() - 86400000), "yyyy-MM-dd"));
                } else {
                    getClassList(userBean.getSchoolId(), DateStrUtil.dateToStr(new Date(DateStrUtil.getLongDate(receiveBundle.getString("dateString")) - 86400000), "yyyy-MM-dd"));
                }
            }
        };
        mPullLayout.setOnRefreshListener(mListener);
        // Posting defers showing the spinner until the layout is attached; setRefreshing does not
        // call the listener, so the load is started explicitly below.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mListener.onRefresh();
    }

    private void initData() {
        selectedClass.clear();
        // From here on the adapter and the activity point at the bundle's list, not the list
        // created with the field.
        selectedClass = receiveBundle.getParcelableArrayList("classBean");
        myAdapter = new ClassAdapter(SelectClassesActivity2.this, classBeanList, selectedClass);
        lvClass.setAdapter(myAdapter);
    }

    private void getClassList(String schoolId, String date) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        // The request sends the school id and the already-shifted begin date as plain form fields.
        params.put("beginDate", date);
        HttpUtil.post(this, mPullLayout, Constant.AFTERDATECLASSLIST, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String msg, Object obj) {
                // A status of 0 shows the server message and leaves the current list untouched;
                // any other status treats obj as a collection of class beans.
                if (statusCode == 0) {
                    alert(msg);
                } else {
                    classBeanList.clear();
                    // Clearing and refilling in place keeps the list object the adapter already
                    // holds.
                    classBeanList.addAll((Collection) obj);
                    showNoData(classBeanList, "");
                    myAdapter.updateList(classBeanList);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
            }
        });
    }

    /**
     * Adapter for class rows whose checkboxes add to and remove from the selection list it shares
     * with the activity.
     */
    class ClassAdapter extends BaseAdapter {
        private List<SelectClassBean> classBeanList;
        private List<SelectClassBean> selectedClass;
        private Context context;

        public ClassAdapter(Context context, List<SelectClassBean> classBeanList, List<SelectClassBean> selectedClass) {
            this.classBeanList = classBeanList;
            this.context = context;
            this.selectedClass = selectedClass;
        }

        /**
         * Replaces the backing list and redraws every visible row.
         */
        public void updateList(List<SelectClassBean> classBeanList) {
            this.classBeanList = classBeanList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return classBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return classBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder itemHolder;
            // A recycled row already carries its holder in its tag, so its views are looked up
            // only once, when the row is first inflated.
            if (convertView != null) {
                itemHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_classesall2, null);
                itemHolder = new ViewHolder(convertView);
                convertView.setTag(itemHolder);
            }
            final SelectClassBean classBean = classBeanList.get(i);
            itemHolder.classname.setText(classBean.getClassName().trim());
            itemHolder.classCode.setText(classBean.getClassCode().trim());
            itemHolder.classSprintTime.setText(classBean.getTime().trim());
            // Recycled rows keep their old checkbox state, so it is reset for every row; the match
            // relies on SelectClassBean's equals.
            if (selectedClass.contains(classBean)) {
                itemHolder.cb.setChecked(true);
            } else {
                itemHolder.cb.setChecked(false);
            }
            final ViewHolder finalItemHolder = itemHolder;
            // The listener is set again on each bind so that it acts on this row's bean, not the
            // bean the recycled row showed before.
            itemHolder.cb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // By the time the click listener runs, the checkbox has already toggled, so
                    // isChecked gives the new state.
                    if (finalItemHolder.cb.isChecked()) {
                        // For example, with ten classes selected, ticking an eleventh class
                        // unticks it again, so the list never grows past ten.
                        if (selectedClass.size() >= 10) {
                            finalItemHolder.cb.setChecked(false);
                            ToastUtil.getInstance().showMyToast("至多选择10个班级");
                        } else {
                            selectedClass.add(classBean);
                        }
                    } else {
                        // Unticking when one or no class is selected is undone instead of applied.
                        if (selectedClass.size() <= 1) {
                            // The last selected class stays selected, so keep its box checked
                            finalItemHolder.cb.setChecked(true);
                            ToastUtil.getInstance().showMyToast("至少选择1个班级");
                        } else {
                            // List.remove drops the first entry that equals this bean.
                            selectedClass.remove(classBean);
                        }

                    }
                }
            });
            return convertView;
        }

        /**
         * Returns the shared list itself, so the caller sees later edits.
         */
        public List<SelectClassBean> getSelectedClass() {
            return selectedClass;
        }
    }

    /**
     * Holds one row's views; it is created once per inflated row and stored in that row's tag.
     */
    static class ViewHolder {
        @Bind(R.id.checkbox)
        CheckBox cb;
        @Bind(R.id.classname)
        TextView classname;
        @Bind(R.id.classSprintTime)
        TextView classSprintTime;
        @Bind(R.id.classCode)
        TextView classCode;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
