/*
 * Shows the comments on a resource, with each row giving the commenter's name, the comment text
 * with an optional coloured reply prefix, the time and an avatar. setPraise switches rows to hide
 * the comment text, and the change takes effect at the next bind. onNetSuccess takes a response
 * value plus a user id passed as the transmit object. It stores the value on every comment by that
 * user and then redraws the list.
 */
package com.bralarex.vps.upoc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlenix.net.WebParam;
import com.zenlenix.utils.Utils;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.upoc.bean.CommentList;

import java.util.List;

public class CommentsAdapter extends XdfBaseAdapter {


	private LayoutInflater inflater;

	/**
	 * Changing this does not redraw by itself, so rows already on screen keep their old visibility
	 * until they are rebound.
	 */
	private boolean isPraise = false;

	public CommentsAdapter(Context mContext, List<CommentList.Comment> dataList) {
		super(mContext, dataList);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	public void setPraise(boolean praise) {
		this.isPraise = praise;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_discuss, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.tv_contant = (TextView) convertView
					.findViewById(R.id.tv_contant);
			viewHolder.tv_user_title = (TextView) convertView
					.findViewById(R.id.tv_user_title);
			viewHolder.tv_discuss_last_time = (TextView) convertView
					.findViewById(R.id.tv_discuss_last_time);

			viewHolder.touxiang_icon = (CircleImageView) convertView
					.findViewById(R.id.touxiang_icon);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The text view is hidden while isPraise is set and shown again otherwise, so a recycled row
		// follows the current setting.
		if(isPraise) {
			viewHolder.tv_contant.setVisibility(View.GONE);
		} else {
			viewHolder.tv_contant.setVisibility(View.VISIBLE);
		}

		CommentList.Comment item = (CommentList.Comment) getItem(position);


		viewHolder.tv_user_title.setText(item.getUserName());
		// The user is read from the DAO on every bind, and the reply check below calls getUserId
		// on it.
		UserBean userBean = new BeanDao(context, UserBean.class).queryUser();
		// The prefix appears only when the comment replies to someone other than the current user.
		// replyToUserId must be non-null whenever replyTo is non-empty.
		if(!TextUtils.isEmpty(item.getReplyTo()) && !item.getReplyToUserId().equals(userBean.getUserId())) {
			SpannableString spannableString = new SpannableString("回复@" + item.getReplyTo() + ": " + item.getComment());
			// The colour runs from index 2, the '@', up to replyTo.length()+3 exclusive. For
			// replyTo "Ann" the text starts "回复@Ann: ", so indexes 2 to 5 are coloured, which is
			// exactly "@Ann".
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#19c1a1")), 2, item.getReplyTo().length()+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			viewHolder.tv_contant.setText(spannableString);
		} else {
			viewHolder.tv_contant.setText(item.getComment());
		}
		getTouxiang(item.getUserId(), position);

		//加载头像
		com.bralarex.vps.utils.Utils.setHead(context, viewHolder.touxiang_icon, item.getIconAddress(), Utils.getDefaultFace2(item.getUserType(), item.getUserName()));


		viewHolder.tv_discuss_last_time.setText(item.getCreateTime());




		return convertView;
	}


	/**
	 * 作用 得到头像
	 */
	private void getTouxiang(String uid, int position) {

		String url = "http://my.example/API_User/avatar?userId="+uid+"&size=middle";

		new WebParam(url);
	}


	@Override
	protected void onNetSuccess(int requestId, String value, Object transmitObject) {
		// The transmit object must be the user id as a String, or this cast throws
		// ClassCastException.
		String userid = (String) transmitObject;
		// Every comment by that user is updated, since one user can appear in several rows.
		for(int i=0; i< objects.size(); i++) {
			if(((CommentList.Comment) objects.get(i)).getUserId().equals(userid)) {
				((CommentList.Comment) objects.get(i)).setTouxiangUrl(value);
			}
		}

		// Rebinds the visible rows so they pick up the updated comments.
		notifyDataSetChanged();
	}

	static class ViewHolder {


		TextView tv_user_title;
		TextView tv_discuss_last_time;
		TextView tv_contant;  //评论内容


		CircleImageView touxiang_icon;

	}


}
