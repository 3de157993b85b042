/*
 * Lists member search results and highlights where the search key occurs in the field being
 * searched. type selects that field: 1 matches the phone number, 0 the email, and any other value
 * the nickname. Only the matched field gets spans. updateList swaps the list and type and redraws.
 * setKey only stores the key, so a new key shows on the next redraw, such as the updateList call
 * that follows it.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.ui.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchMemberAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChooseAdminBean> adminBeanList;
    /**
     * Search mode read by getView: 1 phone, 0 email, anything else nickname. Only the constructor
     * and updateList change it.
     */
    private int type = 0;
    /**
     * Text to highlight; null or empty shows the field as plain text. It survives updateList, so
     * an old key stays highlighted until it is set again.
     */
    private String key;

    public SearchMemberAdapter(Context mContext, List<ChooseAdminBean> adminBeanList, int type) {
        this.mContext = mContext;
        this.adminBeanList = adminBeanList;
        this.type = type;
    }

    public void updateList(List<ChooseAdminBean> adminBeanList, int type) {
        this.type = type;
        this.adminBeanList = adminBeanList;
        notifyDataSetChanged();
    }

    /**
     * Returns this so the call can be chained, e.g. adapter.setKey(k).updateList(list, type).
     */
    public SearchMemberAdapter setKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public int getCount() {
        return adminBeanList != null ? adminBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return adminBeanList != null ? adminBeanList.get(position) : position;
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
            convertView = View.inflate(mContext, R.layout.item_searchmember, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ChooseAdminBean adminBean = adminBeanList.get(position);
        if (type == 1) {//检索手机号
            viewHolder.tv_name.setText(adminBean.getNickname());
            if (TextUtils.isEmpty(key)) {
                viewHolder.tv_contactinfo.setText(adminBean.getPhone());
            } else {
                SpannableStringBuilder spBuilder = new SpannableStringBuilder(adminBean.getPhone());
                // Pattern.quote makes the key a literal, so characters such as . or + in it match
                // only themselves. find resumes after each match, so hits never overlap. In
                // "12312" the key "12" marks 0–2 and 3–5, and in "1111" the key "11" marks 0–2 and
                // 2–4.
                Pattern p = Pattern.compile(Pattern.quote(key));
                Matcher m = p.matcher(spBuilder);
                while (m.find()) {
                    // Each hit gets its own span in the same colour; text outside the hits keeps
                    // the TextView's own colour.
                    spBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                viewHolder.tv_contactinfo.setText(spBuilder);
            }
        } else if (type == 0) {//检索邮箱
            viewHolder.tv_name.setText(adminBean.getNickname());
            if (TextUtils.isEmpty(key)) {
                viewHolder.tv_contactinfo.setText(adminBean.getEmail());
            } else {
                SpannableStringBuilder spBuilder = new SpannableStringBuilder(adminBean.getEmail());
                Pattern p = Pattern.compile(Pattern.quote(key));
                Matcher m = p.matcher(spBuilder);
                while (m.find()) {
                    spBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                viewHolder.tv_contactinfo.setText(spBuilder);
            }
        } else {//检索姓名
            // In name mode the second line shows the email without highlighting, while the name
            // carries the spans.
            viewHolder.tv_contactinfo.setText(adminBean.getEmail());
            if (TextUtils.isEmpty(key)) {
                viewHolder.tv_name.setText(adminBean.getNickname());
            } else {
                // Same highlighting as the phone and email branches, applied to the nickname.
                SpannableStringBuilder spBuilder = new SpannableStringBuilder(adminBean.getNickname());
                Pattern p = Pattern.compile(Pattern.quote(key));
                Matcher m = p.matcher(spBuilder);
                while (m.find()) {
                    spBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                viewHolder.tv_name.setText(spBuilder);
            }
        }
        // The position line and head image are filled the same way in every mode. setHead also
        // receives a default face built from the nickname.
        viewHolder.tv_position.setText(adminBean.getSchoolName());//任职
        // This is fully qualified because the imported com.zenlenix.utils.Utils has the same simple
        // name.
        com.bralarex.vps.utils.Utils.setHead(mContext, viewHolder.headIv, adminBean.getTeacherHeadPortraitURL(), Utils.getDefaultFace2(1, adminBean.getNickname()));
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.head_iv)
        CircleImageView headIv;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_contactinfo)
        TextView tv_contactinfo;
        @Bind(R.id.tv_position)
        TextView tv_position;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
