package com.bralarex.vps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseClassBean;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 任务班级列表
 */
public class TaskClassListActivity extends BaseActivity {

    @Bind(R.id.task_class_list)
    ListView mLv;
    @Bind(R.id.empty_image)
    ImageView empty_image;//展示暂无数据
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;

    private SwipeRefreshLayout.OnRefreshListener mListener;
    private ArrayList<ChooseClassBean> classList = new ArrayList<ChooseClassBean>();

    private TaskClassAdapter mAdapter;
    private CommonTitleBar mTitleBar;
    private String taskId;
    private String currentDate;

    /**
     * Order matters: initData sets taskId and attaches the adapter, and initRefresh creates
     * mListener, which onResume calls right after onCreate. The first load therefore starts in
     * onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_task_classlist);

        initTitle();
        initData();
        initRefresh();
        initAction();

    }

    private void initTitle() {
        this.mTitleBar = new CommonTitleBar(this).setMidTitle("班级列表").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
    }

    private void initAction() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Rows map one-to-one to classList, so position indexes it directly. Key names are
                // passed as written; renaming one changes what the next screen receives.
                sendBundle.putString("taskId", taskId);
                sendBundle.putString("classCode", classList.get(position).getClassCode());
                sendBundle.putString("schoolId", classList.get(position).getSchoolId());
                sendBundle.putString("teskTemplateType", classList.get(position).getTeskTemplateType());
                sendBundle.putString("subjectId", classList.get(position).getSubjectId());
                sendBundle.putString("projectCode",classList.get(position).getProjectCode());
                pullInActivity(TaskCollectActivity.class);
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
        // Posted so it runs once the layout is attached. setRefreshing(true) does not fire the
        // listener, so this only shows the indicator; the request itself starts from onResume.
        mPullLayout.post(new Runnable() {

            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });

    }

    /**
     * Reloads the classes for taskId. Flag 0 means the server refused, and msg is shown. Otherwise
     * a non-null obj replaces the list, and a null obj leaves the current rows untouched.
     */
    public void getClassList() {
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        HttpUtil.post(this, mPullLayout, Constant.GET_TASK_CLASS_LIST, params, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(int flag, String msg, Object obj) {
                if (flag == 0) {
                    ToastUtil.getInstance().showMyToast(msg);
                } else {
                    if (obj != null) {
                        // Clear and refill in place: the adapter holds this same list object, so
                        // assigning a new list would leave it showing stale rows.
                        classList.clear();
                        // The cast is unchecked; obj must be a collection of ChooseClassBean.
                        classList.addAll((Collection<ChooseClassBean>) obj);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }

                        // An empty result means no class was found for this task, so the toast and
                        // placeholder image take the list's place.
                        if (Utils.collectionIsEmpty(classList)) {
                            ToastUtil.getInstance().showMyToast("系统未检测出您所带班级，请联系您的任务发布者");
                            empty_image.setVisibility(View.VISIBLE);
                        } else {
                            empty_image.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }

            @Override
            public void onDBDataCallBack(Object obj) {

            }
        });
    }

    /**
     * Resolves taskId. When opened from a push, key_message carries a MiPushMessage whose content
     * is JSON with "type" and a "param" object holding taskId and messageId. Otherwise taskId
     * comes from the launching bundle.
     */
    private void initData() {
        if (getIntent().getSerializableExtra("key_message") != null) {
            final MiPushMessage msg = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            JSONObject dataJson = null;
            // If either parse fails, the error is only printed and taskId stays null, so the list
            // request goes out without a task id.
            try {
                dataJson = new JSONObject(msg.getContent());
                final String type = dataJson.getString("type");
                final PushMessageBean messageBean = JSON.parseObject(dataJson.getString("param"), PushMessageBean.class);
                taskId = messageBean.getTaskId();
                Map<String, String> params = new HashMap<String, String>();
                params.put("messageId", messageBean.getMessageId());
                // Marks the pushed message read on the server; only on success (flag 1) is it
                // stored locally as read.
                HttpUtil.post(this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int flag, String msg2, Object obj) {
                        if (1 == flag) {
                            BeanDao mDao = new BeanDao(TaskClassListActivity.this, PushMessageBean.class);
                            messageBean.setIsRead("1");
                            messageBean.setType(type);
                            messageBean.setContent(msg.getDescription());
                            mDao.createOrUpdate(messageBean);
                            ArrayList<PushMessageBean> messageList = new ArrayList<PushMessageBean>();
                            messageList.clear();
                            // Any remaining unread ("0") message keeps the main-screen badge; none
                            // left hides it.
                            messageList = mDao.queryMessageReadType("0");
                            Intent broadcastIntent = new Intent();
                            if (messageList.size() == 0) { // 消息全部已读
                                broadcastIntent.setAction("hidemainred");
                            } else {
                                broadcastIntent.setAction("showmainred");
                            }
                            sendBroadcast(broadcastIntent);
                        }

                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {

                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                });
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        } else {
            taskId = receiveBundle.getString("taskId");
        }

        // Created after either branch, even when parsing failed, so mLv always has an adapter
        // backed by classList.
        mAdapter = new TaskClassAdapter(classList, this);
        mLv.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen as well as on first start, so the list is reloaded
        // each time. mListener is always set in onCreate before this can run.
        mListener.onRefresh();
    }

    /**
     * Shares classList with the activity instead of copying it; notifyDataSetChanged after
     * changing that list is what refreshes the rows.
     */
    class TaskClassAdapter extends BaseAdapter {

        private ArrayList<ChooseClassBean> classBeans = null;
        private Context mContext;

        public TaskClassAdapter(ArrayList<ChooseClassBean> classBeans, Context mContext) {
            this.classBeans = classBeans;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return classBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return classBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not follow a class across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_classlist, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.classname_tv);
                viewHolder.classCode = (TextView) convertView.findViewById(R.id.classcode_tv);
                viewHolder.states = (TextView) convertView.findViewById(R.id.class_state_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ChooseClassBean classbean = classBeans.get(position);
            viewHolder.name.setText(classbean.getClassName());
            viewHolder.classCode.setText(classbean.getClassCode());
            // Each branch sets text, colour and background together, because a recycled row still
            // carries the previous row's styling.
            if ("0".equals(classbean.getStatus())) {// 待执行
                viewHolder.states.setText("待执行");
                viewHolder.states.setTextColor(getResources().getColor(R.color.white));
                viewHolder.states.setBackgroundResource(R.drawable.task_classstate_bg_blue);
            } else if ("1".equals(classbean.getStatus())) {// 执行中
                viewHolder.states.setText("执行中");
                viewHolder.states.setTextColor(getResources().getColor(R.color.white));
                viewHolder.states.setBackgroundResource(R.drawable.task_classstate_bg_23c8);
            } else if ("2".equals(classbean.getStatus())) {// 已完成
                viewHolder.states.setText("已完成");
                viewHolder.states.setTextColor(getResources().getColor(R.color.color_3));
                viewHolder.states.setBackgroundResource(R.drawable.task_classstate_bg_eee);
            } else if ("3".equals(classbean.getStatus())) {// 已驳回
                viewHolder.states.setText("已驳回");
                viewHolder.states.setTextColor(getResources().getColor(R.color.white));
                viewHolder.states.setBackgroundResource(R.drawable.task_classstate_bg_red);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView name;
            public TextView classCode;
            public TextView states;
        }

    }

}
