/*
 * Feeds an AdapterView a list of group tasks from GroupTaskBean items, drawing each row through a
 * recycled ViewHolder and wiring two actions per row. The revoke action, shown only to admins on
 * revocable tasks, confirms in a dialog, posts the task id to the revoke endpoint and, on success,
 * either asks the owning fragment to reload or removes the row locally. The completion area hands
 * task details to NewTaskCompletedActivity through the host activity's sendBundle. setDate and
 * setGroupId values are read only when a row is tapped, so they must be set before then.
 */
package com.bralarex.vps.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.NewTaskCompletedActivity;
import com.bralarex.vps.bean.GroupTaskBean;
import com.bralarex.vps.fragment.GroupWorkListFragment;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.ToastUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupTaskAdapter extends BaseAdapter {

    /**
     * Must be a BaseActivity, since the completion click casts it to one.
     */
    private Context mContext;
    private String mRole;
    private List<GroupTaskBean> taskList;
    private String groupId;

    /**
     * May be null; a successful revoke then updates this adapter's own list instead of reloading
     * through the fragment.
     */
    private GroupWorkListFragment mFragment;

    /**
     * The stored date is passed on as "date" when a completion area is tapped; until set it is
     * null.
     */
    public void setDate(String date) {
        this.date = date;
    }

    private String date;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public GroupTaskAdapter(Context mContext, List<GroupTaskBean> taskList, String role, GroupWorkListFragment fragment) {
        this.mContext = mContext;
        this.taskList = taskList;
        this.mRole = role;
        this.mFragment = fragment;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, then redraws.
     */
    public void updataList(List<GroupTaskBean> taskList) {
        this.taskList = taskList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return taskList == null || taskList.size() == 0 ? 0 : taskList.size();
    }

    @Override
    public Object getItem(final int position) {
        return taskList == null || taskList.size() == 0 ? 0 : taskList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so only new rows are inflated and
        // bound.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_task, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final GroupTaskBean bean = taskList.get(position);

        holder.tv_title.setText(bean.getTitle());
        holder.tv_content.setText(bean.getContent());
        // Example: 3 of 5 done reads 完成情况：3/5.
        holder.tv_completion.setText("完成情况：" + bean.getCompleteCount() + "/" + bean.getTotalCount());
        // The role is upper-cased first, so "admin" and "Admin" both match; a revoke state of "a"
        // marks a task that can still be withdrawn.
        if (mRole != null && "ADMIN".equals(mRole.toUpperCase()) && bean.getIsRevoke() != null && bean.getIsRevoke().equals("a")) {
            holder.tv_cancel.setVisibility(View.VISIBLE);
        } else {
            holder.tv_cancel.setVisibility(View.GONE);
        }
        // Status "0" and "2" prompt a check-in in red and "1" shows done in blue; any other or
        // empty status clears the text, so a recycled row does not keep the previous task's label.
        if (!TextUtils.isEmpty(bean.getStatus()) && bean.getStatus().equals("0")) {
            holder.tv_state.setText("未完成，去打卡");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_ff0000));
        } else if (!TextUtils.isEmpty(bean.getStatus()) && bean.getStatus().equals("1")) {
            holder.tv_state.setText("已完成");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
        } else if (!TextUtils.isEmpty(bean.getStatus()) && bean.getStatus().equals("2")) {
            holder.tv_state.setText("被驳回，重新打卡");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_ff0000));
        } else {
            holder.tv_state.setText("");
        }
        // Runs after the status branch, so a withdrawn task shows 已撤回 whatever its status.
        if (!TextUtils.isEmpty(bean.getIsRevoke()) && bean.getIsRevoke().equals("d")) {//如果已经被撤回
            holder.tv_state.setText("已撤回");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_ff0000));
        }
        // A new listener is set on every bind so it captures this position's bean, not the one a
        // recycled row showed before.
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("确定要撤回吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int id) {
                                VdsAgent.onClick(this, dialog, id);
                                MobclickAgent.onEvent(mContext, "groupDeatilToTaskRevoke");
                                Map<String, String> params = new HashMap<>();
                                params.put("taskId", bean.getTaskId());
                                // Only the task id is sent; the follow-up depends on the key
                                // passed to onServerDataCallBack.
                                HttpUtil.postWait(mContext, null, Constant.TASK_REVOKE, params, new IDataCallBack() {
                                    @Override
                                    public void onDBDataCallBack(Object obj) {
                                    }

                                    @Override
                                    public void onServerDataCallBack(int key, String msg, Object obj) {
                                        // The server message is shown for any key; only key 1
                                        // leads to a refresh.
                                        ToastUtil.getInstance().showMyToast(msg);
                                        if (key == 1) {
                                            if (mFragment != null) {
                                                mFragment.refreshData();
                                                mFragment.getMonthTask();
                                            } else {
                                                // Removes the first element equal to bean from the
                                                // list this adapter holds, which is the caller's
                                                // list object, then redraws.
                                                taskList.remove(bean);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onServerDataErrorCallBack(int code, String msg) {

                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int id) {
                                VdsAgent.onClick(this, dialog, id);
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                // Because alert is always an AlertDialog here, the dialog is shown through
                // VdsAgent.showDialog.
                if (!(alert instanceof AlertDialog)) {
                    alert.show();
                } else {
                    VdsAgent.showDialog(alert);
                }
            }
        });
        holder.ll_complete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The five values are written into the host activity's sendBundle before
                // pullInActivity is called with NewTaskCompletedActivity; groupId and date are
                // null if their setters were never called.
                VdsAgent.onClick(this, v);
                ((BaseActivity) mContext).sendBundle.putString("date", date);
                ((BaseActivity) mContext).sendBundle.putString("taskId", bean.getTaskId());
                ((BaseActivity) mContext).sendBundle.putString("groupId", groupId);
                ((BaseActivity) mContext).sendBundle.putString("taskTarget", bean.getTaskTarget());
                ((BaseActivity) mContext).sendBundle.putString("role", bean.getRole());
                ((BaseActivity) mContext).pullInActivity(NewTaskCompletedActivity.class);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views, filled by ButterKnife.bind in the constructor.
     */
    class ViewHolder {
        @Bind(R.id.tv_task_title)
        TextView tv_title;

        @Bind(R.id.tv_task_content)
        TextView tv_content;

        @Bind(R.id.tv_completion)
        TextView tv_completion;

        @Bind(R.id.tv_cancel)
        TextView tv_cancel;

        @Bind(R.id.tv_state)
        TextView tv_state;

        @Bind(R.id.ll_complete_layout)
        LinearLayout ll_complete_layout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
