/*
 * Binds a list of MyworkDBBean records into list rows. Each row shows the teacher, class, update
 * time and text, with a toggle to expand the text. It also shows an attachment area chosen by the
 * state type (a cloud file, nothing, a single image or a grid), a summary of recipients and a
 * delete or withdraw button. Clicks either start activities directly or fill the host activity's
 * sendBundle and call pullInActivity. Removing a draft posts message what 3 to the supplied
 * Handler. Withdrawing a published batch first POSTs to the server and posts what 1 only on
 * success. The context is cast to BaseActivity in getView and to MyWorkActivity in deleteAll, so
 * it must be an instance of those.
 */
package com.bralarex.vps.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.activity.MyWorkActivity;
import com.bralarex.vps.activity.MyworkStuActivity;
import com.bralarex.vps.activity.PreviewImageActivity;
import com.bralarex.vps.bean.MyworkDBBean;
import com.bralarex.vps.bean.MyworkPhotoBean;
import com.bralarex.vps.bean.MyworkStudentBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.play.MediaPlayActivity;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.YunPanWebViewActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyWorkAdapter extends BaseAdapter {
	/**
	 * Used for inflation, resources, analytics and navigation; the casts below fail unless this is
	 * a BaseActivity, and a MyWorkActivity for deleteAll.
	 */
	private Context mContext;

	/**
	 * Kept as the same list object the caller passed in, so the adapter reads whatever the caller
	 * holds in that list.
	 */
	private ArrayList<MyworkDBBean> myWorkBeans = null;
	/**
	 * Receives Message objects whose obj is the affected bean: what 3 from dismiss and what 1
	 * after a successful server delete.
	 */
	private Handler mHandler;

	/**
	 * One list shared by every row; each image click clears and refills it with the clicked row's
	 * URLs before putting it into the bundle, so only the last clicked row's pictures are passed.
	 */
	private ArrayList<String> fullPics = null;

	public MyWorkAdapter(Context mContext, Handler mHandler,
			ArrayList<MyworkDBBean> myWorkBeans) {
		this.mContext = mContext;
		this.myWorkBeans = myWorkBeans;
		this.fullPics = new ArrayList<>();
		this.mHandler = mHandler;

	}

	@Override
	public int getCount() {
		return myWorkBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return myWorkBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs follow list order rather than the records
		// themselves.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up once per inflated row and cached in a ViewHolder stored as the tag;
		// recycled rows reuse it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mywork, null);
			viewHolder = new ViewHolder();
			viewHolder.teacherName = (TextView) convertView.findViewById(R.id.teacherName);
			viewHolder.allDelete = (TextView) convertView.findViewById(R.id.allDelete);
			viewHolder.gridView = (MyGridView) convertView.findViewById(R.id.gv_only_images);
			viewHolder.stuNumTV = (TextView) convertView.findViewById(R.id.tv_stuNum);
			viewHolder.yunpanTv = (TextView) convertView.findViewById(R.id.tv_yunpan);// 我的作品云盘文件样式
			viewHolder.classNameTV = (TextView) convertView.findViewById(R.id.tv_className);
			viewHolder.classTimeTV = (TextView) convertView.findViewById(R.id.tv_classTime);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.text = (TextView) convertView.findViewById(R.id.text);
			viewHolder.fulltext = (TextView) convertView.findViewById(R.id.fulltext);
			viewHolder.oneImage = (ImageView) convertView.findViewById(R.id.one_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MyworkDBBean myWorkBean = myWorkBeans.get(position);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int widthPixels = dm.widthPixels;
		viewHolder.teacherName.setText(myWorkBean.getTeacherName());
		// A literal "null" string from the data is shown as blank; the visibility lines after this
		// read the text back, so the text must be set first.
		viewHolder.classNameTV.setText("null".equals(myWorkBean.getClassName()) ? "" : myWorkBean.getClassName());
		viewHolder.classTimeTV.setText("null".equals(myWorkBean.getClassTime()) ? "" : myWorkBean.getClassTime());
		viewHolder.classTimeTV.setVisibility(TextUtils.isEmpty(viewHolder.classTimeTV.getText()) ? View.GONE : View.VISIBLE);
		viewHolder.classNameTV.setVisibility(TextUtils.isEmpty(viewHolder.classNameTV.getText()) ? View.GONE : View.VISIBLE);
		viewHolder.timeTv.setText(DateStrUtil.getMyworkTime2(myWorkBean
				.getUpdateTime()));// 月份，日期，时间
		final String content = myWorkBean.getContent();
		final ArrayList<MyworkStudentBean> students = myWorkBean.getMyworkStudentBeans();
		final ArrayList<MyworkPhotoBean> myworkPhotoBeans = myWorkBean.getMyworkPhotoBeans();
		viewHolder.text.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
		viewHolder.text.setText(content);
		// Recycled rows may still show the image from an earlier item, so it is hidden here and
		// only the single-photo branch shows it again.
		viewHolder.oneImage.setVisibility(View.GONE);// 首先隐藏一张图片
		// 文字超过三行宽度时显示展开按钮
		if (viewHolder.text.getPaint().measureText(content) > (Utils
				.getWindowMaxW((BaseActivity) mContext) - 30 * Utils
				.getDensity((BaseActivity)mContext)) *3) {
			// The toggle appears when the measured text width exceeds three lines of (window max
			// width minus 30dp); e.g. width 1080px at density 3 gives (1080 - 90) * 3 = 2970px, so
			// text measuring 3000px gets the toggle.
			viewHolder.fulltext.setVisibility(View.VISIBLE);
		} else {
			viewHolder.fulltext.setVisibility(View.GONE);
		}
		// The content TextView is stored in the toggle's tag so the listener reaches it through
		// the holder's fulltext view.
		viewHolder.fulltext.setTag(viewHolder.text);
		final ViewHolder holder = viewHolder;
		viewHolder.fulltext.setOnClickListener(new View.OnClickListener() {
			@TargetApi(16)
			@Override
			public void onClick(View v) {
				TextView contentTv = ((TextView) holder.fulltext.getTag());
				// Toggles between three lines ("阅读全文") and unlimited lines ("收起"); any max-lines
				// value other than exactly 3 collapses back to 3.
				if (contentTv.getMaxLines() == 3) {
					contentTv.setMaxLines(Integer.MAX_VALUE);
					holder.fulltext.setText("收起");
				} else {
					contentTv.setMaxLines(3);
					holder.fulltext.setText("阅读全文");
				}
			}
		});
		// State type "2" is a cloud-disk item: the first photo's fullPic holds "title|link", split
		// on the pipe. For example, "notes.pdf|x" gives title "notes.pdf" and link "x".
		if ("2".equals(myWorkBean.getStateType())) {
			viewHolder.yunpanTv.setVisibility(View.VISIBLE);
			viewHolder.gridView.setVisibility(View.GONE);
			final String[] path = myworkPhotoBeans.get(0).getFullPic().split("\\|");
			final String title = path[0];
			// setCompoundDrawables uses the drawable's own bounds, so each icon is given explicit
			// 40dp square bounds first.
			int size = mContext.getResources().getDimensionPixelSize(R.dimen.dp40);
			// A title without a dot is shown with the folder icon; otherwise the icon is picked
			// from the file extension.
			if (!title.contains(".")) {
				Drawable tmpDrawable = mContext.getResources().getDrawable(R.drawable.ic_dir_g);
				tmpDrawable.setBounds(0, 0, size, size);
				viewHolder.yunpanTv.setCompoundDrawables(tmpDrawable, null, null, null);
			} else {
				Drawable tmpDrawable = mContext.getResources().getDrawable(Utils.getExtensionIcon(mContext,title));
				tmpDrawable.setBounds(0, 0, size, size);
				viewHolder.yunpanTv.setCompoundDrawables(tmpDrawable, null, null, null);
			}
			viewHolder.yunpanTv.setText(title);
			viewHolder.yunpanTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// There are three outcomes. With no ccId, the link opens in the web preview.
					// With a ccId and status "0", it opens in the same preview with isChanged
					// false. Otherwise the ccId is passed to the media player as the videoId.
					if (TextUtils.isEmpty(myworkPhotoBeans.get(0).getCcId())) {
						// 详情预览
						MobclickAgent.onEvent(mContext, "myworkyunpanyulan");
						Intent dIntent = new Intent(mContext, YunPanWebViewActivity.class);
						dIntent.putExtra("linkPath", path[1]);
						dIntent.putExtra("filename", title);
						mContext.startActivity(dIntent);
					} else if ("0".equals(myworkPhotoBeans.get(0).getStatus())) {
						Intent dIntent = new Intent(mContext, YunPanWebViewActivity.class);
						dIntent.putExtra("linkPath", path[1]);
						dIntent.putExtra("filename", title);
						dIntent.putExtra("isChanged", false);
						mContext.startActivity(dIntent);
					} else {
						Intent intent =new Intent(mContext, MediaPlayActivity.class);
						intent.putExtra("videoId", myworkPhotoBeans.get(0)
								.getCcId());
						intent.putExtra("videoName", title);
						mContext.startActivity(intent);
					}
				}
			});
		}else if ("1".equals(myWorkBean.getStateType())) {
			// State type "1" has no attachment area; per the dialog texts below, it represents a
			// batch of entered grades.
			viewHolder.yunpanTv.setVisibility(View.GONE);
			viewHolder.gridView.setVisibility(View.GONE);
		}else {
			viewHolder.yunpanTv.setVisibility(View.GONE);
			viewHolder.gridView.setVisibility(View.VISIBLE);
			// Without photos both the grid and the single image stay hidden.
			if (Utils.collectionIsEmpty(myworkPhotoBeans)) {
				viewHolder.gridView.setVisibility(View.GONE);
				viewHolder.oneImage.setVisibility(View.GONE);
			} else {
				if (myworkPhotoBeans.size() == 1) {
					viewHolder.gridView.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(myworkPhotoBeans.get(0).getThumbnail()) || !TextUtils.isEmpty(myworkPhotoBeans.get(0).getFullPic())) {
						viewHolder.oneImage.setVisibility(View.VISIBLE);
						String path = myworkPhotoBeans.get(0)
								.getThumbnail();
						path = TextUtils.isEmpty(path) ? myworkPhotoBeans.get(0)
								.getFullPic() : path;
						path = Constant.BASE_URL + path;
						if (path.contains("mnt") || path.contains("storage")) {
							path = "file://" + path.replace(Constant.BASE_URL, "");
						}
						final String finalPath = path;
						if (TextUtils.isEmpty(finalPath)) {
							Picasso.with(mContext).load(R.drawable.default_lodimage).into(viewHolder.oneImage);
						} else {
							// The default image serves as both the placeholder and the error
							// image; the transformation is derived from the target ImageView.
							Picasso.with(mContext).load(finalPath).placeholder(R.drawable.default_lodimage)
									.error(R.drawable.default_lodimage)
									.transform(Utils.getTransformation(viewHolder.oneImage)).noFade()
									.into(viewHolder.oneImage);
						}
					}
				} else {
					viewHolder.gridView.setVisibility(View.VISIBLE);
					viewHolder.oneImage.setVisibility(View.GONE);
					// A new GridImageAdapter is built on every bind, so a recycled grid always
					// shows the current row's photos.
					GridImageAdapter gridImageAdapter = new GridImageAdapter(
							myworkPhotoBeans, mContext);
					viewHolder.gridView.setAdapter(gridImageAdapter);
					viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parentView, View itemView, final int p, long id) {
							// The preview receives the full-size URLs of all photos in this row
							// plus the tapped index p under the "postion" key.
							fullPics.clear();
							for (MyworkPhotoBean photoBean : myworkPhotoBeans) {
								fullPics.add(Constant.BASE_URL + photoBean.getFullPic());
							}
							((BaseActivity)mContext).sendBundle.putStringArrayList("pics", fullPics);
							((BaseActivity)mContext).sendBundle.putInt("postion", p);
							((BaseActivity)mContext).sendBundle.putString("growth","growth");
							((BaseActivity)mContext).pullInActivity(PreviewImageActivity.class);
						}
					});
				}
			}
		}
		// For grade batches (state "1"), whole-class items read "全班"; other types read "全班可见". The
		// value is trimmed before comparing.
		if ("1".equals(myWorkBean.getIsAllStudents().trim())) {
			viewHolder.stuNumTV.setText("1".equals(myWorkBean.getStateType())?"全班":"全班可见");
			viewHolder.stuNumTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mywork_stu, 0,0, 0);
		} else {
			// The recipient label depends on the count. None gives "0人". Several give the first
			// name plus "等N人" with a drop-down icon, e.g. three students led by "A" become "A等3人".
			// Exactly one gives just that name.
			if (Utils.collectionIsEmpty(students)) {
				viewHolder.stuNumTV.setText("1".equals(myWorkBean.getStateType())?"0人":"0人可见");
				viewHolder.stuNumTV.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.mywork_stu, 0, 0, 0);
			} else if (students.size() > 1) {
				viewHolder.stuNumTV.setText(students.get(0).getStudentName()+ "等"+ students.size() + "人");
				viewHolder.stuNumTV.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.mywork_stu, 0, R.drawable.mywork_low, 0);
			} else {
				viewHolder.stuNumTV.setText(students.get(0).getStudentName());
				viewHolder.stuNumTV.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.mywork_stu, 0, 0, 0);
			}
		}
		// Tapping the recipient label does nothing unless there are at least two students; then it
		// copies name, number, short name and icon into new beans and opens the student list.
		viewHolder.stuNumTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.collectionIsEmpty(students)) {
				} else {
					if (students.size() > 1) {
						ArrayList<MyworkStudentBean> myworkStudentBeans = new ArrayList<MyworkStudentBean>();
						for (MyworkStudentBean studentBean : students) {
							MyworkStudentBean myworkStudentBean = new MyworkStudentBean();
							myworkStudentBean.setStudentName(studentBean
									.getStudentName());
							myworkStudentBean.setStudentNum(studentBean
									.getStudentNum());
							myworkStudentBean
									.setStudentNameShort(studentBean
											.getStudentNameShort());
							myworkStudentBean.setStudentIcon(studentBean
									.getStudentIcon());
							myworkStudentBeans.add(myworkStudentBean);
						}
						MobclickAgent.onEvent(mContext, "myworkSeeStu");
						((BaseActivity) mContext).sendBundle.putSerializable(
								"myworkStudentBeans",myworkStudentBeans);
						((BaseActivity) mContext).pullInActivity(MyworkStuActivity.class);
					}
				}
			}
		});
		// 根据同步状态显示“全部撤回”或“删除”
		if ("1".equals(myWorkBean.getIsSyn()) &&
				"1".equals(myWorkBean.getIsShowDetele())) {
			viewHolder.allDelete.setText("全部撤回");
			viewHolder.allDelete.setVisibility(View.VISIBLE);
		} else if ("0".equals(myWorkBean.getIsSyn())) {
			viewHolder.allDelete.setText("删除");
			viewHolder.allDelete.setVisibility(View.VISIBLE);
		} else {
			viewHolder.allDelete.setVisibility(View.GONE);
		}
		// The bean travels in the button's tag, so the dialog callbacks read it from the clicked
		// view v.
		viewHolder.allDelete.setTag(myWorkBean);
		viewHolder.allDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The button's current text decides the action: "删除" asks to cancel sending and
				// calls dismiss. Otherwise a confirmation worded for grades or states calls
				// deleteAll.
				if (holder.allDelete.getText().toString().contains("删除")) {
					final AlertDialog dialog = new AlertDialog.Builder(mContext)
							.setMessage("您确定要取消发送吗？").setTitle("提示")
							.setPositiveButton("是", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									MyworkDBBean myWorkBean = (MyworkDBBean) v.getTag();
									dismiss(mContext, myWorkBean);
									dialog.dismiss();
								}
							}).setNegativeButton("否", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
					dialog.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					final AlertDialog dialog = builder.setMessage("1".equals(myWorkBean.getStateType())
							?"您确定要删除此次录入的所有成绩吗？":"您确定要撤回此次发送的所有状态吗？")
							.setTitle("提示")
							.setPositiveButton("是", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									final MyworkDBBean myWorkBean = (MyworkDBBean) v.getTag();
									deleteAll(mContext, myWorkBean);
									dialog.dismiss();
								}
							}).setNegativeButton("否", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							}).create();
					dialog.show();
				}
			}
		});
		// A single-image tap opens the preview at index 0 with the URLs of all this row's photos.
		viewHolder.oneImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fullPics.clear();
				for (MyworkPhotoBean photoBean : myworkPhotoBeans) {
					fullPics.add(Constant.BASE_URL + photoBean.getFullPic());
				}
				((BaseActivity)mContext).sendBundle.putStringArrayList(
						"pics", fullPics);
				((BaseActivity)mContext).sendBundle.putInt("postion",0);
				((BaseActivity)mContext).sendBundle.putString("growth","growth");
				((BaseActivity)mContext).pullInActivity(PreviewImageActivity.class);
			}
		});
		return convertView;
	}

	/**
	 * 删除草稿
	 */
	private void dismiss(Context mContext, final MyworkDBBean myWorkBean) {
		// If queryMywork reports true for this send batch, the user is told to retry later.
		// Otherwise analytics are recorded and the bean goes to the Handler with what 3; this
		// method itself removes nothing.
		BeanDao workdao = new BeanDao(VPSApp.getInstance(), MyworkDBBean.class);
		if (workdao.queryMywork(myWorkBean.getSendBatch())) {
			((BaseActivity)mContext).alert("正在请求中...请稍候再试！");
		} else {
			MobclickAgent.onEvent(mContext, "draftDelete");
			Utils.statistics(
					mContext,
					new StatisticBean("ATDeleteDraft",
							SharePrefUtil.getStr("user_id"), "", ""));
			Message msg = new Message();
			msg.what = 3;
			msg.obj = myWorkBean;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 删除已发布信息
	 */
	private void deleteAll(final Context mContext, final MyworkDBBean myWorkBean) {
		// Shows the activity's progress dialog, then POSTs the batch number and the stored user_id
		// to DELETEMYSTATUS; both result callbacks hide the dialog again.
		MobclickAgent.onEvent(mContext,
				"1".equals(myWorkBean.getStateType())?"myworkDeleteGrade":"myworkDeleteState");
		((MyWorkActivity)mContext).showDialog(true);
		Map<String, String> params = new HashMap<>();
		params.put("batchNumber", myWorkBean.getSendBatch());
		params.put("userId", SharePrefUtil.getStr("user_id"));
		HttpUtil.post(mContext, null, Constant.DELETEMYSTATUS, params,
				new IDataCallBack() {

					@Override
					public void onServerDataCallBack(int statusCode,
							String message, Object obj) {
						((MyWorkActivity)mContext).showDialog(false);
						// A status code of 0 is treated as failure. Any other code sends what 1
						// with the bean to the Handler. It then records ATWithdrawScore for state
						// "1" or ATWithdrawStatus for state "0", and no statistic for other types.
						if (statusCode == 0) {
							((BaseActivity)mContext).alert("请求失敗！");
						} else {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = myWorkBean;
							mHandler.sendMessage(msg);
							LogUtil.d(
									"NHTTP",
									"statetype = "
											+ myWorkBean.getStateType());
							// 统计（删除/撤回所有数据）
							if ("1"
									.equals(myWorkBean.getStateType())) {
								Utils.statistics(
										mContext,
										new StatisticBean(
												"ATWithdrawScore",
												SharePrefUtil
														.getStr("user_id"),
												"", ""));
							} else if ("0"
									.equals(myWorkBean.getStateType())) {
								Utils.statistics(mContext,
										new StatisticBean(
												"ATWithdrawStatus",
												SharePrefUtil
														.getStr("user_id"),
												"", ""));
							}
						}

					}

					@Override
					public void onServerDataErrorCallBack(int statusCode,
							String responseString) {
						((MyWorkActivity)mContext).showDialog(false);
						// -1 means no network. Any other error is reported as a failed request.
						if (statusCode == -1) {
							((BaseActivity)mContext).alert("网络不可用！");
						} else {
							((BaseActivity)mContext).alert("请求失敗！");
						}
					}

					@Override
					public void onDBDataCallBack(Object obj) {
					}
				});
	}

	/**
	 * Holds the views of one inflated row so a recycled row can be rebound without repeated
	 * findViewById calls.
	 */
	class ViewHolder {
		public TextView fulltext;
		public TextView teacherName;
		public TextView allDelete;
		private MyGridView gridView;
		private TextView stuNumTV;
		private TextView yunpanTv;
		private TextView classNameTV;
		private TextView classTimeTV;
		private TextView timeTv;
		private TextView text;
		private ImageView oneImage;
	}

}
