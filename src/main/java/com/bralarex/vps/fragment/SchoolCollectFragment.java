/*
 * Shows one task's per-school collection rows in a list and opens each row's form in a web view.
 * Creation arguments give the task, class, school, template, subject and project ids. Every
 * onResume or refresh call posts some of them to the server, and the callback rebuilds mSchools in
 * place, merging rows by public school id and sorting them, before notifying MyAdapter, which
 * holds that same list. The root view is handed to the host TaskCollectActivity's pager for
 * position 0. Tapping a row stores its details in shared preferences and starts
 * TencentWebViewActivity for a result, and a RESULT_OK return switches the host to item 1.
 */
package com.bralarex.vps.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.TaskCollectActivity;
import com.bralarex.vps.activity.TencentWebViewActivity;
import com.bralarex.vps.bean.SchoolCollectBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.AllListView;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//校校统计
public class SchoolCollectFragment extends BaseFragment {

    @Bind(R.id.lv)
    AllListView lv;
    @Bind(R.id.ll_stu_check)
    LinearLayout ll_stu_check;
    /**
     * The same list object the adapter holds and is never reassigned, so the fetch callback edits
     * it in place and notifyDataSetChanged redraws it.
     */
    private List<SchoolCollectBean> mSchools = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Read once from the arguments in initData and then reused by every fetch and every tap; a key
     * missing from the Bundle leaves its field null.
     */
    private String taskId, classCode, schoolId, templateType, subjectId, projectCode;
    private int type;
    private View view;
    /**
     * Matched in onActivityResult to pick out the return from the web view started on a tap.
     */
    private static final int REQUEST_CODE_COLLECT = 11;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = setFragmentView(inflater, container, R.layout.fragment_student_collet);
        // initData uses lv, ll_stu_check and view, so it must run after setFragmentView has
        // produced the layout.
        initData();
        initAction();
        return view;
    }

    /**
     * Runs the same fetch as onResume, and the list is replaced only once the reply arrives.
     */
    public void refresh() {
        getCollectData();
    }

    private void initData() {
        // Hides the ll_stu_check bar, and nothing in this class shows it again.
        ll_stu_check.setVisibility(View.GONE);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        taskId = getArguments().getString("taskId");
        classCode = getArguments().getString("classCode");
        schoolId = getArguments().getString("schoolId");
        templateType = getArguments().getString("templateType");
        subjectId = getArguments().getString("subjectId");
        projectCode = getArguments().getString("projectCode");
        mAdapter = new MyAdapter(getActivity(), mSchools);
        lv.setAdapter(mAdapter);
        ((TaskCollectActivity) getActivity()).getmVp().setObjectForPosition(view, 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the web view, so the rows reflect the
        // server's latest state.
        getCollectData();
    }

    /**
     * 请求学校采集数据
     */
    private void getCollectData() {
        // Only four of the six argument values are sent; templateType and subjectId are used only
        // when a row is tapped.
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("classCode", classCode);
        params.put("schoolId", schoolId);
        params.put("projectCode", projectCode);
        HttpUtil.post(getActivity(), null, Constant.TASK_TEMPLATE_SCHOOLCOLL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onServerDataCallBack(int returnCode, String message, Object t) {
                // Only returnCode 1 counts as success; any other code shows the server's message
                // and leaves the previous rows on screen.
                if (returnCode == 1) {
                    if (t != null) {
                        // Clearing happens only for a non-null body, so a reply with no data keeps
                        // the last list.
                        mSchools.clear();
                        List<SchoolCollectBean> mSchooltemp = new ArrayList<>();
                        mSchooltemp.addAll((List<SchoolCollectBean>) t);
                        List<String> schoolIds = new ArrayList<String>();
                        HashMap<String, SchoolCollectBean> maps = new HashMap<String, SchoolCollectBean>();
                        // Rows that share a non-empty public school id fold into the first such
                        // row, whose bean gets each later student's name appended after a space,
                        // while rows without an id pass through unchanged; for example, (X, Li),
                        // (X, Wang), (no id, Zhao) gives maps {X: "Li Wang"} and mSchools [Zhao].
                        for (int i = 0; i < mSchooltemp.size(); i++) {
                            if (!TextUtils.isEmpty(mSchooltemp.get(i).getPublicSchoolId()) && schoolIds.contains(mSchooltemp.get(i).getPublicSchoolId())) {
                                maps.get(mSchooltemp.get(i).getPublicSchoolId()).setStudentName(maps.get(mSchooltemp.get(i).getPublicSchoolId()).getStudentName() + " " + mSchooltemp.get(i).getStudentName());
                            } else if (TextUtils.isEmpty(mSchooltemp.get(i).getPublicSchoolId())) {
                                mSchools.add(mSchooltemp.get(i));
                            } else {
                                schoolIds.add(mSchooltemp.get(i).getPublicSchoolId());
                                maps.put(mSchooltemp.get(i).getPublicSchoolId(), mSchooltemp.get(i));
                            }
                        }
                        // Merged school rows go ahead of the id-less rows; HashMap values have no
                        // set order, and the stable sort below keeps that order among rows with
                        // equal keys.
                        mSchools.addAll(0, maps.values());
                        /**-----判断完成状态排序-----**/
                        if (null != mSchools && mSchools.size() != 0) {
                            // Puts rows that are not refused ("2") ahead of refused ones, each
                            // group by ascending completeStatus. Rows without a school id keep
                            // their order after the rest.
                            Collections.sort(mSchools, new Comparator<SchoolCollectBean>() {
                                @Override
                                public int compare(SchoolCollectBean lhs, SchoolCollectBean rhs) {
                                    boolean lhsNoId = TextUtils.isEmpty(lhs.getPublicSchoolId());
                                    boolean rhsNoId = TextUtils.isEmpty(rhs.getPublicSchoolId());
                                    if (lhsNoId || rhsNoId) {
                                        return lhsNoId == rhsNoId ? 0 : (lhsNoId ? 1 : -1);
                                    }
                                    boolean lhsRefused = "2".equals(lhs.getRefuseStatus());
                                    boolean rhsRefused = "2".equals(rhs.getRefuseStatus());
                                    if (lhsRefused != rhsRefused) {
                                        return lhsRefused ? 1 : -1;
                                    }
                                    // completeStatus must hold digits, since parseInt throws
                                    // otherwise; for example, statuses "1" and "0" sort as "0"
                                    // then "1".
                                    int l = Integer.parseInt(lhs.getCompleteStatus());
                                    int r = Integer.parseInt(rhs.getCompleteStatus());
                                    return l < r ? -1 : (l == r ? 0 : 1);
                                }
                            });
                        }
                        /**-----判断完成状态排序-----**/
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Shows the server message for any non-success code.
                    ToastUtil.getInstance().showMyToast(message);
                }
            }

            // The error callback does nothing, so the list stays as last loaded and no message is
            // shown.
            @Override
            public void onServerDataErrorCallBack(int returnCode, String statusMessage) {

            }
        });
    }

    private void initAction() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(getActivity(), TencentWebViewActivity.class);
                // These keys are written before the URL check, so they change even when only the
                // error toast follows; the studentNumber key holds the public school id and the
                // studentName key holds the public school name.
                SharePrefUtil.setStr("schoolCollectFragment_taskId", taskId);
                SharePrefUtil.setStr("schoolCollectFragment_classCode", classCode);
                SharePrefUtil.setStr("schoolCollectFragment_schoolId", schoolId);
                SharePrefUtil.setStr("schoolCollectFragment_studentNumber", mSchools.get(position).getPublicSchoolId());
                SharePrefUtil.setStr("schoolCollectFragment_studentName", mSchools.get(position).getPublicSchoolName());
                SharePrefUtil.setStr("schoolCollectFragment_completeStatus", mSchools.get(position).getCompleteStatus());
                SharePrefUtil.setStr("schoolCollectFragment_templateType", templateType);
                SharePrefUtil.setStr("schoolCollectFragment_taskStudentCompleteId", mSchools.get(position).getTaskStudentCompleteId());//任务
                Bundle bundle = new Bundle();
                // An empty skipUrl opens nothing and only shows a toast.
                if (TextUtils.isEmpty(mSchools.get(position).getSkipUrl())) {
                    ToastUtil.getInstance().showMyToast("信息有误，请重试");
                } else {
                    // subjectId is joined with '&', so skipUrl is expected to carry a query
                    // already: "p?id=5" becomes "p?id=5&subjectId=7", and a null subjectId appends
                    // the text null.
                    bundle.putString("url", mSchools.get(position).getSkipUrl() + "&subjectId=" + subjectId);
                    // After the merge, studentName may list several space-separated names, and all
                    // of them become the title.
                    bundle.putString("title", mSchools.get(position).getStudentName());
                    bundle.putBoolean("isTitleshow", false);
                    bundle.putBoolean("isRefresh", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_COLLECT);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the web view opened above switches the host to item 1; the
        // list itself reloads in onResume.
        if (requestCode == REQUEST_CODE_COLLECT && resultCode == Activity.RESULT_OK) {
            ((TaskCollectActivity) getActivity()).setCurrentItemId(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Draws the list it was given rather than a copy, so it shows whatever mSchools holds when
     * notifyDataSetChanged is called.
     */
    class MyAdapter extends BaseAdapter {
        private List<SchoolCollectBean> beanList;
        private Context mContext;

        public MyAdapter(Context context, List<SchoolCollectBean> beanList) {
            this.mContext = context;
            this.beanList = beanList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return beanList != null ? beanList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // With a null list this returns the boxed int 0 rather than a bean.
            return beanList != null ? beanList.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag; a new row is inflated and
            // tagged once, so its view lookup runs only then.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.item_school_collect, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            SchoolCollectBean bean = beanList.get(position);
            holder.tv_name.setText(bean.getStudentName());

            // Each branch sets the text, color and visibility of every view it touches, because a
            // recycled row still shows the previous bean's state.
            if (TextUtils.isEmpty(bean.getPublicSchoolName())) {
                // With no school name the row shows a blue placeholder and the info icon and hides
                // the fill status.
                holder.tv_schoolName.setText("学校信息未获取");
                holder.tv_schoolName.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
                holder.iv_info.setVisibility(View.VISIBLE);
                holder.tv_status.setVisibility(View.GONE);
            } else {
                holder.tv_schoolName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                holder.tv_schoolName.setText(bean.getPublicSchoolName());
                holder.iv_info.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.VISIBLE);
                // Only the exact text "0" means not filled; any other value shows as filled in
                // blue.
                if (bean.getCompleteStatus().equals("0")) {
                    holder.tv_status.setText("未填写");
                    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                } else {
                    holder.tv_status.setText("已填写");
                    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
                }
            }
            // The refuse label shows only when refuseStatus is "2", the same value the sort moves
            // after the other rows.
            if(!TextUtils.isEmpty(bean.getRefuseStatus())&&bean.getRefuseStatus().equals("2")){
                holder.tv_refuse_state.setVisibility(View.VISIBLE);
            }else {
                holder.tv_refuse_state.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * 优化ViewHolder
         */
        class ViewHolder {
            @Bind(R.id.tv_studentName)
            TextView tv_name;
            @Bind(R.id.tv_stustatus)
            TextView tv_status;
            @Bind(R.id.tv_schoolName)
            TextView tv_schoolName;
            @Bind(R.id.iv_info)
            ImageView iv_info;
            @Bind(R.id.tv_refuse_state)
            TextView tv_refuse_state;

            /**
             * Fills the five fields from the row view through the ViewBinder generated for this
             * class.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);

            }
        }
    }
}
