/*
 * Shows each FileListBean of the inherited list as a name row in a popup list, marking checked
 * entries with a visible check icon and green text.
 */
package com.bralarex.vps.yunpan;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.vps.R;

import java.util.ArrayList;

public class YunpanLibAdapter extends BasePopWindowAdapter {
	public YunpanLibAdapter() {
	}

	public YunpanLibAdapter(ArrayList<Object> fileList) {
		super(fileList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so unchecked rows need no reset and simply keep
		// the layout's default icon visibility and text color.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.popwin_adapter_item, parent, false);

		ImageView iv_fileChecked = (ImageView) view.findViewById(R.id.iv_fileChecked);
		TextView tv_fileName =(TextView) view.findViewById(R.id.tv_fileName);
		FileListBean fileListBean = (FileListBean) fileList.get(position);
		String fileName = fileListBean.getFileName();
		tv_fileName.setText(fileName);
		if (fileListBean.isChecked()) {
			iv_fileChecked.setVisibility(View.VISIBLE);
			ColorStateList csl = parent.getContext().getResources().getColorStateList(R.color.green);
			tv_fileName.setTextColor(csl);
		}
		return view;
	}
}
