/*
 * List adapter for a sticky-header list of SelectClassBean rows, each showing name, code, location
 * and time with a single checkbox. Selection is a single index: setSelectPosition stores it and
 * triggers a rebind, and getView checks only the row at that index. Row and checkbox taps do not
 * change selection here. They report a section and an offset within that section to the
 * CallBackInterface, and mapping between positions and sections goes through the sorted mPositions
 * array.
 */
package com.bralarex.vps.yunpan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.SelectClassBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ClassesAllStickyListHeadersAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

	/**
	 * Ascending start positions of each section, indexed by section. Arrays.binarySearch in
	 * getSectionForPosition depends on this order.
	 */
	private int[] mPositions;
	/**
	 * Upper bound checked by getSectionForPosition; any position at or above it maps to section
	 * -1.
	 */
	private int mCount = 0;
	/**
	 * Holds at most one bean, because ClassItemOnClick clears it before adding.
	 */
	List<ClassAllInfoBean> select = new ArrayList<>();
	private List<SelectClassBean> classesAllInfoBeans;
	final LayoutInflater inflater;
	private Context context;
	/**
	 * Index of the checked row, where -1 means no row is checked.
	 */
	private int selectPostion = -1;

	/**
	 * The list is kept by reference, so later changes to it are picked up on the next
	 * notifyDataSetChanged.
	 */
	public ClassesAllStickyListHeadersAdapter(Context contextt, List<SelectClassBean> list, CallBackInterface callBackt) {
		this.classesAllInfoBeans = list;
		inflater = LayoutInflater.from(contextt);
		this.context = contextt;
		callBack = callBackt;
	}

	@Override
	public int getCount() {

		return classesAllInfoBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return classesAllInfoBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		
		// Holder pattern: views are looked up once per inflated row and reused through the tag
		// when the row is recycled.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_classesall, null);
			viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			viewHolder.classname = (TextView) convertView.findViewById(R.id.classname);
			viewHolder.classcode = (TextView) convertView.findViewById(R.id.classcode);
			viewHolder.classroom = (TextView) convertView.findViewById(R.id.classroom);
			viewHolder.classSprintTime = (TextView) convertView.findViewById(R.id.classSprintTime);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Section and section start are computed at bind time and captured by the listeners below.
		final int section = getSectionForPosition(position);
		final int positionForSection = getPositionForSection(section);

		SelectClassBean classesAllInfoBean = classesAllInfoBeans.get(position);
		// Set on every bind, so a toggle the user makes on a recycled checkbox is overwritten from
		// selectPostion the next time the row is bound.
		viewHolder.checkbox.setChecked(position == selectPostion);
		viewHolder.classname.setText(classesAllInfoBean.getClassName());
		viewHolder.classcode.setText(classesAllInfoBean.getClassCode());
		viewHolder.classroom.setText(classesAllInfoBean.getLocation());
		viewHolder.classSprintTime.setText(classesAllInfoBean.getTime());

		// Listeners are replaced on every bind so that a recycled row reports its current position
		// instead of the one it was first bound to.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Reports the offset within the section. For example, with mPositions {0,3,7} and
				// position 5, the section is 1 and the offset is 5 - 3 = 2.
				callBack.onClickCallBack(section, position - positionForSection);
			}
		});

		viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				callBack.onClickCallBack(section, position - positionForSection);
			}
		});
		return convertView;
	}

	private CallBackInterface callBack;

	/**
	 * Only one row can be checked at a time. notifyDataSetChanged rebinds the visible rows so the
	 * old checkbox clears and the new one fills.
	 */
	public void setSelectPosition(int i) {
		selectPostion = i;
		notifyDataSetChanged();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Inflated fresh on each call with no data bound, so every header looks the same.
		convertView = inflater.inflate(R.layout.item_classesall_header, null);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows that share a section share a header id, which is how the sticky list groups them
		// under one header.
		return getSectionForPosition(position);
	}

	@Override
	public int getPositionForSection(int section) {
		// Bounds are checked against the item count before mPositions is indexed.
		if (section < 0 || section >= classesAllInfoBeans.size()) {
			return -1;
		}

		return mPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}
		// On a miss, binarySearch returns -(insertion point)-1, and -index-2 turns that into the
		// section just before the insertion point. With {0,3,7}, position 5 gives -3, then 3-2=1;
		// an exact hit such as position 3 returns index 1 directly.
		int index = Arrays.binarySearch(mPositions, position);
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public Object[] getSections() {
		// The row items themselves serve as the section objects.
		return classesAllInfoBeans.toArray();
	}

	public interface CallBackInterface {
		public void onClickCallBack(int section, int position);
	}

	class ViewHolder {
		CheckBox checkbox;
		TextView classname;
		TextView classcode;
		TextView classroom;
		TextView classSprintTime;

	}

	/**
	 * Records the clicked bean as the sole entry in select, replacing any earlier one.
	 */
	private class ClassItemOnClick implements View.OnClickListener {

		ClassAllInfoBean classAllInfoBean;
		CheckBox checkbox;

		public ClassItemOnClick(ClassAllInfoBean classAllInfoBeans, CheckBox checkbox) {
			this.classAllInfoBean = classAllInfoBeans;
			this.checkbox = checkbox;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			select.clear();
			select.add(classAllInfoBean);

		}
	}

}
