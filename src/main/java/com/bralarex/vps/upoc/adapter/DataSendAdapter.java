/*
 * Shows one row per shareable class, with a checkbox, the class title, code, time range, print
 * time and address, and the student names. The checkbox state is kept on each item through
 * setSelect, so a recycled row shows the right state when it is bound again. Every selection
 * change is passed to the hosting DataSendActivity through sendDataList, together with a tab
 * number picked from whichever fragment reference was set. The adapter must be built with a
 * DataSendActivity as its context, because both click handlers cast the context to that type.
 */
package com.bralarex.vps.upoc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.upoc.activity.DataSendActivity;
import com.bralarex.vps.upoc.bean.GetResShareClassList;
import com.bralarex.vps.upoc.fragment.CompleteClassFragment;
import com.bralarex.vps.upoc.fragment.EndClassFragment;
import com.bralarex.vps.upoc.fragment.HaveClassFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class DataSendAdapter extends XdfBaseAdapter {
    private LayoutInflater inflater;

    /**
     * Only one of these three is expected to be set. The click handlers test them in the order h,
     * c, e, and the first one that is not null picks the tab number.
     */
    private HaveClassFragment hFragmen = null;
    private CompleteClassFragment cFragment = null;
    private EndClassFragment eFragment = null;

    public DataSendAdapter(Context context, List<GetResShareClassList.GetResShareClassItem> dataList) {
        super(context, dataList);
        inflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the backing list that getCount and getItem read, then asks the list to redraw.
     */
    public void setDataList(List<GetResShareClassList.GetResShareClassItem> dataList) {
        this.objects = dataList;
        notifyDataSetChanged();
    }

    public void sethFragmen(HaveClassFragment hFragmen) {
        this.hFragmen = hFragmen;
    }

    public void seteFragment(EndClassFragment eFragment) {
        this.eFragment = eFragment;
    }

    public void setcFragment(CompleteClassFragment cFragment) {
        this.cFragment = cFragment;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_data_send, parent, false);
            holder = new ViewHolder();
            holder.content_fram = (LinearLayout) convertView.findViewById(R.id.content_fram);
            holder.select_cb = (CheckBox) convertView.findViewById(R.id.select_cb);
            holder.adapter_class_title = (TextView) convertView.findViewById(R.id.adapter_class_title);
            holder.adapter_class_details = (TextView) convertView.findViewById(R.id.adapter_class_details);
            holder.adapter_class_address = (TextView) convertView.findViewById(R.id.adapter_class_address);
            holder.adapter_class_data = (TextView) convertView.findViewById(R.id.adapter_class_data);
            holder.adapter_class_names = (TextView) convertView.findViewById(R.id.adapter_class_names);
            holder.adapter_class_describe = (TextView) convertView.findViewById(R.id.adapter_class_describe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GetResShareClassList.GetResShareClassItem itemBean = (GetResShareClassList.GetResShareClassItem) getItem(position);

        if (TextUtils.isEmpty(itemBean.getStudentsName())) {
            holder.adapter_class_names.setText("暂无学员");
        } else {
            holder.adapter_class_names.setText(itemBean.getStudentsName());
        }
        // The checkbox is set again on every bind from the item's own flag, because a recycled row
        // still holds the last item's check state.
        if (itemBean.isSelect()) {
            holder.select_cb.setChecked(true);
        } else {
            holder.select_cb.setChecked(false);
        }

        holder.adapter_class_title.setText(itemBean.getClassName());
        holder.adapter_class_details.setText(itemBean.getClassCode());
        holder.adapter_class_data.setText(itemBean.getBeginTime() + "-" + itemBean.getEndTime());
        holder.adapter_class_describe.setText(itemBean.getPrintTime());
        holder.adapter_class_address.setText(itemBean.getPrintAddress());
        String[] studentNames;
        if (itemBean.getStudentNames() == null) {
            studentNames = new String[1];
            studentNames[0] = "暂无学员";
        } else {
            studentNames = itemBean.getStudentNames()
                                                     .split(",|，");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < studentNames.length; i++) {
            sb.append(studentNames[i] + " ");
        }
        if (itemBean.getMemberCount() > 3) {
            sb.append("...");
        }
        // The listener is replaced on every bind so that it refers to the current position and
        // item, not to those of whatever row this view showed before.
        holder.select_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // By the time onClick runs, the checkbox has already toggled itself, so isChecked
                // gives the new state.
                boolean isSelect = holder.select_cb.isChecked();
                itemBean.setSelect(isSelect);
                // The value starts at 1 and stays 1 when no fragment is set. For example, when
                // only cFragment is set, the first test fails and the second gives 2.
                int nowF = 1;
                if (hFragmen != null) {
                    nowF = 1;
                } else if (cFragment != null) {
                    nowF = 2;
                } else if (eFragment != null) {
                    nowF = 3;
                }
                // An item with an empty class code still has its select flag updated, but nothing
                // is reported to the activity.
                if (!TextUtils.isEmpty(itemBean.getClassCode())) {
                    ((DataSendActivity) context).sendDataList(nowF, isSelect, position, itemBean.getClassCode());
                }
            }
        });
        holder.content_fram.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A tap on the row body toggles the checkbox by hand, then reads the result back
                // so both tap paths report the same state.
                holder.select_cb.setChecked(!holder.select_cb.isChecked());
                boolean isSelect = holder.select_cb.isChecked();
                itemBean.setSelect(isSelect);
                int nowF = 1;
                if (hFragmen != null) {
                    nowF = 1;
                } else if (cFragment != null) {
                    nowF = 2;
                } else if (eFragment != null) {
                    nowF = 3;
                }
                if (!TextUtils.isEmpty(itemBean.getClassCode())) {
                    ((DataSendActivity) context).sendDataList(nowF, isSelect, position, itemBean.getClassCode());
                }

            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout content_fram;
        CheckBox select_cb;
        TextView adapter_class_title;
        TextView adapter_class_details;
        TextView adapter_class_address;
        TextView adapter_class_data;
        TextView adapter_class_names;
        TextView adapter_class_describe;

    }
}
