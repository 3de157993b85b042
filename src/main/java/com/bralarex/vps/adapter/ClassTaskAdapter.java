/*
 * Lists group tasks, showing each task's title, content, status, time range and group name. Rows
 * reuse a ViewHolder stored in the view's tag, whose fields ButterKnife binds in its constructor.
 * updataList swaps in a new list and refreshes the view.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.GroupTaskBean;

import java.util.List;

public class ClassTaskAdapter extends BaseAdapter {
    private List<GroupTaskBean> taskList;
    private Context mContext;

    public ClassTaskAdapter(Context mContext, List<GroupTaskBean> taskList) {
        this.mContext = mContext;
        this.taskList = taskList;
    }

    /**
     * Replaces the list reference without copying it, then notifies the list view to redraw.
     */
    public void updataList(List<GroupTaskBean> taskList) {
        this.taskList = taskList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (taskList != null && taskList.size() != 0) {
            return taskList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // A null or empty list makes getItem return the Integer 0 instead of a GroupTaskBean.
        if (taskList != null && taskList.size() != 0) {
            return taskList.get(i);
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled rows reuse the holder from the tag; new rows inflate item_task2 and bind a
        // fresh holder.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(mContext, R.layout.item_task2, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        GroupTaskBean taskBean = taskList.get(i);
        holder.tv_title.setText(taskBean.getTitle());
        holder.tv_content.setText(taskBean.getContent());
        // Status "1" means completed (blue), "0" not completed (red), "2" rejected and to be
        // checked in again (red); any other value leaves tv_state as the recycled row had it.
        if (taskBean.getStatus().equals("1")) {
            holder.tv_state.setText("已完成");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_0076ff));
        } else if (taskBean.getStatus().equals("0")) {
            holder.tv_state.setText("未完成");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_ff0000));
        } else if (taskBean.getStatus().equals("2")) {
            holder.tv_state.setText("已驳回，请重新打卡");
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_ff0000));
        }
        // Joins the times as given, for example "任务时间：9:00-10:00".
        holder.tv_task_time.setText("任务时间：" + taskBean.getBeginTime() + "-" + taskBean.getEndTime());
        holder.tv_group_name.setText("团队：" + taskBean.getGroupName());
        return view;
    }

    class ViewHolder {

        @Bind(R.id.tv_task_title)
        TextView tv_title;
        @Bind(R.id.tv_state)
        TextView tv_state;
        @Bind(R.id.tv_task_content)
        TextView tv_content;
        @Bind(R.id.tv_task_time)
        TextView tv_task_time;
        @Bind(R.id.tv_group_name)
        TextView tv_group_name;

        /**
         * Fills the five annotated fields from the row view; a missing ID throws here.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
