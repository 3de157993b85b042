/*
 * Shows a list of history entries, each as a coloured sentence about a member's action, an
 * optional filename, a formatted date and an avatar view. When the list passed to the constructor
 * is empty, the adapter reports a single row and draws a "no history" placeholder in place of data
 * rows. getCount, getItem and getView all branch on the same isEmpty flag, so they always agree on
 * which of the two modes is active.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.HistoryData;
import com.velvovik.library.util.Util;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Row count reported while the list is empty, so the list view draws exactly one placeholder
     * row instead of nothing.
     */
    private static final int EMPTY_COUNT = 1;

    private ArrayList<HistoryData> mList;

    private LayoutInflater mInflater;

    /**
     * Set only in the constructor from the list's size and never recomputed in this class, so rows
     * added to the list later still show the placeholder until a new adapter is built.
     */
    private boolean isEmpty;

    public HistoryAdapter(Context context, ArrayList<HistoryData> list) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
        isEmpty = mList.size() == 0 ? true : false;
        mContext = context;
    }

    @Override
    public int getCount() {
        return isEmpty ? EMPTY_COUNT : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // The placeholder row has no data item; otherwise position must lie within the list.
        return isEmpty ? null : (mList == null ? null : mList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isEmpty) {
            // Placeholder row: the empty layout, given a background colour and the no-history tip.
            convertView = mInflater.inflate(R.layout.empty_for_history_remark, null);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_f));
            TextView text = (TextView) convertView.findViewById(R.id.empty);
            text.setText(R.string.tip_no_history);
        } else {
            ViewHolder holder = null;
            // Child views are looked up once on inflation and cached in the tag, so a recycled
            // convertView reuses its ViewHolder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.info_desc, null);

                holder = new HistoryAdapter.ViewHolder();
                holder.act = (TextView) convertView.findViewById(R.id.info_desc_info_tv);
                holder.desc = (TextView) convertView.findViewById(R.id.info_desc_date_tv);
                holder.avatar=(ImageView) convertView.findViewById(R.id.info_desc_avatar_iv);
                holder.comment = (TextView) convertView.findViewById(R.id.info_desc_comment_tv);

                convertView.setTag(holder);
            } else {
                holder = (HistoryAdapter.ViewHolder) convertView.getTag();
            }
            HistoryData data = mList.get(position);
            // A getDir() of 1 picks the folder wording and any other value the file wording; both
            // formats receive the member name, then the action.
            String actStr = String.format((data.getDir() == 1 ? mContext.getString(R.string.format_act_of_folder) : mContext.getString(R.string.format_act_of_file))
                    , data.getMemberName(), data.getAct());
            // The bold coloured span assumes the formatted text puts the action one character
            // after the member name: name "Ann" and action "add" give start 4 and end 7.
            int start = data.getMemberName().length() + 1;
            int end = start + data.getAct().length();
            // Actions equal to the localized add string are drawn green; every other action is
            // blue.
            int color = data.getAct().equals(mContext.getString(R.string.add)) ? R.color.color_green : R.color.color_blue;
            SpannableStringBuilder builder = Util.getSepecialfyString(actStr,mContext.getResources().getColor(color), Typeface.BOLD, start, end);
            holder.act.setText(builder);

            String comment=data.getFilename();
            // Visibility is set on both branches because a recycled row may still carry GONE from
            // an earlier item.
            if (TextUtils.isEmpty(comment)) {
                holder.comment.setVisibility(View.GONE);
            }else {
                holder.comment.setVisibility(View.VISIBLE);
                holder.comment.setText(comment);
            }

            holder.desc.setText(Util.customFormat(data.getDateline(), mContext));
            if (!TextUtils.isEmpty(data.getAvatar())) {
                // avatar is not loaded
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView act;
        private TextView desc;
        private ImageView avatar;
        private TextView comment;
    }

}
