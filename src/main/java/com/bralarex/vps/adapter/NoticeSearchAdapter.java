/*
 * Shows at most three push messages as search-result rows and colors each match of the current
 * search text within the message content. The caller sets the search text with setSearchContent
 * before the list draws, and getView reads it on every bind. Rows are recycled through a
 * ViewHolder stored as the view's tag. Each bind rewrites the text, time, class name, time
 * visibility and background, so those views keep nothing from the previous message.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.ui.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeSearchAdapter extends BaseAdapter {
    private Context context;
    private List<PushMessageBean> pushMessageBeens;
    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public NoticeSearchAdapter(Context context, List<PushMessageBean> pushMessageBean) {
        this.context = context;
        this.pushMessageBeens = pushMessageBean;
    }

    @Override
    public int getCount() {
        // Caps the row count at three. A list of 5 messages yields 3 rows and a list of 2 yields
        // 2, so only the first three list entries are ever bound.
        return pushMessageBeens.size() <= 3 ? pushMessageBeens.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        return pushMessageBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its holder in its tag. A new row is inflated, bound once
        // and tagged, so later reuse skips the id lookups.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_searchmessage, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        PushMessageBean messageBean = pushMessageBeens.get(position);
        String type = messageBean.getType();
        // highlight every occurrence of the search text
        SpannableString s = new SpannableString(messageBean.getContent());
        // Pattern.quote makes the search text match literally, so characters such as '.' or '*'
        // are not read as regex syntax.
        Pattern p = Pattern.compile(Pattern.quote(getSearchContent()));
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // Each match gets its own span over [start, end). For content "abab" and search "ab",
            // the spans cover 0-2 and 2-4.
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffec00)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        viewHolder.nameTv.setText(s);
        viewHolder.timeTv.setText(messageBean.getPushTime());
        viewHolder.classnameTv.setText(messageBean.getClassName());
        // A message id of "0" shows the launcher icon and hides the time. Any other id shows the
        // time and picks an avatar by type: a student face for 7 and 8, and a teacher face for the
        // listed teacher types, with the name passed in to build the default face.
        if ("0".equals(messageBean.getMessageId())) {
            viewHolder.timeTv.setVisibility(View.GONE);
            viewHolder.iconImg.setText("");
            viewHolder.iconImg.setImageResource(R.mipmap.ic_launcher);
        } else {
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            if ("7".equals(type) || "8".equals(type)) {
                // student's avatar
                com.bralarex.vps.utils.Utils.setHead(context,viewHolder.iconImg, messageBean.getImageName(),
                       com.zenlenix.utils.Utils.getDefaultFace2(0,messageBean.getStudentName()));
            } else if ("10".equals(type) || "11".equals(type) || "15".equals(type) || "16".equals(type) || "17".equals(
                    type) || "25".equals(type) || "29".equals(type)) {
                // teacher's avatar
                com.bralarex.vps.utils.Utils.setHead(context,viewHolder.iconImg, messageBean.getImageName(),
                        com.zenlenix.utils.Utils.getDefaultFace2(1,messageBean.getTeacherName()));
            }
        }
        viewHolder.rootLayout.setBackgroundResource(R.color.transparent);

        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.head_iv)
        CircleImageView iconImg;
        @Bind(R.id.head_name)
        TextView nameTv;
        @Bind(R.id.time_tv)
        TextView timeTv;
        @Bind(R.id.classname_tv)
        TextView classnameTv;
        @Bind(R.id.root_layout)
        LinearLayout rootLayout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
