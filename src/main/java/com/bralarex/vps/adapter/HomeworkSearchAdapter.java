/*
 * Shows homework search results as list rows, at most three of them, each with the setter's
 * teacher, a handed-in-over-total ratio and the homework name. In the name, every literal
 * occurrence of the current search text is colored. getView recycles row views through a
 * ViewHolder stored as the view's tag. The ViewHolder gets its TextViews from ButterKnife.bind.
 * setSearchContent supplies the highlight text, which is read again each time a row is drawn.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.HomeworkListBean;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeworkSearchAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HomeworkListBean> homeworkHistoryBeans;
    /**
     * Search text to highlight in names; it is read on every getView call.
     */
    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public HomeworkSearchAdapter(Context context, ArrayList<HomeworkListBean> homeworkHistoryBeans) {
        this.context = context;
        this.homeworkHistoryBeans = homeworkHistoryBeans;
    }

    /**
     * Caps the list at three rows, for example five results show three and two results show two.
     */
    @Override
    public int getCount() {
        if (homeworkHistoryBeans.size() <= 3) {
            return homeworkHistoryBeans.size();
        } else {
            return 3;
        }

    }

    @Override
    public Object getItem(int position) {
        return homeworkHistoryBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as a tag, so only newly inflated rows create
        // and attach one.
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_searchhomework, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        HomeworkListBean homeworkHistoryBean = homeworkHistoryBeans.get(position);
        holder.chutiren.setText("(出题人：" + homeworkHistoryBean.getTeacherName() + "老师)");
        holder.homeworkScale.setText(homeworkHistoryBean.getHandWorkCount() + "/" + homeworkHistoryBean.getStudentTotalCount());
        // Counts are compared with equals, so a full class such as 30/30 gets color_3eb, while
        // 12/30 gets color_fc3949.
        holder.homeworkScale.setTextColor(homeworkHistoryBean.getHandWorkCount().equals(homeworkHistoryBean.getStudentTotalCount()) ? context.getResources().getColor(R.color.color_3eb) : context.getResources().getColor(R.color.color_fc3949));

        SpannableString spannableString = new SpannableString(homeworkHistoryBean.getName());
        int start, end;
        //正则搜索
        String patternString = getSearchContent();
        // Pattern.quote makes characters such as '.' or '*' in the search text match literally.
        // For the name "数学作业数学" and the search "数学", the loop below adds spans at 0–2 and 4–6.
        Pattern pattern = Pattern.compile(Pattern.quote(patternString));
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            start = matcher.start();
            end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffec00)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.text.setText(spannableString);

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.chutiren)
        TextView chutiren;
        @Bind(R.id.homeworkScale)
        TextView homeworkScale;
        @Bind(R.id.childto)
        TextView text;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
