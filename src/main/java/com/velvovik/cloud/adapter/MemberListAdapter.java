/*
 * Binds a list of group and member entries to rows showing a name, a description, an enter arrow,
 * an invited flag, a checkbox and an avatar view. The description comes from one of two sources
 * chosen once in the constructor: with an entId of 0 it is a member type name from a string array,
 * otherwise a comma-joined list of role names looked up for that id. The mode decides which of the
 * arrow, invited flag and checkbox are visible. The list can be replaced through setList or
 * dropped through clearList.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.net.CompareMananger;

import java.util.ArrayList;

public class MemberListAdapter extends BaseAdapter {

    /**
     * Display modes: MODE_LIB_MEMBER_LIST shows the arrow or the invited flag, MODE_REMIND shows a
     * checkbox, MODE_SEARCH shows neither.
     */
    public static final int MODE_LIB_MEMBER_LIST = 0;
    public static final int MODE_REMIND = 1;
    public static final int MODE_SEARCH = 2;

    private ArrayList<GroupAndMemberData> mList;
    private LayoutInflater mInflater;
    private String[] mMemberTypeNames;
    private SparseArray<String> mEntRolesMap;
    private Context mContext;
    private int mode;
    /**
     * Zero selects mMemberTypeNames; any other value selects mEntRolesMap, so only the matching
     * one of the two is ever set.
     */
    private int mEntId;

    public MemberListAdapter(Context context, ArrayList<GroupAndMemberData> list, int mode, int entId) {

        mInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;
        mEntId = entId;
        if (mEntId == 0) {
            mMemberTypeNames = context.getResources().getStringArray(
                    R.array.member_type_array_items);
        } else {
            mEntRolesMap = CompareMananger.getRoleNamesFromEnt(entId);
        }
        this.mode = mode;
    }

    @Override
    public int getCount() {

        // A null list gives zero rows, which is what clearList leaves behind.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {

        return mList == null ? null : mList.get(position);
    }

    /**
     * Drops the adapter's reference, leaving the list object itself untouched, then redraws with
     * no rows.
     */
    public void clearList() {

        if (mList != null) {
            mList = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.member_item, null);
            holder = new MemberListAdapter.ViewHolder();
            holder.desc = (TextView) convertView.findViewById(R.id.member_description);
            holder.avatar = (ImageView) convertView.findViewById(R.id.member_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.member_name);
            holder.check = (ImageView) convertView.findViewById(R.id.member_check);
            holder.enter = (ImageView) convertView.findViewById(R.id.member_enter_img);
            holder.invited = (TextView) convertView.findViewById(R.id.member_invited_flag);

            convertView.setTag(holder);
        } else {
            holder = (MemberListAdapter.ViewHolder) convertView.getTag();
        }

        GroupAndMemberData data = mList.get(position);
        holder.name.setText(data.getName());
        if (mEntId == 0) {
            int type = data.getMemberType();
            // A type of -1 shows no text; any other value indexes mMemberTypeNames directly, so it
            // must lie within the array.
            String typeString = type == -1 ? ""
                    : mMemberTypeNames[type];
            holder.desc.setText(typeString);
        } else {
            // Each role id must parse as an int; ids with no name in the map are skipped.
            String[] roleIds = data.getRoleIdsArray();
            String descriptions = "";
            for (int i = 0; i < roleIds.length; i++) {
                String roleDecription = mEntRolesMap.get(Integer.parseInt(roleIds[i]));
                if (!TextUtils.isEmpty(roleDecription)) {
                    // A comma follows every name except the one at the last index: ids "3" and "5"
                    // mapped to A and B give "A,B".
                    descriptions = descriptions + (roleDecription + (i == roleIds.length - 1
                            ? "" : ","));
                }
            }
            holder.desc.setText(descriptions);
        }

        holder.desc.setVisibility(View.VISIBLE);
        // In the library member list an invited member shows the invited flag in place of the
        // enter arrow.
        if (mode == MODE_LIB_MEMBER_LIST) {
            holder.enter.setVisibility(data.isInvited() ? View.GONE : View.VISIBLE);
            holder.invited.setVisibility(data.isInvited() ? View.VISIBLE : View.GONE);
        } else if (mode == MODE_REMIND || mode == MODE_SEARCH) {
            holder.enter.setVisibility(View.GONE);
            holder.invited.setVisibility(View.GONE);
        }

        // Only remind mode shows the checkbox, but its image follows isSelected in every mode.
        holder.check.setVisibility(mode == MODE_REMIND ? View.VISIBLE : View.GONE);
        holder.check.setImageResource(data.isSelected() ? R.drawable.checkbox_checked
                : R.drawable.checkbox_normal);

        if (!TextUtils.isEmpty(data.getLogUrl())) {
            // logo is not loaded
        }
        return convertView;
    }

    public ArrayList<GroupAndMemberData> getList() {

        return mList;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so to redraw.
     */
    public void setList(ArrayList<GroupAndMemberData> list) {

        this.mList = list;
    }

    private static class ViewHolder {

        private TextView name;
        private TextView invited;
        private ImageView avatar;
        private ImageView check;
        private ImageView enter;
        private TextView desc;
    }
}
