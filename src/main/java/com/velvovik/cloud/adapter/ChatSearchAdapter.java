/*
 * Builds each row as a single spannable: the sender's name in gray, a space, then the message text
 * with every case-insensitive match of the search word in blue. The time shown under it comes from
 * the message time scaled down by 1000.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.Util;

import java.util.ArrayList;

/**
 * Chat messages found by a search: the sender (gray) and the text with the key word marked.
 */
public class ChatSearchAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mOrgId;
    private final String mKeyWord;
    private ArrayList<ChatMessageData> mList;

    public ChatSearchAdapter(ArrayList<ChatMessageData> list, Context context, int orgId, String keyWord) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOrgId = orgId;
        // A null key word becomes empty, which turns highlighting off.
        mKeyWord = keyWord == null ? "" : keyWord;
    }

    public void setList(ArrayList<ChatMessageData> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_chat_item, parent, false);
        }
        TextView content = (TextView) convertView.findViewById(R.id.search_chat_content);
        TextView dateline = (TextView) convertView.findViewById(R.id.search_chat_dateline);
        ChatMessageData data = mList.get(position);
        // The name is looked up among the members of the organisation; failing that the raw sender
        // value is shown, or nothing if it is null.
        String sender = MemberDataManager.getInstance().getMemberNameFromOrg(String.valueOf(mOrgId), data.getSender());
        if (TextUtils.isEmpty(sender)) {
            sender = data.getSender() == null ? "" : data.getSender();
        }
        String text = sender + " " + data.getContent();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The gray span covers the sender's name only, not the space after it.
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gk_gray)), 0,
                sender.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (mKeyWord.length() > 0) {
            String lower = text.toLowerCase();
            String key = mKeyWord.toLowerCase();
            // The search starts after the sender's name, so a match in the name is not marked.
            // Example: sender "Ann", text "Ann hello Hello", key "hello" is found at 4, then from
            // 9 at 10, giving two blue spans.
            for (int index = lower.indexOf(key, sender.length()); index >= 0; index = lower.indexOf(key, index + key.length())) {
                builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_blue)), index,
                        index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        content.setText(builder);
        // The message time is divided by 1000 before formatting.
        dateline.setText(Util.formateTime(data.getTime() / 1000L));
        return convertView;
    }
}
