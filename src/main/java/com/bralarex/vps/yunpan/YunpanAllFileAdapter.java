/*
 * Binds a list of FileData entries to ListView rows, sorting that list in place when constructed
 * and whenever sortList is called. Each row shows an icon, name, size, time, last member name and
 * a cache marker. Depending on the picker flag, a row shows either a single-choice checkbox, whose
 * choice lives in VPSApp.sendfileData, or a dropdown button that expands the row through the
 * inherited toggle and scrolls the list so an expanded last row stays in view. Row, discuss and
 * share clicks all reach one onClick, which passes the position stored in the view's tag to the
 * FileListItemListener.
 */
package com.bralarex.vps.yunpan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.VPSApp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.Utils;
import com.velvovik.cloud.animation.AnimationFrameLayout;
import com.velvovik.cloud.animation.AnimationItemAdapter;
import com.velvovik.library.Config;
import com.velvovik.library.data.FileData;
import com.velvovik.library.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 文件列表的ListView适配器
 */
public class YunpanAllFileAdapter extends AnimationItemAdapter implements View.OnClickListener {
	private ArrayList<FileData> mFileDataList;// 存储文件的列表
	// 储存每个item的选中状态
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * Sort type given to the constructor; sortList does not update it.
	 */
	private int mSortType;
	public static final int FILE_SORT_TYPE_FILENAME = 0;
	public static final int FILE_SORT_TYPE_DATELINE = 1;

	private FileListItemListener mfileListItemListener;

	private Context mContext;
	private boolean misGetPicFromYunPan = true;
	/**
	 * Position of the row whose dropdown is currently open, or -1 when none is; getView uses it to
	 * restore the open state on recycled rows.
	 */
	private int preClick = -1;
	/**
	 * True while the list has been scrolled down by the extra dropdown height to reveal the
	 * expanded last row, so that scroll can be undone later.
	 */
	private boolean isScrolled = false;
	private int sendPosition = -1;

	public interface FileListItemListener {
		/**
		 * @param adapter
		 * @param view      点击event的控件
		 * @param position  点击view的位置
		 */
		public void onItemClick(YunpanAllFileAdapter adapter, View view, int position);
	}

	/**
	 * mContext must be assigned before sortList runs, because sortList saves the sort type through
	 * it. The passed list is sorted in place, so the caller's list is reordered too.
	 */
	public YunpanAllFileAdapter(Context context, ArrayList<FileData> fileDataList,
								ListView listView, FileListItemListener fileListItemlistener, int sortType,
								boolean isGetPicFromYunPan) {
		mFileDataList = fileDataList;
		mListView = listView;
		mContext = context;
		mfileListItemListener = fileListItemlistener;
		mSortType = sortType;
		this.sortList(mSortType);
		this.misGetPicFromYunPan = isGetPicFromYunPan;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return (mFileDataList != null ? mFileDataList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return mFileDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Children are looked up only when no recycled view is offered; the holder is kept in the
		// view's tag for later reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_file, null);
			viewHolder = new ViewHolder();
			viewHolder.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			viewHolder.file_item_pic = (ImageView) convertView
					.findViewById(R.id.file_item_pic);
			viewHolder.file_item_has_cache = (ImageView) convertView
					.findViewById(R.id.file_item_has_cache);
			viewHolder.file_item_name = (TextView) convertView
					.findViewById(R.id.file_item_name);
			viewHolder.file_item_lastmembername = (TextView) convertView
					.findViewById(R.id.file_item_lastmembername);
			viewHolder.file_item_size = (TextView) convertView
					.findViewById(R.id.file_item_size);
			viewHolder.file_item_dateline = (TextView) convertView
					.findViewById(R.id.file_item_dateline);

			viewHolder.file_item_dropdown_btn = (Button) convertView
					.findViewById(R.id.file_item_dropdown_btn);
			viewHolder.animation_frame_layout = (AnimationFrameLayout) convertView
					.findViewById(R.id.animation_frame_layout);
			viewHolder.file_item_rl =(RelativeLayout) convertView.findViewById(R.id.file_item_rl);
			viewHolder.file_item_drop_down_control_discuss =(LinearLayout) convertView.findViewById(R.id.file_item_drop_down_control_discuss);
			viewHolder.file_item_drop_down_control_share =(LinearLayout) convertView.findViewById(R.id.file_item_drop_down_control_share);

			// The shared click listener is attached once per inflated view, and only when a
			// FileListItemListener exists, so without one these clicks are not handled here.
			if (mfileListItemListener != null) {
				viewHolder.animation_frame_layout.setListener(this);
				viewHolder.file_item_rl.setOnClickListener(this);
				viewHolder.file_item_drop_down_control_discuss.setOnClickListener(this);
				viewHolder.file_item_drop_down_control_share.setOnClickListener(this);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ViewHolder finalViewHolder = viewHolder;
		// Positions are written to the tags on every bind because a recycled view may have shown a
		// different row; the click handlers read the position back from these tags.
		viewHolder.file_item_dropdown_btn.setTag(position);
		viewHolder.file_item_rl.setTag(position);
		viewHolder.file_item_drop_down_control_discuss.setTag(position);
		viewHolder.file_item_drop_down_control_share.setTag(position);

		viewHolder.file_item_dropdown_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				int position = (int) v.getTag();
				toggle(finalViewHolder.animation_frame_layout, position);
				notifyDataSetChanged();
				LogUtil.d("tag", "点击 position==" + position
						+ "***mPrePosition" + mPrePosition);

				int dropped_item_size = mContext.getResources().getDimensionPixelSize(R.dimen.dropped_list_item_size);
				int origin_item_size = mContext.getResources().getDimensionPixelSize(R.dimen.origin_list_item_size);
				// Extra height a row gains when expanded; every scroll below moves the list by
				// exactly this amount.
				int difi = dropped_item_size - origin_item_size;
				int windowHeight = Utils.getWindowMaxH((YunpanActivity) mContext);
				int top_heigth = mContext.getResources().getDimensionPixelSize(R.dimen.title_main_height);
				int bottom_height = mContext.getResources().getDimensionPixelSize(R.dimen.dp48);
				int lastPos = (windowHeight - top_heigth - bottom_height) / origin_item_size;

				// In the selected state this row becomes the open one (preClick = position);
				// otherwise no row is open and an earlier downward scroll for the last row is
				// reversed.
				if (v.isSelected()) {
					// If the list was scrolled for the last row and a row strictly inside the
					// visible range is now opened, that scroll is reversed by the same amount.
					if (isScrolled && preClick == mListView.getAdapter().getCount() - 1) {
						if (position > mListView.getFirstVisiblePosition() && position < mListView.getLastVisiblePosition()){
							mListView.scrollBy(0, -difi);
						}
					}

					// Opening the last adapter row while it is the last visible one scrolls down
					// by the extra height so the expanded part shows, unless the previously open
					// row is still in view, in which case no scroll is done.
					if (mListView.getLastVisiblePosition() == position) {
						if (preClick >= mListView.getFirstVisiblePosition() && preClick < mListView.getLastVisiblePosition() && position == mListView.getAdapter().getCount() - 1) {
							isScrolled = false;
						} else {
							if (position == mListView.getAdapter().getCount() - 1) {
								mListView.scrollBy(0, difi);
								isScrolled = true;
							}

						}
					}
					preClick = position;
					mListView.setSelection(position);
				} else {
					preClick = -1;
					if (mListView.getLastVisiblePosition() == position){
						if (isScrolled && position == mListView.getAdapter().getCount() - 1)  {
							mListView.scrollBy(0, -difi);
							isScrolled = false;
						}
						LogUtil.d("tag", "v.isSelected()==" + v.isSelected());
					}
				}
			}
		});


		//复用时，状态不改变
		if (preClick != -1) {
			LogUtil.d("tag", "复用 preClick==" + preClick
					+ "***mPrePosition" + mPrePosition);

			// A recycled view may still hold another row's open dropdown, so the frame is toggled
			// until only the row at preClick appears expanded; with preClick at -1 this block is
			// skipped and the frame keeps its current state.
			if (position == preClick) {
				if (!finalViewHolder.animation_frame_layout.isShow()) {
					toggle(finalViewHolder.animation_frame_layout, position);
				}

			} else {
				if (finalViewHolder.animation_frame_layout.isShow()) {
					toggle(finalViewHolder.animation_frame_layout, position);
				}

			}

		}

		final FileData fileData = mFileDataList.get(position);
		// A getDir() value of 1 gets the folder icon and no size; any other value is shown as a
		// file with a formatted size and the icon returned by getExt.
		if (fileData.getDir() == 1) {
			viewHolder.file_item_pic.setImageResource(R.mipmap.ic_dir);
			viewHolder.file_item_size.setText("");
		} else {
			viewHolder.file_item_size.setText(Util.formatFileSize(mContext,
					fileData.getFilesize()));
			viewHolder.file_item_pic.setImageResource(fileData.getExt(mContext));
		}
		viewHolder.file_item_dateline.setVisibility(View.VISIBLE);

		// The dateline is scaled by 1000 in long arithmetic, so 1,700,000,000 becomes
		// 1,700,000,000,000, a value that would overflow an int.
		viewHolder.file_item_dateline
				.setText(Util.formateTime(fileData.getDateline() * 1000L,
						"yyyy-MM-dd HH:mm", mContext));
		viewHolder.file_item_name.setText(fileData.getFilename());
		viewHolder.file_item_lastmembername.setText(fileData.getLastMemberName());
		// The cache marker shows when SDUtil finds a cached copy for this hash and name with the
		// expected size; INVISIBLE rather than GONE keeps the row layout from shifting.
		if (SDUtil.isCacheFileExit(
				SDUtil.getCacheFilePath(fileData.getFilehash(),
						fileData.getFilename()), fileData.getFilesize())) {
			viewHolder.file_item_has_cache.setVisibility(View.VISIBLE);
		} else {
			viewHolder.file_item_has_cache.setVisibility(View.INVISIBLE);
		}
		// When picking from this list, the checkbox shows unless the listing came from the
		// circle-friend directory, and the dropdown never shows; otherwise only the dropdown
		// button shows.
		if (misGetPicFromYunPan) {
			if (YunpanActivity.isDirFromCircleFriend) {
				viewHolder.checkbox.setVisibility(View.GONE);
				viewHolder.file_item_dropdown_btn.setVisibility(View.GONE);
			} else {
				viewHolder.checkbox.setVisibility(View.VISIBLE);
				viewHolder.file_item_dropdown_btn.setVisibility(View.GONE);
			}
		} else {
			viewHolder.checkbox.setVisibility(View.GONE);
			viewHolder.file_item_dropdown_btn.setVisibility(View.VISIBLE);
		}
		viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Selection is single: storing this item in the app-wide field and rebinding
				// leaves only the row equal to it checked. The position used is the one captured
				// at this bind.
				VPSApp.sendfileData = mFileDataList.get(position);
				notifyDataSetChanged();
			}

		});
		// The checked state is recomputed on every bind, so a recycled checkbox never keeps
		// another row's check.
		if (fileData.equals(VPSApp.sendfileData)) {
			viewHolder.checkbox.setChecked(true);
		} else {
			viewHolder.checkbox.setChecked(false);
		}

		return convertView;
	}

	/**
	 * 初始化isSelected的数据
	 */
	public void initCheckBox() {

		// Only an empty map is filled, so calling this again keeps existing choices; entries are
		// keyed 0 to size-1 and are not extended if the list later grows.
		if (isSelected.size() == 0) {
			for (int i = 0; i < mFileDataList.size(); i++) {
				isSelected.put(i, false);
			}
		}
	}

	/**
	 * 清除Selected的数据
	 */
	public void cleanCheckBox() {
		isSelected = new HashMap<Integer, Boolean>();
	}

	/**
	 * 将列表排序
	 */
	public void sortList(int sortType) {
		// The sort type is saved even when it matches neither constant, in which case the list
		// keeps its order.
		Config.saveListSortType(mContext, sortType);
		switch (sortType) {
			case FILE_SORT_TYPE_DATELINE:
				// 按时间排序
				DatelineComparator dateComparator = new DatelineComparator();
				Collections.sort(mFileDataList, dateComparator);
				break;

			case FILE_SORT_TYPE_FILENAME:
				FileNameComparator fileNameComparator = new FileNameComparator();
				Collections.sort(mFileDataList, fileNameComparator);
				break;

			default:
				break;
		}
	}

	private class FileNameComparator implements Comparator<Object> {

		/**
		 * 1.文件夹和文件夹按名字拼音顺序排列 2.文件和文件按名字拼音顺序排列 3.文件夹在文件前面
		 */
		@Override
		public int compare(Object object1, Object object2) {
			FileData file1 = (FileData) object1;
			FileData file2 = (FileData) object2;
			// Folders come first because a larger getDir() sorts earlier, e.g. compare(file with
			// dir 0, folder with dir 1) returns 1 and puts the file after the folder. Within the
			// same dir value, a smaller first-character type comes first, and equal types fall
			// back to comparing getFirstLetters().
			if (file1.getDir() <= file2.getDir()) {
				if (file1.getDir() < file2.getDir()) {
					return 1;
				}
				if (file1.getFirstCharacterType() >= file2
						.getFirstCharacterType()) {
					if (file1.getFirstCharacterType() > file2
							.getFirstCharacterType()) {
						return 1;
					}
					return (file1.getFirstLetters()).compareTo(file2
							.getFirstLetters());
				}
			}
			return -1;
		}

	}

	private class DatelineComparator implements Comparator<Object> {
		@Override
		public int compare(Object object1, Object object2) {
			FileData file1 = (FileData) object1;
			FileData file2 = (FileData) object2;
			// Newest first: a larger dateline sorts earlier, e.g. for datelines 100 and 200,
			// compare(100-entry, 200-entry) returns 1. Equal datelines are ordered by
			// first-character type and then by first letters, as in the name comparator.
			if (file1.getDateline() <= file2.getDateline()) {
				if (file1.getDateline() < file2.getDateline()) {
					return 1;
				}
				if (file1.getFirstCharacterType() >= file2
						.getFirstCharacterType()) {
					if (file1.getFirstCharacterType() > file2
							.getFirstCharacterType()) {
						return 1;
					}
					return (file1.getFirstLetters()).compareTo(file2
							.getFirstLetters());
				}
			}
			return -1;
		}

	}

	/**
	 * Holds the child views of one inflated row so rebinding skips findViewById.
	 */
	public static class ViewHolder {
		CheckBox checkbox;
		ImageView file_item_pic, file_item_has_cache;
		TextView file_item_name, file_item_dateline, file_item_size, file_item_lastmembername;
		Button file_item_dropdown_btn, file_item_drop_down_delete;
		AnimationFrameLayout animation_frame_layout;
		RelativeLayout file_item_rl;
		LinearLayout file_item_drop_down_control_discuss, file_item_drop_down_control_share;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (mfileListItemListener != null) {
			// The row, discuss and share areas carry their row position in the tag, set during
			// getView; the cast expects an Integer there.
			int position = (int)v.getTag();
			mfileListItemListener.onItemClick(this, v, position);
		}
	}
}
