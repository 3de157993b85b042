/*
 * Lists, for one task, the per-student or per-school collect or check status inside
 * TaskCollectActivity, picking the data source from the 'type' and 'position' arguments. Every
 * resume re-reads those arguments, installs MyAdapter over mStudents or MySchoolAdapter over
 * mSchools, hands the root view to the activity's getmVp() object and posts one of three requests
 * with taskId, classCode and schoolId. Successful responses refill the backing list in place and
 * notify its adapter. Row taps and the ll_stu_check bar open a reason screen, a web page or a
 * check list for a result, and an OK result triggers the refetch that matches its request code.
 */
package com.bralarex.vps.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.bralarex.vps.activity.StudentCheckListActivity;
import com.bralarex.vps.activity.TaskCollectActivity;
import com.bralarex.vps.activity.TencentWebViewActivity;
import com.bralarex.vps.activity.UnfinishReasonActivity;
import com.bralarex.vps.bean.SchoolCollectBean;
import com.bralarex.vps.bean.TaskClassStudent;
import com.bralarex.vps.bean.TaskStudentBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.AllListView;
import com.bralarex.vps.utils.ToastUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:学生的采集情况|填报情况|学校采集情况|学校填报情况
 */
public class StudentCollectFragment extends BaseFragment {
    /**
     * Request ids read from the arguments on each resume; all three go into every request and into
     * the extras of each launched screen.
     */
    private String taskId;
    private String classCode;
    private String schoolId;
    /**
     * Mode from the 'type' argument, compared with the constants below; it selects the adapter,
     * the endpoint, the row label branch and the tap target.
     */
    private int type;
    /**
     * Root view kept so initData can pass it to the activity's pager object once the view exists.
     */
    private View view;
    /**
     * Shared by the reason screen and the check list; on return it refetches school or student
     * check data depending on type.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * Result from the web page opened on collect tab "0", which refetches collect data.
     */
    private static final int REQUEST_CODE_COLLECT = 11;
    /**
     * Result from a school row's reason screen, which refetches school check data.
     */
    private static final int REQUEST_SCHOOL_CODE = 12;
    /**
     * Recognised type values: 3 and 6 take the same collect paths everywhere, 4 is the student
     * check, and every other value, 7 included, takes the school list in initData.
     */
    public static final int COLLECT_TYPE = 3;
    public static final int COLLECT_TYPE_MOKE = 6;
    public static final int CHECK_TYPE = 4;
    /**
     * Only consulted in onActivityResult, where it sends a REQUEST_CODE return to the school
     * refetch.
     */
    public static final int SCHOOL_CHECK_TYPE = 7;
    /**
     * Not read by this fragment beyond being forwarded to UnfinishReasonActivity.
     */
    private String templateType;
    @Bind(R.id.lv)
    AllListView lv;
    /**
     * Bar that opens the full check list; initData hides it only on collect tab "0".
     */
    @Bind(R.id.ll_stu_check)
    LinearLayout ll_stu_check;
    /**
     * Same list object MyAdapter holds, so responses must clear and refill it rather than assign a
     * new list, or the adapter would keep showing the old rows.
     */
    private List<TaskStudentBean> mStudents = new ArrayList<>();
    /**
     * Appended to the web URL on collect tab "0".
     */
    private String subjectId;
    private MyAdapter mAdapter;
    private MySchoolAdapter mySchoolAdapter;
    /**
     * Tab index as a string, "0" or "1"; adapter and click code reach it as
     * StudentCollectFragment.this.position because their own position parameters shadow it.
     */
    private String position;
    /**
     * Backing list shared with MySchoolAdapter, refilled in place like mStudents.
     */
    private List<SchoolCollectBean> mSchools = new ArrayList<SchoolCollectBean>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = setFragmentView(inflater, container, R.layout.fragment_student_collet);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, so each return here reads the arguments again, installs a
        // fresh adapter, sets new listeners and sends a new request, even when onActivityResult
        // has already sent one.
        initData();
        initAction();
    }

    private void initData() {
        // getArguments() must be non-null or this throws; a missing 'type' reads as 0 and so falls
        // to the school branch below.
        taskId = getArguments().getString("taskId");
        classCode = getArguments().getString("classCode");
        schoolId = getArguments().getString("schoolId");
        type = getArguments().getInt("type");
        templateType = getArguments().getString("templateType");
        subjectId = getArguments().getString("subjectId");
        position = getArguments().getString("position");
        if (type == CHECK_TYPE) {
            mAdapter = new MyAdapter(getActivity(), mStudents);
            lv.setAdapter(mAdapter);
            //通过TaskCollectActivity中注册的接口给Activity中设置view对象
            ((TaskCollectActivity) getActivity()).getmVp().setObjectForPosition(view, 1);
            ll_stu_check.setVisibility(View.VISIBLE);
            getCheckData();//查看填报数据
        } else if (type == COLLECT_TYPE || type == COLLECT_TYPE_MOKE) {
            // Collect modes split by the tab string: "0" lists collect status with index 0 and no
            // check bar, "1" lists student check data.
            if ("0".equals(position)) {
                mAdapter = new MyAdapter(getActivity(), mStudents);
                lv.setAdapter(mAdapter);
                //通过TaskCollectActivity中注册的接口给Activity中设置view对象
                ((TaskCollectActivity) getActivity()).getmVp().setObjectForPosition(view, 0);
                ll_stu_check.setVisibility(View.GONE);
                getCollectData();//查看采集数据
            } else if ("1".equals(position)) {
                mAdapter = new MyAdapter(getActivity(), mStudents);
                lv.setAdapter(mAdapter);
                //通过TaskCollectActivity中注册的接口给Activity中设置view对象
                ((TaskCollectActivity) getActivity()).getmVp().setObjectForPosition(view, 1);
                ll_stu_check.setVisibility(View.VISIBLE);
                getCheckData();//查看填报数据
            }
        } else {
            mySchoolAdapter = new MySchoolAdapter(getActivity(), mSchools);
            lv.setAdapter(mySchoolAdapter);
            //通过TaskCollectActivity中注册的接口给Activity中设置view对象
            ((TaskCollectActivity) getActivity()).getmVp().setObjectForPosition(view, 1);
            ll_stu_check.setVisibility(View.VISIBLE);
            getSchoolCheckData();//查看学校填报数据
        }

    }

    /**
     * Posts taskId, classCode and schoolId to the school check endpoint and on success replaces
     * the contents of mSchools with the returned list; relies on initData having created
     * mySchoolAdapter first.
     */
    private void getSchoolCheckData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);
        params.put("classCode", classCode);
        params.put("schoolId", schoolId);
        HttpUtil.post(getActivity(), null, Constant.TASK_TEMPLATE_SCHOOLCHECK, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int flag, String message, Object object) {
                // flag 1 marks success; a null object on success leaves the current rows
                // untouched.
                if (flag == 1) {
                    if (object != null) {
                        mSchools.clear();
                        mSchools.addAll((List<SchoolCollectBean>) object);
                        mySchoolAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other flag shows the server's message and keeps the old rows.
                    ToastUtil.getInstance().showMyToast(message);

                }
            }

            // Errors are not handled here, so the previous rows stay on screen.
            @Override
            public void onServerDataErrorCallBack(int flag, String message) {

            }

            @Override
            public void onDBDataCallBack(Object object) {

            }
        });
    }

    /**
     * Same request shape as the school check but sent to the student collect endpoint; the result
     * feeds mStudents through mAdapter, so initData must have built mAdapter.
     */
    private void getCollectData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);
        params.put("classCode", classCode);
        params.put("schoolId", schoolId);
        HttpUtil.post(getActivity(), null, Constant.TASK_STUDENT_COLLECT, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int flag, String message, Object object) {
                if (flag == 1) {
                    if (object != null) {
                        // Clearing first means an empty response list still empties the rows on
                        // screen.
                        mStudents.clear();
                        if (((List<TaskClassStudent>) object).size() != 0) {//返回数据可能为空
                            // Only the first class entry's students are kept: a response of two
                            // TaskClassStudent entries with 30 and 25 students shows the 30.
                            mStudents.addAll((((List<TaskClassStudent>) object).get(0)).getStudent());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.getInstance().showMyToast(message);

                }
            }

            @Override
            public void onServerDataErrorCallBack(int flag, String message) {

            }

            @Override
            public void onDBDataCallBack(Object object) {

            }
        });
    }



    /**
     * Student check endpoint, handled exactly like getCollectData; both write into mStudents, so
     * whichever response arrives last decides the rows.
     */
    private void getCheckData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);
        params.put("classCode", classCode);
        params.put("schoolId", schoolId);
        HttpUtil.post(getActivity(), null, Constant.TASK_STUDENT_CHECK, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int flag, String message, Object object) {
                if (flag == 1) {
                    if (object != null) {
                        mStudents.clear();
                        if (((List<TaskClassStudent>) object).size() != 0) {//返回数据可能为空
                            mStudents.addAll((((List<TaskClassStudent>) object).get(0)).getStudent());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.getInstance().showMyToast(message);

                }
            }

            @Override
            public void onServerDataErrorCallBack(int flag, String message) {

            }

            @Override
            public void onDBDataCallBack(Object object) {

            }
        });
    }

    /**
     * Row adapter over the student list; its getView reads the fragment's type and position to
     * choose the labels for each tab.
     */
    class MyAdapter extends BaseAdapter {
        private List<TaskStudentBean> beanList;
        private Context mContext;

        public MyAdapter(Context context, List<TaskStudentBean> taskStudentBeen) {
            mContext = context;
            this.beanList = taskStudentBeen;
        }

        @Override
        public int getCount() {
            return beanList != null ? beanList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return beanList != null ? beanList.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given, otherwise inflates item_student_collect and stores a new
         * ViewHolder in its tag so later calls skip the view lookups.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.item_student_collect, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            TaskStudentBean bean = beanList.get(position);
            // Status text differs per screen: collect tab "0" shows filled or to-fill (已填写/待填写),
            // while every check view shows done or to-do (完成/待完成).
            if (type == COLLECT_TYPE || type == COLLECT_TYPE_MOKE) {
                if ("0".equals(StudentCollectFragment.this.position)) {
                    // isEmpty guards the null case before comparing; only "2" shows the refuse
                    // marker.
                    if (!TextUtils.isEmpty(bean.getRefuseStatus()) && bean.getRefuseStatus().equals("2")) {
                        holder.tv_refuse_state.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_refuse_state.setVisibility(View.GONE);
                    }
                    // Rows are recycled, so each branch sets tv_text and iv_pic explicitly, or a
                    // shown or hidden state from the previous student would carry over; iv_pic
                    // ends hidden in every branch.
                    holder.iv_pic.setVisibility(View.GONE);
                    holder.tv_text.setVisibility(View.GONE);
                    holder.tv_name.setText(bean.getStudentName());
                    // getCompleteStatus() must not be null here; "1" gets color_0076ff, and
                    // anything else, such as "0", gets color_FF554B.
                    if (bean.getCompleteStatus().equals("1")) {
                        holder.tv_status.setText("已填写");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
                    } else {
                        holder.tv_status.setText("待填写");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF554B));
                    }
                } else if ("1".equals(StudentCollectFragment.this.position)) {
                    // getIsReason() must be non-null; "1" reveals tv_text, any other value hides
                    // it.
                    if (bean.getIsReason().equals("1")) {
                        holder.tv_text.setVisibility(View.VISIBLE);
                        holder.iv_pic.setVisibility(View.GONE);
                    } else {
                        holder.iv_pic.setVisibility(View.GONE);
                        holder.tv_text.setVisibility(View.GONE);
                    }
                    holder.tv_name.setText(bean.getStudentName());
                    if (bean.getCompleteStatus().equals("1")) {
                        holder.tv_status.setText("完成");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
                    } else {
                        holder.tv_status.setText("待完成");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF554B));
                    }
                }
            } else {
                // Non-collect types, student check among them, use the same reason flag and done
                // or to-do labels as collect tab "1".
                if (bean.getIsReason().equals("1")) {
                    holder.tv_text.setVisibility(View.VISIBLE);
                    holder.iv_pic.setVisibility(View.GONE);
                } else {
                    holder.iv_pic.setVisibility(View.GONE);
                    holder.tv_text.setVisibility(View.GONE);
                }
                holder.tv_name.setText(bean.getStudentName());
                if (bean.getCompleteStatus().equals("1")) {
                    holder.tv_status.setText("完成");
                    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
                } else {
                    holder.tv_status.setText("待完成");
                    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF554B));
                }
            }
            return convertView;
        }

        /**
         * One per inflated row, kept in the row's tag; the constructor fills all five fields
         * through the generated binder, which throws if the row lacks any of the ids.
         */
        class ViewHolder {

            @Bind(R.id.iv_pic)
            ImageView iv_pic;
            @Bind(R.id.tv_studentName)
            TextView tv_name;
            @Bind(R.id.tv_stustatus)
            TextView tv_status;
            @Bind(R.id.tv_text)
            TextView tv_text;
            @Bind(R.id.tv_refuse_state)
            TextView tv_refuse_state;


            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Row adapter over mSchools using the same row layout and holder fields as MyAdapter; the name
     * shown is picked by type.
     */
    class MySchoolAdapter extends BaseAdapter {
        private List<SchoolCollectBean> beanList;
        private Context mContext;

        public MySchoolAdapter(Context context, List<SchoolCollectBean> taskStudentBeen) {
            mContext = context;
            this.beanList = taskStudentBeen;
        }

        @Override
        public int getCount() {
            return beanList != null ? beanList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return beanList != null ? beanList.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.item_student_collect, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            SchoolCollectBean bean = beanList.get(position);
            // Collect types show the public school name with the refuse marker and filled or
            // to-fill text, like MyAdapter's collect tab "0" but without checking the tab.
            if (type == COLLECT_TYPE || type == COLLECT_TYPE_MOKE) {
                if (!TextUtils.isEmpty(bean.getRefuseStatus()) && bean.getRefuseStatus().equals("2")) {
                    holder.tv_refuse_state.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_refuse_state.setVisibility(View.GONE);
                }
                holder.iv_pic.setVisibility(View.GONE);
                holder.tv_text.setVisibility(View.GONE);
                holder.tv_name.setText(bean.getPublicSchoolName());
                if (bean.getCompleteStatus().equals("1")) {
                    holder.tv_status.setText("已填写");
                    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
                } else {
                    holder.tv_status.setText("待填写");
                    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF554B));
                }
            } else {
                // CHECK_TYPE rows take their name from getStudentName() and the remaining types
                // from getPublicSchoolName(); status and reason flags follow the student check
                // rules.
                if (type == CHECK_TYPE) {
                    if (bean.getIsReason().equals("1")) {
                        holder.tv_text.setVisibility(View.VISIBLE);
                        holder.iv_pic.setVisibility(View.GONE);
                    } else {
                        holder.iv_pic.setVisibility(View.GONE);
                        holder.tv_text.setVisibility(View.GONE);
                    }
                    holder.tv_name.setText(bean.getStudentName());
                    if (bean.getCompleteStatus().equals("1")) {
                        holder.tv_status.setText("完成");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
                    } else {
                        holder.tv_status.setText("待完成");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF554B));
                    }
                } else {
                    if (bean.getIsReason().equals("1")) {
                        holder.tv_text.setVisibility(View.VISIBLE);
                        holder.iv_pic.setVisibility(View.GONE);
                    } else {
                        holder.iv_pic.setVisibility(View.GONE);
                        holder.tv_text.setVisibility(View.GONE);
                    }
                    holder.tv_name.setText(bean.getPublicSchoolName());
                    if (bean.getCompleteStatus().equals("1")) {
                        holder.tv_status.setText("完成");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
                    } else {
                        holder.tv_status.setText("待完成");
                        holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FF554B));
                    }
                }
            }
            return convertView;
        }

        /**
         * Same five bindings as MyAdapter's holder, filled by its own generated binder.
         */
        class ViewHolder {

            @Bind(R.id.iv_pic)
            ImageView iv_pic;
            @Bind(R.id.tv_studentName)
            TextView tv_name;
            @Bind(R.id.tv_stustatus)
            TextView tv_status;
            @Bind(R.id.tv_text)
            TextView tv_text;
            @Bind(R.id.tv_refuse_state)
            TextView tv_refuse_state;


            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Called on every resume, so each call replaces the previous listeners on lv and ll_stu_check
     * instead of adding more.
     */
    private void initAction() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // VdsAgent receives the click before the fragment acts on it.
                VdsAgent.onItemClick(this, parent, view, position, id);
                //针对每一个学生进入未完成原因页面
                if (type == CHECK_TYPE) {
                    // Student rows open UnfinishReasonActivity with the task ids plus that
                    // student's number, name, completion status and completion record id.
                    Intent intent = new Intent(getActivity(), UnfinishReasonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", taskId);
                    bundle.putString("classCode", classCode);
                    bundle.putString("schoolId", schoolId);
                    // Here position is the tapped row index, which matches mStudents because
                    // mAdapter is built on that same list.
                    bundle.putString("studentNumber", mStudents.get(position).getStudentNumber());
                    bundle.putString("studentName", mStudents.get(position).getStudentName());
                    bundle.putString("completeStatus", mStudents.get(position).getCompleteStatus());
                    bundle.putString("templateType", templateType);
                    bundle.putString("taskStudentCompleteId", mStudents.get(position).getTaskStudentCompleteId());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE);

                } else {
                    // Collect modes route by tab: "0" opens the student's web page, "1" opens the
                    // same reason screen as a check row.
                    if (type == COLLECT_TYPE || type == COLLECT_TYPE_MOKE) {
                        if ("0".equals(StudentCollectFragment.this.position)) {
                            Intent intent = new Intent(getActivity(), TencentWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            // An empty or null skipUrl shows the error toast instead of opening a
                            // page.
                            if (!TextUtils.isEmpty(mStudents.get(position).getSkipUrl())) {
                                // subjectId is joined with '&', so a skipUrl of "form?id=5" and a
                                // subjectId of "9" give "form?id=5&subjectId=9".
                                bundle.putString("url", mStudents.get(position).getSkipUrl() + "&subjectId=" + subjectId);
                                bundle.putString("title", mStudents.get(position).getStudentName());
                                bundle.putBoolean("isTitleshow", false);
                                bundle.putBoolean("isRefresh", true);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, REQUEST_CODE_COLLECT);
                            } else {
                                ToastUtil.getInstance().showMyToast("信息有误，请重试");
                            }

                        } else if ("1".equals(StudentCollectFragment.this.position)) {
                            Intent intent = new Intent(getActivity(), UnfinishReasonActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("taskId", taskId);
                            bundle.putString("classCode", classCode);
                            bundle.putString("schoolId", schoolId);
                            bundle.putString("studentNumber", mStudents.get(position).getStudentNumber());
                            bundle.putString("studentName", mStudents.get(position).getStudentName());
                            bundle.putString("completeStatus", mStudents.get(position).getCompleteStatus());
                            bundle.putString("templateType", templateType);
                            bundle.putString("taskStudentCompleteId", mStudents.get(position).getTaskStudentCompleteId());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, REQUEST_CODE);
                        }

                    } else {
                        // School rows reuse the student keys: studentNumber carries the public
                        // school id and studentName the school name, so UnfinishReasonActivity
                        // reads them under the same names.
                        Intent intent = new Intent(getActivity(), UnfinishReasonActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("taskId", taskId);
                        bundle.putString("classCode", classCode);
                        bundle.putString("schoolId", schoolId);
                        bundle.putString("studentNumber", mSchools.get(position).getPublicSchoolId());
                        bundle.putString("studentName", mSchools.get(position).getPublicSchoolName());
                        bundle.putString("completeStatus", mSchools.get(position).getCompleteStatus());
                        bundle.putString("templateType", templateType);
                        bundle.putString("taskStudentCompleteId", mSchools.get(position).getTaskStudentCompleteId());
                        intent.putExtras(bundle);
                        // A separate code, so onActivityResult refetches school data whatever the
                        // type.
                        startActivityForResult(intent, REQUEST_SCHOOL_CODE);
                    }
                }

            }
        });
        // Opens StudentCheckListActivity with the ids and the current type under REQUEST_CODE, so
        // an OK return refetches school data for SCHOOL_CHECK_TYPE and student check data
        // otherwise.
        ll_stu_check.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //点击进入学生列表查看
                Intent intent = new Intent(getActivity(), StudentCheckListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("taskId", taskId);
                bundle.putString("classCode", classCode);
                bundle.putString("schoolId", schoolId);
                bundle.putInt("type", type);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    /**
     * Only RESULT_OK returns refetch; a cancelled screen leaves the list as it is until the next
     * resume reloads it anyway.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: the check list opened with type 7 returns OK under code 10, so
        // getSchoolCheckData runs; with type 4, getCheckData runs.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (type == SCHOOL_CHECK_TYPE) {
                getSchoolCheckData();
            } else {
                getCheckData();
            }

        } if (requestCode == REQUEST_CODE_COLLECT && resultCode == Activity.RESULT_OK) {
            getCollectData();
        } if (requestCode == REQUEST_SCHOOL_CODE && resultCode == Activity.RESULT_OK) {
                getSchoolCheckData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
