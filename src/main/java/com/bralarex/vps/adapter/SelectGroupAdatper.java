/*
 * Shows groups with checkboxes and collects the user's choice. The ids of the selected groups live
 * in groupIds, seeded from the list passed in, and each checkbox tap adds or removes one id there.
 * getGroupBeanList turns those ids back into the caller's list, in display order. Each row's
 * checked state is redrawn from groupIds, so it survives row recycling.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.GroupBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupAdatper extends BaseAdapter {
    private List<GroupBean> groupBeanList;
    /**
     * The caller's own list; getGroupBeanList clears and refills this same object rather than
     * building a new one.
     */
    private ArrayList<GroupBean> selectGroupList;
    /**
     * Ids of the selected groups, the single source of the checked state. A null or empty starting
     * selection leaves it empty.
     */
    private ArrayList<String> groupIds;
    private Context mContext;

    public SelectGroupAdatper(Context mContext, List<GroupBean> groupBeanList, ArrayList<GroupBean> selectGroupList) {
        this.mContext = mContext;
        this.groupBeanList = groupBeanList;
        this.selectGroupList = selectGroupList;
        groupIds = new ArrayList<String>();
        if (selectGroupList == null || selectGroupList.size() == 0) {

        } else {
            for (GroupBean bean : selectGroupList) {
                groupIds.add(bean.getGroupId());
            }
        }
    }

    /**
     * Replaces the shown groups but keeps groupIds, so earlier selections remain in groupIds.
     */
    public void updataList(List<GroupBean> beanList) {
        groupBeanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (groupBeanList == null || groupBeanList.size() == 0) ? 0 : groupBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return (groupBeanList == null || groupBeanList.size() == 0) ? position : groupBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_select_group, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        final GroupBean mGroupBean = groupBeanList.get(position);
        viewHolder.tv_group_name.setText(mGroupBean.getGroupName());
        // The checkbox is set on every bind because a recycled row would otherwise keep the tick
        // of another group.
        if (groupIds.contains(mGroupBean.getGroupId())) {
            viewHolder.cb.setChecked(true);
        } else {
            viewHolder.cb.setChecked(false);
        }
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The CheckBox has already toggled when onClick runs, so isChecked gives the new
                // state: checked adds the id, unchecked removes it.
                if (finalViewHolder.cb.isChecked()) {
                    groupIds.add(mGroupBean.getGroupId());
                } else {
                    if (groupIds.contains(mGroupBean.getGroupId())) {
                        groupIds.remove(mGroupBean.getGroupId());
                    }
                }
            }
        });
        return convertView;
    }

    public ArrayList<GroupBean> getGroupBeanList() {
        selectGroupList.clear();
        // Only groups in the current groupBeanList are returned, in that list's order. A selected
        // id whose group is not in it is left out of the result, though it stays in groupIds.
        for (GroupBean bean : groupBeanList) {
            if (groupIds.contains(bean.getGroupId())) {
                selectGroupList.add(bean);
            }
        }
        return selectGroupList;
    }

    class ViewHolder {

        @Bind(R.id.tv_group_name)
        TextView tv_group_name;
        @Bind(R.id.checkbox)
        CheckBox cb;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
