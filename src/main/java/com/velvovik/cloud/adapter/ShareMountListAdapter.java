/*
 * Feeds a sectioned list in which each section is an enterprise from mEntDataList and its rows are
 * the CompareMount entries stored in mGroupedMounts under that enterprise's id. The constructor
 * and setMountList both first drop enterprises that have no mounts, so every remaining section has
 * at least one row. Row lookups can then index the grouped mounts directly. Row clicks go to the
 * base class first, then to the OnItemClickListener with section and row.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.EntData;
import com.velvovik.library.pinnedlist.SectionAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class ShareMountListAdapter extends SectionAdapter {

    private LayoutInflater mInflater;
    /**
     * Keyed by enterprise id, not by section index. Sections map to ids through mEntDataList.
     */
    private SparseArray<ArrayList<CompareMount>> mGroupedMounts;
    private ArrayList<EntData> mEntDataList;
    private Context mContext;
    private OnItemClickListener mListener;

    public ShareMountListAdapter(Context context, SparseArray<ArrayList<CompareMount>> groupedMounts
            , ArrayList<EntData> entDataList,OnItemClickListener listener) {
        super();
        this.mGroupedMounts = groupedMounts;
        this.mEntDataList = entDataList;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mListener = listener;

        removeErrorList();

        sortList();
    }

    /**
     * 移除错误数据
     */
    private void removeErrorList() {
        //这里处理下，把无文件夹的企业过滤掉
        Iterator<EntData> iterator = mEntDataList.iterator();
        // Removal goes through the iterator, which avoids ConcurrentModificationException, and it
        // shrinks the caller's list itself. Example: enterprises with ids 1 and 2 but mounts only
        // under id 1 leave one section, and numberOfRows(0) is the size of that group.
        while (iterator.hasNext()) {
            EntData entData = iterator.next();
            if (mGroupedMounts.get(entData.getEntId()) == null || mGroupedMounts.get(entData.getEntId()).size() == 0) {
                iterator.remove();
            }
        }
    }

    private void sortList() {
    }


    @Override
    public int numberOfSections() {
        return mEntDataList.size();
    }

    @Override
    public int numberOfRows(int section) {
        int tmpSection = 0;
        // A negative section is read as section 0, so numberOfRows(-1) returns the first
        // enterprise's row count.
        if (section > 0) {
            tmpSection = section;
        }
        int entId = mEntDataList.get(tmpSection).getEntId();
        ArrayList<CompareMount> p = getMountsFromEntId(entId);
        return p != null ? p.size() : 0;
    }

    private ArrayList<CompareMount> getMountsFromEntId(int entId) {
        return mGroupedMounts.get(entId);
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.share_mount_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.team_item_name);
            holder.img = (ImageView) convertView.findViewById(R.id.team_item_pic_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int entId = mEntDataList.get(section).getEntId();
        // This lookup relies on removeErrorList having dropped every enterprise whose group is
        // missing or empty.
        CompareMount data = mGroupedMounts.get(entId).get(row);
        holder.name.setText(data.getOrgName());
        String thumbNailUrl = data.getOrgLogUrl();
        if (!TextUtils.isEmpty(thumbNailUrl)) {
            //TODO 渲染逻辑
        }
        return convertView;
    }

    @Override
    public Object getRowItem(int section, int row) {
        int entId = mEntDataList.get(section).getEntId();
        return mGroupedMounts.get(entId).get(row);
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        // Every section, the first included, gets a header with the enterprise name.
        return true;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        ViewHeaderHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.share_mount_header, null);
            holder = new ViewHeaderHolder();
            holder.name = (TextView) convertView.findViewById(R.id.share_mount_ent_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHeaderHolder) convertView.getTag();
        }
        holder.name.setText(mEntDataList.get(section).getEntName());
        return convertView;
    }

    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
        // The base handling runs before the listener sees the click.
        super.onRowItemClick(parent, view, section, row, id);
        mListener.onItemClick(parent, view, section, row, id);
    }

    public void setMountList(SparseArray<ArrayList<CompareMount>> groupedMounts, ArrayList<EntData> entDataList) {
        // Both references are replaced before filtering, so removal checks the new list against
        // the new map before the redraw.
        this.mGroupedMounts = groupedMounts;
        this.mEntDataList = entDataList;
        //移除错误数据节点
        removeErrorList();

        sortList();
        //更新
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView name;
        ImageView img;
    }

    static class ViewHeaderHolder {
        TextView name;
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int section, int row, long id);
    }
}
