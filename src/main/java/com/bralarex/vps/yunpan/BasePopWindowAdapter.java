/*
 * Backs a popup list that shows one file name per row and marks the checked entry with a visible
 * icon and green text. The list is held by reference and may be swapped with setFileList.
 * getCount, getItem and getView all read it directly, so it must be set before the adapter is
 * shown.
 */
package com.bralarex.vps.yunpan;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.vps.R;

import java.util.List;

public class BasePopWindowAdapter extends BaseAdapter {

	protected List<Object> fileList;

	public BasePopWindowAdapter() { }

	public BasePopWindowAdapter(List<Object> fileLists) {
		this.fileList = fileLists;
	}

	public void setFileList(List<Object> fileList) {
		this.fileList = fileList;
	}

	public List<Object> getFileList() {
		return fileList;
	}

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so unchecked rows keep
		// the layout's default icon visibility and text color with nothing to reset.
		convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwin_adapter_item, parent, false);
		ImageView iv_fileChecked = (ImageView) convertView.findViewById(R.id.iv_fileChecked);
		TextView tv_fileName = (TextView) convertView.findViewById(R.id.tv_fileName);

		// Each list element must be a FileListBean, or this cast throws ClassCastException.
		FileListBean fileListBean = (FileListBean) fileList.get(position);
		String fileName = fileListBean.getFileName();
		tv_fileName.setText(fileName);

		// Highlight the checked entry
		if (fileListBean.isChecked()) {
			iv_fileChecked.setVisibility(View.VISIBLE);
			ColorStateList colorStateList;
			colorStateList = parent.getContext().getResources().getColorStateList(R.color.green);
			tv_fileName.setTextColor(colorStateList);
		}
		return convertView;
	}

}
