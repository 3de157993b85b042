/*
 * Lists the classes a resource has already been sent to, and can show a checkbox on each row for
 * choosing which sends to withdraw. The recall choice is stored on each item, and after every
 * change isSelectedAll brings the outside "select all" checkbox into line with the items. The
 * isSpoc and isVideo flags turn on extra rows for the lesson number, the lesson date and the view
 * limit. isSelectEmpty lets the caller check whether anything is chosen before acting.
 */
package com.bralarex.vps.upoc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.upoc.bean.GetResShareClassList;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class HaveSentToAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, but the constructor and setDataList replace it with the list the
     * caller passes in.
     */
    private List<GetResShareClassList.GetResShareClassItem> dataList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private boolean isWithdraw = false;
    private boolean isSelectAll = false;
    private boolean isSpoc = false;
    /**
     * The outside "select all" checkbox. isSelectedAll writes to it, so it must not be null once
     * any row can change.
     */
    private CheckBox all;
    private boolean isVideo;

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }
    public HaveSentToAdapter(Context mContext, List<GetResShareClassList.GetResShareClassItem> dataList, CheckBox mCb) {
        context = mContext;
        this.dataList = dataList;
        all = mCb;
        inflater = LayoutInflater.from(context);
    }

    public void setDataList(List<GetResShareClassList.GetResShareClassItem> beans) {
        this.dataList = beans;
        notifyDataSetChanged();
    }

    public boolean isWithdraw() {
        return isWithdraw;
    }

    /**
     * Redraws the list so that each row's checkbox visibility follows the new mode at once.
     */
    public void setWithdraw(boolean withdraw) {
        isWithdraw = withdraw;
        notifyDataSetChanged();
    }
    /**
     * Unlike setWithdraw, this does not redraw the list; the new value takes effect the next time
     * rows are bound.
     */
    public void setSendToSpoc(boolean isSpoc) {
        this.isSpoc = isSpoc;
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_hava_send, viewGroup, false);
            holder = new ViewHolder();
            holder.select_cb = (CheckBox) view.findViewById(R.id.select_cb);
            holder.lay_content = (LinearLayout) view.findViewById(R.id.video_havesend_include_content);
            holder.content_count_fram = (LinearLayout) view.findViewById(R.id.class_count_fram);
            holder.adapter_class_title = (TextView) view.findViewById(R.id.adapter_class_title);
            holder.adapter_class_details = (TextView) view.findViewById(R.id.adapter_class_details);
            holder.adapter_class_address = (TextView) view.findViewById(R.id.adapter_class_address);
            holder.adapter_class_data = (TextView) view.findViewById(R.id.adapter_class_data);
            holder.adapter_class_names = (TextView) view.findViewById(R.id.adapter_class_names);
            holder.adapter_class_describe = (TextView) view.findViewById(R.id.adapter_class_describe);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.bottom_line2 = (LinearLayout) view.findViewById(R.id.bottom_line2);
            holder.class_count = (TextView) view.findViewById(R.id.class_count);
            holder.class_count_date = (TextView) view.findViewById(R.id.class_count_date);
            holder.watch_count = (TextView) view.findViewById(R.id.watch_count);
            holder.lay_watch_count = (LinearLayout) view.findViewById(R.id.layout_watch_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Checkboxes are shown only in withdraw mode. Each item's recall flag is still bound below
        // even when the box is hidden.
        if (isWithdraw) {
            holder.select_cb.setVisibility(View.VISIBLE);
        } else {
            holder.select_cb.setVisibility(View.GONE);
        }
        final GetResShareClassList.GetResShareClassItem itemBean = (GetResShareClassList.GetResShareClassItem) getItem(position);
        holder.adapter_class_title.setText(itemBean.getClassName());
        holder.adapter_class_details.setText(itemBean.getClassCode() + " 班级人数" + itemBean.getStudentsNum() + "人");
        holder.adapter_class_data.setText(itemBean.getBeginTime() + "-" + itemBean.getEndTime());
        holder.adapter_class_describe.setText(itemBean.getPrintTime());
        holder.adapter_class_address.setText(itemBean.getPrintAddress());
        if (TextUtils.isEmpty(itemBean.getStudentsName())) {
            holder.adapter_class_names.setText("暂无学员");
        } else {
            holder.adapter_class_names.setText(itemBean.getStudentsName());
        }
        // This listener must be set before the setChecked call further down. If it were set after,
        // a recycled checkbox whose state changes would fire the previous item's listener and
        // write the recall flag onto the wrong item. Set first, it can only rewrite this item's
        // own value.
        holder.select_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                itemBean.setRecall(b);
                isSelectedAll();
            }
        });
        holder.lay_content.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Toggling the box here also fires the checked-change listener, which sets the
                // recall flag. This handler also stores the same state as the item's select flag.
                holder.select_cb.setChecked(!holder.select_cb.isChecked());
                boolean isSelect = holder.select_cb.isChecked();
                itemBean.setSelect(isSelect);
                isSelectedAll();
            }
        });
        if (itemBean.isRecall()) {
            holder.select_cb.setChecked(true);
        } else {
            holder.select_cb.setChecked(false);
        }
        // In video mode this setting is overridden below, where the frame depends on the lesson
        // fields instead.
        if (!isSpoc) {
            holder.content_count_fram.setVisibility(View.GONE);
        } else {
            holder.content_count_fram.setVisibility(View.VISIBLE);
        }
        // Video mode decides each extra row from its own data. When isVideo is false, these views
        // are left as they were.
        if (isVideo) {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.bottom_line2.setVisibility(View.VISIBLE);
            holder.class_count.setText(itemBean.getSelectedLessonNO());
            if (!TextUtils.isEmpty(itemBean.getSelectedSectBegin())){
                // Keeps only the first ten characters. A value that is not empty but is shorter
                // than ten characters throws StringIndexOutOfBoundsException.
                holder.class_count_date.setText(itemBean.getSelectedSectBegin().substring(0, 10));
            }else {
                holder.class_count_date.setText("");
            }
            holder.watch_count.setText(itemBean.getLimitViewCount());
            // The lesson frame is shown only when both the lesson number and the begin time are
            // present; if either is missing, it is hidden.
            if (TextUtils.isEmpty(itemBean.getSelectedLessonNO())
                    || TextUtils.isEmpty(itemBean.getSelectedSectBegin())) {
                holder.content_count_fram.setVisibility(View.GONE);
            }else {
                holder.content_count_fram.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(itemBean.getLimitViewCount())) {
                holder.lay_watch_count.setVisibility(View.GONE);
            }else {
                holder.lay_watch_count.setVisibility(View.VISIBLE);
            }
            // The separator lines are hidden only when all three video fields are empty. If even
            // one is present, both lines are shown.
            if(TextUtils.isEmpty(itemBean.getSelectedLessonNO())
                    && TextUtils.isEmpty(itemBean.getSelectedSectBegin())
                    && TextUtils.isEmpty(itemBean.getLimitViewCount())){
                holder.bottom_line.setVisibility(View.GONE);
                holder.bottom_line2.setVisibility(View.GONE);
            }else {
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.bottom_line2.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * Scans every item and unchecks the outside box at the first item not marked for recall. If no
     * such item is found, including when the list is empty, the box is checked.
     */
    void  isSelectedAll(){
        for (GetResShareClassList.GetResShareClassItem bean : dataList){
            if(!bean.isRecall()){
                all.setChecked(false);
                return;
            }
        }
        all.setChecked(true);
    }

    /**
     * Returns true when no item is marked for recall. An empty list also returns true.
     */
    public boolean isSelectEmpty(){
        for (GetResShareClassList.GetResShareClassItem bean : dataList){
            if(bean.isRecall()){
                return false;
            }
        }
        return true;
    }
    static class ViewHolder {
        LinearLayout lay_content;
        CheckBox select_cb;
        TextView adapter_class_title;
        TextView adapter_class_details;
        TextView adapter_class_address;
        TextView adapter_class_data;
        TextView adapter_class_names;
        TextView adapter_class_describe;
        LinearLayout content_count_fram;
        View bottom_line;
        TextView class_count;
        TextView class_count_date;
        TextView  watch_count;
        LinearLayout bottom_line2;
        LinearLayout lay_watch_count;
    }
}
