/*
 * Binds a list of StudentViewBean records to rows that show each student's name, class code,
 * last-view date and avatar. The list view reads data through getCount and getItem and calls
 * getView for each visible row. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag, so findViewById runs only when a row is first inflated. The list given to the
 * constructor is held by reference, not copied.
 */
package com.bralarex.vps.upoc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.upoc.bean.StudentViewBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 所有的用户就行展示
 */
public class AllClassStudentAdapter extends BaseAdapter {
    private List<StudentViewBean> dataList;

    private LayoutInflater inflater;
    private Context context;

    public AllClassStudentAdapter(Context mContext, List<StudentViewBean> dataList) {
        this.context = mContext;
        // The adapter reads this same list object, so changes the caller makes to it appear once
        // the list view is told to refresh.
        this.dataList = dataList;

        inflater = LayoutInflater.from(mContext);

    }

    private String classCode;

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public StudentViewBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across insertions or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_all_studentviewd, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.student_name);
            viewHolder.faceView = (CircleImageView) convertView.findViewById(R.id.icon_imgevew);
            viewHolder.codeView = (TextView) convertView.findViewById(R.id.student_code);
            viewHolder.videoDate = (TextView) convertView.findViewById(R.id.student_date);
            // Storing the holder in the tag lets the else branch recover the same child views from
            // a recycled row without searching again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final StudentViewBean item = getItem(position);


        viewHolder.textView.setText(item.getStudentName());
        viewHolder.codeView.setText(item.getClassCode());

        // An empty or null date clears the field explicitly, so a recycled row never keeps the
        // previous student's date.
        if(TextUtils.isEmpty(item.getLastViewDate())) {
            viewHolder.videoDate.setText("");
        } else {
            // Keeps only the first ten characters, so a 19-character value shows characters 0
            // through 9. A non-empty value shorter than ten characters makes substring throw
            // StringIndexOutOfBoundsException.
            viewHolder.videoDate.setText(item.getLastViewDate().substring(0, 10));
        }

        //加载头像
        com.bralarex.vps.utils.Utils.setHead(context,viewHolder.faceView,item.getStudentHeadPortraitURL(),Utils.getDefaultFace2(0,
                item.getStudentName()));



        // The row listener only passes the click to the VdsAgent hook and starts no screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        return convertView;
    }


    static class ViewHolder {
        public TextView textView;
        public com.bralarex.vps.ui.CircleImageView faceView;
        public TextView codeView;
        public TextView videoDate;
    }
}
