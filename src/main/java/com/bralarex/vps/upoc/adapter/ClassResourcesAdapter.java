/*
 * Shows the class resource list, where each row gets a type badge, name, publish time, comment,
 * praise and view counts, and a share control. getView binds a recycled row through a ViewHolder
 * and attaches five click listeners on every bind. The comment and praise boxes both open
 * CommentsListActivity. The row itself opens MaterialActivity, the view-count box opens
 * StudentBindingActivity, and share hands the item's share path to ShareUtil. The user record is
 * read once in the constructor and decides share visibility for all rows. The classCode set
 * through setClassCode is forwarded by the comment, praise and view-count launches.
 */
package com.bralarex.vps.upoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.upoc.activity.CommentsListActivity;
import com.bralarex.vps.upoc.activity.MaterialActivity;
import com.bralarex.vps.upoc.activity.StudentBindingActivity;
import com.bralarex.vps.upoc.bean.ReSourceAllList;
import com.bralarex.vps.upoc.utils.Constants;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.utils.ShareUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 作用 课堂资料的adapter
 */
public class ClassResourcesAdapter extends XdfBaseAdapter {


	private LayoutInflater inflater;
	private UserBean userBean;


	public ClassResourcesAdapter(Context mContext, List<ReSourceAllList.ResourceItem> objects) {
		super(mContext, objects);

		inflater = LayoutInflater.from(mContext);
		// Queried once here, so a later change to the stored user is not seen while this adapter
		// lives; getView calls getUserType on this object for every row.
		userBean = new BeanDao(mContext, UserBean.class).queryUser();
	}

	/**
	 * Null until setClassCode is called, so launches made before that carry a null class code.
	 */
	private String classCode;

	public void setClassCode(String classCode) {
		this.classCode = classCode;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.adapter_mydata_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.send_to = (TextView) convertView.findViewById(R.id.send_to);
			viewHolder.date_title = (TextView) convertView.findViewById(R.id.date_title);
			viewHolder.comments_txt = (TextView) convertView.findViewById(R.id.comments_txt);
			viewHolder.upload_time = (TextView) convertView.findViewById(R.id.upload_time);
			viewHolder.read_count = (TextView) convertView.findViewById(R.id.read_count);
			viewHolder.share_text = (TextView) convertView.findViewById(R.id.share_text);
			viewHolder.comments_txt = (TextView) convertView.findViewById(R.id.comments_txt);
			viewHolder.praise_count = (TextView) convertView.findViewById(R.id.praise_count);
			viewHolder.view_count = (TextView) convertView.findViewById(R.id.view_count);
			viewHolder.data_type = (TextView) convertView.findViewById(R.id.data_type);
			viewHolder.praise_count_fram = (LinearLayout)convertView.findViewById(R.id.praise_count_fram);
			viewHolder.comments_txt_fram = (LinearLayout)convertView.findViewById(R.id.comments_txt_fram);
			viewHolder.view_count_fram = (LinearLayout)convertView.findViewById(R.id.view_count_fram);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		final ReSourceAllList.ResourceItem itemBean = (ReSourceAllList.ResourceItem) getItem(position);

		viewHolder.data_type.setBackgroundResource(Constants.getDrawableId(itemBean.getResourceType()));
		viewHolder.date_title.setText(itemBean.getResourceName());

		// Only share_text really follows this check, because send_to is hidden again further down
		// for every row whatever the user type; a null user type would throw here.
		if(userBean.getUserType().equals("2")) {  //用户类型为"2"时不展示发送和分享的按钮
			viewHolder.send_to.setVisibility(View.GONE);
			viewHolder.share_text.setVisibility(View.GONE);
		} else {
			viewHolder.send_to.setVisibility(View.VISIBLE);
			viewHolder.share_text.setVisibility(View.VISIBLE);

		}



		viewHolder.upload_time.setText("发布时间：" + itemBean.getCreatedTime());

		//增加文字描述, 资源文件不展示
		viewHolder.read_count.setVisibility(View.GONE);

		viewHolder.comments_txt.setText(itemBean.getCommentedCount());
		viewHolder.praise_count.setText(itemBean.getPraisedCount());
		//跳转到评论页面
		viewHolder.comments_txt_fram.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// The index extra is 0 here and 1 in the praise listener, and that is the only
				// extra that tells the two launches apart.
				Intent intent = new Intent(context, CommentsListActivity.class);
				intent.putExtra("sourceid", itemBean.getResId());
				intent.putExtra("sourcetype", "1");
				intent.putExtra("sourceattr", "class");
				intent.putExtra("index", 0);
				intent.putExtra("position", position);
				intent.putExtra("commentsCount", itemBean.getCommentedCount());
				intent.putExtra("praisedCount", itemBean.getPraisedCount());
				intent.putExtra("classCode", classCode);
				// Request code 400 is shared by the comment, praise and row launches, so only the
				// extras such as position distinguish which row and action produced a result.
				UIUtils.startActivityForResoult(intent, 400);
			}
		});

		//评论的点赞
		viewHolder.praise_count_fram.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(context, CommentsListActivity.class);

				intent.putExtra("sourceid", itemBean.getResId());
				intent.putExtra("sourcetype", "1");
				intent.putExtra("sourceattr", "class");
				intent.putExtra("index", 1);
				intent.putExtra("position", position);
				intent.putExtra("commentsCount", itemBean.getCommentedCount());
				intent.putExtra("praisedCount", itemBean.getPraisedCount());
				intent.putExtra("classCode", classCode);
				UIUtils.startActivityForResoult(intent, 400);
			}
		});


		// Listeners are reassigned on every bind, so a recycled row always opens the item it
		// currently shows, not the one it was first inflated for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				ReSourceAllList.ResourceItem materialInfo = itemBean;


				Intent intent = new Intent(context, MaterialActivity.class);

				intent.putExtra("fileId", ""+materialInfo.getResId());
				intent.putExtra("fileEx", materialInfo.getResourceType());
				String url = itemBean.getResourcePath();
				intent.putExtra("url", url);
				// The same resource path is sent as both the file URL and the preview URL.
				intent.putExtra("ResourcePreviewUrl", url);
				intent.putExtra("sourceId", ""+materialInfo.getResId());
				intent.putExtra("fileName", materialInfo.getResourceName());
				intent.putExtra("className", "");
				intent.putExtra("createTime", materialInfo.getCreatedDate());

				intent.putExtra("sourceattr", "class");      //页面来源
				// From this list hasPraised, hasStored and storedCount are always sent as 0,
				// whatever the item's real state.
				intent.putExtra("hasPraised", 0);
				intent.putExtra("hasStored", 0);
				intent.putExtra("classCode","");

				intent.putExtra("praisedCount", Integer.valueOf(materialInfo.getPraisedCount()));  //已赞人数
				intent.putExtra("storedCount", 0);

				intent.putExtra("commentedCount", Integer.valueOf(materialInfo.getCommentedCount())); //已评论数量

				intent.putExtra("position", position);
				intent.putExtra("sharePath", materialInfo.getSharePath());




				UIUtils.startActivityForResoult(intent, 400);



			}
		});


		//资料和微课, 显示数字, 跳转到查看数
		viewHolder.view_count_fram.setVisibility(View.VISIBLE);
		viewHolder.view_count.setText(itemBean.getViewedCount());
		// This runs after the user-type check, so send_to ends up hidden for every row.
		viewHolder.send_to.setVisibility(View.GONE);
		viewHolder.view_count_fram.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				Intent intent = new Intent(context, StudentBindingActivity.class);
				intent.putExtra("classCode",classCode);
				intent.putExtra("resid", itemBean.getResId());
				// Here sourcetype is an int extra, while the comment launches pass the string "1".
				// The receiving activity must read each one with the matching getter.
				intent.putExtra("sourcetype",0);           //0 表示文件    1 表示微课
				intent.putExtra("className", itemBean.getResourceName());

				// This launch uses plain startActivity, so nothing from StudentBindingActivity
				// comes back through the request-code-400 result path.
				context.startActivity(intent);
			}
		});

		viewHolder.share_text.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				String url = itemBean.getSharePath();

				// The share title embeds the nickname of the user loaded in the constructor; only
				// the share path changes from item to item.
				new ShareUtil(context).setShareURL("来自"+userBean.getNickName()+"分享", "用掌上优能，把进步握在手里", url, -1, "", "share_data", "");

			}
		});


		return convertView;
	}


	static class ViewHolder {
		TextView send_to;  //发送至
		TextView date_title;

		TextView read_count;
		TextView share_text;
		//评论
		TextView comments_txt;
		TextView upload_time;

		TextView praise_count;
		TextView view_count;

		TextView data_type;

		//点赞、评论和查看的框
		LinearLayout praise_count_fram;
		LinearLayout comments_txt_fram;

		LinearLayout view_count_fram;
	}

	/**
	 * Turns an Html image source into a drawable by reading the source as a decimal resource id. A
	 * non-numeric source makes parseInt throw NumberFormatException.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			// 通过id获取图片
			int id = Integer.parseInt(source);
			// Bounds are set on the next line because a drawable with empty bounds draws nothing
			// inside the rendered text.
			Drawable d = context.getResources().getDrawable(id);
			// 让图片按照实际大小显示
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};


}
