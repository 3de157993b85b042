/*
 * Shows the students who praised an item, one row each with name, avatar and time, reusing the
 * item_discuss row layout. getView binds a PraisedBean by position and hides the layout's content
 * text. onNetSuccess writes a returned avatar URL into every bean whose user id matches the
 * request's transmit object, then redraws the list.
 */
package com.bralarex.vps.upoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlenix.net.WebParam;
import com.zenlenix.utils.Utils;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.upoc.bean.GetPraisedStudentList;

import java.util.List;

public class PraiseAdapter extends XdfBaseAdapter {
    private LayoutInflater inflater;
    private boolean isPraise = false;

    public PraiseAdapter(Context mContext, List<GetPraisedStudentList.PraisedBean> dataList) {
        super(mContext, dataList);
        // context is the base class field set by super, so super must run before the inflater is
        // created.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return objects.size();
    }

    @Override
    public Object getItem(int position) {

        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching it, so the list's layout params apply to
            // the row.
            view = inflater.inflate(R.layout.item_discuss, parent, false);
            holder = new ViewHolder();
            holder.tv_contant = (TextView) view.findViewById(R.id.tv_contant);
            holder.tv_user_title = (TextView) view.findViewById(R.id.tv_user_title);
            holder.tv_discuss_last_time = (TextView) view.findViewById(R.id.tv_discuss_last_time);
            holder.touxiang_icon = (CircleImageView) view.findViewById(R.id.touxiang_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }
        // The shared layout's content line is hidden on every bind; praise rows carry only name,
        // avatar and time.
        holder.tv_contant.setVisibility(View.GONE);
        GetPraisedStudentList.PraisedBean itemBean = (GetPraisedStudentList.PraisedBean) getItem(position);
        holder.tv_user_title.setText(itemBean.getStudentName());
        // A default face computed from the student name is passed to setHead as the fallback next
        // to the portrait URL.
        com.bralarex.vps.utils.Utils.setHead(context, holder.touxiang_icon,itemBean.getStudentHeadPortraitURL(), Utils.getDefaultFace2(0, itemBean.getStudentName()));

        holder.tv_discuss_last_time.setText(itemBean.getCreateTime());

        return view;
    }

    static class ViewHolder {
        CircleImageView touxiang_icon;//头像
        TextView tv_contant;
        TextView tv_user_title;
        TextView tv_discuss_last_time;
    }

    private void getTouxiang(String userid, int position) {
        new WebParam("http://avatar.example/API_User/avatar?userId=" + userid + "&size=middle");
    }

    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        // transmitObject must be the user id string sent with the request; any other type throws
        // ClassCastException.
        String userid = (String) transmitObject;
        for (int i = 0; i < objects.size(); i++) {
            // Every matching bean is updated, not just the first. A bean with a null user id
            // throws here.
            if (((GetPraisedStudentList.PraisedBean) objects.get(i)).getUserId().equals(userid)) {
                ((GetPraisedStudentList.PraisedBean) objects.get(i)).setTouxiangUrl(response);
            }
        }
        // Redraws the rows so the updated avatar URLs are bound.
        notifyDataSetChanged();
    }
}
