/*
 * Shows a list of students, each row with an avatar, a name and a check box, and tracks which rows
 * are checked. Checks are kept by row position in checkedRows, while isAllSelected overrides them
 * for display. getView reads both, and the check box listener writes back into checkedRows.
 * updateData resets both before it swaps the list, since positions from the old list would not
 * match the new one.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ReplyStudentBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.ui.CircleImageView;

import java.util.List;

/**
 * @description : 回复消息 -> 选择了发送给多个同学 -> 选择学生列表
 */
public class StudentListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReplyStudentBean> mStuList;
    private boolean isAllSelected = false; // 是否全选
    /**
     * Maps a row position to its checked state; a position that was never set reads as false.
     */
    private SparseBooleanArray checkedRows = new SparseBooleanArray();

    public StudentListAdapter(Context context, List<ReplyStudentBean> list) {
        mContext = context;
        mStuList = list;
    }

    public void updateData(List<ReplyStudentBean> list) {
        this.isAllSelected = false;
        checkedRows.clear();
        mStuList = list;
        notifyDataSetChanged();
    }

    /**
     * Passing false only stops forcing checks. Rows then show the state last set on them.
     */
    public void setAllSelected(boolean isSelected) {
        this.isAllSelected = isSelected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so no row is requested from getView.
        return mStuList == null || mStuList.size() == 0 ? 0 : mStuList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStuList == null || mStuList.size() == 0 ? position : mStuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_reply_student, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ReplyStudentBean bean = mStuList.get(position);

        // head
        String url = "";
        if (!TextUtils.isEmpty(bean.getStudentHeadPortraitURL())) {
            url = bean.getStudentHeadPortraitURL();
        }

        // The fully qualified Utils sets the avatar, while the imported Utils supplies a default
        // face built from the student's name. With no avatar URL, the base URL is passed on its
        // own.
        com.bralarex.vps.utils.Utils.setHead(mContext, holder.headImg, Constant.BASE_URL + url,
                Utils.getDefaultFace2(0, bean.getStudentName()));
        //name
        holder.studentName.setText(bean.getStudentName());

        // all selected
        // A recycled row shows the state of the row it now binds, not of the row it showed before.
        holder.mCb.setOnCheckedChangeListener(null);
        // The listener was detached just above so that this setChecked cannot fire the previous
        // binding's listener, which would record the value under the old position. For example, a
        // view moved from row 2 to row 9 would otherwise overwrite row 2's state.
        holder.mCb.setChecked(isAllSelected || checkedRows.get(position));
        holder.mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedRows.put(position, isChecked);
            }
        });
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_studentName)
        TextView studentName;
        @Bind(R.id.notice_cb)
        CheckBox mCb;
        @Bind(R.id.civ)
        CircleImageView headImg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
