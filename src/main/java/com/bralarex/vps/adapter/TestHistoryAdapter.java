/*
 * Shows a history of tests, one row per entry, with either a fixed practice label or the test's
 * month, day and weekday.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.TestHistoryBean;
import com.bralarex.vps.utils.DateStrUtil;

import java.util.ArrayList;

public class TestHistoryAdapter extends BaseAdapter {
	private ArrayList<TestHistoryBean> type = null;
	private Context context = null;

	public TestHistoryAdapter(Context context,
			ArrayList<TestHistoryBean> type) {
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return type.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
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
			convertView = View.inflate(context, R.layout.test_history_item, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		}
		TestHistoryBean info = type.get(position);
		// Rows of type "0" show only the fixed label. The weekday text is cleared so that a
		// recycled row does not keep the weekday of the row it showed before.
		if ("0".equals(info.getTestType())) {
			holder.thi_date.setText("过关练习");
			holder.thi_week.setText("");
		} else {
			// testDate must have at least three dash-separated parts: for "aaaa-bb-cc" this shows
			// "bb月cc日", keeping any leading zeros, while the full string goes to DateStrUtil for
			// the weekday.
			String[] date = info.getTestDate().split("-");
			holder.thi_date.setText(date[1] + "月" + date[2] + "日");
			holder.thi_week.setText("周" + DateStrUtil.getWeek(info.getTestDate()));
		}
		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.thi_date)
		TextView thi_date;
		@Bind(R.id.thi_week)
		TextView thi_week;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
