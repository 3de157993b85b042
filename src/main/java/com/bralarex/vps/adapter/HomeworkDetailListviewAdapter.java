/*
 * Fills a list with homework replies between a teacher and a student, each shown as a text,
 * picture or voice bubble. getView recycles rows through a ViewHolder kept in the row's tag. It
 * then picks one of six bubble groups from the reply's type (TEXT, PICTURE or VOICE) and sender
 * (TEACHER or PARENTS) and hides the other five. Taps are not handled here. Each one posts a
 * Message to the constructor's Handler: what 6 opens or plays, what 7 is a long press, and what 3
 * retries an unsynced reply. preMediaId, set by the caller, picks the voice reply whose icon
 * animates.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.HomeworkDetailBean;
import com.bralarex.vps.bean.HomeworkTeacherReplyBean;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.MyListView;
import com.bralarex.vps.utils.FileDirUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.PlayerManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeworkDetailListviewAdapter extends BaseAdapter
{
	
	FileDirUtil fd;
	/**
	 * The constructor stores the list it is given without copying it. getCount and getItem read it
	 * directly, so any change the caller makes to that list shows up the next time rows are drawn.
	 */
	private ArrayList<HomeworkTeacherReplyBean> homeworkTeacherReplyBeans = null;
	private Context mContext;
	/**
	 * Receives every row action as a Message. Its what codes 3, 6 and 7 and its payloads form the
	 * contract between this adapter and its owner.
	 */
	private Handler mHandler;
	/**
	 * Gives the student's avatar URL and name, which are used for every PARENTS bubble.
	 */
	private SubmitRankBean studentSubmitBean;
	/**
	 * Gives the teacher icon address used for every TEACHER bubble. It can be swapped with
	 * setHomeworkDetailBean.
	 */
	private HomeworkDetailBean homeworkDetailBean;
	private UserBean userBean;
	private PlayerManager pm = PlayerManager.getInstance();
	/**
	 * Media id of the voice reply whose icon should animate. Null means no icon animates. It is
	 * compared against each voice reply's getMediaId in getView.
	 */
	private String preMediaId;
	
	/**
	 * Returns this so the call can be chained. The new id only affects rows drawn after this call.
	 */
	public HomeworkDetailListviewAdapter setPreMediaId(String preMediaId1)
	{
		preMediaId = preMediaId1;
		return this;
	}
	
	/**
	 * Keeps references to the list, Handler and both beans. It also queries the stored user once
	 * through BeanDao when the adapter is built.
	 */
	public HomeworkDetailListviewAdapter(ArrayList<HomeworkTeacherReplyBean> homeworkTeacherReplyBeans, Context mContext,
			Handler mHandler, SubmitRankBean studentSubmitBean, HomeworkDetailBean homeworkDetailBean)
	{
		this.mHandler = mHandler;
		this.homeworkTeacherReplyBeans = homeworkTeacherReplyBeans;
		this.mContext = mContext;
		fd = new FileDirUtil();
		this.studentSubmitBean = studentSubmitBean;
		this.homeworkDetailBean = homeworkDetailBean;
		
		BeanDao dao = new BeanDao(mContext, UserBean.class);
		userBean = dao.queryUser();
	}
	/**
	 * Only changes the bean used by later getView calls. Rows already on screen keep their old
	 * teacher avatar until they are drawn again.
	 */
	public void setHomeworkDetailBean(HomeworkDetailBean homeworkDetailBean)
	{
		this.homeworkDetailBean = homeworkDetailBean;
	}
	

	/**
	 * One row layout holds all six bubble kinds, the isRely label, the excellent badge and three
	 * retry and progress pairs. getView switches their visibility for each row instead of
	 * inflating different layouts.
	 */
	class ViewHolder {
		@Bind(R.id.otherVoice_name)					CircleImageView  otherVoiceName;
		@Bind(R.id.other_photo_name)				CircleImageView  otherPhotoName;
		@Bind(R.id.otherTxt_name)					CircleImageView  otherTxtName;
		@Bind(R.id.ownerPhotoName)					CircleImageView  ownerPhotoName;
		@Bind(R.id.ownerTxtName)					CircleImageView  ownerTxtName;
		@Bind(R.id.ownerVoiceName)					CircleImageView  ownerVoiceName;
		@Bind(R.id.isRely)							TextView isRely;
		@Bind(R.id.rl_voice)						RelativeLayout rl_voice;
		@Bind(R.id.rl_otherVoice)					RelativeLayout rl_otherVoice;
		@Bind(R.id.otherVoice_tv)					TextView  otherVoiceTv;
		@Bind(R.id.otherVoice_iv)					ImageView otherVoiceIv;
		@Bind(R.id.ownerVoice_tv)					TextView  ownerVoiceTv;
		@Bind(R.id.ownerVoice_iv)					ImageView ownerVoiceIv;
		@Bind(R.id.other_photo_img)					ImageView otherPhotoImg;
		@Bind(R.id.owner_photo_img)					ImageView ownerPhotoImg;
		@Bind(R.id.iv_homework_good)					ImageView homeworkGood;

		@Bind(R.id.other_txt)						RelativeLayout other_txt;
		@Bind(R.id.otherTxt_content)				TextView  	otherTxtContent;
		@Bind(R.id.other_photo)						LinearLayout 	other_photo;
		@Bind(R.id.other_voice)						LinearLayout 	otherVoice;
		@Bind(R.id.owner_txt)						LinearLayout  	owner_txt;
		@Bind(R.id.ownerTxt_content)				TextView  		ownerTxtContent;
		@Bind(R.id.owner_photo)						LinearLayout 	owner_photo;
		@Bind(R.id.owner_voice)						LinearLayout 	ownerVoice;
		@Bind(R.id.otherVoice_dot)					ImageView		otherVoiceDot;
		@Bind(R.id.noNet)							ImageView		noNet;
		@Bind(R.id.pb)								ProgressBar		pb;
		@Bind(R.id.noNet1)							ImageView		noNet1;
		@Bind(R.id.pb1)								ProgressBar		pb1;
		@Bind(R.id.noNet2)							ImageView		noNet2;
		@Bind(R.id.pb2)								ProgressBar		pb2;
		
		/**
		 * ButterKnife.bind fills every field through the ViewBinder. Any missing or mistyped view
		 * fails here, when the holder is created.
		 */
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public int getCount()
	{
		return homeworkTeacherReplyBeans.size();
	}

	@Override
	public Object getItem(int position)
	{
		return homeworkTeacherReplyBeans.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the item id, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Voice length taken from getVoiceTime. It stays 0 for text and picture rows and when the
		// voice time is empty, which gives a minimum-width bubble showing 0''.
		int time = 0;
		LogUtil.d("tag", this.getClass().getSimpleName() + "getView()");
		
		final ViewHolder holder;
		// A recycled row already carries its holder in the tag. A new row is inflated and tagged
		// once, so later calls skip the view lookups.
		if (convertView != null)
		{
			holder = (ViewHolder) convertView.getTag();
		} else
		{
			convertView = View.inflate(mContext, R.layout.homeworkdetail_itemm, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// 列表测量阶段不绑定数据
		if (parent instanceof MyListView)
		{
			// A row returned here keeps whatever content, visibility and listeners it had from its
			// last full bind. A new row shows the layout's default state.
			if (((MyListView) parent).isOnMeasure())
			{
				return convertView;
			}
		}

		HomeworkTeacherReplyBean homeworkTeacherReplyBean = homeworkTeacherReplyBeans.get(position);

		// The isRely label appears above a non-answer reply (isAnswer is not "1") that is either
		// first or follows an answer. For isAnswer values 1,0,0,1,0 at positions 0 to 4, only
		// positions 1 and 4 show it. getIsAnswer must return a non-null value for every row
		// reached here.
		if(position>0 && "1".equals(homeworkTeacherReplyBeans.get(position-1).getIsAnswer().toString().trim()) && !"1".equals(homeworkTeacherReplyBean.getIsAnswer().toString().trim()))
		{
			holder.isRely.setVisibility(View.VISIBLE);
		}
		else
			 if(position==0 && !"1".equals(homeworkTeacherReplyBean.getIsAnswer().toString().trim()))
			 {
				holder.isRely.setVisibility(View.VISIBLE);
			 }
			 else
			 {
				// The label is hidden explicitly because a recycled row may still have it visible
				// from an earlier position.
				holder.isRely.setVisibility(View.GONE);
			 }
		// 1,text teacher
		if ("TEXT".equals(homeworkTeacherReplyBean.getType()) && "TEACHER".equals(homeworkTeacherReplyBean.getFrom()))
		{
			// Each branch sets all six bubble groups, because a recycled row may have any group
			// visible. If type and sender match none of the six pairs, nothing is changed and the
			// row keeps what its recycled view last showed.
			holder.otherVoice.setVisibility(View.GONE);
			holder.ownerVoice.setVisibility(View.GONE);
			holder.other_txt.setVisibility(View.GONE);
			holder.owner_txt.setVisibility(View.VISIBLE);
			holder.other_photo.setVisibility(View.GONE);
			holder.owner_photo.setVisibility(View.GONE);
			holder.ownerTxtContent.setText(homeworkTeacherReplyBean.getContent());
			// An empty teacher icon address falls back to Constant.BASE_URL. The default face is
			// built from 1 and an empty name, while student rows pass 0 and the student's name.
			com.bralarex.vps.utils.Utils.setHead(mContext, holder.ownerTxtName, TextUtils.isEmpty(homeworkDetailBean.getTeacherIconAddress()) ? Constant.BASE_URL : homeworkDetailBean.getTeacherIconAddress(), 
					Utils.getDefaultFace2(1, ""));
			// While isRunning is "1" only the progress bar shows. Otherwise the retry icon shows
			// only when isSyn is "0", and the reply is put in its tag so the retry click can send
			// it.
			if ("1".equals(homeworkTeacherReplyBean.getIsRunning()))
			{
				holder.pb1.setVisibility(View.VISIBLE);
				holder.noNet1.setVisibility(View.GONE);
			} else
			{
				holder.noNet1.setVisibility(homeworkTeacherReplyBean.getIsSyn().equals("0") ? View.VISIBLE : View.GONE);
				holder.noNet1.setTag(homeworkTeacherReplyBean);
				holder.pb1.setVisibility(View.GONE);
			}
			
			
			// The position goes into the tag and is sent as obj with what 7 on a long press.
			// Returning false leaves the long press unconsumed.
			holder.ownerTxtContent.setTag(position);
			holder.ownerTxtContent.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					Message m = new Message();
					m.obj = holder.ownerTxtContent.getTag();
					m.what = 7;
					mHandler.sendMessage(m);
					return false;
				}

			});
		} else
		// 2.text student
		if ("TEXT".equals(homeworkTeacherReplyBean.getType()) && "PARENTS".equals(homeworkTeacherReplyBean.getFrom()))
		{

			holder.otherVoice.setVisibility(View.GONE);
			holder.ownerVoice.setVisibility(View.GONE);
			holder.other_txt.setVisibility(View.VISIBLE);
			holder.owner_txt.setVisibility(View.GONE);
			holder.other_photo.setVisibility(View.GONE);
			holder.owner_photo.setVisibility(View.GONE);
			// Student bubbles use the submitting student's avatar URL, and the default face is
			// made from the student's name.
			com.bralarex.vps.utils.Utils.setHead(mContext, holder.otherTxtName, studentSubmitBean.getStudentHeadPortraitURL(), Utils.getDefaultFace2(0, studentSubmitBean.getStudentName()));
			holder.otherTxtContent.setTag(position);
			holder.otherTxtContent.setText(homeworkTeacherReplyBean.getContent());
			holder.otherTxtContent.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					Message m = new Message();
					m.obj = holder.otherTxtContent.getTag();
					m.what = 7;
					mHandler.sendMessage(m);
					return false;
				}

			});

		} else
		// 3.photo teacher
		if ("PICTURE".equals(homeworkTeacherReplyBean.getType()) && "TEACHER".equals(homeworkTeacherReplyBean.getFrom()))
		{
			holder.otherVoice.setVisibility(View.GONE);
			holder.ownerVoice.setVisibility(View.GONE);
			holder.other_txt.setVisibility(View.GONE);
			holder.owner_txt.setVisibility(View.GONE);
			holder.other_photo.setVisibility(View.GONE);
			holder.owner_photo.setVisibility(View.VISIBLE);
			String path = homeworkTeacherReplyBean.getContent();
			if(path.contains("mnt") || path.contains("storage"))
				path = "file://" + path.replace(Constant.BASE_URL, "");
			else
				path = Constant.BASE_URL + path;
			
			if (TextUtils.isEmpty(path))
			{
				Picasso.with(mContext).load(R.drawable.noraml_logo).into(holder.ownerPhotoImg);
			} else
			{
				// The same logo is used as the placeholder and the error image, so a slow or
				// failed load looks the same. The transformation is built from the target
				// ImageView.
				Picasso.with(mContext).load(path).transform(com.bralarex.vps.utils.Utils.getTransformation(holder.ownerPhotoImg)).placeholder(R.drawable.noraml_logo).error(R.drawable.noraml_logo)
				.into(holder.ownerPhotoImg);
			}
			// The Integer position tag is read back on a tap and sent as arg1 with what 6. A long
			// press sends it as obj with what 7 instead. The (Integer) cast depends on this tag
			// being set just above.
			holder.ownerPhotoImg.setTag(position);
			holder.ownerPhotoImg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					Message m = new Message();
					m.arg1 = (Integer) holder.ownerPhotoImg.getTag();
					m.what = 6;
					mHandler.sendMessage(m);
				}
			});

			holder.ownerPhotoImg.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					Message m = new Message();
					m.obj = holder.ownerPhotoImg.getTag();
					m.what = 7;
					mHandler.sendMessage(m);
					return false;
				}

			});

			com.bralarex.vps.utils.Utils.setHead(mContext, holder.ownerPhotoName, TextUtils.isEmpty(homeworkDetailBean.getTeacherIconAddress()) ? Constant.BASE_URL : homeworkDetailBean.getTeacherIconAddress(), 
					Utils.getDefaultFace2(1, ""));

			// 如果正在运行状态
			if ("1".equals(homeworkTeacherReplyBean.getIsRunning()))
			{
				// Same running and unsynced rule as the teacher text bubble, applied to the
				// picture bubble's own pb2 and noNet2 pair.
				holder.pb2.setVisibility(View.VISIBLE);
				holder.noNet2.setVisibility(View.GONE);
			} else
			{
				holder.noNet2.setVisibility(homeworkTeacherReplyBean.getIsSyn().equals("0") ? View.VISIBLE : View.GONE);
				holder.noNet2.setTag(homeworkTeacherReplyBean);
				holder.pb2.setVisibility(View.GONE);
			}
		} else
		// 4.photo student
		if ("PICTURE".equals(homeworkTeacherReplyBean.getType()) && "PARENTS".equals(homeworkTeacherReplyBean.getFrom()))
		{
			holder.otherVoice.setVisibility(View.GONE);
			holder.ownerVoice.setVisibility(View.GONE);
			holder.other_txt.setVisibility(View.GONE);
			holder.owner_txt.setVisibility(View.GONE);
			holder.other_photo.setVisibility(View.VISIBLE);
			holder.owner_photo.setVisibility(View.GONE);
			// The excellent badge shows only when the flag trims to "1". Setting GONE otherwise
			// clears a badge left on a recycled row.
			if ("1".equals(homeworkTeacherReplyBean.getIsExcellentHomework().toString().trim()))
			{
				holder.homeworkGood.setVisibility(View.VISIBLE);
			} else
			{
				holder.homeworkGood.setVisibility(View.GONE);
			}
			com.bralarex.vps.utils.Utils.setHead(mContext, holder.otherPhotoName, studentSubmitBean.getStudentHeadPortraitURL(), Utils.getDefaultFace2(0, studentSubmitBean.getStudentName()));
			
			holder.otherPhotoImg.setTag(position);
			holder.otherPhotoImg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					Message m = new Message();
					m.arg1 = (Integer) holder.otherPhotoImg.getTag();
					m.what = 6;
					mHandler.sendMessage(m);
				}
			});

			holder.otherPhotoImg.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					Message m = new Message();
					m.obj = holder.otherPhotoImg.getTag();
					m.what = 7;
					mHandler.sendMessage(m);
					return false;
				}

			});
			// Uses the same local-or-server path rule as the teacher picture. Here the image is
			// loaded after the listeners are attached.
			String path = homeworkTeacherReplyBean.getContent();
			if(path.contains("mnt") || path.contains("storage"))
				path = "file://" + path.replace(Constant.BASE_URL, "");
			else
				path = Constant.BASE_URL + path;
			if (TextUtils.isEmpty(path))
			{
				Picasso.with(mContext).load(R.drawable.noraml_logo).into(holder.otherPhotoImg);
			} else
			{
				Picasso.with(mContext).load(path)
						.transform(com.bralarex.vps.utils.Utils.getTransformation(holder.otherPhotoImg))
						.placeholder(R.drawable.noraml_logo).error(R.drawable.noraml_logo)
						.into(holder.otherPhotoImg);
			}
		}
		else
		// 5.语音 teacher
		if ("VOICE".equals(homeworkTeacherReplyBean.getType()) && "TEACHER".equals(homeworkTeacherReplyBean.getFrom()))
		{
			holder.otherVoice.setVisibility(View.GONE);
			holder.ownerVoice.setVisibility(View.VISIBLE);
			holder.other_txt.setVisibility(View.GONE);
			holder.owner_txt.setVisibility(View.GONE);
			holder.other_photo.setVisibility(View.GONE);
			holder.owner_photo.setVisibility(View.GONE);
			// Leading and trailing spaces are trimmed before parsing. A value that is not an
			// integer throws NumberFormatException from getView.
			if (!TextUtils.isEmpty(homeworkTeacherReplyBean.getVoiceTime()))
			{
				time = Integer.parseInt(homeworkTeacherReplyBean.getVoiceTime().trim());
			}
			com.bralarex.vps.utils.Utils.setHead(mContext, holder.ownerVoiceName, TextUtils.isEmpty(homeworkDetailBean.getTeacherIconAddress()) ? Constant.BASE_URL : homeworkDetailBean.getTeacherIconAddress(), 
					Utils.getDefaultFace2(1, ""));
			// A time of 12 is shown as 12''.
			holder.ownerVoiceTv.setText(time + "''");
			// The playing reply gets the animated drawable, which is cast to AnimationDrawable and
			// started. Every other reply is reset to the static voice6 image, so a recycled row
			// stops showing another item's animation.
			if (preMediaId != null && homeworkTeacherReplyBean.getMediaId().equals(preMediaId))
			{
				holder.ownerVoiceIv.setImageResource(R.drawable.voicespeak_right);
				AnimationDrawable aniamtion = (AnimationDrawable) holder.ownerVoiceIv.getDrawable();
				aniamtion.start();


			} else
			{
				holder.ownerVoiceIv.setImageResource(R.drawable.voice6);
			}
			// The icon gets a string tag unique to its position; position 3 gets "VoiceIv3".
			holder.ownerVoiceIv.setTag("VoiceIv" + position);
			ViewGroup.LayoutParams lp = holder.rl_voice.getLayoutParams();
			// The bubble widens by 4 px per unit of time over a 79 dp base. With time 10 it is
			// dip2px(79) + 40 px. The params are changed in place, so the new width applies at the
			// next layout pass.
			lp.width = com.bralarex.vps.utils.Utils.dip2px(mContext, 79.0F) + time * 4;
			holder.rl_voice.setTag(position);
			holder.rl_voice.setOnClickListener(new View.OnClickListener()
			{
				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					Message m = new Message();
					m.obj = holder.ownerVoiceIv;
					// The handler receives the icon view as obj and the position as arg1, which
					// lets it animate the exact icon that was tapped.
					m.arg1 = (Integer) holder.rl_voice.getTag();
					m.what = 6;
					mHandler.sendMessage(m);
				}
			});
			holder.rl_voice.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					Message m = new Message();
					m.obj = holder.rl_voice.getTag();
					m.what = 7;
					mHandler.sendMessage(m);
					return false;
				}

			});
			// 如果正在运行状态
			if ("1".equals(homeworkTeacherReplyBean.getIsRunning()))
			{
				holder.pb.setVisibility(View.VISIBLE);
				holder.noNet.setVisibility(View.GONE);
			} else
			{
				// The teacher voice bubble uses the pb and noNet pair, with the same isRunning and
				// isSyn rule as the other teacher bubbles.
				holder.noNet.setVisibility(homeworkTeacherReplyBean.getIsSyn().equals("0") ? View.VISIBLE : View.GONE);
				holder.noNet.setTag(homeworkTeacherReplyBean);
				holder.pb.setVisibility(View.GONE);
			}

		} else
		// 6.语音 student
		if ("VOICE".equals(homeworkTeacherReplyBean.getType()) && "PARENTS".equals(homeworkTeacherReplyBean.getFrom()))
		{
			holder.otherVoice.setVisibility(View.VISIBLE);
			holder.ownerVoice.setVisibility(View.GONE);
			holder.other_txt.setVisibility(View.GONE);
			holder.owner_txt.setVisibility(View.GONE);
			holder.other_photo.setVisibility(View.GONE);
			holder.owner_photo.setVisibility(View.GONE);
			// 回复消息不显示头像
			if ("1".equals(homeworkTeacherReplyBean.getIsAnswer().toString().trim()))
			{
				holder.otherVoiceName.setVisibility(View.GONE);
			} else
			{
				holder.otherVoiceName.setVisibility(View.VISIBLE);
			}
			// The unread dot shows unless isRead is exactly "1", so a null value also shows it.
			if ("1".equals(homeworkTeacherReplyBean.getIsRead()))
				holder.otherVoiceDot.setVisibility(View.GONE);
			else
				holder.otherVoiceDot.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(homeworkTeacherReplyBean.getVoiceTime()))
			{
				time = Integer.parseInt(homeworkTeacherReplyBean.getVoiceTime().trim());
			}

			com.bralarex.vps.utils.Utils.setHead(mContext, holder.otherVoiceName, studentSubmitBean.getStudentHeadPortraitURL(), Utils.getDefaultFace2(0, studentSubmitBean.getStudentName()));
			holder.otherVoiceTv.setText(time + "''");

			// Same playing check as the teacher voice bubble, but with the left-facing voicespeak
			// animation and the static voice3 image.
			if (preMediaId != null && homeworkTeacherReplyBean.getMediaId().equals(preMediaId))
			{
				holder.otherVoiceIv.setImageResource(R.drawable.voicespeak);
				AnimationDrawable aniamtion = (AnimationDrawable) holder.otherVoiceIv.getDrawable();
				aniamtion.start();

			} else
			{
				holder.otherVoiceIv.setImageResource(R.drawable.voice3);
			}
			holder.otherVoiceIv.setTag("VoiceIv" + position);
			ViewGroup.LayoutParams lp = holder.rl_otherVoice.getLayoutParams();
			// Uses the same width formula as the teacher voice bubble: dip2px(79) + time × 4 px.
			lp.width = com.bralarex.vps.utils.Utils.dip2px(mContext, 79.0F) + time * 4;
			holder.rl_otherVoice.setTag(position);
			holder.rl_otherVoice.setOnClickListener(new View.OnClickListener()
			{
				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					// The dot is hidden on the view at once, before the message is sent. The
					// reply's isRead is not changed in this method.
					holder.otherVoiceDot.setVisibility(View.GONE);
					
					Message m = new Message();
					m.obj = holder.otherVoiceIv;
					m.arg1 = (Integer) holder.rl_otherVoice.getTag();
					m.what = 6;
					mHandler.sendMessage(m);
					
				}
			});
			holder.rl_otherVoice.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					Message m = new Message();
					m.obj = holder.rl_otherVoice.getTag();
					m.what = 7;
					mHandler.sendMessage(m);
					return false;
				}

			});

		}
		
		
		// The three retry listeners are attached on every getView, whatever the row kind. Each one
		// hides its icon, shows its progress bar and sends what 3 with the reply stored in that
		// icon's tag.
		holder.noNet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				holder.noNet.setVisibility(View.GONE);
				holder.pb.setVisibility(View.VISIBLE);
				Message m = new Message();
				m.obj = holder.noNet.getTag();
				m.what = 3;
				mHandler.sendMessage(m);
			}
		});
		
		holder.noNet1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				holder.noNet1.setVisibility(View.GONE);
				holder.pb1.setVisibility(View.VISIBLE);
				Message m = new Message();
				m.obj = holder.noNet1.getTag();
				m.what = 3;
				mHandler.sendMessage(m);
			}
		});
		
		holder.noNet2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				holder.noNet2.setVisibility(View.GONE);
				holder.pb2.setVisibility(View.VISIBLE);
				Message m = new Message();
				m.obj = holder.noNet2.getTag();
				m.what = 3;
				mHandler.sendMessage(m);
			}
		});
		// The row is returned with the holder still in its tag, so the next recycle of this view
		// reuses it.
		return convertView;
	}
}
